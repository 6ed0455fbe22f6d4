/*
 * Broadcast receiver that handles the boot-completed action and a custom "UPDATE_ALARM" action on
 * a background thread, which goAsync keeps alive until result.finish(). On boot it only calls
 * PR.makeDDayAlarm. On UPDATE_ALARM it first posts one notification per stored AlarmData through
 * alram, then calls PR.makeDDayAlarm. The mCon and dataMgr fields are filled in onReceive before
 * the thread starts, and alram depends on dataMgr being set there. Each notification's channel,
 * group and id come from its index in the list.
 */
package princ.lifestyle.DDay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    static final String BOOT_ACTION = Intent.ACTION_BOOT_COMPLETED;
    Context mCon=null;
    DataMgr dataMgr;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver","onReceive()");

        if(intent.getAction().equals(BOOT_ACTION)) {
            // reboot
            try{
                // goAsync keeps the broadcast open after onReceive returns so the thread can do
                // its work, and result.finish() ends it once that work is done.
                final PendingResult result = goAsync();
                mCon = context;
                dataMgr = new DataMgr(context);
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        PR.makeDDayAlarm(mCon,dataMgr);
                        result.finish();
                    }
                };
                t.start();

            }
            catch (Exception e){

            }
        }

        else if (intent.getAction().equals("UPDATE_ALARM")) {
            try {
                final PendingResult result = goAsync();
                mCon = context;
                dataMgr = new DataMgr(context);
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        // alram runs before makeDDayAlarm and reads the dataMgr created just above
                        // on this same receiver instance.
                        alram(mCon);
                        PR.makeDDayAlarm(mCon, dataMgr);
                        result.finish();
                    }
                };
                t.start();
            }catch (Exception e){

            }
        }
    }

    /**
     * On API 26 and above, this registers a high-importance channel whose id is "9899" followed by
     * the index, so index 2 gives "98992", and binds the builder to it. On older versions the
     * builder is left without a channel. Creating a channel id that already exists does not reset
     * its importance or vibration settings.
     */
    public static void createNotiChannel(NotificationManager notificationManager, NotificationCompat.Builder mBuilder, int i_index){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel("9899"+i_index, "DAY DAY Alarm"+i_index, NotificationManager.IMPORTANCE_HIGH);
                /*알림에 대한 기본 옵션을 정한다.*/
            notificationChannel.setDescription("Alarm");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                // 상태바의 해당 채널 중요도 최대...  HIGH
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("9899"+i_index);

        }
    }

    /**
     * Reads the alarm list from dataMgr and returns without posting anything when the list is null
     * or empty. Each entry becomes a notification with id 9899 plus its index, so entry 0 posts id
     * 9899 and entry 3 posts 9902. Posting the same id again replaces the earlier notification.
     */
    public void alram(Context context){

        String sLang = Locale.getDefault().getLanguage();
        ArrayList<AlarmData> arAlarmList = dataMgr.getAlarmList();
        if(arAlarmList==null||arAlarmList.size()==0) return;
        for(int i=0;i<arAlarmList.size();i++) {
            AlarmData data = arAlarmList.get(i);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = null;
            intent = new Intent(context, LoadingActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = null;
            // API 31 and above require a mutability flag on PendingIntent. Every entry uses
            // request code 0 and an equal intent, so all the notifications share one
            // PendingIntent.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            createNotiChannel(notificationManager,mBuilder,i);

            mBuilder.setSmallIcon(R.drawable.alarm_clock_w);

            mBuilder.setTicker(context.getString(R.string.app_name)+" " + context.getString(R.string.alarms));
            mBuilder.setWhen(System.currentTimeMillis());

            mBuilder.setContentTitle(data.sTitle);


            // Korean and English append built-in greeting text after the description; every other
            // language takes the greeting from the have_a_nice_day resource.
            if (sLang.equals("ko"))
                mBuilder.setContentText(data.sDes + "! "+ "오늘도 행복한 하루되세요:)");
            else if (sLang.equals("en"))
                mBuilder.setContentText(data.sDes + "! Have a nice day:)");
            else
                mBuilder.setContentText(data.sDes +"! "+ context.getString(R.string.have_a_nice_day));

            // A distinct group key per index keeps these notifications from being bundled
            // together.
            mBuilder.setGroup("Alarms "+i);

            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setAutoCancel(true);

            notificationManager.notify((9899+i), mBuilder.build());
        }
    }




}
