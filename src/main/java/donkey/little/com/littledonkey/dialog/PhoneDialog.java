/*
 * Offers two static prompts for other screens. One hands the call prompt to MyDialog; the other
 * builds a blocking notice after a card is bound and reports through a callback when it closes.
 * Neither keeps state, so each call builds a fresh dialog.
 */
package donkey.little.com.littledonkey.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import donkey.little.com.littledonkey.widget.MyDialog;

/**
 * The call prompt and the card-bound notice.
 */
public class PhoneDialog {

    /**
     * Asks before dialling the number, as MyDialog does.
     */
    public static void showDialog(Context context, String phone) {
        // Passes the number straight through; any formatting or empty check is left to MyDialog.
        MyDialog.showDialogPhone(context, phone);
    }

    /**
     * Tells that the card is bound; it closes only through "确定", which calls the listener.
     */
    public static void showBandSuccess(Context context, final OnClickCloseListener listener) {
        // The context must be able to show a window, such as a live Activity, because show()
        // attaches the dialog at once.
        new AlertDialog.Builder(context)
                .setTitle("绑定成功")
                .setMessage("实体卡已绑定到您的账户")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then only closes the dialog,
                        // which AlertDialog does by itself after onClick.
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                })
                .show();
    }

    public interface OnClickCloseListener {
        void onClose();
    }
}
