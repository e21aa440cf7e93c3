/*
 * Runs the Me tab's screens and related features under Robolectric against the test server:
 * editing personal info with a signature upload, feedback, version notes, service statistics and
 * records, choosing a region at sign-in, the video player, and the location and push services.
 * Most tests start from signIn and move between screens with next, which returns the activity a
 * click started, then check both what is shown and what server.db holds. Input files are written
 * into a TemporaryFolder named by the stubs.input system property. The property's earlier value is
 * captured when the test object is built and put back after every test.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.service.LocationManager;
import com.briverex.management.service.LocationService;
import com.briverex.management.service.PushService;
import com.briverex.management.ui.AddressActivity;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.ui.VideoPlayerActivity;
import com.briverex.management.ui.home.ServiceListActivity;
import com.briverex.management.ui.me.InputActivity;
import com.briverex.management.ui.me.MyInfoActivity;
import com.briverex.management.ui.me.MyQuestionAcitvity;
import com.briverex.management.ui.me.VersionInfoActivity;
import com.briverex.management.ui.me.VersionListActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The Me tab's screens, service records and statistics, the service region, the video player, push and location. */
public class MeTest extends AppTestBase {

    @Rule
    public TemporaryFolder input = new TemporaryFolder();
    /**
     * Captured when JUnit creates the test instance, before any test body changes the property, so
     * restoreInput can put back exactly what was there.
     */
    private final String inputBefore = System.getProperty("stubs.input");

    @After
    public void restoreInput() {
        // System.setProperty throws on a null value, so an unset property has to be cleared
        // instead.
        if (inputBefore == null) System.clearProperty("stubs.input");
        else System.setProperty("stubs.input", inputBefore);
    }

    @Test
    public void H18_myInfoShowsEditsAndUploadsSignature() {
        MyInfoActivity info = meScreen(R.id.tv_my_info, MyInfoActivity.class);
        // Info loads asynchronously, so the check waits for the ID card number before reading the
        // other fields.
        waitFor(() -> "61010419800101123X".equals(text(info, R.id.tv_idcard)));
        assertEquals("张三", text(info, R.id.tv_name));
        // texts flattens ll_info's TextViews in layout order, so labels and values alternate:
        // organisation, team, then role.
        assertEquals("[所属机构1, 城东社区卫生服务中心, 所属团队1, 张三家医团队, 队长]", texts(info.findViewById(R.id.ll_info)).toString());

        // the intro is edited on InputActivity
        slowClick(info, R.id.tv_introduce);
        InputActivity input = next(info, InputActivity.class);
        assertEquals("个人简介", bar(input).getCenterTextView().getText().toString());
        type(input, R.id.et_content, "擅长慢病管理");
        barAction(input);
        // deliver passes InputActivity's result back to info, which is how the edited intro
        // reaches tv_introduce.
        deliver(info, input);
        assertEquals("擅长慢病管理", text(info, R.id.tv_introduce));

        // a signature drawn on the pad is uploaded at once
        sign(info, R.id.iv_img_qm);
        // the screen keeps the uploaded file's address for the save
        waitFor(() -> field(info, "path").startsWith(server.baseUrl() + "/files/"));

        type(info, R.id.tv_name, "张三丰");
        type(info, R.id.tv_phone_num, "13900000009");
        slowClick(info, R.id.tv_save);
        // The save sends name, phone, intro and signature address together, and all four are then
        // checked on doctor D1's record.
        waitFor(() -> "修改成功！".equals(toast()));
        assertTrue(info.isFinishing());
        JSONObject doctor = server.db.byId("doctors", "id", "D1");
        assertEquals("张三丰", doctor.getString("names"));
        assertEquals("13900000009", doctor.getString("tel"));
        assertEquals("擅长慢病管理", doctor.getString("intro"));
        String url = doctor.getString("signature_url");
        // Removing the baseUrl plus /files/ prefix from the stored address leaves the file's name
        // inside server.uploads, which proves the upload reached disk.
        assertTrue(new File(server.uploads, url.substring((server.baseUrl() + "/files/").length())).isFile());
    }

