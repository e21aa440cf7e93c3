/*
 * Drives the healthy-study screens under Robolectric: it signs in as zhangsan, opens the course
 * list from the home screen, then one course's video list and the video player. Screen texts are
 * checked against the course_progress rows in the test server's database. The @Before step empties
 * video_history and video_seed, so no queued progress from an earlier test is uploaded when the
 * list opens. courseList, videos, play and back build on each other. play and back share the
 * playing and player fields, so back must follow a play on the same video list.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.bean.HealthyStudyBean;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.healthystudy.adapter.HealthyStudyListAdapter;
import com.briverex.management.ui.healthystudy.ui.HealthyStudyListActivity;
import com.briverex.management.ui.healthystudy.ui.HealthyStudyVideoListActivity;
import com.briverex.management.ui.healthystudy.ui.HealthyStudyVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class HealthyStudyTest extends AppTestBase {

    /** No progress waiting to be sent (the settings object outlives a test). */
    @Before
    public void nothingPending() {
        SharedPrefHelper.getInstance().putString("video_history", "");
        SharedPrefHelper.getInstance().putString("video_seed", "");
    }

    private static HealthyStudyListAdapter courses(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvHealthyStudy);
        // Yields null until the RecyclerView has an adapter of this exact type, so waitFor
        // predicates can poll it before loading finishes without a ClassCastException.
        return rv.getAdapter() instanceof HealthyStudyListAdapter ? (HealthyStudyListAdapter) rv.getAdapter() : null;
    }

    private static HealthyStudyListActivity courseList() {
        HomeActivity home = signIn("zhangsan", "123456");
        home.findViewById(R.id.iv_skill).performClick();
        HealthyStudyListActivity a = next(home, HealthyStudyListActivity.class);
        // Later checks address rows 0 to 4 by position, so the list must hold all five courses
        // before any test touches it.
        waitFor(() -> courses(a) != null && courses(a).getData().size() == 5);
        return a;
    }

    private static JSONObject progress(String videoId) {
        // Matching on both doctor_id D1 and video_id picks one video's stored row; callers read
        // its current field as a position in seconds.
        return server.db.find("course_progress", p -> "D1".equals(p.getString("doctor_id")) && videoId.equals(p.getString("video_id")));
    }

    private static HealthyStudyVideoListActivity videos(HealthyStudyListActivity a, int position) {
        row(a, R.id.rvHealthyStudy, position).performClick();
        // next returns the HealthyStudyVideoListActivity that the row click started from a, so
        // each call yields a fresh list screen.
        return next(a, HealthyStudyVideoListActivity.class);
    }

    @Test
    public void D16_courseListShowsStatusAndSyncsUnsentProgress() {
        // The queued entry is course K3, video V31, position 50. Opening the list must upload it
        // and then empty the key, which is why the wait comes before checking that V31 now stands
        // at 50.
        SharedPrefHelper.getInstance().putString("video_history", "K3,V31,50"); // left by a failed upload
        HealthyStudyListActivity a = courseList();
        waitFor(() -> "".equals(SharedPrefHelper.getInstance().getString("video_history")));
        assertEquals(50, progress("V31").getIntValue("current"));
        // Rows keep the server's order: row 0 is in progress, row 1 is finished, and row 3 carries
        // a first exam score of 95.
        assertEquals("学习中", text(row(a, R.id.rvHealthyStudy, 0), R.id.tvStatus));
        assertEquals("学习完成", text(row(a, R.id.rvHealthyStudy, 1), R.id.tvStatus));
        assertEquals("第一次得分：95", text(row(a, R.id.rvHealthyStudy, 3), R.id.tvGrade));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.srlHealthyStudy)).autoRefresh();
        // The refresh reloads the list; the wait ends once row 2's bean reports course_status "0",
        // which the next assert shows rendered as 学习中.
        waitFor(() -> "0".equals(((HealthyStudyBean) courses(a).getData().get(2)).course_status));
        assertEquals("学习中", text(row(a, R.id.rvHealthyStudy, 2), R.id.tvStatus));
        click(a, R.id.ivBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void D16_settledExamClosesTheCourse() {
        HealthyStudyListActivity a = courseList();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        row(a, R.id.rvHealthyStudy, 3).performClick();
        // Row 3, with an exam passed, and row 4, with one failed, each answer with a toast and
        // open nothing.
        assertEquals("你已完成本次考试", toast());
        row(a, R.id.rvHealthyStudy, 4).performClick();
        assertEquals("您本次考试没有通过", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void D17_courseVideosListAndExamPageOpens() {
        HealthyStudyListActivity a = courseList();
        HealthyStudyVideoListActivity v = videos(a, 1);
        assertEquals("主食怎么吃", text(row(v, R.id.rvHealthyStudyVideo, 0), R.id.tvName));
        assertEquals("已看完", text(row(v, R.id.rvHealthyStudyVideo, 0), R.id.tvStatus));
        // A selected tvStartExam marks the exam as available for this course, row 1, whose videos
        // are all watched.
        assertTrue(v.findViewById(R.id.tvStartExam).isSelected());
        click(v, R.id.tvStartExam);
        Intent web = shadowOf(v).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/app/course/exam.html", web.getStringExtra("mUrl"));
        assertEquals("K2", web.getStringExtra("courseId"));
        // Starting the exam also finishes the video list.
        assertTrue(v.isFinishing());
        // a course not yet learnt has no exam
        pause();
        // Row 0 is the course still in progress, so its exam button stays unselected and the click
        // only warns.
        HealthyStudyVideoListActivity k1 = videos(a, 0);
        assertFalse(k1.findViewById(R.id.tvStartExam).isSelected());
        click(k1, R.id.tvStartExam);
        assertEquals("未完成学习无法考试", toast());
        assertFalse(k1.isFinishing());
    }

    /**
     * Set by play and read by back: the Intent the list started for the player, and the player
     * built from it.
     */
    private Intent playing;
    private HealthyStudyVideoPlayActivity player;

    /** Plays the list's video at position for the given seconds. */
    private void play(HealthyStudyVideoListActivity v, int position, int seconds) {
        row(v, R.id.rvHealthyStudyVideo, position).performClick();
        playing = shadowOf(v).getNextStartedActivity();
        // Robolectric records the start but does not launch the activity, so the player is built
        // from the captured Intent; idleFor then moves the main looper clock forward, which is how
        // play time passes.
        player = Robolectric.buildActivity(HealthyStudyVideoPlayActivity.class, playing).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void back(HealthyStudyVideoListActivity v) {
        player.onBackPressed();
        // Hands the player's result code and Intent to the list as the answer to its own start
        // request, which is what makes the list update the row's history text.
        shadowOf(v).receiveResult(playing, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
    }

    private static void videoLength(int seconds) throws Exception {
        File input = Files.createTempDirectory("input").toFile();
        write(new File(input, "video/duration.txt"), seconds + "\n");
        // Every call makes a new temp folder, so the length written here is the only one the
        // property points at when play runs.
        System.setProperty("stubs.input", input.getPath());
    }

    @Test
    public void D18_videoPlaysFromSavedPositionAndProgressIsStored() throws Exception {
        videoLength(240);
        HealthyStudyVideoListActivity v = videos(courseList(), 0);
        // The saved position is 02:00, that is 120 s; playing 10 s more must give 130, the value
        // in the toast and the stored row.
        assertEquals("观看至02:00", text(row(v, R.id.rvHealthyStudyVideo, 1), R.id.tvHistory));
        play(v, 1, 10);
        back(v);
        assertEquals("当前播放进度130", toast());
        waitFor(() -> progress("V12").getIntValue("current") == 130);
        waitFor(() -> "观看至02:10".equals(text(row(v, R.id.rvHealthyStudyVideo, 1), R.id.tvHistory)));
        // played on to the end: the player sends it, the course is learnt and its exam opens
        play(v, 1, 115);
        waitFor(() -> progress("V12").getIntValue("current") == 240);
        back(v);
        waitFor(() -> v.findViewById(R.id.tvStartExam).isSelected());
        assertEquals("已看完", text(row(v, R.id.rvHealthyStudyVideo, 1), R.id.tvStatus));
    }

    @Test
    public void D18_rewatchingAFinishedVideoKeepsItFinished() throws Exception {
        videoLength(180);
        HealthyStudyVideoListActivity v = videos(courseList(), 1);
        // Row 0 of course row 1 is V21, already watched to its 180 s end.
        play(v, 0, 10);
        back(v);
        // watched to the end before, so it starts again from 0
        assertEquals("当前播放进度10", toast());
        waitFor(() -> "观看至00:10".equals(text(row(v, R.id.rvHealthyStudyVideo, 0), R.id.tvHistory)));
        // The new 10 s position only changes the history text; the stored position stays at the
        // full 180, so the video keeps its finished status and the exam stays open.
        assertEquals(180, progress("V21").getIntValue("current"));
        assertEquals("已看完", text(row(v, R.id.rvHealthyStudyVideo, 0), R.id.tvStatus));
        assertTrue(v.findViewById(R.id.tvStartExam).isSelected());
    }
}
