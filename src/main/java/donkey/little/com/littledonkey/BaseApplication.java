/*
 * Application entry point that sets up the app's SDKs and shared HTTP behaviour once per process.
 * onCreate stores the instance for the static getApplication, registers the WeChat API, starts
 * JPush and Meiqia, initialises DemoOrc, relaxes the VM StrictMode policy and configures the
 * shared Http client's timeouts and progress dialog. attachBaseContext installs MultiDex first,
 * before onCreate runs.
 */
package donkey.little.com.littledonkey;

import android.app.Dialog;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.Http;

import donkey.little.com.littledonkey.dialog.MProgressDialog;
import donkey.little.com.littledonkey.orc.DemoOrc;
import donkey.little.com.littledonkey.wxapi.Constants;

@AppInit(log = false, scale = 1f, name = "donkey.little.com.littledonkey", width = 720)
public class BaseApplication extends AppApplication {

    /**
     * Set in onCreate, so getApplication returns null if called before that.
     */
    private static BaseApplication application;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        // The false argument turns off WeChat's signature check for this API instance.
        mWxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        mWxApi.registerApp(Constants.APP_ID);

        JPushInterface.init(this);
        // Both callbacks only log; a failed init does not stop startup.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                Log.e("BaseApplication", "onSuccess");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("BaseApplication", "onFailure");
            }
        });
        DemoOrc.init();

        /**
         * 重置 VmPolicy，允许通过 file:// Uri 共享文件
         */
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        /**
         * 设置写入超时时间为15秒
         * 设置连接超时时间为20秒
         */
        Http.getInstance().writeTimeout(15);
        Http.getInstance().connectTimeout(20);

        /**
         * 设置http网络连接后 开始、结束显示的Dialog
         */
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public void show(Dialog d) {
                // Touching outside the dialog does not close it, so it stays until dismiss is
                // called.
                d.setCanceledOnTouchOutside(false);
                d.show();
            }

            @Override
            public void dismiss(Dialog d) {
                d.dismiss();
            }

            @Override
            public Dialog create(Context context) throws Exception {
                return new MProgressDialog(context);
            }
        });
    }

    public static Context getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs in attachBaseContext so the extra dex files load before onCreate and any classes in
        // them are used.
        MultiDex.install(this);
    }
}
