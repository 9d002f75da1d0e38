/*
 * Drives BrowserCore through the bridge it installs. A BrowserContainer supplies the core, and a
 * test component records whether it ran on the main thread and echoes its arguments. The
 * Robolectric shadow's last evaluated script shows what went back to the page. The steps share one
 * core and must run in order, because the last check depends on the origin recorded by loadUrl and
 * on the script left by the earlier steps.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bridge as a page uses it: window.BrowserCore.exec(component, action, callbackId, argsJson).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserCoreTest {

    @Test
    public void pageCallReachesComponentOnMainThreadAndAnswerGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserContainer container = new BrowserContainer(activity);
        BrowserCore core = container.getBrowserCore();
        // Records the file origin; without it every exec below would be dropped.
        core.loadUrl("file:///android_asset/mobile-page/html/home-FX.html");
        final boolean[] onMain = new boolean[1];
        core.registerComponents("EchoComponents", new AbsComponents() {
            @Override
            protected void onInit(Context context, BrowserCore browserCore) {
            }

            @Override
            protected ComponentsResult onExec(String action, String callbackId, JSONArray args) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                return "echo".equals(action) ? new ComponentsResult(args) : null;
            }
        });
        final BrowserCore.ComponentsBridge page = (BrowserCore.ComponentsBridge) shadowOf(core).getJavascriptInterface("BrowserCore");

        // the container's own NativeUI component
        page.exec("NativeUI", "showProgressDialog", "shown", "[]");
        // Called on the test's main thread, so exec ran inline and both effects show without
        // idling.
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        assertEquals("shown({\"status\":\"OK\",\"message\":\"\"});", shadowOf(core).getLastEvaluatedJavascript());

        // a page call arrives on the JavaBridge thread
        Thread bridgeThread = new Thread(() -> page.exec("EchoComponents", "echo", "onEcho", "[\"1\",\"10\"]"));
        bridgeThread.start();
        bridgeThread.join();
        // The call from the other thread was posted to the main looper, so the component runs only
        // during this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain[0]);
        assertEquals("onEcho({\"status\":\"OK\",\"message\":\"\",\"result\":[\"1\",\"10\"]});",
                shadowOf(core).getLastEvaluatedJavascript());

        core.loadFrameJavaScript("", "", "loadMoudle");
        assertEquals("loadMoudle();", shadowOf(core).getLastEvaluatedJavascript());

        // a link leads to a page of another origin: its calls reach no component
        shadowOf(core).pushEntryToHistory("https://elsewhere.example/page.html");
        // getUrl now gives another origin, so the runnable returns before it looks up NativeUI.
        // The progress bar stays visible, and the last script is still the one from the previous
        // step.
        page.exec("NativeUI", "dismissProgressDialog", "hidden", "[]");
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        assertEquals("loadMoudle();", shadowOf(core).getLastEvaluatedJavascript());
    }
}
