/*
 * Shows one order for review, lets the user attach one photo and submits the written review.
 * onCreate reads an OrderBean from the intent extra "orderbean" and fills the image, order number
 * and name from the first item of the list that matches the order type. The picked photo's path
 * arrives in onActivityResult and is kept in ivPath_Main. evaluate() then fills the shared
 * EvaluateCreatPost with the member, content, order number, item id and optional photo, and sends
 * it.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.conn.EvaluateCreatPost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.PictureUtil2;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the album pick to its branch in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 658;
    /**
     * Stays null until a photo is picked. While it is empty, evaluate() sends the review without
     * pic_url.
     */
    private String ivPath_Main;//主图文件

    @BoundView(value = R.id.appraise_iv_good)
    ImageView appraise_iv_good;
    @BoundView(value = R.id.appraise_tv_name)
    TextView appraise_tv_name;
    @BoundView(value = R.id.appraise_tv_numb)
    TextView appraise_tv_numb;
    @BoundView(value = R.id.appraise_et)
    EditText appraise_et;
    @BoundView(isClick = true, value = R.id.appraise_iv_pic)
    ImageView appraise_iv_pic;

    @BoundView(isClick = true, value = R.id.appraise_ll_pic)
    LinearLayout appraise_ll_pic;
    @BoundView(isClick = true, value = R.id.appraise_btn)
    Button appraise_btn;
    private Intent intent;
    private OrderBean bean;
    /**
     * Built once per screen, and evaluate() overwrites its fields on each submit, so a retry after
     * failure sends the current values. On success it shows the returned text, reports RESULT_OK
     * to the caller and closes.
     */
    private EvaluateCreatPost evaluateCreatPost = new EvaluateCreatPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String status, int flag, String rData) throws Exception {
            super.onSuccess(status, flag, rData);
            UtilToast.show(rData);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String status, int flag) throws Exception {
            super.onFail(status, flag);
            UtilToast.show(status);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        setBack();
        setTitle("评价");
        intent = getIntent();
        if (intent != null) {
            // If the extra is absent, bean stays null and the views keep their layout defaults.
            bean = (OrderBean) intent.getSerializableExtra("orderbean");
        }
        if (bean != null) {
            // Order type 1 is goods, 2 is service, and 3 is gift, matching the list each case
            // reads. Each case loads item 0 only when that list is present and not empty.
            switch (bean.getOrder_type()) {
                case 1:
                    if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
                        GlideBindAdapter.loadRectResImage(appraise_iv_good, R.mipmap.default_square, bean.getGoods_list().get(0).getThumb_img());
                    }
                    break;
                case 2:
                    if (bean.getService_list() != null && bean.getService_list().size() > 0) {
                        GlideBindAdapter.loadRectResImage(appraise_iv_good, R.mipmap.default_square, bean.getService_list().get(0).getPic_url());
                    }
                    break;
                case 3:
                    if (bean.getGift_list() != null && bean.getGift_list().size() > 0) {
                        GlideBindAdapter.loadRectResImage(appraise_iv_good, R.mipmap.default_square, bean.getGift_list().get(0).getSingle_pic());
                    }
                    break;
            }
            // Goods orders display shop_order_number, and every other type displays order_number.
            if (bean.getOrder_type()==1){
                appraise_tv_numb.setText("订单编号：" + bean.getShop_order_number());
            }else {
                appraise_tv_numb.setText("订单编号：" + bean.getOrder_number());
            }


            //商品或者服务名称
            if (bean.getOrder_type() == 1) {
                if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
                    appraise_tv_name.setText(bean.getGoods_list().get(0).getTitle());
                } else {
                    appraise_tv_name.setText(bean.getShop_title());
                }
            } else if (bean.getOrder_type() == 3) {
                if (bean.getGift_list() != null && bean.getGift_list().size() > 0) {
                    // evaluate() sets single_id again before sending, so this early value is
                    // replaced.
                    evaluateCreatPost.single_id = bean.getGift_list().get(0).getId();
                    appraise_tv_name.setText(bean.getGift_list().get(0).getGift_title());
                } else {
                    appraise_tv_name.setText(bean.getShop_title());
                }
            } else {
                if (bean.getService_list() != null && bean.getService_list().size() > 0) {
                    appraise_tv_name.setText(bean.getService_list().get(0).getSingle_parent_title());
                } else {
                    appraise_tv_name.setText(bean.getShop_title());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appraise_iv_pic://选择图片
            case R.id.appraise_ll_pic:
                // Opens the album picker for a single image, passing the primary colour for both
                // colour arguments.
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;

            case R.id.appraise_btn:
                evaluate();

                break;
        }
    }

    //评价
    private void evaluate() {
        if (TextUtils.isEmpty(appraise_et.getText().toString().trim())) {
            UtilToast.show("评论不能为空");
            return;
        }
        evaluateCreatPost.member_id = SharedPreferencesHelper.getUserId(this);
        evaluateCreatPost.content = appraise_et.getText().toString().trim();


        // The request always carries order_number, even for goods orders whose screen shows
        // shop_order_number.
        evaluateCreatPost.order_number = bean.getOrder_number();


        // The item id is the first goods item's goods id for goods orders and the first gift's id
        // for gift orders. Service orders, and goods or gift orders with an empty list, use the
        // order's single_id.
        if (bean.getOrder_type() == 1) {
            if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
                evaluateCreatPost.single_id = bean.getGoods_list().get(0).getGoods_id();
            } else {
                evaluateCreatPost.single_id = bean.getSingle_id();
            }
        } else if (bean.getOrder_type() == 3) {
            if (bean.getGift_list() != null && bean.getGift_list().size() > 0) {
                evaluateCreatPost.single_id = bean.getGift_list().get(0).getId();
            } else {
                evaluateCreatPost.single_id = bean.getSingle_id();
            }
        } else {
            evaluateCreatPost.single_id = bean.getSingle_id();
        }


        // A photo is optional. If conversion throws IOException, a message is shown and the
        // review is not sent.
        if (!TextUtils.isEmpty(ivPath_Main)) {
            try {
                // The picked file is passed through PictureUtil2.bitmapToPath, and the file at the
                // returned path is what gets uploaded.
                evaluateCreatPost.pic_url = new File(PictureUtil2.bitmapToPath(ivPath_Main));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
        }

        evaluateCreatPost.execute();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled, so backing out of the album keeps any earlier photo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //产品主图
                case ACTIVITY_REQUEST_SELECT_PHOTO:
                    ArrayList<String> mResultList = Album.parseResult(data);
                    // Only the first returned path is used, matching the single-image request.
                    ivPath_Main = mResultList.get(0);
                    GlideBindAdapter.loadLocationRectResImage(appraise_iv_pic, R.mipmap.default_long, ivPath_Main);
                    // The picked image replaces the add-photo row. The image is clickable, so
                    // tapping it picks again and replaces the photo.
                    appraise_iv_pic.setVisibility(View.VISIBLE);
                    appraise_ll_pic.setVisibility(View.GONE);
                    break;

            }
        }
    }
}
