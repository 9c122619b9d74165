/*
 * Feeds MyFirebaseMessagingService two RemoteMessages built from raw bundles. A message with only
 * data keys must post nothing. A message with notification keys must post exactly one notification
 * on channel_id, whose tap intent opens LoginActivity.
 */
package in.ralsatra.sipblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseMessagingServiceTest extends AppTestSupport {

    @Test
    public void notificationMessageOpensLoginAndDataOnlyPostsNone() {
        // Setting up LoginActivity first is what creates channel_id; the assertion confirms the
        // channel exists before the service runs.
        Robolectric.buildActivity(LoginActivity.class).setup();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel_id"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("lecture", "new");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        Bundle withNotification = new Bundle();
        // RemoteMessage reads notification fields from bundle keys with the gcm.n. prefix. The
        // gcm.n.e flag marks the message as carrying a notification, unlike the data-only bundle
        // above.
        withNotification.putString("gcm.n.e", "1");
        withNotification.putString("gcm.n.title", "New notes");
        withNotification.putString("gcm.n.body", "Unit 2 notes are up");
        service.onMessageReceived(new RemoteMessage(withNotification));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("channel_id", notification.getChannelId());
        assertEquals("New notes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