    @Test
    public void H18_saveChecksNameAndPhoneBeforeSending() {
        MyInfoActivity info = meScreen(R.id.tv_my_info, MyInfoActivity.class);
        waitFor(() -> "张三".equals(text(info, R.id.tv_name)));
        // Each row holds name, phone and expected toast. An empty name is reported before the
        // phone is looked at. A ten-digit number, one starting with 2, and one with a +86 prefix
        // all fail the mobile-number check.
        String[][] cases = {{"", "13900000009", "请输入姓名"}, {"张三", "", "请输入电话"},
                {"张三", "1390000000", "请输入正确的手机号"}, {"张三", "23900000009", "请输入正确的手机号"}, {"张三", "+8613900000009", "请输入正确的手机号"}};
        for (String[] c : cases) {
            type(info, R.id.tv_name, c[0]);
            type(info, R.id.tv_phone_num, c[1]);
            slowClick(info, R.id.tv_save);
            assertEquals(c[2], toast());
        }
        assertFalse(info.isFinishing());
        // The stored phone is still the seeded one, so none of the five attempts was sent.
        assertEquals("13800000001", server.db.byId("doctors", "id", "D1").getString("tel"));
    }

    @Test
    public void H19_feedbackIsStored() {
        MyQuestionAcitvity question = meScreen(R.id.tv_my_question, MyQuestionAcitvity.class);
        click(question, R.id.btn_register);
        assertEquals("提交失败,请填写问题与建议!", toast());
        // Spaces alone are refused like an empty box, and nothing is stored.
        type(question, R.id.et_editMessage, "   ");
        click(question, R.id.btn_register);
        assertEquals("提交失败,请填写问题与建议!", toast());
        assertTrue(server.db.list("suggestions").isEmpty());

        type(question, R.id.et_editMessage, "希望增加随访提醒");
        // The counter shows 8 for the eight characters typed, out of a 100-character limit.
        assertEquals("8/100", text(question, R.id.tv_txtNum));
        click(question, R.id.btn_register);
        Application app = RuntimeEnvironment.getApplication();
        // The popup only appears once the submit has been answered, so the stored suggestion can
        // be read after the wait.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        JSONObject stored = server.db.list("suggestions").getJSONObject(0);
        assertEquals("D1", stored.getString("doctor_id"));
        assertEquals("希望增加随访提醒", stored.getString("content"));
        PopupWindow done = shadowOf(app).getLatestPopupWindow();
        done.getContentView().findViewById(R.id.but_feed_dialog).performClick();
        assertTrue(question.isFinishing());
    }

