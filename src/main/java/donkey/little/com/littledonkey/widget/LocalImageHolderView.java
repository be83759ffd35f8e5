/*
 * Page holder for the banner library. createView makes one cropped ImageView, and UpdateUI loads
 * an entry's picture into it through GlideBindAdapter, with banner_default as the placeholder.
 */
package donkey.little.com.littledonkey.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

/**
 * One banner page: an image filled from the entry's imgurl, a path on the image host.
 */
public class LocalImageHolderView implements Holder<BannerEntity> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The view is kept in a field because UpdateUI reaches it there, so createView must have
        // run on the same holder first.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerEntity data) {
        // An entry without a picture keeps the placeholder.
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.banner_default, data.imgurl);
    }
}
