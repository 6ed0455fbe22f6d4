/*
 * Runs once per start request to refresh reminders and widgets: it loads the widget's D-Day list
 * through DataMgr, sorts it by the stored sort type, hands it to PR.barAlarm, posts at most one
 * notification for today from alram, and then broadcasts a widget update to every BabyMCWidget
 * instance. dataMgr and ddayList are filled in onStartCommand and read by alram, so alram depends
 * on that order. The service stops itself after this work unless mbConnectEnable is true, and
 * onDestroy then schedules the next run through PR.startOneDayAlarm.
 */
package princ.lifestyle.DDay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RebootService extends Service {
    /**
     * Reset to false in onCreate; while false, onStartCommand calls stopSelf as soon as its work
     * is done.
     */
    public boolean mbConnectEnable = false;
    Context mCon;
    String FOLDER = "PRDayDay";
    /**
     * Both fields are replaced on each start command and are the only inputs alram reads besides
     * the clock and locale.
     */
    DataMgr dataMgr;
    ArrayList<DDayData> ddayList;
    private boolean isResolvingError = false;

    @Override
    public void onCreate() {
        super.onCreate();
        this.isResolvingError = false;
        this.mbConnectEnable = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mCon = this;
        String tag = "RebootService";
        Log.d(tag,"onStartCommand()");

        dataMgr = new DataMgr(this);
        ddayList =  dataMgr.getDDayListForWidget();
        // The sort type comes from FLAG_SORT_TYPE, with 0 passed as the fallback; order matters
        // because alram posts the first item that matches today.
        dataMgr.sortDDay(ddayList, dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
        PR.barAlarm(this, dataMgr, ddayList);
        // Runs after barAlarm on the same sorted list, before the widget broadcast.
        alram(this);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);

        Intent widgetIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The explicit class limits the update broadcast to BabyMCWidget, and the extra carries
        // the ids of all its placed instances so each one is redrawn.
        widgetIntent.setClass(this, BabyMCWidget.class);

        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(this, BabyMCWidget.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(widgetIntent);

        // stopSelf leads to onDestroy, which schedules the next daily alarm.
        if (!mbConnectEnable) {
            stopSelf();
        }
        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // the intent, so the refresh runs again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        String tag = "RebootService";
        Log.d(tag,"onDestroy()");
        super.onDestroy();

        // Runs after super.onDestroy, so every stop, including the one from onStartCommand,
        // reschedules the next run.
        PR.startOneDayAlarm(this);
    }

    /**
     * Posts one notification under id 1234: first it looks for a list item dated today, otherwise
     * it looks up an anniversary stored for today's date and links it to its list item by id.
     */
    public void alram(Context context) {
        String sCode = Locale.getDefault().getLanguage();

        // The alarm flag is read with 1 as the fallback, so only an explicit 0 turns notifications
        // off.
        if(dataMgr.getFlagData(DataMgr.FLAG_ALARM_ON, 1) == 0) {
            return;
        }
        if(ddayList == null || ddayList.size() == 0) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        DDayData dday = null;

        for (int i=0; i<ddayList.size(); i++) {
            DDayData item = ddayList.get(i);
            // Detail types from DETAIL_REPEAT_YEAR up to but not including DETAIL_COUPLE are
            // matched on registDate, all others on calDate; only year, month and day are compared,
            // so the time of day never matters.
            if (item.ddayDetailType>=DDayType.DETAIL_REPEAT_YEAR && item.ddayDetailType<DDayType.DETAIL_COUPLE) {
                if(cal.get(Calendar.YEAR)== item.registDate.get(Calendar.YEAR) &&
                        cal.get(Calendar.MONTH)== item.registDate.get(Calendar.MONTH) &&
                        cal.get(Calendar.DATE)== item.registDate.get(Calendar.DATE)) {
                    dday = item;
                    break;
                }
            } else {
                if(cal.get(Calendar.YEAR)== item.calDate.get(Calendar.YEAR) &&
                        cal.get(Calendar.MONTH)== item.calDate.get(Calendar.MONTH) &&
                        cal.get(Calendar.DATE)== item.calDate.get(Calendar.DATE)) {
                    dday = item;
                    break;
                }
            }
        }
        if(dday==null) {
            // Calendar months start at 0, so month index 2 becomes "3" and is padded to "03"; day
            // 5 becomes "05", giving a key of the form year.03.05.
            String sMonth = ""+(cal.get(Calendar.MONTH)+1);
            if(cal.get(Calendar.MONTH)+1<10) {sMonth= "0"+sMonth;}
            String sDate = ""+cal.get(Calendar.DATE);
            if(cal.get(Calendar.DATE)<10) {sDate= "0"+sDate;}
            String sFind = ""+cal.get(Calendar.YEAR)+"."+
                    sMonth+"."+
                    sDate;

            aniversaryData ani = dataMgr.getAniversaryForAlarm(sFind);
            // No anniversary stored for today means no notification at all.
            if(ani==null) {return;}

            for (int i=0; i<ddayList.size(); i++) {
                // The anniversary is shown only when nConnectId equals the id of an item in the
                // current list; with no match nothing is posted.
                if(ani.nConnectId==ddayList.get(i).id) {
                    dday = ddayList.get(i);
                    break;
                }
            }
            if(dday != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Intent notificationIntent = new Intent(context, LoadingActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent;
                // From Android 12 (S) a PendingIntent must declare its mutability, so
                // FLAG_IMMUTABLE is used there and FLAG_UPDATE_CURRENT on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }


                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(context);

                builder.setSmallIcon(R.drawable.noti_icon);
                builder.setTicker(context.getString(R.string.app_name));

                builder.setWhen(System.currentTimeMillis());

                if (dday.ddayType == DDayType.COUPLE) {
                    // Couple items show both names, sSubject and sOpts[1], joined by a heart sign.
                    builder.setContentTitle(dday.sSubject + "\u2661" + dday.sOpts[1]);
                } else {
                    builder.setContentTitle(dday.sSubject);
                }
                // Korean, Japanese and Chinese get a fixed prefix; any other language uses the
                // anniversary string resource, followed by the anniversary name.
                if(sCode.equals("ko")) {//한국어
                    builder.setContentText("기념일: "+ani.sName);
                } else if (sCode.equals("ja")){//일본어
                    builder.setContentText("記念日: "+ani.sName);
                } else if (sCode.equals("zh") || sCode.equals("zh-rTW")){//중국어
                    builder.setContentText("紀念日: "+ani.sName);
                }else {//en, other
                    builder.setContentText(context.getString(R.string.anniversary)+": "+ani.sName);
                }
                builder.setGroup("alarm1");

                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );

                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);

                // The manager and builder are passed to AlwaysReceiver.createNotiChannel before
                // build(), so any channel set there is on the builder when the notification is
                // built.
                AlwaysReceiver.createNotiChannel(manager, builder);
                Notification notification = builder.build();

                // Both paths use id 1234, so a new post replaces the earlier notification instead
                // of stacking.
                manager.notify(1234, notification);
            }
            // Returns so the anniversary path never falls through to the day-of notification
            // below.
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent notificationIntent = new Intent(context, LoadingActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context);
        // Sixty icons, indexed 0 to 59, one per icon choice stored in opts[4].
        int[] nNotiIconResIds = {R.drawable.noti_icon_0, R.drawable.noti_icon_1, R.drawable.noti_icon_2, R.drawable.noti_icon_3, R.drawable.noti_icon_4, R.drawable.noti_icon_5,
                R.drawable.noti_icon_6, R.drawable.noti_icon_7, R.drawable.noti_icon_8, R.drawable.noti_icon_9, R.drawable.noti_icon_10, R.drawable.noti_icon_11,
                R.drawable.noti_icon_12, R.drawable.noti_icon_13, R.drawable.noti_icon_14, R.drawable.noti_icon_15, R.drawable.noti_icon_16, R.drawable.noti_icon_17,
                R.drawable.noti_icon_18, R.drawable.noti_icon_19, R.drawable.noti_icon_20, R.drawable.noti_icon_21, R.drawable.noti_icon_22, R.drawable.noti_icon_23,
                R.drawable.noti_icon_24, R.drawable.noti_icon_25, R.drawable.noti_icon_26, R.drawable.noti_icon_27, R.drawable.noti_icon_28, R.drawable.noti_icon_29,
                R.drawable.noti_icon_30, R.drawable.noti_icon_31, R.drawable.noti_icon_32, R.drawable.noti_icon_33, R.drawable.noti_icon_34, R.drawable.noti_icon_35,
                R.drawable.noti_icon_36, R.drawable.noti_icon_37, R.drawable.noti_icon_38, R.drawable.noti_icon_39, R.drawable.noti_icon_40, R.drawable.noti_icon_41,
                R.drawable.noti_icon_42, R.drawable.noti_icon_43, R.drawable.noti_icon_44, R.drawable.noti_icon_45, R.drawable.noti_icon_46, R.drawable.noti_icon_47,
                R.drawable.noti_icon_48, R.drawable.noti_icon_49, R.drawable.noti_icon_50, R.drawable.noti_icon_51, R.drawable.noti_icon_52, R.drawable.noti_icon_53,
                R.drawable.noti_icon_54, R.drawable.noti_icon_55, R.drawable.noti_icon_56, R.drawable.noti_icon_57, R.drawable.noti_icon_58, R.drawable.noti_icon_59};
        // Out-of-range choices fall back to the first icon: opts[4] of 7 selects noti_icon_7,
        // while 0, a negative value or 60 selects noti_icon_0.
        builder.setSmallIcon(dday.opts[4]<=0 || dday.opts[4]>=60 ? nNotiIconResIds[0] : nNotiIconResIds[dday.opts[4]]);
        builder.setTicker(context.getString(R.string.app_name));

        builder.setWhen(System.currentTimeMillis());

        // Couple items use the generic couple title rather than their subject.
        if(dday.ddayType==DDayType.COUPLE) {
            builder.setContentTitle(context.getString(R.string.couple));
        } else {
            builder.setContentTitle(dday.sSubject);
        }
        // Korean and English get fixed text; every other language uses the d_days string resource
        // followed by "!".
        if(sCode.equals("ko")) {//한국어
            builder.setContentText("오늘은 디데이! 항상 행복하세요:)");
        }else if(sCode.equals("en")){//en
            builder.setContentText("The Day! Have a nice day!");
        }else {//other
            builder.setContentText(context.getString(R.string.d_days)+"!");
        }
        builder.setGroup("alarm1");
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        AlwaysReceiver.createNotiChannel(manager, builder);
        Notification notification = builder.build();

        manager.notify(1234, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }
}
