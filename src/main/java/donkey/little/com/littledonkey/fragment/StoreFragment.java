/*
 * Lists stores for a chosen city in a paged, pull-to-refresh list, and the title bar's left area
 * opens a province-and-city picker to switch city. Each fetch goes through getShopList, which
 * sends current_page, address_city and the saved longitude and latitude through the shared
 * ShopListPost. Its callback appends a page or replaces the list depending on REQUEST_CODE, and
 * setView rebuilds the adapter and reads last_page from the first store. The first load, a refresh
 * and a new city choice all start from page 1; load-more advances only while current_page is below
 * last_page.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.NavActivity;
import donkey.little.com.littledonkey.activity.StoreDetailActivity;
import donkey.little.com.littledonkey.adapter.StoreAdapter;
import donkey.little.com.littledonkey.beans.StoreBean;
import donkey.little.com.littledonkey.conn.ShopListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店
 */
public class StoreFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(R.id.store_ll_empty)
    LinearLayout store_ll_empty;
    @BoundView(R.id.store_xrv)
    XRecyclerView store_xrv;
    @BoundView(R.id.base_title_iv_left_location)
    ImageView base_title_iv_left_location;


    @BoundView(R.id.base_title_tv_title)
    TextView base_title_tv_title;

    /**
     * Marked isClick; its id is the one onClick handles to open the city picker.
     */
    @BoundView(value = R.id.base_title_ll_left, isClick = true)
    LinearLayout base_title_ll_left;


    @BoundView(R.id.base_title_tv_left)
    TextView base_title_tv_left;

    View empty_view;


    /**
     * Paging state shared by refresh, load-more and city change. current_page is sent with each
     * request, last_page is the server's total (0 until known), and REQUEST_CODE picks append or
     * replace in the callback.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    private int REQUEST_CODE = REFRESH;
    StoreAdapter storeAdapter;
    private List<StoreBean> list = new ArrayList<>();
    private ShopListPost shopListPost = new ShopListPost(new AsyCallBack<List<StoreBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<StoreBean> o) throws Exception {
            super.onSuccess(toast, type, o);

            if (REQUEST_CODE == LOAD_MORE) {
                // The page is appended to the list the adapter already holds, so a notify is
                // enough.
                list.addAll(o);
                store_xrv.loadMoreComplete();
                storeAdapter.notifyDataSetChanged();

            } else {
                list.clear();
                store_xrv.refreshComplete();
                // A refresh points the field at the server's list, so setView must build a new
                // adapter around it.
                list = o;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // A failed load-more steps current_page back so the same page is requested again;
                // for example, a failed page 2 returns it to 1.
                if (current_page > 1) {
                    current_page--;
                }
                store_xrv.loadMoreComplete();
            } else {
                store_xrv.refreshComplete();
                // On a failed refresh the current list is redrawn and the empty view is updated.
                setView();
            }
        }
    });

    /**
     * A single picker instance, set up in init and reconfigured on every tap of the city area.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * City name sent as area_name. It starts as the saved city and is replaced by a picker choice;
     * the choice is not written back to SharedPreferences here.
     */
    private String address_city;

    @Override
    protected int layoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    private void setView() {
        // An empty list shows the empty container, but the adapter is still set so old rows are
        // cleared.
        if (list.size() == 0) {
            store_ll_empty.setVisibility(View.VISIBLE);
        } else {
            store_ll_empty.setVisibility(View.GONE);
        }
        storeAdapter = new StoreAdapter(getContext(), list);
        store_xrv.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Store detail gets the store id plus the user's saved coordinates, not the
                // store's own.
                startActivity(new Intent(getContext(), StoreDetailActivity.class).putExtra("id", list.get(i).getId()).putExtra("longitude", SharedPreferencesHelper.getLongitude(getContext())).putExtra("latitude", SharedPreferencesHelper.getLatitude(getContext())));
            }
        });
        storeAdapter.setOnNavigationClickListener(new StoreAdapter.OnNavigationClickListener() {
            @Override
            public void onNavigationClick(int i) {
                // Navigation gets the store's own address and coordinates.
                startActivity(new Intent(getContext(), NavActivity.class)
                        .putExtra("address", list.get(i).getShop_address())
                        .putExtra("lon", list.get(i).getLongitude())
                        .putExtra("lat", list.get(i).getLatitude()));
            }
        });

        if (list != null && list.size() > 0) {
            // The page count comes from the first store only; an empty result leaves last_page at
            // its reset value of 0, so load-more stops.
            last_page = list.get(0).getLast_page();
        }
    }

    private void init() {
        // The picker is given a context here, before showCityPicker is called from onClick.
        mPicker.init(getContext());
        base_title_tv_title.setVisibility(View.VISIBLE);
        base_title_tv_title.setText("附近门店");
        base_title_iv_left_location.setVisibility(View.VISIBLE);
        base_title_tv_left.setVisibility(View.VISIBLE);
        // The title's left text and address_city both start from the saved city, so the first list
        // is for that city.
        base_title_tv_left.setText(SharedPreferencesHelper.getCity(getContext()));
        address_city = SharedPreferencesHelper.getCity(getContext());

        // The empty layout is inflated, scaled and stretched to fill, then placed in the container
        // that setView shows or hides.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        store_ll_empty.addView(empty_view);
        store_xrv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        store_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getShopList();
            }

            @Override
            public void onLoadMore() {
                // For example, with last_page 2, one load-more fetches page 2; the next finds 2 <
                // 2 false, shows the end toast and stops the footer.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getShopList();
                } else {
                    UtilToast.show("已经到底了");
                    store_xrv.loadMoreComplete();
                }
            }
        });
        // First load, with page 1 and REFRESH from the field defaults.
        getShopList();
    }

    /**
     * 获取附近门店
     */
    private void getShopList() {
        shopListPost.page = current_page;
        // Location is read from SharedPreferences on every request; nothing in this class updates
        // it.
        shopListPost.area_name = address_city;
        shopListPost.longitude = SharedPreferencesHelper.getLongitude(getContext());
        shopListPost.latitude = SharedPreferencesHelper.getLatitude(getContext());
        shopListPost.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_ll_left:
                // The config is rebuilt on every tap, with PRO_CITY province and city wheels
                // preset to 北京, before the picker is shown.
                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择城市")
                        .titleTextSize(18)
                        .titleTextColor("#585858")
                        .titleBackgroundColor("#efeff4")
                        .confirTextColor("#ff6a10")
                        .confirmText("确定")
                        .confirmTextSize(16)
                        .cancelTextColor("#888888")
                        .cancelText("取消")
                        .cancelTextSize(16)
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                        .showBackground(false)
                        .visibleItemsCount(5)
                        .province("北京")
                        .city("北京")
                        .district("朝阳区")
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .districtCyclic(true)
                        .drawShadows(false)
                        .setLineColor("#dedede")
                        .setLineHeigh(5)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig);

                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // The city text is the CityBean's string form. A null city, or text that
                        // comes out empty, is ignored, and the city and list stay as they were.
                        String result = "";
                        if (city != null) {
                            result = city + "";
                        }
                        if (!TextUtils.isEmpty(result)) {
                            base_title_tv_left.setText(result);
                            // A valid choice updates the title and address_city, then reloads from
                            // page 1 as a pull-to-refresh does.
                            address_city = result;
                            current_page = 1;
                            last_page = 0;
                            REQUEST_CODE = REFRESH;
                            getShopList();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                mPicker.showCityPicker();
                break;
        }
    }
}
