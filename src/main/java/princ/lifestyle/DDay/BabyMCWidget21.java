/*
 * Draws each home-screen widget of this provider from a stored D-day record. Every broadcast first
 * replaces the shared static DataMgr. Update broadcasts then refresh every widget id of this
 * provider through onUpdate, which calls updateAppWidget once per id. updateAppWidget looks up the
 * record for the id and picks a layout by its type. It then reads the color settings, fills the
 * count and subject texts by one of four counting modes (countdown, repeating, baby, plain date),
 * sets the icon and a click target, and pushes the views to AppWidgetManager.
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
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget21 extends AppWidgetProvider {

    /**
     * The language is read once, when this provider instance is constructed, not on each update;
     * every language branch in updateAppWidget compares against this value.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    @Override
    public void onReceive(Context context, Intent intent) {
 
        // Update broadcasts are handled here rather than by the base class, so the ids carried in
        // the intent are not used; instead every widget of this provider is redrawn.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)){
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, getClass());
            
            // dataMgr is static; it is created here and before the base class dispatch below,
            // so updateAppWidget finds it set on every path.
            dataMgr = new DataMgr(context);

            // getAppWidgetIds returns all placed instances of this provider class, so one update
            // broadcast refreshes them all.
            onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
        }else{
            // Any other action, such as delete or enable, still gets a fresh DataMgr, then falls
            // through to the base class, which dispatches to the matching callback.
            dataMgr = new DataMgr(context);
            super.onReceive(context, intent);
        }
    }

    /**
     * Shared by all instances and reassigned on every broadcast. updateAppWidget dereferences it,
     * so calling that method before any onReceive would throw; the catch there would only print
     * the trace.
     */
    private static DataMgr dataMgr;
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
        // A null id array just does nothing rather than failing.
        if (appWidgetIds != null)
        {
            for (int appWidgetId : appWidgetIds) 
            {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }
 
    /**
     * Builds the RemoteViews for one widget id and hands them to AppWidgetManager. If no record
     * exists for the id, nothing is sent and the widget keeps whatever it showed before. Any
     * exception is printed, leaving the widget unchanged.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgets, int widgetId) {
        
        try{
            // The record is looked up by widget id, so each placed widget can show a different
            // D-day.
            DDayData ddayData = dataMgr.getDDayForWidget(widgetId);
            
            if (ddayData != null)
            {
                RemoteViews updateViews;
                // Couple records use the 1x1 couple layout and all others the 2x1 layout. Both are
                // addressed below by the same view ids.
                if( ddayData.ddayType == DDayType.COUPLE )
                    updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_couple_1x1);
                else
                    updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
                
                // Each color falls back to its default when no setting is stored. The background
                // default is fully transparent and the text defaults are white.
                int bgColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000"));
                int textSubjectColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#FFFFFF"));
                int textDdayColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#FFFFFF"));
                dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#FFFFFF"));
                int textHeartColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564"));

                // background color is applied as a color filter, its alpha separately
                int baseAlpha = Color.alpha(bgColor) ;
                float[] tempHSV = new float[3];
                // The HSV round trip drops the alpha, because HSVToColor with no alpha argument
                // returns an opaque color. For example, bgColor 0x80FF0000 gives the filter
                // 0xFFFF0000 and an image alpha of 128; the default transparent background gives
                // opaque black at alpha 0, so the image is not visible.
                Color.colorToHSV(bgColor, tempHSV);
                if( ddayData.ddayType == DDayType.COUPLE )
                {
                    updateViews.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(tempHSV));
                    updateViews.setInt(R.id.imageView, "setImageAlpha", baseAlpha);
                }
                else
                {
                    updateViews.setInt(R.id.imageView44, "setColorFilter", Color.HSVToColor(tempHSV));
                    updateViews.setInt(R.id.imageView44, "setImageAlpha", baseAlpha);
                }

                if( ddayData.ddayDetailType == DDayType.DETAIL_MINUS )
                {
                    // Calendar months are zero-based while the calculator takes one-based months,
                    // hence the +1. The sign of the result chooses between three texts: the
                    // target-day string, the prefix-count-suffix text, or the absolute count with
                    // a day word.
                    int countByDay = BabyMCCalculator.getPassDay_minus(ddayData.calDate.get(Calendar.YEAR),
                            ddayData.calDate.get(Calendar.MONTH) + 1,
                            ddayData.calDate.get(Calendar.DAY_OF_MONTH));
                    if( countByDay == 0 )
                    {
                        updateViews.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                    }
                    else if( countByDay > 0 )
                    {
                        // The prefix and suffix are user-settable strings with localized defaults.
                        // They go through Html.fromHtml, so any markup in them is rendered rather
                        // than shown literally.
                        String sFront = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
                        String sRear = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
                        // longer prefix/suffix texts are shrunk
                        int strCount = sFront.length() + sRear.length();
                        // The size step is taken from the combined length. For example, a 2-char
                        // prefix with an empty suffix (total 2) stays full size, a total of 7 gets
                        // one small level, and a total of 10 or more gets two.
                        if( strCount <= 4)
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml(  sFront + countByDay + sRear  ));
                        else if( strCount <= 9)
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml(  "<small>"+sFront+"</small>" + countByDay + "<small>"+sRear+"</small>"  ));
                        else
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml(  "<small><small>"+sFront+"</small></small>" + countByDay + "<small><small>"+sRear+"</small></small>"  ));
                    }
                    else
                    {
                        // For a negative count, the absolute value is shown with the day word,
                        // which gets the signed count.
                        String countString = Math.abs(countByDay)+ PR.getDayString(context, countByDay);
                        updateViews.setTextViewText(R.id.textView14, countString);
                    }

                    updateViews.setTextViewText(R.id.TextView26, ddayData.sSubject);
                    
                    updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                    updateViews.setTextColor(R.id.textView14, textDdayColor);
                }
                else if( (ddayData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && ddayData.ddayDetailType < DDayType.DETAIL_COUPLE) )
                {
                    // The repeating types, from DETAIL_REPEAT_YEAR up to but not including
                    // DETAIL_COUPLE, count from registDate instead of calDate. The result is
                    // formatted exactly like the countdown case above.
                    int passDays = BabyMCCalculator.getPassDay_minus(
                            ddayData.registDate.get(Calendar.YEAR),
                            ddayData.registDate.get(Calendar.MONTH) + 1,
                            ddayData.registDate.get(Calendar.DAY_OF_MONTH));
                    if (passDays == 0)
                    {
                        updateViews.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                    }
                    else if (passDays > 0)
                    {
                        String sFront = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
                        String sRear = dataMgr.getStrFlagData(dataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));

                        int strCount = sFront.length() + sRear.length();
                        if (strCount <= 4)
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml(sFront + passDays + sRear));
                        else if (strCount <= 9)
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml("<small>" + sFront + "</small>" + passDays + "<small>" + sRear + "</small>"));
                        else
                            updateViews.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>" + sFront + "</small></small>" + passDays + "<small><small>" + sRear + "</small></small>"));
                    }
                    else
                    {
                        String countString = Math.abs(passDays)+ PR.getDayString(context, passDays);
                        updateViews.setTextViewText(R.id.textView14, countString);
                    }
                    updateViews.setTextViewText(R.id.TextView26, ddayData.sSubject);

                    updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                    updateViews.setTextColor(R.id.textView14, textDdayColor);
                }
                else if( ddayData.ddayDetailType == DDayType.DETAIL_BABY )
                {
                    // A baby record with a future due date shows the days until birth and the
                    // pregnancy week. Otherwise it shows the age since birth.
                    if( PR.isFuture( ddayData.calDate ) )
                    {
                        // pregnancy start is taken as 280 days before the due date
                        Calendar tmpDDay = Calendar.getInstance();
                        tmpDDay.set(Calendar.YEAR, ddayData.calDate.get(Calendar.YEAR));
                        tmpDDay.set(Calendar.MONTH, ddayData.calDate.get(Calendar.MONTH));
                        tmpDDay.set(Calendar.DAY_OF_MONTH,ddayData.calDate.get(Calendar.DAY_OF_MONTH));
                        // The time is cleared to midnight so the 280-day subtraction lands on a
                        // whole date.
                        tmpDDay.set(Calendar.HOUR_OF_DAY,0);
                        tmpDDay.set(Calendar.MINUTE,0);
                        tmpDDay.set(Calendar.SECOND,0);
                        tmpDDay.add(Calendar.DAY_OF_MONTH,-280);

                        int iD_day = BabyMCCalculator.getBornDay(ddayData.calDate);
                        int iD_week = 0;
                        int iD_day_by_week = 0;

                        // One is subtracted from the pass-day count before it is split into weeks.
                        // For example, a count of 101 gives 100, which is 14 weeks and 2 days; a
                        // value of 0 leaves both at 0.
                        int iCountPre = BabyMCCalculator.getPassDay(tmpDDay.get(Calendar.YEAR),
                                tmpDDay.get(Calendar.MONTH) + 1,
                                tmpDDay.get(Calendar.DAY_OF_MONTH)) - 1;

                        // weeks and days of pregnancy
                        if (iCountPre != 0)
                        {
                            iD_week = iCountPre / 7;
                            iD_day_by_week = iCountPre % 7;
                        }
                        if (iD_week > 0)
                        {
                            int iMonth = iD_week / 4;
                        }

                        // The Korean, Japanese and Chinese branches show both the weeks and the
                        // leftover days using fixed literal texts. The Russian, French and default
                        // branches show only the days-to-birth with a short prefix, plus the week
                        // count with a localized week word.
                        if( languages.equals(KOREAN) )
                        {
                            updateViews.setTextViewText(R.id.TextView26, "\ucd9c\uc0b0 " + iD_day + "\uc77c\uc804");
                            updateViews.setTextViewText(R.id.textView14, "\uc784\uc2e0 " + iD_week + "\uc8fc" + iD_day_by_week + "\uc77c");
                        }
                        else if( languages.equals( "ja" ) )
                        {
                            updateViews.setTextViewText(R.id.TextView26, "\u51fa\u7523 " + iD_day + "\u65e5\u524d");
                            updateViews.setTextViewText(R.id.textView14, "\u598a\u5a20 " + iD_week + "\u9031" +iD_day_by_week + "\u65e5");
                        }
                        else if(  languages.equals( "zh" ) || languages.equals( "zh-rTW" ) )
                        {
                            updateViews.setTextViewText(R.id.TextView26, "\u5206\u5a29\u524d " + iD_day + "\u5929");
                            updateViews.setTextViewText(R.id.textView14, "\u61f7\u5b55 " + iD_week + "\u5468" +iD_day_by_week + "\u5929");
                        }
                        else if( languages.equals( "ru" ) )
                        {
                            updateViews.setTextViewText(R.id.TextView26, "\u0425-" + iD_day );
                            updateViews.setTextViewText(R.id.textView14,  iD_week + PR.getWeekString(context,iD_week));
                        }
                        else if( languages.equals( "fr" ) )
                        {
                            updateViews.setTextViewText(R.id.TextView26, "J-" + iD_day );
                            updateViews.setTextViewText(R.id.textView14,  iD_week + PR.getWeekString(context,iD_week));
                        }
                        else
                        {
                            updateViews.setTextViewText(R.id.TextView26, "D-" + iD_day );
                            updateViews.setTextViewText(R.id.textView14,  iD_week + PR.getWeekString(context,iD_week));
                        }

                        updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                        updateViews.setTextColor(R.id.textView14, textDdayColor);
                    }
                    else
                    {
                        // The nZeroDayOn flag is passed through to the calculator, so whether the
                        // start day counts as day zero is decided there.
                        int countByDay = BabyMCCalculator.getPassDay(ddayData.calDate.get(Calendar.YEAR),
                                ddayData.calDate.get(Calendar.MONTH) + 1,
                                ddayData.calDate.get(Calendar.DAY_OF_MONTH), ddayData.nZeroDayOn);
                                        
                        Calendar calNow = Calendar.getInstance();
                        Calendar calBorn = Calendar.getInstance();

                        // Only the date fields are set, so calBorn keeps the current time of day,
                        // the same as calNow; the month difference is therefore not skewed by
                        // time of day.
                        calBorn.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DAY_OF_MONTH));
                        // The whole months elapsed since birth are counted; when this is positive,
                        // the leftover days are taken from getMonthDays on a separate calendar
                        // copy.
                        int iCountByMonth = PR.getMonths(calNow, calBorn);
                        
                        Calendar calBorn2 = Calendar.getInstance();
                        calBorn2.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DAY_OF_MONTH));

                        // remaining days after the full months
                        int dayCount;
                        if (iCountByMonth > 0)
                        {
                            dayCount = PR.getMonthDays(calNow, calBorn2, iCountByMonth);
                        }
                        else
                        {
                            // Under one full month, the leftover shown is the plain day count.
                            dayCount = countByDay;
                        }

                        // A zero leftover drops the day part. For example, 3 months and 0 days
                        // shows only the month text, while 3 months and 5 days appends the day
                        // text.
                        String sMonthString = dayCount == 0 ? iCountByMonth + PR.getMonthString(context, iCountByMonth)
                                : iCountByMonth + PR.getMonthString(context, iCountByMonth) + dayCount + PR.getDayString(context, dayCount);
                                
                        // Outside Korean, Japanese and Chinese, only the day count and the subject
                        // are shown and the month text is not used. Those three languages show
                        // months plus days in the large view and the day count in place of the
                        // subject.
                        if( !languages.equals(KOREAN) && !languages.equals( "ja" ) &&
                            !languages.equals( "zh" ) && !languages.equals("zh-rTW"))
                        {
                            updateViews.setTextViewText(R.id.textView14, countByDay + PR.getDayString(context, countByDay));                
                            updateViews.setTextViewText(R.id.TextView26, ddayData.sSubject);
                        
                            updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                            updateViews.setTextColor(R.id.textView14, textDdayColor);
                        }
                        else
                        {
                            updateViews.setTextViewText(R.id.textView14, sMonthString);
                            updateViews.setTextViewText(R.id.TextView26, countByDay + PR.getDayString(context, countByDay));

                            updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                            updateViews.setTextColor(R.id.textView14, textDdayColor);
                        } 
                    }
                }
                else // By Date
                {
                    // For plain dates, including couple records that reach this branch, the count
                    // comes from calDate, with the same zero-day flag as above.
                    int countByDay = BabyMCCalculator.getPassDay(ddayData.calDate.get(Calendar.YEAR),
                            ddayData.calDate.get(Calendar.MONTH) + 1,
                            ddayData.calDate.get(Calendar.DAY_OF_MONTH), ddayData.nZeroDayOn);
                    
                    updateViews.setTextViewText(R.id.textView14, countByDay + PR.getDayString(context, countByDay));

                    // Couple layouts get no subject text or subject color here. Their count color
                    // is set below only when the detail type is DETAIL_COUPLE.
                    if(ddayData.ddayType != DDayType.COUPLE)
                    {
                        updateViews.setTextViewText(R.id.TextView26, ddayData.sSubject);
                    
                        updateViews.setTextColor(R.id.TextView26, textSubjectColor);
                        updateViews.setTextColor(R.id.textView14, textDdayColor);
                    }
                }
                
                // Detail COUPLE
                if( ddayData.ddayDetailType == DDayType.DETAIL_COUPLE )
                {
                    updateViews.setTextColor(R.id.textView14, textDdayColor);
                    // For couple records the icon view is tinted with the heart color instead of
                    // showing a record icon.
                    updateViews.setInt(R.id.ImageView01, "setColorFilter", textHeartColor);
                }
                else if( ddayData.bmIcon == null )
                {
                    // A fully transparent icon color means no backing shape is drawn behind the
                    // icon.
                    if( ddayData.nIconColor != Color.parseColor("#00000000") )
                    {
                        updateViews.setImageViewResource(R.id.ImageView02, R.drawable.icon_back);
                        updateViews.setInt(R.id.ImageView02, "setColorFilter", ddayData.nIconColor);
                    }

                    // icon numbers from 10000 on belong to the second icon set
                    if( ddayData.nIcon < 10000 )
                        updateViews.setImageViewResource(R.id.ImageView01, PR.getIconResId(true, ddayData.nIcon));
                    else
                        updateViews.setImageViewResource(R.id.ImageView01, PR.getIconResId(false, ddayData.nIcon-10000));
                }
                else
                {
                    // A stored bitmap icon takes precedence over the numbered icon sets, and the
                    // backing shape is not drawn.
                    updateViews.setImageViewBitmap(R.id.ImageView01, ddayData.bmIcon);
                }

                Intent intent = new Intent(context, LoadingActivity.class);
                // From Android 12 a mutability flag is required, so FLAG_IMMUTABLE is used there.
                // Request code 0 with the same intent is used for every widget, so all widgets
                // open the same launch activity.
                updateViews.setOnClickPendingIntent(R.id.widget, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // Pushes the complete view set for this one id; views not set above keep the
                // values from the layout resource.
                appWidgets.updateAppWidget(widgetId, updateViews);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
