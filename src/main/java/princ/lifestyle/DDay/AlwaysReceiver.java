/*
 * Broadcast receiver that, on boot or the custom "UPDATE_ALARM" action, posts today's anniversary
 * notification and updates the home-screen widget. On API 23 and below it only starts
 * RebootService; newer versions do the work on a background thread kept open by goAsync. That
 * thread loads the widget's D-Day list, sorts it by the stored sort type and reorders it by
 * bookmark. It then hands the list to PR.barAlarm, calls alram, broadcasts an update to
 * BabyMCWidget, and calls PR.startOneDayAlarm before result.finish(). The fields mCon, dataMgr and
 * ddayList are filled in that order and read later by alram and endReceive.
 */
package princ.lifestyle.DDay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AlwaysReceiver extends BroadcastReceiver {
    static final String BOOT_ACTION = Intent.ACTION_BOOT_COMPLETED;
    Context mCon=null;
    DataMgr dataMgr;
    ArrayList<DDayData> ddayList;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlwaysReceiver","onReceive()");

        if(intent.getAction().equals(BOOT_ACTION)||intent.getAction().equals("UPDATE_ALARM")) {
            try {
                // Build.VERSION_CODES.M is API 23; on those versions RebootService does the work
                // instead of this receiver's thread.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    Intent startReboot = new Intent(context, RebootService.class);
                    context.startService(startReboot);
                } else {
                    final PendingResult result = goAsync();
                    mCon = context;
                    dataMgr = new DataMgr(context);
                    Thread t = new Thread() {
                        @Override
                        public void run() {

                            ddayList = dataMgr.getDDayListForWidget();
                            dataMgr.sortDDay(ddayList, dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
                            // reorderDDay runs after sortDDay, so the bookmark-based order is
                            // applied to the already sorted list and is not undone by the sort.
                            dataMgr.reorderDDay(ddayList, dataMgr.getBookMark());

                            PR.barAlarm(mCon, dataMgr, ddayList);

                            // alram must run after ddayList is loaded above, since it returns
                            // early when the list is null or empty.
                            alram(mCon);
                            AppWidgetManager mgr = AppWidgetManager.getInstance(mCon);
                            // An explicit ACTION_APPWIDGET_UPDATE carrying every placed
                            // BabyMCWidget id makes that provider redraw all of its instances.
                            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            update.setClass(mCon, BabyMCWidget.class);
                            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                    mgr.getAppWidgetIds(new ComponentName(mCon,
                                            BabyMCWidget.class)));
                            mCon.sendBroadcast(update);


                            // endReceive is called before result.finish(), while the broadcast is
                            // still held open.
                            endReceive();
                            result.finish();
                        }
                    };
                    t.start();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Uses the context saved in onReceive, so it only works after onReceive has set mCon.
     */
    public void endReceive(){
        PR.startOneDayAlarm(mCon);
    }

    /**
     * Unlike AlarmReceiver, all anniversary notifications share one fixed channel, "7778", created
     * on API 26 and above and bound to the builder.
     */
    public static void createNotiChannel(NotificationManager notificationManager, NotificationCompat.Builder mBuilder){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel("7778", "dayday2", NotificationManager.IMPORTANCE_HIGH);
                /*알림에 대한 기본 옵션을 정한다.*/
            notificationChannel.setDescription("Anniversary");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                // 상태바의 해당 채널 중요도 최대...  HIGH
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("7778");

        }
    }

    /**
     * Posts at most one notification. It returns early when the FLAG_ALARM_ON value is 0, when
     * ddayList is null or empty, when no anniversary matches today's date, or when no D-Day has
     * the anniversary's connected id.
     */
    public void alram(Context context){

        String sLang = Locale.getDefault().getLanguage();
        int enable = dataMgr.getFlagData(DataMgr.FLAG_ALARM_ON,1);
        if(enable==0) return;
        if(ddayList==null) return;
        if(ddayList.size()==0) return;

        Calendar cal = Calendar.getInstance();

        // Builds today's date as the year, a two-digit month and a two-digit day joined by dots,
        // the key passed to getAniversaryForAlarm. Month 3 and day 5 give the year followed by
        // ".03.05".
        String sDate = cal.get(Calendar.YEAR)+".";

        // Calendar.MONTH counts from 0, so one is added to get the calendar month.
        int nValue = cal.get(Calendar.MONTH)+1;
        String sValue = nValue+"";
        if(nValue<10)
            sValue = "0"+nValue;
        sDate+=sValue;

        nValue = cal.get(Calendar.DAY_OF_MONTH);
        sValue = nValue+"";
        if(nValue<10)
            sValue = "0"+nValue;

        sDate+="."+sValue;

        aniversaryData aniData = dataMgr.getAniversaryForAlarm(sDate);

        if(aniData==null) return;

        DDayData findData = null;
        // Linear search for the first D-Day whose id equals the anniversary's nConnectId.
        for(int i=0;i<ddayList.size();i++){
            if(aniData.nConnectId==ddayList.get(i).id){
                findData=ddayList.get(i);
                break;
            }
        }

        if(findData==null) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        intent = new Intent(context, LoadingActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        createNotiChannel(notificationManager,mBuilder);

        mBuilder.setSmallIcon(R.drawable.noti_icon);

        mBuilder.setTicker(context.getString(R.string.app_name));
        mBuilder.setWhen(System.currentTimeMillis());

        // For COUPLE entries the title joins sSubject and sOpts[1] with a heart, so sOpts needs at
        // least two elements.
        if(findData.ddayType== DDayType.COUPLE)
            mBuilder.setContentTitle(findData.sSubject +"♡" + findData.sOpts[1]);
        else
            mBuilder.setContentTitle(findData.sSubject);

        if (sLang.equals("ko"))
            mBuilder.setContentText("기념일: "+aniData.sName);
        else if(sLang.equals("ja"))
            mBuilder.setContentText("記念日: " + aniData.sName);
        else if(sLang.equals("zh")||sLang.equals("zh-rTW"))
            mBuilder.setContentText("紀念日: " + aniData.sName);
        else
            mBuilder.setContentText(context.getString(R.string.anniversary)+": " + aniData.sName);

        // The fixed group and notification id 1234 mean each new anniversary notification replaces
        // the previous one.
        mBuilder.setGroup("alarm1");

        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        notificationManager.notify(1234, mBuilder.build());


    }




}
