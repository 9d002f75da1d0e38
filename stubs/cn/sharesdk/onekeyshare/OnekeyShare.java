package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's OnekeyShare (the one-tap share screen): no share screen and no platform client. show()
 * "shares" to the platform set with setPlatform: the content customize callback adjusts the share parameters
 * (text and image from the setters), then the listener hears onComplete; both later, on the main thread.
 */
public class OnekeyShare {

	/** Platform.ACTION_SHARE */
	private static final int ACTION_SHARE = 9;

	private String text;
	private String imageUrl;
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** 标题、标题链接和网址只给分享界面与平台客户端用，这里没有它们 */
	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 是否直接分享：没有分享界面，总是直接分享 */
	public void setSilent(boolean silent) {
	}

	/** 对话框模式：没有分享界面 */
	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void show(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Platform target = new Platform(platform);
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				params.setImageUrl(imageUrl);
				if (customizeCallback != null) {
					customizeCallback.onShare(target, params);
				}
				// Every show ends in onComplete with an empty map. onError and onCancel never fire
				// here, though a real share can fail or be cancelled.
				if (callback != null) {
					callback.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
