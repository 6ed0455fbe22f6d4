/*
 * Runs when a package is replaced or restarted. Only for this app's own package, it sends a widget
 * update broadcast with all BabyMCWidget ids. It then starts the status bar alarm and the
 * once-a-day alarm through PR.
 */
package princ.lifestyle.DDay;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // If the intent carries no data URI, the app's own package name is used, so that broadcast
        // passes the package check below.
        String pkgName = data != null ? data.getSchemeSpecificPart() : context.getPackageName();
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_REPLACED)
                || action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)
                || action.equals(Intent.ACTION_PACKAGE_RESTARTED)) {
            // Broadcasts about any other package are ignored.
            if (pkgName.equals("princ.lifestyle.DDay")) {

                DataMgr mdatamgr = new DataMgr(context);

                // 위젯 업데이트
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                Intent widgetIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                widgetIntent.setClass(context, BabyMCWidget.class);
                // The explicit update targets every instance of the widget currently placed.
                widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetManager.getAppWidgetIds(new ComponentName(context, BabyMCWidget.class)));
                context.sendBroadcast(widgetIntent);

                // 알람 시작
                PR.barAlarm(context, mdatamgr, null);

                // 하루 1번 돌아가는 알람 시작.
                PR.startOneDayAlarm(context);
            }
        }
    }
}
