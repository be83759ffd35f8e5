/*
 * Pages through a list of picture paths in a ViewPager. An ImageView is created when the pager
 * asks for a page and removed when the pager drops it. The ImageView itself is returned as the
 * page key, which is why isViewFromObject compares by identity.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

/**
 * One page per picture path, each an image filling the page.
 */
public class PicDetailAdapter extends PagerAdapter {

    private List<String> list;
    private Context context;

    public PicDetailAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.default_square, list.get(position));
        // Added at full width and height, so each picture fills its page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Called for pages the pager no longer keeps; it removes exactly the view that
        // instantiateItem returned for that page.
        container.removeView((View) object);
    }
}
