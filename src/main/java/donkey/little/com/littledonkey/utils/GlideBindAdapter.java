package donkey.little.com.littledonkey.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrilio.helper.http.Http;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GlideBindAdapter {

    /**
     * 加载圆形图片
     *
     * @param view
     * @param drawable
     * @param url
     */
    public static void loadCircleImage(ImageView view, int drawable, String url) {
        // The url is a relative path that gets appended to the image host; callers must not pass a
        // full URL here.
        String url_net = Http.url("http://img.example/", url);
        // A centered crop followed by the circle transformation gives a round image filled edge to
        // edge. The resource id is shown while the image is loading.
        Glide.with(view.getContext())
                .load(url_net)
                .centerCrop()
                .placeholder(drawable)
                .bitmapTransform(new CropCircleTransformation(view.getContext()))
                .into(view);
    }

    /**
     * 加载圆形图片
     *
     * @param view
     * @param drawable
     * @param url
     */
    public static void loadCircleImage(ImageView view, Drawable drawable, String url) {
        // Here url is used as given, with no host prefix, so a full address or local path is
        // expected. There is no centered crop before the circle mask.
        Glide.with(view.getContext())
                .load(url)
                .placeholder(drawable)
                .bitmapTransform(new CropCircleTransformation(view.getContext()))
                .into(view);
    }


    /**
     * 加载矩形图片
     *
     * @param view
     * @param drawable
     * @param url
     */
    public static void loadRectImage(ImageView view, Drawable drawable, String url) {
        // asBitmap makes Glide decode a single still frame, so animated sources show only their
        // first frame.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(drawable)
                .into(view);
    }

    /**
     * 加载矩形图片
     *
     * @param view
     * @param drawable
     * @param url
     */
    public static void loadRectResImage(ImageView view, int drawable, String url) {
        // Same as loadRectImage but with a resource placeholder, and the url is a path relative to
        // the image host.
        String url_net = Http.url("http://img.example/", url);
        Glide.with(view.getContext())
                .load(url_net)
                .asBitmap()
                .centerCrop()
                .placeholder(drawable)
                .into(view);
    }

    /**
     * 加载矩形图片
     *
     * @param view
     * @param drawable
     * @param url
     */
    public static void loadLocationRectResImage(ImageView view, int drawable, String url) {
        // The url is loaded as given rather than prefixed, which suits local files or full
        // addresses.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(drawable)
                .into(view);
    }

    /**
     * 加载矩形图片
     *
     * @param view
     * @param url
     */
    public static void loadRectImageNoHolder(ImageView view, String url) {
        // No placeholder is set, so the view keeps its previous content until the new image is
        // ready.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(view);
    }
}
