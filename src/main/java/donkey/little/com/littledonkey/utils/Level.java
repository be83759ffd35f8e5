package donkey.little.com.littledonkey.utils;

/**
 * 等级
 */
public class Level {


    /**
     * 0
     */
    public static final int TYPE_LEVEL_0 = 0;

    /**
     * 1
     */
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * 2
     */
    public static final int TYPE_LEVEL_2 = 2;

}
