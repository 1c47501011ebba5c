/*
 * Walks the inquiry wizard, photo picking, voice notes, case view, case list and case form end to
 * end. The tests keep a stack of opened activities, and every helper reads and clicks on its last
 * entry. setUp starts the server, logs a doctor in, puts order 3004 on doctor 1001 as treating and
 * registers a provider at the media store authority. It also makes each media player report a
 * one-second clip and log its source. Screens are launched from a bare host activity, then
 * followed with open. getPic acts out the camera or gallery round trip and the optional crop. Each
 * test ends by comparing what the screens show with what the server's store holds.
 */
package com.braravik.zhongyibd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.bean.WenZhenBean;
import com.braravik.zhongyibd.server.Backend;
import com.braravik.zhongyibd.server.StubServer;
import com.braravik.zhongyibd.util.DirUtil;
import com.braravik.zhongyibd.util.IntentUtil;
import com.braravik.zhongyibd.view.RecordLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inquiry wizard, photos, voice notes, case view, case list and case form against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecordTest {

    /**
     * Lets tests seed and read the server's store directly, bypassing the screens.
     */
    private StubServer server;
    /** The screens opened so far, the current one last. */
    private final List<Activity> screens = new ArrayList<>();
    /** What the media players were asked to play. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.login("13800138000");
        // Seeds order 3004 with doctor_id 1001 and status treating before any screen loads it.
        // fluentPut returns the object, so the put can be chained on.
        server.store.find("orders", "order_id", "3004").fluentPut("doctor_id", "1001").put("status", "treating");
        // Registers MediaScanner at MediaStore.AUTHORITY so that calls made to that authority
        // reach it.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
        // Sources are logged in the order they are asked for, so a later two-second idle lets any
        // clip play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** The media scanner the camera intent asks to index the photo file: it keeps the file's URI. */
    public static class MediaScanner extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider was created successfully.
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    private Activity screen() {
        // Throws when nothing has been opened yet, so every test first calls host or pushes a
        // screen itself.
        return screens.get(screens.size() - 1);
    }

    /** Opens the screen the current one started, as the system would. */
    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once.
        Intent intent = shadowOf(screen()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the intent that was actually started, so the extras reach the new screen.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(next);
        return next;
    }

    private Activity host() {
        // A bare Activity serves as the caller, because the screens' launch helpers need an
        // activity to start from.
        screens.add(Robolectric.buildActivity(Activity.class).setup().get());
        return screen();
    }

    private OrderBean order(String id) {
        OrderBean order = new OrderBean();
        order.setOrder_id(id);
        return order;
    }

    /** Checks the box or radio button and returns its label, the answer a step stores. */
    private String check(int id) {
        CompoundButton box = screen().findViewById(id);
        box.setChecked(true);
        return box.getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) screen().findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** Taps the cell of a list or grid row as its adapter builds it. */
    private void tap(AdapterView<?> list, int position, int id) {
        // getView with a null convertView builds a fresh row that is not attached to the list. The
        // click reaches the listeners the adapter set on that cell.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    private void startWizard() {
        Step1Activity.luanchStep1Activity(host(), order("3004"));
        open(Step1Activity.class);
        // Order 3004 is handed over by the launch helper, and the patient name is typed on step 1.
        type(R.id.name, "周志强");
    }

    private static File photo(File file) throws Exception {
        // An 8x8 black JPEG, enough to give the file a non-zero length.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void awaitShown(ImageView view, String uri) {
        // Waits until the view shows a bitmap that the image loader's memory cache holds for
        // exactly this URI, not merely any drawable.
        Backend.await(() -> view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                uri, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    private static int icon(View layout) {
        // The shadow reports which drawable resource the icon was created from, so the test can
        // tell the record, stop, play and pause states apart.
        return shadowOf(((ImageView) layout.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    /** Records a voice note with the layout, the test writing what the microphone would. */
    private static String record(RecordLayout layout, String sound) throws Exception {
        // The first click starts recording and sets the private mVoicePath. With no microphone
        // behind it, the test writes the bytes itself, and the second click stops the recording.
        layout.findViewById(R.id.icon).performClick();
        String path = ReflectionHelpers.getField(layout, "mVoicePath");
        Files.write(Paths.get(path), sound.getBytes());
        layout.findViewById(R.id.icon).performClick();
        return path;
    }

    /** Runs GetPicActivity as the current screen started it, with a camera shot or a gallery pick; returns the path. */
    private String getPic(boolean camera) throws Exception {
        // Kept before open pushes GetPicActivity, because the result has to be delivered back to
        // this caller.
        Activity caller = screen();
        GetPicActivity getPic = open(GetPicActivity.class);
        Intent start = getPic.getIntent();
        click(camera ? R.id.activity_getpic_take_tv : R.id.activity_getpic_select_tv);
        Intent system = shadowOf(getPic).getNextStartedActivity();
        if (camera) {
            // Camera: writes a photo into the file that EXTRA_OUTPUT names, then returns RESULT_OK
            // with no data, as a camera app does when given an output URI.
            photo(new File(((Uri) system.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(getPic).receiveResult(system, Activity.RESULT_OK, null);
        } else {
            // Gallery: checks that the pick targets external images, then answers with the file
            // URI of a cached JPEG.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, system.getData());
            shadowOf(getPic).receiveResult(system, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo(new File(DirUtil.getImageCachePath(), "gallery.jpg")))));
        }
        // Crops only when the caller asked for it. The crop screen answers with a 4x4 bitmap in
        // the "data" extra.
        if (start.getBooleanExtra(GetPicActivity.IMAGE_CROP, false)) {
            shadowOf(getPic).receiveResult(shadowOf(getPic).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        }
        Intent result = shadowOf(getPic).getResultIntent();
        String path = result.getStringExtra(GetPicActivity.IMAGE_PATH);
        assertTrue(new File(path).length() > 0);
        // Removed from the stack before the result is delivered, so screen() points at the caller
        // again, as it would after the system finishes GetPicActivity.
        screens.remove(getPic);
        // receiveResult matches the original start intent to its request code, so the caller's
        // onActivityResult sees the same code it asked with.
        shadowOf(caller).receiveResult(start, shadowOf(getPic).getResultCode(), result);
        return path;
    }

    private AddBingliActivity openForm(String orderId) {
        AddBingliActivity.luanchAddBingliActivity(host(), order(orderId));
        AddBingliActivity form = open(AddBingliActivity.class);
        // The form has loaded the order's patient once the name label carries its "姓名：" prefix.
        Backend.await(() -> text(R.id.name).startsWith("姓名："));
        return form;
    }

    /** Opens the case view of the order on its third tab, the first two already shown. */
    private void openCase(String orderId) {
        BingliDetailActivity.luanchBingliDetailActivity(host(), order(orderId));
        open(BingliDetailActivity.class);
        // The first tab's view appears only after loading. The third tab is then clicked, and its
        // diagnosis view is waited for in the same way.
        Backend.await(() -> screen().findViewById(R.id.name_tv) != null);
        click(R.id.tab_rb3);
        Backend.await(() -> screen().findViewById(R.id.zhenduan_tv) != null);
    }

    private static String download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Fetches the stored URL from the running server and decodes it in the default
            // charset, for comparison with the bytes that were written.
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void everyStepKeepsItsAnswersInTheBeanHandedOn() {
        startWizard();
        click(R.id.next);
        open(Step2Activity.class);
        // Step 2 was reached with no sex chosen, so it toasts. Pressing pre finishes it, and it is
        // popped so that step 1 is current again.
        Backend.await(() -> "请先选择性别".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.pre);
        assertTrue(screens.remove(screens.size() - 1).isFinishing());
        check(R.id.sex_rb_m);
        check(R.id.check_box_1_2);
        String medical = check(R.id.check_box_1_3);
        click(R.id.next);
        AdapterView<?> questions = open(Step2Activity.class).findViewById(R.id.listview);
        // Six questions load. Yes on the first and no on the second store choose as
        // "1_0_-1_-1_-1_-1", where 1 means yes, 0 means no and -1 means unanswered.
        Backend.await(() -> questions.getAdapter().getCount() == 6);
        tap(questions, 0, R.id.yes);
        tap(questions, 1, R.id.no);
        click(R.id.next);
        open(Step3Activity.class);
        String appetite = check(R.id.shiyu_rb2);
        click(R.id.next);
        open(Step4Activity.class);
        check(R.id.niaoci_rb1);
        // These are radio buttons, so the later check replaces rb1, and the stored frequency is
        // rb3's label.
        String frequency = check(R.id.niaoci_rb3);
        click(R.id.next);
        open(Step5Activity.class);
        String mood = check(R.id.qingxu_rb3);
        click(R.id.next);
        open(Step6Activity.class);
        // The padding is trimmed on the way in, giving "声音嘶哑" in the bean.
        type(R.id.buchong, " 声音嘶哑 ");
        click(R.id.next);
        GridView symptoms = open(Step7Activity.class).findViewById(R.id.gridview);
        Backend.await(() -> symptoms.getAdapter().getCount() == 3);
        check(R.id.wenzhen_shangjiao);
        tap(symptoms, 0, R.id.title);
        tap(symptoms, 1, R.id.title);
        // Traced through: 上焦 gets symptoms 0 and 1 plus 3 months, and 四肢 gets its own symptom 0
        // plus 1 year. They are stored per part as "上焦,四肢", "头痛_胸闷,手脚麻木" and year-month-day
        // "0-3-0,1-0-0".
        type(R.id.month, "3");
        check(R.id.wenzhen_sizhi);
        tap(symptoms, 0, R.id.title);
        type(R.id.year, "1");
        check(R.id.wenzhen_shangjiao);
        // Lets the grid rebind after switching back to 上焦, so the test can check that its earlier
        // selection was restored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(symptoms.getChildAt(0).findViewById(R.id.title).isSelected());
        check(R.id.wenzhen_sizhi);
        click(R.id.next);
        open(Step8Activity.class);
        String pulse = check(R.id.xinmai_rb2);
        click(R.id.next);
        AdapterView<?> groups = open(Step9Activity.class).findViewById(R.id.content_scrollview);
        Backend.await(() -> groups.isShown());
        GridView heart = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gridview);
        tap(heart, 0, R.id.title);
        tap(heart, 2, R.id.title);
        // Cells 0 and 2 of group 0 and cell 1 of group 6 are expected as diagnosis_heart "101,103"
        // and diagnosis_other "702". The liver group is left empty.
        tap(groups.getAdapter().getView(6, null, groups).findViewById(R.id.gridview), 1, R.id.title);
        click(R.id.next);

        // The answers from all nine steps arrive at Step10 in a single bean under the "wenzhen"
        // extra.
        WenZhenBean bean = (WenZhenBean) open(Step10Activity.class).getIntent().getSerializableExtra("wenzhen");
        String[] expected = {"3004", "周志强", "1", medical, "1_0_-1_-1_-1_-1", appetite, frequency, mood, "声音嘶哑",
                "上焦,四肢", "头痛_胸闷,手脚麻木", "0-3-0,1-0-0", pulse, "101,103", "", "702"};
        String[] actual = {bean.getOrder_id(), bean.getName(), bean.getGender(), bean.getMedical_history(),
                bean.getChoose(), bean.getVisits_appetite(), bean.getVisits_time(), bean.getMood(),
                bean.getHear_supplement(), bean.getVisits_part(), bean.getVisits_part_symptoms(), bean.getVisits_ymd(),
                bean.getHeart(), bean.getDiagnosis_heart(), bean.getDiagnosis_liver(), bean.getDiagnosis_other()};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i]);
        }
    }

    @Test
    public void submittingStoresTextsPhotoAndVoiceOnTheOrderAndOpensTheCaseView() throws Exception {
        startWizard();
        check(R.id.sex_rb_m);
        click(R.id.next);
        Class<?>[] steps = {Step2Activity.class, Step3Activity.class, Step4Activity.class, Step5Activity.class,
                Step6Activity.class, Step7Activity.class, Step8Activity.class, Step9Activity.class};
        for (Class<?> step : steps) {
            open(step.asSubclass(Activity.class));
            // Each step is opened, and next is pressed only after the bottom bar shows. That sends
            // the defaults on with just the name and sex set.
            Backend.await(() -> screen().findViewById(R.id.bottom_ll).isShown());
            click(R.id.next);
        }
        Step10Activity step10 = open(Step10Activity.class);
        type(R.id.miaoshu_et, " 头痛三月 ");
        check(R.id.fenxi2);
        // Records the analysis voice note with content "voice", which has to come back byte for
        // byte from the stored URL.
        record(step10.findViewById(R.id.fenxi_record), "voice");
        check(R.id.jianyi3);
        click(R.id.jianyi_img);
        String photo = getPic(false);
        click(R.id.next);

        // Submitting is asynchronous, and step 10 finishes only when it is done.
        Backend.await(step10::isFinishing);
        assertEquals("病例提交成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the host, and every wizard screen after it must be finished.
        for (Activity step : screens.subList(1, screens.size())) {
            assertTrue(step.isFinishing());
        }
        assertEquals(BingliDetailActivity.class.getName(), shadowOf(step10).getNextStartedActivity().getComponent()
                .getClassName());
        JSONObject stored = server.store.find("orders", "order_id", "3004").getJSONObject("case");
        assertEquals("周志强", stored.getString("name"));
        assertEquals("头痛三月", stored.getString("describe_txt"));
        assertEquals("voice", download(stored.getString("analysis_recording")));
        // The stored advice picture has to download as the exact bytes of the picked gallery file.
        assertEquals(new String(Files.readAllBytes(Paths.get(photo))), download(stored.getString("advice_pic")));
    }

    @Test
    public void photoFromCameraOrGalleryComesBackAsAPathTheCallerShows() throws Exception {
        AddBingliActivity form = openForm("3005");
        click(R.id.miaoshu_img);
        // The camera result fills the description image, the gallery result fills the analysis
        // image, and a crop started with request code 103 fills the advice image.
        awaitShown(form.findViewById(R.id.miaoshu_img), "file://" + getPic(true));
        click(R.id.fenxi_img);
        awaitShown(form.findViewById(R.id.fenxi_img), "file://" + getPic(false));
        IntentUtil.startGetpicCrop(form, 103);
        awaitShown(form.findViewById(R.id.jianyi_img), "file://" + getPic(true));
    }

    @Test
    public void voiceNoteIsRecordedPlayedDeletedAndStopsItselfAtSixtySeconds() throws Exception {
        openForm("3005");
        check(R.id.jianyi2);
        RecordLayout layout = screen().findViewById(R.id.jianyi_record);
        View button = layout.findViewById(R.id.icon);
        String path = record(layout, "voice");
        // After recording, the button offers playback, and the layout reports the recorded file.
        assertEquals(R.mipmap.icon_record_play, icon(layout));
        assertEquals(path, layout.getVoicePath());
        button.performClick();
        assertEquals(R.mipmap.icon_record_pause, icon(layout));
        assertEquals(DataSource.toDataSource(path), played.get(0));
        // The clip lasts 1000 ms, so after two seconds it has ended. The next click then deletes
        // the note and returns to the record icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        assertEquals(R.mipmap.icon_record_record, icon(layout));
        assertNull(layout.getVoicePath());

        button.performClick();
        assertEquals(R.mipmap.icon_record_stop, icon(layout));
        Files.write(Paths.get((String) ReflectionHelpers.getField(layout, "mVoicePath")), "long".getBytes());
        // Puts progress at 59990 ms, 10 ms short of sixty seconds. The icon still shows stop after
        // the sleep, and only the await below sees the recording end by itself.
        ReflectionHelpers.setField(layout, "mCurrentRecordProgress", 59990);
        Thread.sleep(300);
        assertEquals(R.mipmap.icon_record_stop, icon(layout));
        Backend.await(() -> icon(layout) == R.mipmap.icon_record_play);
        assertEquals(0, ((SeekBar) layout.findViewById(R.id.progress)).getMax());
        assertNotNull(layout.getVoicePath());
    }

    @Test
    public void caseViewShowsTheStoredCaseInThreeTabs() throws Exception {
        String pic = Uri.fromFile(photo(new File(DirUtil.getImageCachePath(), "case.jpg"))).toString();
        // The case is seeded directly in the store. The parser accepts the single-quoted JSON.
        server.store.find("orders", "order_id", "3004").put("case", JSON.parseObject("{'name': '周志强', "
                + "'gender': '1', 'choose': '1_0_0_1', 'visits_part': '上焦,四肢', 'visits_part_symptoms': '头痛_胸闷,手脚麻木', "
                + "'visits_ymd': '0-3-0,1-0-0', 'analysis_txt': '肝郁脾虚', 'analysis_pic': '" + pic + "', "
                + "'analysis_recording': 'http://x/a.amr', 'describe_recording': 'http://x/d.amr'}"));
        openCase("3004");
        String[] ids = {"name_tv", "sex_tv", "tezhi_tv", "shangjiao_tv", "sizhi_tv", "xiajiao_tv", "zhenduan_tv"};
        // Traced: "0-3-0" becomes "病程3个月" and "1-0-0" becomes "病程1年". 下焦 has no entry, so its text
        // is empty.
        String[] texts = {"周志强", "男", "气虚质、痰湿质", "头痛、胸闷，病程3个月", "手脚麻木，病程1年", "", "肝郁脾虚"};
        for (int i = 0; i < ids.length; i++) {
            // The ids are resolved by name at runtime, so one loop can check every label.
            assertEquals(texts[i], text(screen().getResources().getIdentifier(ids[i], "id", screen().getPackageName())));
        }
        // The case has no advice text or recording, so both advice views are hidden.
        assertEquals(View.GONE, screen().findViewById(R.id.yizhu_tv).getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.yizhu_voice).getVisibility());
        awaitShown(screen().findViewById(R.id.zhenduan_img), pic);
        screen().findViewById(R.id.zhenduan_voice).findViewById(R.id.icon).performClick();
        screen().findViewById(R.id.bingqing_voice).findViewById(R.id.icon).performClick();
        // The played log shows the analysis note started first and the description note second.
        assertEquals(DataSource.toDataSource("http://x/a.amr"), played.get(0));
        assertEquals(DataSource.toDataSource("http://x/d.amr"), played.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // both notes play to their end
        screen().findViewById(R.id.zhenduan_voice).findViewById(R.id.icon).performClick();
        // Once a note has ended, a new click starts it again and adds a third entry.
        assertEquals(DataSource.toDataSource("http://x/a.amr"), played.get(2));
    }

    @Test
    public void caseListShowsThisDoctorsCasesNewestFirst() {
        JSONObject older = JSON.parseObject("{'name': '赵建国', 'gender': '1', 'age': '58', 'create_date': '2026-12-16'}");
        server.store.find("orders", "order_id", "3005").put("case", older);
        server.store.find("orders", "order_id", "3004").put("case", new JSONObject(older)
                .fluentPut("create_date", "2026-12-17").fluentPut("describe_txt", "腰痛"));
        // Order 3002 moves to doctor 1002, so only 3004 and 3005 are listed for this doctor.
        server.store.find("orders", "order_id", "3002").fluentPut("doctor_id", "1002").put("case", older);
        screens.add(Robolectric.buildActivity(BingLiActivity.class).setup().get());
        ListView list = ((PullToRefreshListView) screen().findViewById(R.id.listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() == 3); // the pull header and two cases
        // Position 1 is the first case after the pull header. It is 3004, whose date is newer and
        // which carries the description 腰痛.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("赵建国", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        // Gender "1" and age "58" are shown as "男 58岁".
        assertEquals("男 58岁", ((TextView) first.findViewById(R.id.info_tv)).getText().toString());
        assertEquals("腰痛", ((TextView) first.findViewById(R.id.desc_tv)).getText().toString());
        first.findViewById(R.id.card_ll).performClick();
        assertEquals("3004", ((OrderBean) open(BingliDetailActivity.class).getIntent().getSerializableExtra("OrderBean"))
                .getOrder_id());
    }

    @Test
    public void caseFormLoadsTheNoteSavesItAndTheCaseViewShowsIt() throws Exception {
        AddBingliActivity form = openForm("3005");
        // The form fills in the sex and age of order 3005 from the server before anything is
        // typed.
        assertEquals("性别：男", text(R.id.sex));
        assertEquals("年龄：58岁", text(R.id.age));
        type(R.id.miaoshu_et, "腰痛两周");
        click(R.id.fenxi_img);
        getPic(true);
        record(form.findViewById(R.id.jianyi_record), "advice");
        click(R.id.btn);
        Backend.await(form::isFinishing);
        assertEquals("病例保存成功", ShadowToast.getTextOfLatestToast());

        // Read after the save, so the URLs the server assigned to the picture and recording can be
        // compared with what the case view loads.
        JSONObject stored = server.store.find("orders", "order_id", "3005").getJSONObject("case");
        openCase("3005");
        assertEquals("腰痛两周", text(R.id.bingqing_tv));
        awaitShown(screen().findViewById(R.id.zhenduan_img), stored.getString("analysis_pic"));
        screen().findViewById(R.id.yizhu_voice).findViewById(R.id.icon).performClick();
        assertEquals(DataSource.toDataSource(stored.getString("advice_recording")), played.get(0));
        // Reopening the form shows the saved description again, so the form loads the existing
        // case too.
        openForm("3005");
        assertEquals("腰痛两周", text(R.id.miaoshu_et));
    }
}
