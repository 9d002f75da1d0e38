/*
 * Browses the images in the shared PhotoUtil selection and lets the user unselect or reselect each
 * one. The pager list is a copy taken once in initView and is never shortened. Toggling only
 * removes a path from the PhotoUtil selection or adds it back, and posts "del_pic_success" on
 * mBasicBus. count, choiceCount and mList track how many pager indexes are unselected and which
 * ones, and onPageSelected reads mList to pick the check icon. In mode 1, taken from the intent
 * extra "tag", the complete button returns result code 3 and closes.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.iflytek.smartzone.base.CircleBaseActivity;
import com.iflytek.smartzone.customview.IndiTextView;
import com.iflytek.smartzone.util.ImageLoader;
import com.iflytek.smartzone.util.PhotoUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class BrowseActivity extends CircleBaseActivity implements OnPageChangeListener,
		View.OnClickListener {

	/** 图片选着计数 TextView 的回显 */
	private TextView mTvCount;
	/** 图片所在位置 TextView 的回显 */
	private TextView mTvPosition;
	/** 图片选着的对号表打 */
	private ImageView mImgChoice;
	/** 图片浏览地Viewpager */
	private ViewPager mImageViewPager;
	/** ArrayList 填充图片数据 */
	ArrayList<String> mSelctedImageList = new ArrayList<String>();

	/**
	 * Number of images currently unselected; it rises and falls together with additions to and
	 * removals from mList.
	 */
	private int count;

	private IndiTextView mIndiTv;

	private boolean isChoiced = false;

	/**
	 * Number of images still selected, shown on the complete button. It starts at the list size
	 * and falls by one for each unselect.
	 */
	private int choiceCount;

	/**
	 * True when the image on the current page is unselected; the next tap on the check icon flips
	 * it back.
	 */
	private boolean isCancle = false;

	private int mCurrentItem;

	private int mCurrentPosition;

	/**
	 * Pager indexes the user has unselected. onPageSelected uses them to restore the right icon
	 * when paging.
	 */
	private List<Integer> mList = new ArrayList<Integer>();

	private static final String TAG = "BrowseActivity";

	/**
	 * Value of the "tag" extra, or -1 when it is absent; only mode 1 lets the complete button
	 * finish with a result.
	 */
	private int mMode;
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;

	private void initView() {
		mImageViewPager = (ViewPager) findViewById(R.id.vp_imageView);
		mImgChoice = (ImageView) findViewById(R.id.iv_choice_artwork);
		ArrayList<String> datas = PhotoUtil.getsInstance().getDatas();
		mSelctedImageList.addAll(datas);
		mMode = getIntent().getIntExtra("tag", -1);
		mImageViewPager.setAdapter(pagerAdapter);
		initInFlate();
		mImageViewPager.setOnPageChangeListener(this);
		mImgChoice.setOnClickListener(this);
		mIndiTv.setOnClickListener(this);
	}

	/**
	 * 初始化一些控件
	 */
	private void initInFlate() {
		View title_1 = mInflater.inflate(R.layout.choice_img_count, null);
		mTvCount = (TextView) title_1.findViewById(R.id.tv_count);
		mTvPosition = (TextView) title_1.findViewById(R.id.tv_position);
		// The count and position labels go into the title bar's centre layout, which the base
		// activity provides.
		titleTextLayout.addView(title_1);

		View title_2 = mInflater.inflate(R.layout.photo_back_icon, null);
		title_2.setOnClickListener(this);
		addLeftView(title_2);

		View title_3 = mInflater.inflate(R.layout.choice_img_complete, null);
		mIndiTv = (IndiTextView) title_3
				.findViewById(R.id.tv_image_choice_count_another);
		title_3.setOnClickListener(this);
		addRightView3(title_3);
	}

	private void initData() {
		// Must run after initView, because mTvCount and mIndiTv are looked up in initInFlate.
		choiceCount = mSelctedImageList.size();
		mTvCount.setText(mSelctedImageList.size() + "");
		mIndiTv.setTitle(choiceCount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.iv_choice_artwork:
			mCurrentItem = mImageViewPager.getCurrentItem();
			// Example: with three images, unselecting page 0 gives choiceCount 2, count 1 and
			// mList [0], and removes that path from PhotoUtil. Tapping again restores choiceCount
			// 3 and count 0, and re-adds the path.
			if (!isCancle) {
				isCancle = true;
				mImgChoice.setImageResource(R.drawable.circle_choose);
				choiceCount--;
				mIndiTv.setTitle(choiceCount);
				count++;
				mList.add(mCurrentItem);
				PhotoUtil.getsInstance().remove(mSelctedImageList.get(mCurrentItem));
			} else {
				isCancle = false;
				mImgChoice.setImageResource(R.drawable.icon_checked);
				choiceCount++;
				mIndiTv.setTitle(choiceCount);
				count--;
				// The cast to Integer makes this remove the value rather than the element at that
				// position.
				mList.remove((Integer) mCurrentItem);
				PhotoUtil.getsInstance().add(mSelctedImageList.get(mCurrentItem));
			}
			mBasicBus.post("del_pic_success");

			// Once every image is unselected, the complete button is marked complete and stays
			// clickable only in mode 1.
			if (count == mSelctedImageList.size()) {
				mIndiTv.setClickable(false);
				if (mMode == 1) {
					mIndiTv.setClickable(true);
				}
				mIndiTv.setComplete();

			} else {
				mIndiTv.setClickable(true);
			}
			break;
		case R.id.tv_image_choice_count_another:
			pagerAdapter.notifyDataSetChanged();
			if (mMode == 1) {
				setResult(3);
				finish();
			}
			break;
		}
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mSelctedImageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			com.bm.library.PhotoView photoView = new com.bm.library.PhotoView(
					BrowseActivity.this);
			photoView.enable();
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String imgUrl = mSelctedImageList.get(position);
			ImageLoader.getInstance().loadImage(imgUrl, photoView);	
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	public void setContentView(int layoutResID) {
		// Routes the layout through the base class's action-bar setup instead of the plain content
		// view; onCreate calls this before initView and initData look up views.
		initActionBar();
		setAbContentView(layoutResID);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_browse);
		initView();
		initData();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public int getStatuBgColor() {
		return R.color.black;
	}

	@Override
	public void onPageSelected(int position) {
		mTvPosition.setText((position + 1) + "");
		mCurrentPosition = position;

		Log.d(TAG, "mCurrentPosition:" + mCurrentPosition);

		// The same membership test runs count times. When nothing is unselected the loop body
		// never runs, and the icon is left as it was.
		for (int i = 0; i < count; i++) {
			Log.d(TAG, "mList:" + mList.get(i));
			if (mList.contains(mCurrentPosition)) {
				isCancle = true;
				mImgChoice.setImageResource(R.drawable.circle_choose);
			} else {
				isCancle = false;
				mImgChoice.setImageResource(R.drawable.icon_checked);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleLayoutBackground(R.color.black);
	}

}