    @Test
    public void H20_versionListOpensDetail() {
        VersionListActivity list = meScreen(R.id.tv_version, VersionListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The version list loads asynchronously, and the server holds two entries.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("2026-11-02   V2.3.0更新内容", text(row(rv, 0), R.id.textViewInfo));
        tap(rv, 0);
        VersionInfoActivity detail = next(list, VersionInfoActivity.class);
        // The detail title joins the app name with the version in lower case.
        assertEquals(detail.getString(R.string.app_name) + "：v2.3.0", text(detail, R.id.textViewName));
        assertEquals("1.新增服务记录与服务统计\n2.优化签约流程", text(detail, R.id.textViewContent));
    }

    @Test
    public void H21_statisticsCountThisMonthAndAPickedMonth() {
        // V9, for D1, is dated now, so it always lands in the current month. V10 belongs to D2 and
        // must not be counted, even though it has the same date and project.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        server.db.list("visits").add(new JSONObject().fluentPut("id", "V9").fluentPut("doctor_id", "D1")
                .fluentPut("project_type", "3").fluentPut("time", now).fluentPut("name", "周大爷").fluentPut("tags", "老"));
        server.db.list("visits").add(new JSONObject().fluentPut("id", "V10").fluentPut("doctor_id", "D2")
                .fluentPut("project_type", "3").fluentPut("time", now).fluentPut("tags", ""));
        ServiceListActivity services = serviceList();
        ((TabLayout) services.findViewById(R.id.tl_service)).getTabAt(1).select();
        idle();
        PieChart chart = services.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        // substring(5, 7) of a time such as 2026-03-05 10:00 is 03, the month shown in the title.
        assertEquals(now.substring(5, 7) + "月服务人次", text(services, R.id.textViewTitleMonth));
        // Only V9 counts this month, and its project type 3 appears as the single slice 老年人健康管理.
        assertEquals("1", text(services, R.id.textViewMonthCount));
        assertEquals("[老年人健康管理=1]", slices(chart).toString());

        // November 2026 through the month picker
        ((CheckBox) services.findViewById(R.id.textViewFilterDate)).setChecked(true);
        assertEquals(View.VISIBLE, services.findViewById(R.id.linearLayoutCategory).getVisibility());
        ((DatePicker) services.findViewById(R.id.datePicker)).updateDate(2026, Calendar.NOVEMBER, 17);
        click(services, R.id.textViewSure);
        waitFor(() -> "11月服务人次".equals(text(services, R.id.textViewTitleMonth)));
        assertEquals("2026-11", text(services, R.id.textViewFilterDate));
        assertEquals("2", text(services, R.id.textViewMonthCount));
        // The seeded records give D1 three services in 2026. If the test runs in 2026, V9 adds a
        // fourth.
        assertEquals(now.startsWith("2026") ? "4" : "3", text(services, R.id.textViewYearCount));
        assertEquals("[高血压随访=1, 糖尿病随访=1]", slices(chart).toString());

        // a month without services shows no chart
        ((DatePicker) services.findViewById(R.id.datePicker)).updateDate(2025, Calendar.MARCH, 1);
        click(services, R.id.textViewSure);
        waitFor(() -> "03月服务人次".equals(text(services, R.id.textViewTitleMonth)));
        assertEquals("0", text(services, R.id.textViewMonthCount));
        // With no services, the chart's data is cleared to null instead of showing an empty pie.
        assertNull(chart.getData());
    }

