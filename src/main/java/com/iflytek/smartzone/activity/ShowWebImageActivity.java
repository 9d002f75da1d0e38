/*
 * Full-screen viewer for one image whose path or URL arrives in the "image" extra. A zoom-enabled
 * PhotoView is the whole content view, ImageLoader fills it, and a tap on it closes the activity.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.view.View;

import com.bm.library.PhotoView;
import com.iflytek.android.framework.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看办事指南网页中点击的图片，点击图片返回
 */
public class ShowWebImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imagePath = getIntent().getStringExtra("image");
		PhotoView imageView = new PhotoView(this);
		imageView.enable();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		ImageLoader.getInstance().displayImage(imagePath, imageView);
	}
}
