/*
 * A broadcast receiver whose onReceive is empty, so each broadcast it gets is ignored.
 */
package garronex.learnchinese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyConnectivityManager extends BroadcastReceiver {
    public MyConnectivityManager() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
