/*
 * Exercises the resident-facing screens end to end under Robolectric. It covers the tile menus,
 * the paged and filtered person lists, the remote lookup, and the web page with its script bridge.
 * It also covers identity-card scanning and certification, the image pager, three address pickers
 * and file corrections. Each test signs in, builds its activity from an Intent, or both, then
 * drives it through the AppTestBase helpers and checks both the screen and what the test server
 * kept in server.db. Device input such as card reader data, camera photos, OCR answers and a QR
 * picture is written as files under the temporary folder named by stubs.input before the screen
 * asks for it. Screens started for a result run through answered, which hands the child's result
 * back to its parent. The upload folder is emptied before each test because several checks count
 * its files.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.archives.ui.FileCorrectionActivity;
import com.briverex.management.ui.archives.ui.FileCorrectionDetailsActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.certification.CertificationIDCardActivity;
import com.briverex.management.ui.certification.FaceLivenessExpActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.common.PersonListActivity;
import com.briverex.management.ui.common.PersonListActivity2;
import com.briverex.management.ui.common.RemoteWhthinActivity;
import com.briverex.management.ui.common.ScanningIDCardActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.mentalDisorders.ui.InformationCompletionActivity;
import com.briverex.management.ui.signing.SigningActivity;
import com.briverex.management.ui.signing.SigningMainActivity;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.widget.AddressPickerDialog;
import com.briverex.management.widget.AddressPickerDialog2;
import com.briverex.management.widget.CustomAddressPickerDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ResidentsTest extends AppTestBase {

    /**
     * Per-test input root; JUnit creates it before each test and deletes it after, and its path is
     * published through stubs.input.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Before
    public void useInputFolder() {
        // Points stubs.input at this test's folder before any screen starts.
        System.setProperty("stubs.input", input.getRoot().getAbsolutePath());
        // uploads are counted: each test starts with an empty folder
        for (File f : server.uploads.listFiles()) f.delete();
        // CAMERA is granted for every test, so screens that check it before opening a camera or
        // scanner do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /**
     * Writes content to a path relative to the input root, e.g. idcard/card.json or
     * ocr/front.json.
     */
    private void give(String path, String content) throws Exception {
        write(new File(input.getRoot(), path), content);
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Gives 0 while no adapter is set, so waits on a row count keep polling until the list is
     * filled.
     */
    private static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = list(a, id).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Runs the activity the given one started for a result and hands the result back. */
    private static <T extends Activity> T answered(Activity from, Class<T> type, java.util.function.Consumer<T> use) {
        // next takes the activity that from started; use runs the child's own steps before its
        // result goes back through deliver, and the child is returned for further checks.
        T child = next(from, type);
        use.accept(child);
        deliver(from, child);
        return child;
    }

    private static SecondCategoryActivity tiles(HomeActivity home, int tile) {
        // Clicks the home tile, then takes the category screen it started.
        click(home, tile);
        return next(home, SecondCategoryActivity.class);
    }

    private static PersonListActivity personList(Activity from, String total) {
        PersonListActivity people = next(from, PersonListActivity.class);
        // The expected label is built from total, e.g. 12 gives 总记录数：12条, so the wait ends only
        // when the list has loaded with that total.
        waitFor(() -> ("总记录数：" + total + "条").equals(text(people, R.id.tv_totalCount)));
        return people;
    }

    private static String title(Activity a) {
        // Reads the centre text of the screen's title bar.
        return bar(a).getCenterTextView().getText().toString();
    }

    private static String token() {
        // The signed-in user's token as stored in preferences; H8 expects it Base64-encoded in the
        // page URL.
        return new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication()).getToken();
    }

    @Test
    public void H4_archiveTilesOpenTheirScreens() {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        // The archive category screen must carry its own title in the bar.
        assertEquals("健康档案", title(archive));
        // org 610104 keeps the new-archive tile: personal, family, remote lookup, new archive
        assertEquals(4, rows(archive, R.id.recycler_view));
        // Tile 2 is the remote lookup; only the started intent is checked, so the remote screen
        // itself is never created here.
        tap(list(archive, R.id.recycler_view), 2);
        assertEquals(RemoteWhthinActivity.class.getName(),
                shadowOf(archive).getNextStartedActivity().getComponent().getClassName());
        // Tile 3 starts a web page whose mUrl ends with the new-archive path.
        tap(list(archive, R.id.recycler_view), 3);
        assertTrue(shadowOf(archive).getNextStartedActivity().getStringExtra("mUrl").endsWith("/app/doctorClient/PF/addArch.do"));
        // Tile 1 opens the person list in family mode, carried by the business_type extra.
        tap(list(archive, R.id.recycler_view), 1);
        Intent family = shadowOf(archive).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), family.getComponent().getClassName());
        assertEquals(BusinessCategory.ARCHIVE_FAMILY, family.getSerializableExtra("business_type"));
        assertTrue(family.getStringExtra("mUrl").endsWith("/app/doctorClient/familyRecord/getInfo.do"));

        // The chronic category has two tiles; tile 1 opens the diabetes list, which holds two
        // residents.
        SecondCategoryActivity chronic = tiles(home, R.id.iv_mbgl);
        assertEquals(2, rows(chronic, R.id.recycler_view));
        tap(list(chronic, R.id.recycler_view), 1);
        PersonListActivity diabetes = personList(chronic, "2");
        assertEquals(BusinessCategory.CHRONIC_DIABETES, diabetes.getIntent().getSerializableExtra("business_type"));
    }

    @Test
    public void H5_searchFilterPageAndOpenPerson() {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        tap(list(archive, R.id.recycler_view), 0);
        PersonListActivity people = personList(archive, "12");
        RecyclerView rv = list(people, R.id.rvListSearch);
        // The first page holds 10 of the 12 residents.
        assertEquals(10, rows(people, R.id.rvListSearch));
        // a short screen, so the ten rows overflow and the user scrolls to the end
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Exact specs of 1080 by 300 pixels fix the list's size; laying it out gives it real
        // children to scroll.
        rv.layout(0, 0, 1080, 300);
        // 5000 pixels is far more than ten rows at that height can fill, so the scroll reaches the
        // end of the list.
        rv.scrollBy(0, 5000);
        // Reaching the end loads the next page, which adds the remaining two residents.
        waitFor(() -> rows(people, R.id.rvListSearch) == 12);
        // Once all 12 are shown, the end-of-data toast is expected.
        assertEquals("已加载完所有数据", toast());

        // A surname search gives three matches, and a full ID number gives one.
        search(people, "赵");
        waitFor(() -> "总记录数：3条".equals(text(people, R.id.tv_totalCount)));
        search(people, "610104195503121232");
        waitFor(() -> "总记录数：1条".equals(text(people, R.id.tv_totalCount)));
        tap(rv, 0);
        Intent page = shadowOf(people).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Each value sent to the web page is encoded with the app's own Base64 helper, so the
        // expected values are built the same way.
        assertEquals(Base64.encode("610104195503121232"), page.getStringExtra("idCardNumber"));
        assertEquals(Base64.encode("A101"), page.getStringExtra("archiveId"));
        assertEquals(Base64.encode("王建国"), page.getStringExtra("fullName"));
        assertTrue(page.getStringExtra("mUrl").endsWith("/app/doctorClient/healthRecord.do"));

        // A search with no match shows the empty image and the no-data toast, and sets the total
        // to 0.
        search(people, "钱");
        waitFor(() -> people.findViewById(R.id.ivEmpty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", toast());
        assertEquals("总记录数：0条", text(people, R.id.tv_totalCount));
    }

    @Test
    public void H5_forcedAgeFilterSurvivesDrawerReset() {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity oldman = tiles(home, R.id.iv_oldman);
        tap(list(oldman, R.id.recycler_view), 0);
        // 自理能力评估: only the four residents aged 65 and over
        PersonListActivity people = personList(oldman, "4");
        click(people, R.id.iv_filter);
        // Reset and then confirm sends a fresh query; the total must stay at 4 rather than rise to
        // the unfiltered count.
        slowClick(people, R.id.tvReset);
        slowClick(people, R.id.tvSure);
        // the request's loading dialog closes with the answer
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Lets the list's pending work finish before the total and rows are read.
        settle();
        assertEquals("总记录数：4条", text(people, R.id.tv_totalCount));
        assertEquals(4, rows(people, R.id.rvListSearch));
    }
    @Test
    public void H5_childrenListSearchesByHealthNumber() {
        signIn("zhangsan", "123456");
        // as the workbench's child/child entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonListActivity.class)
                .putExtra("business_type", BusinessCategory.CHILDREN).putExtra("mTitle", "0-6岁儿童管理")
                .putExtra("mUrl", server.baseUrl() + "/app/doctorClient/childrenHealth/toAddOrShowPage.do");
        // Built directly from the intent, so the list's business type, title and URL come only
        // from these extras.
        PersonListActivity children = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        waitFor(() -> "总记录数：2条".equals(text(children, R.id.tv_totalCount)));
        search(children, "6101040012023002");
        waitFor(() -> "总记录数：1条".equals(text(children, R.id.tv_totalCount)));
        RecyclerView rv = list(children, R.id.rvListSearch);
        // Child rows show the child health number in the ID field.
        assertEquals("儿童保健号：6101040012023002", text(row(rv, 0), R.id.tvIDNumber));
        tap(rv, 0);
        Intent page = shadowOf(children).getNextStartedActivity();
        // For children, the archiveId extra carries the child health number; no idCardNumber is
        // checked.
        assertEquals(Base64.encode("6101040012023002"), page.getStringExtra("archiveId"));
        assertEquals(Base64.encode("吴小红"), page.getStringExtra("fullName"));
        // A name search must bring both the total and the row count down to one, so rows from the
        // earlier search must be gone.
        search(children, "周");
        waitFor(() -> "总记录数：1条".equals(text(children, R.id.tv_totalCount)) && rows(children, R.id.rvListSearch) == 1);
    }

    /**
     * Native graphics mode makes Bitmap pixels and PNG compression produce a real image that a QR
     * decoder can read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void H5_healthCardQrFindsPerson() throws Exception {
        String key = "a1b2c3d4e5f6g7h8";
        // The AES key is stored under Aes.KEY_HEALTH_CARD, the key the app's health-card decoding
        // is expected to read.
        SharedPrefHelper.getInstance().putString(Aes.KEY_HEALTH_CARD, key);
        // AES in ECB mode with PKCS5 padding; the 16-character key gives 16 UTF-8 bytes, which
        // makes an AES-128 key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // A JSON object carrying idNumber is encrypted and then Base64-encoded with the JDK
        // encoder; that text is what the QR code holds.
        String payload = java.util.Base64.getEncoder().encodeToString(cipher.doFinal("{\"idNumber\":\"610104198509204569\"}".getBytes(StandardCharsets.UTF_8)));
        BitMatrix code = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Each code module becomes one pixel, black when set and white otherwise, across the full
        // 400 by 400 picture.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        // The picture goes under qr in the input root, where the QR entry of the scanner is
        // expected to find it.
        File png = new File(input.getRoot(), "qr/healthcard.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        tap(list(archive, R.id.recycler_view), 0);
        PersonListActivity people = personList(archive, "12");
        click(people, R.id.iv_scanner);
        popup(R.id.tvQRcode).performClick();
        // The scanner needs no steps; its result alone fills the search box and runs the search.
        answered(people, HealthyCardScannerActivity.class, scanner -> { });
        assertEquals("610104198509204569", text(people, R.id.editTextSearch));
        waitFor(() -> "总记录数：1条".equals(text(people, R.id.tv_totalCount)));
    }

    @Test
    public void H6_pregnancyListSearchFilterAndOpen() {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity treatment = tiles(home, R.id.iv_work);
        // The treatment category has three tiles; tile 2 opens PersonListActivity2, whose total
        // label uses a different id, tvTotalCount.
        assertEquals(3, rows(treatment, R.id.recycler_view));
        tap(list(treatment, R.id.recycler_view), 2);
        PersonListActivity2 women = next(treatment, PersonListActivity2.class);
        waitFor(() -> "总记录数：2条".equals(text(women, R.id.tvTotalCount)));
        search(women, "刘");
        waitFor(() -> "总记录数：1条".equals(text(women, R.id.tvTotalCount)));
        tap(list(women, R.id.rvListSearch), 0);
        Intent page = shadowOf(women).getNextStartedActivity();
        assertEquals(Base64.encode("610104199203041220"), page.getStringExtra("idCardNumber"));
        assertEquals(Base64.encode("刘芳"), page.getStringExtra("fullName"));
        // Besides the ID and name, the pregnancy list passes a pregnancyType, also Base64-encoded.
        assertEquals(Base64.encode("2"), page.getStringExtra("pregnancyType"));
        assertTrue(page.getStringExtra("mUrl").endsWith("/app/doctorClient/cd/lady/getLadyPreFc1001.do"));
        // the drawer's choice reaches the list: men only leaves nobody
        search(women, "");
        // Clearing the search first restores both residents, so the later drop to zero comes from
        // the sex filter alone.
        waitFor(() -> "总记录数：2条".equals(text(women, R.id.tvTotalCount)));
        click(women, R.id.ivFilter);
        // Choosing male in the drawer must reach the query, leaving no match in a list of women.
        women.findViewById(R.id.rbSexMale).performClick();
        slowClick(women, R.id.tvSure);
        waitFor(() -> "总记录数：0条".equals(text(women, R.id.tvTotalCount)));
    }

    @Test
    public void H7_remoteLookupFromReaderAndTyped() throws Exception {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        tap(list(archive, R.id.recycler_view), 2);
        RemoteWhthinActivity remote = next(archive, RemoteWhthinActivity.class);
        // The card file is written after the remote screen opens but before the reader is
        // confirmed.
        give("idcard/card.json", "{\"name\": \"孙丽\", \"idNum\": \"610104198509204569\"}");
        // the source chooser opens by itself
        popup(R.id.tvBluetooth).performClick();
        // The reader screen is confirmed and its result is handed back to the remote lookup.
        answered(remote, BloodGlucoseActivity.class, reader -> click(reader, R.id.tvConfirm));
        RecyclerView rv = list(remote, R.id.rv_medical_list);
        // The reader's ID number leads to exactly one remote record.
        waitFor(() -> rows(remote, R.id.rv_medical_list) == 1);
        View row = row(rv, 0);
        assertEquals("孙丽", text(row, R.id.tv_name_context));
        assertEquals("610104001000004", text(row, R.id.tv_record_context));

        type(remote, R.id.input_number, "610104195503121232");
        click(remote, R.id.btn_search);
        // The typed search replaces the row in place, so on each poll the list is laid out again
        // and the view holder at position 0 is fetched anew until it shows the new name.
        waitFor(() -> {
            layout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
            return h != null && "王建国".equals(text(h.itemView, R.id.tv_name_context));
        });
    }

    @Test
    public void H8_webPageUrlAndBridge() throws Exception {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity chronic = tiles(home, R.id.iv_mbgl);
        tap(list(chronic, R.id.recycler_view), 0);
        PersonListActivity people = personList(chronic, "3");
        tap(list(people, R.id.rvListSearch), 0);
        WebViewActivity web = next(people, WebViewActivity.class);
        WebView view = web.findViewById(R.id.webview_detail);
        // The web view's last loaded URL is parsed so its path and each query parameter can be
        // checked apart.
        Uri url = Uri.parse(shadowOf(view).getLastLoadedUrl());
        // Clearing the query leaves only the page path, so parameter order does not matter for the
        // checks below.
        assertEquals(server.baseUrl() + "/app/doctorClient/cd/hbp/bpData.do", url.buildUpon().clearQuery().build().toString());
        // The token, ID, name and type are Base64-encoded, while cFlag and team_id go out as plain
        // text.
        assertEquals(Base64.encode(token()), url.getQueryParameter("token"));
        assertEquals(Base64.encode("610104195503121232"), url.getQueryParameter("idCardNumber"));
        assertEquals(Base64.encode("王建国"), url.getQueryParameter("fullName"));
        assertEquals(Base64.encode("1"), url.getQueryParameter("type"));
        assertEquals("d", url.getQueryParameter("cFlag"));
        assertEquals("T1", url.getQueryParameter("team_id"));
        // The activity itself is registered as the JavaScript interface under the app's namespace.
        assertEquals(web, shadowOf(view).getJavascriptInterface(Constant.NAMESPACE_JSSDK));

        // The page hands over a URL-encoded title; the title bar must show it decoded.
        web.setTitle(URLEncoder.encode("高血压随访记录", "UTF-8"));
        idle();
        assertEquals("高血压随访记录", title(web));

        give("idcard/card.json", "{\"name\": \"孙丽\", \"idNum\": \"610104198509204569\"}");
        // Calls the bridge method as the page would, asking for the ID-card device.
        web.toDevice("IDCard");
        idle();
        popup(R.id.tvBluetooth).performClick();
        answered(web, BloodGlucoseActivity.class, reader -> click(reader, R.id.tvConfirm));
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("setDeviceData(\""));
        // The prefix setDeviceData(" is 15 characters, so substring(15, length - 3) drops it and
        // the last three characters, leaving URL-encoded JSON that is decoded and parsed.
        JSONObject sent = JSONObject.parseObject(URLDecoder.decode(js.substring(15, js.length() - 3), "UTF-8"));
        assertEquals("IDCard", sent.getString("type"));
        assertEquals("610104198509204569", sent.getJSONObject("data").getString("idNumber"));
        assertEquals("孙丽", sent.getJSONObject("data").getString("personName"));
    }

    /**
     * Camera files for both card sides plus the back side's OCR answer; each test adds its own OCR
     * answer for the front.
     */
    private void photos() throws Exception {
        give("camera/IDCardFront.jpg", "front");
        give("camera/IDCardBack.jpg", "back");
        give("ocr/back.json", "{\"signDate\": \"20200101\", \"expiryDate\": \"20400101\", \"issueAuthority\": \"城东公安分局\"}");
    }

    /** Takes the photo of one side and waits until it is read and uploaded. */
    private static void shoot(Activity screen, int button, boolean slow) {
        // Counts upload files first, which is why the setup empties the folder; the wait then ends
        // once this side's upload lands.
        int before = server.uploads.list().length;
        // slow chooses slowClick over click for the camera button.
        if (slow) slowClick(screen, button); else click(screen, button);
        // The camera needs no steps; its result alone carries the photo back.
        answered(screen, CameraActivity.class, camera -> { });
        waitFor(() -> server.uploads.list().length > before);
        // Lets the OCR and upload follow-up work finish before the caller checks the screen.
        settle();
    }

    @Test
    public void H9_scanBothSidesSaveAndReturnPerson() throws Exception {
        photos();
        give("ocr/front.json", "{\"name\": \"钱多多\", \"idNumber\": \"610104198806060223\", \"address\": \"城东区东关街道和平路8号\"}");
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_qygl);
        SigningMainActivity hub = next(home, SigningMainActivity.class);
        click(hub, R.id.view_signing);
        SigningActivity signing = next(hub, SigningActivity.class);
        click(signing, R.id.imageViewScanner);
        popup(R.id.tvPhoto).performClick();
        ScanningIDCardActivity scan = next(signing, ScanningIDCardActivity.class);
        // Confirming with no photos and then with only the front gives the two missing-side
        // messages, in that order.
        click(scan, R.id.btn_confrim);
        assertEquals("请上传身份证照片", toast());
        shoot(scan, R.id.tv_scanning_sfzzm, false);
        click(scan, R.id.btn_confrim);
        assertEquals("请上传身份证国徽面照片", toast());
        shoot(scan, R.id.tv_scanning_sfzfm, false);
        click(scan, R.id.btn_confrim);
        waitFor(scan::isFinishing);
        // Hands the scan screen's result back to the signing form, which fills the name and ID
        // fields.
        deliver(signing, scan);
        assertEquals("钱多多", text(signing, R.id.editTextName));
        assertEquals("610104198806060223", text(signing, R.id.editTextIDNo));

        // The scan also saves the resident on the server, found by identityno.
        JSONObject person = server.db.byId("residents", "identityno", "610104198806060223");
        assertEquals("钱多多", person.getString("fullname"));
        // Sex is stored as the code 2 for this card.
        assertEquals("2", person.getString("sex"));
        assertEquals("610104001001", person.getString("curaddr_committee"));
        // validityDate joins the back's signDate and expiryDate with a hyphen.
        assertEquals("20200101-20400101", person.getString("validityDate"));
        // The back photo is kept as an uploaded file URL.
        assertTrue(person.getString("reverseUrl").contains("/files/"));

        // the back is on file now: a new front scan of the same card saves without the back
        ScanningIDCardActivity again = Robolectric.buildActivity(ScanningIDCardActivity.class).setup().get();
        // This scan screen is built with no intent; only the front is shot.
        shoot(again, R.id.tv_scanning_sfzzm, false);
        click(again, R.id.btn_confrim);
        waitFor(again::isFinishing);
        // The stored back URL must be unchanged by the front-only save.
        assertEquals(person.getString("reverseUrl"), server.db.byId("residents", "identityno", "610104198806060223").getString("reverseUrl"));
    }

    @Test
    public void H10_certificationReadsCardThenFaceCheck() throws Exception {
        photos();
        give("ocr/front.json", "{\"name\": \"李四\", \"idNumber\": \"610582199002023457\", \"address\": \"南山县南山镇南山村1号\"}");
        // Signs in with the second account, whose home screen starts certification at once.
        HomeActivity home = signIn("lisi", "654321");
        CertificationIDCardActivity cert = next(home, CertificationIDCardActivity.class);
        shoot(cert, R.id.imageViewFront, true);
        // After the front scan, the read ID number is shown.
        assertEquals("身份证号：610582199002023457", text(cert, R.id.textViewIDCardNumber));
        shoot(cert, R.id.imageViewBack, true);
        // a new front scan drops the back read before it
        shoot(cert, R.id.imageViewFront, true);
        // Because the new front scan dropped the earlier back read, Next must ask for the back
        // again.
        slowClick(cert, R.id.textViewNext);
        assertEquals("请上传身份证国徽面照片", toast());
        shoot(cert, R.id.imageViewBack, true);
        slowClick(cert, R.id.textViewNext);
        // Waits for the started intent before next takes it, since the face check starts only
        // after Next's request answers.
        waitFor(() -> shadowOf(cert).peekNextStartedActivity() != null);
        FaceLivenessExpActivity face = next(cert, FaceLivenessExpActivity.class);
        assertEquals("姓名：李四", text(face, R.id.tv_name));
        // The expiry date shown comes from the back's OCR answer.
        assertEquals("有效期至：20400101", text(face, R.id.tv_date));
        click(face, R.id.tv_confirm);
        waitFor(face::isFinishing);
        assertEquals("认证成功", toast());
        // Success is recorded both in the local user info and in the server's record for doctor
        // D2.
        assertEquals("1", new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication()).getUserInfo().getHasAuthentication());
        assertEquals("1", server.db.byId("doctors", "id", "D2").getString("hasAuthentication"));
    }

    @Test
    public void H10_certificationRefusesAnotherPersonsCard() throws Exception {
        photos();
        give("ocr/front.json", "{\"name\": \"孙丽\", \"idNumber\": \"610104198509204569\", \"address\": \"城东区\"}");
        HomeActivity home = signIn("lisi", "654321");
        CertificationIDCardActivity cert = next(home, CertificationIDCardActivity.class);
        // Counts uploads before the rejected scan, so the last assertion can prove nothing new was
        // stored.
        int before = server.uploads.list().length;
        slowClick(cert, R.id.imageViewFront);
        answered(cert, CameraActivity.class, camera -> { });
        // The front OCR names a different person than the signed-in account, so certification is
        // refused.
        assertEquals("实名身份证信息与当前账号不匹配，不能进行认证", toast());
        // The rejected front is not kept, so Next still asks for the front photo.
        slowClick(cert, R.id.textViewNext);
        assertEquals("请上传身份证照片", toast());
        assertEquals(before, server.uploads.list().length);
    }

    @Test
    public void H24_imagePagerShowsImagesFromPage() {
        // Three image names with page 2, zero-based, so the pager must open on the third image.
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullActivity.class)
                .putStringArrayListExtra("imgs", imgs).putExtra("page", 2);
        ImageFullActivity full = Robolectric.buildActivity(ImageFullActivity.class, intent).setup().get();
        // The pager is taken as the first child of the guide_viewpager container rather than the
        // view with that id.
        ViewPager pager = (ViewPager) ((ViewGroup) full.findViewById(R.id.guide_viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The close text finishes the screen.
        click(full, R.id.text_close);
        assertTrue(full.isFinishing());
    }

    /** The address picker's list in the dialog fragment shown under the tag. */
    private static RecyclerView picker(androidx.fragment.app.FragmentActivity host, String tag) {
        // Finds the dialog fragment by tag, e.g. the picker's class name, and searches its dialog,
        // so the fragment must already be showing.
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().findViewById(R.id.address_recycler);
    }

    @Test
    public void H26_webPickerWalksPresetLevelsToStreet() throws Exception {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        tap(list(archive, R.id.recycler_view), 3);
        WebViewActivity web = next(archive, WebViewActivity.class);
        // orgLevel 2 with three preset levels in country, not listed in depth order, and two leaf
        // groups in countryData, each with if_children false.
        web.showAddressPicker("{\"orgLevel\": \"2\", \"country\": [{\"id\": \"610104001\", \"name\": \"东关街道\"}, {\"id\": \"610104\", \"name\": \"城东区\"},"
                + " {\"id\": \"610104001001\", \"name\": \"东关社区\"}], \"countryData\": [{\"id\": \"610104001001001\", \"name\": \"第一居民小组\", \"if_children\": false},"
                + " {\"id\": \"610104001001002\", \"name\": \"第二居民小组\", \"if_children\": false}]}");
        idle();
        // The web screen shows this picker under its class name as the tag.
        RecyclerView rv = picker(web, CustomAddressPickerDialog.class.getName());
        pickAddress(rv, "东关街道");
        pickAddress(rv, "东关社区");
        pickAddress(rv, "第二居民小组");
        String js = shadowOf((WebView) web.findViewById(R.id.webview_detail)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("setOrgData(\""));
        // The prefix setOrgData(" is 12 characters, so substring(12, length - 3) leaves the
        // URL-encoded JSON handed to the page.
        JSONObject sent = JSONObject.parseObject(URLDecoder.decode(js.substring(12, js.length() - 3), "UTF-8"));
        assertEquals("610104001001002", sent.getString("code"));
        // The address joins the street, community and group names with no separator, and the code
        // is the chosen group's id.
        assertEquals("东关街道东关社区第二居民小组", sent.getString("address"));
    }

    @Test
    public void H26_webPickerShowsEachFixedLevelAtOnce() {
        HomeActivity home = signIn("zhangsan", "123456");
        SecondCategoryActivity archive = tiles(home, R.id.iv_jkda);
        tap(list(archive, R.id.recycler_view), 3);
        WebViewActivity web = next(archive, WebViewActivity.class);
        // orgLevel 1 with no countryData, so every level comes from the preset list.
        web.showAddressPicker("{\"orgLevel\": \"1\", \"country\": [{\"id\": \"610104001\", \"name\": \"东关街道\"}, {\"id\": \"610104\", \"name\": \"城东区\"},"
                + " {\"id\": \"610104001001\", \"name\": \"东关社区\"}]}");
        idle();
        RecyclerView rv = picker(web, CustomAddressPickerDialog.class.getName());
        // The dialog's root view holds the level tabs and the progress bar checked after each tap.
        View picker = rv.getRootView();
        // the next level is answered during the tap: its tab shows and the progress bar goes
        pickAddress(rv, "城东区");
        // After the first tap, the city tab is visible and the progress bar is gone.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.address_city_text).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.address_progress_bar).getVisibility());
        pickAddress(rv, "东关街道");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.address_district_text).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.address_progress_bar).getVisibility());
    }

    @Test
    public void H26_orgTreePickerLoadsEachLevelFromServer() {
        signIn("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationCompletionActivity.class)
                .putExtra("archiveid", "A1003").putExtra("fullName", "赵磊");
        InformationCompletionActivity form = Robolectric.buildActivity(InformationCompletionActivity.class, intent).setup().get();
        // The address field works only once its click listener is set after the screen's data
        // loads.
        waitFor(() -> form.findViewById(R.id.addressOfGuardian).hasOnClickListeners());
        synchronized (server.db) { // the server answers the provinces only after the picker's own 500 ms waits
            click(form, R.id.addressOfGuardian);
            // 1100 ms covers two of the picker's 500 ms waits while the lock is held, so the
            // server's answer arrives after them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Each pickerDelay lets the picker settle before the next level is tapped.
        pickerDelay();
        RecyclerView rv = picker(form, AddressPickerDialog2.class.getName());
        // Each level is picked in turn, and each pick starts the next level's request.
        pickAddress(rv, "西安市");
        pickerDelay();
        pickAddress(rv, "城东区");
        pickerDelay();
        pickAddress(rv, "东关街道");
        pickerDelay();
        pickAddress(rv, "西关社区");
        // the form keeps the street office above the chosen community
        assertEquals("东关街道", text(form, R.id.addressOfGuardian));
    }

    @Test
    public void H26_orgJsonPickerHandsBackChosenGroup() {
        HomeActivity home = signIn("zhangsan", "123456");
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Built from the org JSON and org level stored with the signed-in user.
        AddressPickerDialog dialog = AddressPickerDialog.newInstance(user.getUserInfo().getOrgJson(), user.getUserInfo().getOrg_level());
        // A two-slot array lets the inner listener hand back results: slot 0 gets the code and
        // slot 1 gets the name.
        String[] chosen = new String[2];
        dialog.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {
            @Override
            public void onSelectAddress(String result) {
                chosen[1] = result;
            }

            @Override
            public void onSelectAddressCode(String code) {
                chosen[0] = code;
            }
        });
        // The addressPicker tag is the one the lookup below searches for.
        dialog.show(home.getSupportFragmentManager(), "addressPicker");
        pickerDelay();
        pickAddress(picker(home, "addressPicker"), "第二居民小组");
        assertEquals("610104001001002", chosen[0]);
        assertEquals("第二居民小组", chosen[1]);
    }

    @Test
    public void H30_fileCorrectionListOpenAndTurnDown() {
        HomeActivity home = signIn("zhangsan", "123456");
        // The home badge shows one pending correction before the list opens.
        waitFor(() -> "1".equals(text(home, R.id.file_application_num)));
        click(home, R.id.file_application);
        FileCorrectionActivity corrections = next(home, FileCorrectionActivity.class);
        waitFor(() -> rows(corrections, R.id.recycler_view) == 1);
        tap(list(corrections, R.id.recycler_view), 0);
        FileCorrectionDetailsActivity details = next(corrections, FileCorrectionDetailsActivity.class);
        assertEquals("王建国", text(details, R.id.tv_name));
        assertEquals("联系电话有误，应为13900000021", text(details, R.id.tv_content));
        click(details, R.id.tv_turn_down);
        // The reason dialog is the latest dialog shown; pressing OK with an empty reason only
        // raises a toast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请输入退档原因", toast());
        // Tapping turn down again shows a new dialog, so it is fetched anew before the reason is
        // typed.
        click(details, R.id.tv_turn_down);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("电话已核实无误");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(details::isFinishing);
        assertEquals("退档成功", toast());
        // After the details screen finishes, both the list and the home badge must drop to zero.
        waitFor(() -> rows(corrections, R.id.recycler_view) == 0 && "0".equals(text(home, R.id.file_application_num)));
        assertEquals(View.VISIBLE, corrections.findViewById(R.id.iv_empty).getVisibility());
        JSONObject stored = server.db.byId("corrections", "id", "C1");
        // The server keeps status 2 together with the typed reason.
        assertEquals("2", stored.getString("status"));
        assertEquals("电话已核实无误", stored.getString("reason"));
    }
}
