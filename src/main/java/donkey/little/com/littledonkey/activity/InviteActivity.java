/*
 * Shows an invitation web page in a WebView and lets the user share it through WeChat. onCreate
 * reads the page URL and an optional title from the launching intent, sets up the WebView, and
 * wires a WXShare whose listener turns share results into toasts and log lines. The right-hand
 * title icon opens a bottom popup. Its two buttons check that the WeChat app is installed and then
 * call wxShare.share with 0 or 1. WXShare is registered in onStart and unregistered in onDestroy.
 */
package donkey.little.com.littledonkey.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.utils.share.OnResponseListener;
import donkey.little.com.littledonkey.utils.share.WXShare;
import donkey.little.com.littledonkey.utils.share.WechatShareManager;

public class InviteActivity extends BaseActivity implements OnClickListener{
    /**
     * Set from the "title" intent extra. When it is non-empty it replaces the default title and
     * hides the share icon.
     */
    private String title = "";
    @BoundView(R.id.invite_web)
    WebView invite_web;
    private String url;
    /**
     * shwoShare rebuilds this on every share click. The cancel button dismisses whichever instance
     * is current.
     */
    private PopupWindow mPopupWindow;
    private View popupView;
    private TranslateAnimation animation;
    
    /**
     * Created in onCreate with the application context. Its listener only shows toasts and logs,
     * and never touches the WebView.
     */
    private WXShare wxShare;
    private WechatShareManager mShareManager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setBack();
		setTitle("邀请有礼");
		// Registers this activity as the icon's listener, so taps arrive in onClick as
		// base_title_ll_right.
		setIvRight(R.mipmap.invite_share,this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// When a title is supplied, it is swapped in and the share icon is removed, so shwoShare
		// cannot be reached from this screen.
		if(!TextUtils.isEmpty(title)){
			setTitle(title);
			setRightGone();
		}
		mShareManager = WechatShareManager.getInstance(this);
		wxShare= new WXShare(BaseApplication.getApplication());
		wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
            	UtilToast.show("分享成功");
                Log.e("------", "成功");
            }

            @Override
            public void onCancel() {
            	UtilToast.show("已取消分享");
                Log.e("------", "onCancel");
            }

            @Override
            public void onFail(String msg) {
            	UtilToast.show("分享失败");
                Log.e("------", "onFail");
            }
        });
		WebSettings webSettings = invite_web.getSettings();
		// Returning here also skips loading the URL, which leaves the WebView empty.
		if (webSettings == null)
			return;
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 开启数据库存储
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启Application H5 Caches 功能
		webSettings.setAppCacheEnabled(true);
		//设置缓存大小
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// 把缓存路径设置到应用程序自己的目录下
		webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setUserAgentString("");
		webSettings.setAllowFileAccess(true);
		// Without a "url" extra, nothing is loaded.
		if (!TextUtils.isEmpty(url))
			invite_web.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with wxShare.unregister in onDestroy.
		wxShare.register();
	}

	@Override
	protected void onDestroy() {
		wxShare.unregister();
		super.onDestroy();
	}
	
	/**
	 * Looks up the package info of this app's own package and returns the package name, or null if
	 * the lookup throws. Its only use is the log line in onClick.
	 */
	private String getAppInfo() {  
        try {  
            String pkName = this.getPackageName();  
            String versionName = this.getPackageManager().getPackageInfo(  
                    pkName, 0).versionName;  
            int versionCode = this.getPackageManager()  
                    .getPackageInfo(pkName, 0).versionCode;  
            return pkName;  
        } catch (Exception e) {  
        }  
        return null;  
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.base_title_ll_right:
			shwoShare();
			Log.e("InviteAct", "packageinfo:"+getAppInfo());
			break;
		}
	}
	private void shwoShare(){
		// Each click makes a fresh view and popup; nothing from an earlier popup is reused.
		popupView = View.inflate(this, R.layout.popup_share, null);
		ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)popupView);
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView cancel = popupView.findViewById(R.id.share_cancel);
		ImageView weixin = popupView.findViewById(R.id.share_iv_weixin);
		ImageView pengyouquan = popupView.findViewById(R.id.share_iv_pengyouquan);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mPopupWindow.isShowing())
					mPopupWindow.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both share buttons run the same install check. Without WeChat, the popup stays
				// open and only a toast appears.
				if (!BaseApplication.mWxApi.isWXAppInstalled()) {
					UtilToast.show("您还未安装微信客户端");
					return;
				}
				// 0：分享给微信好友
				wxShare.share(0);
			}
		});
		pengyouquan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseApplication.mWxApi.isWXAppInstalled()) {
					UtilToast.show("您还未安装微信客户端");
					return;
				}
				// 1：分享到朋友圈
				wxShare.share(1);
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup takes focus while outside touches are turned off, so tapping around it does
		// not close it; the cancel button does.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		// 设置Animation动画
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(200);
		// invite_web serves as the anchor view. The popup matches the parent in both directions,
		// and gravity BOTTOM with zero offsets pins it to the bottom.
		mPopupWindow.showAtLocation(invite_web, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupView.startAnimation(animation);
	}
}
