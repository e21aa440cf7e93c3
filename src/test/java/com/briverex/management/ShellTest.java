/*
 * Drives the app shell end to end with Robolectric against the test server held by the base class,
 * covering sign-in, home counters, the workbench menu, the server-address dialog, the "me" tab
 * with sign-out, and an expired session. Each test types into real views and clicks them, waits on
 * a condition, then checks views, started intents, stored preferences or the server's session
 * store. Most tests begin with signIn and share its seeded account, and clearing
 * server.db.sessions ends a login from the server side.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.LoginActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.widget.IPDebugDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class ShellTest extends AppTestBase {

    @Test
    public void H1_signInLandsOnFourTabs() throws Exception {
        // The list is taken before signIn and read afterwards, so it must fill as requests go out,
        // which makes index 0 the login call.
        List<String> urls = sentUrls();
        HomeActivity home = signIn("zhangsan", "123456");
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        assertEquals("张三", user.getUserInfo().getNames());
        // the password goes in the body, not the URL, and is not kept on the phone
        assertTrue(urls.toString(), urls.get(0).endsWith("/app/doctorLogin.do"));
        // With a default of "", this passes whether the pwd key is absent or stored empty.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserParams", 0).getString("pwd", ""));
        assertEquals("T1", user.getTeam_id());
        assertEquals(4, home.navigation.getChildCount());
        // the home tab shows at first
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragmentHome").isVisible());
    }

    @Test
    public void H1_wrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "bad");
        click(login, R.id.btn_login);
        // The expected text comes from the server's reply, so the test polls until that toast
        // appears.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A failed login neither closes the screen nor starts another activity.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void H2_homeCountersComeFromServer() {
        HomeActivity home = signIn("zhangsan", "123456");
        // both counter requests answered: the counts of the seeded records
        waitFor(() -> "2".equals(text(home, R.id.tv_sign_num)) && "1".equals(text(home, R.id.tv_confirm_num)));
        assertEquals("3", text(home, R.id.tv_follow_up_record));
        assertEquals("1", text(home, R.id.tv_audit_record));
        assertEquals("1", text(home, R.id.tv_renewal_num));
        assertEquals("1", text(home, R.id.tv_todo_num));
        assertEquals("1", text(home, R.id.file_application_num));
        assertEquals("城东社区卫生服务中心", text(home, R.id.tv_addres));
    }

    @Test
    public void H3_workbenchMenuFromSignIn() {
        HomeActivity home = signIn("zhangsan", "123456");
        // The recycler view exists only after the workbench fragment is shown, so the test waits
        // for it before reading the adapter.
        home.navigation.setCurrentItem(1);
        waitFor(() -> home.findViewById(R.id.recyclerView) != null);
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        // banner row + (title + items) for each catalogue of the seeded menu except "top"
        assertEquals(1 + 6 + 10 + 8 + 2, rv.getAdapter().getItemCount());
        // a disabled entry shows its message and opens nothing (the menu ignores a tap within 800 ms of the last)
        pause();
        // Row 0 is the banner, rows 1 to 6 are the first catalogue and rows 7 to 16 the second
        // (title at 7), so 16 is the second catalogue's last entry and 8 is its first item.
        row(rv, 16).performClick();
        assertEquals("医疗影像云暂未开通", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        pause();
        row(rv, 8).performClick(); // 健康档案: archive/archive
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen entry reaches SecondCategoryActivity only through this serializable enum
        // extra.
        assertEquals(BusinessCategory.ARCHIVE, intent.getSerializableExtra("business_type"));
    }

    @Test
    public void H27_serverAddressSettingIsWhereRequestsGo() {
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // The stored address is not the test server's, so a successful login below can only come
        // from the address entered in the dialog.
        user.setIp("http://127.0.0.1:9/appmain");
        user.saveSharedPreferences();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_server);
        IPDebugDialog dialog = (IPDebugDialog) login.getSupportFragmentManager().findFragmentByTag("ip");
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.etIP)).setText("127.0.0.1");
        ((EditText) v.findViewById(R.id.etPort)).setText(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        pause();
        v.findViewById(R.id.textViewSure).performClick();
        // The dialog must rebuild the address from host and port in exactly the form of
        // server.baseUrl().
        assertEquals(server.baseUrl(), new UserSharedPreferencesUtils(login).getIp());
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // Exactly one session on the server shows that the login request went to the address
        // chosen in the dialog.
        assertEquals(1, server.db.sessions.size());
    }

    @Test
    public void H29_meTabShowsDoctorTeamAndSignsOut() {
        HomeActivity home = signIn("zhangsan", "123456");
        home.navigation.setCurrentItem(3);
        waitFor(() -> home.findViewById(R.id.rv_my_group) != null
                && ((RecyclerView) home.findViewById(R.id.rv_my_group)).getAdapter().getItemCount() == 3);
        assertEquals("张三", text(home, R.id.tv_me_name));
        assertEquals("城东社区卫生服务中心", text(home, R.id.tv_me_hospital));
        click(home, R.id.tv_logout);
        waitFor(home::isFinishing);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the home screen from the back stack, so Back cannot
        // return to it after sign-out.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(server.db.sessions.isEmpty());
        // Sign-out must end the session on the server and also clear the token kept on the phone.
        assertEquals("", new UserSharedPreferencesUtils(home).getToken());
    }

    @Test
    public void unknownTokenBringsReloginDialog() {
        HomeActivity home = signIn("zhangsan", "123456");
        server.db.sessions.clear(); // the session ended on the server
        // Opening the "me" tab sends a request with the token the server no longer knows, and that
        // reply raises the dialog.
        home.navigation.setCurrentItem(3);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is allowed to run before the started intent is read.
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
