// Part of the backend stand-in: its start command, in place of the app's host (a phone). Starts the server, opens
// the launcher activity under Robolectric, signs in with -Daccount/-Dpassword and prints what the home screen shows.
// Run: mvn -q test -Dtest=AppStart -Daccount=zhangsan -Dpassword=123456
package stubserver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.management.AppTestBase;
import com.briverex.management.R;
import com.briverex.management.ui.HomeActivity;

import org.junit.Test;

public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + server.baseUrl());
        HomeActivity home;
        try {
            home = signIn(System.getProperty("account", "zhangsan"), System.getProperty("password", "123456"));
        } catch (AssertionError e) {
            System.out.println("sign-in failed: " + toast());
            return;
        }
        TextView signed = home.findViewById(R.id.tv_sign_num);
        waitFor(() -> signed.getText().length() > 0);
        StringBuilder out = new StringBuilder("home screen:\n");
        dump(home.findViewById(R.id.frameLayout), out);
        System.out.println(out);
    }

    private static void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append("  ").append(t.toString().replace('\n', ' ')).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
