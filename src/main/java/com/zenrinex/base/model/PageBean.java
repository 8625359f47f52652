/*
 * Plain holder for one page of a paged result: position flags, page number and size, item counts
 * and the items themselves, all as public fields.
 */
package com.zenrinex.base.model;

import java.io.Serializable;
import java.util.List;

public class PageBean<T> implements Serializable {

    public boolean   isFirstPage    = false;//是否为第一页
    public boolean   isLastPage     = false;//是否为最后页
    public boolean   hasPreviousPage = false;//是否有前一页
    public boolean   hasNextPage     = false;//是否有下一页
    public int       pageNum;//页码
    public int       pageSize;//每页数量
    public int       size;//当前页数量
    public int       pages;//总页数
    public long      total;//总数据数量
    public List<T>   list;//结果集
}
