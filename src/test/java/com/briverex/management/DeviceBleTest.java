/*
 * Checks that the hub's Bluetooth LE tiles (oximeter, spirometer, ECG, urinalysis, thermometer)
 * read simulated devices, show each reading, upload it to the stub server and hand it back to the
 * hub's result popup; it also runs the oximeter and ECG parsers, the ECG view and the urinalysis
 * decoder on fixed bytes. Before each test the "stubs.input" property points at a temporary
 * folder, and device() writes into it the device list and each device's packets. So device() must
 * run before the screen that scans is opened, or before a retry. A test typically calls device(),
 * hub(), openTile(), waits with until() or waitFor(), confirms, then checks record() and back().
 * Every screen opened by openTile is kept in screens and destroyed after the test, before the
 * property is cleared.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bde.parentcyTransport.ACSUtility.blePort;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.creative_bluetooth.BluetoothLeService;
import com.briverex.management.ui.device.ui.*;
import com.briverex.management.ui.device.util.Utils;
import com.briverex.management.widget.ECGView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.base.BaseDate;
import com.fennolor.base.Receive;
import com.fennolor.bluetooth.ble.BLEOpertion;
import com.fennolor.bluetooth.ble.IBLECallBack;
import com.fennolor.ecg.IECGCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Bluetooth LE measurements started from the smart-measurement hub (D5, D7, D8, D10, D11), and the frame rules of their parsers. */
public class DeviceBleTest extends AppTestBase {

    /**
     * The hub passes these on as the person, openTile checks them as extras of every screen it
     * starts, and record() finds the server row by this ID.
     */
    private static final String ID = "610104198505051235";
    private static final String NAME = "王小明";

    @Rule
    public TemporaryFolder input = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of every screen openTile builds, so closeScreens can take each one
     * down; a test that closes a screen early removes it from this list first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void bluetoothOn() throws Exception {
        // Set before any screen is built and cleared in closeScreens, so the device stubs read
        // only this test's folder.
        System.setProperty("stubs.input", input.getRoot().getPath());
        // Files.write with CREATE makes files but not folders, so the "ble" folder has to exist
        // before device() writes into it.
        input.newFolder("ble");
        // Robolectric's shadows are set to report BLE support and a switched-on adapter, which is
        // the state the measuring screens run in.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Closes the measuring screens, which stops their device threads. */
    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in lifecycle order; idle() then runs
        // whatever the teardown posted to the main looper.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        idle();
        System.clearProperty("stubs.input");
    }

    // ---- helpers

