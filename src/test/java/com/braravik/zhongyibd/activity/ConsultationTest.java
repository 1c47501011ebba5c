/*
 * Drives the consultation list, chat, patient tags, message centre, prescription upload and push
 * routing against the server that Backend starts. Before each test a doctor is logged in and the
 * IM client's conversations are cleared. Screens are built through open, which keeps each
 * controller so that tearDown can close them newest first. follow opens whatever the application
 * recorded as started last, and assertStarted checks the next start against an expected class and
 * "id" extra. list waits for a pull-to-refresh list to reach a count that includes its header
 * rows, and pull fakes a finger drag to refresh or load more.
 */
package com.braravik.zhongyibd.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.im.ChatActivity;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.server.StubServer;
import com.braravik.zhongyibd.view.UserTagFlowLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consultations, chat, patient tags, the message centre, prescriptions and push, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    /**
     * follow and assertStarted read each next start from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.login("13800138000");
        // Clears the conversation map in place, so unread counts and messages from an earlier test
        // do not show up in this one.
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    /** The screen the app started last, brought up from the app's own intent. */
    private <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Started screens are closed after each test, so their IM listeners do not outlive it. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Added at the front, so tearDown destroys the newest screen first.
        opened.add(0, screen);
        return screen.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** The app started this screen (none when null) with this href as its "id" extra. */
    private void assertStarted(Class<?> screen, String href) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // A null expectation means nothing may have been started. Comparing names, with null on
        // both sides, covers that case and a real start with one assertion.
        assertEquals(screen == null ? null : screen.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(href, next == null ? null : next.getStringExtra("id"));
    }

    private void awaitToast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity, int count) {
        ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // Checks both that the adapter is set and the count. Counts include header rows.
        Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    /** A finger dragged over the list's pull wrapper: up (dy < 0) at its end, down at its top. */
    static void pull(ListView lv, int dy) {
        // Runs pending layout and posts first so the wrapper can handle the drag.
        shadowOf(Looper.getMainLooper()).idle();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            ((View) lv.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0,
                    action == MotionEvent.ACTION_DOWN ? Math.max(0, -dy) : Math.max(0, dy), 0));
        }
    }

    private static View row(ListView lv, int position) {
        // Builds a fresh row each time, so it reflects the adapter's current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, and the view itself counts. The first match in child order wins, or null
        // when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The current consultations: two headers, then 赵建国 and 孙丽华. */
    private ListView zixun() {
        return list(open(ZiXunActivity.class, null), 4);
    }

    private ChatActivity openChat(ListView current) {
        // Position 2 is the first consultation row after the two headers.
        current.performItemClick(row(current, 2), 2, 0);
        return follow(ChatActivity.class);
    }

    /** Opens the message centre and taps the detail of the message in this row (1 is the newest). */
    private MessageActivity detail(int position) {
        MessageActivity centre = open(MessageActivity.class, null);
        // Six rows: a header followed by five messages.
        row(list(centre, 6), position).findViewById(R.id.detail_tv).performClick();
        return centre;
    }

    @Test
    public void currentConsultationsShowUnreadAndReloadOnANewMessage() {
        MainActivity main = open(MainActivity.class, null);
        // This entry on the main screen opens the current consultations.
        main.findViewById(R.id.money_manager).performClick();
        ListView lv = list(follow(ZiXunActivity.class), 4);
        assertEquals("赵建国", text(row(lv, 2), R.id.name_tv));
        assertEquals(2, ((UserTagFlowLayout) row(lv, 2).findViewById(R.id.tag_layout)).getChildCount());
        assertEquals(View.GONE, row(lv, 2).findViewById(R.id.message_count_tv).getVisibility());

        // A text from patient_2002 belongs to 赵建国's row. Its badge becomes "1" with the text as
        // preview, while the other row's preview stays empty.
        EMClient.getInstance().chatManager().receiveTextMessage("patient_2002", "医生，我这两天睡得好多了");
        Backend.await(() -> text(row(lv, 2), R.id.message_count_tv).equals("1"));
        assertEquals("医生，我这两天睡得好多了", text(row(lv, 2), R.id.message_tv));
        assertEquals("", text(row(lv, 3), R.id.message_tv));

        // A second doctor has no consultations, so the list toasts instead of filling.
        Backend.login("13900139000");
        open(ZiXunActivity.class, null);
        awaitToast("暂无咨询");

        List<?> listeners = ReflectionHelpers.getField(EMClient.getInstance().chatManager(), "mListeners");
        int before = listeners.size();
        Robolectric.buildActivity(ZiXunActivity.class).setup().pause().stop().destroy();
        // A full create-to-destroy cycle has to leave the chat manager's listener count unchanged,
        // so the screen removes the listener it adds.
        assertEquals(before, listeners.size());
    }

    @Test
    public void longPressDeletesAConsultation() {
        ListView lv = zixun();
        // Calls the long-click listener directly for position 2. The dialog's left button
        // confirms.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_left_tv).performClick();
        awaitToast("删除成功");
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("孙丽华", text(row(lv, 2), R.id.name_tv));
        // Deleting marks the stored consultation as deleted rather than removing it.
        assertEquals("deleted", server.store.find("consultations", "id", "5003").getString("state"));
    }

    @Test
    public void requestsAreAcceptedIntoChatOrRefused() {
        // The first header row's button opens the pending requests: a header and two patients.
        row(zixun(), 1).findViewById(R.id.new_rl).performClick();
        ListView lv = list(follow(NewZiXunActivity.class), 3);
        row(lv, 1).findViewById(R.id.accept_tv).performClick();
        awaitToast("开始咨询成功");
        // Accepting starts the chat with the IM id "patient_2001" and the numeric userId "2001".
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("patient_2001", chat.getStringExtra("id"));
        assertEquals("2001", chat.getStringExtra("userId"));

        row(lv, 2).findViewById(R.id.refuse_tv).performClick();
        awaitToast("拒绝咨询成功");
        assertEquals(2, lv.getAdapter().getCount());
        // A pull down reloads, finds nothing pending and leaves only the header.
        pull(lv, 400);
        awaitToast("暂无咨询");
        assertEquals(1, lv.getAdapter().getCount());
        // The accepted patient now appears in the current list, which grows from 4 to 5 rows.
        assertEquals("王小梅", text(row(list(open(ZiXunActivity.class, null), 5), 2), R.id.name_tv));
        open(NewZiXunActivity.class, null);
        awaitToast("暂无咨询");
    }

    @Test
    public void chatSendsAndReceivesMessages() {
        ListView current = zixun();
        EMClient.getInstance().chatManager().receiveTextMessage("patient_2002", "医生您好");
        Backend.await(() -> row(current, 2).findViewById(R.id.message_count_tv).getVisibility() == View.VISIBLE);
        View chat = openChat(current).findViewById(R.id.container);
        // Opening the chat marks the conversation read, so the badge is hidden.
        assertEquals(View.GONE, row(current, 2).findViewById(R.id.message_count_tv).getVisibility());
        ListView messages = find(chat, ListView.class);
        assertEquals(1, messages.getAdapter().getCount());

        find(chat, EditText.class).setText("请继续按时服药");
        find(chat, Button.class).performClick();
        // Sending adds the message at once, while the received reply arrives asynchronously.
        assertEquals(2, messages.getAdapter().getCount());
        EMClient.getInstance().chatManager().receiveTextMessage("patient_2002", "好的，谢谢医生");
        Backend.await(() -> messages.getAdapter().getCount() == 3);
        assertEquals("请继续按时服药", ((EMMessage) messages.getAdapter().getItem(1)).getText());
        // With the chat open, the reply is read immediately, so the unread count stays at 0.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get("patient_2002").getUnreadMsgCount());
        ChatActivity recreated = (ChatActivity) opened.get(0).recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the container holds a single child, not one per creation.
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void chatActionTagsThePatient() {
        find(openChat(zixun()).findViewById(R.id.container), ImageView.class).performClick();
        SetUserTagActivity screen = follow(SetUserTagActivity.class);
        UserTagFlowLayout tags = (UserTagFlowLayout) screen.findViewById(R.id.tag_layout);
        Backend.await(() -> tags.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            // Tags 1 and 3 start out selected. Clicking 0 selects it and clicking 3 clears it,
            // leaving 0 and 1, which are stored as ["1","2"].
            assertEquals(i == 1 || i == 3, tags.getChildAt(i).isSelected());
        }
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        screen.findViewById(R.id.submit_tv).performClick();
        awaitToast("评价用户成功");
        assertTrue(screen.isFinishing());
        assertEquals("[\"1\",\"2\"]", server.store.list("patient_tags").getJSONObject(0).getString("tags"));
    }

    @Test
    public void messageCentreOpensWhatEachTypeNames() {
        open(MainActivity.class, null).findViewById(R.id.message_rl).performClick();
        ListView lv = list(follow(MessageActivity.class), 6);
        String[] titles = {"新的咨询", "开方申请", "处方审核未通过", "处方审核通过", "系统通知"};
        Class<?>[] screens = {NewZiXunActivity.class, ZhaoFangZhuaYaoActivity.class, YaoFangVerifyFailActivity.class,
                null, null};
        String[] hrefs = {null, "6001", "6002", null, null};
        for (int i = 0; i < titles.length; i++) {
            View row = row(lv, i + 1);
            assertEquals(titles[i], text(row, R.id.title_tv));
            // The approved-prescription message (index 3) hides its detail button. Clicking it,
            // like clicking the system notice, starts nothing.
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.detail_tv).getVisibility());
            row.findViewById(R.id.detail_tv).performClick();
            assertStarted(screens[i], hrefs[i]);
        }
    }

    @Test
    public void messageCentreLoadsOlderMessagesOnPullUp() {
        // Ten more notices, ids 4110 to 4119, bring this doctor to fifteen messages.
        for (int i = 10; i < 20; i++) {
            server.store.list("messages").add(new JSONObject().fluentPut("id", "41" + i).fluentPut("doctor_id", "1001")
                    .fluentPut("type", 1).fluentPut("title", "系统通知").fluentPut("message", "通知")
                    .fluentPut("create_date", "2026-11-" + i + " 09:00"));
        }
        // The first page shows ten messages plus the header (11 rows). Loading more brings all
        // fifteen (16 rows).
        ListView lv = list(open(MessageActivity.class, null), 11);
        // Moves the end of the list into view so that the upward pull loads more rather than
        // refreshing.
        lv.setSelection(10);
        pull(lv, -400);
        list((Activity) lv.getContext(), 16);
    }

    @Test
    public void uploadNeedsAPhotoThenAwaitsReview() throws Exception {
        detail(2);
        ZhaoFangZhuaYaoActivity upload = follow(ZhaoFangZhuaYaoActivity.class);
        upload.findViewById(R.id.submit_tv).performClick();
        assertEquals("请上传处方照片", ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an app for ACTION_IMAGE_CAPTURE so that the take-photo option finds a camera
        // to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.buildContentProvider(CaseRecordTest.MediaScanner.class).create(MediaStore.AUTHORITY);
        upload.findViewById(R.id.pic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chioce_photo).performClick();
        // A cancelled camera result must leave the upload without a photo.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        int toasts = ShadowToast.shownToastCount();
        upload.findViewById(R.id.submit_tv).performClick(); // nothing was shot
        // Counting toasts shows a new toast was raised, not just the earlier one still being the
        // latest.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请上传处方照片", ShadowToast.getTextOfLatestToast());

        // With this dosage option picked, the stored prescription has dosage "2".
        upload.findViewById(R.id.shuiwan_rb).performClick();
        upload.findViewById(R.id.pic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.native_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        File photo = File.createTempFile("prescription", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        upload.findViewById(R.id.submit_tv).performClick();
        awaitToast("提交成功，请等待审核");
        follow(YaoFangWaitVerifyActivity.class);
        assertTrue(upload.isFinishing());
        // The prescription for 6001 now waits for review with the chosen dosage.
        assertEquals("waiting", server.store.find("prescriptions", "href", "6001").getString("state"));
        assertEquals("2", server.store.find("prescriptions", "href", "6001").getString("dosage"));
    }

    @Test
    public void rejectedPrescriptionShowsReasonAndReuploadsApprovedOneSucceeds() {
        MessageActivity centre = detail(3);
        YaoFangVerifyFailActivity fail = follow(YaoFangVerifyFailActivity.class);
        // Waits for the rejection reason to load from the server.
        Backend.await(() -> text(fail.getWindow().getDecorView(), R.id.fail_reason_tv).equals("失败原因：处方照片不清晰，请重新拍照上传"));
        fail.findViewById(R.id.re_upload_tv).performClick();
        assertEquals("6002", follow(ZhaoFangZhuaYaoActivity.class).getIntent().getStringExtra("id"));

        YaoFangVerifyFailActivity.launch(centre, "6003");
        follow(YaoFangVerifyFailActivity.class);
        // There is no prescription 6003, so loading fails with a toast.
        awaitToast("加载失败");
        YaoFangVerifySuccessActivity.launch(centre);
        assertEquals("您的处方已审核成功！", text(follow(YaoFangVerifySuccessActivity.class).getWindow().getDecorView(), R.id.title_tv));
    }

    @Test
    public void pushOpensTheScreenItsTypeNames() {
        int[] types = {1, 2, 4, 5};
        Class<?>[] screens = {null, NewZiXunActivity.class, YaoFangVerifyFailActivity.class, ZhaoFangZhuaYaoActivity.class};
        String[] hrefs = {null, null, "6002", "6001"};
        for (int i = 0; i < types.length; i++) {
            // Builds the push extra, for example {"type":4,"href":"6002"}, which opens the
            // rejection screen with id "6002". Types 1 and 2 send an empty href.
            String extra = "{\"type\":" + types[i] + ",\"href\":\"" + (hrefs[i] == null ? "" : hrefs[i]) + "\"}";
            open(MainActivity.class, new Intent(app, MainActivity.class).putExtra(JPushInterface.EXTRA_EXTRA, extra));
            assertStarted(screens[i], hrefs[i]);
        }
        // Opening from a notification without a push extra starts no screen.
        open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from", "notification"));
        assertStarted(null, null);
    }
}
