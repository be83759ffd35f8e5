/*
 * Shows one gift package: it reads id and t_type from the launching intent, requests the package
 * details along with one page of evaluations, and fills the banner, prices, counts and evaluation
 * list from the reply. The "more" button, the request and its callbacks share current_page,
 * last_page and REQUEST_CODE, so a load-more reply appends evaluations while any other reply
 * replaces them. Two GoodsImgDetailFragment tabs in one container show web content whose URL
 * depends on t_type. The first tab is added at start and the second only on its first selection.
 * Other buttons open a chat screen, the dialer, the order confirmation or the login screen.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.UserAppraiseAdapter;
import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.GiftBean;
import donkey.little.com.littledonkey.conn.GiftDetailPost;
import donkey.little.com.littledonkey.fragment.GoodsImgDetailFragment;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.LocalImageHolderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {

	@BoundView(R.id.gift_detail_vb)
	ConvenientBanner gift_detail_vb;
	@BoundView(R.id.gift_detail_iv)
	ImageView gift_detail_iv;

	@BoundView(R.id.gift_detail_tv_name)
	TextView gift_detail_tv_name;
	@BoundView(R.id.gift_detail_tv_price)
	TextView gift_detail_tv_price;
	@BoundView(R.id.gift_detail_tv_old_price)
	TextView gift_detail_tv_old_price;
	@BoundView(R.id.gift_detail_tv_time)
	TextView gift_detail_tv_time;
	@BoundView(R.id.gift_detail_tv_sale_count)
	TextView gift_detail_tv_sale_count;

	@BoundView(value = R.id.gift_detail_tv_user_appraise_count, isClick = true)
	TextView gift_detail_tv_user_appraise_count;
	@BoundView(R.id.gift_detail_rv_appraise)
	RecyclerView gift_detail_rv_appraise;
	@BoundView(value = R.id.gift_detail_btn_more, isClick = true)
	TextView gift_detail_btn_more;

	@BoundView(isClick = true, value = R.id.gift_detail_tv_img_detail)
	TextView gift_detail_tv_img_detail;
	@BoundView(R.id.gift_detail_tv_img_detail_line)
	TextView gift_detail_tv_img_detail_line;
	@BoundView(isClick = true, value = R.id.gift_detail_tv_buy_detail)
	TextView gift_detail_tv_buy_detail;
	@BoundView(isClick = true, value = R.id.gift_detail_tv_buy_detail_line)
	TextView gift_detail_tv_buy_detail_line;
	@BoundView(isClick = true, value = R.id.gift_detail_iv_kefu)
	ImageView gift_detail_iv_kefu;
	@BoundView(isClick = true, value = R.id.gift_detail_iv_phone)
	ImageView gift_detail_iv_phone;
	@BoundView(R.id.gift_detail_nsl)
	NestedScrollView gift_detail_nsl;
	@BoundView(value = R.id.gift_detail_tv_buy, isClick = true)
	TextView gift_detail_tv_buy;


	/**
	 * index is the tab just tapped and prePos the tab currently shown; both start at 0, which
	 * matches the content tab added in init.
	 */
	public int index;
	public int prePos;

	private Intent intent;
	private int t_type;
	private int id;
	private Fragment[] fragments;

	List<BannerEntity> goods_detail_banners = new ArrayList<BannerEntity>();
	UserAppraiseAdapter appraiseAdapter;
	private GiftBean bean;
	/**
	 * current_page is the evaluation page to ask for next and starts at 1; last_page stays 0 until
	 * a reply with evaluations sets it.
	 */
	private int current_page = 1;
	private int last_page = 0;
	private final int REFRESH = 456;
	private final int LOAD_MORE = 457;
	/**
	 * setView reads this to decide whether a reply's evaluations are appended (LOAD_MORE) or
	 * replace the list; it starts as REFRESH and the "more" button sets it to LOAD_MORE.
	 */
	private int REQUEST_CODE = REFRESH;

	/**
	 * t_type 2 uses url_wash and any other value uses url; the id and a "/field/..." suffix are
	 * appended, so id 12 with t_type 2 gives url_wash + "12/field/content".
	 */
	private static final String url = "http://shop.example/index.php/index/gift/view/id/";
	private static final String url_wash = "http://shop.example/index.php/index/gift/member_card_view/id/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		setBack();
		setTitle("礼包详情");

		intent = getIntent();
		if (intent != null) {
			// Missing extras leave -1, and that value is sent unchanged in the request and in the
			// content URLs.
			id = intent.getIntExtra("id", -1);
			t_type = intent.getIntExtra("t_type", -1);
		}
		init();
	}

	private void init() {
		gift_detail_rv_appraise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// This second manager replaces the first; its vertical scrolling is turned off so the
		// outer NestedScrollView does the scrolling.
		gift_detail_rv_appraise.setLayoutManager(new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		gift_detail_rv_appraise.setNestedScrollingEnabled(false);//使滑动流畅
		gift_detail_rv_appraise.setHasFixedSize(true);
		gift_detail_rv_appraise.setFocusable(false);

		getGiftDetail();

		// Both tabs use the same fragment class and differ only in their URL argument; buy_detail
		// gets its arguments later, in onClick.
		GoodsImgDetailFragment img_detail = new GoodsImgDetailFragment();
		GoodsImgDetailFragment buy_detail = new GoodsImgDetailFragment();

		fragments = new Fragment[]{img_detail, buy_detail};

		Bundle bundle = new Bundle();
		if (t_type == 2) {
			bundle.putString("url", url_wash + id + "/field/content");
		} else {
			bundle.putString("url", url + id + "/field/content");//礼包
		}
		img_detail.setArguments(bundle);

		// Only the content tab is added here, which keeps prePos 0 and the fragments array in line
		// with what is on screen.
		beginTransactionWithoutRestored(R.id.gift_detail_container_fl)
				.add(R.id.gift_detail_container_fl, img_detail)

				.show(img_detail)

				.commit();
	}


	private GiftDetailPost giftDetailPost = new GiftDetailPost(new AsyCallBack<GiftBean>() {
		@Override
		public void onSuccess(String toast, int type, final GiftBean bean) throws Exception {
			super.onSuccess(toast, type, bean);
			// The reply carries no t_type; the order screen sends the one this page was opened with.
			bean.setT_type(t_type);
			GiftDetailActivity.this.bean = bean;
			setView();


		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			UtilToast.show(toast);
			// Asks for the same page again on the next "more".
			if (REQUEST_CODE == LOAD_MORE) {
				current_page--;
			}
		}
	});

	/**
	 * Copies the user id, gift id, page and t_type into the one shared request object before each
	 * execute, so the page sent is whatever current_page holds at that moment.
	 */
	private void getGiftDetail() {
		giftDetailPost.member_id = SharedPreferencesHelper.getUserId(this);
		giftDetailPost.id = id;
		giftDetailPost.page = current_page;
		giftDetailPost.t_type = t_type;
		giftDetailPost.execute();

	}


	/**
	 * Rebuilds the page from the current bean after every successful reply, load-more ones
	 * included, so the banner and texts are set again each time.
	 */
	private void setView() {

		if (bean == null) {
			return;
		}
		setTitle(bean.getTitle());


		// The banner list is rebuilt from multi_pic on each call; a null picture list leaves it
		// empty.
		goods_detail_banners.clear();
		if (bean.getMulti_pic() != null) {
			for (int i = 0; i < bean.getMulti_pic().size(); i++) {
				BannerEntity entity = new BannerEntity();
				entity.imgurl = bean.getMulti_pic().get(i);
				goods_detail_banners.add(entity);
			}
		}
		// Pages turn every 3000 ms and loop.
		gift_detail_vb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
			@Override
			public LocalImageHolderView createHolder() {
				return new LocalImageHolderView();
			}
		}, goods_detail_banners)
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.startTurning(3000)
				.setCanLoop(true);

		GlideBindAdapter.loadRectResImage(gift_detail_iv, R.mipmap.banner_default, bean.getSingle_pic());

		gift_detail_tv_name.setText(bean.getTitle());
		gift_detail_tv_price.setText("" + bean.getSale_price());
		gift_detail_tv_old_price.setText("￥"+bean.getOrigin_price());

		gift_detail_tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		gift_detail_tv_time.setText("促销时间 ："+bean.getStart_time() + "~" + bean.getEnd_time());

		gift_detail_tv_sale_count.setText("销量 ："+bean.getSale_number()+"剩余数量 ："+bean.getSycs());

		// When this reply has no evaluations, the count label stops being clickable and "more" is
		// hidden.
		if (bean.getList() == null || bean.getList().size() <= 0) {
			gift_detail_tv_user_appraise_count.setText("暂无评价");
			gift_detail_tv_user_appraise_count.setClickable(false);
			gift_detail_btn_more.setVisibility(View.GONE);
		} else {
			gift_detail_tv_user_appraise_count.setClickable(true);
			gift_detail_tv_user_appraise_count.setText(bean.getEvaluate_count() + "条评价");

			// A load-more reply is appended to the list the current adapter already holds. Any
			// other reply makes the bean's list both list_evaluate and the data of a new adapter.
			if (REQUEST_CODE == LOAD_MORE) {
				list_evaluate.addAll(bean.getList());
				appraiseAdapter.notifyDataSetChanged();
			} else {
				list_evaluate.clear();
				list_evaluate = bean.getList();
				appraiseAdapter = new UserAppraiseAdapter(this, bean.getList());
				gift_detail_rv_appraise.setAdapter(appraiseAdapter);
			}
			// The click handler reads list_evaluate, so after appends a position maps into the
			// combined list.
			appraiseAdapter.setOnItemClickListener(new UserAppraiseAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					startActivity(new Intent(GiftDetailActivity.this, AppraiseDetaileActivity.class).putExtra("bean", (Serializable) list_evaluate.get(position)));
				}
			});
			gift_detail_btn_more.setVisibility(View.VISIBLE);
			// The last page number is taken from the first evaluation item. For example,
			// current_page 3 with last_page 3 hides "more", while page 2 of 3 keeps it visible.
			last_page = bean.getList().get(0).getLast_page();
			if (current_page == last_page) {
				gift_detail_btn_more.setVisibility(View.GONE);
			}

		}
	}


	private List<EvaluateBean> list_evaluate = new ArrayList<>();

	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		switch (v.getId()) {
			case R.id.gift_detail_btn_more:
				// With current_page 2 and last_page 3, a tap asks for page 3; if that request
				// fails, the callback moves current_page back to 2. At page 3 of 3 the tap only
				// shows a toast.
				if (current_page < last_page) {
					current_page++;
					REQUEST_CODE = LOAD_MORE;
					getGiftDetail();
				} else {
					UtilToast.show("已经到底了");
				}
				break;
			case R.id.gift_detail_iv_kefu://聊天
				startActivity(new MQIntentBuilder(this).build());
				break;
			case R.id.gift_detail_iv_phone://电话
				if (bean == null) {
					break;
				}
				// phone1 is used first and phone2 is the fallback; when both are empty a toast is
				// shown and no dial screen opens.
				String phone = "";
				if (!TextUtils.isEmpty(bean.getPhone1())) {
					phone = bean.getPhone1();
				} else if (!TextUtils.isEmpty(bean.getPhone2())) {
					phone = bean.getPhone2();
				} else {
					UtilToast.show("商家还没有设置客服电话");
				}

				if (!TextUtils.isEmpty(phone)) {
					Intent intent1 = new Intent(Intent.ACTION_DIAL);
					intent1.setData(Uri.parse("tel:" + phone));
					startActivity(intent1);
				}
				break;

			case R.id.gift_detail_tv_buy://购买礼包
				// A user who is not logged in goes to login. A logged-in user does nothing until
				// data has loaded, and a remaining count of exactly "0" blocks the order screen;
				// otherwise the whole bean is passed on.
				if (SharedPreferencesHelper.getIsLogin(this)) {
					if (bean == null) {
						break;
					}
					if (bean.getSycs().equals("0")) {
						UtilToast.show("该礼包剩余数量不足");
						return;
					}
					startActivity(new Intent(this, GiftOrderConfirmActivity.class).putExtra("gift_bean", bean));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.gift_detail_tv_img_detail:
				index = 0;
				// Tapping the tab already shown does nothing. Otherwise the label colours and
				// underlines swap, the previous fragment is hidden and this one is shown.
				if (prePos != index) {
					gift_detail_tv_img_detail.setTextColor(getResources().getColor(R.color.color_353535));
					gift_detail_tv_img_detail_line.setVisibility(View.VISIBLE);

					gift_detail_tv_buy_detail.setTextColor(getResources().getColor(R.color.color_808080));
					gift_detail_tv_buy_detail_line.setVisibility(View.GONE);

					transaction.hide(fragments[prePos]);
					// Arguments are set only before a fragment is first added; for the content tab
					// that already happened in init.
					if (!fragments[index].isAdded()) {
						Bundle bundle = new Bundle();
						if (t_type == 2) {
							bundle.putString("url", url_wash + id + "/field/content");

						} else {
							bundle.putString("url", url + id + "/field/content");
						}
						fragments[index].setArguments(bundle);
						transaction.add(R.id.gift_detail_container_fl, fragments[index]);
					}
					transaction.show(fragments[index]).commit();
					prePos = index;
				}

				break;
			case R.id.gift_detail_tv_buy_detail:
				index = 1;
				if (prePos != index) {
					gift_detail_tv_img_detail.setTextColor(getResources().getColor(R.color.color_808080));
					gift_detail_tv_img_detail_line.setVisibility(View.GONE);
					gift_detail_tv_buy_detail.setTextColor(getResources().getColor(R.color.color_353535));
					gift_detail_tv_buy_detail_line.setVisibility(View.VISIBLE);


					transaction.hide(fragments[prePos]);
					if (!fragments[index].isAdded()) {
						Bundle bundle = new Bundle();
						if (t_type == 2) {
							// The second tab loads the same page with the buy_must_know field in
							// place of content.
							bundle.putString("url", url_wash + id + "/field/buy_must_know");
						} else {
							bundle.putString("url", url + id + "/field/buy_must_know");
						}
						fragments[index].setArguments(bundle);
						transaction.add(R.id.gift_detail_container_fl, fragments[index]);
					}
					transaction.show(fragments[index]).commit();
					prePos = index;
				}
				break;

		}
	}


}
