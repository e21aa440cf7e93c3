/*
 * Robolectric tests that walk the smart-measurement flow: identifying a resident by typing or
 * through the ID reader, their yearly records and one record's result groups, glucose-meter and
 * blood-pressure readings taken in the hub and uploaded, the blood-pressure guide and fetch
 * screens, and the health kiosk's list, records and report. Before each test a temporary folder is
 * made the stubs' input, with a device list of one meter and two cuffs, and the tablet gets a
 * fixed Android ID. Tests replace the packet or device files before the screen that reads them
 * scans, and seed records straight into the stub server's "smart_records" table with addRecord.
 * The helpers chain one screen to the next: identifyScreen, then records, then hub, then tile or
 * meter.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodPressureGuideActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodPressureMainActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodPressureResultActivity;
import com.briverex.management.ui.device.ui.BloodGlucoseResultActivity;
import com.briverex.management.ui.device.ui.DeviceMainActivity;
import com.briverex.management.ui.device.ui.DevicePersionDetailsActivity;
import com.briverex.management.ui.device.ui.DevicePersionListActivity;
import com.briverex.management.ui.device.ui.DevicePersonInfoActivity;
import com.briverex.management.ui.kiosk.DevicePersonListActivity;
import com.briverex.management.ui.kiosk.KioskActivity;
import com.briverex.management.ui.kiosk.KioskParticularsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.UUID;

import stubserver.BpCuff;

public class DeviceTest extends AppTestBase {

    private static final String WANG = "610104195503121232";
    private static final String ZHAO = "610104199004153457";
    /**
     * Taken once when the class loads, so the seeded records always fall in this year, last year
     * and the year before, whatever the current date.
     */
    private static final int YEAR = LocalDate.now().getYear();

    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Before
    public void devices() throws Exception {
        // Every stub reads its devices and ID-card file from this folder, so it is set before any
        // screen is built.
        System.setProperty("stubs.input", input.getRoot().getAbsolutePath());
        input.newFolder("ble");
        input.newFolder("idcard");
        // By default the meter and both cuffs are in range; D6 tests rewrite this list to take the
        // cuff out of range or bring it back.
        device("devices.txt", "BGM-01 00:11:22:33:44:10\nNIBP03-A1 00:11:22:33:44:20\nNIBP03-B2 00:11:22:33:44:21");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The tablet's Android ID decides whether a spirometer is bound to it;
        // D1_tabletWithoutSpirometerStillGoesOn switches to another ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "HD-PAD-0001");
    }

    // ---- helpers

    private void device(String file, String text) throws Exception {
        write(new File(input.getRoot(), "ble/" + file), text);
    }

    /** Lets the main looper's clock run on (device scans and packets are timed). */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Every text shown under the view, joined by "|". */
    private static String texts(View v) {
        // Hidden views add nothing, and any TextView, including buttons and edit fields, adds its
        // own text without going into children.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            // A RecyclerView is read through row() for each adapter item, one item after another.
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(texts(row(rv, i))).append("|");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i))).append("|");
        }
        // Runs of "|" become one, so empty or hidden children leave no gaps: children "A", "" and
        // "B" give "A||B|", shown as "A|B|".
        return b.toString().replaceAll("\\|+", "|");
    }

    /** Signs in and opens the smart-measurement tile of the home screen. */
    private static DevicePersonInfoActivity identifyScreen() {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_smart);
        // Tapping the smart tile on the home screen must start the identification screen.
        return next(home, DevicePersonInfoActivity.class);
    }

    /** The resident identified by typing, then their records of this year. */
    private static DevicePersionListActivity records(String id, String name, String phone) {
        DevicePersonInfoActivity info = identifyScreen();
        type(info, R.id.etIdcard, id);
        type(info, R.id.etName, name);
        type(info, R.id.etPhoneNum, phone);
        // A valid entry finishes the identification screen and starts the record list.
        click(info, R.id.tvStart);
        waitFor(info::isFinishing);
        DevicePersionListActivity list = next(info, DevicePersionListActivity.class);
        // Waiting until either the empty view or the list is visible means the records request has
        // been answered.
        waitFor(() -> list.findViewById(R.id.emptyLinear).getVisibility() == View.VISIBLE || list.findViewById(R.id.device_persion_recycler).getVisibility() == View.VISIBLE);
        return list;
    }

    private static RecyclerView recordList(Activity list) {
        return list.findViewById(R.id.device_persion_recycler);
    }

    private static DeviceMainActivity hub(String id, String name, String phone) {
        DevicePersionListActivity list = records(id, name, phone);
        click(list, R.id.New_detection);
        DeviceMainActivity hub = next(list, DeviceMainActivity.class);
        // The hub is returned once a record for this ID exists on the server, or at once when no
        // phone number was typed.
        waitFor(() -> !server.db.where("smart_records", o -> id.equals(o.getString("id_number"))).isEmpty() || phone.isEmpty());
        return hub;
    }

    /** Taps a tile of the hub (9 tiles: oximeter, BP, lung, ECG, glucose, cholesterol, uric acid, urine, temperature). */
    private static void tile(DeviceMainActivity hub, int position) {
        row(hub, R.id.rvSmart, position).performClick();
        // idle() runs the tap's posted work so the tile's screen is started before a test looks
        // for it.
        idle();
    }

    /** Reads the glucose meter from the tile given and confirms the value shown, which goes back to the hub. */
    private static String meter(DeviceMainActivity hub, int position) {
        tile(hub, position);
        Pick<BloodGlucoseResultActivity> meter = new Pick<>(hub, BloodGlucoseResultActivity.class);
        // The meter is read after seven seconds of virtual time, moved on in two steps of 6 s and
        // 1 s.
        later(6);
        later(1);
        String shown = text(meter.screen, R.id.tvResult);
        click(meter.screen, R.id.tvConfirm);
        meter.done();
        return shown;
    }

    private static JSONObject todaysRecord(String id) {
        // A record counts as today's when its examination time starts with today's date in ISO
        // form, e.g. "2025-03-02 09:00:00" on 2 March 2025.
        return server.db.find("smart_records", o -> id.equals(o.getString("id_number")) && o.getString("physical_examination_time").startsWith(LocalDate.now().toString()));
    }

    private static void addRecord(String id, String time, String sbp) {
        // The id argument is only the record's key: every seeded record belongs to ZHAO, has fixed
        // blood-pressure and oximeter values, and starts as not uploaded ("0").
        server.db.insert("smart_records", "id", new JSONObject(true).fluentPut("id_number", ZHAO).fluentPut("name", "赵小明").fluentPut("phone", "13900000013")
                .fluentPut("inspector", "张三").fluentPut("doctor_id", "D1").fluentPut("physical_examination_time", time).fluentPut("sbp", sbp).fluentPut("dbp", "82")
                .fluentPut("blood_oxygen", "98").fluentPut("pulse_rate", "70").fluentPut("upload_status", "0").fluentPut("id", id));
    }

    // ---- D1 identify the resident

    @Test
    public void D1_residentIdentifiedByTypedIdAndByIdReader() throws Exception {
        DevicePersonInfoActivity info = identifyScreen();
        type(info, R.id.etIdcard, "610104195503121231");
        type(info, R.id.etName, "王建国");
        click(info, R.id.tvStart);
        // The ID number here differs from WANG only in its last digit and is turned down as not
        // valid.
        assertEquals("请输入合法的身份证号", toast());

        // The ID reader stub takes the name and ID number from this card file, so the file has to
        // exist before the scan is started.
        Files.write(new File(input.getRoot(), "idcard/card.json").toPath(), ("{\"name\":\"王建国\",\"idNum\":\"" + WANG + "\"}").getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.ivScanner);
        popup(R.id.tvBluetooth).performClick();
        Pick<BloodGlucoseActivity> reader = new Pick<>(info, BloodGlucoseActivity.class);
        // The reader screen is started with type 1, and confirming it fills the ID and name fields
        // on the identification screen.
        assertEquals(1, reader.started.intent.getIntExtra("type", 0));
        click(reader.screen, R.id.tvConfirm);
        reader.done();
        assertEquals(WANG, text(info, R.id.etIdcard));
        assertEquals("王建国", text(info, R.id.etName));

        // A ten-digit phone number is turned down for its length, and eleven digits are accepted.
        type(info, R.id.etPhoneNum, "1390000001");
        click(info, R.id.tvStart);
        assertEquals("请输入正确长度的手机号码", toast());
        type(info, R.id.etPhoneNum, "13900000011");
        click(info, R.id.tvStart);
        waitFor(info::isFinishing);
        DevicePersionListActivity list = next(info, DevicePersionListActivity.class);
        assertEquals(WANG, text(list, R.id.tv_id_num));
        assertEquals("13900000011", text(list, R.id.tv_phone));
        // the tablet's bound spirometer number is kept where the hub and the lung screen read it
        assertEquals("B201081772", new UserSharedPreferencesUtils(info).getUserInfo().getBreathing_home_number());
    }

    @Test
    public void D1_tabletWithoutSpirometerStillGoesOn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "HD-PAD-0002");
        DevicePersonInfoActivity info = identifyScreen();
        type(info, R.id.etIdcard, WANG);
        click(info, R.id.tvStart);
        // A valid ID with no name is turned down before anything is sent.
        assertEquals("请先输入真实姓名", toast());
        type(info, R.id.etName, "王建国");
        click(info, R.id.tvStart);
        waitFor(info::isFinishing);
        assertEquals("本设备未绑定呼吸之家", toast());
        assertEquals("", text(next(info, DevicePersionListActivity.class), R.id.tv_phone));
        // When the tablet has no bound spirometer, a toast says so, the flow still goes on, and
        // "0" is stored as the number.
        assertEquals("0", new UserSharedPreferencesUtils(info).getUserInfo().getBreathing_home_number());
    }

    // ---- D2 records by year, push one

    @Test
    public void D2_recordsListedByYearAndOnePushed() {
        // Two records are dated this year and one last year, so this year's list shows two.
        addRecord("R1", YEAR + "-03-02 09:00:00", "131");
        addRecord("R2", YEAR + "-05-20 15:30:00", "126");
        addRecord("R3", (YEAR - 1) + "-11-11 10:00:00", "140");
        DevicePersionListActivity list = records(ZHAO, "赵小明", "");
        waitFor(() -> recordList(list).getAdapter().getItemCount() == 2);
        assertEquals(YEAR + "年", text(list, R.id.Test_time));
        // Row 0 is the May record, so newer records come first; the upload button's text is
        // dropped before comparing.
        assertEquals("检测人为张三|" + YEAR + "-05-20 15:30:00|", texts(row(recordList(list), 0)).replace("上传|", ""));

        click(list, R.id.Test_time);
        popup(R.id.last_year).performClick();
        waitFor(() -> recordList(list).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(recordList(list), 0)).contains((YEAR - 1) + "-11-11"));

        // Uploading the record from last year changes only that record's status, which R2's
        // unchanged "0" shows.
        row(recordList(list), 0).findViewById(R.id.upload).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals("1", server.db.byId("smart_records", "id", "R3").getString("upload_status"));
        assertEquals("0", server.db.byId("smart_records", "id", "R2").getString("upload_status"));

        click(list, R.id.Test_time);
        popup(R.id.The_year_before_last).performClick();
        // No record is from the year before last, so the empty view appears.
        waitFor(() -> list.findViewById(R.id.emptyLinear).getVisibility() == View.VISIBLE);
    }

    // ---- D3 one record

    @Test
    public void D3_recordShowsItsResultGroups() {
        addRecord("R1", YEAR + "-03-02 09:00:00", "131");
        DevicePersionListActivity list = records(ZHAO, "赵小明", "");
        waitFor(() -> recordList(list).getAdapter().getItemCount() == 1);
        row(recordList(list), 0).performClick();
        DevicePersionDetailsActivity details = next(list, DevicePersionDetailsActivity.class);
        assertEquals("赵小明", text(details, R.id.tv_name));
        RecyclerView groups = details.findViewById(R.id.rv_smart);
        // The details screen always shows 9 result groups, in the same order as the hub's tiles.
        assertEquals(9, groups.getAdapter().getItemCount());
        row(groups, 1).findViewById(R.id.rvItem).performClick();
        idle();
        assertEquals("血压测量结果", ((TextView) popup(R.id.tv_result_title)).getText().toString());
        // Group 1 shows the blood pressure addRecord seeded; group 0, checked next, shows pulse
        // rate and SpO2.
        assertEquals("收缩压(mmHg)：131|舒张压(mmHg)：82|", texts(popup(R.id.rv_smart)));
        row(groups, 0).findViewById(R.id.rvItem).performClick();
        idle();
        assertEquals("脉率(次/分)：70|血氧饱和度(%)：98|", texts(popup(R.id.rv_smart)));
    }

    // ---- D4 hub: readings uploaded, stored, listed

    @Test
    public void D4_hubUploadsReadingsThatShowInTheRecords() throws Exception {
        // Only one meter packet is written, and the glucose tile at position 4 reads 5.6 from it.
        device("BGM-01.hex", "A5 41 00 38 1E");
        DeviceMainActivity hub = hub(WANG, "王建国", "13900000011");
        assertEquals("王建国", text(hub, R.id.tvName));
        assertEquals(9, ((RecyclerView) hub.findViewById(R.id.rvSmart)).getAdapter().getItemCount());
        // The hub has already created today's record with the phone number typed during
        // identification.
        assertEquals("13900000011", todaysRecord(WANG).getString("phone"));

        assertEquals("5.6", meter(hub, 4));
        waitFor(() -> "上传成功".equals(toast()));
        JSONObject saved = todaysRecord(WANG);
        assertEquals("5.6", saved.getString("blood_sugar"));
        assertEquals("张三", saved.getString("inspector"));
        // After the upload the hub's glucose tile shows its result item, and the popup lists the
        // reading.
        View result = row(hub, R.id.rvSmart, 4).findViewById(R.id.rvItem);
        assertEquals(View.VISIBLE, result.getVisibility());
        result.performClick();
        idle();
        assertEquals("血糖(mmol/L)：5.6|", texts(popup(R.id.rv_smart)));

        // The record list is opened again through identification, and today's record shows there
        // with the same reading in its details.
        DevicePersionListActivity list = records(WANG, "王建国", "");
        waitFor(() -> recordList(list).getAdapter().getItemCount() == 1);
        row(recordList(list), 0).performClick();
        DevicePersionDetailsActivity details = next(list, DevicePersionDetailsActivity.class);
        row(details, R.id.rv_smart, 4).findViewById(R.id.rvItem).performClick();
        idle();
        assertTrue(texts(popup(R.id.rv_smart)).contains("血糖(mmol/L)：5.6|"));
    }

    // ---- D6 blood pressure from the cuff

    @Test
    public void D6_bloodPressureFromTheCuffDecodedShownAndUploaded() throws Exception {
        // two readings stored in the cuff, then the end of the records: the latest is taken
        device("NIBP03-A1.hex", "AA 02 04 00 87 58 4B 30\nAA 02 04 00 78 50 48 16\nAA 03 00 03");
        DeviceMainActivity hub = hub(WANG, "王建国", "");
        tile(hub, 1);
        Pick<BloodPressureMainActivity> bp = new Pick<>(hub, BloodPressureMainActivity.class);
        assertEquals("连接蓝牙中...", text(bp.screen, R.id.tvStatus));
        // The screen waits in its connecting state until the cuff is switched on.
        BpCuff.switchOn();
        idle();
        assertEquals("连接成功，开始测量", text(bp.screen, R.id.tvStatus));
        // The first slow click starts the reading and the button turns into a confirm button once
        // values are shown; the second click confirms and sets the result "120/80/72".
        slowClick(bp.screen, R.id.tvAdd);
        waitFor(() -> "确定".equals(text(bp.screen, R.id.tvAdd)));
        assertEquals("120", text(bp.screen, R.id.tvHigh));
        assertEquals("80", text(bp.screen, R.id.tvLow));
        slowClick(bp.screen, R.id.tvAdd);
        assertEquals("120/80/72", shadowOf(bp.screen).getResultIntent().getStringExtra("result"));
        bp.done();
        waitFor(() -> todaysRecord(WANG) != null && "80".equals(todaysRecord(WANG).getString("dbp")));
        assertEquals("120", todaysRecord(WANG).getString("sbp"));
    }

    @Test
    public void D6_noCuffInRangeAndBadChecksum() throws Exception {
        // Only the meter stays in range, so the cuff scan finds nothing.
        device("devices.txt", "BGM-01 00:11:22:33:44:10");
        DeviceMainActivity hub = hub(WANG, "王建国", "");
        tile(hub, 1);
        Pick<BloodPressureMainActivity> bp = new Pick<>(hub, BloodPressureMainActivity.class);
        BpCuff.switchOn();
        // 21 virtual seconds is enough for the scan to end with the not-found status and a retry
        // button.
        later(21);
        assertEquals("连接失败,未发现设备", text(bp.screen, R.id.tvStatus));
        assertEquals(View.VISIBLE, bp.screen.findViewById(R.id.tvRetry).getVisibility());
        // Confirming without a reading gives the no-data toast.
        slowClick(bp.screen, R.id.tvAdd);
        assertEquals("暂无数据", toast());

        // the cuff comes in range and the user retries; its record arrives damaged
        device("devices.txt", "NIBP03-A1 00:11:22:33:44:20");
        // This record differs from the second record in
        // D6_bloodPressureFromTheCuffDecodedShownAndUploaded only in its last byte, and the screen
        // shows a failure and "--" instead of a value.
        device("NIBP03-A1.hex", "AA 02 04 00 78 50 48 17\nAA 03 00 03");
        // The retry scans again, so it finds the cuff that was just added to the list.
        slowClick(bp.screen, R.id.tvRetry);
        BpCuff.switchOn();
        idle();
        slowClick(bp.screen, R.id.tvAdd);
        waitFor(() -> "连接失败".equals(text(bp.screen, R.id.tvStatus)));
        assertEquals("--", text(bp.screen, R.id.tvHigh));
    }

    @Test
    public void D6_cuffRefusingTheLinkShowsFailure() throws Exception {
        // every RFCOMM socket of a test is the same object; closed, its connect fails as a refused link does
        BluetoothDevice cuff = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:20");
        cuff.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        DeviceMainActivity hub = hub(WANG, "王建国", "");
        tile(hub, 1);
        Pick<BloodPressureMainActivity> bp = new Pick<>(hub, BloodPressureMainActivity.class);
        BpCuff.switchOn();
        idle();
        slowClick(bp.screen, R.id.tvAdd);
        waitFor(() -> "连接失败".equals(text(bp.screen, R.id.tvStatus)));
        assertEquals(View.VISIBLE, bp.screen.findViewById(R.id.tvRetry).getVisibility());
    }

    // ---- D9 glucose, uric acid, cholesterol

    @Test
    public void D9_meterReadingsComeBackAsTheirKind() throws Exception {
        // The three meter packets are listed in a different order from the order the tiles are
        // opened below.
        device("BGM-01.hex", "A5 41 00 38 1E\nA5 51 00 34 2A\nA5 61 00 2D 33");
        DeviceMainActivity hub = hub(WANG, "王建国", "");
        // Positions 5, 6 and 4 are the cholesterol, uric-acid and glucose tiles.
        assertEquals("4.5", meter(hub, 5));
        assertEquals("5.2", meter(hub, 6));
        assertEquals("5.6", meter(hub, 4));
        // The three uploads finish on their own, so the test waits until all three fields are on
        // the server.
        waitFor(() -> todaysRecord(WANG) != null && todaysRecord(WANG).getString("blood_sugar") != null
                && todaysRecord(WANG).getString("uric_acid") != null && todaysRecord(WANG).getString("total_cholesterol") != null);
        JSONObject saved = todaysRecord(WANG);
        assertEquals("4.5", saved.getString("total_cholesterol"));
        assertEquals("0.309", saved.getString("uric_acid")); // 5.2 mg/dL in mmol/L
        assertEquals("5.6", saved.getString("blood_sugar"));
        row(hub, R.id.rvSmart, 6).findViewById(R.id.rvItem).performClick();
        idle();
        assertEquals("尿酸(mmol/L)：0.309|", texts(popup(R.id.rv_smart)));
    }

    // ---- D12 guide, bind and fetch screens

    @Test
    public void D12_guideAndFetchScreensRun() {
        signIn("zhangsan", "123456");
        // The guide screen's controller is kept so the screen can be paused and stopped at the
        // end.
        ActivityController<BloodPressureGuideActivity> guideScreen = Robolectric.buildActivity(BloodPressureGuideActivity.class).setup();
        BloodPressureGuideActivity guide = guideScreen.get();
        slowClick(guide, R.id.tvConfirm);
        // The slow click opens a connecting popup, which is checked later to close when the guide
        // screen stops.
        PopupWindow connecting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("设备连接中，请等待...", text(connecting.getContentView(), R.id.tvConnecting));
        Intent bound = new Intent(RuntimeEnvironment.getApplication(), BloodPressureResultActivity.class)
                .putExtra("deviceId", "NIBP03-00112233").putExtra("deviceAddress", "00:11:22:33:44:20");
        // The fetch screen is given a bound cuff's ID and address and has to keep the address it
        // was given.
        BloodPressureResultActivity fetch = Robolectric.buildActivity(BloodPressureResultActivity.class, bound).setup().get();
        assertEquals("00:11:22:33:44:20", fetch.getMBindAddress());
        slowClick(fetch, R.id.tvGetData);
        PopupWindow fetching = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("获取数据中，请等待...", text(fetching.getContentView(), R.id.tvConnecting));
        // Pausing and stopping the guide screen closes its connecting popup.
        guideScreen.pause().stop();
        assertTrue(!connecting.isShowing());
    }

    // ---- D13-D15 health kiosk

    private static DevicePersonListActivity kiosk() {
        HomeActivity home = signIn("zhangsan", "123456");
        // The kiosk is opened through the home screen's menu entry with this route.
        tapMenu(home, "prison/prison");
        DevicePersonListActivity list = next(home, DevicePersonListActivity.class);
        // The total-count text is empty until the first page of residents has loaded.
        waitFor(() -> text(list, R.id.tvTotalCount).length() > 0);
        return list;
    }

    @Test
    public void D13_kioskResidentsFilteredAndSearched() {
        DevicePersonListActivity list = kiosk();
        RecyclerView rv = list.findViewById(R.id.rvListSearch);
        assertEquals("总记录数：5", text(list, R.id.tvTotalCount));
        assertTrue(texts(row(rv, 0)).startsWith("周欣怡|"));

        click(list, R.id.ivFilter);
        // Choosing sex option 1 and age option 2 leaves one resident.
        row(list, R.id.rvSex, 1).performClick();
        row(list, R.id.rvAge, 2).performClick();
        click(list, R.id.tvConfirm);
        waitFor(() -> "总记录数：1".equals(text(list, R.id.tvTotalCount)));
        assertTrue(texts(row(rv, 0)).startsWith("刘芳|"));

        click(list, R.id.ivFilter);
        // Reset clears the filter before searching, so the search counts are not narrowed by it.
        click(list, R.id.tvReset);
        click(list, R.id.tvConfirm);
        search(list, "王");
        waitFor(() -> "总记录数：1".equals(text(list, R.id.tvTotalCount)) && texts(row(rv, 0)).startsWith("王建国|"));
        // A resident of another institution is not found, and the count falls to 0.
        search(list, "610582197001010014"); // another institution's resident
        waitFor(() -> "总记录数：0".equals(text(list, R.id.tvTotalCount)));
    }

    @Test
    public void D14_D15_kioskRecordsAndReportWithItsChart() {
        DevicePersonListActivity list = kiosk();
        search(list, WANG);
        RecyclerView rv = list.findViewById(R.id.rvListSearch);
        waitFor(() -> "总记录数：1".equals(text(list, R.id.tvTotalCount)));
        tap(rv, 0);
        // peekNextStartedActivity leaves the intent in the queue, so next() can still open the
        // records screen from it.
        Intent started = shadowOf(list).peekNextStartedActivity();
        assertEquals("王建国", started.getStringExtra("fullName"));
        KioskActivity records = next(list, KioskActivity.class);
        RecyclerView recordRows = records.findViewById(R.id.recyclerView);
        waitFor(() -> recordRows.getAdapter().getItemCount() == 2);
        assertEquals(WANG, text(records, R.id.textViewIdcard));
        assertTrue(texts(row(recordRows, 0)).contains("2026-03-02 09:20"));

        tap(recordRows, 0);
        KioskParticularsActivity report = next(records, KioskParticularsActivity.class);
        ViewGroup items = report.findViewById(R.id.flCustomService);
        waitFor(() -> items.getChildCount() > 0);
        // The report lists each group title followed by its pairs of item and value; the chart is
        // the last child.
        assertEquals("一般检查|身高(cm)|168|体重(kg)|65.5|血压|收缩压(mmHg)|135|舒张压(mmHg)|85|心电|心电结论|窦性心律|", texts(items));
        ImageView chart = (ImageView) items.getChildAt(items.getChildCount() - 1);
        // The chart image loads after the items, so the test waits for its drawable.
        waitFor(() -> chart.getDrawable() != null);
    }
}
