/*
 * Checks both routes out of the launcher activity. With nobody logged in, LoginAnimActivity loads
 * the login.html asset into its WebView, and a touch on the page starts LoginActivity and finishes
 * the launcher. Once Backend is started and a number is logged in, the same activity forwards
 * straight to MainActivity, which stays open after its queued work has run.
 */
package com.braravik.zhongyibd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.braravik.zhongyibd.activity.LoginActivity;
import com.braravik.zhongyibd.activity.LoginAnimActivity;
import com.braravik.zhongyibd.activity.MainActivity;
import com.braravik.zhongyibd.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher routes a logged-out doctor to the welcome page, a logged-in one home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loggedOutDoctorSeesWelcomePageAndTouchOpensLogin() {
        Activity welcome = Robolectric.buildActivity(LoginAnimActivity.class).setup().get();
        WebView page = welcome.findViewById(R.id.webview);
        assertEquals("file:///android_asset/login.html", shadowOf(page).getLastLoadedUrl());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (10,10), with equal down and event times and no preceding DOWN, is
        // all the welcome page needs to move on.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInDoctorGoesStraightToMainActivity() throws Exception {
        // The server must be up and the session logged in before the activity is built, because
        // the route is taken during setup.
        Backend.start();
        Backend.login("13800138000");

        Activity welcome = Robolectric.buildActivity(LoginAnimActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Built from the forwarded intent so MainActivity receives whatever extras the launcher
        // put on it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs MainActivity's posted work, so a finish triggered by that work would show up in the
        // assertion below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing());
    }
}
