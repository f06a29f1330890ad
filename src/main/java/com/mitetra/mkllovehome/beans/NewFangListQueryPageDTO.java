/*
 * Paging for the new-home list query, starting at pageNum 1 with a pageSize of 10.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class NewFangListQueryPageDTO implements Serializable {
    private static final int DEFAULT_PAGE_SIZE = 10;
    public Integer pageNum = 1;
    public Integer pageSize = DEFAULT_PAGE_SIZE;
}
