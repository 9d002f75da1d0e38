/*
 * Runs a portal request like its parent but wraps the reply in an ImageData. The ImageData also
 * carries the ImageView, TextView and extra object given at construction, so the handler receiving
 * the message knows which row to fill.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * 带着列表项控件的网络请求：应答以 ImageData 交给调用者，调用者据此填充该行的头像和昵称
 */
public class VolleyImageUtil extends VolleyUtil {

	private ImageView mIv;
	private TextView mTv;
	private Object mObj;

	public VolleyImageUtil(Context context, String url, Map<String, String> params, Handler handler, int what,
			int method, boolean showDialog, String tip, ImageView iv, TextView tv, Object obj) {
		super(context, url, params, handler, what, method, showDialog, tip);
		mIv = iv;
		mTv = tv;
		mObj = obj;
	}

	@Override
	protected Object reply(SoapResult result) {
		ImageData data = new ImageData();
		data.setResult(result);
		data.setmIv(mIv);
		data.setmTv(mTv);
		data.setmObj(mObj);
		return data;
	}
}
