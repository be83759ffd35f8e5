/*
 * Resolves the package's launch intent, opens the activity it names and lets pending work settle.
 * It then draws the window's decor view into an ARGB_8888 bitmap and writes that bitmap as a PNG
 * under target/screens. The steps must run in this order, because the view has no size to draw
 * until the activity is open and settled.
 */
package donkey.little.com.littledonkey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a tap on its icon would: the stand-in server, then the manifest's launcher
 * activity under Robolectric; saves the screen as target/screens/start.png. Not a test (surefire's
 * default pattern skips it); README gives the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent carries the class only as a name, so it is loaded with Class.forName and
        // narrowed with asSubclass, which throws ClassCastException if the launcher entry is not
        // an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = open(cls, launch);
        settle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero, so the view must have been laid out by this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png");
        // mkdirs creates target/screens on the first run; its result is ignored, so a directory
        // that can't be made shows up as the FileOutputStream failing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is passed, but PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath() + " (stand-in server at " + server.url() + ")");
    }
}
