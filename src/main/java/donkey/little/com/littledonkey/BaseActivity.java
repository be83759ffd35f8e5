/*
 * Base activity for screens that share one title bar and optional EventBus delivery. Subclasses
 * opt into the bus by overriding isRegisterEventBus; onCreate then registers and onDestroy
 * unregisters, and incoming Event objects are passed to receiveEvent or receiveStickyEvent for the
 * subclass to override. The public set/get methods change the title bar's left, centre and right
 * areas by looking up fixed view ids on every call. Call them only after the content view that
 * includes the title layout is set, because findViewById returns null otherwise.
 */
package donkey.little.com.littledonkey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppV4Activity;

import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration depends on isRegisterEventBus, which is false by default, so subclasses
        // that do not override it never join the bus.
        if (isRegisterEventBus()) EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the check in onCreate, so every activity that was registered is unregistered and
        // the bus stops delivering to a destroyed screen.
        if (isRegisterEventBus()) EventBusUtil.unregister(this);
    }

    /**
     * Begins a transaction that first removes the fragments the manager restored into the
     * container, so a recreated screen (after a rotation, say) shows only what it adds again.
     */
    protected FragmentTransaction beginTransactionWithoutRestored(int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // getId is the id of the container the fragment was added to, so fragments in other
            // containers are left in place.
            if (restored.getId() == containerId) {
                transaction.remove(restored);
            }
        }
        return transaction;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Null events are dropped here, so receiveEvent can rely on a non-null argument.
        if (event != null) receiveEvent(event);
    }

    /**
     * With sticky = true, the most recent sticky Event is also delivered when the activity
     * registers; normal posts of Event arrive here as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
        if (event != null) receiveStickyEvent(event);
    }

    /**
     * 处理接收event
     */
    protected void receiveEvent(Event event) {
        // 子类重写此方法
        Log.e("--BaseEventbus--", getClass().getName().substring(getClass().getName().lastIndexOf(".")) + " event.code    " + event.getCode());
    }

    /**
     * 处理接收sticky event
     */
    protected void receiveStickyEvent(Event event) {
        // 子类重写此方法
        Log.e("--BaseEventbus--", getClass().getName().substring(getClass().getName().lastIndexOf(".")) + " event.code    " + event.getCode());
    }

    /**
     * 可以重写 来控制是否 register EventBus
     */
    protected boolean isRegisterEventBus() {
        // Override to return true to get registration in onCreate and unregistration in onDestroy.
        return false;
    }

    /**
     * 设置左侧返回图标可见（有点击事件）
     */
    public void setBack() {
        findViewById(R.id.base_title_iv_back).setVisibility(View.VISIBLE);// 返回图标可见
        // The left container is shared with setLeftLocation, so whichever of the two is called
        // last owns the click.
        findViewById(R.id.base_title_ll_left).setOnClickListener(new View.OnClickListener() {// 设置返回事件
            @Override
            public void onClick(View v) {
                //强制隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when no view has focus, so it is checked before its
                // window token is used.
                if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the
                    // user.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The keyboard is hidden before finish so it does not stay on screen over the
                // previous activity.
                finish();
            }
        });
    }

    /**
     * 设置左侧布局
     *
     * @param tv      左侧文字内容
     * @param onClick 左侧文字点击事件
     */
    public void setLeftLocation(String tv, View.OnClickListener onClick) {
        findViewById(R.id.base_title_iv_left_location).setVisibility(View.VISIBLE);
        findViewById(R.id.base_title_tv_left).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.base_title_tv_left)).setText(tv);
        // Replaces any back listener set by setBack, since both use the same container.
        findViewById(R.id.base_title_ll_left).setOnClickListener(onClick);
    }

    /**
     * Only the icons and text are hidden; the left container stays visible and keeps its click
     * listener.
     */
    public void setLeftGone() {
        findViewById(R.id.base_title_iv_left_location).setVisibility(View.GONE);
        findViewById(R.id.base_title_tv_left).setVisibility(View.GONE);
        findViewById(R.id.base_title_iv_back).setVisibility(View.GONE);
    }

    /**
     * 设置中间标题名称
     */
    public void setTitle(String title) {
        // The text title and image title are shown one at a time; setTitleIv does the reverse.
        // This String overload is chosen over Activity's CharSequence version when a String is
        // passed.
        findViewById(R.id.base_title_tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.base_title_iv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.base_title_tv_title)).setText(title);
    }

    /**
     * 设置中间搜索框可见
     */
    public void setSearch() {
        findViewById(R.id.base_title_et_search).setVisibility(View.VISIBLE);
    }

    /**
     * 设置搜索栏参数
     *
     * @param str 显示内容
     */
    public void setSearchText(String str) {
        ((EditText) findViewById(R.id.base_title_et_search)).setText(str);
    }

    /**
     * 获取搜索栏输入信息
     */
    public String getSearchText() {
        // Leading and trailing spaces are dropped, so "  abc " gives "abc" and input of only
        // spaces gives an empty string.
        return ((EditText) findViewById(R.id.base_title_et_search)).getText().toString().trim();
    }

    /**
     * 设置中间的 ImageView 显示
     */
    public void setTitleIv() {
        // Hides the text title, undoing setTitle's visibility choice.
        findViewById(R.id.base_title_iv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.base_title_tv_title).setVisibility(View.GONE);
    }

    /**
     * 设置右侧定位图标和文字（有点击事件）
     */
    public void setRightLocation(String tv, View.OnClickListener onClick) {
        findViewById(R.id.base_title_iv_right_location).setVisibility(View.VISIBLE);
        findViewById(R.id.base_title_tv_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.base_title_tv_right)).setText(tv);
        // setRightLocation, setTvRight and setIvRight all set the listener on the same right
        // container, so the last call wins.
        findViewById(R.id.base_title_ll_right).setOnClickListener(onClick);
    }

    /**
     * 设置右侧 TextView 可见（有点击事件）
     */
    public void setTvRight(String tv, View.OnClickListener onClick) {
        // Unlike setRightLocation, the right location icon's visibility is left unchanged.
        findViewById(R.id.base_title_tv_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.base_title_tv_right)).setText(tv);
        findViewById(R.id.base_title_ll_right).setOnClickListener(onClick);
    }

    /**
     * 设置右侧 ImageView 可见（有点击事件）
     *
     * @param iv      右侧图标资源（只能设置资源）
     * @param onClick 点击事件
     */
    public void setIvRight(int iv, View.OnClickListener onClick) {
        // The image is given as a drawable resource id, not a bitmap or URL.
        findViewById(R.id.base_title_rl_right).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.base_title_iv_right)).setImageResource(iv);
        findViewById(R.id.base_title_ll_right).setOnClickListener(onClick);
    }

    /**
     * The count is shown as plain text, for example 3 becomes "3"; the value is not capped or
     * checked.
     */
    public void setRedVisible(int count) {
        findViewById(R.id.base_title_red_tv).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.base_title_red_tv)).setText("" + count);
    }

    public void setRedGone() {
        findViewById(R.id.base_title_red_tv).setVisibility(View.GONE);
    }

    /**
     * 右侧布局都隐藏
     */
    public void setRightGone() {
        // Hides the right items but keeps the click listener on the right container.
        findViewById(R.id.base_title_iv_right_location).setVisibility(View.GONE);
        findViewById(R.id.base_title_tv_right).setVisibility(View.GONE);
        findViewById(R.id.base_title_rl_right).setVisibility(View.GONE);
    }

    /**
     * 显示头布局
     */
    public void setBaseTitleVisible() {
        // Shows or hides the whole title bar at once, whatever its inner items are set to.
        findViewById(R.id.base_title_fl).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏头布局
     */
    public void setBaseTitleGone() {
        findViewById(R.id.base_title_fl).setVisibility(View.GONE);
    }
}
