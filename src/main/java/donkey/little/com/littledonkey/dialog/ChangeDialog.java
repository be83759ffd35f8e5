/*
 * Bottom sheet built from dialog_head that offers three choices plus cancel. onClick routes the
 * head_all, head_album and head_camera buttons to the three hooks that subclasses supply. Views
 * are wired in onCreate, so the listeners exist only once the dialog is first shown.
 */
package donkey.little.com.littledonkey.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrilio.helper.dialog.BaseDialog;

import donkey.little.com.littledonkey.R;

public abstract class ChangeDialog extends BaseDialog implements View.OnClickListener {

    public ChangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Keeps the keyboard from resizing the window and pins the sheet to the bottom of the
        // screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setGravity(Gravity.BOTTOM);
        findViewById(R.id.head_all).setOnClickListener(this);
        findViewById(R.id.head_album).setOnClickListener(this);
        findViewById(R.id.head_camera).setOnClickListener(this);
        findViewById(R.id.head_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_all:
                onChooseAll();
                break;
            case R.id.head_album:// 相册
                onChooseOne();
                break;
            case R.id.head_camera:// 照相机
                onChooseTwo();
                break;
            case R.id.head_cancel:// 取消
                break;
        }
        // Runs after every branch, cancel included, so the dialog closes after each choice once
        // its hook has returned.
        dismiss();
    }

    protected abstract void onChooseAll();

    protected abstract void onChooseOne();

    protected abstract void onChooseTwo();


}
