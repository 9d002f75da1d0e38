/*
 * Turns a WebView into a host for calls from the page to the app. A call on the bridge object goes
 * to execComponents, which moves it to the main thread. There it is dropped unless the current
 * page's scheme and authority were recorded by loadUrl; otherwise the Components registered under
 * the given name runs, and a non-null result goes back through loadFrameJavaScript and
 * loadJavaScript. The component map, the origin set and the listener are shared by the bridge
 * thread, the main thread and the three client objects. Components must be registered and loadUrl
 * called before the page calls in, or calls get an error answer or are dropped.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 浏览器内核：打开 JavaScript，并把一个桥接对象交给页面。
 *
 * 页面调用 Java：
 *   window.BrowserCore.exec(componentName, action, callbackId, argsJsonArrayText)
 *   componentName 为 registerComponents 注册的名字，callbackId 为页面全局回调函数名（不需要回调时传 ""），
 *   argsJsonArrayText 为参数数组的 JSON 文本，如 JSON.stringify(["1", "10"])。
 *   组件的 exec 在主线程执行；返回的 ComponentsResult 不为 null 且 callbackId 不为空时，页面的
 *   callbackId({"status":"OK"|"Error","message":"...","result":[...]}) 被调用（无数据时没有 result）。
 *   componentName 未注册时回调 {"status":"Error","message":"no component <name>"}。
 *   只有应用用 loadUrl 打开过的来源（协议与主机）的页面能调用；页面跳到别的来源后，它的调用被忽略。
 *
 * Java 调用页面：
 *   loadFrameJavaScript("", data, fn) 执行 fn(data)：data 为 JSON 对象或数组文本时原样作为字面量，
 *   其它文本作为 JS 字符串，data 为空时执行 fn()；第一个参数不为空时调用 window.frames[name].fn。
 *   loadJavaScript(js) 原样执行语句。两者都可在任意线程调用。
 */
public class BrowserCore extends WebView {
	static final String TAG = BrowserCore.class.getSimpleName();
	/** 页面中桥接对象的名字 */
	private static final String JS_INTERFACE_NAME = "BrowserCore";
	/**
	 * Keyed by the name pages pass as componentName. A second registration under the same name
	 * replaces the first. A null name or value makes put throw, since ConcurrentHashMap accepts
	 * neither.
	 */
	private final Map<String, Components> mComponents = new ConcurrentHashMap<String, Components>();
	/** 应用自己打开的页面的来源 */
	private final Set<String> mOrigins = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Bound to the main looper, so runnables posted from the bridge thread run on the thread
	 * WebView calls belong to.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * This flag and the next are read only by canGoBack and canGoForward, which never report true
	 * while their flag is false.
	 */
	private final boolean mCanBackForward;
	private final boolean mCanForward;
	/**
	 * Read by the client classes on each event; while it is null, events are dropped and
	 * shouldOverrideUrlLoading answers false.
	 */
	BrowserCoreListener mListener;

