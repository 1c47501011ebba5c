/*
 * Drives the doctor-side screens under Robolectric against one StubServer that Backend refills
 * with a fresh store before each test, with the doctor whose phone is 13800138000 logged in so
 * requests carry a token the server knows. Each test builds an activity, then waits with
 * Backend.await, which idles the main looper until replies from the network threads have been
 * handled. The test then checks the views and the server's stored JSON (the doctor record,
 * bd_doctors, orders). Helpers tap items, drag with three-event touch sequences and pick a gallery
 * photo through GetPicActivity. Uploaded photos are checked by downloading the stored URL and
 * comparing bytes.
 */
package com.braravik.zhongyibd.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.DoctorBean;
import com.braravik.zhongyibd.dialog.UpdateDialog;
import com.braravik.zhongyibd.fragment.DoctorListFragment;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.server.StubServer;
import com.github.mikephil.charting.data.LineData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, settings, income, card and doctor-management screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileScreensTest {

    /**
     * Backend keeps one StubServer across tests and only refills its store, so tests arrange data
     * by editing server.store directly before opening a screen.
     */
    private StubServer server;
    /**
     * The doctor record as found in the store; the assertions after a save read it again, so the
     * server's writes are expected to land in this same object.
     */
    private JSONObject doctor;

    @Before
    public void setUp() throws Exception {
        // Must run before login: start clears the store's tokens and reloads its data, so a token
        // issued earlier would no longer be known.
        server = Backend.start();
        doctor = Backend.login("13800138000");
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so views are laid out and the
     * screen's first requests have been sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Polls because screens fill their text only after a server reply is handled on the main
     * looper.
     */
    private static void awaitText(View parent, int id, String text) {
        Backend.await(() -> text.equals(text(parent, id)));
    }

    private static void awaitToast(String text) {
        // Only the most recent toast is compared, so a later toast hides an earlier one with the
        // wanted text.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two launches
     * must be read in the order they happened.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean selected(AdapterView<?> grid, int position) {
        // Asks the adapter for a fresh item view instead of the on-screen child, so the selection
        // reflects adapter state without waiting for a relayout.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv).isSelected();
    }

    private static void clickItem(AdapterView<?> grid, int position) {
        // Uses the child at the same index as the position, which holds only while the grid shows
        // its first item at the top.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    /** Picks a photo for the image slot from the gallery through GetPicActivity; the file it hands back. */
    private static File pickPhoto(Activity form, int slot) throws Exception {
        form.findViewById(slot).performClick();
        // The slot starts GetPicActivity for a result; this intent is kept so the result can be
        // delivered back under the same request.
        Intent getPic = shadowOf(form).getNextStartedActivityForResult().intent;
        GetPicActivity sheet = Robolectric.buildActivity(GetPicActivity.class, getPic).setup().get();
        // The select option starts a gallery request; its answer below is a uri to an 8x8 JPEG
        // written to a temp file.
        sheet.findViewById(R.id.activity_getpic_select_tv).performClick();
        File picked = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent result = shadowOf(sheet).getResultIntent();
        // The form gets GetPicActivity's result, whose IMAGE_PATH extra is the file handed back
        // and later compared with the upload.
        shadowOf(form).receiveResult(getPic, shadowOf(sheet).getResultCode(), result);
        return new File(result.getStringExtra(GetPicActivity.IMAGE_PATH));
    }

    private static byte[] download(String url) throws Exception {
        // Fetches the stored URL over HTTP on the test thread, outside the looper, to compare the
        // uploaded bytes with the picked file.
        return new URL(url).openStream().readAllBytes();
    }

    /** A finger put on the view at (x, y) and moved by (dx, dy) before it is lifted. */
    private static void drag(View view, int x, int y, int dx, int dy) {
        drag(view, x, y, dx, dy, MotionEvent.ACTION_UP);
    }

    /** The same drag, ending in the given action: lifted, or cancelled when a parent takes it over. */
    private static void drag(View view, int x, int y, int dx, int dy, int end) {
        // Coordinates are on screen: the view's screen position plus the offsets. With x 5 and dx
        // 20, DOWN lands at left + 5 and both MOVE and the end action at left + 25.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, end};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], at[0] + x + (i > 0 ? dx : 0),
                    at[1] + y + (i > 0 ? dy : 0), 0));
        }
    }

    @Test
    public void profileLoadsEditsAndSavesWithPhotosThenDashboardReloads() throws Exception {
        // Set before the screen opens so the profile loads with the female radio button checked.
        doctor.put("gender", "2");
        MainActivity main = open(MainActivity.class, null);
        CompletionInfoActivity form = open(CompletionInfoActivity.class, null);
        AdapterView<?> skills = form.findViewById(R.id.gridview);
        AdapterView<?> coops = form.findViewById(R.id.hezuogridview);
        // Five skill and three cooperation options must be present before selections can be read.
        Backend.await(() -> skills.getCount() == 5 && coops.getCount() == 3);
        View screen = form.getWindow().getDecorView();
        assertEquals("张仲和", text(screen, R.id.name));
        assertEquals("13800138000", text(screen, R.id.phone_tv));
        assertEquals("北京中医医院", text(screen, R.id.yiyuan));
        assertTrue(((RadioButton) form.findViewById(R.id.gender_nv)).isChecked());
        // Skill position 1 and cooperation position 0 come preselected from the stored record;
        // skill position 2 does not.
        assertTrue(selected(skills, 1) && !selected(skills, 2) && selected(coops, 0));

        ((EditText) form.findViewById(R.id.name)).setText("");
        // An empty name must stop the save with a toast and keep the form open.
        form.findViewById(R.id.ok).performClick();
        awaitToast("请输入姓名");
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.name)).setText("张仲和二");
        ((EditText) form.findViewById(R.id.yiyuan)).setText("广安门医院");
        // Stored ids are position + 1: clicking position 2 adds "3" to the already stored "1" and
        // "2", giving ["1","2","3"], while cooperation stays ["1"].
        clickItem(skills, 2);
        File photo = pickPhoto(form, R.id.icard);
        form.findViewById(R.id.ok).performClick();
        Backend.await(form::isFinishing);
        // Gender is still "2" because the radio loaded from the record was not changed.
        assertEquals("广安门医院 2 [\"1\",\"2\",\"3\"] [\"1\"]", doctor.getString("hospital") + " "
                + doctor.getString("gender") + " " + doctor.getString("good_skills") + " " + doctor.getString("cooperation"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(doctor.getString("identity")));
        // The dashboard opened before the form reloads once the form finishes and shows the new
        // name with the stored title.
        awaitText(main.getWindow().getDecorView(), R.id.name_tv, "张仲和二 主任医师");
    }

    @Test
    public void visitSettingsSendSliderLabelsAndCheckedBoxes() {
        ChuzhenSettingActivity settings = open(ChuzhenSettingActivity.class, null);
        View time = settings.findViewById(R.id.time);
        View distance = settings.findViewById(R.id.distance);
        // Drags near the top edge (y 2) and the bottom edge (height - 2) grab different thumbs;
        // moves are sevenths of the width for time and sixths for distance. This first drag ends
        // in ACTION_CANCEL.
        drag(time, 5, 2, time.getWidth() / 7 + 2, 0, MotionEvent.ACTION_CANCEL);
        drag(time, 5, 2, time.getWidth() / 7, 0);
        drag(time, 5, time.getHeight() - 2, -time.getWidth() / 7, 0);
        drag(distance, 5, distance.getHeight() - 2, distance.getWidth() / 6 * 3 + 2, 0);
        time.requestLayout(); // a relayout measures the sliders again
        distance.requestLayout();
        // Runs the queued layout pass so the next drag meets the re-measured sliders.
        shadowOf(Looper.getMainLooper()).idle();
        drag(distance, 5, distance.getHeight() - 2, distance.getWidth() / 6, 0);
        // chuzhen1 is expected to yield visit_way "1", and service2 with service4 good_project
        // "2,4".
        for (int id : new int[]{R.id.chuzhen1, R.id.service2, R.id.service4}) {
            ((CheckBox) settings.findViewById(id)).setChecked(true);
        }
        settings.findViewById(R.id.save).performClick();
        Backend.await(settings::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Compared as parsed objects, so the key order in the stored JSON does not matter.
        assertEquals(JSONObject.parseObject("{\"first\":\"12:00\",\"end\":\"18:00\",\"to_home\":\"0km\","
                + "\"to_hospital\":\"10km\",\"visit_way\":\"1\",\"good_project\":\"2,4\"}"), doctor.getJSONObject("home"));
    }

    private static JSONObject doneOrder(Calendar day, String amount) {
        // %tF formats the Calendar as yyyy-MM-dd, the done_date form; every order carries a reward
        // of 10.
        return new JSONObject().fluentPut("doctor_id", "1001").fluentPut("status", "done").fluentPut("amount", amount)
                .fluentPut("reward", "10").fluentPut("done_date", String.format("%tF", day));
    }

    @Test
    public void incomeShowsTheChosenMonthFromDoneOrders() {
        Calendar now = Calendar.getInstance();
        Calendar other = (Calendar) now.clone();
        // The 1st of the previous month, or of February when now is January, so the other month
        // stays in the same year and differs from now.
        other.set(Calendar.DAY_OF_MONTH, 1);
        other.add(Calendar.MONTH, now.get(Calendar.MONTH) == 0 ? 1 : -1);
        JSONArray orders = server.store.list("orders");
        // Drops the orders already stored for doctor_id 1001 so the totals come only from the four
        // added here.
        orders.removeIf(o -> "1001".equals(((JSONObject) o).getString("doctor_id")));
        orders.add(doneOrder(now, "100"));
        orders.add(doneOrder(now, "50.5"));
        orders.add(doneOrder(other, "200"));
        orders.add(doneOrder(now, "300").fluentPut("status", "assigned"));

        MoneyManagerActivity money = open(MoneyManagerActivity.class, null);
        View screen = money.getWindow().getDecorView();
        // Amount plus reward over this month's done orders: 100 + 10 + 50.5 + 10 = 170.50; the
        // assigned 300 is left out.
        awaitText(screen, R.id.sub0, "￥170.50");
        // This month's 170.50 plus the other month's 200 + 10.
        assertEquals("￥380.50", text(screen, R.id.sub1));
        assertEquals("75%", text(screen, R.id.sub2));
        LineData chart = ReflectionHelpers.getField(money.findViewById(R.id.chart), "mData");
        // One x value per day of the current month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), chart.getXVals().size());
        // Both of today's orders sum into the entry at index day - 1.
        assertEquals(170.5f, chart.getDataSets().get(0).getYVals().get(now.get(Calendar.DAY_OF_MONTH) - 1).getVal(), 0);

        AdapterView<?> gallery = money.findViewById(R.id.gallery);
        // The gallery position is the 0-based Calendar month; its single done order shows as 200 +
        // 10.
        gallery.performItemClick(null, other.get(Calendar.MONTH), 0);
        awaitText(screen, R.id.sub0, "￥210.00");
    }

    @Test
    public void updateCheckShowsMessageWhenCurrentAndDialogForNewerVersion() {
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.update_ll).performClick();
        // The store's version is not newer than the app's, so only a toast appears.
        awaitToast("已是最新版本");

        // fluentPut returns the same stored object, so the next check sees version 1.1 and the url
        // is read from it.
        JSONObject version = server.store.root.getJSONObject("version").fluentPut("version", "1.1");
        settings.findViewById(R.id.update_ll).performClick();
        Backend.await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(dialog.getWindow().getDecorView(), R.id.dialog_update_title_tv));
        dialog.findViewById(R.id.dialog_update_right_tv).performClick();
        // The dialog's right button starts an activity whose data is the version's url.
        assertEquals(version.getString("url"), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    private static ListView list(DoctorListFragment page) {
        // Counts, scrolling and clicks go to the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    private static DoctorBean doctorOf(Intent intent) {
        return (DoctorBean) intent.getSerializableExtra("DoctorBean");
    }

    @Test
    public void doctorListsPageSearchAndOpenDetailsAndProfile() {
        // Nine signed doctors of bd_uid 1001 with create dates 2026-01-01 to 2026-01-09, to fill
        // more than the first page.
        for (int i = 0; i < 9; i++) {
            server.store.list("bd_doctors").add(new JSONObject().fluentPut("id", "510" + i).fluentPut("bd_uid", "1001")
                    .fluentPut("full_name", "医生" + i).fluentPut("signed", true).fluentPut("create_date", "2026-01-0" + (i + 1)));
        }
        // Gives doctor 5001 all three photo fields, so the detail screen later finds each photo
        // set.
        JSONObject wang = server.store.find("bd_doctors", "id", "5001");
        for (String photo : new String[]{"identity", "education_bg", "employee_card"}) {
            wang.put(photo, "http://127.0.0.1/files/" + photo + ".jpg");
        }
        DoctorManagerActivty manager = open(DoctorManagerActivty.class, null);
        DoctorListFragment signed = ReflectionHelpers.getField(manager, "doneDoctor");
        ListView rows = list(signed);
        Backend.await(() -> rows.getCount() == 11);
        // The last row must be on screen before a pull-up asks for the next page.
        rows.setSelection(10);
        Backend.await(() -> rows.getLastVisiblePosition() == 10);
        JSONObject undated = new JSONObject().fluentPut("id", "5199").fluentPut("bd_uid", "1001").fluentPut("signed", true);
        server.store.list("bd_doctors").add(undated); // the server fails on it
        // Drags the wrapper 400 px upward from y 500; with the failing record stored, the load
        // ends in the "无更多医生" toast.
        drag((View) rows.getParent(), 10, 500, 0, -400);
        awaitToast("无更多医生");
        server.store.list("bd_doctors").remove(undated);
        // The same pull after removal loads one more row, making 12.
        drag((View) rows.getParent(), 10, 500, 0, -400);
        Backend.await(() -> rows.getCount() == 12);
        rows.performItemClick(null, 1, 0);
        assertEquals("5002", doctorOf(next(manager, DoctorDetailActivity.class)).getId());

        ((EditText) manager.findViewById(R.id.et)).setText("王");
        // Done 20 times, unlike the single relayout in the slider test.
        for (int i = 0; i < 20; i++) { // the keyboard comes and goes: each resize measures the switch again
            manager.findViewById(R.id.slideswitch).requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.findViewById(R.id.search).performClick();
        ListView results = signed.getView().findViewById(R.id.searchlist);
        Backend.await(() -> results.getChildCount() == 1);
        // The row's complete_tv opens the profile form and the row itself the details; next()
        // reads the two launches in that order.
        results.getChildAt(0).findViewById(R.id.complete_tv).performClick();
        assertEquals("5001", doctorOf(next(manager, CompletionInfoActivity.class)).getId());
        results.performItemClick(results.getChildAt(0), 0, 0);
        // The launch intent read from the queue builds the detail screen, so it gets the same
        // DoctorBean extra.
        DoctorDetailActivity detail = open(DoctorDetailActivity.class, next(manager, DoctorDetailActivity.class));
        View screen = detail.getWindow().getDecorView();
        awaitText(screen, R.id.name_tv, "王建华");
        assertEquals("100%", text(screen, R.id.wanzhengdu));
        assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progress)).getProgress());
        assertTrue(detail.findViewById(R.id.icard).isSelected() && detail.findViewById(R.id.kuaisu).isSelected());
        assertEquals("擅长技能：[针灸, 艾灸]", text(screen, R.id.jineng));
        assertEquals("合作方式：上门出诊,医院坐诊", text(screen, R.id.hezuo));
    }

    @Test
    public void addedDoctorWithPhotosAppearsInTheUnsignedList() throws Exception {
        AddInfoActivity form = open(AddInfoActivity.class, null);
        AdapterView<?> skills = form.findViewById(R.id.gridview);
        AdapterView<?> coops = form.findViewById(R.id.hezuogridview);
        Backend.await(() -> skills.getCount() == 5 && coops.getCount() == 3);
        ((EditText) form.findViewById(R.id.name)).setText("赵敏");
        // A name alone is not enough: the missing phone stops the save with a toast.
        form.findViewById(R.id.ok).performClick();
        awaitToast("请输入手机号");
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.phone)).setText("13600136009");
        ((RadioButton) form.findViewById(R.id.gender_nv)).setChecked(true);
        // With ids at position + 1, skill position 4 and cooperation position 2 are saved as "5"
        // and "3".
        clickItem(skills, 4);
        clickItem(coops, 2);
        File card = pickPhoto(form, R.id.gongzuo);
        form.findViewById(R.id.ok).performClick();
        Backend.await(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Found by the phone typed in, since the form sets no id.
        JSONObject added = server.store.find("bd_doctors", "phone", "13600136009");
        assertEquals("2 [\"5\"] [\"3\"]", added.getString("gender") + " " + added.getString("good_skills") + " "
                + added.getString("cooperation"));
        assertArrayEquals(Files.readAllBytes(card.toPath()), download(added.getString("employee_card")));

        DoctorManagerActivty manager = open(DoctorManagerActivty.class, null);
        ListView unsigned = list(ReflectionHelpers.getField(manager, "undoDoctor"));
        // Three unsigned rows, with the new doctor second.
        Backend.await(() -> unsigned.getCount() == 3);
        assertEquals("赵敏", ((DoctorBean) unsigned.getItemAtPosition(1)).getName());
    }

    @Test
    public void cardShowsNameTitleAndQrCodeOfTheDoctor() throws Exception {
        QuickActivity card = open(QuickActivity.class, null);
        View screen = card.getWindow().getDecorView();
        awaitText(screen, R.id.name_tv, "张仲和");
        assertEquals("主任医师", text(screen, R.id.position_tv));
        Backend.await(() -> ((ImageView) card.findViewById(R.id.qrcode)).getDrawable() != null);
        // Universal Image Loader keys its memory cache as the image uri, then "_" and the size, so
        // cutting at the last "_" gives the QR image's URL.
        String key = ImageLoader.getInstance().getMemoryCache().keys().stream()
                .filter(k -> k.contains("/files/qrcode")).findFirst().get();
        BufferedImage qr = ImageIO.read(new URL(key.substring(0, key.lastIndexOf('_'))));
        // ARGB pixels in row order, as RGBLuminanceSource expects.
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        // The UTF-8 hint lets the Chinese name decode correctly.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
        assertEquals("MECARD:N:张仲和;TEL:13800138000;NOTE:主任医师;;", text);
    }
}
