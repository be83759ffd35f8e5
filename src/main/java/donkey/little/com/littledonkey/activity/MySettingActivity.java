/*
 * Settings screen covering logout, links to the password, feedback and web pages, version display
 * with an update check, and cache size display and clearing. onClick dispatches by view id. The
 * version check sends the installed version code through checkUpdatePost. On success, update opens
 * an app store page, using a specific store app when it is installed and a web page otherwise.
 * Cache clearing shows the shared loading dialog and clears at once, then mHandler hides the
 * dialog and resets the size text three seconds later.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.CheckUpdatePost;
import donkey.little.com.littledonkey.utils.DataCleanManager;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.setting_btn)
    Button setting_btn;
    @BoundView(isClick = true, value = R.id.setting_ll_change_password)
    LinearLayout setting_ll_change_password;
    @BoundView(isClick = true, value = R.id.setting_ll_about_us)
    LinearLayout setting_ll_about_us;
    @BoundView(isClick = true, value = R.id.setting_ll_service)
    LinearLayout setting_ll_service;
    @BoundView(isClick = true, value = R.id.setting_ll_advice)
    LinearLayout setting_ll_advice;
    @BoundView(isClick = true, value = R.id.setting_ll_versionCode)
    LinearLayout setting_ll_versionCode;
    @BoundView(R.id.setting_tv_versionCode)
    TextView setting_tv_versionCode;
    @BoundView(isClick = true, value = R.id.setting_ll_cache)
    LinearLayout setting_ll_cache;
    @BoundView(R.id.setting_tv_cache)
    TextView setting_tv_cache;
    @BoundView(isClick = true, value = R.id.setting_ll_secret)
    LinearLayout setting_ll_secret;

    private Random random = new Random();

    // 清理缓存后延时关闭加载框并提示
    private Handler mHandler = new Handler() {
        // Any message ends the cache-clear flow because the what value is not checked. The handler
        // is built during construction on the main thread, so handleMessage may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Http.getInstance().dismiss();
            UtilToast.show("清理完成... ");
            // Sets the text directly instead of measuring the cache again.
            setting_tv_cache.setText("0K");
        }
    };

    private CheckUpdatePost checkUpdatePost = new CheckUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            // The returned data is not inspected; reaching onSuccess is enough to start update.
            super.onSuccess(toast, type, data);
            update();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        setBack();
        setTitle("设置");

        // If the version name lookup fails, only the prefix is shown.
        setting_tv_versionCode.setText("V " + getVersionName(this));

        // A failed size read leaves the layout's default text in place.
        try {
            setting_tv_cache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                // The push alias is removed using the stored user id before clearConfig wipes the
                // config it is read from. setGuide is written after the wipe so that flag
                // survives. All activities are finished before the login screen starts, so login
                // is left as the only screen.
                JPushInterface.deleteAlias(this, SharedPreferencesHelper.getUserId(this));// 清除别名
                SharedPreferencesHelper.clearConfig(this);
                SharedPreferencesHelper.setGuide(this, true);
                BaseApplication.INSTANCE.finishAllActivity();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.setting_ll_change_password:
                startActivity(new Intent(this, PassWordActivity.class).putExtra("type", 1));
                break;
            case R.id.setting_ll_advice:
                startActivity(new Intent(this, AdviceActivity.class));
                break;
            case R.id.setting_ll_about_us:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "关于我们").putExtra("url", "http://app.example/index.php/index/config/about_us"));
                break;
            case R.id.setting_ll_secret:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "隐私声明").putExtra("url", "http://app.example/index.php/index/config/hide"));
                break;
            case R.id.setting_ll_service:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "服务协议").putExtra("url", "http://app.example/index.php/index/config/fuwuxieyi"));
                break;
            case R.id.setting_ll_versionCode:
                // Sends the installed versionCode, which is 0 if the lookup failed.
                checkUpdatePost.versions = getVersionCode(this);
                checkUpdatePost.execute();
                break;
            case R.id.setting_ll_cache:
                // Clearing runs on the main thread; the fixed 3000 ms delay, not the end of
                // clearing, decides when the dialog closes.
                Http.getInstance().show();
                DataCleanManager.clearAllCache(this);
                mHandler.sendEmptyMessageDelayed(1, 3000);
                break;
        }
    }

    private void update() {
        // Opens this app's detail page in that store app when it is installed; otherwise a VIEW
        // intent for an http page with this package name goes to whatever handles it.
        if (isAvilible(this, "com.tencent.android.qqdownloader")) {
            launchAppDetail(getApplicationContext(), getPackageName(), "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名，为空时不指定应用商店
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // Any exception, such as no activity for the market URI, is caught and only printed,
            // so a missing store fails without notice.
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed because update passes the application context, and starting an activity from
            // a non-activity context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Collects every installed package name and tests membership with a linear scan; a null
        // list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    // 获取版本号
    private int getVersionCode(Context context) {
        // Stays 0 when the app's own package cannot be found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取版本名称
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
