/*
 * Covers the order manager and its four list screens: assigned, taken, accepted and done, all
 * subclasses of BaseOrderActivity. follow taps a view, checks which screen the resulting intent
 * targets and builds that screen from the same intent, so the screen receives the extras the real
 * tap sent. open reaches a list this way from an OrderManagerActivity row, stores it in list and
 * waits for an expected row count. Tests change order statuses in server.store to set up each
 * case. They then check row text and visibility, the next started screen, and the status the
 * server holds after a tap.
 */
package com.braravik.zhongyibd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order manager's four lists and the order lifecycle they drive, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    private StubServer server;
    /**
     * Holds the list screen opened last; adapter(), row(), orderId() and next() all act on it, so
     * each open() redirects them.
     */
    private BaseOrderActivity list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.login("13800138000");
    }

    /** Taps a view that opens a screen, checks which one, and starts it from the intent it sent. */
    private <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the captured intent rather than a blank one, so it sees the
        // same extras, such as an OrderBean, that the tap put in.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens a list from the order manager's row, as the doctor does, and waits for its rows. */
    private void open(Activity manager, int rowId, Class<? extends BaseOrderActivity> screen, int rows) {
        // list is assigned before the wait so that adapter() inside the wait reads the screen just
        // opened.
        list = follow(manager, rowId, screen);
        Backend.await(() -> adapter().getCount() == rows);
    }

    private void open(int rowId, Class<? extends BaseOrderActivity> screen, int rows) {
        // Each call builds a fresh order manager. A test that must stay in one manager passes its
        // own instance to the other overload.
        open(Robolectric.buildActivity(OrderManagerActivity.class).setup().get(), rowId, screen, rows);
    }

    private ListAdapter adapter() {
        return list.getAdapter();
    }

    private View row(int position) {
        // A null convertView makes each call inflate a new row bound to the current item, so a row
        // is re-read after the list changes.
        return adapter().getView(position, null, null);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String text(View parent, Object tag) {
        // Looks a view up by its tag. The countdown test passes an adapter item, so this finds the
        // view tagged with that order.
        return ((TextView) parent.findViewWithTag(tag)).getText().toString();
    }

    private String orderId(int position) {
        // The id comes from the adapter's OrderBean at that position, which reflects the list's
        // current order.
        return ((OrderBean) adapter().getItem(position)).getOrder_id();
    }

    private JSONObject order(String orderId) {
        // Returns the live stored record, so put() on it changes what the next request reports.
        return server.store.find("orders", "order_id", orderId);
    }

    private Intent next() {
        return shadowOf(list).getNextStartedActivity();
    }

    private void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void acceptingAnAssignedOrderMovesItToTheAcceptedList() {
        open(R.id.zhipai_ll, ZhipaiOrderActivity.class, 2);
        assertEquals("2026-12-16 08:00-09:00", text(row(0), R.id.time));
        assertEquals("北京市丰台区丰台北路18号", text(row(0), R.id.address2));
        // Accepting moves order 3005 from assigned to accepted, so the assigned list drops from
        // two rows to one.
        row(0).findViewById(R.id.jiedan).performClick();
        awaitToast("接单成功");
        assertEquals(1, adapter().getCount());
        assertEquals("accepted", order("3005").getString("status"));

        // Setting 3101 back to open makes the server refuse the accept as no longer valid, and the
        // row stays in the list.
        order("3101").put("status", "open");
        row(0).findViewById(R.id.jiedan).performClick();
        awaitToast("该订单已失效");
        assertEquals(1, adapter().getCount());

        // The accepted list now has two rows, with 3005 first.
        open(R.id.yijie_ll, YijieOrderActivity.class, 2);
        assertEquals("3005", orderId(0));
    }

    @Test
    public void takenOrdersShowTheirStateAndDetailOpensAcceptedList() {
        open(R.id.jiedan_ll, JiedanOrderActivity.class, 4);
        String[] doing = {"等待用户确认", "接单失败"};
        // The first two taken rows show their pending or failed text and hide the detail button.
        // The third row shows the done marker instead.
        for (int i = 0; i < 2; i++) {
            assertEquals(doing[i], text(row(i), R.id.doing));
            assertEquals(View.GONE, row(i).findViewById(R.id.detail).getVisibility());
        }
        View taken = row(2);
        assertEquals(View.VISIBLE, taken.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, taken.findViewById(R.id.doing).getVisibility());
        taken.findViewById(R.id.detail).performClick();
        assertEquals(YijieOrderActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void acceptedOrderShowsPatientAndCallDialsThem() {
        open(R.id.yijie_ll, YijieOrderActivity.class, 1);
        View row = row(0);
        assertEquals("孙丽华", text(row, R.id.username));
        assertEquals("13700137003", text(row, R.id.phone));
        assertEquals("开始诊疗", text(row, R.id.zhenliao));
        // Tapping call starts an ACTION_CALL intent whose data is tel: followed by the patient's
        // number.
        row.findViewById(R.id.call).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700137003", call.getDataString());
    }

    @Test
    public void startingTreatmentCountsDownAndOpensTheCaseWizard() {
        open(R.id.yijie_ll, YijieOrderActivity.class, 1);
        // Starting treatment sets 3104 to treating, opens Step1Activity with that order as its
        // OrderBean extra and relabels the button.
        row(0).findViewById(R.id.zhenliao).performClick();
        awaitToast("开始诊疗");
        assertEquals("treating", order("3104").getString("status"));
        Intent wizard = next();
        assertEquals(Step1Activity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("3104", ((OrderBean) wizard.getSerializableExtra("OrderBean")).getOrder_id());
        assertEquals("诊疗进行中", text(row(0), R.id.zhenliao));
        // listview wraps the real ListView, and findViewWithTag has to search the inner one
        // returned by getRefreshableView.
        ListView rows = list.listview.getRefreshableView();
        // The countdown starts at 00:45:00. Five seconds of looper time followed by a rebind must
        // show 00:44:55, that is 45 minutes minus 5 seconds.
        Backend.await(() -> "00:45:00".equals(text(rows, adapter().getItem(0))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((BaseAdapter) adapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:44:55", text(rows, adapter().getItem(0)));
    }

    @Test
    public void endingTreatmentMakesTheOrderDone() {
        // The treatment start is set fifty minutes back, 50 × 60000 = 3,000,000 ms before now, so
        // the row opens on its end-treatment button.
        order("3104").fluentPut("status", "treating").put("treatment_start", System.currentTimeMillis() - 50 * 60000);
        open(R.id.yijie_ll, YijieOrderActivity.class, 1);
        assertEquals("结束诊疗", text(row(0), R.id.zhenliao));
        row(0).findViewById(R.id.zhenliao).performClick();
        awaitToast("诊疗已结束");
        assertEquals(0, adapter().getCount());
        assertEquals("done", order("3104").getString("status"));
        // done_date must be today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order("3104").getString("done_date"));
    }

    @Test
    public void doneOrdersOpenTheCaseRecordOrTheWizard() {
        // 3104 is marked done with an empty case object. Row 0 then has a case and opens the case
        // detail with the bingli_2 icon, while row 1 has none and opens the Step1Activity wizard
        // with bingli_1.
        order("3104").fluentPut("status", "done").put("case", new JSONObject());
        open(R.id.done_ll, DoneOrderActivity.class, 2);
        View withCase = row(0);
        assertEquals("孙丽华", text(withCase, R.id.username));
        assertEquals("艾灸", text(withCase, R.id.service));
        assertEquals("220", text(withCase, R.id.price));
        assertEquals("15", text(withCase, R.id.jiangli));
        int[] icons = {R.mipmap.bingli_2, R.mipmap.bingli_1};
        Class<?>[] screens = {BingliDetailActivity.class, Step1Activity.class};
        for (int i = 0; i < 2; i++) {
            ImageView note = row(i).findViewById(R.id.note);
            assertEquals(icons[i], shadowOf(note.getDrawable()).getCreatedFromResId());
            note.performClick();
            Intent opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(orderId(i), ((OrderBean) opened.getSerializableExtra("OrderBean")).getOrder_id());
        }
    }

    @Test
    public void orderTakenOnHomeAppearsAsTakenAndAccepted() {
        // The home screen is built directly so its first pool order can be accepted there before
        // the manager is opened from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> main.getAdapter().getCount() == 3);
        View home = main.getAdapter().getView(0, null, null);
        String taken = ((OrderBean) home.findViewById(R.id.jiedan).getTag()).getOrder_id();
        home.findViewById(R.id.jiedan).performClick();
        awaitToast("接单成功");

        Activity manager = follow(main, R.id.order_manager, OrderManagerActivity.class);
        // Both lists are opened from one manager instance. The taken list grows to five rows and
        // the accepted list to two, each led by the order just taken.
        open(manager, R.id.jiedan_ll, JiedanOrderActivity.class, 5);
        assertEquals(taken, orderId(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.done).getVisibility());
        open(manager, R.id.yijie_ll, YijieOrderActivity.class, 2);
        assertEquals(taken, orderId(0));
        assertEquals("开始诊疗", text(row(0), R.id.zhenliao));
    }

    @Test
    public void pullUpAtTheEndLoadsTheNextPage() {
        for (int i = 1; i <= 10; i++) {
            // clone() returns Object, hence the cast. The ten copies of 3005, numbered 3005-1 to
            // 3005-10, give twelve assigned orders, of which the first page shows ten.
            server.store.list("orders").add(((JSONObject) order("3005").clone()).fluentPut("order_id", "3005-" + i));
        }
        open(R.id.zhipai_ll, ZhipaiOrderActivity.class, 10);
        ListView rows = list.listview.getRefreshableView();
        // The list is scrolled to its last row before the pull, so the pull happens at the end of
        // the list. The remaining two orders are expected to load after it.
        rows.setSelection(rows.getCount() - 1);
        ConsultationTest.pull(rows, -300);
        Backend.await(() -> adapter().getCount() == 12);
    }

    @Test
    public void emptyListSaysNoData() {
        // Logging in again as a second number leaves the assigned list with no rows, which must
        // raise the no-data toast.
        Backend.login("13900139000");
        open(R.id.zhipai_ll, ZhipaiOrderActivity.class, 0);
        awaitToast("暂无数据");
    }
}
