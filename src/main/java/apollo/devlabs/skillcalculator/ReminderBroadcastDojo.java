/*
 * Shows a fixed Dojo War reminder on the "notifyDojo" channel, then books the same receiver again
 * for seven days later, so each firing schedules the next.
 */
package apollo.devlabs.skillcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderBroadcastDojo extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyDojo")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Event Reminder")
                .setContentText("Dojo War starts in 10 minutes!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Id 205 keeps this reminder separate from the other event reminders while replacing its
        // own.
        notificationManager.notify(205, builder.build());

        Intent alarmIntent =  new Intent(context, ReminderBroadcastDojo.class);
        // The code from the firing intent, 0 by default, becomes the request code of the next
        // alarm.
        int alarmCode = intent.getIntExtra("code", 0);
        alarmIntent.putExtra("code", alarmCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarmCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP with allow-while-idle lets the alarm fire in doze; 604800000 ms equals one
        // week.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000, alarmPendingIntent);
    }
}
