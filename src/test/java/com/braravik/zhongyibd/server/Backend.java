package com.braravik.zhongyibd.server;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.UserBean;
import com.braravik.zhongyibd.util.AppSetting;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in server on the app's server_url, with a fresh store for each test. */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static StubServer start() throws IOException {
        // Every test starts from the data file's content.
        Store fresh = Store.load(new File(StubServer.DATA_FILE));
        // The server is started only once, on the port of server_url. Later tests reuse it and
        // refill its store in place.
        if (server == null) {
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            server = new StubServer(fresh).start(port);
        } else {
            // The content is replaced under the store's lock, so whatever synchronizes on the
            // store sees the old or the new content whole.
            synchronized (server.store) {
                server.store.root.clear();
                server.store.root.putAll(fresh.root);
                // Sent codes and issued tokens from earlier tests must not carry over.
                server.store.codes.clear();
                server.store.tokens.clear();
            }
        }
        return server;
    }

    /** Logs the doctor with this phone in as LoginActivity would leave it, with a token the server knows. */
    public static JSONObject login(String phone) {
        JSONObject doctor = server.store.find("doctors", "phone", phone);
        UserBean user = new UserBean();
        user.setUid(doctor.getString("uid"));
        user.setPhone(phone);
        user.setToken(server.store.issueToken(doctor));
        AppSetting.getInstance().setLogin(true, user);
        return doctor;
    }

    public static String lastCode(String phone) {
        return server.store.codes.get(phone);
    }

    /** Runs the main looper until the condition holds: replies arrive from NetUtil's threads. */
    public static void await(BooleanSupplier condition) {
        // Idles before each check, so a condition that is already true returns at once. Gives up
        // after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
