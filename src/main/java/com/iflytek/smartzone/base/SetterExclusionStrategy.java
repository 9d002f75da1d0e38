/*
 * Gson exclusion strategy that skips any field whose name exactly matches one of the given names
 * and never skips whole classes.
 */
package com.iflytek.smartzone.base;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 解析Json时过滤掉给定名称的字段
 */
public class SetterExclusionStrategy implements ExclusionStrategy {

    private String[] fields;

    public SetterExclusionStrategy(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Linear, case-sensitive search; with names {"id"} a field named id is skipped and one
        // named Id is kept.
        for (String field : fields) {
            if (field.equals(f.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
