/*
 * Read by DbHelper: pk marks the primary-key column, and auto adds autoincrement for non-TEXT keys
 * and leaves the key out of inserts.
 */
package com.iflytek.android.framework.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列，列名即字段名；pk 主键，auto 自增
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

	boolean pk() default false;

	boolean auto() default false;
}
