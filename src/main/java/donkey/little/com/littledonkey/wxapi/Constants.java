package donkey.little.com.littledonkey.wxapi;

/**
 * WeChat open platform settings.
 */
public class Constants {

    // Placeholder: the real app id comes from the WeChat open platform account.
    public static final String APP_ID = "wx0000000000000000";
}
