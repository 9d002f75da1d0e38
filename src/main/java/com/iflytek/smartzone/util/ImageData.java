/*
 * Holds a SoapResult together with an ImageView, a TextView and an untyped Object so one object
 * can carry all four.
 */
package com.iflytek.smartzone.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自定义的图片bean
 *
 */
public class ImageData {
	/**服务返回的单个对象*/
	private SoapResult result;
	
	private ImageView mIv;
 
	private Object mObj;
	
	private TextView mTv;
	
	/**
	 * Each field starts null until its setter runs; no getter or setter checks its value.
	 */
	public ImageData(){}
	

	public SoapResult getResult() {
		return result;
	}


	public ImageView getmIv() {
		return mIv;
	}


	public Object getmObj() {
		return mObj;
	}


	public TextView getmTv() {
		return mTv;
	}


	public void setResult(SoapResult result) {
		this.result = result;
	}


	public void setmIv(ImageView mIv) {
		this.mIv = mIv;
	}


	public void setmObj(Object mObj) {
		this.mObj = mObj;
	}


	public void setmTv(TextView mTv) {
		this.mTv = mTv;
	}

}
