package donkey.little.com.littledonkey;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.fragment.OrderAllFragment;
import donkey.little.com.littledonkey.fragment.OrderBackFragment;
import donkey.little.com.littledonkey.fragment.OrderDoingFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitAppraiseFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitPayFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitTakeFragment;
import server.Rec;

/** H1-H5, H9: the order lists (six tabs, search) and what their rows and buttons do. */
public class OrderListTest extends AppTestBase {

    @Before
    public void login() {
        loginAsSeededMember();
    }

    /** Adds an order of member 1 like the seeded one of the type (1 goods, 2 service, 3 gift), in the status. */
    static Rec order(int type, int status) {
        int id = server.state.newId();
        Rec o = new Rec(server.state.find(server.state.orders, "id", type == 1 ? 3 : type == 2 ? 1 : 2));
        o.with("id", id).with("status", status).with("order_number", "D2024" + id).put("shop_order_number", "S2024" + id);
        server.state.orders.add(o);
        return o;
    }

    /** The rows the list shows, each as "titles|left button|right button" (a hidden button as "-"). */
    static List<String> rows(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 12800);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            ViewGroup goods = row.findViewById(R.id.item_order_ll_goods);
            StringBuilder titles = new StringBuilder();
            for (int j = 0; j < goods.getChildCount(); j++)
                titles.append(shown(goods.getChildAt(j), R.id.item_order_tv_title));
            out.add(titles + "|" + shown(row, R.id.item_order_btn_left) + "|" + shown(row, R.id.item_order_btn_right));
        }
        return out;
    }

    static String shown(View row, int id) {
        TextView v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    /** The view of the order tab of the class. */
    static View tab(FragmentActivity act, Class<?> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments())
            if (f.getClass() == cls) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // H1 view my orders by status: each tab lists its orders with the buttons their status offers
    @Test
    public void h1_viewOrdersByStatus() {
        order(1, 1);
        order(1, 2);
        order(1, 5);
        order(2, 10);
        order(1, 11);
        MyOrderActivity act = open(MyOrderActivity.class);
        assertEquals(8, rows(tab(act, OrderAllFragment.class), R.id.order_wait_pay_xrc).size());
        click(act, R.id.order_rl_wait_pay);
        assertEquals(asList("机油滤清器|取消订单|去支付"), rows(tab(act, OrderWaitPayFragment.class), R.id.order_wait_pay_xrc));
        click(act, R.id.order_rl_wait_take);
        assertEquals(asList("机油滤清器|申请退款|等待发货", "机油滤清器|申请退款|确认收货"),
                rows(tab(act, OrderWaitTakeFragment.class), R.id.order_wait_take_xrc));
        click(act, R.id.order_rl_doing);
        assertEquals(asList("洗车保养礼包|申请退款|-", "精致洗车|申请退款|-"), rows(tab(act, OrderDoingFragment.class), R.id.order_doing_xrc));
        click(act, R.id.order_rl_wait_appraise);
        assertEquals(asList("机油滤清器|-|去评价"), rows(tab(act, OrderWaitAppraiseFragment.class), R.id.order_wait_appraise_xrc));
        click(act, R.id.order_rl_back);
        assertEquals(asList("机油滤清器|-|退款成功", "精致洗车|-|退款中"), rows(tab(act, OrderBackFragment.class), R.id.order_back_xrc));
        assertEquals(View.VISIBLE, act.findViewById(R.id.order_tv_line_back).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.order_tv_line_all).getVisibility());
    }
}
