/*
 * Multi-select image picker. onCreate seeds the shared PhotoUtil selection from the caller's list,
 * then queries MediaStore once to build an all-images list and one album per folder, and shows the
 * current album in a grid. Taps toggle images in the selection, up to five. The album popup
 * refilters the grid, and preview opens BrowseActivity. Finishing from either screen returns the
 * selection as the result. Event-bus notices refresh the checkmarks and the count.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.smartzone.base.CircleBaseActivity;
import com.iflytek.smartzone.customview.IndiTextView;
import com.iflytek.smartzone.customview.SinglePopupWindow;
import com.iflytek.smartzone.domain.bean.ImageFloder;
import com.iflytek.smartzone.domain.bean.PhotoTypeBean;
import com.iflytek.smartzone.util.ImageLoader;
import com.iflytek.smartzone.util.PhotoUtil;
import com.iflytek.smartzonebh.R;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：按相册浏览本机图片，最多选5张，可预览已选的图片
 */
public class CameraFilmActivity extends CircleBaseActivity implements View.OnClickListener {

	/** 最多可选的图片数 */
	private static final int MAX_COUNT = 5;
	/** 浏览已选图片 */
	private static final int BROWSE = 1;
	/** 浏览页点击完成的返回码 */
	private static final int BROWSE_COMPLETE = 3;
	/**
	 * Name of the all-images album built first in loadImages and the initial title; it is also
	 * given to the popup to mark its current item.
	 */
	private static final String ALL_IMAGES = "所有图片";

