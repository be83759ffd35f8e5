// Stand-in for SimpleZXing's CaptureActivity (com.acker.simplezxing): the camera scanner is not
// rebuilt here. The code a camera would read is typed instead; "确定" returns it as RESULT_OK with
// the extra SCAN_RESULT, backing out returns RESULT_CANCELED with no data. The SETTING_BUNDLE the
// callers pass (beep, flashlight...) only concerns a camera and is not read.
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        final EditText code = new EditText(this);
        code.setHint("输入二维码内容");
        code.setSingleLine();
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    code.setError("请输入二维码内容");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(code);
        root.addView(confirm);
        setContentView(root);
    }
}
