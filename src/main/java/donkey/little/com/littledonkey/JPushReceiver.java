/*
 * Handles the push SDK's broadcasts and reacts only to the user opening a notification, by
 * launching HomeActivity with extra type 2; every other action is ignored.
 */
package donkey.little.com.littledonkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import donkey.little.com.littledonkey.activity.HomeActivity;

/**
 * The push service's broadcasts: opening a notification starts HomeActivity with type 2, which
 * shows the messages (a guest logs in first).
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, HomeActivity.class);
            i.putExtra("type", 2);
            // NEW_TASK is needed because a receiver's context is not an activity and cannot start
            // one without it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
