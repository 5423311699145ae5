package apollo.devlabs.skillcalculator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Calendar;

/**
 * The calculator screen: the page from the app's assets in a WebView, with its JavaScript bridge.
 * Its start also creates the reminders' channels and books each reminder's first weekly alarm.
 */
public class MainActivity extends Activity {

    // Receiver, request code, channel id, channel name, and the day, hour and minute the event starts.
    private static final Object[][] EVENTS = {
            {ReminderBroadcastKSB.class, 202, "notifyKSB", "Budokai - Kid Solo", Calendar.SATURDAY, 16, 0},
            {ReminderBroadcastKPB.class, 203, "notifyKPB", "Budokai - Kid Party", Calendar.SATURDAY, 17, 0},
            {ReminderBroadcast.class, 200, "notifyASB", "Budokai - Adult Solo", Calendar.SATURDAY, 18, 0},
            {ReminderBroadcastAPB.class, 201, "notifyAPB", "Budokai - Adult Party", Calendar.SATURDAY, 19, 0},
            {ReminderBroadcastScramble.class, 204, "notifyScramble", "Scramble", Calendar.SUNDAY, 18, 0},
            {ReminderBroadcastDojo.class, 205, "notifyDojo", "Dojo War", Calendar.SUNDAY, 20, 0},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView calculator = new WebView(this);
        calculator.getSettings().setJavaScriptEnabled(true);
        calculator.addJavascriptInterface(new CalculatorBridge(this, calculator), "Android");
        calculator.loadUrl("file:///android_asset/calculator.html");
        setContentView(calculator);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (Object[] event : EVENTS) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    (String) event[2], (String) event[3], NotificationManager.IMPORTANCE_DEFAULT));
            int code = (Integer) event[1];
            Intent alarmIntent = new Intent(this, (Class<?>) event[0]).putExtra("code", code);
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this, code, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    nextReminder((Integer) event[4], (Integer) event[5], (Integer) event[6]), alarmPendingIntent);
        }
    }

    // 10 minutes before the event's next weekly start, in local time; next week's once this week's has passed.
    static long nextReminder(int day, int hour, int minute) {
        Calendar reminder = Calendar.getInstance();
        reminder.set(Calendar.DAY_OF_WEEK, day);
        reminder.set(Calendar.HOUR_OF_DAY, hour);
        reminder.set(Calendar.MINUTE, minute - 10);
        reminder.set(Calendar.SECOND, 0);
        reminder.set(Calendar.MILLISECOND, 0);
        if (reminder.getTimeInMillis() <= System.currentTimeMillis()) {
            reminder.add(Calendar.DAY_OF_YEAR, 7);
        }
        return reminder.getTimeInMillis();
    }
}
