/*
 * Starts an activity from the given context, a thin wrapper over Context.startActivity.
 */
package com.baidu.simeji.common.intent;

import android.content.Context;
import android.content.Intent;

public class IntentLauncher {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
