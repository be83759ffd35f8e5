/*
 * Holds one custom permission name, built from the app's package name.
 */
package donkey.little.com.littledonkey;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "donkey.little.com.littledonkey.permission.JPUSH_MESSAGE";
    }
}
