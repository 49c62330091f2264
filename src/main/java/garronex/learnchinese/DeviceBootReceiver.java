package garronex.learnchinese;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs on the broadcast it is registered for and prepares a PendingIntent to
 * AlarmNotificationReceiver with a fixed request code.
 */
public class DeviceBootReceiver extends BroadcastReceiver {
	 private PendingIntent alarmIntent;
	 private AlarmManager alarmMgr;
	    @Override
	public void onReceive(Context context, Intent in) {
	        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);        
	        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
	        alarmIntent = PendingIntent.getBroadcast(context,
						 234324243, intent,
	                0);
	        // Requests 20:00 without a toast; the called method schedules nothing.
	        hengioBatNotification(20, 0, context, false);
	}
	void hengioBatNotification(int hourOfDay, int minute, Context ctx, boolean isShowToast){
		// Intentionally left empty: no alarm is scheduled here.
	}
	

	
}
