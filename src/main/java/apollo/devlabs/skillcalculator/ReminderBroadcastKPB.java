/*
 * Shows a fixed Budokai kid party reminder on the "notifyKPB" channel, then schedules itself one
 * week later, so one exact alarm keeps repeating weekly.
 */
package apollo.devlabs.skillcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderBroadcastKPB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notifyKPB")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Event Reminder")
                .setContentText("Budokai - Kid Party starts in 10 minutes!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Id 203 replaces only this event's previous reminder instead of adding another.
        notificationManager.notify(203, builder.build());

        //Need to recall the alarm itself
        Intent alarmIntent =  new Intent(context, ReminderBroadcastKPB.class);
        // Missing extra gives 0; the same code is written back so later firings keep it.
        int alarmCode = intent.getIntExtra("code", 0);
        alarmIntent.putExtra("code", alarmCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarmCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        // One week is 7 × 86400000 ms = 604800000; an equal PendingIntent replaces any pending
        // alarm instead of adding one.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000, alarmPendingIntent);
    }
}
