/*
 * Turns each incoming FCM message that has a notification payload into a local notification that
 * opens LoginActivity. Messages without one are ignored here, and new tokens are not stored.
 */
package in.ralsatra.sipblearning;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onNewToken(String token){}
	
	@Override
	public void onMessageReceived(RemoteMessage message){
		// Only messages with a notification payload are shown.
		if (message.getNotification() != null) {
			Intent intent = new Intent(this, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the task and closes the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The fixed request code 0 makes every notification share one PendingIntent.
			// FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE is required when targeting
			// Android 12 and later.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					this,
					/* requestCode */ 0,
					intent,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
			);
			// On Android 8 and later the notification appears only if a channel with this id has
			// been created.
			NotificationCompat.Builder builder =
					new NotificationCompat.Builder(this, "channel_id")
							.setSmallIcon(R.drawable.ic_notification)
							.setContentTitle(message.getNotification().getTitle())
							.setContentText(message.getNotification().getBody())
							.setContentIntent(pendingIntent)
							.setAutoCancel(true);
			NotificationManager manager = (NotificationManager)
					getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new notification replace the previous one.
			manager.notify(/*notification id=*/0, builder.build());
		}
	}
}
