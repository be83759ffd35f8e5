/*
 * Bottom sheet for picking an order type from dialog_choose_type_order: all, goods, sales or
 * service. onClick routes each button to its abstract hook, and the cancel button does nothing but
 * close. Listeners are attached in onCreate, so they exist only after the dialog has been shown
 * once.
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

public abstract class ChangeOrderDialog extends BaseDialog implements View.OnClickListener {

    public ChangeOrderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_type_order);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stops the soft keyboard from resizing the window and anchors the sheet to the bottom
        // edge.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setGravity(Gravity.BOTTOM);
        findViewById(R.id.head_all).setOnClickListener(this);
        findViewById(R.id.head_shangpin).setOnClickListener(this);
        findViewById(R.id.head_xiaoshou).setOnClickListener(this);
        findViewById(R.id.head_fuwu).setOnClickListener(this);
        findViewById(R.id.head_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // head_all maps to onChooseAll, then head_shangpin, head_xiaoshou and head_fuwu map to
            // onChooseOne, onChooseTwo and onChooseThree in that order.
            case R.id.head_all:
                onChooseAll();
                break;
            case R.id.head_shangpin://商品
                onChooseOne();
                break;
            case R.id.head_xiaoshou:// 销售
                onChooseTwo();
                break;
            case R.id.head_fuwu:// 服务
                onChooseThree();
                break;
            case R.id.head_cancel:// 取消
                break;
        }
        // Every click, cancel included, ends by closing the dialog after the hook returns.
        dismiss();
    }

    protected abstract void onChooseAll();

    protected abstract void onChooseOne();

    protected abstract void onChooseTwo();

    protected abstract void onChooseThree();
}