    @Test
    public void H22_serviceRecordsFilterByProject() {
        ServiceListActivity services = serviceList();
        RecyclerView records = services.findViewById(R.id.rv_service);
        // D1 has three seeded service records; the first is a blood-pressure follow-up with its
        // reading and only the hypertension tag shown.
        waitFor(() -> records.getAdapter().getItemCount() == 3);
        View first = row(records, 0);
        assertEquals("姓名：王建国", text(first, R.id.textViewName));
        assertEquals("服务项目：高血压随访", text(first, R.id.textViewServiceName));
        assertEquals("135/85mmHg", text(first, R.id.textViewServiceResult));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvTagHypertension).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tvTagDiabetes).getVisibility());

        ((CheckBox) services.findViewById(R.id.cb_category)).setChecked(true);
        RecyclerView category = services.findViewById(R.id.rv_category);
        // The category list holds 全部 and four projects, and is filled once the panel opens.
        waitFor(() -> category.getAdapter() != null && category.getAdapter().getItemCount() == 5);
        assertEquals("全部", text(row(category, 0), R.id.textViewCategory));
        checkCategory(category, 2);
        checkCategory(category, 4);
        // Picking specific projects unchecks 全部.
        assertFalse(((CheckBox) row(category, 0).findViewById(R.id.textViewCategory)).isChecked());
        click(services, R.id.tv_category_sure);
        // The filter keeps the two records of projects 2 and 4, and confirming closes the panel.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("姓名：李秀英", text(row(records, 0), R.id.textViewName));
        assertEquals("姓名：赵小宝", text(row(records, 1), R.id.textViewName));
        assertEquals(View.GONE, services.findViewById(R.id.ll_category).getVisibility());

        // "全部" again clears the other choices
        ((CheckBox) services.findViewById(R.id.cb_category)).setChecked(true);
        // Checking 全部 unchecks projects 2 and 4, and confirming brings back all three records.
        checkCategory(category, 0);
        assertFalse(((CheckBox) row(category, 2).findViewById(R.id.textViewCategory)).isChecked());
        click(services, R.id.tv_category_sure);
        waitFor(() -> records.getAdapter().getItemCount() == 3);

        // a project without records shows the empty image
        ((CheckBox) services.findViewById(R.id.cb_category)).setChecked(true);
        // Project 3 has no records for D1, so the list empties and the empty image shows.
        checkCategory(category, 3);
        click(services, R.id.tv_category_sure);
        waitFor(() -> records.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, services.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void H23_chosenRegionSetsServer() {
        // the region list comes from the server set now; the region carries its own address
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // The localhost form reaches the same server at a different address. Comparing with
        // baseUrl after the choice shows that the region's own address replaced the stored one.
        String before = server.baseUrl().replace("127.0.0.1", "localhost");
        user.setIp(before);
        user.saveSharedPreferences();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_address);
        AddressActivity regions = region(login, "西安市");
        assertEquals("陕西省", bar(regions).getCenterTextView().getText().toString());
        View chosen = place(regions, 0, 0);
        assertEquals("城东区", text(chosen, R.id.tv_person_type_new));
        // Not selected yet, because the stored address differs from the region's.
        assertFalse(chosen.findViewById(R.id.tv_person_type_new).isSelected());
        chosen.performClick();
        assertTrue(regions.isFinishing());
        // The login screen only sees the choice when the region screen's result is delivered as
        // the answer to its own start request.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());

        user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // The region's address has been saved as the server address, in a fresh preferences object
        // read back from storage.
        assertEquals(server.baseUrl(), user.getIp());
        assertEquals("城东区", user.getAddressName());
        assertEquals("城东区", text(login, R.id.tv_address));
        // sign-in goes to the region's server
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // Sign-in succeeds against that address, and login closes.
        waitFor(login::isFinishing);
        // the list marks the chosen region
        click(login, R.id.tv_address);
        AddressActivity again = region(login, "西安市");
        // Once the address matches, the first region is marked and its neighbour is not.
        assertTrue(place(again, 0, 0).findViewById(R.id.tv_person_type_new).isSelected());
        assertFalse(place(again, 0, 1).findViewById(R.id.tv_person_type_new).isSelected());
    }

    @Test
    public void H23_backFromRegionsKeepsServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_address);
        AddressActivity regions = region(login, "西安市");
        regions.onBackPressed();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        // Backing out returns no choice, so the stored address stays at baseUrl and the label
        // stays empty.
        assertEquals(server.baseUrl(), new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication()).getIp());
        assertEquals("", text(login, R.id.tv_address));
    }

    @Test
    public void H25_videoPlaysAndItsControlsRun() throws Exception {
        // The video lasts 3 seconds, short enough to reach the end within the test.
        useInput("video/duration.txt", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("mUrl", server.baseUrl() + "/files/lesson.mp4").putExtra("mTitle", "高血压健康讲座");
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity video = c.get();
        StandardGSYVideoPlayer player = video.findViewById(R.id.videoPlayer);
        idle();
        assertEquals("高血压健康讲座", player.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());
        // Playback starts on its own once the activity is set up and the looper has idled.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of looper time, the position has passed 1000 ms.
        assertTrue(player.getCurrentPositionWhenPlaying() >= 1000);

        // Pausing and resuming the activity pauses and resumes the player with it.
        c.pause();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        c.resume();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // full screen turns the screen; back first turns it back, then leaves
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        player.getBackButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds carry playback past its 3 s length to the completed state.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        player.getBackButton().performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void H28_locationServiceRecordsTheGpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and an enabled GPS provider are needed before the phone's
        // position can be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager gps = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        List<AMapLocation> fixes = new ArrayList<>();
        // Every result the manager delivers is collected in fixes.
        LocationManager.getInstance().start(app, fixes::add);
        // startedService finds the Intent the application recorded for LocationService, and the
        // controller runs onCreate and one start command with it.
        LocationService service = Robolectric.buildService(LocationService.class, startedService(LocationService.class))
                .create().startCommand(0, 1).get();
        assertTrue(service.locationOption.isOnceLocation());
        // the phone's GPS reports where it is; the served AMap SDK turns it into its fix
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(34.26);
        here.setLongitude(108.94);
        here.setAccuracy(5);
        // Each poll stamps the location with the current wall-clock and elapsed times so it counts
        // as fresh, sends it, and moves the looper on 100 ms, until the callback has received a
        // result.
        waitFor(() -> {
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !fixes.isEmpty();
        });
        // Error code 0 marks a successful result; the 0.01-degree tolerance covers the coordinate
        // shift.
        assertEquals(0, fixes.get(0).getErrorCode());
        // AMap answers in its own (GCJ-02) coordinates, a few hundred metres off the GPS ones
        assertEquals(34.26, fixes.get(0).getLatitude(), 0.01);
        assertEquals(108.94, fixes.get(0).getLongitude(), 0.01);
        // The client is shut down directly, since the service controller is not destroyed.
        service.locationClient.onDestroy();
    }

    @Test
    public void H28_pushSwitchesHomeToMessages() throws Exception {
        HomeActivity home = signIn("zhangsan", "123456");
        // The property must point at the folder before PushService starts, so the service reads
        // from there.
        useInputFolder();
        Intent started = startedService(PushService.class);
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        // Item 2 is the messages tab.
        assertFalse(home.navigation.getItem(2).isSelected());
        // Writing push/1.txt delivers a push message, and home switches to the messages tab on its
        // own.
        useInput("push/1.txt", "您有一条新的签约申请");
        waitFor(() -> home.navigation.getItem(2).isSelected());
        assertEquals("消息", bar(home).getCenterTextView().getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rvMessage).getVisibility());
        push.destroy();
    }

    // ---- helpers

    private static String field(MyInfoActivity info, String name) {
        try {
            Field f = MyInfoActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return String.valueOf(f.get(info));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the stand-ins at this test's input folder. */
    private void useInputFolder() {
        System.setProperty("stubs.input", input.getRoot().getPath());
    }

    private void useInput(String name, String text) throws Exception {
        useInputFolder();
        // The property is set first, so the file lands in the folder it names.
        write(new File(input.getRoot(), name), text);
    }

    /** Signs in, opens the Me tab and the entry given. */
    private static <T extends Activity> T meScreen(int entry, Class<T> type) {
        HomeActivity home = signIn("zhangsan", "123456");
        // Item 3 is the Me tab; idle lets it show before its entry is clicked.
        home.navigation.setCurrentItem(3);
        idle();
        click(home, entry);
        return next(home, type);
    }

    /** From the home counter of services. */
    private static ServiceListActivity serviceList() {
        HomeActivity home = signIn("zhangsan", "123456");
        // The click waits until the home counters are filled from the server.
        waitFor(() -> text(home, R.id.tv_follow_up_record).length() > 0);
        click(home, R.id.view_service_num);
        return next(home, ServiceListActivity.class);
    }

    private static AddressActivity region(LoginActivity login, String firstGroup) {
        // peek leaves the recorded start in place, so a later getNextStartedActivityForResult can
        // take its Intent when the result is delivered.
        Intent intent = shadowOf(login).peekNextStartedActivityForResult().intent;
        AddressActivity regions = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView rv = regions.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        // The first group's label shows the list has loaded the expected region set.
        assertEquals(firstGroup, text(row(rv, 0), R.id.tv_laber));
        return regions;
    }

    /** A region of a group in AddressActivity's nested grid. */
    private static View place(AddressActivity regions, int group, int index) {
        // Each outer row holds its own inner RecyclerView with the same id, found inside the row.
        RecyclerView inner = row(regions, R.id.recycler_view, group).findViewById(R.id.recycler_view);
        return row(inner, index);
    }

    private static void checkCategory(RecyclerView category, int position) {
        // Clicking between pause and idle lets the click's effects run to completion before the
        // next step.
        pause();
        row(category, position).findViewById(R.id.textViewCategory).performClick();
        idle();
    }

    private static List<String> slices(PieChart chart) {
        List<String> out = new ArrayList<>();
        // Each slice becomes label=count, such as 高血压随访=1; the float value is cut to an int.
        for (PieEntry e : chart.getData().getDataSet().getValues()) out.add(e.getLabel() + "=" + (int) e.getValue());
        return out;
    }

    private static Intent startedService(Class<?> type) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Returns the first recorded start whose component is the given class.
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Walks depth first and collects only TextViews, including subclasses. A TextView's
        // children are not searched, and other views add nothing.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
