/*
 * Shows a reminder notification when its broadcast arrives, at most once per day key. onReceive
 * reads the "nhacnho" preferences file and goes on only when key "nhacnho" holds "co" and nothing
 * is stored yet under today's key. pushNotification then builds a notification that opens
 * MainActivity and posts it. Finally it writes "1" under that key, so later broadcasts on the same
 * day do nothing.
 */
package garronex.learnchinese;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class AlarmNotificationReceiver extends BroadcastReceiver {
	
	int mNotificationId=0;
	Context ctx;
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		pref = ctx.getSharedPreferences("nhacnho", Context.MODE_PRIVATE);
		if(pref.getString("nhacnho", "").equals("co")){
			//kiem tra da tung hien hay chua
			if(pref.getString(getNgayHienTai(), new String()).equals(new String())){
				pushNotification();
			}
		}
		
	}
	
	String getNgayHienTai() {
		// key for the current day: dayOfYear_year
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		String ngay = cal.get(Calendar.DAY_OF_YEAR) + "_" + cal.get(Calendar.YEAR);
		return ngay;
	}

	private void pushNotification() {
		
		String title = "Learn Chinese";
		String message = "Use the app to get daily exercise and enhance your level!";
		
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, "nhacnho").setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setOngoing(false);
		
		
		// FLAG_UPDATE_CURRENT with request code 0 makes each reminder update the same pending
		// intent rather than add another.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
		
		mBuilder.setContentIntent(contentIntent);
		
		NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not duplicate it, so this can run on
			// every post. The id matches the one given to the builder.
			mNotifyMgr.createNotificationChannel(new NotificationChannel("nhacnho", "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = mBuilder.build();
	    // The fixed id 0 makes each reminder replace the previous one, and cancelNotification
	    // removes it by that same id.
	    mNotifyMgr.notify(mNotificationId, notification);

	    // danh dau da hien ngay hom nay
	    SharedPreferences.Editor edit = pref.edit();
	    edit.putString(getNgayHienTai(), "1");
	    // commit writes synchronously, so the day is marked before onReceive returns.
	    edit.commit();
		
	}

	public void cancelNotification(Context ctx) {
		if (Context.NOTIFICATION_SERVICE != null) {
			NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(mNotificationId);
		}
	}

}
