/*
 * Holds a CarPooling list alongside PageIndex, PageSize, TotalCount, RefreshUrl and NextPageUrl
 * values and a CarPoolingPrice list in Extra. It does not implement Serializable, unlike the
 * CarPooling it holds, so Java serialization of it throws NotSerializableException.
 */
package com.zalrinix.ucars.entity;

import java.util.List;

public class CarPoolingList {
    private String RefreshUrl;
    private String NextPageUrl;
    private int PageIndex;
    private int PageSize;
    private int TotalCount;
    private List<CarPoolingPrice> Extra;
    /**
     * The field named List compiles because in a type position List still means java.util.List; in
     * expressions it means this field.
     */
    private List<CarPooling> List;

    public String getRefreshUrl() {
        return RefreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        RefreshUrl = refreshUrl;
    }

    public String getNextPageUrl() {
        return NextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        NextPageUrl = nextPageUrl;
    }

    public List<CarPooling> getList() {
        return List;
    }

    public void setList(List<CarPooling> list) {
        List = list;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<CarPoolingPrice> getExtra() {
        return Extra;
    }

    public void setExtra(List<CarPoolingPrice> extra) {
        Extra = extra;
    }
}
