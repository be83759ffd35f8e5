/*
 * Shows one image whose address comes in as the "pic" extra, loaded with Glide, center-cropped to
 * fill the view, with a square placeholder shown while it loads.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;

public class ManagerNameActivity extends BaseActivity {
    @BoundView(R.id.manager_name_iv)
    ImageView manager_name_iv;

    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_name);
        setTitle("经理姓名");
        setBack();
        pic = getIntent().getStringExtra("pic");
        Glide.with(manager_name_iv.getContext())
                .load(pic).asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.default_square)
                .into(manager_name_iv);

    }
}
