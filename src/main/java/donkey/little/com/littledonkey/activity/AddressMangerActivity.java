/*
 * Shows the signed-in member's saved addresses as a paged, pull-to-refresh list, and lets the user
 * add, edit or pick a default address. Every load goes through getAddressList, which sends the
 * stored user id and current_page; the shared callback reads REQUEST_CODE to decide whether the
 * response replaces the list or is appended to it. Returning from the add or edit screen, or
 * successfully setting a default, resets paging and reloads from page 1. When opened with the
 * "formConfirmOrderAct" extra, tapping an address returns it as the result and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.AddressMangerAdapter;
import donkey.little.com.littledonkey.beans.AddressBean;
import donkey.little.com.littledonkey.conn.AddressListPost;
import donkey.little.com.littledonkey.conn.EditAddressPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressMangerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; when false, tapping an address row does nothing.
     */
    private boolean isFormConfirmOrderAct = false;
    private Intent intent;
    private View addView;
    @BoundView(isClick = true, value = R.id.address_manger_btn)
    Button address_manger_btn;
    @BoundView(R.id.address_manger_rv)
    XRecyclerView address_manger_rv;

    /**
     * current_page is the page being requested. last_page is the page count read after a refresh;
     * 0 means unknown, so load-more stops at once until a refresh fills it in.
     */
    private int current_page=1;
    private int last_page=0;
    private final int  REFRESH=456,LOAD_MORE=457;
    /**
     * Despite the name, this is the mode of the pending list request, compared against REFRESH and
     * LOAD_MORE. It starts equal to REFRESH, so the first load from init replaces the list.
     */
    private int REQUEST_CODE=456;
    AddressMangerAdapter adapter;
    private List<AddressBean> list = new ArrayList<>();

    private AddressListPost addressListPost = new AddressListPost(new AsyCallBack<List<AddressBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<AddressBean> addressBeen) throws Exception {
            super.onSuccess(toast, type, addressBeen);
            // Load-more appends to the list the current adapter already holds, so a notify is
            // enough. A refresh points the field at the response list, so setView must build a new
            // adapter over it.
            if (REQUEST_CODE ==LOAD_MORE){
                list.addAll(addressBeen);
                address_manger_rv.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }else {
                list.clear();
                address_manger_rv.refreshComplete();
                list = addressBeen;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // onLoadMore advanced the page before this request, so a failure steps it back and the
            // next swipe asks for the same page again. It never drops below 1.
            if (REQUEST_CODE==LOAD_MORE){
                if (current_page > 1) {
                    current_page--;
                }
                address_manger_rv.loadMoreComplete();
            }else {
                address_manger_rv.refreshComplete();
            }
        }
    });

    private void setView() {
        adapter = new AddressMangerAdapter(this, list);
        address_manger_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddressMangerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (isFormConfirmOrderAct) {
                    Intent intent = new Intent();
                    intent.putExtra("address", (Serializable) list.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter.setOnEditClickListener(new AddressMangerAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position) {
                // The bean travels as the "addressBean" extra with request code 789, and the
                // outcome returns through onActivityResult.
                startActivityForResult(new Intent(AddressMangerActivity.this, EditAddressActivity.class).putExtra("type", EditAddressActivity.TYPE_EDIT).putExtra("addressBean", (Serializable) list.get(position)), 789);
            }
        });
        adapter.setOnDefaultClickListener(new AddressMangerAdapter.OnDefaultClickListener() {
            @Override
            public void onDefaultClick(int position) {
                // Status 1 marks the current default, so tapping the default control on that
                // address sends no request.
                if (list.get(position).getStatus() != 1) {
                    editAddress(list.get(position));
                }
            }
        });
        // The page count comes from the first bean of a refreshed page. An empty result leaves
        // last_page at 0, so the next load-more only shows the end toast.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    private EditAddressPost editAddressPost = new EditAddressPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(s);
            // Reloads from page 1 so the default flags of every row reflect the change, not just
            // the tapped one.
            current_page = 1;
            last_page = 0;
            REQUEST_CODE=REFRESH;
            getAddressList();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manger);
        setBack();
        setTitle("地址管理");
        intent = getIntent();
        if (intent != null) {
            isFormConfirmOrderAct = intent.getBooleanExtra("formConfirmOrderAct", false);
        }
        init();
    }

    private void init() {
        address_manger_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        address_manger_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE=REFRESH;
                getAddressList();
            }

            @Override
            public void onLoadMore() {
                // Example: with last_page 3 and current_page 1, two swipes load pages 2 and 3, and
                // a third swipe shows the end toast.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getAddressList();
                } else {
                    UtilToast.show("已经到底了");
                    address_manger_rv.loadMoreComplete();
                }
            }
        });
        getAddressList();
    }

    private void getAddressList() {
        addressListPost.member_id = SharedPreferencesHelper.getUserId(this);
        addressListPost.page = current_page;
        addressListPost.execute();


    }


    @Override
    public void onClick(View v) {
        // The add button opens the editor in add mode with request code 788.
        if (v.getId() == R.id.address_manger_btn) {
            //跳转新增添加页面
            startActivityForResult(new Intent(this, EditAddressActivity.class).putExtra("type", EditAddressActivity.TYPE_ADD), 788);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from either add (788) or edit (789)
        // reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            current_page = 1;
            last_page = 0;
            REQUEST_CODE=REFRESH;
            getAddressList();
        }
    }

    /**
     * 将该地址设为默认地址
     */
    private void editAddress(AddressBean addressBean) {
        // Resends the address's existing fields under the same id with status forced to 1, so only
        // the default flag changes.
        editAddressPost.member_id = SharedPreferencesHelper.getUserId(this);
        editAddressPost.name = addressBean.getName();
        editAddressPost.phone = addressBean.getPhone();
        editAddressPost.area_info = addressBean.getArea_info();
        editAddressPost.address = addressBean.getAddress();
        editAddressPost.id = addressBean.getId();
        editAddressPost.status = 1;
        editAddressPost.execute();
    }
}
