/*
 * File helpers built on java.io and the platform storage statistics. They provide a buffered
 * stream copy that reports success as a boolean, a delete that tolerates null, and a
 * check-then-encode wrapper over ImageUtil.imgToBase64 that turns failures into exceptions. They
 * also report the free space of the data partition in whole megabytes.
 */
package com.iflytek.smartzone.util;

import android.os.Environment;
import android.os.StatFs;

import com.iflytek.android.framework.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类：复制、删除、图片内容、内部存储剩余空间
 */
public class FileUtil {

	/**
	 * 复制文件
	 *
	 * @param overwrite 目标文件存在时是否覆盖
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String srcPath, String destPath, boolean overwrite) {
		File src = new File(srcPath);
		File dest = new File(destPath);
		if (!src.isFile()) {
			return false;
		}
		// An existing target is left untouched unless overwrite is true; in that case
		// FileOutputStream truncates it before writing.
		if (dest.exists() && !overwrite) {
			return false;
		}
		dest.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 only at the end of the stream, and each pass writes just the bytes
			// it read, so the last partial buffer is copied exactly.
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed on every path, failure included; a copy that fails partway
			// can leave a partial target file.
			close(in);
			close(out);
		}
	}

	/** 删除文件 */
	public static boolean deleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}

	/**
	 * 图片文件压缩后的Base64内容
	 *
	 * @throws Exception 文件不存在或不是图片
	 */
	public static String getImageFileContent(String path) throws Exception {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		String content = ImageUtil.imgToBase64(path);
		// imgToBase64 returns an empty string when the file cannot be decoded as a bitmap, so a
		// blank result means the file is not an image.
		if (StringUtils.isBlank(content)) {
			throw new IOException("不是图片: " + path);
		}
		return content;
	}

	/** 内部存储剩余空间(MB) */
	public static long getSystemSize() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		// Multiplies before dividing; e.g. 250000 free blocks of 4096 bytes are 1024000000 bytes,
		// which integer division turns into 976 MB.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
