/*
 * A process-wide loader for local image files. loadImage tags the view with the path, then either
 * shows a cached bitmap at once or shows a placeholder and decodes the file on one of two pool
 * threads. Decoded bitmaps go into an LRU cache keyed by path, shared by all callers, and are
 * posted back to the main looper.
 */
package com.iflytek.smartzone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.iflytek.smartzonebh.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：后台线程按控件大小压缩读入，放入内存缓存，回到主线程显示
 */
public class ImageLoader {

	private static ImageLoader sInstance;

	private LruCache<String, Bitmap> mCache;

	private ExecutorService mThreadPool = Executors.newFixedThreadPool(2);

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		// 缓存占可用内存的八分之一
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are measured in bytes to match the byte budget; e.g. a 1000x800
				// ARGB_8888 bitmap has 4000 row bytes, so it weighs 4000*800 = 3200000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	/**
	 * 显示本地图片
	 * @param path 图片路径
	 * @param imageView 显示的控件
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before the cache check, so a background result still pending for an older
		// path is ignored even when this call returns early.
		imageView.setTag(path);
		Bitmap bitmap = mCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.similar_img_df);
		int width = imageView.getWidth();
		// A view that is not laid out yet has width 0, so the screen width is used as the target
		// instead.
		final int reqWidth = width > 0 ? width : imageView.getResources().getDisplayMetrics().widthPixels;
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decode(path, reqWidth);
				// A file that cannot be decoded keeps the placeholder and is not cached, so the
				// next call tries it again.
				if (bm == null) {
					return;
				}
				mCache.put(path, bm);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 控件已被复用显示其他图片时不再设置
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	/** 按需要的宽度计算采样率读入图片 */
	private static Bitmap decode(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample while half the sampled width still reaches the target. E.g. width
		// 4000 and target 1080: 2000 >= 1080 gives 2, then 1000 < 1080 stops, so the image is read
		// at 2000 wide. A failed bounds read leaves the sample at 1.
		while (options.outWidth / (sampleSize * 2) >= reqWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
