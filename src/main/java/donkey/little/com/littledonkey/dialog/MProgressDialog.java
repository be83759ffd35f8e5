/*
 * Plain dialog styled with MyDialog that shows the dialog_mprogress layout, which is set in the
 * constructor.
 */
package donkey.little.com.littledonkey.dialog;

import android.app.Dialog;
import android.content.Context;

import donkey.little.com.littledonkey.R;

public class MProgressDialog extends Dialog {

    public MProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_mprogress);
    }
}
