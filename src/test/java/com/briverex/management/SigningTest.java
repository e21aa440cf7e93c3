/*
 * Drives the app's contract-signing flows end to end under Robolectric: signing a resident with
 * payment, filling a resident from an ID reader, renewing, reviewing, searching and changing a
 * phone number. Every test starts from a sign-in on the home screen. It then moves between screens
 * by clicking views, taking the next started activity and handing results back. It checks both
 * what each screen shows and the records that the in-process server's db holds. The "stubs.input"
 * system property points at a fresh temporary folder for each test and is restored afterwards, so
 * files written there are seen only by that test.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.signing.SignaturePadActivity;
import com.briverex.management.ui.signing.SigningActivity;
import com.briverex.management.ui.signing.SigningDetailActivity;
import com.briverex.management.ui.signing.SigningMainActivity;
import com.briverex.management.ui.signing.SigningSearchListActivity;
import com.briverex.management.ui.signing.SigningVerifyListActivity;
import com.briverex.management.ui.signing.VerifyActivity;
import com.briverex.management.widget.AddressPickerDialog;
import com.briverex.management.widget.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

/**
 * Sign-in, clicking, typing, waiting, result delivery and the server with its db all come from
 * AppTestBase; this class only strings them into flows and adds the navigation helpers at the
 * bottom.
 */
public class SigningTest extends AppTestBase {

