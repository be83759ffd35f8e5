/*
 * Drives an expandable two-level list with BaseMultiItemQuickAdapter. Level-0 rows are
 * ClassifyOneBean groups and level-1 rows are their ClassifyTwoBean children, each type with its
 * own layout. Clicking a group clears every group's selection flag, collapses the other expanded
 * groups, then toggles the clicked group's expansion and selection. After that it reports the
 * group's current adapter position. Clicking a child clears the selection flag on every child,
 * both inside the groups' sub-item lists and in the visible rows, then selects the clicked one and
 * hands the bean to a second listener. Expansion goes through the library's expand and collapse,
 * which insert and remove child rows in getData().
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.ClassifyOneBean;
import donkey.little.com.littledonkey.utils.Level;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLeftAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context context;

    /**
     * The data list goes to the base adapter, whose getData() then feeds every position lookup and
     * loop in the click handlers.
     */
    public ClassifyLeftAdapter(List<MultiItemEntity> data,Context context) {
        super(data);
        this.context = context;
        addItemType(Level.TYPE_LEVEL_0, R.layout.item_shop_classify);
        addItemType(Level.TYPE_LEVEL_1, R.layout.item_shop_classify_two);
        // The field initializer below has already run after super(data), so lists is non-null
        // here; it receives the initial items as a separate ArrayList that expand and collapse do
        // not change.
        lists.addAll(data);
    }
    private final List<MultiItemEntity> lists = new ArrayList<>();
    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Scaling runs on every bind rather than once per holder, because this adapter has no
        // onCreateViewHolder hook of its own.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
           case Level.TYPE_LEVEL_0:
                final ClassifyOneBean     lv0 = (ClassifyOneBean     ) item;
                // A selected group shows the down arrow and dark text; any other group shows the
                // right arrow and grey text.
                helper.setText(R.id.item_shop_classify_one_tv, lv0.getTitle())
                        .setImageResource(R.id.item_shop_classify_one_iv, lv0.isSelect() ? R.mipmap.classify_arrow_down : R.mipmap.classify_arrow_right)
                        .setTextColor(R.id.item_shop_classify_one_tv,lv0.isSelect()?context.getResources().getColor(R.color.color_363f55):context.getResources().getColor(R.color.color_808080));


                helper.itemView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // clickPos is the position before any collapse, and the later
                        // getAdapterPosition() calls read the position again after rows have been
                        // removed.
                        int size = getData().size();
                        int clickPos = helper.getAdapterPosition();
                        int previous = 0;
                        // Collapse every other expanded group; remember the last expanded one
                        for (int i = 0; i < size; i++) {
                            if (getData().get(i).getItemType()==Level.TYPE_LEVEL_0){
                                ((ClassifyOneBean)getData().get(i)).setSelect(false);
                                if (((ClassifyOneBean)getData().get(i)).isExpanded()){
                                    if (clickPos!=i){
                                        collapse(i);
                                        // Collapsing removes that group's children from getData(),
                                        // so the bound shrinks with it. For example, with [G0, a,
                                        // b, c, G1], G0 expanded and G1 clicked, collapse(0)
                                        // leaves [G0, G1] and size drops from 5 to 2.
                                        size -= ((ClassifyOneBean)getData().get(i)).getSubItems().size();
                                    }
                                    // Set even for the clicked group, so when no group was
                                    // expanded previous stays 0 and the first branch below calls
                                    // collapse(0).
                                    previous = i;
                                }
                            }


                        }
                        // Both branches then toggle the clicked group: an expanded one collapses
                        // and is deselected, and a collapsed one expands and is selected.
                        if(helper.getAdapterPosition()!=previous) {
                            collapse(previous);
                            int pos = helper.getAdapterPosition();

                            if (lv0.isExpanded()) {
                                collapse(pos);
                                lv0.setSelect(false);
                            } else {
                                expand(pos);
                                lv0.setSelect(true);
                            }
                        }else{
                            int pos = helper.getAdapterPosition();

                            if (lv0.isExpanded()) {
                                collapse(pos);
                                lv0.setSelect(false);
                            } else {
                                expand(pos);
                                lv0.setSelect(true);
                            }
                        }
                        // The position is read after all expand and collapse calls, so it is the
                        // group's index in the updated list.
                        int pos = helper.getAdapterPosition();
                        Log.e("classifyadapter","getAdapterPosition:"+getParentPosition(lv0)+"getAdapterPosition"+pos);
                        if (onClickListener!=null){
                            onClickListener.onItemClick(pos);
                        }
                    }
                });

                break;

            case Level.TYPE_LEVEL_1:
                final ClassifyOneBean.ClassifyTwoBean     lv1 = (ClassifyOneBean.ClassifyTwoBean     ) item;
                // Child text colour follows its selection flag: dark when selected, grey
                // otherwise.
                helper.setText(R.id.item_shop_classify_two_tv, lv1.getTitle())
                        .setTextColor(R.id.item_shop_classify_two_tv,lv1.isSelect()?context.getResources().getColor(R.color.color_363f55):context.getResources().getColor(R.color.color_808080));
                helper.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        int parentPos = getParentPosition(lv1);
                        int size = getData().size();
                        // Clears flags twice over: through every group's sub-item list, including
                        // children of collapsed groups, and on every level-1 row now in getData().
                        for (int i = 0; i < size; i++) {
                            if (getData().get(i).getItemType()==Level.TYPE_LEVEL_0){
                                List<ClassifyOneBean.ClassifyTwoBean> subItems = ((ClassifyOneBean) getData().get(i)).getSubItems();
                                if (subItems!=null){
                                    for (int j = 0; j < subItems.size(); j++) {
                                        subItems.get(j).setSelect(false);
                                    }
                                }

                            }
                            if (getData().get(i).getItemType()==Level.TYPE_LEVEL_1){
                                ((ClassifyOneBean.ClassifyTwoBean) getData().get(i)).setSelect(false);
                            }

                        }

                        // This handler changes selection flags without any notify call, so colours
                        // follow them on the rows' next bind.
                        lv1.setSelect(true);
                        Log.e("classifyadapter","getAdapterPosition:"+((ClassifyOneBean) getData().get(parentPos)).getSubItems().toString()+"");
                        if (onItemTwoClickListener!=null){
                            onItemTwoClickListener.onItemClick(lv1 );
                        }
                    }
                });
                break;
        }
    }
    /**
     * Receives the clicked group's adapter position after its expand or collapse; a null listener
     * skips the call.
     */
    OnItemClickListener onClickListener;
    public void setOnItemClickListener(OnItemClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    /**
     * Receives the clicked child bean itself rather than a position.
     */
    OnItemTwoClickListener onItemTwoClickListener;
    public void setOnItemTwoClickListener(OnItemTwoClickListener onItemTwoClickListener){
        this.onItemTwoClickListener = onItemTwoClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public interface OnItemTwoClickListener{
        void onItemClick(ClassifyOneBean.ClassifyTwoBean bean);
    }
}
