package com.mitetra.mkllovehome.beans;

/**
 * id, age and birthday are strings, not numbers or dates, and must be parsed before arithmetic.
 * fangOwner defaults to false.
 */
public class UserInfo {
    /**
     * id : 1
     * imPassWord : password
     * imUserName : username
     * nickName : nickname
     * mobile : mobile
     * age : age
     * sex : M
     * birthday : birth
     * photoUrl : photo
     */

    public String id;
    public String imPassWord;
    public String imUserName;
    public String nickName;
    public String mobile;
    public String age;
    public String sex;  //M,F
    public String birthday;
    public String photoUrl;
    public String loginName;
    public boolean fangOwner;
}
