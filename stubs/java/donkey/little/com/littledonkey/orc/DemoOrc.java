/*
 * STAND-IN for the app's setup of an outside driving-licence OCR service, which cannot be had
 * here. There is nothing to set up: OrcUtil (also a stand-in) reports every request as failed.
 */
package donkey.little.com.littledonkey.orc;

/**
 * Startup hook of the OCR service, called once from BaseApplication.onCreate.
 */
public class DemoOrc {

    public static void init() {
        // Nothing to prepare: no OCR service is available in this build.
    }
}
