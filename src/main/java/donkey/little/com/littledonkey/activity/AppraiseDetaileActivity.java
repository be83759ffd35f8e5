/*
 * Shows one evaluation that arrives in the launching intent under "bean". onCreate reads it and
 * then calls init, which fills the avatar, a square picture, the name, the time and the content
 * from it. If the intent or the extra is absent, init does nothing and the views keep their layout
 * defaults.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

public class AppraiseDetaileActivity extends BaseActivity {
    @BoundView(R.id.appraise_detail_iv_pic)
    ImageView appraise_detail_iv_pic;

    @BoundView(R.id.appraise_detail_iv_head)
    ImageView appraise_detail_iv_head;

    @BoundView(R.id.appraise_detail_tv_name)
    TextView appraise_detail_tv_name;

    @BoundView(R.id.appraise_detail_tv_time)
    TextView appraise_detail_tv_time;

    @BoundView(R.id.appraise_detail_tv_content)
    TextView appraise_detail_tv_content;


    private Intent intent;
    private EvaluateBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_detail);
        setBack();
        setTitle("评价详情");
        intent = getIntent();
        if (intent != null) {
            // The extra must be an EvaluateBean or this cast throws; a missing extra leaves bean
            // null, which init checks for.
            bean = (EvaluateBean) intent.getSerializableExtra("bean");
        }
        init();
    }

    private void init() {
        if (bean != null) {
            // The display width in pixels is used for both sides, so the picture is square and
            // spans the screen. For example, a 1080-pixel-wide display gives a 1080×1080 picture.
            // These params are LinearLayout params, matching a LinearLayout parent.
            int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width);
            appraise_detail_iv_pic.setLayoutParams(ll);
            // Each image load gets R.mipmap.default_square as its placeholder resource along with
            // the bean's URL.
            GlideBindAdapter.loadCircleImage(appraise_detail_iv_head, R.mipmap.default_square, bean.getHead_pic());
            GlideBindAdapter.loadRectResImage(appraise_detail_iv_pic, R.mipmap.default_square, bean.getPic_url());
            appraise_detail_tv_name.setText(bean.getUsername());
            appraise_detail_tv_time.setText(bean.getCreate_time());
            appraise_detail_tv_content.setText(bean.getContent());
        }
    }

}
