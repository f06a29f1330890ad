/*
 * Describes one agent who maintains a property: phone, user code and name, photo, a tag flag and a
 * sales description.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYDetailStakerInfo implements Serializable {

    /** 风采标签*/
    public boolean fengcaiTag;

    /** 电话*/
    public String phone;

    /** 用户Code*/
    public String userCode;

    /** 用户名*/
    public String userName;

    /** 照片*/
    public String photoUrl;

    /**
     * 销售过亿描述
     */
    public String xiaoshouguoyiStr;

    /**
     * Nested agent card details, null when not set.
     */
    public AgentCardInfo agentCardInfoForCDto;
}
