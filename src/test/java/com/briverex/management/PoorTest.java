/*
 * Robolectric UI tests for the poor-population signing list, the performance-service screens and
 * the poor-household service records. Each test signs in, walks the same screens a user would, and
 * checks both on-screen text and the records held in `server.db`. The helpers near the end chain
 * together: `hub` or `visits` reach a starting screen, `poorList` and `performance` go deeper, and
 * the form helpers fill and submit. Before every test, `photos` writes two small files and
 * publishes their folder through the `stubs.input` property, which `pickImages` later draws photos
 * from.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.common.PersonListActivity;
import com.briverex.management.ui.poor.PoorVisitActivity;
import com.briverex.management.ui.poor.PoorVisitCreateActivity;
import com.briverex.management.ui.poor.PoorVisitInfoActivity;
import com.briverex.management.ui.signing.SignPerformanceActivity;
import com.briverex.management.ui.signing.SignPerformanceHistoryActivity;
import com.briverex.management.ui.signing.SignPerformanceSubmitActivity;
import com.briverex.management.ui.signing.SigningActivity;
import com.briverex.management.ui.signing.SigningMainActivity;
import com.briverex.management.ui.signing.SigningPoorListActivity;
import com.briverex.management.ui.signing.SigningSearchListActivity;
import com.briverex.management.widget.AddressPickerDialog;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Poor-population signing follow-up (S6), performance services (S7, S8), poor-household service records (S11, S12). */
public class PoorTest extends AppTestBase {

    /**
     * A new temporary folder is made for each test and removed after it, so photos written for one
     * test never show up in another.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Runs ahead of every test, so the images folder and its two photos exist before any test
     * opens the gallery.
     */
    @Before
    public void photos() throws Exception {
        // The system property carries the folder path; it must be set before a screen asks the
        // gallery for photos, which is why this happens in the setup step.
        System.setProperty("stubs.input", input.getRoot().getAbsolutePath());
        File images = input.newFolder("images");
        // The file contents are short byte strings; the tests below check how many uploaded paths
        // come back, not what the images hold.
        Files.write(new File(images, "a.jpg").toPath(), "photo-a".getBytes());
        Files.write(new File(images, "b.jpg").toPath(), "photo-b".getBytes());
    }

