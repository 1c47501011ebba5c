/*
 * Exercises MainActivity, the home screen, for a doctor made logged in by Backend.start and
 * Backend.login before each test. Each test opens the screen, then uses Backend.await until
 * server-fed content appears, such as the dashboard text or the rows of the order pool. Tests then
 * edit records in server.store directly to mimic changes made elsewhere, for example an order
 * taken by someone else, a new balance or a newer app version, and check how the screen reacts.
 * Helpers map a row to its live stored record through the OrderBean tagged on its accept button.
 * Other helpers find a shown UpdateDialog and read the activity's private soundPool by reflection.
 */
package com.braravik.zhongyibd.activity;

import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.dialog.UpdateDialog;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.server.StubServer;
import com.braravik.zhongyibd.util.AppSetting;
import com.braravik.zhongyibd.view.HomeProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a logged-in doctor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store inside this server holds the JSON records that tests edit in place to change what
     * later requests return.
     */
    private StubServer server;
    /**
     * Set by open() on every call, so after a second open the other helpers act on the newer
     * instance unless a test assigns it back.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.login("13800138000");
    }

    private MainActivity open() {
        // setup() creates, starts and resumes the activity, which begins its server requests;
        // callers then wait for their results.
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Looks the id up in main's decor view, so only the latest opened instance is searched.
        return text(main.getWindow().getDecorView(), id);
    }

    private void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitRows(int count) {
        // The row count is polled because the pool is filled from a server reply and changes again
        // after refreshes and accepts.
        Backend.await(() -> main.getAdapter().getCount() == count);
    }

    private View row(int position) {
        // Passing a null convertView makes the adapter inflate a new row every call, so a returned
        // view keeps the item it was bound to. Re-read a row after the list changes.
        return main.getAdapter().getView(position, null, null);
    }

    private JSONObject order(View row) {
        // The accept button's tag is the row's OrderBean. Its order id finds the live record in
        // the store, so put() on the result changes what the server reports next.
        OrderBean order = (OrderBean) row.findViewById(R.id.jiedan).getTag();
        return server.store.find("orders", "order_id", order.getOrder_id());
    }

    private UpdateDialog updateDialog() {
        // Returns the first shown UpdateDialog, or null when none is shown, which lets a test
        // assert that no update was offered.
        return (UpdateDialog) ShadowDialog.getShownDialogs().stream().filter(UpdateDialog.class::isInstance)
                .findFirst().orElse(null);
    }

    private boolean played(int raw) {
        SoundPool pool = ReflectionHelpers.getField(main, "soundPool");
        // A pool the activity never created counts as no sound played.
        if (pool == null) {
            return false;
        }
        // The raw resource is marked as loaded before the test asks whether it was played.
        shadowOf(pool).notifyResourceLoaded(raw, true);
        return shadowOf(pool).wasResourcePlayed(raw);
    }

    private String next() {
        // getNextStartedActivity takes the intent off the queue, so each call yields the next
        // screen the activity started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void startShowsTheDoctorsRecordAndNoUpdateWhenCurrent() {
        open();
        // The doctor's name is awaited because the dashboard comes from a server reply; the
        // remaining dashboard fields are read right after without waiting.
        Backend.await(() -> text(R.id.name_tv).equals("张仲和 主任医师"));
        assertEquals("￥1280.50", text(R.id.money_tv));
        // The date field is expected to show today's date in yyyy-MM-dd form, taken from the
        // device clock rather than from the server.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.date_tv));
        assertEquals("3", text(R.id.level_tv));
        assertEquals(62, ((HomeProgressView) main.findViewById(R.id.progress_bar)).getProgress());
        assertTrue(main.findViewById(R.id.message_count_tv).isShown());
        assertEquals("1", text(R.id.message_count_tv));
        awaitRows(3);
        // Checked only after the rows have arrived, so the absence of the dialog is not merely a
        // version reply that has not arrived yet.
        assertNull(updateDialog());
    }

    @Test
    public void poolListsOpenOrdersNearestFirstAndPullRefreshes() {
        open();
        awaitRows(3);
        View first = row(0);
        int[] ids = {R.id.time, R.id.type, R.id.address, R.id.address2, R.id.service, R.id.price, R.id.jiangli,
                R.id.distance};
        String[] texts = {"2026-12-14   14:00-15:00", "急诊订单", "北京市东城区", "北京市西城区金融大街15号", "推拿", "300",
                "50元", "4.3km"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(first, ids[i]));
        }

        // The first order is marked accepted in the store before refreshing, so the refreshed pool
        // is expected to drop it and go from three rows to two.
        order(first).put("status", "accepted");
        View list = main.findViewById(R.id.listview);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down, move, then up at y = 400 form a 400-pixel downward drag on the list, the pull
            // gesture that reloads the pool.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_UP ? 400 : 0, 0));
        }
        awaitRows(2);
    }

    @Test
    public void acceptingAnOrderAssignsItAndReloadsDashboard() {
        open();
        awaitRows(3);
        // The balance is raised before accepting so the test can see that a successful accept
        // reloads the dashboard.
        server.store.find("doctors", "uid", "1001").put("money", "1480.50");
        View first = row(0);
        first.findViewById(R.id.jiedan).performClick();
        awaitToast("接单成功");
        assertEquals(2, main.getAdapter().getCount());
        // The old row view still carries its OrderBean, so it still finds the accepted record,
        // which now names doctor 1001.
        assertEquals("1001", order(first).getString("doctor_id"));
        Backend.await(() -> text(R.id.money_tv).equals("￥1480.50"));

        View taken = row(0);
        // The next order is marked accepted behind the screen's back. The server then refuses it
        // as already taken, and the count stays at two.
        order(taken).put("status", "accepted");
        taken.findViewById(R.id.jiedan).performClick();
        awaitToast("该订单已被抢");
        assertEquals(2, main.getAdapter().getCount());
    }

    @Test
    public void orderSwitchStopsAndStartsTakingOrders() {
        // The first instance is kept because open() later builds a second one to check persistence
        // and overwrites main.
        MainActivity home = open();
        awaitRows(3);
        click(R.id.setting);
        click(R.id.setting_order);
        awaitToast("停止接单成功");
        // Stopping empties the pool list and plays the stop sound.
        assertEquals(0, main.getAdapter().getCount());
        assertTrue(played(R.raw.stop));
        // A freshly built instance shows the order switch selected, so the stopped state outlives
        // the activity that set it.
        assertTrue(open().findViewById(R.id.setting_order).isSelected());

        // Pointing main back at the first instance makes click() and played() act on the screen
        // that was stopped.
        main = home;
        click(R.id.setting_order);
        assertTrue(played(R.raw.start));
        awaitRows(3);
    }

    @Test
    public void voiceSwitchPersistsAndSilencesSounds() {
        open();
        // Voice is switched off first, so stopping afterwards must not play the stop sound, and a
        // new instance still shows the voice switch selected.
        click(R.id.setting_voice);
        click(R.id.setting_order);
        awaitToast("停止接单成功");
        assertFalse(played(R.raw.stop));
        assertTrue(open().findViewById(R.id.setting_voice).isSelected());
    }

    @Test
    public void newerStoredVersionShowsForcedUpdateDialog() {
        // fluentPut returns the same JSONObject, so the version bump and the forced-update flag
        // chain onto one stored record.
        server.store.root.getJSONObject("version").fluentPut("version", "2.0").put("force_update", "1");
        open();
        Backend.await(() -> updateDialog() != null);
        UpdateDialog dialog = updateDialog();
        View box = dialog.getWindow().getDecorView();
        assertEquals("发现新版本", text(box, R.id.dialog_update_title_tv));
        assertEquals("修复已知问题，优化接单体验", text(box, R.id.dialog_update_desc_tv));
        // A forced update cannot be dismissed, and after its download button is used the dialog is
        // still expected to be showing.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_update_right_tv).performClick();
        assertEquals(server.store.root.getJSONObject("version").getString("url"),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void profileMenuOpensItsScreensAndLogsOut() {
        open();
        int[] ids = {R.id.gerenziliao_btn, R.id.gongzuoshezhi_btn, R.id.showruguanli_btn, R.id.binglifenxiang_btn,
                R.id.xitongshezhi_btn, R.id.logout_btn};
        Class<?>[] screens = {CompletionInfoActivity.class, ChuzhenSettingActivity.class, MoneyManagerActivity.class,
                BingLiActivity.class, SettingActivity.class, LoginAnimActivity.class};
        // The menu is reopened for every item by tapping the head image. Each item's click must
        // start the screen at the same index in the parallel arrays. Logout comes last, so the
        // logged-out and finishing checks follow the loop.
        for (int i = 0; i < ids.length; i++) {
            click(R.id.headImg);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
        assertFalse(AppSetting.getInstance().isLogin());
        assertTrue(main.isFinishing());
    }

    @Test
    public void doubleBackPressExits() {
        // The first back press only shows the press-again toast; the second, on the same instance,
        // finishes it.
        open().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredTokenReturnsToLoginStart() {
        open();
        awaitRows(3);
        // Replacing the saved token makes the next accept request carry a token the server
        // rejects. The screen then clears the login, shows the expired-login toast and restarts
        // from LoginAnimActivity.
        AppSetting.getInstance().getUserbean().setToken("expired");
        row(0).findViewById(R.id.jiedan).performClick();
        Backend.await(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSetting.getInstance().isLogin());
        assertEquals(LoginAnimActivity.class.getName(), next());
    }
}