	public BrowserCore(Context context, boolean canBackForward, boolean canForward) {
		super(context);
		mCanBackForward = canBackForward;
		mCanForward = canForward;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new CoreWebViewClient(this));
		setWebChromeClient(new CoreWebChromeClient(this));
		setDownloadListener(new CoreDownloadListener(this));
		// Installed in the constructor, so every page loaded later finds the bridge under this
		// name.
		addJavascriptInterface(new ComponentsBridge(this), JS_INTERFACE_NAME);
	}

	public void setBrowserCoreListenerListener(BrowserCoreListener listener) {
		mListener = listener;
	}

	public void registerComponents(String name, Components components) {
		mComponents.put(name, components);
		components.init(getContext(), this);
	}

	@Override
	public void loadUrl(String url) {
		// Recorded before the load starts, so calls from the loaded page already pass the check in
		// execComponents. Navigations the WebView makes by itself do not come through here and add
		// no origin.
		mOrigins.add(origin(url));
		super.loadUrl(url);
	}

	@Override
	public boolean canGoBack() {
		// Back needs both the flag and real history, while forward uses only its own flag: new
		// BrowserCore(ctx, true, false) can go back but never forward.
		return mCanBackForward && super.canGoBack();
	}

	@Override
	public boolean canGoForward() {
		return mCanForward && super.canGoForward();
	}

	/**
	 * Builds one call statement. ("", "{\"a\":1}", "cb") gives cb({"a":1});, ("", "hi", "cb")
	 * gives cb("hi");, and ("f", "", "cb") gives window.frames["f"].cb();. The function text is
	 * appended as it is, so it must itself be valid JavaScript.
	 */
	public void loadFrameJavaScript(String frameName, String data, String function) {
		StringBuilder js = new StringBuilder();
		if (!TextUtils.isEmpty(frameName)) {
			js.append("window.frames[").append(JSONObject.quote(frameName)).append("].");
		}
		js.append(function).append('(');
		if (!TextUtils.isEmpty(data)) {
			js.append(toLiteral(data));
		}
		js.append(");");
		loadJavaScript(js.toString());
	}

	public void loadJavaScript(final String js) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The null callback discards whatever value the script returns.
				evaluateJavascript(js, null);
			}
		});
	}

	/**
	 * Components are told first and the map is emptied before the WebView is destroyed, so a later
	 * lookup finds no component.
	 */
	public void onDestroy() {
		for (Components components : mComponents.values()) {
			components.onDestroy();
		}
		mComponents.clear();
		destroy();
	}

	/**
	 * 页面调用：在主线程找到组件执行，把结果回调给页面
	 */
	final void execComponents(final String name, final String action, final String callbackId, final String args) {
		// The bridge method is called off the main thread, so the origin check, the lookup and the
		// reply all move there. The check reads getUrl when the runnable runs, so a call queued
		// before the page moved to another origin is dropped too.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!mOrigins.contains(origin(getUrl()))) {
					return;
				}
				Components components = mComponents.get(name);
				ComponentsResult result;
				// An unknown name still answers whenever a callbackId is given, with the message
				// no component <name>.
				if (components == null) {
					LogUtil.w(TAG, "no component " + name);
					result = new ComponentsResult("Error", "no component " + name);
				} else {
					result = components.exec(action, callbackId, args);
				}
				// A null result or an empty callbackId means the page is not called back.
				if (result != null && !TextUtils.isEmpty(callbackId)) {
					// The result's text is a JSON object, so toLiteral passes it through unquoted,
					// as in shown({"status":"OK","message":""});.
					loadFrameJavaScript("", result.toString(), callbackId);
				}
			}
		});
	}

	private void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable finishes before this returns; from any other thread it
		// runs later, in post order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}

	private static String origin(String url) {
		Uri uri = Uri.parse(String.valueOf(url));
		return uri.getScheme() + "://" + uri.getAuthority();
	}

	private static String toLiteral(String data) {
		try {
			// nextValue reads only the first value, so text after it is not checked. [1] and {}
			// are kept as literals. true and 5 parse to a Boolean and an Integer and are quoted
			// into the strings "true" and "5". Malformed text throws and is quoted as well.
			Object value = new JSONTokener(data).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return data;
			}
		} catch (JSONException e) {
		}
		return JSONObject.quote(data);
	}

	/**
	 * 交给页面的桥接对象（window.BrowserCore）
	 */
	public static final class ComponentsBridge {
		private final BrowserCore core;

		ComponentsBridge(BrowserCore core) {
			this.core = core;
		}

		/**
		 * Without this annotation the method is not visible to page scripts on API 17 and later.
		 */
		@JavascriptInterface
		public void exec(String componentName, String action, String callbackId, String args) {
			core.execComponents(componentName, action, callbackId, args);
		}
	}

	static final class CoreWebViewClient extends WebViewClient {
		private final BrowserCore core;

		CoreWebViewClient(BrowserCore core) {
			this.core = core;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself, which is also what happens
			// when no listener is set.
			return core.mListener != null && core.mListener.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (core.mListener != null) {
				core.mListener.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (core.mListener != null) {
				core.mListener.onPageFinished(view, url);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			if (core.mListener != null) {
				core.mListener.onLoadResource(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (core.mListener != null) {
				core.mListener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}

	static final class CoreWebChromeClient extends WebChromeClient {
		private final BrowserCore core;

		CoreWebChromeClient(BrowserCore core) {
			this.core = core;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (core.mListener != null) {
				core.mListener.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (core.mListener != null) {
				core.mListener.onReceivedTitle(view, title);
			}
		}
	}

	static final class CoreDownloadListener implements DownloadListener {
		private final BrowserCore core;

		CoreDownloadListener(BrowserCore core) {
			this.core = core;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			if (core.mListener != null) {
				core.mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		}
	}
}
