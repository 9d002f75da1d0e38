package com.iflytek.smartzone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the device. It runs the portal stand-in on loopback, creates the Application from the
 * manifest, opens the LAUNCHER activity and follows each screen the app starts, printing its name and visible texts;
 * a screen that starts none by itself gets the Back key once.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Bounds the walk: a chain of screens that keeps starting another screen stops after five.
     */
    private static final int MAX_SCREENS = 5;

    @BeforeClass
    public static void startPortal() throws Exception {
        Portal.start();
        System.out.println("Portal stand-in: http://127.0.0.1:" + Portal.server.getPort());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first LAUNCHER match is taken, and an empty match list throws here. Setting the
        // class name makes the component explicit, so getComponent() below is never null on this
        // first pass.
        Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type;
            try {
                // The class is loaded by name so that a screen the app starts but the build lacks
                // ends the walk with a message instead of an error.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Screen: " + next.getComponent().getClassName() + " is not in the build yet (README)");
                return;
            }
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Runs the main looper through posts due in the next three seconds, so delayed work
            // can show its texts or start the next screen.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("Screen: " + type.getName() + " " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
            // This takes the started intent off the shadow's queue, so each pass sees only what
            // this screen started.
            next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // a screen that waits for the user, such as the first run's guide: the device's Back key
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Lets the Back key's handling run before the shadow is asked again for a started
                // screen.
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    System.out.println("Back");
                }
            }
        }
    }

    /**
     * Depth-first collection into out, which is returned. A view that is not VISIBLE is skipped
     * together with its whole subtree, and empty texts are left out.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
