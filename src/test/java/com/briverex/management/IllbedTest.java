/*
 * Drives the sickbed screens end to end under Robolectric, from sign-in through the list, detail
 * and form screens, then checks both what the screens show and the rows left in the test server's
 * in-memory tables. The private helpers reach a screen by its tile position, read list rows as
 * FamilyIllBedBean, and fake swipes and spinner choices. A typical test opens a list, opens a
 * detail from a row, acts on it, waits for the detail to finish, and hands its result back with
 * back. It then waits for the list to change before asserting. All tests share server.db from
 * AppTestBase, seeding or reading rows by bed id, and many depend on the fixture's rows and their
 * order.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.bean.FamilyIllBedBean;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.illbed.ui.*;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

public class IllbedTest extends AppTestBase {

    /**
     * Computed once when the class loads, in LocalDate's ISO year-month-day form, which is the
     * form the assertions expect both in screen text that defaults to today and in stored date
     * fields.
     */
    private static final String TODAY = LocalDate.now().toString();

    // ---- helpers

    private static JSONObject bed(String id) {
        // Reads a row of the "beds" table by its "id" column, so tests can check what a screen
        // saved for a bed such as B101.
        return server.db.byId("beds", "id", id);
    }

    private static String names(Activity a, int id) {
        StringBuilder b = new StringBuilder();
        // Rows are cast to FamilyIllBedBean, so this works only on lists whose adapter items are
        // that type. The separator is skipped while the builder is still empty, so two rows give
        // "A,B" with no leading comma and no spaces, and an empty list gives "".
        for (Object r : items(a, id)) b.append(b.length() == 0 ? "" : ",").append(((FamilyIllBedBean) r).getName());
        return b.toString();
    }

    private static int indexOf(Activity a, int id, String name) {
        List<FamilyIllBedBean> rows = items(a, id);
        // Returns the first match. Tests look rows up by name because a list's order is not fixed
        // by the action under test. name.equals is used so a row with a null name does not throw.
        for (int i = 0; i < rows.size(); i++) if (name.equals(rows.get(i).getName())) return i;
        // Failing with the missing name points at the fixture rather than at a later index error.
        throw new AssertionError("no row " + name);
    }

    /** A finger swiped along the row from x0 to x1. */
    private static void swipe(Activity a, int id, int position, float x0, float x1) {
        View v = row(a, id, position);
        // Uses the vertical middle of the row so the whole stroke stays inside that row. With x0
        // larger than x1, for example 900 to 200, the finger moves left.
        float y = v.getTop() + v.getHeight() / 2f;
        stroke(a.findViewById(id), x0, y, x1, y);
    }

    /** The sickbed tiles, reached from the home tile. */
    private static SecondCategoryActivity tiles() {
        // Each call signs in afresh, so every screen a test reaches starts from a new home screen.
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_ill);
        return next(home, SecondCategoryActivity.class);
    }

    /**
     * index is the tile's position in the grid. The tests use 0 for review, 1 for evaluation, 2
     * for service, 3 for patient management and 4 for withdrawal.
     */
    private static <T extends Activity> T tile(int index, Class<T> type) {
        SecondCategoryActivity tiles = tiles();
        tap(tiles.findViewById(R.id.recycler_view), index);
        return next(tiles, type);
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void back(Activity from, Activity done) {
        // Asserting the child has finished before its result is delivered makes a screen that
        // stayed open fail here, not in a later wait that would only time out.
        assertTrue(done.isFinishing());
        deliver(from, done);
    }

    private static void select(Activity a, int spinnerId, int position) {
        Spinner sp = a.findViewById(spinnerId);
        sp.setSelection(position);
        // setSelection alone does not reliably call the listener before the next layout pass, so
        // the listener is called directly to make the screen react to the choice at once. The
        // position is also passed as the row id.
        sp.getOnItemSelectedListener().onItemSelected(sp, null, position, position);
    }

    // ---- jobs

    @Test
    public void B10_sickbedMenuOpensEachScreen() {
        HomeActivity home = signIn("zhangsan", "123456");
        // Reaches the menu through the home menu route rather than the tile grid.
        tapMenu(home, "familyBed/familyBed");
        FamilyillBedMainActivity menu = next(home, FamilyillBedMainActivity.class);
        int[] buttons = {R.id.tvVertify, R.id.tvEvaluate, R.id.tvService, R.id.tvManage, R.id.tvCancel};
        Class<?>[] screens = {FamilyillBedVertifyActivity.class, FamilyillBedEvaluateActivity.class, FamilyillBedServiceActivity.class,
                FamilyillBedPersonManageActivity.class, FamilyillBedCancelActivity.class};
        // buttons and screens are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass checks only the
            // activity that this click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void B1_applicationApprovedAnotherRefusedBothLeaveThePendingList() {
        FamilyillBedVertifyActivity list = tile(0, FamilyillBedVertifyActivity.class);
        // The pending list starts with the fixture's two applicants, in this order.
        waitFor(() -> items(list, R.id.rvVertifyBed).size() == 2);
        assertEquals("王秀兰,李建国", names(list, R.id.rvVertifyBed));
        row(list, R.id.rvVertifyBed, 0).findViewById(R.id.btnReason).performClick();
        FamilyillBedDoVertifyActivity review = next(list, FamilyillBedDoVertifyActivity.class);
        assertEquals("王秀兰", text(review, R.id.tvName));
        // The team must be chosen before agreeing; choose(0) takes the first option, which the
        // finish screen later shows as the team name.
        click(review, R.id.tvTeam);
        choose(0);
        type(review, R.id.etPhone, "13812345678");
        // Agreeing opens a date step; the date row and its confirm button are then worked in the
        // same window.
        click(review, R.id.tvAgree);
        review.tvDate.performClick();
        confirm(null); // the date as the picker opened (today, or its first allowed day)
        // The sure button is looked up from the date row's root view, because it sits in the same
        // window as the date row rather than in the activity's own layout.
        review.tvDate.getRootView().findViewById(R.id.tvSure).performClick();
        waitFor(review::isFinishing);
        back(list, review);
        // An approved application leaves the pending list, so one row remains and the other
        // applicant is now at index 0.
        waitFor(() -> items(list, R.id.rvVertifyBed).size() == 1);

        // The remaining applicant is refused with only a reason typed; no team or phone is needed
        // for that path.
        row(list, R.id.rvVertifyBed, 0).findViewById(R.id.btnReason).performClick();
        FamilyillBedDoVertifyActivity refuse = next(list, FamilyillBedDoVertifyActivity.class);
        type(refuse, R.id.etReason, "可门诊治疗");
        click(refuse, R.id.tvRefuse);
        waitFor(refuse::isFinishing);
        back(list, refuse);
        waitFor(() -> items(list, R.id.rvVertifyBed).isEmpty());

        // Switches the same list to finished applications, where both now appear in an order the
        // test does not rely on.
        click(list, R.id.tvVertifyFinish);
        // On a refused row the button opens the refusal screen with the stored reason.
        row(list, R.id.rvVertifyBed, indexOf(list, R.id.rvVertifyBed, "李建国")).findViewById(R.id.btnPass).performClick();
        assertEquals("可门诊治疗", text(next(list, FamilyillBedRefuseActivity.class), R.id.tvReason));
        row(list, R.id.rvVertifyBed, indexOf(list, R.id.rvVertifyBed, "王秀兰")).findViewById(R.id.btnPass).performClick();
        // On an approved row the same button opens the finish screen, showing the chosen team and
        // the date accepted unchanged from the picker, which is today.
        FamilyillBedfinishActivity finish = next(list, FamilyillBedfinishActivity.class);
        assertEquals("张三家医团队", text(finish, R.id.tvTeam));
        assertEquals(TODAY, text(finish, R.id.tvVisiteTime));
        // The typed mobile number is stored on the approved applicant's bed.
        assertEquals("13812345678", bed("B101").getString("contact_number"));
    }

    @Test
    public void B2_bedGrantedWithDoctorAndNurseAnotherDenied() {
        FamilyillBedEvaluateActivity list = tile(1, FamilyillBedEvaluateActivity.class);
        // Waits for the full list of six before switching tabs, so a late answer for the full list
        // cannot overwrite the filtered one.
        waitFor(() -> items(list, R.id.rvEvaluate).size() == 6);
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(2).select();
        waitFor(() -> items(list, R.id.rvEvaluate).size() == 2);
        row(list, R.id.rvEvaluate, 0).performClick();
        FamilyillBedEvaluateDetailActivity grant = next(list, FamilyillBedEvaluateDetailActivity.class);
        assertEquals("待确认", text(grant, R.id.tvStatus));
        // The doctor list must have loaded before the doctor and nurse pickers can offer choices.
        waitFor(() -> grant.getDoctorList().size() == 2);
        click(grant, R.id.tvAgree);
        // Doctor and nurse come from separate pickers; position 0 and position 1 become the stored
        // responsible doctor and nurse.
        click(grant, R.id.tvDoctor);
        choose(0);
        click(grant, R.id.tvNurse);
        choose(1);
        click(grant, R.id.tvBuildDate);
        confirm(null);
        type(grant, R.id.etHospitalNum2, "ZY2024061001");
        click(grant, R.id.tvCommitAgree);
        waitFor(grant::isFinishing);
        assertEquals("提交成功", toast());
        back(list, grant);
        // Once granted, the bed leaves this tab and only the other application remains.
        waitFor(() -> "周志强".equals(names(list, R.id.rvEvaluate)));

        row(list, R.id.rvEvaluate, 0).performClick();
        FamilyillBedEvaluateDetailActivity deny = next(list, FamilyillBedEvaluateDetailActivity.class);
        // Denying needs only a reason; the confirm button submits it.
        click(deny, R.id.tvRefuse);
        type(deny, R.id.etReason, "不符合建床条件");
        click(deny, R.id.tvConfirm);
        waitFor(deny::isFinishing);
        back(list, deny);
        waitFor(() -> items(list, R.id.rvEvaluate).isEmpty());
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(3).select();
        waitFor(() -> items(list, R.id.rvEvaluate).size() == 4);
        JSONObject granted = bed("B105");
        // Joins the four stored fields with "/" so one assertion covers them all; a service_status
        // of "1" is what granting leaves behind.
        assertEquals("张三/王护士/ZY2024061001/1", granted.getString("responsible_doctor") + "/" + granted.getString("responsible_nurse")
                + "/" + granted.getString("hospital_number") + "/" + granted.getString("service_status"));
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(4).select();
        waitFor(() -> "周志强".equals(names(list, R.id.rvEvaluate)));
        assertEquals("不符合建床条件", bed("B106").getString("rejection_reason"));
    }

    private static FamilyillBedEvaluateDetailActivity unassessed() {
        FamilyillBedEvaluateActivity list = tile(1, FamilyillBedEvaluateActivity.class);
        waitFor(() -> items(list, R.id.rvEvaluate).size() == 6); // the whole list first: the last answer to come wins
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
        waitFor(() -> "赵德明".equals(names(list, R.id.rvEvaluate)));
        row(list, R.id.rvEvaluate, 0).performClick();
        return next(list, FamilyillBedEvaluateDetailActivity.class);
    }

    @Test
    public void B3_homeVisitReceiptSignedSavedAndShown() {
        FamilyillBedEvaluateDetailActivity detail = unassessed();
        click(detail, R.id.llInterview);
        FamilyillBedEvaluateInterviewActivity form = next(detail, FamilyillBedEvaluateInterviewActivity.class);
        type(form, R.id.etIll, "晚期肺癌骨转移");
        // Spinner positions map to the labels the history view later shows: origin 1, insurance 2
        // and ability 1 appear in that order in the joined assertion.
        select(form, R.id.spOrigine, 1);
        select(form, R.id.spInsure, 2);
        select(form, R.id.spCapability, 1);
        form.findViewById(R.id.rbSlow5).performClick();
        form.findViewById(R.id.rbMedicine5).performClick();
        type(form, R.id.etMed, "海鲜过敏");
        form.findViewById(R.id.rbOther2).performClick();
        type(form, R.id.etMedicine, "吗啡缓释片");
        form.findViewById(R.id.rbAgree).performClick();
        // Saving before any signature is refused, and the doctor's signature is checked first.
        click(form, R.id.tvSave);
        assertEquals("请先完成医生签名", toast());
        sign(form, R.id.imageViewSignatureDoctor);
        sign(form, R.id.imageViewSignature);
        click(form, R.id.tvSave);
        waitFor(form::isFinishing);
        back(detail, form);
        // The detail row now reads as filled and opens the saved receipt instead of the blank
        // form.
        assertEquals("已填写", text(detail, R.id.tvInterview));

        click(detail, R.id.llInterview);
        FamilyillBedEvaluateInterviewHistoryActivity view = next(detail, FamilyillBedEvaluateInterviewHistoryActivity.class);
        waitFor(() -> "晚期肺癌骨转移".equals(text(view, R.id.tvSick)));
        assertEquals("二级以上医院/职工/完全不能自理/肿瘤/海鲜过敏/临终关怀", text(view, R.id.tvSource) + "/" + text(view, R.id.tvInsurance) + "/"
                + text(view, R.id.tvSelf) + "/" + text(view, R.id.tvChronic) + "/" + text(view, R.id.tvAllergy) + "/" + text(view, R.id.tvOther));
        // The notice line is visible on the history view for this saved receipt.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvNotice2).getVisibility());
        // The receipt row is keyed by build_bed_id, and both signatures are stored as uploaded
        // file paths containing "/files/".
        JSONObject receipt = server.db.byId("bed_visit_receipts", "build_bed_id", "B104");
        assertTrue(receipt.getString("doctor_signature").contains("/files/") && receipt.getString("patient_signature").contains("/files/"));
    }

    /** Scores the ten items in the score screen the row opens; answers the total shown. */
    private static String score(FamilyillBedEvaluateCapabilityActivity form, int rowId, int... positions) {
        // positions needs at least ten entries, one per spinner, in item order.
        click(form, rowId);
        FamilyillBedEvaluateCapabilityScoreActivity score = next(form, FamilyillBedEvaluateCapabilityScoreActivity.class);
        int[] spinners = {R.id.sp1, R.id.sp2, R.id.sp3, R.id.sp4, R.id.sp5, R.id.sp6, R.id.sp7, R.id.sp8, R.id.sp9, R.id.sp10};
        for (int i = 0; i < spinners.length; i++) select(score, spinners[i], positions[i]);
        // The total is read before saving, because the score screen finishes once it saves.
        String total = text(score, R.id.tvScore);
        click(score, R.id.tvSave);
        waitFor(score::isFinishing);
        back(form, score);
        return total;
    }

    @Test
    public void B4_abilityScaleScoredTwiceSavedAndShown() {
        FamilyillBedEvaluateDetailActivity detail = unassessed();
        click(detail, R.id.llCapabilityEvaluate);
        FamilyillBedEvaluateCapabilityActivity form = next(detail, FamilyillBedEvaluateCapabilityActivity.class);
        assertEquals("55", score(form, R.id.llScoreFirst, 2, 1, 2, 2, 3, 3, 2, 3, 2, 1));
        // Differs from the first scoring only in the sixth item, 3 instead of 2, and the total
        // falls from 55 to 50, so that item's two positions are five points apart.
        assertEquals("50", score(form, R.id.llScoreSecond, 2, 1, 2, 2, 3, 2, 2, 3, 2, 1));
        // The form shows the first total with its unit appended, while the history view shows the
        // bare number.
        assertEquals("55分", text(form, R.id.tvScore1));
        // Identity option 1 and result option 0 are the values the history view later shows.
        click(form, R.id.tvIdentity);
        choose(1);
        type(form, R.id.etIll, "卧床，进食需协助");
        click(form, R.id.tvResult);
        choose(0);
        // The time picker is accepted unchanged, which gives today's date in the history view.
        click(form, R.id.tvTime);
        confirm(null);
        // Both signatures are set before saving, as the save requires.
        sign(form, R.id.imageViewSignaturev);
        sign(form, R.id.imageViewSignatureDoctor);
        click(form, R.id.tvSave);
        waitFor(form::isFinishing);
        back(detail, form);
        assertEquals("已填写", text(detail, R.id.tvCapability));
        // the assessment goes on only once the receipt was filled too
        click(detail, R.id.tvCommit);
        assertEquals("请先完成上门访视回执", toast());

        // With the scale saved, the same row opens the read-only history instead of the form.
        click(detail, R.id.llCapabilityEvaluate);
        FamilyillBedEvaluateCapabilityHistoryActivity view = next(detail, FamilyillBedEvaluateCapabilityHistoryActivity.class);
        // Waits on the second score, which appears only once the saved record has loaded.
        waitFor(() -> "50".equals(text(view, R.id.tvScore2)));
        assertEquals("退休/55/同意/" + TODAY, text(view, R.id.tvIdentity) + "/" + text(view, R.id.tvScore1) + "/"
                + text(view, R.id.tvResult) + "/" + text(view, R.id.tvTime));
        click(view, R.id.llScoreSecond);
        FamilyillBedEvaluateCapabilityScoreShowActivity items = next(view, FamilyillBedEvaluateCapabilityScoreShowActivity.class);
        // The score view lists each chosen item as its option text with points, so one known
        // option is searched for anywhere in the window.
        waitFor(() -> find(items.getWindow().getDecorView(), TextView.class, "偶尔失禁(<1次/24 小时；>1 次/周)(5分)") != null);
    }

    private static FamilyillBedServiceCreateActivity serviceFor(String name) {
        FamilyillBedServiceActivity list = tile(2, FamilyillBedServiceActivity.class);
        // The service list holds the fixture's two patients now in bed.
        waitFor(() -> "刘淑珍,吴国华".equals(names(list, R.id.rvService)));
        row(list, R.id.rvService, indexOf(list, R.id.rvService, name)).performClick();
        FamilyillBedServiceDetailActivity detail = next(list, FamilyillBedServiceDetailActivity.class);
        waitFor(() -> name.equals(text(detail, R.id.tvName)));
        // The hospital number field is enabled only for a patient without one, and a number is
        // typed in that case before service starts.
        if (detail.findViewById(R.id.etHospitalNum).isEnabled()) type(detail, R.id.etHospitalNum, "ZY2024061501");
        click(detail, R.id.tvStartService);
        return next(detail, FamilyillBedServiceCreateActivity.class);
    }

    /** Adds the first search hit for the text with the quantity, on the tab shown. */
    private static void add(FamilyillBedServiceCreateActivity create, String search, String quantity) {
        // Each add goes through the add screen, then the search screen reached from its name
        // field, and the choice flows back through back at each step.
        click(create, R.id.tvAdd);
        FamilyillBedServiceAddActivity add = next(create, FamilyillBedServiceAddActivity.class);
        click(add, R.id.etName);
        FamilyillBedServiceSearchActivity find = next(add, FamilyillBedServiceSearchActivity.class);
        type(find, R.id.editTextSearch, search);
        // The search text must match exactly one item; the first row is taken.
        waitFor(() -> items(find, R.id.rvEvaluate).size() == 1);
        row(find, R.id.rvEvaluate, 0).performClick();
        back(add, find);
        // a quantity too long for a number is refused
        type(add, R.id.etNum, "99999999999");
        click(add, R.id.tvSave);
        assertEquals("请输入正确的数量", toast());
        // A valid quantity replaces the refused one, and saving returns the item to the create
        // screen.
        type(add, R.id.etNum, quantity);
        click(add, R.id.tvSave);
        back(create, add);
    }

    @Test
    public void B5_serviceVisitRecordedThroughDrugsItemsAndSummary() {
        FamilyillBedServiceCreateActivity create = serviceFor("刘淑珍");
        // Both test screens that open this list for the patient start with the header row named
        // "名称".
        waitFor(() -> items(create, R.id.rvCreate).size() == 1); // the header row
        // The first item is added on the drug tab, which is the tab shown on arrival.
        add(create, "阿莫", "3");
        // Switches to check items, so the list from here on shows only the check rows after the
        // header.
        click(create, R.id.tvCheck);
        add(create, "xcg", "1");
        add(create, "换药", "2");
        // The drug added earlier is not listed because the check tab is now shown.
        assertEquals("名称,血常规,伤口换药", names(create, R.id.rvCreate));
        // swiping a check item shows its delete button
        swipe(create, R.id.rvCreate, 2, 900, 200);
        // The delete button revealed by the swipe removes the row from the list at once.
        row(create, R.id.rvCreate, 2).findViewById(R.id.txt_delete).performClick();
        assertEquals("名称,血常规", names(create, R.id.rvCreate));
        click(create, R.id.tvNext);
        FamilyillBedServiceSummarizeActivity summary = next(create, FamilyillBedServiceSummarizeActivity.class);
        type(summary, R.id.etSummarize, "测血糖，调整用药");
        click(summary, R.id.tvSave);
        waitFor(summary::isFinishing);
        assertEquals("提交成功", toast());
        // Saving the summary finishes the create screen too, so the whole visit flow closes.
        back(create, summary);
        assertTrue(create.isFinishing());

        // The new record is found by its summary text, since its id is assigned by the server.
        JSONObject record = server.db.find("bed_service_records", r -> "测血糖，调整用药".equals(r.getString("service_summary")));
        assertEquals("B107/" + TODAY + "/张三", record.getString("build_bed_id") + "/" + record.getString("service_time") + "/" + record.getString("service_doctor"));
        StringBuilder items = new StringBuilder();
        // Collects every detail row of that record as item, quantity and cost.
        for (Object o : server.db.where("bed_service_details", d -> record.getString("id").equals(d.getString("service_record_id")))) {
            JSONObject d = (JSONObject) o;
            items.append(d.getString("service_items")).append("x").append(d.getString("quantity")).append("=").append(d.getString("cost")).append(";");
        }
        // Cost is quantity times unit price, for example 3 at 12.5 each gives 37.5. The deleted
        // check item left no detail row.
        assertEquals("阿莫西林胶囊x3=37.5;血常规x1=20;", items.toString());
        // G6: the hospital number typed for a patient without one is kept
        assertEquals("ZY2024061501", bed("B107").getString("hospital_number"));
    }

    @Test
    public void B5_sameDayRecordSavesCheckItemsAtOnceAndDeletesOnServer() {
        // Seeds a record for today on the patient's bed, with one check detail of type "2" and one
        // drug detail of type "1".
        server.db.insert("bed_service_records", "id", new JSONObject().fluentPut("build_bed_id", "B107").fluentPut("date", TODAY)
                .fluentPut("service_time", TODAY).fluentPut("service_doctor", "张三").fluentPut("service_summary", "上午换药"));
        // The seeded record is found again by its date to get the id the server assigned.
        String record = server.db.find("bed_service_records", r -> TODAY.equals(r.getString("date"))).getString("id");
        server.db.insert("bed_service_details", "id", new JSONObject().fluentPut("service_record_id", record).fluentPut("type", "2")
                .fluentPut("service_items", "伤口换药").fluentPut("unit", "次").fluentPut("quantity", "1").fluentPut("cost", "15"));
        server.db.insert("bed_service_details", "id", new JSONObject().fluentPut("service_record_id", record).fluentPut("type", "1")
                .fluentPut("service_items", "阿莫西林胶囊").fluentPut("unit", "盒").fluentPut("quantity", "1").fluentPut("cost", "12.5"));
        FamilyillBedServiceCreateActivity create = serviceFor("刘淑珍");
        // The create screen loads the existing same-day record, so the drug tab already shows the
        // seeded drug.
        waitFor(() -> "名称,阿莫西林胶囊".equals(names(create, R.id.rvCreate)));
        // drug rows do not swipe
        swipe(create, R.id.rvCreate, 1, 900, 200);
        assertEquals(View.GONE, row(create, R.id.rvCreate, 1).findViewById(R.id.ll_menu).getVisibility());
        // On the check tab the seeded check item is listed before the newly added one.
        click(create, R.id.tvCheck);
        add(create, "静脉", "2");
        waitFor(() -> "名称,伤口换药,静脉采血".equals(names(create, R.id.rvCreate)));
        // Three detail rows belong to the record, so the added check item is saved on the server
        // at once, with no summary step.
        assertEquals(3, server.db.count("bed_service_details", d -> record.equals(d.getString("service_record_id"))));
        // The seeded check item is at index 1, just after the header.
        swipe(create, R.id.rvCreate, 1, 900, 200);
        row(create, R.id.rvCreate, 1).findViewById(R.id.txt_delete).performClick();
        // Deleting it removes its server row, which the test waits for before checking the list.
        waitFor(() -> server.db.find("bed_service_details", d -> "伤口换药".equals(d.getString("service_items"))
                && record.equals(d.getString("service_record_id"))) == null);
        assertEquals("名称,静脉采血", names(create, R.id.rvCreate));
    }

    @Test
    public void B5_dateWithoutRecordStartsItsOwnRecord() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Set on the bed before the screen opens, as a field this flow reads.
        bed("B107").put("is_build_bed_his", "1");
        // Seeds a record dated yesterday with one check detail, to show that the date picker
        // switches between records.
        JSONObject earlier = server.db.insert("bed_service_records", "id", new JSONObject().fluentPut("build_bed_id", "B107").fluentPut("date", yesterday.toString())
                .fluentPut("service_time", yesterday.toString()).fluentPut("service_doctor", "张三").fluentPut("service_summary", "上午换药"));
        server.db.insert("bed_service_details", "id", new JSONObject().fluentPut("service_record_id", earlier.getString("id")).fluentPut("type", "2")
                .fluentPut("service_items", "伤口换药").fluentPut("unit", "次").fluentPut("quantity", "1").fluentPut("cost", "15"));
        FamilyillBedServiceCreateActivity create = serviceFor("刘淑珍");
        click(create, R.id.tvCheck);
        // Picking yesterday shows that day's check item; picking today shows only the header,
        // since today has no record yet.
        pickDate(create, yesterday);
        waitFor(() -> "名称,伤口换药".equals(names(create, R.id.rvCreate)));
        pickDate(create, LocalDate.now());
        waitFor(() -> "名称".equals(names(create, R.id.rvCreate)));
        add(create, "静脉", "2");
        click(create, R.id.tvNext);
        FamilyillBedServiceSummarizeActivity summary = next(create, FamilyillBedServiceSummarizeActivity.class);
        type(summary, R.id.etSummarize, "下午采血");
        click(summary, R.id.tvSave);
        waitFor(summary::isFinishing);
        // today's items and summary make today's record; yesterday's keeps its own
        assertEquals("上午换药", earlier.getString("service_summary"));
        // Yesterday's record still has only its own single detail.
        assertEquals(1, server.db.count("bed_service_details", d -> earlier.getString("id").equals(d.getString("service_record_id"))));
        // Today's record is created by this flow and holds the new summary and the one check item
        // added after switching to today.
        JSONObject today = server.db.find("bed_service_records", r -> TODAY.equals(r.getString("date")));
        assertEquals("下午采血", today.getString("service_summary"));
        assertEquals("静脉采血", server.db.find("bed_service_details", d -> today.getString("id").equals(d.getString("service_record_id"))).getString("service_items"));
    }

    /** Picks the day on the service screen's date row. */
    private static void pickDate(FamilyillBedServiceCreateActivity create, LocalDate day) {
        click(create, R.id.TvDate);
        // The wheels are the children of the first NumberPicker's parent in the latest dialog,
        // read as year, month and day in that order.
        ViewGroup wheels = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getParent();
        // getMonthValue is 1 to 12, so the month wheel is assumed to count from 1.
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            wheel.setValue(values[i]);
            // setValue does not call the change listener, so it is called directly, with 0 as the
            // old value, to let the dialog take up each wheel's value.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, values[i]);
        }
        confirm(null);
    }

    private static FamilyillBedPersonManageHistoryActivity history(String name) {
        FamilyillBedPersonManageActivity list = tile(3, FamilyillBedPersonManageActivity.class);
        // Patient management lists the fixture's three patients, one of whom is no longer in bed.
        waitFor(() -> "刘淑珍,吴国华,郑丽".equals(names(list, R.id.rvEvaluate)));
        row(list, R.id.rvEvaluate, indexOf(list, R.id.rvEvaluate, name)).performClick();
        FamilyillBedPersonManageHistoryActivity history = next(list, FamilyillBedPersonManageHistoryActivity.class);
        waitFor(() -> name.equals(text(history, R.id.tvName)));
        return history;
    }

    @Test
    public void B6_inBedPatientHistoryAndOneRecordOpen() {
        FamilyillBedPersonManageHistoryActivity history = history("刘淑珍");
        // Joins the service count, build date and doctor so one assertion covers the header
        // fields.
        assertEquals("1/2024-04-15/张三", text(history, R.id.tvServiceNums) + "/" + text(history, R.id.tvBuildDate) + "/" + text(history, R.id.tvDoctor));
        // The screen's day count is the whole number of days from the build date to today,
        // computed here the same way with ChronoUnit.DAYS.
        assertEquals(String.valueOf(LocalDate.parse("2024-04-15").until(LocalDate.now(), java.time.temporal.ChronoUnit.DAYS)), text(history, R.id.tvBuildDays));
        row(history, R.id.rvHistory, 0).performClick();
        FamilyillBedPersonManageHistoryDetailActivity record = next(history, FamilyillBedPersonManageHistoryDetailActivity.class);
        assertEquals("压疮创面清洁换药，愈合良好", text(record, R.id.tvSummarize));
        // The opened record has three detail rows, and the third is the wound-care item.
        waitFor(() -> items(record, R.id.rvHistory).size() == 3);
        assertEquals("伤口换药", text(row(record, R.id.rvHistory, 2), R.id.tvName));
    }

    @Test
    public void B7_withdrawalAppliedFor() {
        FamilyillBedPersonManageHistoryActivity history = history("刘淑珍");
        // The withdrawal button shows for a patient still in bed.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvCancel).getVisibility());
        click(history, R.id.tvCancel);
        // The withdrawal date picker is accepted unchanged, so the stored date is today.
        click(history, R.id.tvCancelDate);
        confirm(null);
        type(history, R.id.etCancelBed, "病情平稳，转门诊");
        click(history, R.id.tvConfirm);
        waitFor(history::isFinishing);
        // Applying for withdrawal sets the bed's service_status to "2".
        assertEquals("2", bed("B107").getString("service_status"));
        JSONObject w = server.db.find("bed_weanings", o -> "B107".equals(o.getString("build_bed_id")));
        // The withdrawal row is found by bed id; a review_status of "1" means it awaits review.
        assertEquals("1/" + TODAY + "/病情平稳，转门诊", w.getString("review_status") + "/" + w.getString("weaning_date") + "/" + w.getString("weaning_reason"));
    }

    @Test
    public void B8_residentRatingShows() {
        FamilyillBedPersonManageHistoryActivity history = history("郑丽");
        // The withdrawal button is hidden for this patient, who is no longer in bed.
        assertEquals(View.GONE, history.findViewById(R.id.tvCancel).getVisibility());
        click(history, R.id.tvComment);
        FamilyillBedCommentActivity comment = next(history, FamilyillBedCommentActivity.class);
        waitFor(() -> "医生护士很负责，每次上门都很耐心。".equals(text(comment, R.id.tvComment)));
        // The rating's two labels are added as child views of the label layout.
        assertEquals(2, ((ViewGroup) comment.findViewById(R.id.flLable)).getChildCount());
        // the resident's photos show, and one opens full screen
        RecyclerView photos = comment.findViewById(R.id.rvImage);
        // The fixture's comment has two photos, and tapping the second one opens it full screen.
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 1).performClick();
        Intent full = shadowOf(comment).getNextStartedActivity();
        assertEquals(ImageFullActivity.class.getName(), full.getComponent().getClassName());
        // Photo URLs are the server's base URL joined to the stored file path, and the tapped
        // photo's index is passed as the start page.
        assertEquals(server.baseUrl() + "/files/comment_b109_2.jpg", full.getStringArrayListExtra("imgs").get(1));
        assertEquals(1, full.getIntExtra("page", -1));
        // a single photo opens on its own
        server.db.byId("bed_comments", "build_bed_id", "B109").put("photo", "files/comment_b109_1.jpg");
        // Opens the comment screen again so the changed row is read afresh.
        slowClick(history, R.id.tvComment);
        FamilyillBedCommentActivity single = next(history, FamilyillBedCommentActivity.class);
        RecyclerView photo = single.findViewById(R.id.rvImage);
        // The photo list gets its adapter only after the comment has loaded.
        waitFor(() -> photo.getAdapter() != null);
        row(photo, 0).performClick();
        Intent one = shadowOf(single).getNextStartedActivity();
        // With one photo, the full-screen list holds just that URL.
        assertEquals(List.of(server.baseUrl() + "/files/comment_b109_1.jpg"), one.getStringArrayListExtra("imgs"));
    }

    private static FamilyillBedCancelDetailActivity pendingWithdrawal(FamilyillBedCancelActivity list) {
        // The withdrawal review list starts with the one pending request.
        waitFor(() -> "吴国华".equals(names(list, R.id.rvVertifyBed)));
        row(list, R.id.rvVertifyBed, 0).findViewById(R.id.btnReason).performClick();
        return next(list, FamilyillBedCancelDetailActivity.class);
    }

    @Test
    public void B9_withdrawalReviewedLeavesPendingList() {
        FamilyillBedCancelActivity list = tile(4, FamilyillBedCancelActivity.class);
        FamilyillBedCancelDetailActivity review = pendingWithdrawal(list);
        assertEquals("病情好转，转门诊随访", text(review, R.id.tvCancelReason));
        // Agreeing before a withdrawal date is picked is refused.
        click(review, R.id.tvAgree);
        assertEquals("请先选择撤床日期", toast());
        click(review, R.id.tvDate);
        confirm(null);
        click(review, R.id.tvAgree);
        waitFor(review::isFinishing);
        back(list, review);
        // A reviewed request leaves the pending list.
        waitFor(() -> items(list, R.id.rvVertifyBed).isEmpty());
        click(list, R.id.tvVertifyFinish);
        // The finished list shows the approved request first, followed by an earlier finished one
        // from the fixture.
        waitFor(() -> "吴国华,郑丽".equals(names(list, R.id.rvVertifyBed)));
        assertEquals("已通过", text(row(list, R.id.rvVertifyBed, 0), R.id.tvStatus));
        // Approval sets the bed's service_status to "3" and stores the picked date, today, as the
        // weaning date.
        assertEquals("3/" + TODAY, bed("B108").getString("service_status") + "/" + bed("B108").getString("weaning_date"));
    }

    // ---- rules the jobs rest on

    @Test
    public void refusedWithdrawalKeepsThePatientInBed() {
        FamilyillBedCancelActivity list = tile(4, FamilyillBedCancelActivity.class);
        FamilyillBedCancelDetailActivity review = pendingWithdrawal(list);
        // Refusing without a reason is refused with a toast.
        click(review, R.id.tvRefuse);
        assertEquals("请先输入拒绝原因", toast());
        type(review, R.id.etReason, "仍需上门换药");
        click(review, R.id.tvRefuse);
        waitFor(review::isFinishing);
        back(list, review);
        waitFor(() -> items(list, R.id.rvVertifyBed).isEmpty());
        click(list, R.id.tvVertifyFinish);
        waitFor(() -> items(list, R.id.rvVertifyBed).size() == 2);
        // The refused request appears first in the finished list, marked as rejected.
        assertEquals("已驳回", text(row(list, R.id.rvVertifyBed, 0), R.id.tvStatus));
        // back in bed: the withdrawal can be asked for again
        assertEquals(View.VISIBLE, history("吴国华").findViewById(R.id.tvCancel).getVisibility());
    }

    @Test
    public void approvalNeedsTeamAndMobilePhone() {
        FamilyillBedVertifyActivity list = tile(0, FamilyillBedVertifyActivity.class);
        waitFor(() -> items(list, R.id.rvVertifyBed).size() == 2);
        // Opens the second pending applicant, whose bed is checked at the end to show nothing was
        // saved.
        row(list, R.id.rvVertifyBed, 1).findViewById(R.id.btnReason).performClick();
        FamilyillBedDoVertifyActivity review = next(list, FamilyillBedDoVertifyActivity.class);
        // Agreeing with no team chosen is refused first, before the phone is checked.
        click(review, R.id.tvAgree);
        assertEquals("请选择团队", toast());
        click(review, R.id.tvTeam);
        choose(0);
        // A number that does not look like a mobile number is refused.
        type(review, R.id.etPhone, "0298123456");
        click(review, R.id.tvAgree);
        assertEquals("请输入正确的手机号", toast());
        // Refusing without a reason is refused as well.
        click(review, R.id.tvRefuse);
        assertEquals("请先输入拒绝原因", toast());
        // After all three refused actions the bed's review_status is still "1".
        assertEquals("1", bed("B102").getString("review_status"));
    }

    @Test
    public void sickbedsOpenOnlyForTheirInstitution() {
        // This account's institution does not run the sickbed service.
        HomeActivity home = signIn("lisi", "654321");
        while (shadowOf(home).getNextStartedActivity() != null) ; // the certification screen this doctor gets
        // The tile answers only with a toast, and no screen is started.
        click(home, R.id.iv_ill);
        assertEquals("该功能暂未开放", toast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
