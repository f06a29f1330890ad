/*
 * Describes one expert agent linked to a property. It holds an agent card, a star rating, employee
 * tags, a sales description, user code and name, photo, inspection and signing counts, and a
 * score. Unlike the other beans in this package, every field is private and read or written only
 * through a matching getter and setter. Those accessors just return or assign the field, with no
 * checks or copying.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class FYZhuanJiaItem implements Serializable{

    /**
     * Nested agent card details, null until set.
     */
    private AgentCardInfo agentCardInfoForCDto;

    /**
     * 星级
     */
    private float starCount;

    /**
     * 员工标签
     */
    private List<String> employeeTags;

    /**
     * 销售过亿描述
     */
    private String xiaoshouguoyiStr;

    /**
     * 风采标签
     */
    private boolean fengcaiTag;

    /**
     * 用户Code
     */
    private String userCode;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 房源编号
     */
    private Object propertyNo;

    /**
     * 带看次数
     */
    private Integer countInspect;

    /**
     * 签约确认总数
     */
    private Integer totalSigningConfirm;

    /**
     * Has no description. It is held as a plain string and exposed through getZhuanjiehao and
     * setZhuanjiehao.
     */
    private String zhuanjiehao;

    /**
     * 分数
     */
    private Integer score;

    /**
     * 照片
     */
    private String photoUrl;

    /**
     * Declared as Object, so it holds whatever value is assigned, and callers must check its
     * runtime type before use.
     */
    private Object type;

    public AgentCardInfo getAgentCardInfoForCDto() {
        return agentCardInfoForCDto;
    }

    public void setAgentCardInfoForCDto(AgentCardInfo agentCardInfoForCDto) {
        this.agentCardInfoForCDto = agentCardInfoForCDto;
    }

    /**
     * A primitive float, so an item never given a rating reports 0.
     */
    public float getStarCount() {
        return starCount;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this item.
     */
    public List<String> getEmployeeTags() {
        return employeeTags;
    }

    public void setEmployeeTags(List<String> employeeTags) {
        this.employeeTags = employeeTags;
    }

    public String getXiaoshouguoyiStr() {
        return xiaoshouguoyiStr;
    }

    public void setXiaoshouguoyiStr(String xiaoshouguoyiStr) {
        this.xiaoshouguoyiStr = xiaoshouguoyiStr;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean.
     */
    public boolean isFengcaiTag() {
        return fengcaiTag;
    }

    public void setFengcaiTag(boolean fengcaiTag) {
        this.fengcaiTag = fengcaiTag;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Typed as Object like type, so a caller needs an instanceof check or cast before using it as
     * a string or number.
     */
    public Object getPropertyNo() {
        return propertyNo;
    }

    public void setPropertyNo(Object propertyNo) {
        this.propertyNo = propertyNo;
    }

    /**
     * Boxed Integer that may be null. Unboxing it to int without a check throws
     * NullPointerException, and the same holds for getTotalSigningConfirm and getScore.
     */
    public Integer getCountInspect() {
        return countInspect;
    }

    public void setCountInspect(Integer countInspect) {
        this.countInspect = countInspect;
    }

    public Integer getTotalSigningConfirm() {
        return totalSigningConfirm;
    }

    public void setTotalSigningConfirm(Integer totalSigningConfirm) {
        this.totalSigningConfirm = totalSigningConfirm;
    }

    public String getZhuanjiehao() {
        return zhuanjiehao;
    }

    public void setZhuanjiehao(String zhuanjiehao) {
        this.zhuanjiehao = zhuanjiehao;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
