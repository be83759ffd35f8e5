/*
 * Resolves the launch intent from the package manager and opens it with the base class's open. It
 * then checks the visibility of each tab container and which icon is selected, taps the mine tab
 * and reads the intent that tap started through next.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start: the launcher opens the home screen with its tabs; a guest's mine tab asks for login. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeAndMineTabSendsGuestToLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asserted before the activity is opened, so a changed launcher entry fails here with a
        // class-name mismatch instead of deeper in the test.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = open(HomeActivity.class, launch);
        for (int id : new int[]{R.id.home_rl_home, R.id.home_rl_car, R.id.home_rl_store, R.id.home_rl_gift,
                R.id.home_rl_shop, R.id.home_rl_mine}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Selection is read from the home icon, not from its container, to show the screen's
        // starting tab.
        assertTrue(home.findViewById(R.id.home_iv_home).isSelected());
        click(home, R.id.home_rl_mine);
        // No login was done in this test, so the mine tab is expected to route to the login screen
        // instead of showing its own content.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
