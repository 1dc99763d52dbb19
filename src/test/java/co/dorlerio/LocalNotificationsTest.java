/*
 * Checks the local notification functions. The permission request answers granted at once when
 * POST_NOTIFICATIONS is held, and otherwise answers refused after the activity resumes. Enabling a
 * notification schedules one alarm about LOCAL_NOTIFICATION_DELAY_MILLIS ahead, and firing that
 * alarm posts a notification with the given text, title and icon. Disabling removes the alarm.
 * Permission, alarm and notification state is set and read through Robolectric's shadows.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest extends AirTestBase {

    @Test
    public void thePermissionIsGrantedWhenHeldAndOtherwiseAnsweredWhenTheActivityResumes() throws Exception {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        call("requestLocalNotificationPermission");
        assertEquals(List.of("onLocalNotificationPermissionGranted"), events);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        call("requestLocalNotificationPermission");
        // With the permission denied no answer comes at once, so events still holds only the first
        // grant.
        assertEquals(1, events.size());
        // The answer comes after the pause and resume; idle runs the main looper, where the status
        // event is posted, so it is delivered.
        activityController.pause().resume();
        idle();

        assertEquals(List.of("onLocalNotificationPermissionGranted", "onLocalNotificationPermissionRefused"), events);
    }

    @Test
    public void anEnabledNotificationIsPostedWhenItsAlarmFiresAndDisablingCancelsIt() throws Exception {
        start();
        Context application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));

        // The trigger time is bounded on both sides, at least the delay after this moment and at
        // most the delay after the call returns, so a delay measured from the call passes whatever
        // time the call took.
        long enabledAt = System.currentTimeMillis();
        // The arguments are the text, the title and the small icon resource id, as the assertions
        // read them back.
        call("enableLocalNotification", "Your lives are full", "Come back", 17);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertTrue(alarm.getTriggerAtMs() >= enabledAt + Enhance.LOCAL_NOTIFICATION_DELAY_MILLIS);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + Enhance.LOCAL_NOTIFICATION_DELAY_MILLIS);
        // Sending the alarm's PendingIntent by hand acts as the alarm going off, and idle lets the
        // resulting work post the notification.
        alarm.operation.send();
        idle();

        List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your lives are full", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Come back", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(17, posted.get(0).getSmallIcon().getResId());

        call("disableLocalNotification");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
