/*
 * Runs an in-process PortalServer on a loopback port, points the app's host at it through a system
 * property, and gives tests ways to pump Robolectric's main looper until Volley replies arrive.
 * start must run before the Application reads its host. waitFor and idle run the looper with short
 * sleeps, so replies that Volley's threads post get delivered. pending and settle read the queue's
 * in-flight set by reflection, so a test waits only for its own requests. logIn drives the log-in
 * screen with these.
 */
package com.iflytek.smartzone;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** The portal stand-in, running in-process on loopback; the app's hosts point at it. */
public final class Portal {

    /**
     * Null until the first start; after that every test using this copy of the class shares the
     * one server.
     */
    public static PortalServer server;

    private Portal() {
    }

    /**
     * Starts the stand-in once and points the app's hosts at it; call it from @BeforeClass, before the Application
     * reads its hosts. A test class with another Robolectric configuration has its own copy of this class and of
     * the stand-in, so each class points the hosts at its own.
     */
    public static void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; getPort reports the port it chose.
            server = PortalServer.start(0);
        }
        System.setProperty("smartzone.host", "http://127.0.0.1:" + server.getPort());
    }

    /** Runs the main looper until the condition holds: replies arrive from Volley's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s deadline: a condition that never holds fails with "timed out" instead of hanging
        // the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round lasts about 20 ms, which is two looper passes with their 10 ms sleeps.
            idle(20);
        }
    }

    /** the requests sent through VolleyUtil whose replies are not delivered yet (a past test's stay there) */
    public static Set<Object> pending() {
        try {
            // VolleyUtil's private static queue; it is null until the queue is made, and then
            // nothing is pending.
            Field queueField = VolleyUtil.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(null);
            if (queue == null) {
                return new HashSet<Object>();
            }
            // Volley's set of requests that have been added and not yet finished.
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            // Copied under the set's own lock, so a Volley thread adding or finishing a request
            // cannot change it while it is copied.
            synchronized (requests) {
                return new HashSet<Object>(requests);
            }
        } catch (ReflectiveOperationException e) {
            // A reflective failure, such as a field that is not there, fails the test.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every request sent since {@code earlier} was taken has had its reply delivered. */
    public static void settle(Set<Object> earlier) {
        // Holds once every request still pending was already in the snapshot: with earlier {a},
        // pending {a, b} keeps waiting and pending {a} ends it.
        waitFor(() -> earlier.containsAll(pending()));
    }

    /** Runs the main looper for a while, for what must not happen. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Delivers whatever has been posted to the main looper; the sleep gives the network
            // threads time to answer.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs to its deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** logs in on the log-in screen: it finishes when the portal takes the password, else it shows why not */
    public static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_editUser)).setText(user);
        ((EditText) login.findViewById(R.id.login_editPassword)).setText(password);
        // Cleared so a toast from an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.login_btnLogin).performClick();
        // 登录成功时关闭页面，失败时提示原因
        waitFor(() -> login.isFinishing()
                || ShadowToast.getTextOfLatestToast() != null && !"登录成功".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }
}
