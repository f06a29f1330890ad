/*
 * Plain object for one chat group row. It holds the group's string id, name, description, owner
 * and creation time, plus the two IM user names, an int id, a user code and a display name. The
 * full constructor takes them in that order. The no-argument constructor with setters builds a row
 * field by field.
 */
package com.mitetra.mkllovehome.beans;

/**
 * greenDAO entity for table EM_GROUP_INFO_BEAN: a chat group (GET_GROUP_INFO data). A group
 * stands for a chat with one agent, whose IM name is imBzUserName.
 */
public class EmGroupInfoBean {
    /**
     * Local row key, null until the row is stored; separate from groupsId, which is kept as a
     * String.
     */
    private Long id;
    private String groupsId;
    private String name;
    private String description;
    private String owner;
    /**
     * Long rather than long, so a missing creation time stays null instead of becoming 0.
     */
    private Long created;
    private String imAjUserName;
    private String imBzUserName;
    /**
     * Primitive int, so it reads as 0 when never set, while the other fields stay null.
     */
    private int imAjUserId;
    private String imBzUserCode;
    private String bzGroupShowName;

    /**
     * Seven String parameters sit side by side here, so a swapped pair still compiles. Callers and
     * any reader of this row must keep to exactly this order.
     */
    public EmGroupInfoBean(Long id, String groupsId, String name, String description,
            String owner, Long created, String imAjUserName, String imBzUserName, int imAjUserId,
            String imBzUserCode, String bzGroupShowName) {
        this.id = id;
        this.groupsId = groupsId;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.created = created;
        this.imAjUserName = imAjUserName;
        this.imBzUserName = imBzUserName;
        this.imAjUserId = imAjUserId;
        this.imBzUserCode = imBzUserCode;
        this.bzGroupShowName = bzGroupShowName;
    }

    public EmGroupInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupsId() {
        return this.groupsId;
    }

    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Long getCreated() {
        return this.created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getImAjUserName() {
        return this.imAjUserName;
    }

    public void setImAjUserName(String imAjUserName) {
        this.imAjUserName = imAjUserName;
    }

    public String getImBzUserName() {
        return this.imBzUserName;
    }

    public void setImBzUserName(String imBzUserName) {
        this.imBzUserName = imBzUserName;
    }

    public int getImAjUserId() {
        return this.imAjUserId;
    }

    public void setImAjUserId(int imAjUserId) {
        this.imAjUserId = imAjUserId;
    }

    public String getImBzUserCode() {
        return this.imBzUserCode;
    }

    public void setImBzUserCode(String imBzUserCode) {
        this.imBzUserCode = imBzUserCode;
    }

    public String getBzGroupShowName() {
        return this.bzGroupShowName;
    }

    public void setBzGroupShowName(String bzGroupShowName) {
        this.bzGroupShowName = bzGroupShowName;
    }
}
