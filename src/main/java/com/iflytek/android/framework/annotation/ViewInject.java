package com.iflytek.android.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：setContentView 之后（Fragment 在视图建立之后）字段取得 id 对应的控件，
 * listenerName = "onClick" 时点击控件调用类中的 methodName(View) 方法
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/**
	 * Resource id looked up with findViewById in the root passed to the injection.
	 */
	int id();

	/**
	 * Only "onClick" binds a listener. Any other value leaves the view without one.
	 */
	String listenerName() default "";

	/**
	 * Must name a public method taking one View argument.
	 */
	String methodName() default "";
}
