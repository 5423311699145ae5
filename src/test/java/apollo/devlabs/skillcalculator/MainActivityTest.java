/*
 * Robolectric tests start MainActivity for real and check what that start leaves behind: a WebView
 * holding the asset page and its JavaScript bridge, six notification channels and six exact
 * alarms. The first test calls the bridge from plain threads, as the page would, and idles the
 * main looper so the posted reload runs before reloads are counted. The second test fires each
 * reminder's alarm and checks the notification it posts and the alarm it books a week later. It
 * then replays a delivery after cancelling the PendingIntent. alarmFor finds an alarm by the
 * receiver class in its saved intent.
 */
package apollo.devlabs.skillcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds in a minute and in a week (7 × 24 × 60 × 60000 = 604800000), used to bound
     * trigger times.
     */
    private static final long MINUTE = 60000;
    private static final long WEEK = 604800000;

    @Test
    public void startShowsTheCalculatorPageWhoseBridgeReloadsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView makes the WebView the content frame's only child, so child 0 is the
        // calculator.
        WebView calculator = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView webView = shadowOf(calculator);
        assertEquals("file:///android_asset/calculator.html", webView.getLastLoadedUrl());
        assertTrue(calculator.getSettings().getJavaScriptEnabled());
        // Reads the shipped asset to confirm that the page really calls the bridge method under
        // the name Android.
        try (InputStream page = activity.getAssets().open("calculator.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Android.reloadPVP()"));
        }

        // Fetches the object registered under the name the page uses, and the cast checks its
        // type.
        CalculatorBridge bridge = (CalculatorBridge) webView.getJavascriptInterface("Android");
        assertSame(activity, bridge.activity);
        // The page calls the bridge on a thread of its own.
        for (int call = 1; call <= 2; call++) {
            Thread page = new Thread(bridge::reloadPVP);
            page.start();
            page.join();
            // join only ensures that reloadPVP has posted its work, and idling the main looper
            // runs the posted reload, so the count reaches call on each round.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(call, webView.getReloadInvocations());
        }
    }

    @Test
    public void startBooksEachReminderWhichNotifiesAndBooksItselfAWeekOn() {
        // Receiver, notification id, channel, text, and the day and hour its event starts.
        Object[][] reminders = {
                {ReminderBroadcastKSB.class, 202, "notifyKSB", "Budokai - Kid Solo", Calendar.SATURDAY, 16},
                {ReminderBroadcastKPB.class, 203, "notifyKPB", "Budokai - Kid Party", Calendar.SATURDAY, 17},
                {ReminderBroadcast.class, 200, "notifyASB", "Budokai - Adult Solo", Calendar.SATURDAY, 18},
                {ReminderBroadcastAPB.class, 201, "notifyAPB", "Budokai - Adult Party", Calendar.SATURDAY, 19},
                {ReminderBroadcastScramble.class, 204, "notifyScramble", "Scramble", Calendar.SUNDAY, 18},
                {ReminderBroadcastDojo.class, 205, "notifyDojo", "Dojo War", Calendar.SUNDAY, 20},
        };

        // Taken before any start, so every first trigger must fall after it and within a week of
        // it.
        long started = System.currentTimeMillis();
        // A first start books everything once and the second start books the same request codes
        // again, so the counts of six below show that repeating the start adds no duplicates.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(notificationManager);
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals(6, notifications.getNotificationChannels().size());
        // A copy keeps each reminder's first alarm at hand while firing reminders books new ones.
        List<ScheduledAlarm> booked = new ArrayList<>(alarms.getScheduledAlarms());
        assertEquals(6, booked.size());

        for (Object[] reminder : reminders) {
            Class<?> receiver = (Class<?>) reminder[0];
            ScheduledAlarm first = alarmFor(booked, receiver);
            // The first alarm is the next one to come, 10 minutes before the event starts.
            assertTrue(first.getTriggerAtMs() > started && first.getTriggerAtMs() <= started + WEEK);
            Calendar event = Calendar.getInstance();
            // Adding the 10-minute lead back gives the event start: a trigger at Saturday 15:50
            // gives Saturday 16:00, which matches the Kid Solo row.
            event.setTimeInMillis(first.getTriggerAtMs() + 10 * MINUTE);
            assertEquals(reminder[4], event.get(Calendar.DAY_OF_WEEK));
            assertEquals(reminder[5], event.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, event.get(Calendar.MINUTE));
            // The rebooked alarm must carry this same request code.
            int code = shadowOf(first.operation).getRequestCode();
            long fired = System.currentTimeMillis();
            alarms.fireAlarm(first);
            // Idling the main looper lets the receiver run before its notification is looked up.
            shadowOf(Looper.getMainLooper()).idle();

            // In every row the notification id equals that reminder's request code in
            // MainActivity's EVENTS.
            Notification notification = notifications.getNotification((Integer) reminder[1]);
            assertNotNull(notification);
            assertEquals(reminder[2], notification.getChannelId());
            // The channel name comes from MainActivity's table, so the test texts and the table
            // texts must agree.
            assertEquals(reminder[3], notificationManager.getNotificationChannel((String) reminder[2]).getName());
            assertEquals(reminder[3] + " starts in 10 minutes!",
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            ScheduledAlarm next = alarmFor(alarms.getScheduledAlarms(), receiver);
            // The window runs from a week after the moment just before firing to a week after now:
            // fired at t, it is [t + 604800000, now + 604800000].
            assertTrue(next.getTriggerAtMs() >= fired + WEEK && next.getTriggerAtMs() <= System.currentTimeMillis() + WEEK);
            assertEquals(code, shadowOf(next.operation).getRequestCode());

            // Delivered once its PendingIntent is gone, it still books the week after under its code.
            alarmManager.cancel(next.operation);
            next.operation.cancel();
            // Sends the saved intent directly, as the alarm would have, with no live PendingIntent
            // behind it.
            activity.sendBroadcast(shadowOf(next.operation).getSavedIntent());
            shadowOf(Looper.getMainLooper()).idle();
            // Fires the alarm booked by that delivery as well, and the alarm it books in turn must
            // keep the code.
            alarms.fireAlarm(alarmFor(alarms.getScheduledAlarms(), receiver));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code, shadowOf(alarmFor(alarms.getScheduledAlarms(), receiver).operation).getRequestCode());
        }
        // After every firing the count is still six, so each rebooking took its receiver's slot
        // instead of adding one.
        assertEquals(6, alarms.getScheduledAlarms().size());
    }

    /**
     * Returns the first alarm whose saved intent targets the receiver's class, matched by class
     * name, and fails the test if there is none.
     */
    private static ScheduledAlarm alarmFor(List<ScheduledAlarm> alarms, Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }
}
