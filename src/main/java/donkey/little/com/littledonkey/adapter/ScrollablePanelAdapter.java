/*
 * Feeds a two-dimensional scrolling grid whose row 0 holds date labels, whose column 0 holds room
 * labels, and whose other cells show order strings taken from a list of rows. The panel reads
 * getRowCount and getColumnCount, asks getItemViewType(row, column) for one of four cell kinds,
 * has onCreateViewHolder inflate a layout for that kind, and has onBindViewHolder fill it. Because
 * of the header row and column, every body lookup subtracts one from row and column. The three
 * setters only swap list references, so the lists must agree in size before the panel binds.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollablePanelAdapter extends PanelNewAdapter {
    public Context context;
    private List<String> roomInfoList = new ArrayList<>();
    private List<String> dateInfoList = new ArrayList<>();
    private List<List<String>> ordersList = new ArrayList<>();
    private static final int TITLE_TYPE = 4;
    private static final int ROOM_TYPE = 0;
    private static final int DATE_TYPE = 1;
    private static final int ORDER_TYPE = 2;

    public ScrollablePanelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getRowCount() {
        // Room count plus one for the header row, so an empty room list still yields one row
        // holding the corner and the date headers.
        return roomInfoList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Date count plus one for the room-label column.
        return dateInfoList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The cell kind comes only from the coordinates, so the holder cast below matches the
        // holder that onCreateViewHolder built for the same type.
        int itemViewType = getItemViewType(row, column);
        switch (itemViewType) {
            case ROOM_TYPE:
                setRoomView(row, (RoomViewHolder) holder);
                break;
            case DATE_TYPE:
                setDateView(column, (DateViewHolder) holder);
                break;
            case ORDER_TYPE:
                setOrderView(row, column, (OrderViewHolder) holder);
                break;
            // The top-left corner gets no data and keeps whatever text its inflated layout
            // carries.
            case TITLE_TYPE:
                break;

            // getItemViewType returns only the four constants, so this branch is reached only if
            // that method changes.
            default:
                setOrderView(row, column, (OrderViewHolder) holder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ROOM_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_time_info, parent, false);
                // Each freshly inflated layout goes through the screen-scaling helper before it is
                // wrapped in a holder.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                return new RoomViewHolder(view);
            case DATE_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_date_info, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                return new DateViewHolder(view);
            // The corner reuses the date layout but gets its own holder type, which is what lets
            // onBindViewHolder skip it.
            case TITLE_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_date_info, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                return new TitleViewHolder(view);
            case ORDER_TYPE:
            // Order cells and any unrecognised type share the listitem_title layout, which must
            // contain the title and ll_root ids that OrderViewHolder looks up.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_title, parent, false);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                return new OrderViewHolder(view);
        }
    }

    private void setDateView(int position, DateViewHolder holder) {
        // Column index maps to list index minus one: column 1 shows dateInfoList.get(0), and
        // column 0 must never reach here.
        holder.dateTextView.setText(dateInfoList.get(position - 1));
        holder.dateTextView.setTextColor(context.getResources().getColor(R.color.color_333333));
        // Stripes follow the column number, the same rule setOrderView uses, so a header matches
        // its column: column 2 is shaded and column 3 is white.
        if (position % 2 == 0) {
            holder.ll_data_bg.setBackgroundColor(context.getResources().getColor(R.color.color_f6f8fd));
        } else {
            holder.ll_data_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The cell size is fixed at 210 by 90 units, converted through the scaling helper and
        // reapplied on every bind.
        int height = (int) ScaleScreenHelperFactory.getInstance().getSize(90);
        int width = (int) ScaleScreenHelperFactory.getInstance().getSize(210);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height);
        holder.ll_data_bg.setLayoutParams(linearLayoutParams);
    }

    private void setRoomView(int row, RoomViewHolder holder) {
        // Row 1 shows roomInfoList.get(0); the header row is excluded by getItemViewType.
        String s = roomInfoList.get(row - 1);
        holder.tv_year.setText(s);
    }

    private void setOrderView(int row, int column, OrderViewHolder holder) {
        // ordersList needs at least one inner list per room, each with at least one entry per
        // date, or this throws; for example, row 3 column 2 reads ordersList.get(2).get(1).
        String s = ordersList.get(row - 1).get(column - 1);
        holder.tv_title.setText(s);
        // Shading depends on the column only, so stripes run vertically down the grid.
        if (column % 2 == 0) {
            holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.color_f6f8fd));
        } else {
            holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }


    /**
     * Keeps the caller's list object itself and triggers no refresh, so the new data shows only
     * when cells are bound again.
     */
    public void setRoomInfoList(List<String> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    public void setDateInfoList(List<String> dateInfoList) {
        this.dateInfoList = dateInfoList;
    }

    public void setOrdersList(List<List<String>> ordersList) {
        this.ordersList = ordersList;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner check must come first, since the corner also satisfies both column == 0 and
        // row == 0.
        if (column == 0 && row == 0) {
            return TITLE_TYPE;
        }
        if (column == 0) {
            return ROOM_TYPE;
        }
        if (row == 0) {
            return DATE_TYPE;
        }
        return ORDER_TYPE;
    }

    /**
     * Only tv_year is written during binding; the other two views are looked up but left
     * unchanged.
     */
    private static class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_year;
        public TextView tv_time;
        public LinearLayout ll_time_root;

        public RoomViewHolder(View itemView) {
            super(itemView);
            tv_year = ((TextView) itemView.findViewById(R.id.year));
            tv_time = ((TextView) itemView.findViewById(R.id.time));
            ll_time_root = ((LinearLayout) itemView.findViewById(R.id.ll_time_root));
        }
    }

    /**
     * ll_data_bg receives both the stripe colour and the fixed size on each bind.
     */
    private static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTextView;
        public LinearLayout ll_data_bg;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateTextView = ((TextView) itemView.findViewById(R.id.date));
            ll_data_bg = ((LinearLayout) itemView.findViewById(R.id.ll_data_bg));
        }
    }

    /**
     * It holds the corner cell, which is never bound.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_date = ((TextView) itemView.findViewById(R.id.date));
        }
    }

    /**
     * ll_root carries the column stripe and tv_title the order string.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public View view;
        public LinearLayout ll_root;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tv_title = ((TextView) itemView.findViewById(R.id.title));
            ll_root = ((LinearLayout) itemView.findViewById(R.id.ll_root));
        }
    }
}
