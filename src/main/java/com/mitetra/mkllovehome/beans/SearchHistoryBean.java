/*
 * Stores one remembered search as a row: keyword, search type, search time and an optional estate
 * id, with a getter and setter per column. The no-argument constructor plus setters build a row
 * step by step; the full constructor fills all five at once.
 */
package com.mitetra.mkllovehome.beans;

/**
 * greenDAO entity for table SEARCH_HISTORY_BEAN: a search keyword of one type ("secondhand",
 * "rent", "newhouse"), when it was searched, and the estate it named if any.
 */
public class SearchHistoryBean {
    /**
     * Boxed, like searchDate and estateId, so each can hold null, for example estateId when the
     * keyword named no estate.
     */
    private Long id;
    private String searchKey;
    private String searchType;
    private Long searchDate;
    private Long estateId;

    /**
     * Arguments follow the field order: id, key, type, date, estate.
     */
    public SearchHistoryBean(Long id, String searchKey, String searchType, Long searchDate,
            Long estateId) {
        this.id = id;
        this.searchKey = searchKey;
        this.searchType = searchType;
        this.searchDate = searchDate;
        this.estateId = estateId;
    }

    public SearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Long getSearchDate() {
        return this.searchDate;
    }

    public void setSearchDate(Long searchDate) {
        this.searchDate = searchDate;
    }

    public Long getEstateId() {
        return this.estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }
}
