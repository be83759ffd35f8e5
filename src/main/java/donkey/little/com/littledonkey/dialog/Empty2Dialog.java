/*
 * Bottom-anchored confirm dialog built from dialog_empty2, with a title, content text, left and
 * right action buttons and a cancel button. The layout and views are set up in the constructor, so
 * the setters work straight after construction, before show. A left or right tap runs the subclass
 * hook and then closes. Cancel, a back press or a touch outside only close.
 */
package donkey.little.com.littledonkey.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrilio.helper.dialog.BaseDialog;

import donkey.little.com.littledonkey.R;

public abstract class Empty2Dialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;
    private TextView dialog_cancel;
    private TextView dialog_title;
    private TextView dialog_empty_content;

    public Empty2Dialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_empty2);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.context = context;
        Window window = getWindow();
        // Full width, height fitted to the content, pinned to the bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        initView();
    }

    /**
     * Looks up the views of dialog_empty2 and makes this dialog the click listener for the three
     * buttons. It must run after setContentView, or findViewById returns null and the listener
     * calls fail.
     */
    private void initView() {
        dialog_left_tv = (TextView) findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = (TextView) findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title = (TextView) findViewById(R.id.dialog_empty_title);
        dialog_empty_content = (TextView) findViewById(R.id.dialog_empty_content);
    }

    public void setTitle(String title) {
        // Each setter skips its view when it is null, so a call then does nothing rather than
        // crash.
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setContent(String content) {
        if (dialog_empty_content != null) {
            dialog_empty_content.setText(content);
        }
    }

    public void setLeftColor(int color) {
        if (dialog_left_tv != null) {
            // Takes a color resource id and resolves it through the context, unlike
            // setRightBgColor, which takes a color value directly.
            dialog_left_tv.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setLeftText(String s) {
        if (dialog_left_tv != null) {
            dialog_left_tv.setText(s);
        }
    }

    public void setRightText(String s) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(s);
        }
    }

    public void setRightBgColor(int colorInt) {
        if (dialog_right_tv != null)
            dialog_right_tv.setBackgroundColor(colorInt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_tv:
                onLeft();
                dismiss();
                break;
            case R.id.dialog_right_tv:
                onRight();
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }

    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
