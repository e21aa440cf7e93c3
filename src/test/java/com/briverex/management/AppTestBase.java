package com.briverex.management;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.briverex.management.bean.MenuDataBean;
import com.briverex.management.config.SharedPrefHelper;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.signing.SignaturePadActivity;
import com.briverex.management.widget.titlebar.CommonTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the backend stand-in and points the app at it through the server-address setting, as a user would; holds the
 * steps the test classes share (taps, lists, dialogs, results handed back).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** Answers still on their way when a test ends reach it, not the start of the next test. */
    @After
    public void deliverAnswersInFlight() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(0);
        } else {
            server.db.reset();
        }
        // state a new app process starts without: the "SystemParamers" settings singleton, the time of the last tap
        SharedPrefHelper.getInstance().clear();
        Field lastClick = OnClickListenerWrapper.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        user.setIp(server.baseUrl());
        user.saveSharedPreferences();
    }

    /** The URLs, query included, of the requests the app sends from now on. */
    protected static List<String> sentUrls() throws Exception {
        List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(OkGo.getInstance(), OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        return urls;
    }

    /** Runs the main looper until the condition holds (answers arrive from the server's thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep(5);
        }
        idle();
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the server's answers time to arrive and be handled. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            idle();
            sleep(10);
        }
        idle();
    }

    /** Waits out the 800 ms in which OnClickListenerWrapper drops a second tap (it reads the wall clock). */
    protected static void pause() {
        sleep(850);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("view not clickable", v.performClick());
        idle();
    }

    /** A click past the double-tap guard. */
    protected static void slowClick(Activity activity, int id) {
        pause();
        click(activity, id);
    }

    /** A click on the view past the double-tap guard. */
    protected static void slowClick(View v) {
        pause();
        assertTrue(v.performClick());
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The items of the list's BaseQuickAdapter. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> items(Activity activity, int listId) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData();
    }

    /** Searches as the keyboard's search key does. */
    protected static void search(Activity activity, String words) {
        EditText box = activity.findViewById(R.id.editTextSearch);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The first view under root whose text contains the given one (null if none). */
    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first view of the type under v, v included (null if none). */
    protected static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, null);
    }

    /** The first view of the type under v, v included, that shows exactly the text (any text if null). */
    protected static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Confirms the picker dialog that is open, on its first wheel's given value (null: as it opened). */
    protected static void confirm(Integer value) {
        View root = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), TextView.class, "确定") != null) root = d.getWindow().getDecorView();
        }
        if (value != null) find(root, NumberPicker.class).setValue(value);
        find(root, TextView.class, "确定").performClick();
        idle();
    }

    /** Picks the item at the index in the list dialog that is open. */
    protected static void choose(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** A view in the latest popup window. */
    protected static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    protected static CommonTitleBar bar(Activity activity) {
        return activity.findViewById(R.id.titlebar);
    }

    /** Taps the title bar's right action (保存, 完成, 编辑...) past the double-tap guard. */
    protected static void barAction(Activity activity) {
        slowClick(bar(activity).getRightTextView());
    }

    /** Lays the view out on a phone-sized screen. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * The view of the list's row at the adapter position, scrolled into view at the window's size (a row laid out at
     * another size would be detached by the window's next layout pass); a list no window lays out is laid out here.
     */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        View shown = rv.getLayoutManager().findViewByPosition(position);
        if (shown != null) return shown;
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    protected static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The row that shows the text (null while none does). */
    protected static View row(RecyclerView rv, String shown) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (withText(v, shown) != null) return v;
        }
        return null;
    }

    /**
     * A finger tap on the row, as the list's touch listener and the row's own click see it. The list is first laid
     * out at the window's size with the row scrolled into view: a row left outside it would be detached by the next
     * layout pass before its click runs.
     */
    protected static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        View v = rv.getLayoutManager().findViewByPosition(position);
        assertTrue("row " + position + " not shown", v != null);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        stroke(rv, x, y, x, y);
    }

    /** Opens the workbench tab and taps the menu entry of the target. */
    protected static void tapMenu(HomeActivity home, String target) {
        home.navigation.setCurrentItem(1);
        waitFor(() -> home.findViewById(R.id.recyclerView) != null);
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        pause(); // the sign-in tap was the last
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            Object entry = row(rv, i).getTag(R.id.img_banner);
            if (entry instanceof MenuDataBean.DataBean && target.equals(((MenuDataBean.DataBean) entry).getTarget_url())) {
                row(rv, i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + target);
    }

    /** Picks the named row of an address picker's list. */
    protected static void pickAddress(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(rv, i);
            if (name.equals(text(item, R.id.address_item_text))) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Waits out the address pickers' 500 ms delays after the server has answered. */
    protected static void pickerDelay() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The activity the given one started last, created and shown, with its controller. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** The activity the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** Hands the finished screen's result back to the one that started it, as Android does. */
    protected static void deliver(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Opens the screen the caller started for a result; done() closes it and hands its result back. */
    protected static class Pick<T extends Activity> {
        final Activity from;
        final ShadowActivity.IntentForResult started;
        final ActivityController<T> controller;
        final T screen;

        Pick(Activity from, Class<T> type) {
            this.from = from;
            started = shadowOf(from).getNextStartedActivityForResult();
            assertTrue("no " + type.getSimpleName() + " started", started != null && type.getName().equals(started.intent.getComponent().getClassName()));
            controller = Robolectric.buildActivity(type, started.intent).setup();
            screen = controller.get();
            idle();
        }

        void done() {
            assertTrue(screen.isFinishing());
            controller.pause().stop().destroy();
            shadowOf(from).callOnActivityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            idle();
        }
    }

    /** A stroke on the signature pad. */
    protected static void draw(SignaturePadActivity pad) {
        stroke(pad.findViewById(R.id.signature_pad), 20, 20, 100, 60, 180, 100);
    }

    /** A finger put down at the first point (x, y), moved through the others and lifted at the last, 10 ms a step. */
    protected static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i <= last; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * last + 10, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        idle();
    }

    /** Signs on the pad the view opens and hands the image back to the form. */
    protected static void sign(Activity form, int viewId) {
        click(form, viewId);
        SignaturePadActivity pad = next(form, SignaturePadActivity.class);
        draw(pad);
        click(pad, R.id.btnSure);
        waitFor(pad::isFinishing);
        deliver(form, pad);
    }

    /** Hands the app's location listener a GPS fix at the address. */
    protected static void locate(String address) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.26);
        fix.setLongitude(108.95);
        fix.setAddress(address);
        LocationManager.getInstance().mLocationListener.onLocationChanged(fix);
        idle();
    }

    /** Writes a file, with its folders (the stand-ins' input). */
    protected static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs in through LoginActivity and answers the home shell it opens. */
    protected static HomeActivity signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        return next(login, HomeActivity.class);
    }
}
