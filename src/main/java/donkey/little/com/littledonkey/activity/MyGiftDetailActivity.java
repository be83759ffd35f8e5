/*
 * Shows one gift package that MyGiftActivity passes in as a serialized bean under the "order"
 * extra. It fills in the cover image, the expiry time, the usage period in days and the title, and
 * lists the package's entries in a vertical RecyclerView. If the extra is missing, init returns
 * and the layout keeps its default contents.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.MyGiftDetailSingleAdpter;
import donkey.little.com.littledonkey.beans.MyGiftBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

public class MyGiftDetailActivity extends BaseActivity {
    @BoundView(R.id.item_my_gift_detail_rv)
    RecyclerView item_my_gift_detail_rv;
    @BoundView(R.id.item_my_gift_detail_iv)
    ImageView item_my_gift_detail_iv;
    @BoundView(R.id.item_my_gift_detail_tv_time)
    TextView item_my_gift_detail_tv_time;
    @BoundView(R.id.item_my_gift_detail_tv_day)
    TextView item_my_gift_detail_tv_day;
    @BoundView(R.id.item_my_gift_detail_tv_name)
    TextView item_my_gift_detail_tv_name;

    private MyGiftDetailSingleAdpter adpter;
    private Intent intent;
    private MyGiftBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_detail);
        setBack();
        setTitle("礼包详情");
        intent = getIntent();
        if (intent != null) {
            // The cast assumes the extra was put as a MyGiftBean, as MyGiftActivity does.
            bean = (MyGiftBean) intent.getSerializableExtra("order");
        }
        init();
    }

    /**
     * Needs bean to have been read from the intent first, and returns without binding anything
     * when it is null.
     */
    private void init() {
        if (bean == null) {
            return;
        }
        item_my_gift_detail_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        item_my_gift_detail_rv.setNestedScrollingEnabled(false);
        item_my_gift_detail_rv.setHasFixedSize(true);
        // Not focusable, so the RecyclerView does not take focus when the screen opens.
        item_my_gift_detail_rv.setFocusable(false);
        // The cover image is loaded from single_pic, with a placeholder shown until it loads.
        GlideBindAdapter.loadRectResImage(item_my_gift_detail_iv, R.mipmap.default_long, bean.getSingle_pic());
        item_my_gift_detail_tv_time.setText("到期时间 ："+bean.getGift_end_time());
        item_my_gift_detail_tv_day.setText("使用期限 ："+bean.getDay()+"天");
        item_my_gift_detail_tv_name.setText(bean.getGift_title());
        // The adapter is built from the bean's own list, so the entries come from the passed
        // object and not from a new request.
        adpter = new MyGiftDetailSingleAdpter(this, bean.getList());
        item_my_gift_detail_rv.setAdapter(adpter);
    }
}
