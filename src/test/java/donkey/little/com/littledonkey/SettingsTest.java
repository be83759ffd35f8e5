/*
 * Drives the settings screen against the test server. Each test logs in as the seeded member and
 * reaches the screen through the home screen's mine tab and its settings grid item. Any setup the
 * screen depends on, such as the cache file or the server config, is done before settings() opens
 * it.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.MySettingActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;

/** The settings screen. */
public class SettingsTest extends AppTestBase {

    /**
     * Opens the screen the way a user would. Going through HomeActivity and the grid item means
     * the intent carries whatever the grid item puts in it, rather than a hand-made one.
     */
    private static MySettingActivity settings() {
        loginAsSeededMember();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_mine);
        return open(MySettingActivity.class, ProfileTest.gridItem(home, "设置"));
    }

    @Test // clear the cache
    public void clearCache() throws Exception {
        loginAsSeededMember();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide/page.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 5 * 1024 = 5120 bytes. The regex below accepts 5.00KB to 5.09KB, so a small amount
            // of other cache content does not break the check.
            out.write(new byte[5 * 1024]);
        }
        MySettingActivity s = settings();
        assertTrue(text(s, R.id.setting_tv_cache).matches("5\\.0\\dKB"));
        click(s, R.id.setting_ll_cache);
        assertFalse(cached.exists());
        // The completion toast is checked only after the main looper has run three seconds of
        // delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清理完成... ", toast());
        assertEquals("0K", text(s, R.id.setting_tv_cache));
    }

    @Test // check for an update: the app store when there is one
    public void checkForUpdate() {
        // The server then reports a version above the app's own, which noUpdate shows as "V 1.0",
        // so the click offers an update.
        server.state.config.put("versions", 2);
        MySettingActivity s = settings();
        click(s, R.id.setting_ll_versionCode);
        // With no store app installed, the update opens a plain ACTION_VIEW web page for this
        // package.
        Intent web = next(s);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=" + s.getPackageName(), web.getDataString());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.tencent.android.qqdownloader";
        // The store must be installed after the first click. The same click then targets that
        // package with a market URI instead of the web page.
        shadowOf(s.getPackageManager()).installPackage(market);
        click(s, R.id.setting_ll_versionCode);
        Intent store = next(s);
        assertEquals("market://details?id=" + s.getPackageName(), store.getDataString());
        assertEquals("com.tencent.android.qqdownloader", store.getPackage());
    }

    @Test // no update: the server's answer is shown
    public void noUpdate() {
        MySettingActivity s = settings();
        assertEquals("V 1.0", text(s, R.id.setting_tv_versionCode));
        click(s, R.id.setting_ll_versionCode);
        assertEquals("已是最新版本", toast());
        // No update means only a toast and no started activity.
        assertNull(next(s));
    }

    @Test // read about us, the privacy statement and the service agreement
    public void readAboutUsPrivacyAndAgreement() {
        MySettingActivity s = settings();
        int[] rows = {R.id.setting_ll_about_us, R.id.setting_ll_secret, R.id.setting_ll_service};
        String[][] pages = {{"关于我们", "config/about_us"}, {"隐私声明", "config/hide"}, {"服务协议", "config/fuwuxieyi"}};
        // rows[i] is paired with pages[i]: the title the web screen must show and the path its
        // loaded URL must end with.
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            WebViewActivity page = open(WebViewActivity.class, next(s));
            assertEquals(pages[i][0], text(page, R.id.base_title_tv_title));
            String url = shadowOf((WebView) page.findViewById(R.id.web_view_wb)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/index.php/index/" + pages[i][1]));
        }
    }
}
