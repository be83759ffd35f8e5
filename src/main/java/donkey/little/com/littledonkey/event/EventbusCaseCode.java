package donkey.little.com.littledonkey.event;

/**
 * Integer codes that label event bus messages. Each value must be unique so receivers can tell the
 * events apart.
 */
public class EventbusCaseCode {

    public static final class EventCode {
        public static final int PAY_SUCCESS = 4338019;
        public static final int PAY_FAILD = 4756553;
        public static final int UPDATE_USERNAME = 1458707;
        public static final int LOGIN_SUCCESS = 4756560;
        public static final int LOGIN_FAIL = 4756561;
        public static final int REFRESH_STAFF = 4756562;

    }

}
