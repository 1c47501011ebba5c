/*
 * Drives LoginActivity through its SMS-code login by filling the phone and code fields, clicking
 * buttons, and then checking the latest toast, the next started activity and the AppSetting login
 * state. A Backend is started before each activity is built. Checks that fail inside the screen
 * raise their toast during the click, so those are asserted at once. Steps that need a server
 * reply poll with Backend.await until the expected toast or state appears. The last test drives
 * WebViewActivity's load timer by hand, calling its tick directly.
 */
package com.braravik.zhongyibd.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS-code login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One number serves both for the code request and the login, and the first test expects it
     * among the push tags afterwards.
     */
    private static final String PHONE = "13800138000";

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built so that any request made while the
        // activity is being set up can reach it.
        Backend.start();
        // setup() runs the activity through create, start and resume, so its views are inflated
        // before any test looks them up.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are written on every call, so passing an empty string clears a value left by an
     * earlier step; the mistake test depends on this to switch between missing-phone and
     * missing-code cases.
     */
    private void fill(String phone, String code) {
        ((EditText) login.findViewById(R.id.id_activity_login_phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.id_activity_login_yanzhengma)).setText(code);
    }

    private void awaitToast(String text) {
        // Only the most recent toast is compared, and it is polled until it matches, because these
        // messages arrive after an asynchronous server reply.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestCodeThenLogInOpensHomeAndRemembersDoctor() {
        // The code field is left empty because requesting a code only needs the phone.
        fill(PHONE, "");
        login.findViewById(R.id.id_activity_login_getyanzheng).performClick();
        awaitToast("验证码已发送");

        // Backend.lastCode returns the code the server issued for this phone, so the login sends
        // exactly what was "sent" by SMS.
        fill(PHONE, Backend.lastCode(PHONE));
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        // The screen finishes itself after a successful login, so waiting for isFinishing marks
        // the point where the next activity and the saved login can be checked.
        Backend.await(() -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppSetting.getInstance().isLogin());
        assertNotNull(AppSetting.getInstance().getUserbean().getToken());
        assertTrue(JPushInterface.getTags().contains(PHONE));
    }

    @Test
    public void harmlessMistakesGiveTheirMessages() {
        // Both fields are still empty here, so the code request is refused in the screen and its
        // toast already exists when the assert runs.
        login.findViewById(R.id.id_activity_login_getyanzheng).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        fill(PHONE, "");
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        fill("", "123456");
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // A number containing a comma and a number with a different second digit are each rejected
        // without a server call, so they are asserted straight after the click.
        for (String wrong : new String[]{"1,800138000", "12800138000"}) {
            fill(wrong, "123456");
            login.findViewById(R.id.id_activity_login_confirm).performClick();
            assertEquals("请检查输入的手机号", ShadowToast.getTextOfLatestToast());
        }
        // This well-formed number passes the screen's checks, so the wrong code is only caught by
        // the server and its toast has to be awaited.
        fill("19912345678", "123456");
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        awaitToast("验证码错误");

        fill(PHONE, "123456");
        ((CheckBox) login.findViewById(R.id.id_activity_login_check)).setChecked(false);
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        assertEquals("请先阅读服务协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.id_activity_login_check)).setChecked(true);
        login.findViewById(R.id.id_activity_login_confirm).performClick();
        // Once the box is ticked again, the same input reaches the server and fails there, and the
        // login flag must stay false.
        awaitToast("验证码错误");
        assertFalse(AppSetting.getInstance().isLogin());
    }

    @Test
    public void agreementOpensInWebView() {
        login.findViewById(R.id.user_doc).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The page is built from the intent the agreement link sent, so its title and URL come
        // from that intent's "title" and "linkItem" extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(next.getStringExtra("title"), ((TextView) page.findViewById(R.id.common_title)).getText().toString());
        WebView web = page.findViewById(R.id.myWebView);
        assertEquals(next.getStringExtra("linkItem"), shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, next.getStringExtra("linkItem"), null);
        // Fifty-nine ticks stand for fifty-nine seconds of loading before the page finishes; the
        // asserts below expect that span to have left the web view shown and the refresh view
        // hidden.
        for (int second = 0; second < 59; second++) {
            page.sendTask(); // the load timer's tick, once a second
        }
        client.onPageFinished(web, next.getStringExtra("linkItem"));
        // A second page start after the finish begins another load and gets one tick. Idling the
        // main looper runs any posted work before the visibility checks.
        client.onPageStarted(web, next.getStringExtra("linkItem") + "/next", null);
        page.sendTask();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.refresh).getVisibility());
    }
}
