/*
 * Base activity that registers each instance with ActivityTack for its lifetime and fills the
 * fields marked @ViewInject from the window's view tree each time a layout is set. injectViews is
 * also used by BaseFragment. It reflects only over fields declared on the runtime class, so
 * annotated fields in superclasses are not filled. Click handlers are looked up as public methods
 * that take a View and are called through invoke, which unwraps the reflection exceptions.
 */
package com.iflytek.android.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 界面基类：登记到 ActivityTack，setContentView 后注入 @ViewInject 控件
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTack.getInstanse().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews(this, getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTack.getInstanse().removeActivity(this);
	}

	/**
	 * 把 root 中的控件注入 target 带 @ViewInject 的字段，并绑定点击方法
	 */
	static void injectViews(final Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				View view = root.findViewById(inject.id());
				field.setAccessible(true);
				// The field is assigned even when findViewById returns null, so an id that is not
				// in the layout leaves the field null rather than unchanged.
				field.set(target, view);
				if (view != null && "onClick".equals(inject.listenerName())
						&& inject.methodName().length() > 0) {
					// getMethod finds only public methods, inherited ones included. If none
					// matches, the exception is printed and this field gets no listener, but the
					// field stays assigned.
					final Method method = target.getClass().getMethod(inject.methodName(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, target, v);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void invoke(Method method, Object target, View v) {
		try {
			method.invoke(target, v);
		} catch (InvocationTargetException e) {
			// 点击方法自身的异常照常抛出
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
