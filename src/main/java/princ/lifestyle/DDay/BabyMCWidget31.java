/*
 * Renders a 3x1 home-screen widget for stored day-count entries. onReceive builds a DataMgr and
 * either refreshes every widget of this provider itself or lets the base class dispatch; onUpdate
 * then calls updateAppWidget once per id. updateAppWidget loads the entry bound to the widget id,
 * picks a couple or plain layout, and fills texts, colors and icons by the entry's detail type. It
 * then pushes the views with a tap action that opens LoadingActivity. The static dataMgr is the
 * shared state every update reads, and getMonthDays is a separate recursive day counter that
 * advances the calendar passed to it.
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

public class BabyMCWidget31 extends AppWidgetProvider {

	/**
	 * Static and assigned in onReceive before any update, so it is shared by every instance of
	 * this provider. updateAppWidget depends on it being set first.
	 */
	private static DataMgr dataMgr;
	
	/**
	 * Read once when the provider instance is created; the baby branch compares only this language
	 * code against the literal codes below.
	 */
	Locale locale = Locale.getDefault();
    String languages = locale.getLanguage() ;
    String KOREAN = "ko" ;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// A plain update broadcast refreshes every widget id registered for this provider, not
		// just the ids in the intent extras, and bypasses the base class.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			dataMgr = new DataMgr(context);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
 			ComponentName thisAppWidgetComponentName = new ComponentName(context, getClass());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
		else {
			// Other actions also need dataMgr assigned before the base class dispatches them,
			// since that dispatch can reach onUpdate.
			dataMgr = new DataMgr(context);
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// Each id is updated on its own, and one failing id does not stop the others because
		// updateAppWidget catches its own exceptions.
		if( appWidgetIds != null ) {

			for( int appWidgetId : appWidgetIds ) {

				updateAppWidget(context, appWidgetManager, appWidgetId);
			}
		}
	}


	/**
	 * Counts days, starting from nGopsam, by stepping calFrom forward one day per recursive call
	 * while the whole-month gap to calTarget still equals nMonth. Example with target Mar 10, from
	 * Jan 15, nMonth 1 and nGopsam 0: Jan 16 through Feb 10 each give a gap of 1, Feb 11 gives 0,
	 * so the result is 26.
	 */
	public int getMonthDays(Calendar calTarget, Calendar calFrom, int nMonth, int nGopsam) {

		// calEnd is the same object as calFrom, so each call moves the caller's calendar one day
		// forward, and the recursion builds on that change.
		Calendar calEnd = calFrom;
		calEnd.add(Calendar.DAY_OF_MONTH, 1);
		int startYear = (calEnd.get(Calendar.YEAR));
		int startMonth = (calEnd.get(Calendar.MONTH)+1);

		int endYear = (calTarget.get(Calendar.YEAR));
		int endMonth = (calTarget.get(Calendar.MONTH)+1);



		// Raw month difference, reduced by one below when the target's day of month is earlier
		// than calEnd's, so only whole months count. It is then clamped to zero.
		int nRState = (endYear - startYear) * 12 + (endMonth - startMonth);

		//get day
		int smallD = calTarget.get(Calendar.DAY_OF_MONTH);
		int largeD = calEnd.get(Calendar.DAY_OF_MONTH);
		int nMinus = smallD - largeD;
		  if(nMinus < 0)
			  nRState--;


		  if(nRState<0)
				nRState = 0;

		 // Once the gap no longer equals nMonth, recursion stops and the accumulated count is
		 // returned.
		 if(nMonth != nRState){


		 }
		 else{

			 nGopsam++;
			 return getMonthDays(calTarget, calEnd, nMonth, nGopsam);

		 }



		return nGopsam;
	}


	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try{
			// No entry bound to this id leaves the widget as it was, with nothing pushed.
			DDayData ddd = dataMgr.getDDayForWidget(appWidgetId);
			if(ddd == null){
				return;
			}
		

			
	        RemoteViews views;
            if(ddd.ddayType == DDayType.COUPLE)
            	views = new RemoteViews(context.getPackageName(), R.layout.widget_couple_3x1);
            else
            	views = new RemoteViews(context.getPackageName(), R.layout.widget_3x1);

            // Stored widget colors with defaults: a fully transparent background and white text.
            int nColorBack = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000"));
            int nColorSubject = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#ffffff"));
            int nColorDday = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#ffffff"));
            int nColorDate = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#ffffff"));
            int nColorHeart = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564"));

            // The alpha is kept apart because HSVToColor returns an opaque color. The tint goes
            // into the color filter and the transparency into setImageAlpha, so 0x80FF0000 becomes
            // filter 0xFFFF0000 with alpha 128.
            int nAlpha = Color.alpha(nColorBack);
            float[] flHSV = new float[3];
            Color.colorToHSV(nColorBack, flHSV);
            nColorBack = Color.HSVToColor(flHSV);

            if(ddd.ddayType == DDayType.COUPLE){
                views.setInt(R.id.imageView, "setColorFilter", nColorBack);
                views.setInt(R.id.imageView, "setImageAlpha", nAlpha);
            }
            else{
                views.setInt(R.id.imageView42, "setColorFilter", nColorBack);
                views.setInt(R.id.imageView42, "setImageAlpha", nAlpha);
            }

            if(ddd.ddayDetailType == DDayType.DETAIL_MINUS){
                // The sign of passDay picks the text: zero uses the d_days string, positive uses
                // the configurable front and rear texts, and negative shows the absolute count
                // with a day suffix.
                int passDay = BabyMCCalculator.getPassDay_minus(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH)+1, ddd.calDate.get(Calendar.DAY_OF_MONTH));
                if(passDay == 0) {
                    views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                }
                else if(passDay > 0){
                    String sFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
                    String sRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
                    // The longer the combined front and rear text, the smaller it is drawn around
                    // the number. With a front of 2 characters and an empty rear, the total of 2
                    // is at most 4, so no small tag is used; totals of 5 to 9 get one small tag,
                    // and longer ones get two nested tags.
                    int nLength = sFront.length() + sRear.length();
                    if(nLength <= 4){
                        views.setTextViewText(R.id.textView14, Html.fromHtml(sFront + passDay +  sRear ));
                    }
                    else if(nLength <= 9) {
                        views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+sFront+"</small>"+passDay+"<small>"+sRear+"</small>"));
                    }
                    else{
                        views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+sFront+"</small></small>"+passDay+"<small><small>"+sRear+"</small></small>"));
                    }
                }
                else {
                    views.setTextViewText(R.id.textView14, Math.abs(passDay) + PR.getDayString(context, passDay));
                }
                views.setTextViewText(R.id.textView13, ddd.sSubject);
                views.setTextColor(R.id.textView13, nColorSubject);
                views.setTextColor(R.id.textView14, nColorDday);
            }
            else if(ddd.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && ddd.ddayDetailType < DDayType.DETAIL_COUPLE){
                // Same display rules as the branch above, but counted from registDate rather than
                // calDate.
                int passDay = BabyMCCalculator.getPassDay_minus(ddd.registDate.get(Calendar.YEAR), ddd.registDate.get(Calendar.MONTH)+1, ddd.registDate.get(Calendar.DAY_OF_MONTH));
                if(passDay == 0) {
                    views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
                }
                else if(passDay > 0){


                    String sFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
                    String sRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
                    int nLength = sFront.length() + sRear.length();
                    if(nLength <= 4){
                        views.setTextViewText(R.id.textView14, Html.fromHtml(sFront + passDay +  sRear ));
                    }
                    else if(nLength <= 9) {
                        views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+sFront+"</small>"+passDay+"<small>"+sRear+"</small>"));
                    }
                    else{
                        views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+sFront+"</small></small>"+passDay+"<small><small>"+sRear+"</small></small>"));
                    }


                }
                else{
                    views.setTextViewText(R.id.textView14, Math.abs(passDay)+PR.getDayString(context, passDay));
                }
                views.setTextViewText(R.id.textView13, ddd.sSubject);
                views.setTextColor(R.id.textView13, nColorSubject);
                views.setTextColor(R.id.textView14, nColorDday);
            }
            else if(ddd.ddayDetailType == DDayType.DETAIL_BABY){
                if(PR.isFuture(ddd.calDate)){
                    // Copies the due date at midnight and moves it back 280 days, which is 40
                    // weeks, to get the start date that the week count is measured from.
                    Calendar cal280 = Calendar.getInstance();
                    cal280.set(Calendar.YEAR, ddd.calDate.get(Calendar.YEAR));
                    cal280.set(Calendar.MONTH, ddd.calDate.get(Calendar.MONTH));
                    cal280.set(Calendar.DAY_OF_MONTH, ddd.calDate.get(Calendar.DAY_OF_MONTH));
                    cal280.set(Calendar.HOUR_OF_DAY, 0);
                    cal280.set(Calendar.MINUTE, 0);
                    cal280.set(Calendar.SECOND, 0);
                    cal280.add(Calendar.DAY_OF_MONTH, -280);

                    int nDday = BabyMCCalculator.getBornDay(ddd.calDate);
                    // Days elapsed since that start, minus one, split into weeks and leftover
                    // days; for example, 45 gives 6 weeks and 3 days.
                    int leftDay = BabyMCCalculator.getPassDay(cal280.get(Calendar.YEAR), cal280.get(Calendar.MONTH)+1, cal280.get(Calendar.DAY_OF_MONTH)) - 1;
                    int leftWeek = 0, leftDayWeek = 0, leftMonth = 0;
                    if(leftDay != 0) {
                        leftWeek = leftDay / 7;
                        leftDayWeek = leftDay % 7;
                    }
                    if(leftWeek > 0){
                        leftMonth = leftWeek / 4;
                    }

                    // Only these language codes get localized literal text; any other language
                    // falls back to the D- prefix with the PR week suffix.
                    if (languages.equals(KOREAN)) {
                        views.setTextViewText(R.id.textView, "출산 " + nDday + "일전");
                        views.setTextViewText(R.id.textView9, "임신 "+leftWeek+"주"+leftDayWeek+"일");
                    } else if (languages.equals("ja")) {
                        views.setTextViewText(R.id.textView, "出産 " + nDday + "日前");
                        views.setTextViewText(R.id.textView9, "妊娠 "+leftWeek+"週"+leftDayWeek+"日");
                    }else if( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ){
                        views.setTextViewText( R.id.textView, "分娩前 " + nDday + "天" );
                        views.setTextViewText( R.id.textView9, "懷孕 "+leftWeek+"周"+leftDayWeek+"天" );
                    } else if(languages.equals("ru")){
                        views.setTextViewText(R.id.textView, "Х-"+nDday);
                        views.setTextViewText(R.id.textView9, ""+leftWeek+PR.getWeekString(context, leftWeek));
                    } else if(languages.equals("fr")){
                        views.setTextViewText(R.id.textView, "J-"+nDday);
                        views.setTextViewText(R.id.textView9, ""+leftWeek+PR.getWeekString(context, leftWeek));
                    }  else {
                        views.setTextViewText(R.id.textView, "D-"+nDday);
                        views.setTextViewText(R.id.textView9, ""+leftWeek+PR.getWeekString(context, leftWeek));
                    }


                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.textView14, "");
                    views.setTextColor(R.id.textView, nColorDate);
                    views.setTextColor(R.id.textView9, nColorDate);
                    views.setTextColor(R.id.textView13, nColorSubject);
                }
                else{
                    // Birth date is past, so passDay is the days since birth, adjusted by
                    // nZeroDayOn.
                    int passDay = BabyMCCalculator.getPassDay(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH) + 1, ddd.calDate.get(Calendar.DAY_OF_MONTH), ddd.nZeroDayOn);


                        String sDday = "" + passDay + PR.getDayString(context, passDay) + "   ";
                        int leftWeek = passDay / 7;
                        int leftDay = passDay % 7;
                        // The week-and-day breakdown is appended only for these language codes, so
                        // passDay 45 adds 6 weeks and 3 days there.
                        if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")|| languages.equals("zh-rTW") ) {
                            sDday = sDday + leftWeek + PR.getWeekString(context, leftWeek) + leftDay + PR.getDayString(context, leftDay) + "   ";
                        }

                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    cal2.set(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH), ddd.calDate.get(Calendar.DAY_OF_MONTH));


                    // Whole months from the birth date to today. When at least one month has
                    // passed, passDay is replaced with what PR.getMonthDays returns for that month
                    // count.
                    int months = PR.getMonths(cal1, cal2);

                    Calendar calMonthCheck = Calendar.getInstance();
                    calMonthCheck.set(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH), ddd.calDate.get(Calendar.DAY_OF_MONTH));
                    // When months is 0, passDay keeps the total day count from above.
                    if(months > 0)
                        passDay = PR.getMonthDays(cal1, calMonthCheck, months);


                    String sMonth;
                    // A zero day count leaves the days part off, so the line ends with the month
                    // count.
                    if(passDay == 0)
                        sMonth = sDday + months + PR.getMonthString(context, months);
                    else
                        sMonth = sDday + months + PR.getMonthString(context, months) + passDay + PR.getDayString(context, passDay);



                    views.setTextViewText(R.id.textView9, sMonth);
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.textView14, "");
                    // The top line shows the age string followed by the value from opts[1].
                    views.setTextViewText(R.id.textView, BabyMCCalculator.getAgeString(context, ddd.calDate) + "   " + BabyMCCalculator.getABOString(context, ddd.opts[1]));
                    
                    views.setTextColor(R.id.textView, nColorDate);
                    views.setTextColor(R.id.textView9, nColorDate);
                    views.setTextColor(R.id.textView13, nColorSubject);
                }
            }
            else{
                // Every remaining detail type shows a plain day count; couple entries also show
                // the second name from sOpts[1] in TextView10.
                int passDay = BabyMCCalculator.getPassDay(ddd.calDate.get(Calendar.YEAR), ddd.calDate.get(Calendar.MONTH)+1, ddd.calDate.get(Calendar.DAY_OF_MONTH), ddd.nZeroDayOn);
                views.setTextViewText(R.id.textView14, passDay+PR.getDayString(context, passDay));
                if(ddd.ddayType != DDayType.COUPLE){
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextColor(R.id.textView13, nColorSubject);
                    views.setTextColor(R.id.textView14, nColorDday);
                }
                else{
                    views.setTextViewText(R.id.textView13, ddd.sSubject);
                    views.setTextViewText(R.id.TextView10, ddd.sOpts[1]);
                    views.setTextColor(R.id.textView13, nColorSubject);
                    views.setTextColor(R.id.TextView10, nColorSubject);
                }
                
            }
            
            
            // For every detail type below DETAIL_COUPLE, this date line replaces whatever the
            // branches above set in textView9. Types from DETAIL_REPEAT_YEAR upward show
            // registDate, and lower types show calDate.
            if(ddd.ddayDetailType < DDayType.DETAIL_COUPLE){
                if(ddd.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR)
                    views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddd.registDate, false));
                else
                    views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddd.calDate, false));
            }

            
            // Couple layouts show both bitmaps when present and tint the heart image with the
            // heart color.
            if(ddd.ddayDetailType == DDayType.DETAIL_COUPLE){
            	if(ddd.bmIcon != null)
	                views.setImageViewBitmap(R.id.imageView1, ddd.bmIcon);
            	if(ddd.bmTwo != null)
	                views.setImageViewBitmap(R.id.imageView2, ddd.bmTwo);
                views.setTextColor(R.id.textView14, nColorDday);
            	views.setInt(R.id.imageView3, "setColorFilter", nColorHeart); 	
            }
            else{
                
                views.setTextColor(R.id.textView, nColorDate);
                if(ddd.ddayDetailType == DDayType.DETAIL_BABY)
                    views.setTextColor(R.id.textView9, nColorDday);
                else
                    views.setTextColor(R.id.textView9, nColorDate);
                
            	// Without a custom bitmap, a built-in icon is used, drawn over a tinted backing
            	// image unless the icon color is fully transparent.
            	if(ddd.bmIcon == null){
					if(ddd.nIconColor != Color.parseColor("#00000000")){
						views.setImageViewResource(R.id.imageView1back, R.drawable.icon_back);
						views.setInt(R.id.imageView1back, "setColorFilter", ddd.nIconColor);
					}
            		
            		// Values of 10000 and above select the other icon set with the offset removed,
            		// so 10003 calls getIconResId(false, 3).
            		if(ddd.nIcon < 10000)
            			views.setImageViewResource(R.id.ImageView01, PR.getIconResId(true, ddd.nIcon));
            		else
            			views.setImageViewResource(R.id.ImageView01, PR.getIconResId(false, ddd.nIcon - 10000));
            	}
            	else
            		views.setImageViewBitmap(R.id.ImageView01, ddd.bmIcon);            	
            }
            
			Intent intent = new Intent(context, LoadingActivity.class);

			PendingIntent pi;

			// From Android 12 on, a PendingIntent must declare its mutability, so the immutable
			// flag is used there. Older versions get FLAG_UPDATE_CURRENT.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			else
				pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Request code 0 with the same intent means every widget of this provider shares one
			// PendingIntent.
			views.setOnClickPendingIntent(R.id.widget, pi);

			// Nothing reaches the widget until this call, so an exception anywhere above leaves it
			// unchanged without any report.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}catch(Exception e){}
	}


}
