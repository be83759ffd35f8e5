/*
 * Dialog base that applies the same scaling and field binding as the activity base to its
 * resource-id layout.
 */
package com.fenrilio.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * A dialog without title or window background whose layout, set even from a subclass
 * constructor, is scaled to the screen and bound.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, so this call stays in the
        // constructor, ahead of any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window lets the layout's own background show instead of the default
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(content));
    }
}