    /** A device in range that sends these packets (hex, one a line) once connected. */
    private void device(String name, String mac, String... packets) throws Exception {
        // The list is appended to, one "name mac" line per call, so several devices can be in
        // range at once.
        File ble = new File(input.getRoot(), "ble");
        Files.write(new File(ble, "devices.txt").toPath(), (name + " " + mac + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        // The packet file is replaced on each call, so calling device() again with a known name
        // gives that device new packets and adds a second line to the list.
        Files.write(new File(ble, name + ".hex").toPath(), String.join("\n", packets).getBytes(StandardCharsets.UTF_8));
    }

    /** Text as BLE packets of at most 20 bytes, in hex. */
    private static String[] ascii(String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        // Rounds up: 45 bytes give (45 + 19) / 20 = 3 packets of 20, 20 and 5 bytes, and empty
        // text gives none.
        String[] packets = new String[(b.length + 19) / 20];
        for (int i = 0; i < packets.length; i++) {
            // Math.min cuts the last slice at the end of the text instead of running past it.
            packets[i] = Utils.byteArray2HexString(Arrays.copyOfRange(b, i * 20, Math.min(b.length, i * 20 + 20)));
        }
        return packets;
    }

    private static byte[] bytes(String hex) {
        // Spaces are dropped so frames can be written in the tests as spaced byte groups.
        return Utils.toByteArray(hex.replace(" ", ""));
    }

    /** Runs the main looper with its clock moving on until the condition holds (devices also send from their own threads). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 seconds of real time, and running out fails the test with "timed out"
        // instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the main looper's virtual clock 50 ms ahead, then sleeps 5 ms of
            // real time so the device threads can post their packets.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The hub as the resident list opens it, the doctor signed in. */
    private DeviceMainActivity hub() {
        // The doctor has to be signed in before the hub is built.
        signIn("zhangsan", "123456");
        PersonBean.DataBean person = new PersonBean.DataBean();
        person.setFullname(NAME);
        person.setIdentityno(ID);
        // The person extra carries only the name and ID number, which the hub forwards to every
        // tile's screen.
        return Robolectric.buildActivity(DeviceMainActivity.class, new Intent(app, DeviceMainActivity.class).putExtra("person", person)).setup().get();
    }

    /** Taps the hub's tile and opens the screen it starts, with the extras the hub sent. */
    private <T extends Activity> T openTile(DeviceMainActivity hub, int position, Class<T> type) {
        row(hub, R.id.rvSmart, position).performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap is checked against
        // the screen it started and no other.
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(ID, started.getStringExtra("idNum"));
        assertEquals(NAME, started.getStringExtra("name"));
        // The screen is built from the intent the hub actually sent, so it gets exactly the hub's
        // extras.
        ActivityController<T> c = Robolectric.buildActivity(type, started);
        // The controller is stored before setup, so closeScreens still destroys the screen if
        // setup throws.
        screens.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Hands the finished screen's result to the hub and answers what the hub's result popup of that tile shows. */
    private String back(DeviceMainActivity hub, Activity screen, int position) {
        // The screen has to have finished already, because its result is what the hub receives.
        assertTrue(screen.isFinishing());
        deliver(hub, screen);
        // performClick returns true only when a click listener ran, so this also checks that the
        // tile's result item responds.
        assertTrue(row(hub, R.id.rvSmart, position).findViewById(R.id.rvItem).performClick());
        StringBuilder b = new StringBuilder(((TextView) popup(R.id.tv_result_title)).getText());
        @SuppressWarnings("unchecked")
        List<DeviceBean> rows = ((BaseQuickAdapter<DeviceBean, ?>) ((RecyclerView) popup(R.id.rv_smart)).getAdapter()).getData();
        // The first row is joined with ": " because the text has no colon until then, and later
        // rows with ", "; title T with rows a=1 and b=2 gives "T: a=1, b=2", and with no rows only
        // the title is returned.
        for (DeviceBean r : rows) b.append(b.indexOf(":") < 0 ? ": " : ", ").append(r.name).append("=").append(r.value);
        return b.toString();
    }

    /** The resident's record of today on the server. */
    private static JSONObject record() {
        // The match is on the ID number alone, which is enough because each test here has a single
        // resident.
        return server.db.find("smart_records", r -> ID.equals(r.getString("id_number")));
    }

    // ---- jobs

    @Test
    public void D5_oximeterSpO2ShownUploadedAndReturnedToHub() throws Exception {
        device("PC-68B", "00:11:22:33:44:01", "AA 55 0F 08 01 62 48 00 34 00 5E A2");
        DeviceMainActivity hub = hub();
        // The bind to BluetoothLeService is answered with the binder of a service Robolectric
        // really built, so the oximeter screen gets a working service object; this is the only
        // test that sets one up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        OximeterResultActivity ox = openTile(hub, 0, OximeterResultActivity.class);
        // The reading arrives from a device thread, so the test waits for the SpO2 view before
        // checking the connection label.
        until(() -> "98".equals(text(ox, R.id.tvSPO2)));
        assertEquals("已连接", text(ox, R.id.tvConnect));

        // Confirming finishes the screen and uploads the reading, so the server record is checked
        // only after the screen is finishing.
        click(ox, R.id.tvConfirm);
        waitFor(ox::isFinishing);
        assertEquals("98", record().getString("blood_oxygen"));
        assertEquals("血氧测量结果: 血氧饱和度(%)=98", back(hub, ox, 0));
    }

    @Test
    public void D7_spirometerRecordShownUploadedAndReturnedToHub() throws Exception {
        // the tablet is bound to breathing home B201081772, the spirometer advertises that number
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "HD-PAD-0001");
        // The device is named after the tablet's bound spirometer number, and ascii() splits the
        // result line into 20-byte packets, so the screen has to join it back together across
        // notifications.
        device("B201081772", "00:11:22:33:44:02",
                ascii("#db_sk_result,0b1,B201081772,B8.06,1,20,1,0,2021-03-01 10:00:00,0,0,0,0,425.5,3.12,3.85,da\r\n"));
        DeviceMainActivity hub = hub();
        LungNewActivity lung = openTile(hub, 2, LungNewActivity.class);
        // The screen is started only after the bound number has been stored in the user
        // preferences.
        waitFor(() -> "B201081772".equals(new UserSharedPreferencesUtils(app).getUserInfo().getBreathing_home_number()));
        type(lung, R.id.etHeight, "172");
        type(lung, R.id.etWeight, "68");
        click(lung, R.id.tvStart);
        // A result intent that has been set shows the reading is ready, even though the screen is
        // still open.
        until(() -> shadowOf(lung).getResultIntent() != null);
        assertEquals("425.5 3.12 3.85", text(lung, R.id.tvPEF) + " " + text(lung, R.id.tvFEV1) + " " + text(lung, R.id.tvFVC));
        JSONObject r = record();
        assertEquals("425.5 3.12 3.85 172 68", r.getString("peak_flow_rate") + " " + r.getString("first_expiratory_volume") + " "
                + r.getString("forced_vital_capacity") + " " + r.getString("height") + " " + r.getString("weight"));

        // The second tap on the start button finishes the screen, which back() requires.
        click(lung, R.id.tvStart);
        assertEquals("肺功能测量结果: 峰流速值(L/min)=425.5, 第一秒用力呼气量(L)=3.12, 用力肺活量(L)=3.85", back(hub, lung, 2));
    }

    @Test
    public void D8_ecgDrawnAndConclusionReturnedToHub() throws Exception {
        device("PC-80B", "00:11:22:33:44:03",
                "A5 11 08 11 23 50 43 2D 38 30 42 36",
                "A5 AA 0D 01 00 4B 00 08 34 08 FC 08 6C 07 00 08 17",
                "A5 DD 03 02 4B 00 7A");
        DeviceMainActivity hub = hub();
        HeartBeatNewActivity ecg = openTile(hub, 3, HeartBeatNewActivity.class);
        // A non-empty conclusion shows the result frame has arrived; the heart rate and waveform
        // are checked after it.
        until(() -> !text(ecg, R.id.tvResult).isEmpty());
        assertEquals("心率75次/分，未见异常", text(ecg, R.id.tvResult));
        assertEquals("75", text(ecg, R.id.tvHR));
        ECGView view = ecg.findViewById(R.id.ecgView);
        // ReflectionHelpers reads the view's private dataList, which has to hold the same five
        // samples the ECG parser test expects from this waveform packet.
        assertEquals(Arrays.asList((short) 2048, (short) 2100, (short) 2300, (short) 1900, (short) 2048), ReflectionHelpers.getField(view, "dataList"));

        click(ecg, R.id.tvConfirm);
        waitFor(ecg::isFinishing);
        assertEquals("心率75次/分，未见异常", record().getString("ecg_conclusion"));
        assertEquals("心电测量结果: 心电结论=心率75次/分，未见异常", back(hub, ecg, 3));
    }

    @Test
    public void D10_urinalysisFrameDecodedUploadedAndReturnedToHub() throws Exception {
        device("Tv231u-01", "00:11:22:33:44:04",
                "93 8E 09 00 08 02 11 08 19 0E 29 7C",                // a time frame: no result in it
                "93 8E 14 00 08 04 00 05 00 00 79 98",                // a result frame cut short and never completed: dropped
                "93 8E 14 00 08 04 00 05 00 00 79 98 03 C9 24 49 06 05 00 88", // a result frame in two notifications,
                "00 00 02 FF FF");                                    // with bytes after it
        DeviceMainActivity hub = hub();
        HCUUrineResultActivity hcu = openTile(hub, 7, HCUUrineResultActivity.class);
        // The first confirm tap starts the measurement and the second one, after the pads are
        // shown, confirms and finishes the screen.
        click(hcu, R.id.tvConfirm);
        until(() -> !text(hcu, R.id.tvURO).isEmpty());
        // The 14 pad views are read in this fixed order, which has to match the order of values in
        // the expected string.
        int[] ids = {R.id.tvURO, R.id.tvBLD, R.id.tvBIL, R.id.tvKET, R.id.tvGLU, R.id.tvPRO, R.id.tvPH, R.id.tvNIT, R.id.tvLEU,
                R.id.tvSG, R.id.tvVC, R.id.tvMAL, R.id.tvCR, R.id.tvUCA};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(text(hcu, id)).append(' ');
        assertEquals("+1 +1 - - +2 +- 6.5 + - 1.025 - +1 +2 -", shown.toString().trim());

        click(hcu, R.id.tvConfirm);
        waitFor(hcu::isFinishing);
        JSONObject r = record();
        assertEquals("6.5 +2 1.025", r.getString("ph") + " " + r.getString("glucose") + " " + r.getString("proportion"));
        assertEquals("尿液测量结果: 尿胆原=+1, 潜血=+1, 胆红素=-, 酮体=-, 葡萄糖=+2, 蛋白质=+-, PH=6.5, 亚硝酸盐=+, 白细胞=-, "
                + "尿比重=1.025, 维生素C=-, 微白蛋白=+1, 肌酐=+2, 钙离子=-", back(hub, hcu, 7));
    }

    @Test
    public void D11_temperatureShownUploadedAndReturnedToHub() throws Exception {
        // This packet is written before the screen opens, so the first scan finds the thermometer.
        device("znjtys_tem", "00:11:22:33:44:05", "0D 0A 3A 33 36 2E 35 43");
        DeviceMainActivity hub = hub();
        TemperatureActivity tem = openTile(hub, 8, TemperatureActivity.class);
        // The result intent is set as soon as the reading is decoded, and the server record is
        // already expected at that point.
        until(() -> shadowOf(tem).getResultIntent() != null);
        assertEquals("体温：36.5℃", text(tem, R.id.tvResult));
        assertEquals("36.5", record().getString("body_temperature"));

        click(tem, R.id.tvCommit);
        assertEquals("体温测量结果: 体温(℃)=36.5", back(hub, tem, 8));
        // a fahrenheit reading keeps its unit, a cut-off packet is ignored
        screens.remove(0).pause().stop().destroy();
        // The thermometer now sends two packets: the code comment above calls the first one cut
        // off, and the screen has to ignore it.
        device("znjtys_tem", "00:11:22:33:44:05", "3A 39", "3A 39 38 2E 36 46");
        TemperatureActivity fahrenheit = openTile(hub, 8, TemperatureActivity.class);
        until(() -> shadowOf(fahrenheit).getResultIntent() != null);
        // Leaving by the back icon still hands the hub the reading, together with its unit.
        click(fahrenheit, R.id.ivBack);
        assertEquals("体温测量结果: 体温(F)=98.6", back(hub, fahrenheit, 8));
    }

    @Test
    public void thermometerOutOfRange_retryFindsItOnceSwitchedOn() throws Exception {
        // No device has been written yet, so the scan finds nothing and the retry button appears.
        DeviceMainActivity hub = hub();
        TemperatureActivity tem = openTile(hub, 8, TemperatureActivity.class);
        until(() -> tem.findViewById(R.id.tvRetry).getVisibility() == View.VISIBLE);
        assertEquals("连接失败,未发现设备", text(tem, R.id.tvStatus));
        click(tem, R.id.tvCommit);
        assertEquals("暂无数据", toast());

        // The device is written only after the failed scan, so the result shows that a retry scans
        // again and reads the list anew.
        device("znjtys_tem", "00:11:22:33:44:05", "3A 33 37 2E 32 43");
        click(tem, R.id.tvRetry);
        until(() -> text(tem, R.id.tvResult).contains("℃"));
        assertEquals("体温：37.2℃", text(tem, R.id.tvResult));
    }

    // ---- protocol rules

    /** Oximeter frames AA 55 DEST LEN CMD ... CRC: CRC-8/MAXIM over the frame, bad frames and noise dropped, a partial frame waits. */
    @Test
    public void oximeterFramesCheckedByCrcAndSplitAtTheirLength() throws Exception {
        List<String> got = new ArrayList<>();
        IFingerOximeterCallBack cb = new IFingerOximeterCallBack() {
            public void OnGetSpO2Param(int spo2, int pr, float pi, boolean probeOn, int mode, float power, int level) {
                got.add(spo2 + "/" + pr + "/" + pi + "/" + probeOn);
            }
            public void OnGetDeviceVer(String hard, String soft, String name) {}
            public void OnGetSpO2Wave(List<BaseDate.Wave> waves) {}
            public void OnConnectLose() {}
        };
        // Receive.originalData is a static queue that every parser reads, so it is emptied first
        // to keep bytes left by other tests out of this one.
        Receive.originalData.clear();
        for (byte b : bytes("00 AA"                                     // noise
                + "AA 55 0F 08 01 32 48 00 34 00 5E 00"                 // SpO2 50 with a wrong CRC
                + "AA 55 0F 06 0A 00 00 00 01 94"                       // PC-68B: one stored record
                + "AA 55 0F 0F 0A 00 01 07 EA 0C 12 0A 1E 00 00 00 01 2C 04" // the record: number, time, length
                + "AA 55 0F 08 01 62 48 00 34 00 5E A2"                 // SpO2 98, PR 72, PI 5.2
                + "AA 55 0F 08 01 00 00 00 00 02 5E 09"                 // finger out
                + "AA 55 0F 08 01 61")) Receive.originalData.add(b);    // the next frame's first bytes
        // The class is named in full because the ECG parser has a class with the same simple name.
        new com.fennolor.FingerOximeter.AnalyseData(cb).analyse();
        // Only SpO2 frames reach OnGetSpO2Param: the frame with the wrong CRC and the two record
        // frames add nothing to got.
        assertEquals("[98/72/5.2/true, 0/0/0.0/false]", got.toString());
        // The six bytes left are the last, unfinished frame, kept in the queue for when the rest
        // of it arrives.
        assertEquals(6, Receive.originalData.size());
    }

    /** ECG frames A5 TOKEN LEN ... CRC arrive split over BLE packets; queued packets are read joined in order and a frame with a bad CRC is dropped. */
    @Test
    public void ecgPacketsJoinedIntoFramesAndBadCrcDropped() throws Exception {
        List<String> got = new ArrayList<>();
        IECGCallBack cb = new IECGCallBack() {
            public void OnGetDeviceVer(String hard, String soft, String name) {}
            public void OnGetRealTimeMeasure(List<Short> wave, int hr, boolean leadOff) {
                got.add(wave + " " + hr + " " + leadOff);
            }
            public void OnGetRealTimeResult(int hr, int result) {
                got.add(hr + "/" + result);
            }
            public void OnConnectLose() {}
        };
        BLEOpertion ble = new BLEOpertion(app, new IBLECallBack() {
            public void onFindDevice(blePort port) {}
            public void onDiscoveryCompleted(List<blePort> ports) {}
            public void onConnected(blePort port) {}
            public void onConnectFail() {}
            public void onDisConnect(blePort port) {}
            public void onSended(boolean isSuccess) {}
            public void onReadyForUse() {}
        });
        // These five packets pass through BLEOpertion's receive path the way notifications do,
        // with the first frame spread over three packets.
        for (String p : new String[]{"A5 AA 0D 01 01 4B 00 08", "34 08 FC 08 6C 07 00 08", "7F", "A5 DD 03 02 4B 00 7B", "A5 DD 03 03 4C 01 E1"}) {
            ble.didPackageReceived(null, bytes(p));
        }
        byte[] buffer = new byte[1024];
        // read copies the queued packets into the buffer joined in order and returns how many
        // bytes it wrote; 1024 bytes is more than these five packets hold.
        int n = ble.read(buffer);
        Receive.originalData.clear();
        for (int i = 0; i < n; i++) Receive.originalData.add(buffer[i]);
        new com.fennolor.ecg.AnalyseData(cb).analyse();
        // The fourth frame is the one with the bad CRC and adds nothing, so only the waveform of
        // the first frame and the result 76/1 of the last frame are reported.
        assertEquals("[[2048, 2100, 2300, 1900, 2048] 75 true, 76/1]", got.toString());
    }

    /** ECG paper: a row holds 60 mm at the paper speed (250 samples a second) and is 3 large squares tall, 6 above gain 10; new data asks for a new layout. */
    @Test
    public void ecgPaperFollowsSpeedAndGain() {
        ECGView view = new ECGView(app);
        // 10 s at 12 mm/s is 120 mm of trace, which fills two rows of 60 mm.
        view.setData(10, 5, 12f, new ArrayList<>(Arrays.asList((short) 2048, (short) 2048, (short) 2048)));
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        assertEquals(600, view.getHeight()); // 12 mm/s for 10 s is 2 rows, plus 2: 12 large squares of 50 px
        // Moving the first setData argument above 10 makes each row twice as tall, so the measured
        // height doubles from 600 to 1200.
        view.setData(20f, 12f);
        assertTrue(view.isLayoutRequested());
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1200, view.getMeasuredHeight());
        // The one-element array lets the anonymous Canvas pass a value back out.
        float[] step = new float[1];
        view.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Only lines drawn with stroke width 2.4 count, and each one overwrites step, so
                // the x-step of the last such line is what gets checked.
                if (paint.getStrokeWidth() == 2.4f) step[0] = stopX - startX;
            }
        });
        assertEquals(0.48f, step[0], 0.001f); // 12 mm/s / 250 = 0.048 mm a sample, at 10 px a mm
    }

    /** A urinalysis result frame of 19 bytes carries 11 pads, one of 21 or more bytes also MAL, CR and UCA. */
    @Test
    public void urinalysisShortFrameHasNoExtraPads() {
        // The frame's length byte is 10 here and 14 in D10's frame, and the last three pads of the
        // shorter frame come out as "-".
        String[] shortFrame = Utils.getRealValueText(Utils.parseUrinalysisData(bytes("93 8E 10 00 08 04 00 05 00 00 79 98 03 C9 24 49 06 05 00")));
        assertEquals("[-, +1, +, -, +1, -, +-, +2, 6.5, -, 1.025, -, -, -]", Arrays.toString(shortFrame));
    }
}