    @Test
    public void S6_poorListSavesReasonAndStartsSigning() {
        // `poorList()` returns only after the header reads 3 people in total: 1 signed and 2
        // unsigned.
        SigningPoorListActivity list = poorList();
        // the drawer's default area is 河湾村: 罗长顺 of 柳树村 is left out
        assertEquals("失联0人  死亡0人  拒签0人  外出1人  其他0人  ", text(list, R.id.tvNoSignTotalCount));
        RecyclerView rv = list.findViewById(R.id.rvListSearch);
        // The two rows are the unsigned people, 田秀 and 何大勇; the signed 马玉兰 appears only after the
        // signed filter is ticked further down.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("外出", text(row(rv, "田秀"), R.id.tvReason));
        // 田秀 already has a reason recorded, so tapping her row starts no activity, as the null
        // check shows.
        row(rv, "田秀").performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        row(rv, "何大勇").performClick();
        // 何大勇 has no reason, so his row opens `SigningActivity` with his name, ID card and
        // address, and `fromPoor` set to "1".
        Intent sign = shadowOf(list).getNextStartedActivity();
        assertEquals(SigningActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("何大勇", sign.getStringExtra("name"));
        assertEquals("619901196809010030", sign.getStringExtra("idCard"));
        assertEquals("河湾县河湾镇河湾村2组", sign.getStringExtra("address"));
        assertEquals("1", sign.getStringExtra("fromPoor"));
        // the signing form's region row offers the village's groups
        SigningActivity signing = Robolectric.buildActivity(SigningActivity.class, sign).setup().get();
        click(signing, R.id.textViewAddress);
        pickerDelay();
        // The address picker is a `DialogFragment` registered under its class name as tag; the
        // recycler sits inside its dialog.
        pickAddress(((DialogFragment) signing.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName())).getDialog()
                .findViewById(R.id.address_recycler), "河湾村二组");
        assertEquals("河湾村二组", text(signing, R.id.textViewAddress));

        // The reason popup checks its input in order: confirming with nothing ticked gives one
        // toast, and ticking "other" with blank text gives a second toast; only then does a save
        // go through.
        row(rv, "何大勇").findViewById(R.id.tvSelectReason).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.cl_pop).getVisibility());
        click(list, R.id.tv_confirm_cancel);
        assertEquals("请先选择取消订单的原因", toast());
        tick(list, R.id.cb_other);
        click(list, R.id.tv_confirm_cancel);
        assertEquals("请先输入其他原因", toast());
        type(list, R.id.etOtherReason, "在外务工");
        click(list, R.id.tv_confirm_cancel);
        // The 其他 count moves from 0 to 1 once the save lands; the check is polled because the list
        // refreshes after the request returns.
        waitFor(() -> "失联0人  死亡0人  拒签0人  外出1人  其他1人  ".equals(text(list, R.id.tvNoSignTotalCount)));
        assertEquals("提交成功", toast());
        // The record stores status "5" for the other reason and the typed text in `status_other`.
        // The row then shows that text after a full-width colon and hides its select-reason
        // button.
        JSONObject stored = server.db.byId("poorPeople", "idCardNumber", "619901196809010030");
        assertEquals("5", stored.getString("staff_status"));
        assertEquals("在外务工", stored.getString("status_other"));
        assertEquals("：在外务工", text(row(rv, "何大勇"), R.id.tvReasonOther));
        assertEquals(View.GONE, row(rv, "何大勇").findViewById(R.id.tvSelectReason).getVisibility());

        // `rbVerified` switches the list to signed people, which leaves only 马玉兰; tapping her row
        // also starts nothing.
        tick(list, R.id.rbVerified);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && row(rv, "马玉兰") != null);
        assertEquals("已签约服务包：基础服务包,贫困人口健康包", text(row(rv, "马玉兰"), R.id.tvServicePackages));
        row(rv, "马玉兰").performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // a group picked in the drawer finds the people in it
        click(list, R.id.iv_filter);
        // The drawer's address row is clicked with `slowClick`, and `pickerDelay` gives the picker
        // time before a group is chosen.
        slowClick(list.findViewById(R.id.navContainer).findViewById(R.id.tvAddress));
        pickerDelay();
        pickAddress((RecyclerView) popup(R.id.address_recycler), "河湾村二组");
        slowClick(list.findViewById(R.id.tvSure));
        waitFor(() -> "总计1人，已签约0人，未签约1人".equals(text(list, R.id.tvTotalCount)));
    }

    @Test
    public void poorListFiltersSearchesAndPages() {
        // Adds 45 unsigned villagers in the default village. The total becomes 3 + 45 = 48, and
        // the unsigned count becomes 2 + 45 = 47.
        for (int i = 0; i < 45; i++) {
            server.db.list("poorPeople").add(new JSONObject().fluentPut("idCardNumber", String.format("6199011990010100%02d", i))
                    .fluentPut("name", "村民" + i).fluentPut("sex", "男").fluentPut("address", "河湾村").fluentPut("addressCode", "619901001001")
                    .fluentPut("poorPeopleType", "1").fluentPut("staff_status", "").fluentPut("status_other", ""));
        }
        SigningPoorListActivity list = poorList("总计48人，已签约1人，未签约47人");
        RecyclerView rv = list.findViewById(R.id.rvListSearch);
        // The first page holds 40 rows; pulling up fetches the remaining 7, for 47 rows, all of
        // them unsigned.
        assertEquals(40, rv.getAdapter().getItemCount());
        pullUp(list);
        waitFor(() -> rv.getAdapter().getItemCount() == 47);

        click(list, R.id.iv_filter);
        // `rbOrigin2` narrows the list to one person, 田秀. Reset followed by sure brings back the
        // full 48.
        tick(list, R.id.rbOrigin2);
        slowClick(list.findViewById(R.id.tvSure));
        waitFor(() -> "总计1人，已签约0人，未签约1人".equals(text(list, R.id.tvTotalCount)));
        assertEquals("田秀", text(row(rv, "田秀"), R.id.tvPerson));
        slowClick(list.findViewById(R.id.tvReset));
        slowClick(list.findViewById(R.id.tvSure));
        waitFor(() -> "总计48人，已签约1人，未签约47人".equals(text(list, R.id.tvTotalCount)));

        // A search on the name prefix "何大" leaves one row and a header of 1 person.
        type(list, R.id.editTextSearch, "何大");
        click(list, R.id.tvSearch);
        waitFor(() -> "总计1人，已签约0人，未签约1人".equals(text(list, R.id.tvTotalCount)));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void S7_performanceServiceIsStored() {
        // `performance` returns after the package screen lists its 4 service items.
        ActivityController<SignPerformanceActivity> c = performance("马玉兰");
        SignPerformanceActivity pack = c.get();
        RecyclerView rv = pack.findViewById(R.id.rvInfo);
        assertEquals("河湾镇卫生院", text(row(rv, 0), R.id.tvOrgin));
        assertEquals("赵六家医团队", text(row(rv, 0), R.id.tvTeam));
        // an item used up cannot be chosen
        assertEquals("0/1", text(row(rv, "健康评估"), R.id.tvCount));
        row(rv, "健康评估").findViewById(R.id.tvPerformance).performClick();
        assertNull(shadowOf(pack).getNextStartedActivity());
        row(rv, "上门巡诊").findViewById(R.id.tvPerformance).performClick();
        // The 上门巡诊 button leads to the submit screen, which shows the package that item belongs
        // to.
        ActivityController<SignPerformanceSubmitActivity> sc = open(pack, SignPerformanceSubmitActivity.class);
        SignPerformanceSubmitActivity submit = sc.get();
        assertEquals("贫困人口健康包", text(submit, R.id.tvPackName));
        Spinner person = submit.findViewById(R.id.spPerson);
        // The test waits for the doctor spinner to hold 2 entries, so the first submit is refused
        // for the missing way and not for some other reason.
        waitFor(() -> person.getAdapter() != null && person.getAdapter().getCount() == 2);
        click(submit, R.id.btnSubmit);
        assertEquals("请先选择方式", toast());

        // Way position 3 is saved as type "3". Doctor position 1 is saved as 赵六.
        select(submit, R.id.spWay, 3);
        click(submit, R.id.tvTime);
        // `confirm(null)` accepts the date dialog unchanged, so the time field shows today in
        // yyyy-MM-dd form.
        confirm(null);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(submit, R.id.tvTime));
        select(submit, R.id.spPerson, 1);
        type(submit, R.id.etContent, "上门测量血压");
        RecyclerView pics = submit.findViewById(R.id.rvImage);
        // Tapping the first image cell opens the gallery; after 2 photos are picked, the image
        // list holds 3 items.
        row(pics, 0).performClick();
        pickImages(submit, 2);
        assertEquals(3, pics.getAdapter().getItemCount());
        click(submit, R.id.btnSubmit);
        waitFor(submit::isFinishing);

        JSONObject stored = server.db.where("performances", f -> "S31_P05".equals(f.getString("qymx_id"))).getJSONObject(0);
        assertEquals("3", stored.getString("type"));
        assertEquals("赵六", stored.getString("doctor_name"));
        assertEquals(today, stored.getString("play_date"));
        assertEquals("上门测量血压", stored.getString("content"));
        // Counts the upload prefix in the stored string: two occurrences split it into 3 pieces,
        // and 3 − 1 = 2 photos.
        assertEquals(2, stored.getString("images").split(server.baseUrl() + "/files/").length - 1);
        // Pausing and resuming the package screen makes it refresh; 上门巡诊 then reads "1/2".
        c.pause().resume();
        waitFor(() -> "1/2".equals(text(row(rv, "上门巡诊"), R.id.tvCount)));
    }

    @Test
    public void S8_historyShowsStoredServices() {
        // The inserted record has type "1" and no images. It comes first in the history, showing
        // 电话 with its media list hidden, while the seeded 健康评估 record comes second with two media
        // items.
        server.db.insert("performances", "id", new JSONObject().fluentPut("qymx_id", "S31_P02").fluentPut("idCardNumber", "619901195206150021")
                .fluentPut("pro_name", "健康咨询").fluentPut("type", "1").fluentPut("content", "电话询问用药").fluentPut("doctor_name", "赵六")
                .fluentPut("play_date", "2026-05-06").fluentPut("images", ""));
        SignPerformanceActivity pack = performance("马玉兰").get();
        // `barAction` presses the toolbar action; here it opens the history screen.
        barAction(pack);
        SignPerformanceHistoryActivity history = next(pack, SignPerformanceHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View newest = row(rv, 0);
        assertEquals("健康咨询", text(newest, R.id.tvProjectName));
        assertEquals("电话", text(newest, R.id.tvWay));
        assertEquals(View.GONE, newest.findViewById(R.id.rvMedia).getVisibility());
        View older = row(rv, 1);
        assertEquals("健康评估", text(older, R.id.tvProjectName));
        assertEquals("门诊", text(older, R.id.tvWay));
        assertEquals("赵六", text(older, R.id.tvDoctor));
        assertEquals("2026-03-02", text(older, R.id.tvReservationTime));
        assertEquals(View.VISIBLE, older.findViewById(R.id.rvMedia).getVisibility());
        assertEquals(2, ((RecyclerView) older.findViewById(R.id.rvMedia)).getAdapter().getItemCount());
    }

    @Test
    public void S11_poorHouseholdRecordsListAndOpen() {
        // `visits()` leads to 孙丽's records; her header shows her name and the poor tag.
        PoorVisitActivity visits = visits().get();
        assertEquals("姓名：孙丽", text(visits, R.id.textViewName));
        assertEquals(View.VISIBLE, visits.findViewById(R.id.tvTagPoor).getVisibility());
        RecyclerView rv = visits.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("家庭", text(row(rv, 0), R.id.textViewType));
        assertEquals("张三", text(row(rv, 0), R.id.textViewDoctor));
        // Tapping the single record opens the detail screen, which loads its fields once the name
        // appears.
        tap(rv, 0);
        PoorVisitInfoActivity info = next(visits, PoorVisitInfoActivity.class);
        waitFor(() -> "孙丽".equals(text(info, R.id.textViewName)));
        assertEquals("2026-11-02", text(info, R.id.textViewVisitTime));
        assertEquals("1985-09-20", text(info, R.id.textViewBirth));
        assertEquals("工作内容：入户了解家庭健康状况", text(info, R.id.textViewContent));
        assertEquals("东关社区幸福路4号", text(info, R.id.textViewLocation));
        assertEquals(1, ((ViewGroup) info.findViewById(R.id.flowPics)).getChildCount());
    }

    @Test
    public void S12_recordCreatedWithPhotoAndLocationThenEdited() {
        ActivityController<PoorVisitActivity> vc = visits();
        PoorVisitActivity visits = vc.get();
        click(visits, R.id.textViewAdd);
        PoorVisitCreateActivity create = next(visits, PoorVisitCreateActivity.class);
        // The fix is passed straight to `onLocationChanged`. Its address fills the location row,
        // and its longitude is stored as "108.95".
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.26);
        fix.setLongitude(108.95);
        fix.setAddress("东关社区幸福路4号门口");
        create.onLocationChanged(fix);
        assertEquals("东关社区幸福路4号门口", text(create, R.id.textViewLocation));
        // Way position 2 is saved as `visitType` "3" and listed as 电话.
        fill(create, 2, "测量血压", "注意休息");
        addPhoto(create);
        barAction(create);
        waitFor(create::isFinishing);
        assertEquals("保存成功", toast());
        // The new record is the one whose id is not the seeded "PV1".
        JSONObject stored = server.db.where("poorVisits", v -> !"PV1".equals(v.getString("id"))).getJSONObject(0);
        assertEquals("3", stored.getString("visitType"));
        assertEquals("A104", stored.getString("archiveId"));
        assertEquals("张三", stored.getString("visitDocName"));
        assertEquals("108.95", stored.getString("lng"));
        assertEquals("东关社区幸福路4号门口", stored.getString("imgAddress"));
        assertTrue(stored.getString("imgPath").startsWith(server.baseUrl() + "/files/"));

        // Pause and resume reload the list, which now has 2 records with the new one first.
        vc.pause().resume();
        RecyclerView rv = visits.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("电话", text(row(rv, 0), R.id.textViewType));
        tap(rv, 0);
        PoorVisitInfoActivity info = next(visits, PoorVisitInfoActivity.class);
        waitFor(() -> "测量血压".equals(text(info, R.id.textViewContent).replace("工作内容：", "")));
        barAction(info);
        // `Pick` takes the edit screen that the detail screen started; `done` is called once that
        // screen has finished.
        Pick<PoorVisitCreateActivity> edit = new Pick<>(info, PoorVisitCreateActivity.class);
        assertEquals("电话", text(edit.screen, R.id.textViewVisitType));
        type(edit.screen, R.id.editTextAdvice, "一周后复查");
        barAction(edit.screen);
        waitFor(edit.screen::isFinishing);
        edit.done();
        // Saving the edit also closes the detail screen it came from.
        assertTrue(info.isFinishing());
        // The record count stays at 2, so the edit changed the existing record rather than adding
        // one. The advice is updated, and the longitude and the single photo path are kept.
        assertEquals(2, server.db.list("poorVisits").size());
        assertEquals("一周后复查", stored.getString("advice"));
        assertEquals("108.95", stored.getString("lng"));
        assertEquals(1, stored.getString("imgPath").split(",").length);
    }

    @Test
    public void S12_visitDateChosenAfterTheScreenIsRecreated() {
        PoorVisitActivity visits = visits().get();
        click(visits, R.id.textViewAdd);
        ActivityController<PoorVisitCreateActivity> create = open(visits, PoorVisitCreateActivity.class);
        click(create.get(), R.id.textViewVisitTime);
        // The screen is recreated while the date dialog is open; the dialog shown afterwards still
        // writes into the recreated screen's field.
        create.recreate();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months count from 0, so 11 is December; the field shows "2026-12-5" with no
        // zero padding on the day.
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-12-5", text(create.get(), R.id.textViewVisitTime));
    }

    @Test
    public void poorVisitNeedsTypeAndPhotoAndSavesWithoutLocationFix() {
        PoorVisitActivity visits = visits().get();
        click(visits, R.id.textViewAdd);
        PoorVisitCreateActivity create = next(visits, PoorVisitCreateActivity.class);
        type(create, R.id.editTextContent, "随访");
        type(create, R.id.editTextAdvice, "复查");
        barAction(create);
        assertEquals("请选择服务方式", toast());
        fill(create, 0, "随访", "复查");
        barAction(create);
        assertEquals("请上传附件", toast());
        addPhoto(create);
        // a date the server refuses: the photo goes up, the save fails; fixed and saved again
        TextView date = create.findViewById(R.id.textViewVisitTime);
        String today = date.getText().toString();
        // A month of 13 makes the server refuse the save after the photo has already gone up. The
        // retry with today's date must store a single path, not two joined together.
        date.setText("2026-13-02");
        barAction(create);
        waitFor(() -> "日期格式不正确：2026-13-02".equals(toast()));
        date.setText(today);
        barAction(create);
        waitFor(create::isFinishing);
        JSONObject stored = server.db.where("poorVisits", v -> !"PV1".equals(v.getString("id"))).getJSONObject(0);
        assertEquals("1", stored.getString("visitType"));
        // With no location fix, `lng` and `imgAddress` are stored as empty strings.
        assertEquals("", stored.getString("lng"));
        assertEquals("", stored.getString("imgAddress"));
        // one uploaded path, not two glued together
        assertEquals(1, stored.getString("imgPath").split("/files/").length - 1);
    }

    // ---- the ways in, as a user goes

    private static SigningPoorListActivity poorList() {
        // The default header matches the three seeded people: 1 signed and 2 unsigned.
        return poorList("总计3人，已签约1人，未签约2人");
    }

    /** 赵六 (org 6199...) has the poor-population entry on the signing hub. */
    private static SigningPoorListActivity poorList(String header) {
        // Starts from the signing hub reached by 赵六's sign-in and opens the poor-population entry.
        SigningMainActivity hub = hub();
        click(hub, R.id.view_poor);
        SigningPoorListActivity list = next(hub, SigningPoorListActivity.class);
        // Waits for the caller's expected header, so the list has loaded before any rows are read.
        waitFor(() -> header.equals(text(list, R.id.tvTotalCount)));
        return list;
    }

    private static SigningMainActivity hub() {
        // Signs in as 赵六 and opens the 签约管理 tile on the home screen.
        HomeActivity home = signIn("zhaoliu", "556677");
        click(home, R.id.iv_qygl);
        return next(home, SigningMainActivity.class);
    }

    private static ActivityController<SignPerformanceActivity> performance(String name) {
        SigningMainActivity hub = hub();
        click(hub, R.id.view_performance);
        SigningSearchListActivity people = next(hub, SigningSearchListActivity.class);
        // The performance search list holds 2 records; the named row opens that person's packages.
        waitFor(() -> "总记录数：2条".equals(text(people, R.id.tvTotalCount)));
        row(people.findViewById(R.id.rvListSearch), name).performClick();
        ActivityController<SignPerformanceActivity> c = open(people, SignPerformanceActivity.class);
        RecyclerView rv = c.get().findViewById(R.id.rvInfo);
        // Returns the controller rather than the activity, so callers can pause and resume the
        // screen to force a reload.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        return c;
    }

    /** 张三's 健康扶贫 tile lists the poor residents; 孙丽's row opens her service records. */
    private static ActivityController<PoorVisitActivity> visits() {
        // Signs in as 张三 and opens the 健康扶贫 tile, which lists 2 poor residents.
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_jkfp);
        PersonListActivity people = next(home, PersonListActivity.class);
        waitFor(() -> "总记录数：2条".equals(text(people, R.id.tv_totalCount)));
        // the drawer's reset keeps the poor filter the list is locked to
        click(people, R.id.iv_filter);
        slowClick(people.findViewById(R.id.tvReset));
        // After reset, the poor checkbox stays ticked and is disabled, because the list is locked
        // to poor residents.
        CheckBox poor = people.findViewById(R.id.checkPoor);
        assertTrue(poor.isChecked());
        assertFalse(poor.isEnabled());
        RecyclerView rv = people.findViewById(R.id.rvListSearch);
        // Row 0 is 孙丽, whose records screen is returned as a controller.
        tap(rv, 0);
        return open(people, PoorVisitActivity.class);
    }

    // ---- form helpers

    /** Picks the way of service (门诊/家庭/电话) and writes the text. */
    private static void fill(PoorVisitCreateActivity create, int way, String content, String advice) {
        // `choose(way)` picks by position in the 门诊/家庭/电话 list: position 0 is saved as "1", and
        // position 2 as "3".
        click(create, R.id.textViewVisitType);
        choose(way);
        type(create, R.id.editTextContent, content);
        type(create, R.id.editTextAdvice, advice);
    }

    private static void addPhoto(PoorVisitCreateActivity create) {
        // The first cell of the pictures list opens the gallery; one photo is then picked.
        row(create, R.id.rvPics, 0).performClick();
        pickImages(create, 1);
    }

    /** Answers the gallery the screen opened with the first `count` photos of the input folder. */
    private static void pickImages(Activity from, int count) {
        // `Pick` takes the gallery activity started from `from`; `done` hands the chosen images
        // back to it.
        Pick<ImageGridActivity> grid = new Pick<>(from, ImageGridActivity.class);
        ListView list = find(grid.screen.getWindow().getDecorView(), ListView.class);
        // Clicks each of the first `count` rows, passing the index as both position and id.
        for (int i = 0; i < count; i++) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The first `Button` found in the gallery's view tree is the one pressed to finish
        // picking.
        find(grid.screen.getWindow().getDecorView(), Button.class).performClick();
        grid.done();
    }

    private static void select(Activity a, int id, int position) {
        Spinner spinner = a.findViewById(id);
        spinner.setSelection(position);
        // The view tree is laid out and the looper drained, because a `Spinner` reports a new
        // selection only after a layout pass.
        layout(a.getWindow().getDecorView());
        idle();
    }

    // ---- view helpers

    /** Checks a box or radio button as a tap does. */
    private static void tick(Activity a, int id) {
        // `performClick` toggles the checkbox as a tap would, and `idle` then runs any work the
        // click posted.
        a.findViewById(id).performClick();
        idle();
    }

    /** Drags the list up past its last row (the pull that loads the next page). */
    private static void pullUp(Activity a) {
        // The refresh layout is laid out, the list is scrolled to its last row and laid out again
        // so that row is attached, and then a drag gesture is sent to the refresh layout.
        View srl = a.findViewById(R.id.srlPoor);
        RecyclerView rv = a.findViewById(R.id.rvListSearch);
        layout(srl);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(srl);
        stroke(srl, 500, 1500, 500, 1000, 500, 600);
    }
}
