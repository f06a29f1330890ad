/*
 * One page of results of any element type, with the page number, page size and totals held as
 * longs.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

public class PageResultDTO<T> implements Serializable {
    public List<T> data;
    public long pageNo; // 当前页数
    public long pageSize; // 每页大小
    public long totalSize; // 总共多少条
    public long totalPage; // 总共多少页
}
