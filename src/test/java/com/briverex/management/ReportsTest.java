/*
 * Drives the report screens end to end under Robolectric against the test server from AppTestBase.
 * Every test signs in and walks from a workbench menu entry to a list, then fills a form and saves
 * it. It then checks both the record kept in server.db and what the list and detail screens show
 * once the list controller is paused and resumed. Health-education, co-management and
 * contraceptive lists are reached through a category tile and share GroupListActivity. Filings and
 * referrals open ReportedNameNewActivity straight from the menu, and that same screen also serves
 * as the person picker. Date dialogs, the photo picker and the hospital picker go through private
 * helpers, so every test enters them the same way. Photo uploads are checked by reading the
 * uploaded file back and comparing it with the bytes written to the temporary folder before each
 * test.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.briverex.management.bean.ReaordSqlDataBean;
import com.briverex.management.dbsql.RecordSQLData;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.assist.AssistNewActivity;
import com.briverex.management.ui.assist.AssistParticularsActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.contraception.ContraceptionToolOutActivity;
import com.briverex.management.ui.contraception.ContraceptionToolOutShowActivity;
import com.briverex.management.ui.group.GroupListActivity;
import com.briverex.management.ui.group.GroupNewActivity;
import com.briverex.management.ui.group.GroupNewShowActivity;
import com.briverex.management.ui.referral.ReferralEditorActivity;
import com.briverex.management.ui.referral.ReferralListActivity;
import com.briverex.management.ui.referral.ReferralNewActivity;
import com.briverex.management.ui.reported.ReportedHospitalActivity;
import com.briverex.management.ui.reported.ReportedNameNewActivity;
import com.briverex.management.ui.reported.ReportedShowActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

/** S13–S23: health education, co-management, contraceptives, hospitalisation filings, referrals, pickers. */
public class ReportsTest extends AppTestBase {

    /**
     * Root of the per-test input folder whose path goes out through the stubs.input system
     * property; JUnit creates it before each test and deletes it after, so no input file carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Evaluated once, when the class loads, as ISO year-month-day text; the new co-management form
     * is expected to show exactly this value as its default time.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Before
    public void photoOnDevice() throws Exception {
        // Writes the single picture that addPhoto later picks as row 0 of the image grid; the
        // upload checks compare the uploaded file against these exact bytes.
        File images = input.newFolder("images");
        Files.write(new File(images, "a.jpg").toPath(), "photo-bytes".getBytes());
        // Set after the image exists, so anything reading the folder named by stubs.input already
        // finds it; S18 later adds an idcard folder under the same root.
        System.setProperty("stubs.input", input.getRoot().getAbsolutePath());
    }

    // ---- helpers: screens, lists, dialogs

    /** Signs in and opens the workbench menu entry of the target given. */
    private static HomeActivity workbench(String target) {
        // Sign-in comes first because the menu tap needs the home screen; the target string is
        // passed to tapMenu unchanged, e.g. colony/colony or report/report.
        HomeActivity home = signIn("zhangsan", "123456");
        tapMenu(home, target);
        return home;
    }

    /** Workbench entry -> its category's only tile -> the list screen, loaded. */
    private static ActivityController<GroupListActivity> groupList(String target) {
        HomeActivity home = workbench(target);
        SecondCategoryActivity tiles = open(home, SecondCategoryActivity.class).get();
        // Tile 0 is tapped because each category reached this way is expected to offer its list as
        // the only tile.
        tap(tiles.findViewById(R.id.recycler_view), 0);
        ActivityController<GroupListActivity> list = open(tiles, GroupListActivity.class);
        // Waiting for exactly one row proves the list has loaded and fixes the seeded starting
        // count; later waits for two rows rely on it after a save.
        waitFor(() -> count(list.get()) == 1);
        return list;
    }

