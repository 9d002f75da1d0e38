/*
 * Branch option entry; with selector 1 it supplies its request path, and the reply is parsed as a
 * list of these entries.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class LocationBranchBean extends BaseBean {

    public static final int WHICH_PATH_FOR_BRANCH = 1;

    public String id;
    public String branch;
    public String name;

    @Override
    public Type getClassType() {
        return new TypeToken<List<LocationBranchBean>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        // Any selector other than 1 gives a null path, while getClassType returns the list type
        // whatever the selector is.
        if(getWhitchPath() == WHICH_PATH_FOR_BRANCH)
            return "PARTY1102";
        else
            return null;
    }
}
