/*
 * Builds an android.resource Uri text from a resource id, using the package, type and entry names
 * looked up from the app's resources.
 */
package donkey.little.com.littledonkey.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

/**
 * Addresses a bundled image by Uri, for loaders that take a Uri text rather than a resource id.
 */
public class LocationPicUtil {

    /**
     * For example R.mipmap.bg_head gives "android.resource://donkey.little.com.littledonkey/mipmap/bg_head".
     */
    public static String getResourcesUri(Context context, int resId) {
        // Each part comes from the resource table, so an id that is not in it fails with
        // Resources.NotFoundException.
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(resId) + "/"
                + resources.getResourceTypeName(resId) + "/"
                + resources.getResourceEntryName(resId);
    }
}