	private GridView mGridView;
	private TextView mTvPhotoType;
	private IndiTextView mTvComplete;
	private SinglePopupWindow mPopupWindow;
	private PhotoAdapter mAdapter;
	/** 相册，第一项为所有图片 */
	private List<PhotoTypeBean> mFloders = new ArrayList<PhotoTypeBean>();
	/** 本机所有图片，新的在前 */
	private List<String> mAllImages = new ArrayList<String>();
	/** 当前相册的图片 */
	private List<String> mImages = new ArrayList<String>();
	/**
	 * Read from the "mode" extra (default 1) and only forwarded to BrowseActivity as "tag".
	 */
	private int mMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_film);
		mMode = getIntent().getIntExtra("mode", 1);
		// 已添加的图片为选中状态
		PhotoUtil.getsInstance().clear();
		ArrayList<String> addImageList = getIntent().getStringArrayListExtra("addimagelist");
		if (addImageList != null) {
			for (String path : addImageList) {
				PhotoUtil.getsInstance().add(path);
			}
		}

		mGridView = (GridView) findViewById(R.id.gv_photo);
		mTvPhotoType = (TextView) findViewById(R.id.tv_photo_type);
		mTvComplete = (IndiTextView) findViewById(R.id.tv_complete);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_preview).setOnClickListener(this);
		mTvPhotoType.setOnClickListener(this);
		mTvComplete.setOnClickListener(this);

		loadImages();
		// mImages must be filled after loadImages, since the grid starts on the all-images album.
		mImages.addAll(mAllImages);
		mTvPhotoType.setText(ALL_IMAGES);
		mAdapter = new PhotoAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(mImages.get(position));
			}
		});

		mPopupWindow = new SinglePopupWindow(mFloders, this);
		mPopupWindow.updateCurrentItem(ALL_IMAGES);
		mPopupWindow.setOnItemSelectedListener(new SinglePopupWindow.OnItemSelectedListener() {
			@Override
			public void onSelected(String typeId, String typeName, int position) {
				// The position indexes mFloders directly; loadImages fills it only with
				// ImageFloder entries, index 0 being all images.
				showFloder((ImageFloder) mFloders.get(position));
			}
		});
		updateCount();
	}

	/** 读取本机图片并按所在文件夹归为相册 */
	private void loadImages() {
		// LinkedHashMap keeps albums in first-seen order, so with the newest-first query the album
		// that holds the most recent image comes first.
		Map<String, ImageFloder> floders = new LinkedHashMap<String, ImageFloder>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File parent = new File(path).getParentFile();
				// A path with no parent directory is skipped, so it is in no album and not in the
				// all-images list.
				if (parent == null) {
					continue;
				}
				mAllImages.add(path);
				String dir = parent.getAbsolutePath();
				ImageFloder floder = floders.get(dir);
				if (floder == null) {
					floder = new ImageFloder();
					floder.setDir(dir);
					floder.setFirstImagePath(path);
					floder.setName(dir);
					floders.put(dir, floder);
				}
				// Example: /a/1.jpg, /b/2.jpg, /a/3.jpg give album /a with count 2 and cover
				// 1.jpg, album /b with count 1, and an all-images entry with count 3.
				floder.setCount(floder.getCount() + 1);
			}
			cursor.close();
		}
		// The all-images entry has a null dir, which showFloder treats as no filter; with no
		// images, its cover is null and its count 0.
		ImageFloder all = new ImageFloder(null, mAllImages.isEmpty() ? null : mAllImages.get(0), ALL_IMAGES,
				mAllImages.size());
		mFloders.add(all);
		mFloders.addAll(floders.values());
	}

	/** 显示一个相册的图片 */
	private void showFloder(ImageFloder floder) {
		mImages.clear();
		for (String path : mAllImages) {
			// Filters the full list instead of querying again, so the album keeps the newest-first
			// order.
			if (floder.getDir() == null || floder.getDir().equals(new File(path).getParent())) {
				mImages.add(path);
			}
		}
		mTvPhotoType.setText(floder.getName());
		mAdapter.notifyDataSetChanged();
	}

	/** 选中或取消选中一张图片 */
	private void choose(String path) {
		ArrayList<String> selected = PhotoUtil.getsInstance().getDatas();
		if (selected.contains(path)) {
			PhotoUtil.getsInstance().remove(path);
		} else if (selected.size() >= MAX_COUNT) {
			Toast.makeText(this, "最多只能选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			PhotoUtil.getsInstance().add(path);
		}
		mAdapter.notifyDataSetChanged();
		updateCount();
	}

	private void updateCount() {
		mTvComplete.setTitle(PhotoUtil.getsInstance().getDatas().size());
	}

	/** 返回选中的图片 */
	private void complete() {
		Intent intent = new Intent();
		// Copies the selection into a new list for the result.
		intent.putStringArrayListExtra("selectedImage", new ArrayList<String>(PhotoUtil.getsInstance().getDatas()));
		intent.putExtra("isClick", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_photo_type:
			mPopupWindow.show(mTvPhotoType);
			break;
		case R.id.tv_preview:
			// Preview opens only when the selection is not empty.
			if (!PhotoUtil.getsInstance().getDatas().isEmpty()) {
				Intent intent = new Intent(this, BrowseActivity.class);
				intent.putExtra("tag", mMode);
				startActivityForResult(intent, BROWSE);
			}
			break;
		case R.id.tv_complete:
			complete();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When BrowseActivity returns BROWSE_COMPLETE, this picker finishes too and returns the
		// current selection; any other result just comes back here.
		if (requestCode == BROWSE && resultCode == BROWSE_COMPLETE) {
			complete();
		}
	}

	/** 浏览页取消或恢复选中图片后刷新 */
	@Subscribe
	public void onPictureChanged(String event) {
		// Only the del_pic_success event triggers a redraw; checkmarks and count are both read
		// again from PhotoUtil.
		if ("del_pic_success".equals(event)) {
			mAdapter.notifyDataSetChanged();
			updateCount();
		}
	}

	/** 图片网格的adapter，已选的图片打勾 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when possible. Image and checkmark are set again on every call, so a
			// reused view never shows a previous path's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(CameraFilmActivity.this).inflate(R.layout.item_camera_film, parent,
						false);
			}
			String path = mImages.get(position);
			ImageLoader.getInstance().loadImage(path, (ImageView) convertView.findViewById(R.id.iv_photo));
			((ImageView) convertView.findViewById(R.id.iv_choice)).setImageResource(
					PhotoUtil.getsInstance().getDatas().contains(path) ? R.drawable.icon_checked : R.drawable.circle_choose);
			return convertView;
		}
	}
}