    @Test
    public void S9_hubOpensEachSigningScreen() {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_qygl);
        SigningMainActivity hub = next(home, SigningMainActivity.class);
        click(hub, R.id.view_signing);
        next(hub, SigningActivity.class);
        click(hub, R.id.view_verify);
        assertEquals("verify", next(hub, SigningVerifyListActivity.class).getIntent().getStringExtra("type"));
        click(hub, R.id.view_search);
        assertEquals("search", next(hub, SigningSearchListActivity.class).getIntent().getStringExtra("type"));
        click(hub, R.id.view_renew);
        assertEquals("renew", next(hub, SigningVerifyListActivity.class).getIntent().getStringExtra("type"));
    }

    @Rule
    public TemporaryFolder input = new TemporaryFolder();
    /**
     * Read when the instance is built, before inputFolder overwrites the property. JUnit builds a
     * new instance per test method, so this always holds the value the JVM had before the test.
     */
    private final String inputBefore = System.getProperty("stubs.input");

    @Before
    public void inputFolder() {
        // Set before any screen starts, because the ID-reader test writes idcard/card.json under
        // this root and expects the reader to find it there.
        System.setProperty("stubs.input", input.getRoot().getAbsolutePath());
    }

    @After
    public void restoreInput() {
        // The property is cleared when it was absent at first, because System.setProperty throws
        // NullPointerException for a null value.
        if (inputBefore == null) System.clearProperty("stubs.input");
        else System.setProperty("stubs.input", inputBefore);
    }

    @Test
    public void S1_signResidentWithPayment() {
        SigningActivity signing = signingScreen();
        type(signing, R.id.editTextIDNo, "610104198006182011");
        signing.findViewById(R.id.editTextAddress).requestFocus(); // leaving the field looks the resident up
        FlowLayout tags = signing.findViewById(R.id.flTags);
        // The look-up answer arrives asynchronously. Waiting for name, five tags and status
        // together makes sure the whole form is filled before sex and address are read.
        waitFor(() -> "赵磊".equals(text(signing, R.id.editTextName)) && tags.getChildCount() == 5 && "未签约".equals(text(signing, R.id.textSignStatus)));
        assertEquals("男", text(signing, R.id.textViewSex));
        assertEquals("城东区东关街道东关社区幸福路5号", text(signing, R.id.editTextAddress));
        tags.getChildAt(2).performClick();
        signing.findViewById(R.id.editTextIDNo).requestFocus(); // a second look-up lays the tags out afresh, none chosen
        signing.findViewById(R.id.editTextAddress).requestFocus();
        // A zero total after the second look-up proves that the tag clicked earlier was dropped
        // rather than carried into the new layout.
        waitFor(() -> "合计金额：0元".equals(text(signing, R.id.textViewCost)));
        click(signing, R.id.textViewAddress);
        pickerDelay();
        // The address picker is a DialogFragment found by its class name as tag; its dialog's
        // recycler is walked to pick the named group.
        pickAddress(((DialogFragment) signing.getSupportFragmentManager().findFragmentByTag(AddressPickerDialog.class.getName())).getDialog()
                .findViewById(R.id.address_recycler), "第二居民小组");
        type(signing, R.id.editTextPhone, "13700001111");
        tags.getChildAt(2).performClick(); // 高血压: 基础服务包 and 慢病管理包
        // Only the tag choice changed the total, so 120.00 is the price of that tag's two
        // packages.
        assertEquals("合计金额：120.00元", text(signing, R.id.textViewCost));
        click(signing, R.id.tvCommit);
        // Submitting without a signature is rejected before anything is sent, so no protocol page
        // starts yet.
        assertEquals("请签名确认", toast());
        sign(signing, R.id.imageViewSignature);
        click(signing, R.id.tvCommit);
        WebViewActivity protocol = started(signing, WebViewActivity.class);
        Uri url = Uri.parse(protocol.getIntent().getStringExtra("mUrl"));
        // The protocol URL carries the package ids and the signature path Base64-encoded; unbase64
        // turns them back into text to compare.
        assertEquals("B1,C1", unbase64(url.getQueryParameter("serviceBagIds")));
        assertTrue(unbase64(url.getQueryParameter("img")).contains("/files/"));
        // Camera permission is granted before the pay button, so the pay step opens the scanner
        // directly instead of first asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        slowClick(protocol.findViewById(R.id.payButton));
        deliver(signing, protocol);
        // the pay-code scanner opens; its stand-in reads a picture with BitmapFactory.decodeFile, which this
        // test JVM cannot run (no --add-opens java.base/java.io), so the test hands back the code it would read
        Intent scan = shadowOf(signing).getNextStartedActivity();
        assertEquals(HealthyCardScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer is fed in through receiveResult with the extras the signing screen
        // reads, as if the scanner had returned them.
        shadowOf(signing).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "134567890123456789"));
        // The server writes the record in its own time, so the test polls until a record with this
        // name exists.
        waitFor(() -> server.db.byId("signings", "name", "赵磊") != null);
        JSONObject stored = server.db.byId("signings", "name", "赵磊");
        assertEquals("verify", stored.getString("status"));
        assertEquals("3", stored.getString("ways"));
        assertEquals("基础服务包,慢病管理包", stored.getString("serviceBags"));
        assertEquals("610104001001002", stored.getString("addressCode"));
        assertTrue(stored.getString("signatureImg").contains("/files/"));
        // the order stays unpaid until the billing service says otherwise; the screen keeps waiting
        settle();
        assertFalse(signing.isFinishing());
        // The lock is on the same db object the server uses, so the screen's polling request can't
        // read the record while its payment fields are half updated.
        synchronized (server.db) { // the billing service's payment notice
            stored.fluentPut("payState", "paid").fluentPut("transactionId", "4200000002").fluentPut("payTime", "2026-05-01 10:00:00");
        }
        settle(); // the order is asked again only two seconds later
        assertFalse(signing.isFinishing());
        // idleFor moves the main looper's clock forward two seconds. That fires the delayed order
        // query, which now sees the paid state and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(signing::isFinishing);
        assertEquals("签约成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());
        // the new contract waits for review, with its order
        SigningVerifyListActivity pending = Robolectric.buildActivity(SigningVerifyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SigningVerifyListActivity.class).putExtra("type", "verify")).setup().get();
        // verifyList expects one pending record in the seed data, so two here means the new
        // contract joined the review list.
        waitFor(() -> "总记录数：2条".equals(text(pending, R.id.tvTotalCount)));
        VerifyActivity verify = openRow(pending, VerifyActivity.class);
        assertEquals("赵磊", text(verify, R.id.textName));
        assertEquals("微信", text(verify, R.id.textViewmode));
        assertEquals("120.00元", text(verify, R.id.textViewmoney));
        // The detail shows the order id the server stored and the transaction id from the payment
        // notice, so both reached the review screen.
        assertEquals(stored.getString("orderId"), text(verify, R.id.textViewcommercial));
        assertEquals("4200000002", text(verify, R.id.textViewserial));
    }

    @Test
    public void S1_idReaderFillsResident() throws Exception {
        write(new File(input.getRoot(), "idcard/card.json"), "{\"name\": \"周小宇\", \"idNum\": \"610104202107010031\"}");
        SigningActivity signing = signingScreen();
        click(signing, R.id.imageViewScanner);
        // Tapping the scanner icon first asks for CAMERA. The request is recorded, and its code is
        // reused below.
        assertEquals(Manifest.permission.CAMERA, shadowOf(signing).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(signing).getNextStartedActivity(); // the system's permission prompt
        // granted from the ID-scan icon: the scan chooser opens, not the pay-code scanner
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer a permission request by itself, so the test calls the
        // callback with the recorded request code. That code is how the screen tells the ID-scan
        // path from the pay path.
        signing.onRequestPermissionsResult(shadowOf(signing).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // peekNextStartedActivity leaves the queue as it is, so null here means nothing was
        // started and only the popup chooser appeared.
        assertNull(shadowOf(signing).peekNextStartedActivity());
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(R.id.tvBluetooth).performClick();
        BloodGlucoseActivity reader = next(signing, BloodGlucoseActivity.class);
        click(reader, R.id.tvConfirm);
        deliver(signing, reader);
        // The name comes from the card file, and the five tags need a follow-up look-up, so both
        // are awaited together.
        waitFor(() -> "周小宇".equals(text(signing, R.id.editTextName)) && ((FlowLayout) signing.findViewById(R.id.flTags)).getChildCount() == 5);
        assertEquals("610104202107010031", text(signing, R.id.editTextIDNo));
        assertEquals("男", text(signing, R.id.textViewSex));
    }

    @Test
    public void S1_heldPackagesAreNotOfferedAgain() {
        SigningActivity signing = signingScreen();
        type(signing, R.id.editTextIDNo, "610104196208052347"); // 李秀英 holds 基础服务包 and 慢病管理包
        signing.findViewById(R.id.editTextAddress).requestFocus();
        waitFor(() -> "已签约".equals(text(signing, R.id.textSignStatus)) && ((FlowLayout) signing.findViewById(R.id.flTags)).getChildCount() == 5);
        FlowLayout base = signing.findViewById(R.id.flBaseService);
        assertEquals(1, base.getChildCount());
        assertTrue(((CheckBox) base.getChildAt(0)).getText().toString().startsWith("老年人服务包"));
        FlowLayout custom = signing.findViewById(R.id.flCustomService);
        assertEquals(1, custom.getChildCount());
        assertTrue(((CheckBox) custom.getChildAt(0)).getText().toString().startsWith("贫困人口健康包"));
    }

    @Test
    public void S2_renewContractFromRenewalList() {
        SigningVerifyListActivity list = verifyList(R.id.ll_renewal);
        assertEquals("续约", text(rowOf(list, "孙丽"), R.id.textViewStatus));
        SigningDetailActivity detail = openRow(list, SigningDetailActivity.class);
        barAction(detail);
        SigningActivity renewal = next(detail, SigningActivity.class);
        FlowLayout base = renewal.findViewById(R.id.flBaseService);
        // Two base packages are offered on renewal. The first, the contract's own package, comes
        // pre-checked and can still be chosen.
        waitFor(() -> base.getChildCount() == 2);
        assertTrue(((CheckBox) base.getChildAt(0)).isChecked()); // the contract's 基础服务包, still choosable
        assertFalse(((CheckBox) base.getChildAt(1)).isChecked());
        sign(renewal, R.id.imageViewSignature);
        click(renewal, R.id.tvCommit);
        // On renewal the start time is checked after the signature and before submission, so this
        // toast appears only once the pad image is set.
        assertEquals("请选择生效时间", toast());
        click(renewal, R.id.textViewTime);
        confirm(null);
        // confirm(null) accepts the date dialog unchanged. LocalDate.toString gives the ISO
        // yyyy-MM-dd form, which is what the field must show.
        assertEquals(LocalDate.now().toString(), text(renewal, R.id.textViewTime));
        click(renewal, R.id.tvCommit);
        WebViewActivity protocol = started(renewal, WebViewActivity.class);
        // The default is true, so this check also fails when the extra is missing, not only when
        // it is true.
        assertFalse(protocol.getIntent().getBooleanExtra("needPay", true));
        slowClick(protocol.findViewById(R.id.cancelButton)); // 完成签约
        deliver(renewal, protocol);
        waitFor(renewal::isFinishing);
        assertEquals("签约成功", toast());
        // Results travel back one screen at a time: the renewal result closes the detail screen,
        // and the detail result makes the list reload to zero.
        deliver(detail, renewal);
        assertTrue(detail.isFinishing());
        deliver(list, detail);
        waitFor(() -> "总记录数：0条".equals(text(list, R.id.tvTotalCount)));
        // The old contract is marked renewed, and a new record waiting for review keeps the person
        // and the package and takes today as its date.
        assertEquals("renewed", server.db.byId("signings", "id", "S4").getString("status"));
        JSONObject renewed = server.db.find("signings", c -> "孙丽".equals(c.getString("name")) && "verify".equals(c.getString("status")));
        assertEquals(LocalDate.now().toString(), renewed.getString("collectionData"));
        assertEquals("A104", renewed.getString("personId"));
        assertEquals("B1", renewed.getString("serviceBagId"));
    }

    @Test
    public void S2_renewalTabsFilterByExpiry() {
        SigningVerifyListActivity list = verifyList(R.id.ll_renewal);
        list.findViewById(R.id.rb7Day).performClick();
        waitFor(() -> "总记录数：0条".equals(text(list, R.id.tvTotalCount)));
        list.findViewById(R.id.rbOutTime).performClick(); // 孙丽's contract ran out on 2025-01-02
        waitFor(() -> "总记录数：1条".equals(text(list, R.id.tvTotalCount)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels in the signature
    public void S10_signaturePadDrawsClearsAndHandsBackImage() throws Exception {
        SigningActivity signing = signingScreen();
        click(signing, R.id.imageViewSignature);
        SignaturePadActivity pad = next(signing, SignaturePadActivity.class);
        View sure = pad.findViewById(R.id.btnSure), clear = pad.findViewById(R.id.btnClear);
        assertFalse(sure.isEnabled());
        draw(pad);
        assertTrue(sure.isEnabled() && clear.isEnabled());
        click(pad, R.id.btnClear);
        assertFalse(sure.isEnabled() || clear.isEnabled());
        draw(pad);
        click(pad, R.id.btnSure);
        waitFor(pad::isFinishing);
        File file = new File(shadowOf(pad).getResultIntent().getStringExtra("file"));
        // The file path comes back in the "file" extra of the pad's result; the bytes are decoded
        // to check the saved image itself.
        Bitmap image = BitmapFactory.decodeByteArray(Files.readAllBytes(file.toPath()), 0, (int) file.length());
        View padView = pad.findViewById(R.id.signature_pad);
        // Equal widths show the bitmap is taken at the pad view's size, so view coordinates can be
        // used as pixel coordinates.
        assertEquals(padView.getWidth(), image.getWidth());
        // A low red channel means dark ink at a point the draw helper's stroke covers; the corner,
        // far from the stroke, stays near white.
        assertTrue(Color.red(image.getPixel(60, 40)) < 100); // on the stroke
        assertTrue(Color.red(image.getPixel(padView.getWidth() - 5, padView.getHeight() - 5)) > 200); // blank paper
    }

    @Test
    public void S3_pendingSigningApproved() {
        SigningVerifyListActivity list = verifyList(R.id.ll_confrim);
        VerifyActivity verify = openRow(list, VerifyActivity.class);
        FlowLayout tags = verify.findViewById(R.id.flTags);
        waitFor(() -> tags.getChildCount() == 5);
        click(verify, R.id.tvAgree);
        assertEquals("请选择人员属性", toast());
        tags.getChildAt(2).performClick();
        click(verify, R.id.tvAgree);
        waitFor(verify::isFinishing);
        deliver(list, verify);
        waitFor(() -> "总记录数：0条".equals(text(list, R.id.tvTotalCount)));
        JSONObject stored = server.db.byId("signings", "id", "S3");
        assertEquals("signed", stored.getString("status"));
        assertEquals("高血压", stored.getString("personType"));
        list.findViewById(R.id.rbVerified).performClick();
        // The verified tab counts four, including the contract just approved.
        waitFor(() -> "总记录数：4条".equals(text(list, R.id.tvTotalCount)));
        assertEquals("审核通过", text(rowOf(list, "赵小明"), R.id.textViewStatus));
    }

    @Test
    public void S3_refusalNeedsReasonAndIsStored() {
        SigningVerifyListActivity list = verifyList(R.id.ll_confrim);
        VerifyActivity verify = openRow(list, VerifyActivity.class);
        click(verify, R.id.tvDisagree);
        // The refusal dialog is the fragment tagged "input". An empty reason is rejected with a
        // toast before the dialog's text is used.
        Dialog dialog = ((DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("input")).getDialog();
        slowClick(dialog.findViewById(R.id.textViewSure));
        assertEquals("请输入驳回原因", toast());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("资料不全");
        slowClick(dialog.findViewById(R.id.textViewSure));
        waitFor(verify::isFinishing);
        deliver(list, verify);
        waitFor(() -> "总记录数：0条".equals(text(list, R.id.tvTotalCount)));
        JSONObject stored = server.db.byId("signings", "id", "S3");
        assertEquals("refused", stored.getString("status"));
        assertEquals("资料不全", stored.getString("reason"));
        list.findViewById(R.id.rbVerified).performClick();
        waitFor(() -> "总记录数：4条".equals(text(list, R.id.tvTotalCount)));
        assertEquals("已驳回", text(rowOf(list, "赵小明"), R.id.textViewStatus));
    }

    @Test
    public void S4_searchByNameAndIdOpensDetail() {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.view_sign_num);
        SigningSearchListActivity list = next(home, SigningSearchListActivity.class);
        Spinner states = list.findViewById(R.id.spinner);
        waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 6); // 签约状态 codes; 全部 first
        // settle lets the spinner's first selection callback and its reload finish, so a late
        // answer can't overwrite the count read next.
        settle();
        assertEquals("总记录数：4条", text(list, R.id.tvTotalCount));
        type(list, R.id.et_search, "李秀");
        click(list, R.id.tvSearch);
        waitFor(() -> "总记录数：1条".equals(text(list, R.id.tvTotalCount)));
        EditText search = list.findViewById(R.id.et_search);
        search.setText("610104199004153457");
        // Calling onEditorAction with IME_ACTION_SEARCH goes down the keyboard path, while
        // tvSearch goes down the button path; the test mixes both.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findsOnly(list, "赵小明"));
        // each search replaces the last: a name after an ID number, by the keyboard and by the button
        search.setText("李秀");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findsOnly(list, "李秀英"));
        search.setText("610104199004153457");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findsOnly(list, "赵小明"));
        type(list, R.id.et_search, "李秀");
        click(list, R.id.tvSearch);
        waitFor(() -> findsOnly(list, "李秀英"));
        // An empty query removes the filter, and all four records come back.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "总记录数：4条".equals(text(list, R.id.tvTotalCount)));
        states.setSelection(2); // 已签约
        // idle runs the selection listener queued by setSelection before the test waits for the
        // filtered count.
        idle();
        waitFor(() -> "总记录数：2条".equals(text(list, R.id.tvTotalCount)));
        rowOf(list, "李秀英").performClick();
        SigningDetailActivity detail = next(list, SigningDetailActivity.class);
        waitFor(() -> "已签约".equals(text(detail, R.id.textViewStatus)) && "东关社区卫生室".equals(text(detail, R.id.textViewLocation)));
        assertEquals("13900000002", text(detail, R.id.tvPhone));
        assertEquals("微信", text(detail, R.id.textViewmode));
        assertEquals("O900", text(detail, R.id.textViewcommercial));
        assertEquals("基础服务包,慢病管理包", text(detail, R.id.textViewService));
    }

    @Test
    public void S5_phoneChangeShowsInDetailAndList() {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.view_sign_num);
        SigningSearchListActivity list = next(home, SigningSearchListActivity.class);
        waitFor(() -> "总记录数：4条".equals(text(list, R.id.tvTotalCount)));
        rowOf(list, "王建国").performClick();
        SigningDetailActivity detail = next(list, SigningDetailActivity.class);
        slowClick(detail.findViewById(R.id.tvModifyPhone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens pre-filled with the stored phone number, and an emptied field is
        // rejected before any request.
        assertEquals("13900000001", ((EditText) dialog.findViewById(R.id.etMessage)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("");
        slowClick(dialog.findViewById(R.id.textViewSure));
        assertEquals("请输入手机号码", toast());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("13711112222");
        slowClick(dialog.findViewById(R.id.textViewSure));
        waitFor(() -> "13711112222".equals(text(detail, R.id.tvPhone)));
        assertEquals("修改成功!", toast());
        assertEquals("13711112222", server.db.byId("signings", "id", "S1").getString("tel"));
        // The detail is finished by hand, and its result is delivered so the list reloads and
        // shows the new number in the row.
        detail.finish();
        deliver(list, detail);
        waitFor(() -> text(rowOf(list, "王建国"), R.id.tvMobile).equals("联系电话：13711112222"));
    }

    private SigningActivity signingScreen() {
        // Each call signs in again and walks home, hub and the signing entry, as the hub test
        // does.
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, R.id.iv_qygl);
        SigningMainActivity hub = next(home, SigningMainActivity.class);
        click(hub, R.id.view_signing);
        return next(hub, SigningActivity.class);
    }

    /** The screen the activity starts once a request it sent has been answered, created and shown. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // The screen starts the next activity only after its request is answered, so next would
        // find nothing if called before the start shows up.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static String unbase64(String s) {
        // Uses the standard Base64 alphabet, not the URL-safe one. An invalid input throws
        // IllegalArgumentException, which fails the test.
        return new String(java.util.Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** The list the home screen's entry (待审核 or 待续约) opens, once its one record shows. */
    private SigningVerifyListActivity verifyList(int homeEntry) {
        HomeActivity home = signIn("zhangsan", "123456");
        click(home, homeEntry);
        SigningVerifyListActivity list = next(home, SigningVerifyListActivity.class);
        // Each of these home entries shows exactly one record in the seed data, so the list is
        // ready once the count reads one.
        waitFor(() -> "总记录数：1条".equals(text(list, R.id.tvTotalCount)));
        return list;
    }

    /** Taps the first row of a list whose rows answer through an item-touch listener. */
    private static <T extends Activity> T openRow(SigningVerifyListActivity list, Class<T> type) {
        RecyclerView rv = rows(list);
        // Rows are laid out after the data arrives, and tapping an empty list would touch nothing.
        waitFor(() -> rv.getChildCount() > 0);
        tap(rv, 0);
        return next(list, type);
    }

    private static RecyclerView rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rv_list_search);
        // The lists use two different ids for their RecyclerView; the second id is tried when the
        // first isn't in this activity, so one helper serves all of them.
        return rv != null ? rv : list.findViewById(R.id.rvListSearch);
    }

    private static boolean findsOnly(Activity list, String name) {
        // Count, number of shown rows and row name must all agree, so a stale row left from the
        // previous search can't pass while the count is already updated.
        return "总记录数：1条".equals(text(list, R.id.tvTotalCount)) && rows(list).getChildCount() == 1
                && text(rows(list).getChildAt(0), R.id.tvName).equals(name);
    }

    /** The shown row that holds the name. */
    private static View rowOf(Activity list, String name) {
        RecyclerView rv = rows(list);
        // A lambda may only capture effectively final locals, so the one-element array carries the
        // row found inside waitFor back out.
        View[] row = new View[1];
        waitFor(() -> (row[0] = row(rv, name)) != null);
        return row[0];
    }
}
