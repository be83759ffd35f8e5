/*
 * Gives the job tests one Robolectric environment wired to a server that is started once per run.
 * Each test class points the app at that server through the http.server property, each test resets
 * the server's data, and each test's screens are torn down afterwards. Screens are opened through
 * controllers that are recorded for teardown. Every open and click waits in settle until the app's
 * HTTP requests and the main looper's work have finished, so the assertions that follow see the
 * results.
 */
package donkey.little.com.littledonkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.http.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the job tests: starts the stand-in server once, points the app at it through the
 * http.server setting, and drives screens as a user would, waiting for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // The server is static, so it starts once and is shared by every test class in the run.
        if (server == null) {
            server = StandInServer.start();
        }
        // The property is set again for every class, so each one sees the server's address.
        System.setProperty("http.server", server.url());
    }

    /** Each test starts from the server's catalogue and seed data. */
    @Before
    public void resetServer() throws Exception {
        server.state.reset();
    }

    /** Destroys the screens a test opened, so none stays registered on the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                // Screens are taken down in lifecycle order: pause, then stop, then destroy.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
    }

    /** Logs in as the seeded member (id 1, 13800000000 / 123456) the way LoginActivity does. */
    protected static void loginAsSeededMember() {
        SharedPreferencesHelper.setLogin(RuntimeEnvironment.getApplication(), true);
        SharedPreferencesHelper.setUserId(RuntimeEnvironment.getApplication(), 1);
    }

    /** Idles the main looper until no request of the app is running and nothing is left to run. */
    public static void settle() {
        // The wait is bounded at 15 seconds, after which the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (Http.getInstance().running() == 0) {
                // A second idle and check covers work that the first idle ran and that itself
                // started a request, e.g. a response handler loading the next page.
                shadowOf(Looper.getMainLooper()).idle();
                if (Http.getInstance().running() == 0) {
                    return;
                }
            }
            try {
                // Sleeping 5 ms between polls gives request threads time to finish.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("requests still running");
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the screen through create, start and resume. The controller is kept so that
        // closeScreens can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        // Settling here waits for any request the screen starts while being set up.
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        // A null intent is passed for screens opened without extras.
        return open(cls, null);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * Typing only sets the text and does not wait; the next click settles.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue, so the same intent is never
        // returned twice.
        return shadowOf(activity).getNextStartedActivity();
    }
}
