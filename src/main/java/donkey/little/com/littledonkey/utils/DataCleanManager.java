/*
 * Measures and empties the two cache folders by walking their trees recursively: folderSize sums
 * file lengths, and clearFolder deletes depth first. The total is then turned into short text for
 * display.
 */
package donkey.little.com.littledonkey.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders: the internal cache and, when present, the external
 * one.
 */
public class DataCleanManager {

    /**
     * The total as text: "0K" under one kilobyte, otherwise two decimals with KB, MB or GB, for
     * example "12.50KB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; folderSize
        // counts null as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            // A directory adds up the sizes of its contents, not its own length; listFiles returns
            // null for an unreadable folder, which then counts as empty.
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void clearFolder(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A folder is emptied before delete is called on it, because File.delete fails on a
            // non-empty directory. Failed deletes are ignored.
            if (child.isDirectory()) clearFolder(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 1536 bytes give 1.5 kilobytes, shown as "1.50KB"; 3145728 bytes give "3.00MB".
        double kiloByte = size / 1024d;
        if (kiloByte < 1) return "0K";
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) return scale(kiloByte) + "KB";
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) return scale(megaByte) + "MB";
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // setScale(2) always yields exactly two decimals, and toPlainString keeps them out of
        // scientific notation.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
