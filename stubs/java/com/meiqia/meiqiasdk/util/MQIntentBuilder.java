// Stand-in for the Meiqia chat SDK (com.meiqia.meiqiasdk): builds the Intent that opens the chat
// screen (here the stand-in MQChatActivity).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQChatActivity.class);
    }
}
