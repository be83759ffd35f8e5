/*
 * Two static entry points show one AlertDialog. The shorter one supplies a default title, and the
 * phone number appears as the message text.
 */
package donkey.little.com.littledonkey.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks before calling a number; "呼叫" opens the dialler with the number filled in.
 */
public class MyDialog {

    public static void showDialogPhone(Context context, String phone) {
        showDialogPhone(context, phone, "是否拨打电话");
    }

    public static void showDialogPhone(final Context context, final String phone, String message) {
        new AlertDialog.Builder(context)
                .setTitle(message)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialler with the number filled in and does
                        // not place the call. The number follows tel: exactly as passed, without
                        // checks.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }
}
