/*
 * Static helpers shared across the app. Request bodies are built by turning a parameter map into
 * JSON text, then parsing that text back into a Gson JsonObject inside a RequestData envelope. The
 * directory helpers create their folder on every call and return its path with a trailing slash,
 * so callers can append file names directly. The remaining helpers read the EXIF rotation of a
 * photo, rotate bitmaps and check input against fixed patterns.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公用方法：请求参数、文件路径、输入校验
 */
public class CommUtil {

	/** 敏感字符 */
	private static final Pattern SENSITIVE = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");
	/** 手机号 */
	private static final Pattern MOBILE_PHONE = Pattern.compile("^1[34578]\\d{9}$");
	/** 密码只能是字母、数字 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");

	/** 参数转为json */
	public static String changeJson(Map<String, ?> map) {
		return new Gson().toJson(map);
	}

	/** 封装请求 */
	public static RequestData sendRequestData(String method, String json, Context context) {
		// The json text must hold a JSON object; an array or a plain value makes getAsJsonObject
		// throw, and malformed text fails in the parser.
		return new RequestData(null, method, toJsonObject(json), null, context);
	}

	public static RequestData sendRequestData(String method, String json) {
		return new RequestData(null, method, toJsonObject(json), null);
	}

	/** 以指定的应用编号和版本封装请求 */
	public static RequestData sendRequestData(String method, String json, String appId, String appVersion) {
		// Unlike the two shorter overloads, this one passes the app id, the app version and the
		// BusinessManager device info explicitly.
		return new RequestData(null, method, toJsonObject(json), appId, appVersion,
				BusinessManager.getInstance().getDeviceInfo(), null);
	}

	private static JsonObject toJsonObject(String json) {
		return new JsonParser().parse(json).getAsJsonObject();
	}

	/** 图片目录 */
	public static String getImgFilePath() {
		return getSdCardPath(ConfigUtil.FILE_IMG);
	}

	/** 下载目录 */
	public static String getDownloadFilePath() {
		return getSdCardPath(ConfigUtil.FILE_DOWNLOAD);
	}

	/** 插件包目录 */
	public static String getPluginFilePath(Context context) {
		File dir = new File(context.getFilesDir(), "plugin");
		// mkdirs returns false when the folder already exists, so its result is ignored and the
		// path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	private static String getSdCardPath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), ConfigUtil.ROOT_FILE + "/" + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** 确保文件可写：创建目录和文件 */
	public static boolean checkFile(String path) {
		File file = new File(path);
		// The path must contain a folder part; otherwise getParentFile returns null.
		file.getParentFile().mkdirs();
		try {
			// Returns true at once when the file already exists; otherwise it creates an empty
			// file, and an IOException yields false.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/** 读取照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag reads as ORIENTATION_NORMAL, and mirrored or transposed
			// values also fall to the default. Only the three pure rotations give a nonzero angle,
			// and an unreadable file gives 0 as well.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 旋转图片 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The source bitmap is not recycled here, and for degree 0 the matrix is identity, so
		// createBitmap can hand back the source itself.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** true说明没有敏感字符 */
	public static boolean vertifyInput(String input) {
		// find looks for any single listed character anywhere in the input, so "a,b" fails because
		// of the comma, while letters, digits, spaces, hyphens and underscores pass. Null input
		// throws.
		return !SENSITIVE.matcher(input).find();
	}

	/**
	 * An instance method, unlike the rest, so callers need a CommUtil object. It accepts 11 digits
	 * starting with 1 whose second digit is 3, 4, 5, 7 or 8; e.g. 13812345678 matches and
	 * 16012345678 does not.
	 */
	public boolean isMobilePhone(String phone) {
		return MOBILE_PHONE.matcher(phone).matches();
	}

	/**
	 * Needs at least one ASCII letter or digit and nothing else; there is no length limit, and an
	 * empty string fails.
	 */
	public boolean isMatcherPassword(String password) {
		return PASSWORD.matcher(password).matches();
	}
}
