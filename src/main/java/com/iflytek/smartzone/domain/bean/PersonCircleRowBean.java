/*
 * Paged wrapper around PersonCircleBean rows with int paging counters, parsed as this single
 * object under the same path as that class; MemberRowBean keeps similar counters as strings.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class PersonCircleRowBean extends BaseBean{
    public int currentPage;
    public int pageSize;
    public int totalPages;
    public int totalRows;
    public List<PersonCircleBean> rows;

    @Override
    public Type getClassType() {
        return new TypeToken<PersonCircleRowBean>(){}.getType();
    }

    @Override
    public String getPath() {
        return "NAFC0901";
    }
}
