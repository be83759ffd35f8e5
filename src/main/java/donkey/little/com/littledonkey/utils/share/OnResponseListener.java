/*
 * WXShare calls exactly one of these methods for each reply it receives.
 */
package donkey.little.com.littledonkey.utils.share;

/**
 * Result of one WeChat share, as WXEntryActivity reports it through WXShare.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
