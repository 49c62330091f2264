package garronex.learnchinese;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Runs on the broadcast it is registered for and schedules the daily reminder, a PendingIntent to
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
	        // Requests 20:00 without a toast.
	        hengioBatNotification(20, 0, context, false);
	}
	void hengioBatNotification(int hourOfDay, int minute, Context ctx, boolean isShowToast){
		datLichHangNgay(ctx, alarmMgr, alarmIntent, hourOfDay, minute, isShowToast);
	}

	/**
	 * Schedules alarmIntent daily from the next hourOfDay:minute on (also for MainActivity).
	 */
	static void datLichHangNgay(Context ctx, AlarmManager alarmMgr, PendingIntent alarmIntent,
			int hourOfDay, int minute, boolean isShowToast) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
		if (isShowToast) {
			Toast.makeText(ctx, String.format("Daily reminder at %02d:%02d", hourOfDay, minute), Toast.LENGTH_SHORT).show();
		}
	}
	

	
}
