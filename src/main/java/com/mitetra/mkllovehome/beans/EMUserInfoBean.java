/*
 * Plain object for one row of the user table. The full constructor takes the values in column
 * order, as a cursor read supplies them. The no-argument constructor and the setters are for
 * building a row to insert or for changing one field.
 */
package com.mitetra.mkllovehome.beans;

/**
 * greenDAO entity for table EMUSER_INFO_BEAN: an IM user's profile (user/im/getInfo data, or the
 * logged-in user with type 1), one row per userName. avatar/photoUrl are the picture, zhuanjiehao
 * the virtual number, affiliatedStore the agent's store.
 */
public class EMUserInfoBean {
    /**
     * Row key: null until the entity is inserted, when the DAO stores the new row id here. A null
     * id tells hasKey that the entity is not yet stored.
     */
    private Long id;
    private String userName;
    private String nickName;
    private String avatar;
    private String photoUrl;
    private String userCode;
    private String zhuanjiehao;
    private String affiliatedStore;
    /**
     * Primitive, so it is 0 on a new object and is always written, matching its NOT NULL column.
     */
    private int type;

    /**
     * Argument order matches column indexes 0 to 8 in EMUserInfoBeanDao.Properties. Swapping two
     * String parameters would still compile but would store values in the wrong fields.
     */
    public EMUserInfoBean(Long id, String userName, String nickName, String avatar, String photoUrl, String userCode, String zhuanjiehao, String affiliatedStore, int type) {
        this.id = id;
        this.userName = userName;
        this.nickName = nickName;
        this.avatar = avatar;
        this.photoUrl = photoUrl;
        this.userCode = userCode;
        this.zhuanjiehao = zhuanjiehao;
        this.affiliatedStore = affiliatedStore;
        this.type = type;
    }

    public EMUserInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getZhuanjiehao() {
        return this.zhuanjiehao;
    }

    public void setZhuanjiehao(String zhuanjiehao) {
        this.zhuanjiehao = zhuanjiehao;
    }

    public String getAffiliatedStore() {
        return this.affiliatedStore;
    }

    public void setAffiliatedStore(String affiliatedStore) {
        this.affiliatedStore = affiliatedStore;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
