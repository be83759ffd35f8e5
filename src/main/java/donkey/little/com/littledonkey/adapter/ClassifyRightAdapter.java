/*
 * A subclass of CarRightAdapter that adds no behaviour of its own, giving the classify tab its own
 * adapter and listener type names.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;

import donkey.little.com.littledonkey.beans.CarRightBean;

import java.util.List;

/**
 * The category grid of the classify tab: the same rows and clicks as CarRightAdapter.
 */
public class ClassifyRightAdapter extends CarRightAdapter {

    public ClassifyRightAdapter(Context context, List<CarRightBean> list) {
        super(context, list);
    }

    /**
     * Adds nothing, so an implementation of it is also accepted wherever CarRightAdapter's
     * listener type is expected.
     */
    public interface OnItemClickListener extends CarRightAdapter.OnItemClickListener {
    }
}
