/*
 * Drives the consultation workflow in Robolectric against the test server: sign in, open the
 * consultation dashboard, open lists from its tiles, then reply, confirm, call back or hold a
 * video consult. Each test checks both the screens and the consult records in server.db. The
 * helpers dashboard, list, detail and started chain the screens by taking the activity each step
 * starts. waitFor keeps running the main looper until the server's answers have been applied.
 * noCall resets the video-call keys in SharedPrefHelper before each test, because a held consult
 * id stored there blocks calls on other consults.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.bean.AdvisoryBean;
import com.briverex.management.bean.AdvisoryDetailBean;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.advisory.adapter.AdvisoryListAdapter;
import com.briverex.management.ui.advisory.ui.AdvisoryActivity;
import com.briverex.management.ui.advisory.ui.AdvisoryDetailActivity;
import com.briverex.management.ui.advisory.ui.AdvisoryListActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.videolayout.ui.VideoActivity;
import com.briverex.management.utils.Base64;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;

public class AdvisoryTest extends AppTestBase {

    /** No call held or running (the settings object outlives a test). */
    @Before
    public void noCall() {
        // VideoActivity sets this flag while a call is up and clears it on destroy, as the first
        // video test asserts.
        SharedPrefHelper.getInstance().putBoolean("videoing", false);
        // An empty id means no held call is waiting for its result; the blocked-call test sets
        // "A203" here, and submitting a result sets it back to "".
        SharedPrefHelper.getInstance().putString("video_advisory_id", "");
        SharedPrefHelper.getInstance().putString("video_screen_shot", "");
        // Start and end are epoch milliseconds (the result test formats the start as a date), so 0
        // means no call has been timed.
        SharedPrefHelper.getInstance().putLong("video_start_duration", 0L);
        SharedPrefHelper.getInstance().putLong("video_end_duration", 0L);
    }

    /**
     * Looks up the consult by advisory_tid in the "consults" table; the changed-meanwhile test
     * puts into the returned object and expects the server's next answer to reflect it.
     */
    private static JSONObject consult(String tid) {
        return server.db.byId("consults", "advisory_tid", tid);
    }

    /**
     * Signs in as zhangsan and taps the iv_jktj tile on home. It then waits until the
     * picture-reply counter no longer reads "0": the test data has three consults awaiting a
     * reply, so a non-zero value shows the counts have arrived.
     */
    private static AdvisoryActivity dashboard() {
        HomeActivity home = signIn("zhangsan", "123456");
        home.findViewById(R.id.iv_jktj).performClick();
        AdvisoryActivity a = next(home, AdvisoryActivity.class);
        waitFor(() -> !"0".equals(text(a, R.id.tvPicReplyNum)));
        return a;
    }

    /** The list after its page arrived, with its rows' names. */
    private static AdvisoryListActivity list(Activity from, int tile, int count) {
        // slowClick first waits out the double-tap guard, because the previous tap may have been
        // less than 800 ms ago.
        slowClick(from, tile);
        AdvisoryListActivity list = next(from, AdvisoryListActivity.class);
        // The view and adapter type checks come first, so items() is not cast while the list is
        // still being built. Requiring the exact row count means a wrong count fails as a timeout
        // after 10 s.
        waitFor(() -> list.findViewById(R.id.rvDetail) instanceof RecyclerView
                && ((RecyclerView) list.findViewById(R.id.rvDetail)).getAdapter() instanceof AdvisoryListAdapter
                && items(list, R.id.rvDetail).size() == count);
        return list;
    }

    private static String names(Activity list) {
        StringBuilder b = new StringBuilder();
        // Names are comma-joined with no separator before the first, e.g. "赵敏,孙丽".
        for (Object d : items(list, R.id.rvDetail)) b.append(b.length() == 0 ? "" : ",").append(((AdvisoryDetailBean) d).name);
        return b.toString();
    }

    @Test
    public void B11_dashboardCountsAndFinishedTileOpensFinishedList() {
        AdvisoryActivity a = dashboard();
        assertEquals("3", text(a, R.id.tvPicReplyNum));
        assertEquals("2", text(a, R.id.tvPicFinishNum));
        assertEquals("1", text(a, R.id.tvVideoConfirNum));
        assertEquals("1", text(a, R.id.tvVideoReplyNum));
        assertEquals("1", text(a, R.id.tvVideoFinishNum));
        assertEquals("1", text(a, R.id.tvCallConfirmNum));
        assertEquals("2", text(a, R.id.tvCallReplyNum));
        assertEquals("0", text(a, R.id.tvCallFinishNum));
        assertEquals("2", text(a, R.id.tvOverdueNum));
        // the finished counter and the list it opens agree (G11)
        AdvisoryListActivity list = list(a, R.id.llPicFinish, 2);
        assertEquals("赵敏,孙丽", names(list));
        assertEquals("图文咨询", text(list, R.id.tvTitle));
    }

    @Test
    public void B12_consultsFilterByKindStatusAndFee() {
        AdvisoryActivity a = dashboard();
        // ivPicMore opens the full picture list, 6 rows before filtering.
        AdvisoryListActivity list = list(a, R.id.ivPicMore, 6);
        slowClick(list, R.id.tvFilter);
        row(list, R.id.rvStatus, 0).performClick(); // 待回复
        row(list, R.id.rvPrice, 1).performClick(); // 收费
        // Confirming the filter reloads the list; of the six consults, only 刘强's matches both
        // choices.
        slowClick(list, R.id.tvConfirm);
        waitFor(() -> items(list, R.id.rvDetail).size() == 1);
        assertEquals("刘强", names(list));
        // the overdue list filters by kind; its rows open nothing
        AdvisoryListActivity overdue = list(a, R.id.tvOverdue, 2);
        assertEquals("韩梅,吴兰", names(overdue));
        slowClick(overdue, R.id.tvFilter);
        row(overdue, R.id.rvStatus, 1).performClick(); // 电话咨询
        slowClick(overdue, R.id.tvConfirm);
        waitFor(() -> items(overdue, R.id.rvDetail).size() == 1);
        assertEquals("韩梅", names(overdue));
        assertEquals("逾期未处理", text(row(overdue, R.id.rvDetail, 0), R.id.item_advisory_status));
        while (shadowOf(overdue).getNextStartedActivity() != null) ;
        row(overdue, R.id.rvDetail, 0).performClick();
        assertNull(shadowOf(overdue).getNextStartedActivity());
    }

    private static TextView button(Activity list, int position) {
        // The row's action button, whose label depends on the consult (确认时间, 立即视频 and 立即回电 are
        // checked below).
        return row(list, R.id.rvDetail, position).findViewById(R.id.tvConfirmOrCall);
    }

    private static <T extends Activity> Intent started(Activity from, Class<T> type) {
        // Only the next started intent is peeked, not consumed; if an intent for another screen is
        // at the head, this times out instead of skipping it.
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private static AdvisoryDetailActivity detail(AdvisoryListActivity list, int position, String name) {
        row(list, R.id.rvDetail, position).performClick();
        AdvisoryDetailActivity d = next(list, AdvisoryDetailActivity.class);
        // Waiting for the patient's name shows the detail has loaded its data.
        waitFor(() -> name.equals(text(d, R.id.tvName)));
        return d;
    }

    @Test
    public void B13_pictureQuestionReplyIsStoredAndShows() {
        AdvisoryActivity a = dashboard();
        AdvisoryListActivity list = list(a, R.id.llPicReply, 3);
        assertEquals("刘强,王芳,吴兰", names(list));
        // Row 1's inline reply button opens the reply bar llReply inside the list screen itself.
        row(list, R.id.rvDetail, 1).findViewById(R.id.item_advisory_reply_btn).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llReply).getVisibility());
        type(list, R.id.etReply, "继续服药，一周后复测血压");
        slowClick(list, R.id.tvSend);
        // The list shrinks from 3 to 2 because the replied consult leaves the awaiting-reply list.
        waitFor(() -> "回复成功".equals(toast()) && items(list, R.id.rvDetail).size() == 2);
        JSONObject c = consult("A101");
        // The stored record takes status "3", the reply as diagnosis, and the signed-in doctor's
        // name 张三.
        assertEquals("3", c.getString("advisory_status"));
        assertEquals("继续服药，一周后复测血压", c.getString("diagnosis"));
        assertEquals("张三", c.getString("assignees_doctor_name"));
        // the whole picture list shows it awaiting the resident's rating, with the reply
        AdvisoryListActivity all = list(a, R.id.ivPicMore, 6);
        // Row 1 of the full list, whose status text is now 待评价 and whose reply text begins with
        // the doctor's name.
        View row = row(all, R.id.rvDetail, 1);
        assertEquals("待评价", text(row, R.id.item_advisory_status));
        assertTrue(text(row, R.id.item_advisory_reply_content).startsWith("张三: 继续服药，一周后复测血压"));
    }

    @Test
    public void B13_detailReplyNeedsText() {
        AdvisoryListActivity list = list(dashboard(), R.id.llPicReply, 3);
        AdvisoryDetailActivity d = detail(list, 1, "王芳");
        assertEquals("待回复", text(d, R.id.tvStatus));
        assertEquals("高血压5年", text(d, R.id.tvIllHistory));
        d.findViewById(R.id.ivReply).performClick();
        // Sent before any text is typed.
        d.findViewById(R.id.tvSend).performClick();
        assertEquals("请先输入要回复的内容", toast());
        type(d, R.id.etReply, "少盐饮食");
        d.findViewById(R.id.tvSend).performClick();
        waitFor(() -> "待评价".equals(text(d, R.id.tvStatus)));
        assertTrue(text(d, R.id.tvReply).startsWith("张三: 少盐饮食"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void B14_videoConsultTimeConfirmed() {
        AdvisoryActivity a = dashboard();
        AdvisoryListActivity list = list(a, R.id.llVideoConfirm, 1);
        assertEquals("确认时间", button(list, 0).getText().toString());
        button(list, 0).performClick();
        waitFor(() -> "确认成功".equals(toast()) && items(list, R.id.rvDetail).isEmpty());
        JSONObject c = consult("A201");
        assertEquals("2", c.getString("advisory_status"));
        assertNotNull(c.getString("advisory_confirm_date"));
        // now it waits for the video, with its confirmed time
        AdvisoryListActivity waiting = list(a, R.id.llVideoReply, 2);
        assertEquals("陈静,郑伟", names(waiting));
        assertEquals("立即视频", button(waiting, 1).getText().toString());
        // The row shows the stored advisory_confirm_date string exactly.
        assertEquals(c.getString("advisory_confirm_date"), text(row(waiting, R.id.rvDetail, 1), R.id.item_advisory_confirm_time_content_text));
    }

    @Test
    public void B14_confirmOfAConsultChangedMeanwhileIsRefused() {
        AdvisoryListActivity list = list(dashboard(), R.id.ivCallMore, 3);
        AdvisoryDetailActivity d = detail(list, 1, "何平");
        consult("A301").put("advisory_status", "2"); // confirmed on another device
        click(d, R.id.tvConfirmOrCall);
        waitFor(() -> "咨询状态已变更，请刷新".equals(toast()));
        assertFalse(d.isFinishing());
    }

    @Test
    public void B15_callBackThroughPrivacyNumber() {
        AdvisoryActivity a = dashboard();
        AdvisoryListActivity list = list(a, R.id.llCallReply, 2);
        assertEquals("许娟,韩梅", names(list));
        assertEquals("立即回电", button(list, 0).getText().toString());
        button(list, 0).performClick();
        waitFor(() -> items(list, R.id.rvDetail).size() == 1);
        JSONObject call = server.db.find("privacyCalls", o -> "A302".equals(o.getString("advisory_tid")));
        assertEquals("13800000001", call.getString("doctor_tel"));
        assertEquals("13900000302", call.getString("resident_tel"));
        assertEquals("3", consult("A302").getString("advisory_status"));
        // the detail shows when the call was made
        AdvisoryDetailActivity d = detail(list(a, R.id.ivCallMore, 3), 0, "许娟");
        assertEquals("待评价", text(d, R.id.tvStatus));
        assertEquals(consult("A302").getString("call_date"), text(d, R.id.tvCreateResultTime));
    }

    /**
     * Each call writes into a fresh temporary directory and points the "stubs.input" system
     * property at it. With null, the trtc folder is created but stays empty, so no remote user
     * file exists.
     */
    private static void remoteUsers(String lines) throws Exception {
        File input = Files.createTempDirectory("input").toFile();
        new File(input, "trtc").mkdirs();
        if (lines != null) write(new File(input, "trtc/remote_users.txt"), lines);
        System.setProperty("stubs.input", input.getPath());
    }

    @Test
    public void B16_videoConsultHeldThenResultSubmitted() throws Exception {
        remoteUsers("resident 1 5\n");
        AdvisoryListActivity list = list(dashboard(), R.id.llVideoReply, 1);
        button(list, 0).performClick();
        Intent intent = started(list, VideoActivity.class);
        // The intent carries the AdvisoryBean under the "room_id" key, holding the consult id and
        // the room id stored on the consult.
        AdvisoryBean room = (AdvisoryBean) intent.getSerializableExtra("room_id");
        assertEquals("A202", room.advisoryId);
        assertEquals(consult("A202").getString("room_id"), room.roomId);
        // setup runs create, start and resume, so the call is up and the videoing flag is already
        // true.
        ActivityController<VideoActivity> call = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        assertTrue(SharedPrefHelper.getInstance().getBoolean("videoing", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, call.get().findViewById(R.id.tv_status).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the resident hangs up
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        // The default passed here is true, so a missing key would fail just as a true flag would.
        assertFalse(SharedPrefHelper.getInstance().getBoolean("videoing", true));
        // back on the consult: the result form, then diagnosis, duration and the two screenshots
        AdvisoryDetailActivity d = detail(list, 0, "陈静");
        // After a held call the result form is shown; in the no-one-joined test it stays GONE.
        assertEquals(View.VISIBLE, d.findViewById(R.id.clResult).getVisibility());
        slowClick(d, R.id.tvSubmit);
        assertEquals("请先输入诊断结果", toast());
        type(d, R.id.etResult, "湿疹，外用药膏");
        slowClick(d, R.id.tvSubmit);
        waitFor(d::isFinishing);
        assertEquals("提交成功", toast());
        JSONObject c = consult("A202");
        assertEquals("3", c.getString("advisory_status"));
        assertEquals("湿疹，外用药膏", c.getString("diagnosis"));
        long start = SharedPrefHelper.getInstance().getLong("video_start_duration", 0);
        long end = SharedPrefHelper.getInstance().getLong("video_end_duration", 0);
        // The duration is whole seconds from the stored times, e.g. start 1000 and end 7500 give
        // (6500)/1000 = "6秒".
        assertEquals((end - start) / 1000 + "秒", c.getString("duration"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start), c.getString("call_date"));
        String[] images = c.getString("images").split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            // Each image URL under baseUrl + "/files/" must name a file the server stored in
            // uploads.
            assertTrue(new File(server.uploads, image.substring((server.baseUrl() + "/files/").length())).isFile());
        }
        // Submitting the result clears the held consult id, so other consults can call again.
        assertEquals("", SharedPrefHelper.getInstance().getString("video_advisory_id"));
    }

    @Test
    public void B16_nobodyJoinsSoNoResultAndAnotherPendingResultBlocksNewCalls() throws Exception {
        remoteUsers(null);
        AdvisoryListActivity list = list(dashboard(), R.id.llVideoReply, 1);
        button(list, 0).performClick();
        Intent intent = started(list, VideoActivity.class);
        ActivityController<VideoActivity> call = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // With no remote user, 61 s of main-looper time ends the call, and no result form appears
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        AdvisoryDetailActivity d = detail(list, 0, "陈静");
        assertEquals(View.GONE, d.findViewById(R.id.clResult).getVisibility());
        // a held call whose result is not yet in keeps other consults from calling
        SharedPrefHelper.getInstance().putString("video_advisory_id", "A203");
        // A held consult id (A203) that differs from this row's consult makes its video button
        // refuse with a toast.
        button(list, 0).performClick();
        assertEquals("请先回复上一条咨询结果", toast());
    }

    @Test
    public void B16_hangUpBeforeTheRoomAnswersReleasesTheCall() throws Exception {
        remoteUsers(null);
        AdvisoryListActivity list = list(dashboard(), R.id.llVideoReply, 1);
        button(list, 0).performClick();
        Intent intent = started(list, VideoActivity.class);
        // shown without running the main looper, so the room has not answered yet
        ActivityController<VideoActivity> call = Robolectric.buildActivity(VideoActivity.class, intent).create().start().resume();
        TRTCCloud sdk = TRTCCloud.sharedInstance(call.get());
        call.get().findViewById(R.id.iv_hang_up).performClick();
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        // After destroy, sharedInstance hands back a different object, which the test takes as
        // proof that the call released the SDK instance it held.
        assertNotSame(sdk, TRTCCloud.sharedInstance(call.get()));
    }

    @Test
    public void B17_healthRecordOpensFromConsult() {
        AdvisoryListActivity list = list(dashboard(), R.id.llPicFinish, 2);
        AdvisoryDetailActivity d = detail(list, 0, "赵敏");
        slowClick(d, R.id.tvJump2HealthDoc);
        // slowClick has already run the looper, so the started intent is taken directly without
        // waiting.
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/app/doctorClient/healthRecord.do", web.getStringExtra("mUrl"));
        assertEquals(Base64.encode("610104199102031226"), web.getStringExtra("idCardNumber"));
        assertEquals(Base64.encode("赵敏"), web.getStringExtra("fullName"));
    }
}
