/*
 * Robolectric tests that drive the app's follow-up and scheduling screens against a fake server
 * whose tables under server.db each test seeds, changes and reads back. A test signs in, reaches a
 * screen by clicks or by building the activity straight from an Intent, and waits for its requests
 * to finish. It then checks the views, toasts, started intents and stored records. The private
 * helpers each open one screen and wait for the row count the seed data gives. TODAY is shared by
 * every test: confirming a date picker with no index is relied on to keep today's date, and saved
 * records are matched against it.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.bean.ReservationData;
import com.briverex.management.bean.WaitTodoDetailBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.casefollowup.CaseFollowUpDetailActivity;
import com.briverex.management.ui.casefollowup.CaseFollowUpPeopleActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.keygroups.KeyGroupsDetailsActivity;
import com.briverex.management.ui.keygroups.KeyGroupsPeopleActivity;
import com.briverex.management.ui.mentalDisorders.ui.FollowUpActivity;
import com.briverex.management.ui.mentalDisorders.ui.InformationCompletionActivity;
import com.briverex.management.ui.mentalDisorders.ui.MentalDisordersMainActivity;
import com.briverex.management.ui.reservation.MyReservationActivity;
import com.briverex.management.ui.reservation.MySchedulingActivity;
import com.briverex.management.ui.reservation.SchedulingEditActivity;
import com.briverex.management.ui.waitdo.ui.WaitTodoActivity;
import com.briverex.management.ui.waitinterview.WaitInterviewActivity;
import com.briverex.management.utils.Base64;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

public class FollowupTest extends AppTestBase {

    /**
     * LocalDate.toString gives ISO form, for example 2024-01-08. It is read once when the class
     * loads and compared with the dates the screens show and store.
     */
    static final String TODAY = LocalDate.now().toString();

    /** Opens the picker of the view and picks the item at the index. */
    static void pick(View root, int id, Integer index) {
        // performClick returns true only when the view has a click listener, so this fails early
        // if no picker is wired to the view.
        assertTrue(root.findViewById(id).performClick());
        // A null index confirms the picker as it opened, which the tests use for date pickers that
        // start on today.
        confirm(index);
    }

    /** Every request answered: no loading dialog open any more. */
    static void answered() {
        // Both conditions are needed. The loading dialog can still be showing after its call has
        // left the OkHttp dispatcher, so checking only the running-call count could end the wait
        // before the screen has handled the answer.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof com.briverex.management.widget.LoadingDialog));
    }

    // ---- to-dos and pending follow-ups

    private static WaitTodoActivity todos() {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.ll_todo);
        WaitTodoActivity a = next(home, WaitTodoActivity.class);
        waitFor(() -> items(a, R.id.rvTodo).size() == 1);
        return a;
    }

    private static String todoTexts(Activity a) {
        StringBuilder b = new StringBuilder();
        // Joins task_info in adapter order with commas, so the assertions also check order. For
        // two rows a and b it gives "a,b".
        for (Object o : items(a, R.id.rvTodo)) b.append(b.length() == 0 ? "" : ",").append(((WaitTodoDetailBean) o).task_info);
        return b.toString();
    }

    @Test
    public void B18_todoAddedWithEndDateShowsInList() {
        WaitTodoActivity a = todos();
        slowClick(a, R.id.tvAdd);
        // The end date is filled with today before any picker opens.
        assertEquals(TODAY, text(a, R.id.tvEndTime));
        slowClick(a, R.id.tvEndTime);
        // Confirming without an index keeps that default, so the row below is expected to show
        // TODAY as its deadline.
        confirm(null);
        type(a, R.id.etTaskTitle, "联系李秀英家属复诊");
        slowClick(a, R.id.tvConfirmAdd);
        // Waits for both the success toast and the reload. The toast alone can come before the
        // list has its second row.
        waitFor(() -> "增加成功".equals(toast()) && items(a, R.id.rvTodo).size() == 2);
        assertEquals("联系李秀英家属复诊,整理本月高血压随访名单", todoTexts(a));
        View first = row(a, R.id.rvTodo, 0);
        assertEquals(TODAY, text(first, R.id.tvOverdueTime));
        // The record is looked up by its text, because its id is assigned by the fake server.
        JSONObject stored = server.db.find("todos", t -> "联系李秀英家属复诊".equals(t.getString("task_info")));
        assertEquals("D1", stored.getString("doctor_id"));
        assertEquals("0", stored.getString("status"));
    }

    @Test
    public void B18_emptyTodoIsRefused() {
        WaitTodoActivity a = todos();
        slowClick(a, R.id.tvAdd);
        slowClick(a, R.id.tvConfirmAdd);
        // The refusal is the length and emptiness check on the text, shown as a toast.
        waitFor(() -> "请输入50字以内的待办内容".equals(toast()));
        assertEquals(2, server.db.list("todos").size());
    }

    @Test
    public void B19_todoMarkedDoneShowsAmongFinishedOfItsPeriod() {
        WaitTodoActivity a = todos();
        RecyclerView rv = a.findViewById(R.id.rvTodo);
        // flUpdate on the only open row marks it done. The open list then empties on reload.
        row(rv, 0).findViewById(R.id.flUpdate).performClick();
        waitFor(() -> items(a, R.id.rvTodo).isEmpty());
        slowClick(a, R.id.tvFinish);
        waitFor(() -> items(a, R.id.rvTodo).size() == 2);
        assertEquals("整理本月高血压随访名单,上报一月份签约统计", todoTexts(a));
        // The finish date is shown with its label prefix and is the day the row was closed.
        assertEquals("完成日期：" + TODAY, text(row(rv, 0), R.id.tvFinishTime));
        // 一周内: only what was finished this week
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabFilter)).getTabAt(1).select();
        waitFor(() -> items(a, R.id.rvTodo).size() == 1);
        assertEquals("整理本月高血压随访名单", todoTexts(a));
    }

    private static WaitInterviewActivity interviews() {
        HomeActivity home = signIn("zhangsan", "123456");
        // The home count loads asynchronously. Waiting for "2" here matches the two rows the list
        // then waits for.
        waitFor(() -> "2".equals(text(home, R.id.tv_interview)));
        click(home, R.id.tv_interview);
        WaitInterviewActivity a = next(home, WaitInterviewActivity.class);
        waitFor(() -> items(a, R.id.rvInterview).size() == 2);
        return a;
    }

    @Test
    public void B20_pendingFollowUpRowOpensThePersonsFollowUpPage() {
        WaitInterviewActivity a = interviews();
        assertEquals("总记录：2条", text(a, R.id.tvCount));
        RecyclerView rv = a.findViewById(R.id.rvInterview);
        assertEquals("王建国", text(row(rv, 0), R.id.tvPersonName));
        row(rv, 0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be read only once.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("高血压患者管理", web.getStringExtra("mTitle"));
        assertTrue(web.getStringExtra("mUrl").endsWith("/app/doctorClient/cd/hbp/bpData.do"));
        // The id card number is passed Base64-encoded, not plain.
        assertEquals(Base64.encode("610104195503121232"), web.getStringExtra("idCardNumber"));
        // the other tab: what was followed up
        click(a, R.id.tvFinish);
        waitFor(() -> items(a, R.id.rvInterview).size() == 1);
        assertEquals("孙立", text(row(rv, 0), R.id.tvPersonName));
    }

    @Test
    public void B20_elderRowGoesThroughElderTilesWithTheIdEncodedOnce() {
        WaitInterviewActivity a = interviews();
        // The second row belongs to the elder category. It opens the category tiles instead of
        // going straight to a web page.
        row(a, R.id.rvInterview, 1).performClick();
        SecondCategoryActivity tiles = next(a, SecondCategoryActivity.class);
        // The category reaches the tiles screen as a Serializable extra.
        assertEquals(BusinessCategory.OLDMAN, tiles.getIntent().getSerializableExtra("business_type"));
        tap(tiles.findViewById(R.id.recycler_view), 0);
        Intent web = shadowOf(tiles).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // G9: encoded once, as the web page reads it
        assertEquals(Base64.encode("610104195305062227"), web.getStringExtra("idCardNumber"));
        assertEquals(Base64.encode("赵桂兰"), web.getStringExtra("fullName"));
    }

    // ---- prenatal bookings and schedules

    private static SecondCategoryActivity treatment(String account, String password) {
        HomeActivity home = signIn(account, password);
        // iv_work opens the tiles screen. The tests use tile 0 for bookings and tile 1 for
        // schedules.
        click(home, R.id.iv_work);
        return next(home, SecondCategoryActivity.class);
    }

    private static MyReservationActivity bookings() {
        SecondCategoryActivity tiles = treatment("zhangsan", "123456");
        tap(tiles.findViewById(R.id.recycler_view), 0);
        MyReservationActivity a = next(tiles, MyReservationActivity.class);
        // Two pending bookings are seeded, and the list shows only those still waiting for review.
        waitFor(() -> items(a, R.id.rvList).size() == 2);
        return a;
    }

    @Test
    public void B21_bookingApprovedAndAnotherRefused() {
        MyReservationActivity a = bookings();
        RecyclerView rv = a.findViewById(R.id.rvList);
        assertEquals("刘芳", text(row(rv, 0), R.id.tvName));
        // Approving the first row removes it from the pending list, which leaves the second
        // booking as row 0.
        row(rv, 0).findViewById(R.id.textViewAuditPass).performClick();
        waitFor(() -> items(a, R.id.rvList).size() == 1);
        row(rv, 0).findViewById(R.id.textViewAuditRefuse).performClick();
        // idle() lets the dialog fragment commit before it is looked up by its "input" tag.
        idle();
        View dialog = ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("input")).getView();
        // An empty reason is set on purpose so that the first confirm is refused.
        type(dialog, R.id.etMessage, "");
        // pause() separates the two taps on the same confirm button.
        pause();
        dialog.findViewById(R.id.textViewSure).performClick();
        // This is read without waiting, because the check on an empty reason sends no request.
        assertEquals("请输入拒绝原因", toast());
        type(dialog, R.id.etMessage, "当日号源已满");
        pause();
        dialog.findViewById(R.id.textViewSure).performClick();
        waitFor(() -> items(a, R.id.rvList).isEmpty());
        // The approved booking is stored with checkStatus "2". The refused one below is stored
        // with "3" and the typed reason as cause.
        assertEquals("2", server.db.byId("bookings", "tId", "B1").getString("checkStatus"));
        JSONObject refused = server.db.byId("bookings", "tId", "B2");
        assertEquals("3", refused.getString("checkStatus"));
        assertEquals("当日号源已满", refused.getString("cause"));
        // the refused tab shows the reason
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabFilter)).getTabAt(2).select();
        waitFor(() -> items(a, R.id.rvList).size() == 1);
        // The refused row is the second seeded booking, and its reason is shown on the row.
        assertEquals("陈静", ((ReservationData) items(a, R.id.rvList).get(0)).getSickName());
        assertEquals("当日号源已满", text(row(rv, 0), R.id.tvReason));
    }

    /**
     * Sets the text directly, with no focus or key events. Any TextWatcher on the field still
     * fires, as setText always does on Android.
     */
    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    private static MySchedulingActivity schedules(int count) {
        // A different account, from the organisations that may create schedule slots, as the last
        // schedule test contrasts.
        SecondCategoryActivity tiles = treatment("wangwu", "111111");
        tap(tiles.findViewById(R.id.recycler_view), 1);
        // The caller gives the row count it expects, because one test clears the table first and
        // another adds a slot.
        MySchedulingActivity a = next(tiles, MySchedulingActivity.class);
        waitFor(() -> items(a, R.id.recycler_view).size() == count);
        return a;
    }

    private static TextView create(Activity a) {
        // The right-hand text of the title bar is the create-slot button.
        return bar(a).getRightTextView();
    }

    private static void newSlot(Activity from, String time) {
        // Precondition: the caller has just started SchedulingEditActivity from this screen, by
        // the bar action or the empty view.
        SchedulingEditActivity e = next(from, SchedulingEditActivity.class);
        click(e, R.id.tvTreatmentTime);
        confirm(null);
        type(e, R.id.etScheduleTime, time);
        type(e, R.id.etPlace, "汉阳区妇幼保健院产科门诊");
        type(e, R.id.etTotalNum, "15");
        click(e, R.id.tvSave);
        // Waits for the editor to finish before reading the toast it leaves.
        waitFor(e::isFinishing);
        assertEquals("创建成功", toast());
        // Hands the finished editor back to the list screen. The reload that the callers then wait
        // for depends on this.
        deliver(from, e);
    }

    @Test
    public void B22_scheduleSlotsListedAndNewSlotShows() {
        MySchedulingActivity a = schedules(1);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The seeded slot shows 1 booking and 19 places left.
        assertEquals("1", text(row(rv, 0), R.id.tvAppointments));
        assertEquals("19", text(row(rv, 0), R.id.tvRemaining));
        assertEquals("新建排班", create(a).getText().toString());
        barAction(a);
        newSlot(a, "08:00-11:30");
        waitFor(() -> items(a, R.id.recycler_view).size() == 2);
        // The new slot is listed after the seeded one, dated today by the default date.
        assertEquals(TODAY, text(row(rv, 1), R.id.tvDate));
        assertEquals("08:00-11:30", text(row(rv, 1), R.id.tvScheduleTime));
        // With nothing booked yet, the places left equal the 15 entered.
        assertEquals("15", text(row(rv, 1), R.id.tvRemaining));
    }

    @Test
    public void B22_noSlotsShowsEmptyViewThatCreatesOne() {
        // Cleared before the screen opens, so its first load returns no slots.
        server.db.list("schedules").clear();
        SecondCategoryActivity tiles = treatment("wangwu", "111111");
        tap(tiles.findViewById(R.id.recycler_view), 1);
        MySchedulingActivity a = next(tiles, MySchedulingActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The empty view is set only after the empty answer arrives, so its presence marks the end
        // of the load.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getEmptyView() != null);
        View go = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getEmptyView().findViewById(R.id.tvGoScheduling);
        assertEquals(View.VISIBLE, go.getVisibility());
        pause();
        go.performClick();
        // The empty view's button starts the same editor that the bar action starts.
        newSlot(a, "14:00-17:00");
        waitFor(() -> items(a, R.id.recycler_view).size() == 1);
    }

    @Test
    public void B22_slotRulesAndOtherOrgsCannotCreate() {
        MySchedulingActivity a = schedules(1);
        barAction(a);
        SchedulingEditActivity e = next(a, SchedulingEditActivity.class);
        // With nothing filled in, the first check to fail is the date.
        click(e, R.id.tvSave);
        assertEquals("请选择就诊日期", toast());
        click(e, R.id.tvTreatmentTime);
        confirm(null);
        type(e, R.id.etScheduleTime, "08:00-11:30");
        type(e, R.id.etPlace, "产科门诊");
        // A count of "0" is refused like a missing count.
        type(e, R.id.etTotalNum, "0");
        click(e, R.id.tvSave);
        assertEquals("请输入号源数量", toast());
        // a second slot at the same day and time is refused by the server
        server.db.list("schedules").add(new JSONObject().fluentPut("id", "SC9").fluentPut("doctor_id", "D3")
                .fluentPut("treatmentTime", TODAY).fluentPut("scheduleTime", "08:00-11:30").fluentPut("total_num", "5"));
        type(e, R.id.etTotalNum, "5");
        click(e, R.id.tvSave);
        waitFor(() -> "该时段已有排班".equals(toast()));
        // After the refusal the editor stays open, so the input can be changed and saved again.
        assertFalse(e.isFinishing());
        // a doctor outside the 610902 organisations sees the slots but no create button
        SecondCategoryActivity tiles = treatment("zhangsan", "123456");
        tap(tiles.findViewById(R.id.recycler_view), 1);
        MySchedulingActivity other = next(tiles, MySchedulingActivity.class);
        waitFor(() -> items(other, R.id.recycler_view).size() == 1);
        assertEquals(View.GONE, create(other).getVisibility());
    }
    // ---- severe mental disorders (PersonListActivity opens these screens with plain idCardNumber, fullName, archiveid)

    private static <T extends Activity> T person(Class<T> screen, BusinessCategory type, String idCard, String name, String archiveid) {
        // Builds the screen straight from an Intent with plain extras, the way the person list
        // opens it, and skips the list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("business_type", type)
                .putExtra("idCardNumber", idCard).putExtra("fullName", name).putExtra("archiveid", archiveid);
        // setup() takes the activity through create, start and resume before the requests are
        // awaited.
        T a = Robolectric.buildActivity(screen, i).setup().get();
        answered();
        return a;
    }

    private static MentalDisordersMainActivity zhaoLei() {
        // Sign-in comes first so that the screen's requests are made as the signed-in doctor.
        signIn("zhangsan", "123456");
        return person(MentalDisordersMainActivity.class, BusinessCategory.MENTAL_DISORDERS, "610104198006182011", "赵磊", "A1003");
    }

    @Test
    public void B23_mentalPatientsFollowUpsListed() {
        // The seeded visit gets its symptom code set before the screen loads it.
        server.db.byId("mentalVisits", "id", "MV1").put("symptom", "CV5101.32_10");
        MentalDisordersMainActivity m = zhaoLei();
        RecyclerView rv = m.findViewById(R.id.follow_up_list);
        assertEquals(1, items(m, R.id.follow_up_list).size());
        assertEquals("张三", text(row(rv, 0), R.id.name));
        assertEquals("2024-01-08", text(row(rv, 0), R.id.time));
        // an earlier visit opens read-only with what was recorded
        row(rv, 0).performClick();
        FollowUpActivity f = next(m, FollowUpActivity.class);
        // Type 2 is how an earlier visit is opened: read-only, with the save button hidden.
        assertEquals(2, f.getIntent().getIntExtra("type", 0));
        // The first field that loads is awaited before the other fields are checked.
        waitFor(() -> "家庭".equals(text(f, R.id.visittyped)));
        assertEquals("0级", text(f, R.id.dangerlevel));
        assertEquals("自知力不全", text(f, R.id.insight));
        assertEquals("稳定", text(f, R.id.visittype));
        assertEquals(View.GONE, f.findViewById(R.id.save).getVisibility());
        // code _10 ticks 自语自笑 only, not 幻觉 (_1)
        assertTrue(((CheckBox) f.findViewById(R.id.zyzx)).isChecked());
        assertFalse(((CheckBox) f.findViewById(R.id.hj)).isChecked());
    }

    @Test
    public void B24_supplementaryInfoRegisteredAndReadBack() {
        // Both tables are emptied, so the person has neither a registration nor any visit.
        server.db.list("mentals").clear();
        server.db.list("mentalVisits").clear();
        MentalDisordersMainActivity m = zhaoLei();
        // no registration yet: adding a visit leads to the registration form
        click(m, R.id.add_follow_up);
        // Adding a visit without a registration shows a prompt dialog instead of opening the visit
        // form.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("去登记", text(dialog, R.id.tv_logout_confirm));
        dialog.findViewById(R.id.tv_logout_confirm).performClick();
        InformationCompletionActivity ic = next(m, InformationCompletionActivity.class);
        // Waits until both ends of the form exist before filling it in.
        waitFor(() -> ic.findViewById(R.id.hj) != null && ic.findViewById(R.id.DoctorSignature) != null);
        assertEquals("赵磊", text(ic, R.id.sign));
        click(ic, R.id.save);
        // The informed-consent choice is checked first and blocks the save.
        assertEquals("请选择是否同意参加管理", toast());
        type(ic, R.id.NameOfGuardian, "赵强");
        pick(ic.getWindow().getDecorView(), R.id.relationship, 3);
        pick(ic.getWindow().getDecorView(), R.id.EmploymentSituation, 2);
        // Picker indexes map to stored codes. Here relationship 3 and employment 2 give the
        // relation and jyqk codes asserted below, and consent 0 gives isagree "1".
        pick(ic.getWindow().getDecorView(), R.id.informedConsent, 0);
        ((CheckBox) ic.findViewById(R.id.hj)).setChecked(true);
        click(ic, R.id.save);
        waitFor(() -> ic.isFinishing() && "提交成功".equals(toast()));
        JSONObject reg = server.db.byId("mentals", "archiveid", "A1003");
        assertEquals("SX0396_3", reg.getString("jyqk")); // 农民 (G8)
        assertEquals("CV0218.01_51", reg.getString("relation"));
        assertEquals("1", reg.getString("isagree"));
        assertEquals("CV5101.32_1", reg.getString("symptom"));
        // the main screen reloads with the new registration; the form reads it back
        answered();
        slowClick(m, R.id.InformationCompletion);
        InformationCompletionActivity back = next(m, InformationCompletionActivity.class);
        // The reopened form receives the stored schizid, so it loads that record instead of
        // starting empty.
        assertEquals(reg.getString("schizid"), back.getIntent().getStringExtra("schizid"));
        // The employment field shows text once the stored code has been read back.
        waitFor(() -> back.findViewById(R.id.hj) != null && "农民".equals(text(back, R.id.EmploymentSituation)));
        assertEquals("赵强", text(back, R.id.NameOfGuardian));
        assertEquals("父亲", text(back, R.id.relationship));
        assertEquals("同意参加管理", text(back, R.id.informedConsent));
        assertTrue(((CheckBox) back.findViewById(R.id.hj)).isChecked());
    }

    @Test
    public void B24_everyEmploymentCodeReadsBackAndUpdateKeepsTheRecord() {
        // Sets an employment code that reads back as "不详", and a two-code symptom string joined by
        // "|".
        server.db.byId("mentals", "schizid", "SZ1").put("jyqk", "SX0396_9");
        server.db.byId("mentals", "schizid", "SZ1").put("symptom", "CV5101.32_2|CV5101.32_11");
        MentalDisordersMainActivity m = zhaoLei();
        click(m, R.id.InformationCompletion);
        InformationCompletionActivity ic = next(m, InformationCompletionActivity.class);
        waitFor(() -> ic.findViewById(R.id.hj) != null && "不详".equals(text(ic, R.id.EmploymentSituation)));
        assertEquals("东关社区", text(ic, R.id.addressOfGuardian));
        // Index 3 stores the code ending _4, just as index 2 stored the code ending _3 in the
        // registration test.
        pick(ic.getWindow().getDecorView(), R.id.EmploymentSituation, 3);
        click(ic, R.id.save);
        waitFor(ic::isFinishing);
        // Still one record: saving a registration that has a schizid updates that record instead
        // of adding another.
        assertEquals(1, server.db.list("mentals").size());
        assertEquals("SX0396_4", server.db.byId("mentals", "schizid", "SZ1").getString("jyqk"));
        // The field shows an address text, while the stored guardianaddr keeps its code. So the
        // save writes back the code and not the text shown.
        assertEquals("610104001001", server.db.byId("mentals", "schizid", "SZ1").getString("guardianaddr"));
        // code _11 reads back as 兴奋话多 only, not 幻觉 (_1)
        assertEquals("CV5101.32_2|CV5101.32_11", server.db.byId("mentals", "schizid", "SZ1").getString("symptom"));
    }

    @Test
    public void B25_followUpRecordedThenOpenedShowsWhatWasSaved() {
        MentalDisordersMainActivity m = zhaoLei();
        click(m, R.id.add_follow_up);
        FollowUpActivity f = next(m, FollowUpActivity.class);
        // A new visit opens editable, and the visible save button marks that.
        waitFor(() -> f.findViewById(R.id.sysjc) != null && f.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        View v = f.getWindow().getDecorView();
        // visittyped index 1 stores the code ending _2 and reads back as "家庭".
        pick(v, R.id.visittyped, 1);
        pick(v, R.id.visitdate, null);
        click(f, R.id.save);
        // The danger level is required before anything later in the form.
        assertEquals("请选择危险性评估", toast());
        pick(v, R.id.dangerlevel, 2);
        pick(v, R.id.insight, 0);
        // deathcause index 3 shows the free-text field for another cause. The text typed there is
        // stored as dealmptomother.
        pick(v, R.id.deathcause, 3);
        assertEquals(View.VISIBLE, f.findViewById(R.id.qtyyswLin).getVisibility());
        type(f, R.id.qtyysw, "意外溺水");
        pick(v, R.id.examination, 0);
        type(f, R.id.sysjc, "血压偏高");
        pick(v, R.id.inpmemo, 2);
        click(f, R.id.save);
        waitFor(() -> f.isFinishing() && "提交成功".equals(toast()));
        // The new visit is found by today's visit date, because its id comes from the server.
        JSONObject saved = server.db.find("mentalVisits", o -> TODAY.equals(o.getString("visitdate")));
        assertEquals("SX0160_2", saved.getString("visittyped"));
        assertEquals("SX0192_3", saved.getString("dangerlevel"));
        assertEquals("SX0064_1", saved.getString("insight"));
        assertEquals("意外溺水", saved.getString("dealmptomother"));
        assertEquals("血压偏高", saved.getString("examination_other"));
        assertEquals("SX0065_2", saved.getString("inpmemo"));
        // the list reloads; today's visit opens editable and shows what was saved (G7)
        waitFor(() -> items(m, R.id.follow_up_list).size() == 2);
        row(m, R.id.follow_up_list, 0).performClick();
        FollowUpActivity back = next(m, FollowUpActivity.class);
        // Type 1 opens today's visit editable, unlike type 2 for an earlier visit.
        assertEquals(1, back.getIntent().getIntExtra("type", 0));
        waitFor(() -> back.findViewById(R.id.sysjc) != null && "家庭".equals(text(back, R.id.visittyped)));
        assertEquals("2级", text(back, R.id.dangerlevel));
        assertEquals("自知力完全", text(back, R.id.insight));
        assertEquals("其他", text(back, R.id.deathcause));
        assertEquals("意外溺水", text(back, R.id.qtyysw));
        assertEquals(View.VISIBLE, back.findViewById(R.id.qtyyswLin).getVisibility());
        assertEquals("血压偏高", text(back, R.id.sysjc));
        assertEquals("曾住院，现未住院", text(back, R.id.inpmemo));
        // saving again updates the same visit
        pick(back.getWindow().getDecorView(), R.id.dangerlevel, 1);
        click(back, R.id.save);
        waitFor(back::isFinishing);
        // The count is unchanged, so the second save updated the visit instead of adding one.
        assertEquals(2, server.db.list("mentalVisits").size());
        // saved still refers to the record the store holds, so the updated danger level can be
        // read through it.
        assertEquals("SX0192_2", saved.getString("dangerlevel"));
    }

    // ---- key-population and case follow-ups

    private static void drug(Activity a, String name, String times, String dose) {
        // Fills row 0 of the medication list. This assumes the form always shows at least one drug
        // row, even when empty.
        View row = row(a, R.id.MedicationRecycler, 0);
        type(row, R.id.druguseNAME, name);
        type(row, R.id.dailyFrequency, times);
        type(row, R.id.perDose, dose);
    }

    @Test
    public void B26_keyPopulationFollowUpWithLocationAndPhotoThenEdited() throws Exception {
        signIn("zhangsan", "123456");
        KeyGroupsPeopleActivity k = person(KeyGroupsPeopleActivity.class, BusinessCategory.KEY_GROUP, "610104195808083310", "周建华", "A1004");
        // The person has one seeded visit before the new one is added.
        waitFor(() -> items(k, R.id.recycler_list).size() == 1);
        click(k, R.id.add_action_btn);
        KeyGroupsDetailsActivity d = next(k, KeyGroupsDetailsActivity.class);
        // a new visit starts from the last one
        waitFor(() -> d.findViewById(R.id.sbp) != null && "13900000021".equals(text(d, R.id.tel)));
        assertEquals("老年人", text(d, R.id.crowdType));
        // The address given here is stored as detailAddress with the latitude and longitude
        // checked after the save.
        locate("西安市城东区东关街道幸福路1号");
        View v = d.getWindow().getDecorView();
        pick(v, R.id.visitMethod, 1);
        click(d, R.id.save);
        // Saving is refused until blood pressure is entered.
        assertEquals("请输入舒张压", toast());
        type(d, R.id.sbp, "142");
        type(d, R.id.dbp, "90");
        click(d, R.id.fr);
        // The two ticked symptoms are stored joined by "|" in ticking order, as "发热|咳嗽咳痰".
        click(d, R.id.kstd);
        drug(d, "连花清瘟胶囊", "3", "4粒");
        // one photo from the gallery, uploaded
        row(d, R.id.ImgRecycler, 0).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        // A small temporary .jpg file stands as the picked photo.
        File photo = File.createTempFile("visit", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picked photo is returned through the picture library's selection extra, which is the
        // way the screen reads the gallery result.
        shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        waitFor(() -> "上传成功".equals(toast()));
        // another photo: its upload shows its own progress until its answer is in
        pause();
        row(d, R.id.ImgRecycler, 0).performClick();
        // The same photo is picked again to watch a second upload.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        RecyclerView photos = d.findViewById(R.id.ImgRecycler);
        // Forces a layout so the view holders exist before row 0 is read.
        layout(photos);
        // The progress view of the new upload is visible before its answer arrives.
        assertEquals(View.VISIBLE, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_progress).getVisibility());
        waitFor(() -> "上传成功".equals(toast()));
        click(d, R.id.save);
        waitFor(() -> d.isFinishing() && "提交成功".equals(toast()));
        JSONObject saved = server.db.find("keyVisits", o -> TODAY.equals(o.getString("visitDate")));
        // Kept so it can be compared after the edit, which must not change it.
        String diseases = saved.getString("underlyingDisease");
        assertEquals("家庭", saved.getString("visitMethod"));
        assertEquals("发热|咳嗽咳痰", saved.getString("symptom"));
        assertEquals("34.26", saved.getString("lat"));
        assertEquals("108.95", saved.getString("lng"));
        assertEquals("西安市城东区东关街道幸福路1号", saved.getString("detailAddress"));
        assertTrue(saved.getString("imageAddress").endsWith(".jpg"));
        assertEquals("连花清瘟胶囊", saved.getJSONArray("drug").getJSONObject(0).getString("druguseName"));
        // the list reloads; the new visit opens read-only, then is edited
        waitFor(() -> items(k, R.id.recycler_list).size() == 2);
        row(k, R.id.recycler_list, 0).performClick();
        KeyGroupsDetailsActivity view = next(k, KeyGroupsDetailsActivity.class);
        waitFor(() -> view.findViewById(R.id.sbp) != null && "142".equals(text(view, R.id.sbp)));
        assertTrue(((CheckBox) view.findViewById(R.id.fr)).isChecked());
        assertTrue(((CheckBox) view.findViewById(R.id.kstd)).isChecked());
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.ImgRecycler)).getAdapter().getItemCount());
        assertEquals("返回", text(view, R.id.save));
        // Read-only mode shows "返回" on the save button and disables the fields.
        assertFalse(view.findViewById(R.id.sbp).isEnabled());
        // a tap on an underlying-disease row changes nothing while the visit is read-only
        row(view, R.id.rvSymptom, 0).performClick();
        // The edit button makes the same screen editable and saves to the same visit.
        click(view, R.id.edit_action_btn);
        type(view, R.id.sbp, "128");
        click(view, R.id.save);
        waitFor(() -> view.isFinishing() && "提交成功".equals(toast()));
        assertEquals("128", saved.getString("sbp"));
        assertEquals(diseases, saved.getString("underlyingDisease"));
        // After the edit the stored optimisticLock is 1.
        assertEquals(1, saved.getIntValue("optimisticLock"));
        // The image address saved the first time survives the edit.
        assertEquals(saved.getString("imageAddress"), server.db.byId("keyVisits", "id", saved.getString("id")).getString("imageAddress"));
        waitFor(() -> items(k, R.id.recycler_list).size() == 2);
    }

    /** A visit whose details fail to load offers no edit, only 返回, on both follow-up screens. */
    @Test
    public void B26_B27_visitThatFailsToLoadCannotBeEdited() {
        signIn("zhangsan", "123456");
        // The same check runs on both detail screens, which take the same type and ids extras.
        for (Class<? extends Activity> screen : Arrays.asList(KeyGroupsDetailsActivity.class, CaseFollowUpDetailActivity.class)) {
            // Type 2 with id V404 opens a visit whose details fail to load.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", 2).putExtra("ids", "V404");
            Activity view = Robolectric.buildActivity(screen, intent).setup().get();
            waitFor(() -> view.findViewById(R.id.edit_action_btn) != null);
            // Delivers the answers still in flight, so the failed load is handled before the edit
            // button is checked.
            deliverAnswersInFlight();
            assertEquals(View.GONE, view.findViewById(R.id.edit_action_btn).getVisibility());
            click(view, R.id.save);
            // With nothing loaded, save only closes the screen.
            assertTrue(view.isFinishing());
        }
    }

    @Test
    public void B27_caseFollowUpRecordedThenEdited() {
        signIn("zhangsan", "123456");
        CaseFollowUpPeopleActivity c = person(CaseFollowUpPeopleActivity.class, BusinessCategory.CASE_FOLLOW_UP, "610104195503121232", "王建国", "A101");
        // The person has no case visits, so the list is empty.
        assertEquals(0, items(c, R.id.recycler_list).size());
        click(c, R.id.add_action_btn);
        CaseFollowUpDetailActivity d = next(c, CaseFollowUpDetailActivity.class);
        waitFor(() -> d.findViewById(R.id.heat) != null);
        // Waits for the form's requests to finish so that their answers cannot overwrite the
        // values typed next.
        answered();
        View v = d.getWindow().getDecorView();
        // visitMethod index 2 is shown in the list as "电话".
        pick(v, R.id.visitMethod, 2);
        click(d, R.id.save);
        // The category is required before the other fields.
        assertEquals("请选择所属类别", toast());
        // crowdType index 0 reads back as "密切接触者".
        pick(v, R.id.crowdType, 0);
        type(d, R.id.tel, "13900000011");
        type(d, R.id.heat, "37.2");
        type(d, R.id.nucleicAcidTest, "阴性");
        drug(d, "布洛芬缓释胶囊", "2", "1粒");
        // Opinion index 2 is "转诊". It shows the referral fields filled in below.
        pick(v, R.id.opinion, 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.zzLinear).getVisibility());
        type(d, R.id.referralAgency, "城东区人民医院");
        type(d, R.id.referralAgencyReason, "持续发热");
        click(d, R.id.save);
        waitFor(() -> d.isFinishing() && "提交成功".equals(toast()));
        waitFor(() -> items(c, R.id.recycler_list).size() == 1);
        RecyclerView rv = c.findViewById(R.id.recycler_list);
        assertEquals("电话", text(row(rv, 0), R.id.visit_method_name));
        row(rv, 0).performClick();
        CaseFollowUpDetailActivity view = next(c, CaseFollowUpDetailActivity.class);
        waitFor(() -> view.findViewById(R.id.heat) != null && "37.2".equals(text(view, R.id.heat)));
        assertEquals("转诊", text(view, R.id.opinion));
        assertEquals("城东区人民医院", text(view, R.id.referralAgency));
        assertEquals("持续发热", text(view, R.id.referralAgencyReason));
        assertEquals("密切接触者", text(view, R.id.crowdType));
        click(view, R.id.edit_action_btn);
        type(view, R.id.heat, "36.8");
        click(view, R.id.save);
        waitFor(() -> view.isFinishing() && "提交成功".equals(toast()));
        // Still one record after the edit, and the drug row and referral opinion from the first
        // save are kept.
        assertEquals(1, server.db.list("caseVisits").size());
        JSONObject saved = server.db.list("caseVisits").getJSONObject(0);
        assertEquals("36.8", saved.getString("heat"));
        assertEquals("转诊", saved.getString("opinion"));
        assertEquals("A101", saved.getString("archiveId"));
        assertEquals("1粒", saved.getJSONArray("drug").getJSONObject(0).getString("perDose"));
        // a visit stored without drug opens with one blank drug row
        saved.remove("drug");
        slowClick(row(rv, 0));
        CaseFollowUpDetailActivity bare = next(c, CaseFollowUpDetailActivity.class);
        waitFor(() -> bare.findViewById(R.id.heat) != null && "36.8".equals(text(bare, R.id.heat)));
        // Such a visit still opens with one blank drug row.
        assertEquals(1, items(bare, R.id.MedicationRecycler).size());
        assertEquals("", text(row(bare, R.id.MedicationRecycler, 0), R.id.druguseNAME));
    }
}
