package com.mitetra.mkllovehome.beans;

public class UpdateUserBean {

    /**
     * code : 0
     * data : null
     * message : 保存成功
     * ok : true
     */
    
    public int code;
    /**
     * May be null even when ok is true, as the sample above shows.
     */
    public UserInfo data;
    public String message;
    public boolean ok;
    
}
