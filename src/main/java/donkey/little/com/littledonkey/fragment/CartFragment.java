/*
 * Shows a shopping cart as one flat list of header rows (CartBean), each followed by its goods
 * rows. Every view in the file reads that list: the adapter, the selection handlers, the total and
 * checkout. A cart-list request fills the list, and each time setView rebuilds the adapter,
 * expands every header and attaches the row callbacks. Selection taps change flags on the beans in
 * place, then recompute the total and the check-all icon. Quantity changes and single deletions
 * send a request and reload the whole list on success, while clearing empties the list locally;
 * checkout passes the selected goods ids to the order screen.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.ConfirmOrderActivity;
import donkey.little.com.littledonkey.adapter.CartAdapter;
import donkey.little.com.littledonkey.beans.CartBean;
import donkey.little.com.littledonkey.conn.CartListPost;
import donkey.little.com.littledonkey.conn.DeleteCartPost;
import donkey.little.com.littledonkey.conn.DeleteCartSinglePost;
import donkey.little.com.littledonkey.conn.UpDateCartPost;
import donkey.little.com.littledonkey.utils.Level;
import donkey.little.com.littledonkey.utils.MoneyUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends AppV4Fragment implements View.OnClickListener {


    @BoundView(R.id.base_title_iv_back)
    ImageView base_title_iv_back;
    @BoundView(R.id.base_title_tv_title)
    TextView base_title_tv_title;
    /**
     * The three views marked isClick here are exactly the ones that onClick switches on.
     */
    @BoundView(value = R.id.base_title_tv_right, isClick = true)
    TextView base_title_tv_right;
    @BoundView(R.id.cart_ll_empty)
    LinearLayout cart_ll_empty;
    @BoundView(R.id.cart_xrc)
    RecyclerView cart_xrc;
    @BoundView(R.id.cart_tv_all_price)
    TextView cart_tv_all_price;
    @BoundView(value = R.id.cart_iv_check_all, isClick = true)
    ImageView cart_iv_check_all;
    @BoundView(value = R.id.cart_tv_accounts, isClick = true)
    TextView cart_tv_accounts;
    /**
     * Replaced by a new instance on every setView call; it stays null until the first load
     * answers, which is why setTotalPrice checks it.
     */
    CartAdapter adapter;
    /**
     * Inflated once in init and placed inside cart_ll_empty, whose visibility setView toggles.
     */
    View empty_view;
    /**
     * Starts empty, so a failed first load still reaches setView with size 0 and shows the empty
     * panel. Positions reported by the adapter callbacks are used directly as indexes into this
     * list.
     */
    private List<MultiItemEntity> lists = new ArrayList<>();
    /**
     * On success the server list replaces the current one. On failure the previous list is kept
     * and redrawn, so the screen is never left without an adapter.
     */
    private CartListPost cartListPost = new CartListPost(new AsyCallBack<List<MultiItemEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<MultiItemEntity> o) throws Exception {
            super.onSuccess(toast, type, o);
            lists = o;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            setView();
        }
    });

    /**
     * Rebuilds rather than refreshes: each reload gets a fresh adapter, a full expansion and a new
     * set of listeners. An empty list shows the empty panel, but the recycler is still given an
     * adapter.
     */
    private void setView() {
        if (lists.size() == 0) {
            cart_ll_empty.setVisibility(View.VISIBLE);
        } else {
            cart_ll_empty.setVisibility(View.GONE);
        }

        adapter = new CartAdapter(lists, getContext());
        cart_xrc.setAdapter(adapter);
        //全展开
        // lists is flat: each CartBean header is followed by its Goods rows once expanded, so the
        // next header sits at n + children + 1. Example: headers with 2 and 3 goods expand at 0
        // and then at 3. Expanding from the front keeps each later index valid because the loop
        // adds the children it just inserted.
        for (int n = 0; n < lists.size(); ) {
            int next = ((CartBean) lists.get(n)).getSubItems().size() + n + 1;
            adapter.expand(n, false, false);
            n = next;
        }
        // Called after expansion because setTotalPrice sums only goods rows, and those are in the
        // list only once their headers are expanded.
        setTotalPrice();
        adapter.setOnSelectAllClickListener(new CartAdapter.OnSelectAllClickListener() {
            @Override
            public void onSelectPos(int Pos) {
                CartBean parentItem = (CartBean) lists.get(Pos);
                // Flips the header's flag and then copies it to every goods row under it, so a
                // header tap always leaves all its goods matching the header.
                if (parentItem.isSelectAll()) {
                    parentItem.setSelectAll(false);
                } else {
                    parentItem.setSelectAll(true);
                }
                List<CartBean.Goods> childs = parentItem.getSubItems();
                for (int i = 0; i < childs.size(); i++) {
                    CartBean.Goods child = childs.get(i);
                    child.setSelect(parentItem.isSelectAll());
                }
                setTotalPrice();
                // The check-all icon is recomputed over every row, so one header change can turn
                // it on or off.
                if (isAllSelect()) {
                    cart_iv_check_all.setImageResource(R.mipmap.cart_checked);
                } else {
                    cart_iv_check_all.setImageResource(R.mipmap.cart_check);
                }
            }
        });
        adapter.setOnItemSelectClickListener(new CartAdapter.OnItemSelectClickListener() {
            @Override
            public void onSelectPos(int Pos) {
                CartBean.Goods childItem = (CartBean.Goods) lists.get(Pos);
                if (childItem.isSelect()) {
                    childItem.setSelect(false);
                } else {
                    childItem.setSelect(true);
                }
                // The adapter maps the goods row back to its header's index in the same flat list.
                int parentPos = adapter.getParentPosition(childItem);

                CartBean parentItem = (CartBean) lists.get(parentPos);
                List<CartBean.Goods> childs = parentItem.getSubItems();
                int count = childs.size();
                // Example: 3 goods with 2 selected gives select 2 and not_select 1, so the header
                // is cleared; selecting the third gives select 3, and the header is set.
                int select = 0, not_select = 0;
                for (int i = 0; i < count; i++) {
                    if (childs.get(i).isSelect()) {
                        select++;
                    }
                    if (!childs.get(i).isSelect()) {
                        not_select++;
                    }
                }
                if (select == count) {
                    parentItem.setSelectAll(true);
                } else if (not_select > 0) {
                    parentItem.setSelectAll(false);
                }
                setTotalPrice();
                if (isAllSelect()) {
                    cart_iv_check_all.setImageResource(R.mipmap.cart_checked);
                } else {
                    cart_iv_check_all.setImageResource(R.mipmap.cart_check);
                }
            }
        });
        adapter.setOnItemAddClickListener(new CartAdapter.OnItemAddClickListener() {
            @Override
            public void onSelectCount(int pos) {
                CartBean.Goods goods = (CartBean.Goods) lists.get(pos);
                // One shared request object is reused, so its fields are overwritten on each tap
                // before execute.
                upDateCartPost.cart_id = goods.getId();
                // The count is sent as a signed step of one. The local count is not changed here;
                // the new count appears only after the reload that follows a successful update.
                upDateCartPost.number = 1;
                upDateCartPost.mark = "+";
                upDateCartPost.execute();

            }

        });
        adapter.setOnItemMinusClickListener(new CartAdapter.OnItemMinusClickListener() {
            @Override
            public void onSelectCount(int pos) {
                CartBean.Goods goods = (CartBean.Goods) lists.get(pos);
                upDateCartPost.cart_id = goods.getId();
                upDateCartPost.number = 1;
                upDateCartPost.mark = "-";
                upDateCartPost.execute();


            }
        });
        adapter.setOnItemDeleteClickListener(new CartAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                CartBean.Goods goods = (CartBean.Goods) lists.get(pos);
                // Removes one goods row on the server by its id; the list is reloaded only when
                // the request succeeds.
                deleteCartSinglePost.cart_id = goods.getId();
                deleteCartSinglePost.execute();


            }
        });


    }

    /**
     * Setup waits for this callback because init needs getActivity() for the inflater.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

    }


    private void init() {
        setTitle();
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        // The value -1 is MATCH_PARENT, so the empty view fills the panel in both directions.
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        cart_ll_empty.addView(empty_view);
        cart_xrc.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        getCarList();


    }

    /**
     * Also called after each successful update or single delete to reload the cart. Any exception
     * while filling the request or sending it is swallowed, so the current list simply stays on
     * screen.
     */
    public void getCarList() {
        try {
            cartListPost.member_id = SharedPreferencesHelper.getUserId(getContext());
            cartListPost.type = "cart";
            cartListPost.execute();
        } catch (Exception e) {
        }

    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_cart;
    }


    /**
     * The back icon finishes the host activity. The right-hand text ("Clear") starts the
     * clear-cart request handled in onClick.
     */
    public void setTitle() {
        //设置标题
        base_title_iv_back.setVisibility(View.VISIBLE);
        base_title_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        base_title_tv_title.setVisibility(View.VISIBLE);
        base_title_tv_title.setText("购物车");
        base_title_tv_right.setVisibility(View.VISIBLE);
        base_title_tv_right.setText("清空");
    }


    /**
     * Counts every header or goods row that is not selected and returns true only when that count
     * is zero. Example: one unselected goods row among ten rows gives false. An empty list gives
     * true.
     */
    private boolean isAllSelect() {
        int numNotSelect = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getItemType() == Level.TYPE_LEVEL_0) {
                if (!((CartBean) lists.get(i)).isSelectAll()) {
                    numNotSelect++;
                }
            } else {
                if (!((CartBean.Goods) lists.get(i)).isSelect()) {
                    numNotSelect++;
                }
            }
        }
        if (numNotSelect > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the flags on headers and goods alike, then recomputes the total, which also redraws
     * the rows.
     */
    private void setAllNotSelect() {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getItemType() == Level.TYPE_LEVEL_0) {
                ((CartBean) lists.get(i)).setSelectAll(false);
            } else {
                ((CartBean.Goods) lists.get(i)).setSelect(false);
            }
        }
        setTotalPrice();
    }

    /**
     * Same walk as setAllNotSelect but sets every flag, so the total becomes the sum of all goods.
     */
    private void setAllSelected() {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getItemType() == Level.TYPE_LEVEL_0) {
                ((CartBean) lists.get(i)).setSelectAll(true);
            } else {
                ((CartBean.Goods) lists.get(i)).setSelect(true);
            }
        }
        setTotalPrice();
    }

    /**
     * Only goods rows are summed, as price × count. A price that cannot be parsed counts as 0.00.
     * Example: prices 12.5 × 2 plus 3 × 1 gives 28.0. The total is rounded to two decimal places,
     * so it shows as "28.00".
     */
    private void setTotalPrice() {
        double total = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getItemType() == Level.TYPE_LEVEL_1) {
                CartBean.Goods goods = (CartBean.Goods) lists.get(i);
                if (goods.isSelect()) {
                    total += (MoneyUtil.convertToDouble(goods.getPrize(), 0.00) * goods.getCount());
                }
            }
        }
        cart_tv_all_price.setText(MoneyUtil.toTwoDecimals(total));
        // Refreshing the adapter here redraws the check marks after any change to the selection.
        // Before setView has created the adapter there is nothing to refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scratch string that getCartIdStr rebuilds from scratch on each call.
     */
    private String cart_id = "";

    /**
     * Joins the ids of selected goods with commas and then drops the trailing comma. Example:
     * selected ids 5 and 9 build "5,9," and return "5,9". With nothing selected it returns "".
     */
    private String getCartIdStr() {
        cart_id = "";
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getItemType() == Level.TYPE_LEVEL_1) {
                CartBean.Goods goods = (CartBean.Goods) lists.get(i);
                if (goods.isSelect()) {
                    cart_id = cart_id + goods.getId() + ",";
                }

            }
        }
        if (!TextUtils.isEmpty(cart_id)) {
            cart_id = cart_id.substring(0, cart_id.length() - 1);
        }
        return cart_id;
    }

    /**
     * Clears the whole cart for the member. On success the list is emptied locally instead of
     * being reloaded, and setView then shows the empty panel.
     */
    private DeleteCartPost deleteCartPost = new DeleteCartPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(o);
            lists.clear();
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Sends the plus or minus step. Success shows the server message and reloads the list; failure
     * only shows the message.
     */
    private UpDateCartPost upDateCartPost = new UpDateCartPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(o);
            getCarList();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    //用于删除数据
    private DeleteCartSinglePost deleteCartSinglePost = new DeleteCartSinglePost(new AsyCallBack<String>() {
        // Success reloads the cart so the deleted row disappears and the total is recomputed from
        // fresh data.
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(o);
            getCarList();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_tv_right:

                // The clear request is sent only when something is listed, so tapping "Clear" on
                // an empty cart does nothing.
                if (lists != null && lists.size() > 0) {
                    deleteCartPost.member_id = SharedPreferencesHelper.getUserId(getContext());
                    deleteCartPost.execute();
                }
                break;
            case R.id.cart_iv_check_all:
                // Acts as a toggle: if every row is already selected it clears them all, otherwise
                // it selects them all, then sets the icon to match.
                if (isAllSelect()) {
                    setAllNotSelect();
                    cart_iv_check_all.setImageResource(R.mipmap.cart_check);
                } else {
                    setAllSelected();
                    cart_iv_check_all.setImageResource(R.mipmap.cart_checked);
                }
                break;
            case R.id.cart_tv_accounts:

                // Passes the comma-joined ids of the selected goods and the same "cart" type used
                // by the list request. When nothing is selected the id string is empty.
                startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("cart_id", getCartIdStr())
                        .putExtra("type", "cart"));
                break;
        }


    }
}
