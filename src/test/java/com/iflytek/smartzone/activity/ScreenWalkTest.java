/*
 * Walks the app from welcome and guide through the home tabs, log-in and the mine entries, tapping
 * with real MotionEvents at computed screen points, drawn natively at 360 by 740 dp. touch finds a
 * point with reach, sends down and up, runs the looper and returns the intent it started. open
 * asserts that the intent names the expected screen, starts it and runs check. check walks the
 * view tree and calls reach on each shown clickable or EditText. reach uses target and within to
 * prove that a touch lands on the control.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.iflytek.smartzone.Portal;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The way in by touch on a phone of 360 by 740 dp, laid out and drawn as on a device: on each screen reached, every
 * control is bigger than 0 px, lies on the screen (or scrolls onto it) and takes a touch where it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 启动页 → 引导页 → 首页的各个标签 → 登录 → 我的页面的各项 */
    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs main-looper tasks due within one second; by then the welcome screen must have
        // started the guide, which open asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GuideActivity guide = open(GuideActivity.class, shadowOf(welcome).getNextStartedActivity());
        Intent next = touch(guide, R.id.btn_pass);
        // The controller is kept so that home can be paused and resumed around the log-in result.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        // Each tab changes what home shows, so the whole tree is checked after every touch.
        for (int tab : new int[] {R.id.home_menu_type, R.id.home_menu_recommend, R.id.home_menu_home, R.id.home_menu_mine}) {
            touch(home, tab);
            check(home);
        }
        open(SpeechActivity.class, touch(home, R.id.home_menu_speech));

        // The intent is kept because receiveResult pairs the result with the request that started
        // log-in.
        next = touch(home, R.id.mine_login_layout);
        LoginActivity login = open(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.login_editUser)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_editPassword)).setText("abc123");
        touch(login, R.id.login_btnLogin);
        // Log-in finishes only when the portal accepts the password; a rejection leaves it open
        // and waitFor times out after 15 s.
        Portal.waitFor(login::isFinishing);
        // Paused, given the result, then resumed, as home is when it returns to the front after
        // log-in.
        controller.pause();
        shadowOf(home).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.resume();
        // The mine tab is touched and checked again, so the controls shown after log-in are
        // covered too.
        touch(home, R.id.home_menu_mine);
        check(home);
        open(MyInfoActivity.class, touch(home, R.id.mine_head_layout));
        open(MyFollowActivity.class, touch(home, R.id.attention_layout));
        open(MyFansActivity.class, touch(home, R.id.fans_layout));
        open(MessageActivity.class, touch(home, R.id.community_layout));
        open(SettingActivity.class, touch(home, R.id.setting_layout));
        open(HelpFeedbackActivity.class, touch(home, R.id.help_layout));
        open(AboutActivity.class, touch(home, R.id.about_layout));
        open(JoinActivity.class, touch(home, R.id.join_layout));
    }

    /** starts the screen the intent names and checks its controls once its data has come */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A touch that starts nothing gives a null intent and fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second of looper time for the screen's portal data to arrive before its controls
        // are checked.
        Portal.idle(500);
        check(screen);
        return screen;
    }

    /** touches the control as a finger does; answers the screen it starts, if any */
    private static Intent touch(Activity screen, int id) {
        View control = screen.findViewById(id);
        int[] point = reach(screen, control);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, well under the long-press timeout, so the
        // views see a tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        Portal.idle(300);
        // Takes the oldest started intent not yet taken, so each touch is normally answered with
        // the screen it started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** each control the screen shows: not 0 px, on the screen once scrolled to, and a touch on it is its own */
    private static void check(Activity screen) {
        // Starts at the content root, so the window decor and system bars are not walked.
        check(screen, screen.findViewById(android.R.id.content));
    }

    private static void check(Activity screen, View view) {
        // A hidden view, a WebView, or a page the ViewPager doesn't show is skipped along with
        // everything inside it.
        if (!view.isShown() || view instanceof WebView || !onCurrentPage(view)) {
            return;
        }
        // An EditText is reached even when it is not clickable, since it still takes touches.
        if (view.isClickable() || view instanceof EditText) {
            reach(screen, view);
        }
        // The walk goes on into clickable groups, so controls nested in a clickable row are
        // checked too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** scrolls the control onto the screen and answers a point of it where a touch lands on it */
    private static int[] reach(Activity screen, View control) {
        String name = control.getResources().getResourceEntryName(control.getId()) + " on " + screen.getClass().getSimpleName();
        assertTrue(name + " is 0 px", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        // immediate is true, so any scroll happens at once and the location read below is final.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        View root = screen.getWindow().getDecorView();
        int[] place = new int[2];
        control.getLocationOnScreen(place);
        // The centre, in screen pixels, must lie inside the decor view.
        int x = place[0] + control.getWidth() / 2;
        int y = place[1] + control.getHeight() / 2;
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        // the centre, else a point near a corner: a ring around a button is touched where it shows
        for (int[] eighths : new int[][] {{4, 4}, {1, 1}, {7, 1}, {1, 7}, {7, 7}}) {
            // For an 80 by 40 px control at (100, 200), {4, 4} gives (140, 220) and {1, 1} gives
            // (110, 205).
            int[] point = {place[0] + control.getWidth() * eighths[0] / 8, place[1] + control.getHeight() * eighths[1] / 8};
            View target = target(root, point[0], point[1]);
            // The touch counts if it goes to the control or to a view inside it, or to a clickable
            // view that encloses the control.
            if (target != null && (within(target, control) || within(control, target))) {
                return point;
            }
        }
        // None of the five points lets a touch reach the control.
        throw new AssertionError(name + " is covered");
    }

    /** the view that a touch at the point goes to: the topmost one that takes touches, as the views dispatch them */
    private static View target(View view, int x, int y) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        // A view that isn't VISIBLE, or that doesn't contain the point, can't take the touch, and
        // neither can anything inside it.
        if (view.getVisibility() != View.VISIBLE || x < place[0] || y < place[1]
                || x >= place[0] + view.getWidth() || y >= place[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Last child first, since later children are drawn on top and are offered the touch
            // first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View target = target(((ViewGroup) view).getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        // A view that takes no touches passes null back, so the parent tries its other children
        // and then itself.
        return view.isClickable() || view.isLongClickable() || view instanceof EditText ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // Climbs the parent chain until it leaves the views, at the window root, which is not a
        // View.
        for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** a view on a page that its ViewPager doesn't show is not on the screen by design */
    private static boolean onCurrentPage(View view) {
        // A view directly under a ViewPager is on the current page only if its left edge equals
        // the pager's scrollX. With 1080 px pages and scrollX 1080, the page at left 0 is skipped.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager
                    && child.getLeft() != ((ViewPager) child.getParent()).getScrollX()) {
                return false;
            }
        }
        return true;
    }
}
