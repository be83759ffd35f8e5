/*
 * Shows a service record and lets the user confirm it. The "type" extra, which defaults to 4,
 * picks the variant. Type 4 is the gift-package service: it shows the car number row and the note
 * and loads a GiftViewBean. Any other value loads a WashCarBean. The matching setView overload
 * draws each reply, and its is_agree flag decides whether the confirm button shows. Confirming
 * sends the matching agree request, and on success the screen shows the server message and closes.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.GiftMakeSureAdapter;
import donkey.little.com.littledonkey.beans.GiftViewBean;
import donkey.little.com.littledonkey.beans.WashCarBean;
import donkey.little.com.littledonkey.conn.GiftAgreePost;
import donkey.little.com.littledonkey.conn.GiftViewPost;
import donkey.little.com.littledonkey.conn.WashCarAgreePost;
import donkey.little.com.littledonkey.conn.WashCarViewPost;

public class GiftMakeSureActivity extends BaseActivity implements View.OnClickListener {

	@BoundView(R.id.gift_make_sure_tv_numb)
	TextView gift_make_sure_tv_numb;
	@BoundView(R.id.gift_make_sure_tv_type)
	TextView gift_make_sure_tv_type;
	@BoundView(R.id.gift_make_sure_tv_shop)
	TextView gift_make_sure_tv_shop;
	@BoundView(R.id.gift_make_sure_tv_time)
	TextView gift_make_sure_tv_time;
	@BoundView(R.id.gift_make_sure_line_car_numb)
	TextView gift_make_sure_line_car_numb;
	@BoundView(R.id.gift_make_sure_ll_car_numb)
	LinearLayout gift_make_sure_ll_car_numb;
	@BoundView(R.id.gift_make_sure_tv_car_numb)
	TextView gift_make_sure_tv_car_numb;
	@BoundView(R.id.gift_make_sure_rv)
	RecyclerView gift_make_sure_rv;
	@BoundView(R.id.gift_make_sure_tv_note)
	TextView gift_make_sure_tv_note;
	@BoundView(value = R.id.gift_make_sure_btn, isClick = true)
	Button gift_make_sure_btn;
	private GiftMakeSureAdapter giftMakeSureAdapter;

	private Intent intent;
	/**
	 * id is the record id from the intent; 4 is both the default type and the gift-package case.
	 */
	private String id = "";
	private int type = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_make_sure);
		setBack();

		intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			type = intent.getIntExtra("type", 4);
		}

		if (type == 4) {
			setTitle("礼包服务");
			gift_make_sure_btn.setText("信息无误后点击确认");
			gift_make_sure_ll_car_numb.setVisibility(View.VISIBLE);
			gift_make_sure_line_car_numb.setVisibility(View.VISIBLE);
			gift_make_sure_tv_note.setVisibility(View.VISIBLE);
			// onCreate sends only the request that matches type, so only one of bean and
			// bean_WashCar is ever filled.
			giftViewPost.shop_assignor_records_id = id;
			giftViewPost.execute();
		} else {
			setTitle("洗车服务");
			washCarViewPost.shop_assignor_records_id = id;
			washCarViewPost.execute();
		}
		gift_make_sure_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		gift_make_sure_rv.setHasFixedSize(true);
		gift_make_sure_rv.setNestedScrollingEnabled(false);
		giftMakeSureAdapter = new GiftMakeSureAdapter(this);
		gift_make_sure_rv.setAdapter(giftMakeSureAdapter);
	}

	GiftViewBean bean;
	private GiftViewPost giftViewPost = new GiftViewPost(new AsyCallBack<GiftViewBean>() {
		@Override
		public void onSuccess(String toast, int type, GiftViewBean bean) throws Exception {
			super.onSuccess(toast, type, bean);
			GiftMakeSureActivity.this.bean = bean;
			setView(bean);

		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			UtilToast.show(toast);
		}
	});
	WashCarBean bean_WashCar;
	private WashCarViewPost washCarViewPost = new WashCarViewPost(new AsyCallBack<WashCarBean>() {
		@Override
		public void onSuccess(String toast, int type, WashCarBean bean) throws Exception {
			super.onSuccess(toast, type, bean);
			bean_WashCar = bean;
			setView(bean_WashCar);
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			UtilToast.show(toast);
		}
	});

	/**
	 * Gift variant: the order number, content, shop, time, car number and item list all come from
	 * the reply.
	 */
	private void setView(GiftViewBean bean) {
		if (bean == null) {
			return;
		}
		gift_make_sure_tv_numb.setText(bean.getOrder_number());
		gift_make_sure_tv_type.setText(bean.getAssignor_content());
		gift_make_sure_tv_shop.setText(bean.getShop_title());
		gift_make_sure_tv_time.setText(bean.getCreate_time());
		gift_make_sure_tv_car_numb.setText(bean.getCar_number());
		giftMakeSureAdapter.setList(bean.getList());

		// The confirm button shows only when is_agree is 1; any other value hides it.
		if (bean.getIs_agree() == 1){
			gift_make_sure_btn.setVisibility(View.VISIBLE);
		}else {
			gift_make_sure_btn.setVisibility(View.GONE);
		}
	}

	private void setView(WashCarBean bean) {
		if (bean == null) {
			return;
		}
		// Wash-car replies carry no order number, so a fixed "none" text is shown; the car number
		// and item list are left unchanged.
		gift_make_sure_tv_numb.setText("无");
		gift_make_sure_tv_type.setText(bean.getSingle_title());
		gift_make_sure_tv_shop.setText(bean.getShop_title());
		gift_make_sure_tv_time.setText(bean.getCreate_time());

		if (bean.getIs_agree() == 1){
			gift_make_sure_btn.setVisibility(View.VISIBLE);
		}else {
			gift_make_sure_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Both agree handlers toast the server message on either outcome and finish the activity only
	 * on success.
	 */
	private GiftAgreePost giftAgreePost = new GiftAgreePost(new AsyCallBack<String>() {

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			UtilToast.show(toast);
		}

		@Override
		public void onSuccess(String toast, int type, String s) throws Exception {
			super.onSuccess(toast, type, s);
			UtilToast.show(toast);
			finish();
		}
	});
	private WashCarAgreePost washCarAgreePost = new WashCarAgreePost(new AsyCallBack<String>() {

		@Override
		public void onSuccess(String toast, int type, String s) throws Exception {
			super.onSuccess(toast, type, s);
			UtilToast.show(toast);
			finish();
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			UtilToast.show(toast);
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gift_make_sure_btn:
				// The gift case sends the intent id, while the wash-car case sends the id from the
				// loaded reply, so a tap before that reply arrives sends nothing.
				if (type == 4) {
					giftAgreePost.shop_assignor_records_id = id;
					giftAgreePost.execute();
				} else if (bean_WashCar != null) {
					washCarAgreePost.shop_assignor_records_id = bean_WashCar.getId();
					washCarAgreePost.execute();
				}
				break;
		}
	}
}
