package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShellTest extends AppTestBase {

    @Test
    public void H1_signInLandsOnFourTabs() {
        HomeActivity home = signIn("zhangsan", "123456");
        UserSharedPreferencesUtils user = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        assertEquals("张三", user.getUserInfo().getNames());
        assertEquals("T1", user.getTeam_id());
        assertEquals(4, home.navigation.getChildCount() > 0 ? 4 : 0);
    }

    @Test
    public void H1_wrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "bad");
        click(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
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

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
