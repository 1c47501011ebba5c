/*
 * Runs the app once without a device and reports its first screen. main starts the StubServer,
 * runs this class's single test through JUnit, prints each failure's trace and exits with status 0
 * on success or 1 otherwise. The test resolves the launcher intent and builds that activity. If
 * the activity started another and finished, the test follows that one hop. It then draws the
 * decor view into a PNG file and prints every visible text, including the text of web pages loaded
 * from assets.
 */
package com.braravik.zhongyibd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braravik.zhongyibd.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: starts the backend stand-in, launches the launcher activity in Robolectric (the app's host on this machine),
 * follows the screen it opens, saves a screenshot as a PNG and prints the texts the screen shows.
 * Run with the command in README.md; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The server is started before the test runs, so it is already up when the screens are
        // launched.
        StubServer.main(new String[0]);
        // runClasses honours the class's @RunWith, so the test runs inside Robolectric with the
        // annotated graphics mode and screen qualifiers.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolves the activity the manifest marks as MAIN/LAUNCHER for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = launch(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed. A launcher that started another screen but stayed open is
        // itself the screen captured.
        if (next != null && activity.isFinishing()) {
            activity = launch(next);
        }
        View root = activity.getWindow().getDecorView();
        // At 360x640dp with xhdpi's factor of 2, a decor view that fills the screen gives a
        // 720x1280-pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels rather than an empty bitmap.
        root.draw(new Canvas(bitmap));
        // The start.png system property overrides the path. A relative path resolves against the
        // working directory, whose folder must already exist for FileOutputStream to open it.
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot: " + png);
        printTexts(activity, root);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an intent with an explicit component. The class is loaded by name and checked to
        // be an Activity before it is built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks posted to the main looper so that work queued during setup has settled
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(Activity activity, View view) throws Exception {
        // Skips INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested before ViewGroup, so a Button or EditText prints its own text. Empty texts print
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            System.out.println("  [web page " + url + "]");
            String asset = "file:///android_asset/";
            if (url != null && url.startsWith(asset)) {
                try (InputStream in = activity.getAssets().open(url.substring(asset.length()))) {
                    String html = new String(in.readAllBytes(), "UTF-8");
                    // First drops style and script blocks with their contents (the \1
                    // backreference matches the closing tag, and (?s) spans lines), then turns
                    // every remaining tag into a line break. For example "<p>Hi<b>x</b></p>"
                    // prints "Hi" and "x".
                    for (String line : html.replaceAll("(?s)<(style|script).*?</\\1>", "").replaceAll("<[^>]+>", "\n").split("\n")) {
                        if (!line.trim().isEmpty()) {
                            System.out.println("  " + line.trim());
                        }
                    }
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(activity, group.getChildAt(i));
            }
        }
    }
}
