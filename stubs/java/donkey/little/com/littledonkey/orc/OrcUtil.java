/*
 * STAND-IN for the app's driving-licence OCR client, which wraps an outside recognition service
 * that cannot be had here. main() never reads the image: it reports through the failure listener,
 * on the main looper, that recognition is not available, so the forms are filled in by hand.
 */
package donkey.little.com.littledonkey.orc;

import android.os.Handler;
import android.os.Looper;

import donkey.little.com.littledonkey.beans.DrivingPermitBean;

/**
 * Reads a driving licence photo into a DrivingPermitBean (stand-in: always fails).
 */
public class OrcUtil {

    private static final String NOT_AVAILABLE = "驾驶证识别暂不可用，请手动填写";

    private RequestonFailureListener failureListener;
    private RequestonSuccessListener successListener;

    public interface RequestonFailureListener {
        void onFailure(String msg);
    }

    public interface RequestonSuccessListener {
        void onSuccess(DrivingPermitBean bean);
    }

    public void setRequestonFailureListener(RequestonFailureListener listener) {
        this.failureListener = listener;
    }

    public void setRequestonSuccessListener(RequestonSuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * @param imagePath local path of the licence photo
     */
    public void main(String imagePath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failureListener != null) failureListener.onFailure(NOT_AVAILABLE);
            }
        });
    }
}
