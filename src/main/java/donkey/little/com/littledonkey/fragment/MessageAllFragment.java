/*
 * Lists the member's messages for the type given by typeId, with pull-to-refresh and paged
 * load-more that work the same way as the goods grid. Paging state current_page, last_page and
 * REQUEST_CODE is set by the loading listener and read by the MessageListPost callback, which
 * either appends a page or replaces the list and rebuilds the adapter in setView. Tapping a
 * message sends a read request, opens a screen chosen by the message's type_id, and lowers the
 * unread count kept in SharedPreferences. A delete button sends MessageDeletePost and removes the
 * row from the list only when the server reports success.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.GiftMakeSureActivity;
import donkey.little.com.littledonkey.activity.GiftTwoSureActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.ShowAppointmentActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.MessageAdapter;
import donkey.little.com.littledonkey.beans.MessageBean;
import donkey.little.com.littledonkey.conn.MessageDeletePost;
import donkey.little.com.littledonkey.conn.MessageListPost;
import donkey.little.com.littledonkey.conn.SetReadPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部
 */
public class MessageAllFragment extends AppV4Fragment {
    @Override
    protected int layoutId() {
        return R.layout.fragment_all_message;
    }
    @BoundView(R.id.message_all_ll_empty)
    LinearLayout message_all_ll_empty;
    View empty_view;
    @BoundView(R.id.message_all_xrc)
    XRecyclerView message_all_xrc;

    /**
     * current_page is the page to request next, and last_page is read from the first message after
     * a refresh. With last_page 2, one load-more fetches page 2 and the next only shows the
     * end-of-list toast.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Set by the loading listener before each request so the shared callback knows whether to
     * append or replace. The first load in init uses this REFRESH default.
     */
    private int REQUEST_CODE = REFRESH;
    List<MessageBean> list = new ArrayList<>();
    private MessageListPost messageListPost = new MessageListPost(new AsyCallBack<List<MessageBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<MessageBean> messageBeans) throws Exception {
            super.onSuccess(toast, type, messageBeans);
            // Load-more appends to the current list and notifies the existing adapter without
            // rebuilding it.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(messageBeans);
                message_all_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // A refresh points list at the returned messages, and setView creates a new
                // adapter and rereads paging and the unread count.
                list.clear();
                message_all_xrc.refreshComplete();
                list = messageBeans;
                setView();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Rolls back the page advanced in onLoadMore so a retry asks for the same page,
                // never going below 1.
                if (current_page > 1) {
                    current_page--;
                }
                message_all_xrc.loadMoreComplete();
            } else {
                message_all_xrc.refreshComplete();
                setView();
            }
        }
    });
    MessageAdapter adapter;
    /**
     * Toggles the empty panel, builds a fresh adapter with click and delete handlers, then copies
     * last_page and the server's unread total from the first message. A successful refresh
     * therefore overwrites any locally adjusted count.
     */
    private void setView() {
        if (list.size() == 0) {
            message_all_ll_empty.setVisibility(View.VISIBLE);
        } else {
            message_all_ll_empty.setVisibility(View.GONE);
        }
        adapter = new MessageAdapter(getContext(), list);
        message_all_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position){
                // The read request is sent before navigating, and its result is not waited for.
                setRead(position);
                // Routing by type_id: 1 opens a web page for the message id, 4 or 5 open
                // GiftMakeSureActivity with the order number and type, 6 opens GiftTwoSureActivity
                // with the order number and message id as text, 7 opens ShowAppointmentActivity,
                // and any other value opens MessageNewOrderActivity.
                if (list.get(position).getType_id() == 1){//消息详情
                    startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("title","消息详情").putExtra("url",url+list.get(position).getId()));
                }else if (list.get(position).getType_id() == 4 || list.get(position).getType_id() == 5){
                    startActivity(new Intent(getContext(),GiftMakeSureActivity.class).putExtra("id",list.get(position).getOrder_number()).putExtra("type",list.get(position).getType_id()));
                }else if (list.get(position).getType_id() == 6){
                    startActivity(new Intent(getContext(),GiftTwoSureActivity.class).putExtra("id",list.get(position).getOrder_number()).putExtra("m_id",""+list.get(position).getId()));
                }else if (list.get(position).getType_id() == 7){
                    startActivity(new Intent(getContext(),ShowAppointmentActivity.class).putExtra("id",list.get(position).getOrder_number()));
                }else {
                    startActivity(new Intent(getContext(), MessageNewOrderActivity.class).putExtra("id",list.get(position).getOrder_number()));
                }
                // An is_click of 1 marks an unread message, and the stored count drops by one with
                // a floor of 0. A stored 0 gives -1, which is saved as 0.
                if (list.get(position).getIs_click() == 1){
                    int count = SharedPreferencesHelper.getMessageCount(getContext()) - 1;
                    if (count>0){
                        SharedPreferencesHelper.setMessageCount(getContext(),count);
                    }else{
                        SharedPreferencesHelper.setMessageCount(getContext(),0);
                    }
                }
                // Setting is_click to 2 makes later taps on the same message skip the decrement.
                list.get(position).setIs_click(2);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnDeleteClickListener(new MessageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                // deletePos is a single field read by the delete callback. If a second delete is
                // tapped before the first reply arrives, both replies remove by the later
                // position.
                deletePos = pos;
                messageDeletePost.id=list.get(pos).getId();
                messageDeletePost.execute();
            }
        });
        // Paging and the unread total are taken only from the first message. An empty result
        // leaves both unchanged.
        if (null != list && list.size() > 0) {
            last_page = list.get(0).getLast_page();
            SharedPreferencesHelper.setMessageCount(getContext(),list.get(0).getIs_click_1_count());
        }
    }

    /**
     * 删除
     */
    private int deletePos = 0;
    /**
     * The row at deletePos is removed only on success. A failure leaves the list unchanged and
     * just shows the server message.
     */
    private MessageDeletePost messageDeletePost = new MessageDeletePost(new AsyCallBack<String>(){
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            list.remove(deletePos);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * 设置已读
     */
    private void setRead(int position) {
        // A new request object is made for each tap, with a callback that adds no handling of its
        // own.
        SetReadPost setReadPost  = new SetReadPost(new AsyCallBack<>());
        setReadPost.id=""+list.get(position).getId();
        setReadPost.order_number = list.get(position).getOrder_number();
        setReadPost.execute(false);
    }
    /**
     * Base address for message detail pages, which gets the message id appended when a type 1
     * message is opened.
     */
    private String url="http://app.example/index.php/index/member_message/view/id/";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    private void init() {
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        message_all_ll_empty.addView(empty_view);
        // Messages are shown as a single vertical list.
        message_all_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        message_all_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page=1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMessageList();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only while below last_page. Otherwise the loading
                // indicator is closed after the end-of-list toast.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMessageList();
                } else {
                    UtilToast.show("已经到底了");
                    message_all_xrc.loadMoreComplete();
                }
            }
        });
        getMessageList();
    }
    private void getMessageList() {
        // The member id and typeId are read fresh on every request, so a subclass that overrides
        // typeId filters refreshes and later pages alike.
        messageListPost.member_id= SharedPreferencesHelper.getUserId(getContext());
        messageListPost.type_id=typeId();
        messageListPost.page=current_page;
        messageListPost.execute();
    }

    /**
     * The message type this tab lists; 0 is all of them.
     */
    protected int typeId() {
        return 0;
    }
}
