/*
 * Integer codes 1 to 10, one per car service category such as safety, wash, rescue or violations;
 * each value is distinct and consecutive, so callers can compare or switch on them directly.
 */
package donkey.little.com.littledonkey;

public class Constant {
    /**
     * 车安全
     */
    public static final int CAR_SAFE = 1;
    /**
     * 车年检
     */
    public static final int CAR_YEAR = 2;
    /**
     * 车洗车
     */
    public static final int CAR_WASH = 3;
    /**
     * 车出行
     */
    public static final int CAR_TRIP = 4;
    /**
     * 车商店
     */
    public static final int CAR_SHOP = 5;
    /**
     * 车代驾
     */
    public static final int CAR_DAE_HAW = 6;
    /**
     * 车救援
     */
    public static final int CAR_HELP = 7;
    /**
     * 车保养
     */
    public static final int CAR_MAINTENANCE = 8;
    /**
     * 车助理
     */
    public static final int CAR_ASSISTANT = 9;
    /**
     * 车违章
     */
    public static final int CAR_BREAK_RULES = 10;
}
