// Stand-in for the Meiqia chat SDK (com.meiqia.meiqiasdk): the chat screen. The chat service is
// not rebuilt, so the screen only says that it cannot be reached here.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText("在线客服服务在此无法连接");
        setContentView(text);
    }
}
