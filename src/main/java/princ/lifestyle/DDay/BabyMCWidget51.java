/*
 * Renders home-screen widgets, one per id, from a stored D-day record chosen by widget id.
 * onReceive rebuilds the shared DataMgr on every broadcast and, for update broadcasts, collects
 * every id bound to this provider before handing them to onUpdate. onUpdate then calls
 * updateAppWidget once per id. updateAppWidget picks a layout, reads the user's color and label
 * settings from DataMgr, and fills the text, tint and icon views in one of four ways according to
 * the record's detail type. It pushes the finished RemoteViews to AppWidgetManager. Because _data
 * is static and set in onReceive, updateAppWidget must only run after a broadcast has arrived.
 */
package princ.lifestyle.DDay;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class BabyMCWidget51 extends AppWidgetProvider {
    
    /**
     * Shared across all instances; onReceive rebuilds it on each broadcast, and
     * updateAppWidget relies on it being set before use.
     */
    private static DataMgr _data;
    /**
     * Captured once per provider instance, when the instance is built; the language code chooses
     * the hardcoded baby-countdown wording in updateAppWidget.
     */
    Locale mLocale = Locale.getDefault();
    String languages = mLocale.getLanguage();
    /**
     * Compared with languages by equals, so it must match the bare language code exactly.
     */
    String KOREAN = "ko";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // Logs every broadcast before dispatch.
        Log.d("onReceive", "onReceive 호출!!");
        // On an update broadcast the ids in the intent are not used: the manager is asked for
        // every id bound to this provider class, so all instances are redrawn together.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            
            // The store is recreated before onUpdate so updateAppWidget reads fresh settings and
            // records.
            _data = new DataMgr(context);
            AppWidgetManager _appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName _comp = new ComponentName(context, getClass());
            int[] mAppWidgetIds = _appWidgetManager.getAppWidgetIds(_comp);
            
            onUpdate(context, _appWidgetManager, mAppWidgetIds);
            
        } else {
            Log.d("onReceive", "Action: " + intent.getAction());
            // Other actions (enable, delete, options, restore) go to the base class dispatch.
            _data = new DataMgr(context);
            // The base class routes enable, delete, options and restore actions, and its update
            // route also ends in onUpdate, which is why _data is set first.
            super.onReceive(context, intent);
        }
    }
    
    /**
     * Shows input as a long toast, then a background thread shows the same toast again every 2
     * seconds, up to 100 more times; interrupting the thread ends the repeats early.
     */
    public void debugToast( final Context context, final String input) {
        final Toast toast = Toast.makeText(context, input, Toast.LENGTH_LONG);
        toast.show();
        
        // Re-show the toast every 2 seconds, up to 100 times
        new Thread(new Runnable() {
            public void run() {
                for(int i = 0; i < 100; i++) {
                    try {
                        Thread.sleep(2000);
                        toast.show();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }).start();
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        if(appWidgetIds != null) {
            // A null id array is skipped by the check above; each id is drawn on its own, and
            // updateAppWidget catches its own exceptions, so one failing widget does not stop the
            // rest.
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
    
    // Counts how many days can be added to endDate before the month difference changes
    public int getMonthDays(Calendar startDate, Calendar endDate, int nMonths, int nCount) {
        // Moves the caller's endDate forward one day in place before measuring, so every recursive
        // call tests the next day.
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        
        int cur_month = startDate.get(Calendar.MONTH)+1;
        int cur_year = startDate.get(Calendar.YEAR);
        
        int start_month = endDate.get(Calendar.MONTH)+1;
        int start_year = endDate.get(Calendar.YEAR);
        
        // Whole months from endDate to startDate: the year gap times 12 plus the month gap,
        // reduced by one below when startDate's day of month is earlier than endDate's.
        int total_month = 12*(cur_year-start_year)+(cur_month-start_month); // 12*(차이년도) + (차이월)
        if((startDate.get(Calendar.DAY_OF_MONTH) - endDate.get(Calendar.DAY_OF_MONTH)) < 0) {
            total_month--;
        }
        
        // A negative gap, with endDate after startDate, counts as zero months.
        if(total_month<0) {
            total_month = 0;
        }
        
        // Returns how many days were added while the month count still equalled nMonths. Example
        // with startDate 10 March, endDate 5 January, nMonths 2, nCount 0: endDate moves to 6
        // through 10 January and each gives 2 months, so the method recurses; at 11 January the
        // day test lowers the count to 1, and it returns 5.
        if(nMonths != total_month) {
            return nCount;
        }
        
        return getMonthDays(startDate, endDate, nMonths, nCount+1);
    }
    
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
        int appWidgetId) {
        
        try {
            // No record for this id leaves the widget as it is.
            DDayData ddd = _data.getDDayForWidget(appWidgetId);
            
            if(ddd==null) {
                return;
            }
            
            RemoteViews views = null;
            // Couple records use a separate layout that has two photo slots, a heart image and a
            // second name field.
            if(ddd.ddayType == DDayType.COUPLE) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_couple_4x1);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
            }
            
            //CONFIG 1: COLOR
            int nColorBk = _data.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000"));
            int nColorText_Name = _data.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#ffffff"));
            int nColorText_bigNumber = _data.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#ffffff"));
            int nColorText_date = _data.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#ffffff"));
            int nColorHeart = _data.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564"));
            
            // The alpha is kept apart because Color.HSVToColor with only an HSV array returns an
            // opaque color; the background transparency goes back in through setImageAlpha.
            int nAlpha = Color.alpha(nColorBk);
            
            float[] _nhsv = new float[3];
            Color.colorToHSV(nColorBk, _nhsv);
            if(ddd.ddayType == DDayType.COUPLE) {
                views.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(_nhsv));
                views.setInt(R.id.imageView, "setImageAlpha", nAlpha);
            } else {
                views.setInt(R.id.imageView42, "setColorFilter", Color.HSVToColor(_nhsv));
                views.setInt(R.id.imageView42, "setImageAlpha", nAlpha);
            }
            
            int nval = 0;
            
            // Tapping anywhere on the widget opens LoadingActivity. Request code 0 with the same
            // intent makes every widget share one PendingIntent.
            Intent intent = new Intent(context, LoadingActivity.class);
            PendingIntent pi = null;
            
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // passed there; older versions update any existing PendingIntent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            }
            
            // Add the PendingIntent to the onClick listener.
            views.setOnClickPendingIntent(R.id.widget, pi);
            
            // Countdown type: nval counts from calDate, with 0 showing the "today" string, a
            // positive value a prefix and suffix, and a negative value the absolute days.
            if(ddd.ddayDetailType == DDayType.DETAIL_MINUS) {
                nval = BabyMCCalculator.getPassDay_minus(ddd.calDate.get(Calendar.YEAR),ddd.calDate.get(Calendar.MONTH) + 1,ddd.calDate.get(Calendar.DAY_OF_MONTH));
                
                if (nval == 0) {
                    views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                } else {
                    if(nval > 0) {
                        String _sminus = _data.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT,context.getString(R.string.d_minus));
                        String _send = _data.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
                        
                        // Text size follows the combined length of the user's prefix and suffix.
                        // Up to 4 characters are full size, 5 to 9 are wrapped in one small tag,
                        // and longer ones in two. Example: prefix "D-" and an empty suffix total
                        // 2, so 12 days shows as plain "D-12".
                        if((_sminus.length() + _send.length()) <= 4) {
                            views.setTextViewText(R.id.textView14, Html.fromHtml(_sminus + nval + _send));
                        } else if((_sminus.length() + _send.length()) <= 9) {
                            views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+_sminus+"</small>" + nval + "<small>"+_send+"</small>"));
                        } else {
                            views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+_sminus+"</small></small>" + nval + "<small><small>"+_send+"</small></small>"));
                        }
                    } else {
                        // A past date drops the sign: nval -3 shows "3" followed by the day word
                        // PR picks for -3.
                        views.setTextViewText(R.id.textView14, "" + Math.abs(nval) + (PR.getDayString(context, nval)));
                    }
                }
                
                views.setTextViewText(R.id.textView13, ddd.sSubject);
                views.setTextColor(R.id.textView13, nColorText_Name);
                views.setTextColor(R.id.textView14, nColorText_bigNumber);
            } else if((ddd.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR)&&(ddd.ddayDetailType<DDayType.DETAIL_COUPLE)) {
                nval = BabyMCCalculator.getPassDay_minus(ddd.registDate.get(Calendar.YEAR),ddd.registDate.get(Calendar.MONTH) + 1,ddd.registDate.get(Calendar.DAY_OF_MONTH));
                
                
                if (nval == 0) {
                    views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                } else {
                    if(nval > 0) {
                        String _sminus = _data.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT,context.getString(R.string.d_minus));
                        String _send = _data.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
                        
                        if((_sminus.length() + _send.length()) <= 4) {
                            views.setTextViewText(R.id.textView14, Html.fromHtml(_sminus + nval + _send));
                        } else if((_sminus.length() + _send.length()) <= 9) {
                            views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+_sminus+"</small>" + nval + "<small>"+_send+"</small>"));
                        } else {
                            views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+_sminus+"</small></small>" + nval + "<small><small>"+_send+"</small></small>"));
                        }
                    } else {
                        views.setTextViewText(R.id.textView14, "" + Math.abs(nval) +  (PR.getDayString(context, nval)));
                    }
                }
                
                views.setTextViewText(R.id.textView13, ddd.sSubject);
                views.setTextColor(R.id.textView13, nColorText_Name);
                views.setTextColor(R.id.textView14, nColorText_bigNumber);
            } else if(ddd.ddayDetailType == DDayType.DETAIL_BABY) {
                // Baby records split on whether calDate is still ahead: a future date shows a
                // countdown and pregnancy weeks, a past one shows age.
                if(PR.isFuture(ddd.calDate)) {
                    Calendar datePregStart = Calendar.getInstance();
                    datePregStart.set(Calendar.YEAR, ddd.calDate.get(Calendar.YEAR));
                    datePregStart.set(Calendar.MONTH, ddd.calDate.get(Calendar.MONTH));
                    datePregStart.set(Calendar.DAY_OF_MONTH, ddd.calDate.get(Calendar.DAY_OF_MONTH));
                    
                    // Time of day is zeroed so the day arithmetic below works on whole dates.
                    datePregStart.set(Calendar.HOUR_OF_DAY, 0);
                    datePregStart.set(Calendar.MINUTE, 0);
                    datePregStart.set(Calendar.SECOND, 0);
                    
                    // datePregStart becomes 280 days before calDate, and the elapsed days since
                    // then give nBabyAge.
                    datePregStart.add(Calendar.DAY_OF_MONTH, -280);
                    
                    int nDaysToBirth = BabyMCCalculator.getBornDay(ddd.calDate);
                    
                    
                    int nBabyAge = BabyMCCalculator.getPassDay(datePregStart.get(Calendar.YEAR),datePregStart.get(Calendar.MONTH) + 1,datePregStart.get(Calendar.DAY_OF_MONTH)) - 1;
                    //월령
                    //임신 02주 03일   --> setText
                    int nEntryWeeks = 0;
                    int nEntryDay = 0;
                    // nBabyAge splits into whole weeks and leftover days. Example: 17 gives 2
                    // weeks 3 days, the form shown in the comment above.
                    if(nBabyAge != 0) {
                        nEntryWeeks = nBabyAge / 7;
                        nEntryDay = nBabyAge%7;
                    }
                    
                    int nEntryMonth = 0;
                    if(nEntryWeeks > 0) {
                        nEntryMonth = nEntryWeeks/4;
                    }
                    
                    // Korean, Japanese and Chinese get countdown and weeks-plus-days text.
                    // Russian, French and every other language show only a prefixed countdown and
                    // whole weeks through PR.getWeekString.
                    if (languages.equals(KOREAN)) {
                        views.setTextViewText(R.id.textView, "출산 " + nDaysToBirth + "일전");
                        views.setTextViewText(R.id.textView9, "임신 " + nEntryWeeks + "주" + nEntryDay + "일");
                    } else if (languages.equals("ja")) {
                        views.setTextViewText(R.id.textView, "出産 " + nDaysToBirth + "日前");
                        views.setTextViewText(R.id.textView9, "妊娠 " + nEntryWeeks + "週"+ nEntryDay + "日");
                    } else if (languages.equals("zh") || languages.equals("zh-rTW")) {
                        views.setTextViewText(R.id.textView, "分娩前 " + nDaysToBirth + "天");
                        views.setTextViewText(R.id.textView9, "懷孕 " + nEntryWeeks + "周"+ nEntryDay + "天");
                    } else if (languages.equals("ru")) {
                        views.setTextViewText(R.id.textView, "\u0425-"+nDaysToBirth);
                        views.setTextViewText(R.id.textView9, nEntryWeeks + PR.getWeekString(context, nEntryWeeks));
                    } else if (languages.equals("fr")) {
                        views.setTextViewText(R.id.textView, "J-"+nDaysToBirth);
                        views.setTextViewText(R.id.textView9, nEntryWeeks + PR.getWeekString(context, nEntryWeeks));
                    } else {
                        views.setTextViewText(R.id.textView, "D-" + nDaysToBirth);
                        views.setTextViewText(R.id.textView9, nEntryWeeks + PR.getWeekString(context, nEntryWeeks));
                    }
                    // textView14 is cleared because baby records show their numbers in textView
                    // and textView9.
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.textView14, "");
                    
                    views.setTextColor(R.id.textView, nColorText_date);
                    views.setTextColor(R.id.textView9, nColorText_date);
                    views.setTextColor(R.id.textView13, nColorText_Name);
                } else {
                    // Born case: nval is days since calDate, with nZeroDayOn passed so PR's
                    // counting decides whether the first day counts.
                    nval = BabyMCCalculator.getPassDay(ddd.calDate.get(Calendar.YEAR),ddd.calDate.get(Calendar.MONTH) + 1,ddd.calDate.get(Calendar.DAY_OF_MONTH), ddd.nZeroDayOn);
                    String _sTemp = "";
                    _sTemp += "" + nval +"";
                    _sTemp += PR.getDayString(context, nval) + "   ";
                    
                    // Weeks and leftover days are only added to the text for Korean, Japanese and
                    // Chinese. Example: nval 45 gives 6 weeks 3 days.
                    int nWeek = nval / 7;
                    int nDay = nval % 7;
                    
                    
                    if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW")) {
                        _sTemp += "" +nWeek+"";
                        _sTemp += PR.getWeekString(context, nWeek) + "";
                        
                        _sTemp += "" +nDay+"";
                        _sTemp += PR.getDayString(context, nDay) + "   ";
                    }
                    
                    
                    
                    Calendar dateNow = Calendar.getInstance();
                    Calendar dateBaby = Calendar.getInstance();
                    
                    dateBaby.set(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH), ddd.calDate.get(Calendar.DAY_OF_MONTH));
                    
                    // nM is PR's month count from the birth date to now; PR.getMonthDays then
                    // gives the days beyond those months.
                    int nM = PR.getMonths(dateNow, dateBaby);
                    
                    Calendar dateMonth = Calendar.getInstance();
                    dateMonth.set(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH), ddd.calDate.get(Calendar.DAY_OF_MONTH));
                    
                    // Under one month, the remaining days are the total days passed
                    int nDayR = nval;
                    if(nM > 0) {
                        nDayR = PR.getMonthDays(dateNow, dateMonth, nM);
                    }
                    
                    // A zero remainder prints only the month count; otherwise the month count is
                    // followed by the day remainder.
                    if(nDayR==0) {
                        _sTemp += ""+ nM +"";
                        _sTemp += PR.getMonthString(context, nM) + "";
                    } else {
                        _sTemp += ""+ nM + "";
                        _sTemp += PR.getMonthString(context, nM) + "";
                        _sTemp += "" +nDayR+"";
                        _sTemp += PR.getDayString(context, nDayR) + "";
                    }
                    
                    views.setTextViewText(R.id.textView9, _sTemp);
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.textView14, "");
                    // textView gets the age string and a label built from the second option value.
                    views.setTextViewText(R.id.textView, BabyMCCalculator.getAgeString(context, ddd.calDate) + "   " + BabyMCCalculator.getABOString(context, ddd.opts[1]));
                    
                    views.setTextColor(R.id.textView, nColorText_date);
                    views.setTextColor(R.id.textView9, nColorText_date);
                    views.setTextColor(R.id.textView13, nColorText_Name);
                }
            } else {
                // Every other detail type shows the plain day count. Couple records also fill
                // TextView10 from the second option string, which only the couple layout has.
                nval = BabyMCCalculator.getPassDay(ddd.calDate.get(Calendar.YEAR),ddd.calDate.get(Calendar.MONTH) + 1,ddd.calDate.get(Calendar.DAY_OF_MONTH), ddd.nZeroDayOn);
                views.setTextViewText(R.id.textView14, nval + PR.getDayString(context, nval));
                
                if(ddd.ddayType != DDayType.COUPLE) {
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextColor(R.id.textView13, nColorText_Name);
                    views.setTextColor(R.id.textView14, nColorText_bigNumber);
                } else {
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.TextView10, ddd.sOpts[1]);
                    views.setTextColor(R.id.textView13, nColorText_Name);
                    views.setTextColor(R.id.TextView10, nColorText_Name);
                }
            }
            
            // For detail types below DETAIL_COUPLE, textView9 is overwritten with the formatted
            // date: registDate for repeating types, calDate for the rest.
            if(ddd.ddayDetailType < DDayType.DETAIL_COUPLE) {
                if(ddd.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR) {
                    views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddd.registDate, true));
                } else {
                    views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddd.calDate, true));
                }
            } 
            
            //Loading Images
            if(ddd.ddayDetailType == DDayType.DETAIL_COUPLE) {
                // Couple photos are set only when a bitmap exists, so the layout's default image
                // stays otherwise.
                if(ddd.bmIcon!=null) {
                    views.setImageViewBitmap(R.id.imageView1, ddd.bmIcon);
                }
                
                if(ddd.bmTwo!=null) {
                    views.setImageViewBitmap(R.id.imageView2, ddd.bmTwo);
                }
                
                views.setTextColor(R.id.textView14, nColorText_bigNumber);
                views.setInt(R.id.imageView3, "setColorFilter", nColorHeart);
            } else {
                views.setTextColor(R.id.textView, nColorText_date);
                
                // Baby records color textView9 with the big-number color, since for them it holds
                // the main age or weeks text.
                if(ddd.ddayDetailType == DDayType.DETAIL_BABY) {
                    views.setTextColor(R.id.textView9, nColorText_bigNumber);
                } else {
                    views.setTextColor(R.id.textView9, nColorText_date);
                }
                
                if(ddd.bmIcon==null) {
                    // The tinted round backdrop is drawn only when the icon color is not fully
                    // transparent.
                    if(ddd.nIconColor!=Color.parseColor("#00000000")) {
                        views.setImageViewResource(R.id.imageView1back, R.drawable.icon_back);
                        views.setInt(R.id.imageView1back, "setColorFilter", ddd.nIconColor);
                    }
                    
                    // Icon numbers from 10000 up pick the second icon set, after 10000 is
                    // subtracted. Example: 10003 becomes getIconResId(false, 3).
                    if(ddd.nIcon < 10000) {
                        views.setImageViewResource(R.id.ImageView01, PR.getIconResId(true, ddd.nIcon));
                    } else {
                        views.setImageViewResource(R.id.ImageView01, PR.getIconResId(false, ddd.nIcon - 10000));
                    }
                } else {
                    views.setImageViewBitmap(R.id.ImageView01,ddd.bmIcon);
                }
            }
            
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch(Exception ex) {
            // Any failure while building the views is printed, and that widget keeps its previous
            // content.
            ex.printStackTrace();
        }
    }
}
