/*
 * Shows car categories in a vertical list on the left and, for the selected category, a two-column
 * grid plus an optional ad image on the right. onActivityCreated reads the starting index into
 * position, and init starts leftOneListPost. On success, that callback replaces the left list,
 * fixes an out-of-range position to 0, marks the selection and calls getRight, whose carRightPost
 * result is stored in bean and drawn by setView. Left-item taps and setViewByPos change position
 * and fetch the right data again; right-item taps pick a destination from the left and right item
 * ids.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.CarSerivceActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.CarLeftAdapter;
import donkey.little.com.littledonkey.adapter.CarRightAdapter;
import donkey.little.com.littledonkey.beans.CarBean;
import donkey.little.com.littledonkey.beans.CarLeftBean;
import donkey.little.com.littledonkey.beans.CarRightBean;
import donkey.little.com.littledonkey.conn.CarRightPost;
import donkey.little.com.littledonkey.conn.SingleLeftOneListPost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(R.id.car_rl_left)
    RecyclerView car_rl_left;
    @BoundView(R.id.car_rl_right)
    RecyclerView car_rl_right;
    /**
     * Category names from resources, used only to build the placeholder left list in getLeftData.
     */
    private String[] str_left;
    private List<CarLeftBean> list_left;
    private List<CarRightBean> list_right;
    private CarLeftAdapter carLeftAdapter;
    private CarRightAdapter carRightAdapter;
    /**
     * Created with the fragment, but executed only from init, after the views and list_left exist.
     */
    private SingleLeftOneListPost leftOneListPost = new SingleLeftOneListPost(new AsyCallBack<List<CarLeftBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<CarLeftBean> carLeftBeans) throws Exception {
            super.onSuccess(toast, type, carLeftBeans);
            // Empties the placeholder list before the field is pointed at the server's list.
            list_left.clear();
            list_left=carLeftBeans;
            // Clamps the selection, e.g. position 7 with 5 categories, or the initial -1, becomes
            // 0; a valid index such as 2 is kept.
            if(position>list_left.size()-1||position==-1){
                position=0;
                ChangeLeftData(0);
                setLeftView();
                getRight();
            }else {
                ChangeLeftData(position);
                setLeftView();
                getRight();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Index into list_left of the selected category; right-item taps and getRight read it, so it
     * must be set before they run.
     */
    private int position = -1;

    /**
     * Creates a new adapter over the current list_left each time the left list is reloaded.
     */
    private void setLeftView() {
        //初始化左边一级列表布局
        carLeftAdapter = new CarLeftAdapter(getContext(), list_left);
        car_rl_left.setAdapter(carLeftAdapter);
        carLeftAdapter.setOnItemClickListener(new CarLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Stored before the request so that later right-item taps resolve against the
                // newly chosen category.
                position = pos;
                ChangeLeftData(position);
                carLeftAdapter.notifyDataSetChanged();
                carRightPost.id = list_left.get(pos).getId();
                carRightPost.execute();
                // Scrolls the grid back to its top so the new category's items start from the
                // first row.
                car_rl_right.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Draws the right side from the latest bean; it does nothing until a right-side response has
     * arrived.
     */
    private void setView() {
        if (bean != null) {
            // The ad image is shown only when the response has a picture url; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(bean.getPic_url())) {
                GlideBindAdapter.loadRectResImage(car_iv_ad, R.mipmap.banner_default, bean.getPic_url());
                car_iv_ad.setVisibility(View.VISIBLE);
            } else {
                car_iv_ad.setVisibility(View.GONE);
            }
            list_right = bean.getList();
            //初始化右边二级列表布局
            carRightAdapter = new CarRightAdapter(getContext(), list_right);
            car_rl_right.setAdapter(carRightAdapter);
            carRightAdapter.setOnItemClickListener(new CarRightAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // A right item with id 103 calls HomeActivity's callback with onSelect(1234)
                    // instead of opening a screen; any exception is printed and the tap does
                    // nothing more.
                    if (list_right.get(pos).getId() == 103) {
                        try {
                            ((HomeActivity.HomeCallBack) getAppCallBack(HomeActivity.class)).onSelect(1234);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (list_left.get(position).getId() != 5 && list_left.get(position).getId() != 10) {
                        startActivity(new Intent(getContext(), CarSerivceActivity.class).putExtra("type", list_left.get(position).getId()).putExtra("id", list_right.get(pos).getId()));
                    } else {
                        // For categories 5 and 10, the item's jump link opens in WebViewActivity
                        // with a title chosen by category; an empty link only shows a toast.
                        if (!TextUtils.isEmpty(list_right.get(pos).getJump_link())) {
                            if (list_left.get(position).getId() == 5) {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "汽车超市").putExtra("url", list_right.get(pos).getJump_link()));
                            } else {
                                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "违章查询").putExtra("url", list_right.get(pos).getJump_link()));
                            }
                        } else {
                            UtilToast.show("暂未开通,敬请期待");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here; a missing "pos" key gives 0.
        position = getArguments().getInt("pos", 0);
        init();
    }

    private void init() {
        str_left = getContext().getResources().getStringArray(R.array.car_left_name);

        list_left = new ArrayList<>();
        car_rl_left.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Builds a placeholder list with pos selected; it is not shown, since the left adapter is
        // created only after the server list arrives.
        getLeftData(position);

        list_right = new ArrayList<>();

        // Two columns per row for the right-side items.
        car_rl_right.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        // Only the left list is requested here; the right-side request follows from its success
        // callback.
        leftOneListPost.execute();

    }

    private CarRightPost carRightPost = new CarRightPost(new AsyCallBack<CarBean>() {
        @Override
        public void onSuccess(String toast, int type, CarBean carBean) throws Exception {
            super.onSuccess(toast, type, carBean);
            // Stored for setView and for the ad click handler in onClick.
            bean = carBean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private void getRight() {
        // Skips the request when position is not below the list size, e.g. when the server
        // returned an empty list.
        if (position < list_left.size()) {
            carRightPost.id = list_left.get(position).getId();
            carRightPost.execute();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_car;
    }

    /**
     * Public entry for selecting a category from outside; it notifies carLeftAdapter, so the first
     * left list must already have loaded.
     */
    public void setViewByPos(int pos) {
        ChangeLeftData(pos);
        carLeftAdapter.notifyDataSetChanged();
        car_rl_right.smoothScrollToPosition(0);
        position = pos;
        getRight();
    }

    /**
     * Adds one bean per name, with only the one at index pos marked selected.
     */
    private void getLeftData(int pos) {
        for (int i = 0; i < str_left.length; i++) {
            CarLeftBean carLeftBean = new CarLeftBean();
            carLeftBean.title = str_left[i];
            carLeftBean.isSelected = false;
            if (i == pos)
                carLeftBean.isSelected = true;
            list_left.add(carLeftBean);
        }

    }

    /**
     * Clears every flag and sets only index pos; a pos outside the list leaves nothing selected.
     */
    private void ChangeLeftData(int pos) {
        if(list_left.size()==0) return;
        for (int i = 0; i < list_left.size(); i++) {
            list_left.get(i).isSelected = false;
            if (i == pos) list_left.get(i).isSelected = true;
        }
    }

    CarBean bean;
    @BoundView(value = R.id.car_iv_ad, isClick = true)
    ImageView car_iv_ad;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_iv_ad: {
                // Opens the ad's jump link only when a response has loaded and the link is
                // non-empty.
                if (bean != null && !TextUtils.isEmpty(bean.getJump_link())) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "广告").putExtra("url", bean.getJump_link()));
                }
            }
            break;
            default:
                break;
        }
    }
}
