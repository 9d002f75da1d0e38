/*
 * Local publish-type option with a name and a check state; it defines no path or result type, and
 * both methods return null.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class PublishTypeBO extends BaseBean {
    public String typeName;
    public boolean isChecked;

    @Override
    public Type getClassType() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }
}
