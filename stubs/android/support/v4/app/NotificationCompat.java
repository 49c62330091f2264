// Stand-in for android.support.v4.app.NotificationCompat (support library, not served on Maven Central).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {

	public static class Builder {

		private final Notification.Builder mBuilder;

		public Builder(Context context, String channelId) {
			mBuilder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId)
					: new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		/**
		 * The title is passed on whole here, whereas the support library's builder cuts titles
		 * longer than 5120 characters.
		 */
		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setDefaults(int defaults) {
			mBuilder.setDefaults(defaults);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			mBuilder.setOngoing(ongoing);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}
}
