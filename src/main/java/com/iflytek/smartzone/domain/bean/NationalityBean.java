/*
 * Nationality option entry, holding an id, display text and value; with selector 1 it supplies its
 * request path, and the reply is parsed as a list of these entries.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 民族
 */
public class NationalityBean extends BaseBean{

    public static final int WHICH_PATH_FOR_NATIONLITY = 1;

    public String id;
    public String nationlity;//民族，eg：汉
    public String value;

    @Override
    public Type getClassType() {
        return new TypeToken<List<NationalityBean>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        // Any selector other than 1 gives a null path, although getClassType still returns the
        // list type.
        if(getWhitchPath() == WHICH_PATH_FOR_NATIONLITY)
            return "PARTY1101";
        else
            return null;
    }
}
