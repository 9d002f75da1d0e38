/*
 * Image helpers for upload and display. The upload path reads a file into a full-size bitmap and
 * shrinks it so its longer side is at most ConfigUtil.IMG_SIZE. It then compresses the bitmap to
 * JPEG at quality 80 and Base64-encodes it without line breaks, and compressPicture wraps each
 * result in a JSON object with the default type. The other helpers save bitmaps as full-quality
 * JPEG, decode Base64 back into a bitmap and show round images through the Universal Image Loader
 * singleton.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片工具类：Base64 转换、压缩、保存和圆形头像显示
 */
public class ImageUtil {

	/** 图片保存到文件 */
	public void bitmapToFile(Bitmap bitmap, String path) {
		File file = new File(path);
		// Missing parent folders are created first, so FileOutputStream does not fail on a fresh
		// path.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// Write failures are printed and swallowed, so callers get no sign that saving failed.
			e.printStackTrace();
		}
	}

	/** 压缩图片，每张图片为一个 {"imgStr":Base64,"imgType":".jpg"} */
	public JSONArray compressPicture(List<String> paths) {
		JSONArray array = new JSONArray();
		for (String path : paths) {
			JSONObject image = new JSONObject();
			try {
				// An unreadable path still adds an entry, with imgStr an empty string, so the
				// array always has one entry per path.
				image.put("imgStr", imgToBase64(path));
				image.put("imgType", ConfigUtil.DEFAULT_IMG_TYPE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(image);
		}
		return array;
	}

	/** Base64 转为图片 */
	public Bitmap getBMFromBase64(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 保存网络获取的图片，返回保存的路径 */
	public String saveNewPictureFromWeb(Bitmap bitmap, String path) {
		if (bitmap == null) {
			// A null bitmap gives an empty string instead of a path, so callers can test for
			// emptiness.
			return "";
		}
		bitmapToFile(bitmap, path);
		return path;
	}

	/** 图片文件转为 Base64 */
	public static String imgToBase64(String path) {
		Bitmap bitmap = readBitmap(path);
		return bitmap == null ? "" : toBase64(scale(bitmap));
	}

	/** 显示圆形图片：优先本地路径，其次网络地址 */
	public static void loadRoundImg(Context context, int defaultRes, int radius, String localPath, String url,
			ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		String uri = StringUtils.isNotBlank(localPath) ? "file://" + localPath : url;
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** 读取图片文件 */
	public static Bitmap readBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 按最大边长 ConfigUtil.IMG_SIZE 缩小 */
	private static Bitmap scale(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Images already within the limit are returned unchanged, so small pictures are never
		// enlarged.
		if (max <= ConfigUtil.IMG_SIZE) {
			return bitmap;
		}
		// Both sides are multiplied by IMG_SIZE and divided by the longer side, which keeps the
		// aspect ratio with integer division. E.g. for a 4000x3000 photo the width becomes
		// IMG_SIZE and the height 3000*IMG_SIZE/4000, three quarters of it.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * ConfigUtil.IMG_SIZE / max,
				bitmap.getHeight() * ConfigUtil.IMG_SIZE / max, true);
	}

	private static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the Base64 text on one line without newlines, so it can go into a JSON
		// string as it is.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
