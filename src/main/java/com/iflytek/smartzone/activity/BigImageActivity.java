/*
 * Previews the image paths passed in the launching intent under "addimagelist" in a swipeable
 * pager and lets the user delete them. Every exit path returns the possibly shortened list as
 * "selectedImage" with RESULT_OK: the back icon, the hardware back key, and deleting the last
 * image. The pager adapter reads mSelectedImageList directly, so a deletion takes effect by
 * removing the path from that list and re-attaching the adapter.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.iflytek.smartzone.base.CircleBaseActivity;
import com.iflytek.smartzone.util.ImageLoader;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;

public class BigImageActivity extends CircleBaseActivity implements
		OnPageChangeListener {

	ViewPager mViewPager;

	TextView mTextViewPosition;
	TextView mTextViewCount;

	ArrayList<String> mSelectedImageList;

	private int currentpage;
	private ImageView imageViewDelete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);

		initView();
	}

	private void initView() {

		mViewPager = (ViewPager) findViewById(R.id.vp_big_image);
		mTextViewPosition = (TextView) findViewById(R.id.tv_position);
		mTextViewCount = (TextView) findViewById(R.id.tv_count);

		// "currentpage" is 1-based: the position label shows it as is, and it is reduced by one
		// for the pager index. A missing value defaults to 0, which gives index -1, and ViewPager
		// clamps that to the first page.
		mSelectedImageList = getIntent().getStringArrayListExtra("addimagelist");
		currentpage = getIntent().getIntExtra("currentpage", 0);
		// Without the list extra, the adapter and the page listener are never attached.
		if(mSelectedImageList != null) {
			mTextViewCount.setText(mSelectedImageList.size() + "");
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setOnPageChangeListener(this);
			mTextViewPosition.setText(currentpage+"");
			mViewPager.setCurrentItem(currentpage - 1);
		}

		ImageView imageViewBack = (ImageView) findViewById(R.id.iv_back);
		imageViewDelete = (ImageView) findViewById(R.id.iv_delete_image);
		imageViewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting the adapter again after the removal rebuilds every page from the
				// shortened list.
				int i = mViewPager.getCurrentItem();
				mSelectedImageList.remove(i);
				mViewPager.setAdapter(pagerAdapter);
				//当所有的图片都已经删除完的时候，返回发帖界面
				if(mSelectedImageList.size()==0) {
					Intent imagedelete = new Intent();
					imagedelete.putStringArrayListExtra("selectedImage",
							mSelectedImageList);
					setResult(RESULT_OK,imagedelete);
					BigImageActivity.this.finish();
				}

				mViewPager.setCurrentItem(i);

				// If the removed image was the last one, i now equals the new size and ViewPager
				// clamps to the new last page, so the label shows i. Otherwise the next image
				// slides into index i and the label shows i+1. Example: with three images,
				// deleting index 2 shows "2" and deleting index 0 shows "1".
				if(i==mSelectedImageList.size()) {
					mTextViewPosition.setText(i+"");
				}else {
					mTextViewPosition.setText((i+1)+"");
				}
				mTextViewCount.setText(mSelectedImageList.size() + "");
			}
		});
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent backintent = new Intent();
				backintent.putStringArrayListExtra("selectedImage",
						mSelectedImageList);
				setResult(RESULT_OK, backintent);
				finish();
			}
		});

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is handled here. The result is set before finish so the caller
		// receives the list, and the event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backintent = new Intent();
			backintent
					.putStringArrayListExtra("selectedImage", mSelectedImageList);
			setResult(RESULT_OK, backintent);
			BigImageActivity.this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mSelectedImageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new zoomable PhotoView that loads its path through ImageLoader and is
			// removed again in destroyItem.
			PhotoView photoView = new PhotoView(BigImageActivity.this);
			photoView.enable();
			String url = mSelectedImageList.get(position);
			ImageLoader.getInstance().loadImage(url, photoView);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Turns the 0-based pager index back into the 1-based position label.
		mTextViewPosition.setText(position + 1 + "");
	}
}