    /**
     * Returns -1 when the list view is hidden or its adapter is null, and the adapter's item count
     * otherwise; -1 tells an empty-state screen apart from a loaded list, as in S19's search for
     * an unknown name.
     */
    private static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyview_reported_list)).getAdapter();
        return a.findViewById(R.id.recyview_reported_list).getVisibility() == View.VISIBLE && adapter != null ? adapter.getItemCount() : -1;
    }

    /** Every text shown under the view, joined by "|". */
    private static String texts(View v) {
        // TextView is checked before ViewGroup, so text fields and buttons return their own text
        // with no trailing bar, and any other leaf view adds an empty string.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // Rows come from the adapter count through row, and a bar follows each child or row; e.g.
        // a row with texts A and B gives A|B|, and a group holding group (A, B) then C gives
        // A|B||C|.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(texts(row(rv, i))).append("|");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i))).append("|");
        }
        return b.toString();
    }

    /** Picks the date in the DatePickerDialog the view opens. */
    private static void date(Activity a, int id, LocalDate day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate months run from 1 to 12, so December,
        // month 12, is passed as 11.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button is what makes the dialog report the date to the form's listener;
        // updateDate alone only moves the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the form's date handling runs before the caller reads or
        // changes the next field.
        idle();
    }

    /** Adds the photo on the device through the image picker of the grid. */
    private static void addPhoto(Activity a) {
        RecyclerView pics = a.findViewById(R.id.rvPics);
        // Clicks the last cell of the pictures grid; with no picture added yet it is the only
        // cell, and it is the one that opens the image grid screen.
        row(pics, pics.getAdapter().getItemCount() - 1).performClick();
        Pick<ImageGridActivity> grid = new Pick<>(a, ImageGridActivity.class);
        ListView list = find(grid.screen.getWindow().getDecorView(), ListView.class);
        // Selects row 0, the one picture written by photoOnDevice, passing a freshly built row
        // view together with position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // find returns the first Button in the grid screen's view tree, so this step depends on
        // the confirm button being that first one.
        find(grid.screen.getWindow().getDecorView(), Button.class).performClick();
        // Ends the pick so the form has the chosen picture before its save uploads it.
        grid.done();
    }

    private static byte[] uploaded(String url) throws Exception {
        // Keeps only the text after the last slash, e.g. a URL ending in /files/abc.jpg gives
        // abc.jpg, and reads that file from the server's upload folder; a value with no slash is
        // used whole, since lastIndexOf returns -1.
        return Files.readAllBytes(new File(server.uploads, url.substring(url.lastIndexOf('/') + 1)).toPath());
    }

    // ---- S13 / S14 health-education activities

    @Test
    public void S13_healthEducationListOpensActivity() {
        // The list holds only the seeded activity, so row 0 is the one whose title is checked
        // next.
        GroupListActivity list = groupList("colony/colony").get();
        assertTrue(texts(row(list, R.id.recyview_reported_list, 0)).contains("高血压防治讲座|"));
        tap(list.findViewById(R.id.recyview_reported_list), 0);
        GroupNewShowActivity show = open(list, GroupNewShowActivity.class).get();
        String shown = texts(show.findViewById(R.id.recyclerView));
        // The detail list is flattened by texts, so each label and value pair appears as
        // label|value| in the joined string.
        assertTrue(shown, shown.contains("活动形式:|健康知识讲座|") && shown.contains("存档材料:|书面材料, 签到表|"));
        assertEquals("城东区东关街道 12 号", text(show, R.id.textViewLocation));
    }

    @Test
    public void S14_healthEducationCreatedWithPhotoThenEdited() throws Exception {
        ActivityController<GroupListActivity> list = groupList("colony/colony");
        click(list.get(), R.id.btn_new);
        GroupNewActivity form = open(list.get(), GroupNewActivity.class).get();
        // Sets the activity date through the dialog helper; the saved edudate is expected with a
        // zero-padded month and day.
        date(form, R.id.tvEduDate, LocalDate.of(2026, 12, 1));
        type(form, R.id.etEduaddr, "东关社区广场");
        type(form, R.id.etEdutitle, "糖尿病饮食指导");
        type(form, R.id.etEudcontent, "讲解糖尿病饮食");
        click(form, R.id.tvEduform);
        // Picks from the dialog opened by tvEduform; the saved record must carry form code 4
        // together with that option's name.
        choose(3);
        assertEquals("公众健康咨询活动", text(form, R.id.tvEduform));
        // Supplies the fix for the form's location request; the resulting address is expected back
        // as the saved gather_place.
        locate("城东区东关街道 20 号");
        addPhoto(form);
        // The bar action saves the form; waiting for it to finish marks the save as done before
        // the server record is read.
        barAction(form);
        waitFor(form::isFinishing);
        JSONObject saved = server.db.find("healthedu", o -> "糖尿病饮食指导".equals(o.getString("edutitle")));
        // The checked fields are joined with bars, so a single assertion shows every mismatching
        // value at once.
        assertEquals("2026-12-01|4|公众健康咨询活动|610104001|城东区东关街道 20 号", saved.getString("edudate") + "|" + saved.getString("eduform") + "|"
                + saved.getString("eduformName") + "|" + saved.getString("duns") + "|" + saved.getString("gather_place"));
        // img_list holds the uploaded picture's URL, and the file behind it must contain the bytes
        // written in photoOnDevice.
        assertEquals("photo-bytes", new String(uploaded(saved.getString("img_list"))));
        // back on the list: the new activity first; opened and edited
        list.pause().resume();
        // The pause and resume cycle is what refreshes the list; the wait then expects the seeded
        // row plus the new one.
        waitFor(() -> count(list.get()) == 2);
        tap(list.get().findViewById(R.id.recyview_reported_list), 0);
        GroupNewShowActivity show = open(list.get(), GroupNewShowActivity.class).get();
        // The bar action on the detail screen opens the same form class again, prefilled with the
        // record for editing.
        barAction(show);
        GroupNewActivity edit = open(show, GroupNewActivity.class).get();
        assertEquals("糖尿病饮食指导", text(edit, R.id.etEdutitle));
        type(edit, R.id.etEdutitle, "糖尿病饮食与运动指导");
        barAction(edit);
        waitFor(edit::isFinishing);
        // Still two records: the edit updates the stored record found by its healtheduid instead
        // of adding a third.
        assertEquals(2, server.db.list("healthedu").size());
        JSONObject edited = server.db.byId("healthedu", "healtheduid", saved.getString("healtheduid"));
        assertEquals("糖尿病饮食与运动指导", edited.getString("edutitle"));
        // No picture is picked during the edit, and the stored image URL must stay the one from
        // the first save.
        assertEquals(saved.getString("img_list"), edited.getString("img_list"));
    }

    @Test
    public void S14_activityWithoutFormIsNotSent() {
        ActivityController<GroupListActivity> list = groupList("colony/colony");
        click(list.get(), R.id.btn_new);
        GroupNewActivity form = open(list.get(), GroupNewActivity.class).get();
        date(form, R.id.tvEduDate, LocalDate.of(2026, 12, 1));
        type(form, R.id.etEduaddr, "东关社区广场");
        // Saving with a date and a place but no activity form must stop at the form check, before
        // any request.
        barAction(form);
        assertEquals("请选择活动形式", toast());
        // Only the seeded record remains, so nothing new reached the server.
        assertEquals(1, server.db.list("healthedu").size());
    }

    // ---- S15 / S16 co-management reports

    @Test
    public void S15_S16_coManagementReportEnteredListedAndOpened() throws Exception {
        ActivityController<GroupListActivity> list = groupList("assist/assist");
        click(list.get(), R.id.btn_new);
        AssistNewActivity form = open(list.get(), AssistNewActivity.class).get();
        // A new report starts with today's date, in the same text form as TODAY.
        assertEquals(TODAY, text(form, R.id.TextViewTime));
        click(form, R.id.TextViewCategory);
        // Chooses item 0 of the category dialog; the detail screen later shows that category's
        // name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(form, R.id.editText_context, "东关小学食堂疑似食物中毒");
        type(form, R.id.editText_remark, "已通知疾控");
        // a failed fix (no permission: no coordinates, no address) brings the row back for another try
        slowClick(form, R.id.textViewLocation);
        assertEquals("定位中……", text(form, R.id.textViewLocation));
        // A location with an empty provider and the permission error code stands for a failed fix
        // that has neither coordinates nor address.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        // The failure is handed straight to the shared location manager's listener, in place of a
        // real provider callback.
        LocationManager.getInstance().mLocationListener.onLocationChanged(failed);
        idle();
        assertEquals("定位失败，请点击重试", text(form, R.id.textViewLocation));
        // The row stays enabled after the failure, so the second click below can start a new
        // request.
        assertTrue(form.findViewById(R.id.textViewLocation).isEnabled());
        slowClick(form, R.id.textViewLocation);
        assertEquals("定位中……", text(form, R.id.textViewLocation));
        locate("东关小学");
        assertEquals("东关小学", text(form, R.id.textViewLocation));
        // The sent-URL list is taken before the save; after saving, its first entry is expected to
        // be the save endpoint with no query string.
        List<String> urls = sentUrls();
        barAction(form);
        waitFor(form::isFinishing);
        // the token goes in the body, not the URL
        assertEquals(server.baseUrl() + "/app/coMageReport/save.do", urls.get(0));
        list.pause().resume();
        waitFor(() -> count(list.get()) == 2);
        tap(list.get().findViewById(R.id.recyview_reported_list), 0);
        AssistParticularsActivity show = open(list.get(), AssistParticularsActivity.class).get();
        assertEquals("食源性疾病", text(show, R.id.TextViewcategory));
        assertEquals("东关小学食堂疑似食物中毒", text(show, R.id.TextViewcontext));
        assertEquals("张三|610104001|东关小学", text(show, R.id.TextViewreporter) + "|" + text(show, R.id.TextViewcoder) + "|" + text(show, R.id.textViewLocation));
        // The saved report is found by its remark, stored as memo, and its longitude is checked as
        // the text the server keeps.
        assertEquals("108.95", server.db.find("comage_reports", o -> "已通知疾控".equals(o.getString("memo"))).getString("lng"));
    }

    // ---- S17 / S18 contraceptive handouts

    @Test
    public void S17_S18_contraceptiveHandoutWithPhotoEditedListedAndOpened() throws Exception {
        ActivityController<GroupListActivity> list = groupList("contraceptive/contraceptive");
        click(list.get(), R.id.btn_new);
        ContraceptionToolOutActivity form = open(list.get(), ContraceptionToolOutActivity.class).get();
        type(form, R.id.ed_name, "周丽");
        // The ID number entered here is also the search key used on the list later in this test.
        type(form, R.id.ed_idCard, "610104197506200015");
        type(form, R.id.ed_phone_num, "13900000009");
        date(form, R.id.tv_receive_time, LocalDate.of(2026, 12, 2));
        type(form, R.id.editArticlesName, "口服避孕药");
        type(form, R.id.ed_number, "3");
        addPhoto(form);
        barAction(form);
        waitFor(form::isFinishing);
        JSONObject saved = server.db.find("contraceptives", o -> "周丽".equals(o.getString("receivername")));
        // The receive date is expected without zero padding for the day, so day 2 is stored as 2
        // and not 02.
        assertEquals("2026-12-2|3", saved.getString("createdate") + "|" + saved.getString("amount"));
        assertEquals("photo-bytes", new String(uploaded(saved.getString("imgsrc"))));
        // searched by ID number, opened, edited
        list.pause().resume();
        waitFor(() -> count(list.get()) == 2);
        // Searching by the recipient's ID number must narrow the two rows down to one.
        type(list.get(), R.id.editTextSearch, "610104197506200015");
        click(list.get(), R.id.tvSearch);
        waitFor(() -> count(list.get()) == 1);
        tap(list.get().findViewById(R.id.recyview_reported_list), 0);
        ContraceptionToolOutShowActivity show = open(list.get(), ContraceptionToolOutShowActivity.class).get();
        assertTrue(texts(show.findViewById(R.id.recyclerView)).contains("物品名称：|口服避孕药|"));
        // The detail screen shows exactly one picture, the one uploaded with the form.
        assertEquals(1, show.<RecyclerView>findViewById(R.id.rvPics).getAdapter().getItemCount());
        barAction(show);
        ContraceptionToolOutActivity edit = open(show, ContraceptionToolOutActivity.class).get();
        type(edit, R.id.ed_number, "5");
        barAction(edit);
        waitFor(edit::isFinishing);
        // The edit keeps two records: the amount changes to 5 while imgsrc stays the URL from the
        // first save.
        assertEquals(2, server.db.list("contraceptives").size());
        assertEquals("5|" + saved.getString("imgsrc"), saved.getString("amount") + "|" + saved.getString("imgsrc"));
    }

    @Test
    public void S18_recipientReadFromIdCardReader() throws Exception {
        // Card reader input is a JSON file under idcard in the same input root, holding a name and
        // an idNum; it is written as UTF-8 so the name's characters survive.
        Files.write(new File(input.newFolder("idcard"), "card.json").toPath(), "{\"name\": \"李娟\", \"idNum\": \"610104199001010020\"}".getBytes("UTF-8"));
        ActivityController<GroupListActivity> list = groupList("contraceptive/contraceptive");
        click(list.get(), R.id.btn_new);
        ContraceptionToolOutActivity form = open(list.get(), ContraceptionToolOutActivity.class).get();
        // Camera permission is granted before the scanner tap, so the tap is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.id_card_scanner);
        // The popup's Bluetooth entry chooses the card reader path, which runs
        // BloodGlucoseActivity for a result.
        popup(R.id.tvBluetooth).performClick();
        Pick<BloodGlucoseActivity> reader = new Pick<>(form, BloodGlucoseActivity.class);
        click(reader.screen, R.id.tvConfirm);
        reader.done();
        // The reader's name and ID number must land in the recipient fields unchanged.
        assertEquals("李娟|610104199001010020", text(form, R.id.ed_name) + "|" + text(form, R.id.ed_idCard));
    }

    // ---- S19 / S20 hospitalisation filings

    private static ActivityController<ReportedNameNewActivity> filings() {
        // The filings list opens straight from the workbench entry, with no category tile, and is
        // the same ReportedNameNewActivity that pickPerson drives as a picker.
        return open(workbench("report/report"), ReportedNameNewActivity.class);
    }

    @Test
    public void S19_S20_filingForSignedResidentCreatedSearchedOpenedAndEdited() {
        ActivityController<ReportedNameNewActivity> list = filings();
        click(list.get(), R.id.btn_new);
        ReportedHospitalActivity form = open(list.get(), ReportedHospitalActivity.class).get();
        // the patient: a resident signed with the doctor's team
        pickPerson(form, R.id.tv_reported_name_show, "钱");
        assertEquals("钱建国|610104197506200015|男|1975-06-20", text(form, R.id.tv_reported_name_show) + "|" + text(form, R.id.tv_reported_idcd_show)
                + "|" + text(form, R.id.tv_reported_ager_show) + "|" + text(form, R.id.tv_reported_birthday_show));
        // Picks row 1 of the hospital search results; the saved filing is expected to name
        // hospital H2.
        pickHospital(form, R.id.tv_reported_name_hospital_show, "西安", 1);
        date(form, R.id.tv_reported_admission_time_show, LocalDate.now());
        type(form, R.id.ed_reported_briefly, "血糖控制不佳");
        // This form saves through its own finish button rather than the bar action.
        click(form, R.id.bt_reported_finish);
        waitFor(form::isFinishing);
        JSONObject saved = server.db.find("hosp_filings", o -> "血糖控制不佳".equals(o.getString("illnessDesc")));
        // Sex goes out as the code 1 while the form shows it as text; creator is the signed-in
        // doctor's name.
        assertEquals("1|H2|西安市中心医院|张三", saved.getString("sex") + "|" + saved.getString("hospitalId") + "|" + saved.getString("hospitalName")
                + "|" + saved.getString("creator"));
        // back on the list: a name without filings shows the empty image; searched and opened
        list.pause().resume();
        type(list.get(), R.id.editTextSearch, "无此人");
        click(list.get(), R.id.tvSearch);
        // A count of -1 means the list is hidden or has no adapter; together with the visible
        // empty image this is the list's empty state.
        waitFor(() -> list.get().findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE && count(list.get()) == -1);
        type(list.get(), R.id.editTextSearch, "钱建国");
        slowClick(list.get(), R.id.tvSearch);
        // Two rows match the name: the seeded filing and the one just saved.
        waitFor(() -> count(list.get()) == 2);
        tap(list.get().findViewById(R.id.recyview_reported_list), 0);
        ReportedShowActivity show = open(list.get(), ReportedShowActivity.class).get();
        // The detail screen fills after it opens, so the wait is on the description text rather
        // than on the screen itself.
        waitFor(() -> "血糖控制不佳".equals(text(show, R.id.tv_reported_show_brieflycontext)));
        assertEquals("男|西安市中心医院|张三", text(show, R.id.tv_reported_show_agecontext) + "|" + text(show, R.id.tv_reported_show_name_hospitalcontext)
                + "|" + text(show, R.id.tv_reported_show_operator));
        // edited: another hospital and description
        barAction(show);
        // The bar action on the detail screen reopens the filing form, prefilled for editing.
        ReportedHospitalActivity edit = open(show, ReportedHospitalActivity.class).get();
        // Row 0 of this search is expected to give hospital H3.
        pickHospital(edit, R.id.tv_reported_name_hospital_show, "城东", 0);
        type(edit, R.id.ed_reported_briefly, "血糖控制不佳，伴头晕");
        click(edit, R.id.bt_reported_finish);
        waitFor(edit::isFinishing);
        // The edit updates the existing filing, so the count stays at two and the saved record
        // shows the new hospital and description.
        assertEquals(2, server.db.list("hosp_filings").size());
        assertEquals("H3|城东区人民医院|血糖控制不佳，伴头晕", saved.getString("hospitalId") + "|" + saved.getString("hospitalName") + "|" + saved.getString("illnessDesc"));
    }

    /** Searches the person picker the field opens and picks its only match. */
    private static void pickPerson(Activity form, int field, String keyword) {
        // The same list screen used for filings and referrals runs here as a picker; the wait
        // expects the keyword to match exactly one resident.
        click(form, field);
        Pick<ReportedNameNewActivity> person = new Pick<>(form, ReportedNameNewActivity.class);
        type(person.screen, R.id.editTextSearch, keyword);
        click(person.screen, R.id.tvSearch);
        waitFor(() -> count(person.screen) == 1);
        tap(person.screen.findViewById(R.id.recyview_reported_list), 0);
        person.done();
    }

    /** Searches the hospital picker the field opens and picks the row. */
    private static void pickHospital(Activity form, int field, String keyword, int position) {
        click(form, field);
        // ReferralListActivity serves both hospital and disease fields, e.g. textViewSick in the
        // referral tests.
        Pick<ReferralListActivity> hospital = new Pick<>(form, ReferralListActivity.class);
        type(hospital.screen, R.id.editTextSearch, keyword);
        click(hospital.screen, R.id.tvSearch);
        RecyclerView rv = hospital.screen.findViewById(R.id.recyview_reported_list);
        // Waits only for an adapter, not for a row count, so the position must already exist once
        // the search results arrive.
        waitFor(() -> rv.getAdapter() != null);
        row(rv, position).performClick();
        hospital.done();
    }

    // ---- S21 / S22 referral forms, S23 pickers with history

    private static ActivityController<ReportedNameNewActivity> referrals() {
        // Referrals open the same ReportedNameNewActivity list as filings, under a different
        // workbench entry.
        return open(workbench("transfer/transfer"), ReportedNameNewActivity.class);
    }

    @Test
    public void S21_S22_referralCreatedThenFoundAndOpened() {
        ActivityController<ReportedNameNewActivity> list = referrals();
        click(list.get(), R.id.btn_new);
        ReferralNewActivity form = open(list.get(), ReferralNewActivity.class).get();
        // Picking the person also fills sex, organisation and organisation phone from the person's
        // record, which are checked next.
        pickPerson(form, R.id.textViewName, "赵秀兰");
        assertEquals("女|城东社区卫生服务中心|13800000001", text(form, R.id.textViewSex) + "|" + text(form, R.id.textViewOrgName) + "|" + text(form, R.id.editTextOrgTel));
        // The disease field below uses the same picker helper, with a disease keyword in place of
        // a hospital name.
        pickHospital(form, R.id.textViewToHospital1, "肿瘤", 0);
        pickHospital(form, R.id.textViewSick, "肺", 0);
        type(form, R.id.textViewPhone, "13900000002");
        type(form, R.id.editTextDesc, "复查发现肺部结节增大");
        barAction(form);
        waitFor(form::isFinishing);
        // Five fields are joined with bars; with the second and third hospital ids empty, H4,
        // empty, empty, the disease code and sex code 2 give H4|||C34.901|2.
        JSONObject saved = server.db.find("referrals", o -> "复查发现肺部结节增大".equals(o.getString("sqsm")));
        // an unpicked second and third hospital go out empty, not as "null"
        assertEquals("H4||" + "|C34.901|2", saved.getString("zryy1_id") + "|" + saved.getString("zryy2_id") + "|" + saved.getString("zryy3_id")
                + "|" + saved.getString("zy_ill_id") + "|" + saved.getString("person_sex"));
        // back on the list: found by name and opened
        list.pause().resume();
        type(list.get(), R.id.editTextSearch, "赵秀兰");
        click(list.get(), R.id.tvSearch);
        waitFor(() -> count(list.get()) == 2);
        // The first row is flattened so the disease label and name can be matched as label|value|.
        String row = texts(row(list.get().findViewById(R.id.recyview_reported_list), 0));
        assertTrue(row, row.contains("疾病名称:|肺恶性肿瘤|"));
        tap(list.get().findViewById(R.id.recyview_reported_list), 0);
        ReferralEditorActivity show = open(list.get(), ReferralEditorActivity.class).get();
        // The editor screen fills after loading, so the wait is on the hospital name before the
        // other fields are read.
        waitFor(() -> "陕西省肿瘤医院".equals(text(show, R.id.tv_hospital)));
        // tv_order must show the zz_id the server assigned to the saved referral.
        assertEquals(saved.getString("zz_id") + "|女|1958-03-12|13900000002|肺恶性肿瘤|HL610104001", text(show, R.id.tv_order) + "|" + text(show, R.id.tv_sex)
                + "|" + text(show, R.id.tv_birthday) + "|" + text(show, R.id.tv_contact) + "|" + text(show, R.id.tv_disease) + "|" + text(show, R.id.tv_code));
    }

    @Test
    public void S22_sameHospitalTwiceIsRefused() {
        ActivityController<ReportedNameNewActivity> list = referrals();
        click(list.get(), R.id.btn_new);
        ReferralNewActivity form = open(list.get(), ReferralNewActivity.class).get();
        // Picks the person inline, with the same steps as pickPerson.
        click(form, R.id.textViewName);
        Pick<ReportedNameNewActivity> person = new Pick<>(form, ReportedNameNewActivity.class);
        type(person.screen, R.id.editTextSearch, "钱");
        click(person.screen, R.id.tvSearch);
        waitFor(() -> count(person.screen) == 1);
        tap(person.screen.findViewById(R.id.recyview_reported_list), 0);
        person.done();
        type(form, R.id.textViewPhone, "13900000003");
        // Both hospital fields get row 0 of the same search, so they hold the same hospital.
        pickHospital(form, R.id.textViewToHospital1, "西安", 0);
        pickHospital(form, R.id.textViewToHospital2, "西安", 0);
        barAction(form);
        assertEquals("不能选择相同的医院", toast());
        // Only the seeded referral remains, so the refused form sent nothing.
        assertEquals(1, server.db.list("referrals").size());
    }

    @Test
    public void S23_pickedHospitalIsOfferedFromHistoryDiseaseIsNot() {
        ActivityController<ReportedNameNewActivity> list = referrals();
        click(list.get(), R.id.btn_new);
        ReferralNewActivity form = open(list.get(), ReferralNewActivity.class).get();
        pickHospital(form, R.id.textViewToHospital1, "肿瘤", 0);
        // The disease picker uses the same screen as the hospital picker, but its choice is
        // expected to stay out of the history.
        pickHospital(form, R.id.textViewSick, "高血压", 0);
        assertEquals("陕西省肿瘤医院|原发性高血压", text(form, R.id.textViewToHospital1) + "|" + text(form, R.id.textViewSick));
        // the second hospital: typing shows the picked one from the local history, picked without a search
        click(form, R.id.textViewToHospital2);
        Pick<ReferralListActivity> picker = new Pick<>(form, ReferralListActivity.class);
        // Only text is typed here; no search button is pressed.
        type(picker.screen, R.id.editTextSearch, "省肿");
        // recycler_reported_view is the history list, separate from recyview_reported_list, which
        // holds search results.
        RecyclerView history = picker.screen.findViewById(R.id.recycler_reported_view);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The single history row flattens to its name followed by one bar.
        assertEquals("陕西省肿瘤医院|", texts(history));
        row(history, 0).performClick();
        picker.done();
        assertEquals("陕西省肿瘤医院", text(form, R.id.textViewToHospital2));
        // only the hospital went into the history
        RecordSQLData db = new RecordSQLData(RuntimeEnvironment.getApplication());
        // The history is read straight from the app's local database helper, outside the screen,
        // with an empty keyword.
        assertEquals(1, db.fuzzyquery("").size());
        ReaordSqlDataBean kept = db.fuzzyquery("").get(0);
        // The kept entry's code and tid are joined with a bar; its tid matches the hospital id H4
        // seen in the referral test.
        assertEquals("610000001|H4", kept.getCode() + "|" + kept.getTid());
    }
}
