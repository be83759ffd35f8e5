/*
 * Shrinks and re-encodes a picked image. A first decoding pass reads only the size; a second
 * decodes at a power-of-two reduction; an exact scale and a JPEG write follow. Each call leaves a
 * new file in the cache folder.
 */
package donkey.little.com.littledonkey.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import donkey.little.com.littledonkey.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares picked photos for upload.
 */
public class PictureUtil2 {

    /**
     * Longest side, in pixels, of the copy that is uploaded.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale passed to compress.
     */
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of the image, scaled so its longer side is at most MAX_SIDE, to a new file
     * in the app's cache folder and returns that file's path. The original is left untouched.
     *
     * @throws IOException when the image cannot be read or the copy cannot be written
     */
    public static String bitmapToPath(String localImagePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded, so a huge image costs no memory at this step.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localImagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + localImagePath);
        }
        // Decode at the largest power-of-two reduction that still covers MAX_SIDE, then scale
        // exactly.
        int sample = 1;
        // Example: a 4000×3000 photo stops at sample 2, decodes at about 2000×1500, then scales by
        // 0.64 to 1280×960.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(localImagePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + localImagePath);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same object, so the source is recycled only when a
            // new bitmap was made.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }

        // createTempFile picks a unique name, so copies from earlier calls are never overwritten.
        File file = File.createTempFile("upload_", ".jpg", BaseApplication.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // The stream is closed and the bitmap recycled on every path, including a failed
            // compress.
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
