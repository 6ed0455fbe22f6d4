/*
 * Draws the one-cell D-day home-screen widgets and relays each refresh to the app's other widget
 * providers. An update broadcast, or the platform's own onUpdate call, creates the shared DataMgr
 * from the current context and then runs updateAppWidget once per placed widget id.
 * updateAppWidget looks up the entry bound to that id, picks a couple or plain layout, and tints
 * the background. It then writes a count text chosen by the entry's detail type and the device
 * language, sets the icon, and makes a tap open LoadingActivity. After its own ids are drawn,
 * onUpdate sends an explicit update broadcast to BabyMCWidget41, BabyMCWidget51, BabyMCWidget21,
 * BabyMCWidget31 and CalendarWidget so they refresh together.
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
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget extends AppWidgetProvider {

	static boolean DEBUG  = true;

	static boolean bFirst = true;
	
	static int alramCallCnt = 0;

	/**
	 * Static, so every instance of this provider reads the same manager; updateAppWidget
	 * dereferences it without a check, so onReceive or onUpdate must have created it first.
	 */
	private static DataMgr dataMgr;

	Locale lo = Locale.getDefault();
	/**
	 * The language code is captured when the provider object is built and is later matched against
	 * "ko", "ja", "zh", "fr" and "ru" to pick the baby-branch wording.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	@Override
		public void onReceive(Context context, Intent intent) {     
			// Update broadcasts are handled here rather than in super, so the shared data manager
			// is rebuilt with this context before onUpdate runs; every other action goes to the
			// platform's default dispatch.
			// A broadcast addressed to another provider is not for this one (the host also hands it to
			// every receiver whose filter matches); handling it would restart the fan-out in onUpdate.
			if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(getClass().getName())) return;
			if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				dataMgr = new DataMgr(context);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName      componentName   = new ComponentName(context, getClass());
				// The ids are queried again for this provider instead of read from the intent
				// extras, so every placed instance is redrawn whatever ids the broadcast carried.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
			}
			else {
				super.onReceive(context, intent);
			}
		}


	/**
	 * Shows a long toast now and keeps it visible from a background thread.
	 */
	public void debugToast(Context context, String text) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();

		// Re-shows the same toast every 2 seconds for up to 100 rounds, about 200 seconds in all;
		// an interrupt during the sleep ends the loop early.
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					try {
						Thread.sleep(2000);
						toast.show();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		t.start();

	}

	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		try {

			RemoteViews views;

			// A null entry for this id reaches the return in the else branch below, so the widget
			// keeps whatever it last displayed and gets no click handler.
			DDayData data = dataMgr.getDDayForWidget(appWidgetId);

			if (data != null)
			{
				if( data.ddayType == DDayType.COUPLE )
				{
					views = new RemoteViews(context.getPackageName(), R.layout.widget_couple_1x1);
				}
				else
				{
					views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
				}

				
				// Each colour falls back to its default when no flag is stored; the background
				// default has alpha 0, so it is fully transparent.
				int background_color = dataMgr.getFlagData(
					    DataMgr.FLAG_WIDGET_COLOR_BACKGROUND,
					    Color.parseColor("#00000000"));
				int subject_color    = dataMgr.getFlagData(
					    DataMgr.FLAG_WIDGET_COLOR_SUBJECT,
					    Color.parseColor("#ffffff"));
				int dday_color    = dataMgr.getFlagData(
					    DataMgr.FLAG_WIDGET_COLOR_DDAY,
					    Color.parseColor("#ffffff"));
				int date_color    = dataMgr.getFlagData(
					    DataMgr.FLAG_WIDGET_COLOR_DATE,
					    Color.parseColor("#ffffff"));
				int heart_color    = dataMgr.getFlagData(
					    DataMgr.FLAG_WIDGET_COLOR_HEART,
					    Color.parseColor("#ec5564"));
				
				// The background's alpha and hue are applied separately: the single-array
				// HSVToColor returns an opaque colour, so 0x80FF0000 becomes a filter of
				// 0xFFFF0000 plus an image alpha of 128.
				int opacity_value = Color.alpha(background_color);
						
				float[] hsv         = new float[3];
                Color.colorToHSV(background_color, hsv);
				
                if( data.ddayType == DDayType.COUPLE )
                {
                	views.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(hsv));
                	views.setInt(R.id.imageView, "setImageAlpha", opacity_value);
                }
                else
                {
	                views.setInt(R.id.imageView43, "setColorFilter", Color.HSVToColor(hsv));
	                views.setInt(R.id.imageView43, "setImageAlpha", opacity_value);
                }
                
                int passDay, months;
                int monthDays;
                String month = "";
				// The detail-type checks run in order, so DETAIL_MINUS is matched before the
				// repeat range and baby type, and any type matching none of them takes the final
				// else branch.
				if( data.ddayDetailType == DDayType.DETAIL_MINUS )
				{
					passDay = BabyMCCalculator.getPassDay_minus(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH)+1, data.calDate.get(Calendar.DAY_OF_MONTH));
					
					if( passDay==0 )
					{
						views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
					}
					else if( passDay>0 )
					{
						String minus = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT,context.getString(R.string.d_minus));
						String end = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR,context.getString(R.string.d_end));
						
						// The combined prefix and suffix length sets the text size: 4 or fewer
						// characters stay plain, 5 to 9 get one small level, and 10 or more get
						// two. For example, a 3-character front and a 4-character rear total 7, so
						// one level is used.
						int lenth = minus.length() + end.length(); 
						if( lenth <= 4 )
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml(minus + passDay + end));
						}
						else if( lenth <= 9 )
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small>" + minus + "</small>" + passDay + "<small>" + end + "</small>"));
						}
						else
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>" + minus + "</small></small>" + passDay + "<small><small>" + end + "</small></small>"));	
						}
					}
					else
					{
						// A negative count is printed as its magnitude followed by the day word,
						// without the front and rear strings.
						views.setTextViewText(R.id.textView14, ""+Math.abs(passDay) + PR.getDayString(context, passDay));
					}
				}
				else if( data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE )
				{
					// Types from DETAIL_REPEAT_YEAR up to, but not including, DETAIL_COUPLE count
					// from registDate rather than calDate and otherwise format exactly like the
					// minus branch.
					passDay = BabyMCCalculator.getPassDay_minus(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH)+1, data.registDate.get(Calendar.DAY_OF_MONTH) );
					
					if( passDay==0 )
					{
						views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
					}
					else if( passDay>0 )
					{
						String minus = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT,context.getString(R.string.d_minus));
						String end = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR,context.getString(R.string.d_end));
						
						int lenth = minus.length() + end.length(); 
						if( lenth <= 4 )
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml(minus + passDay + end));
						}
						else if( lenth <= 9 )
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small>" + minus + "</small>" + passDay + "<small>" + end + "</small>"));
						}
						else
						{
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>" + minus + "</small></small>" + passDay + "<small><small>" + end + "</small></small>"));	
						}
					}
					else
					{
						views.setTextViewText(R.id.textView14, ""+Math.abs(passDay) + PR.getDayString(context, passDay));
					}
				}
				else if( data.ddayDetailType == DDayType.DETAIL_BABY )
				{
					Calendar cal = null;
					int born_day;
					int weeks, days;
					
					// A future date is treated as a due date, and the widget shows the days left
					// until it.
					if( PR.isFuture(data.calDate) )
					{
						cal = Calendar.getInstance();
						cal.set(Calendar.YEAR,  data.calDate.get(Calendar.YEAR));
						cal.set(Calendar.MONTH,  data.calDate.get(Calendar.MONTH));
						cal.set(Calendar.DATE,  data.calDate.get(Calendar.DATE));
						cal.set(Calendar.HOUR_OF_DAY,  0);
						cal.set(Calendar.MINUTE,  0);
						cal.set(Calendar.SECOND,  0);
						// Moves back 280 days, 40 weeks, from the due date at midnight to get the
						// start date that passDay is counted from.
						cal.add(Calendar.DATE, -(40 * 7));
						
						//출산일
						born_day = BabyMCCalculator.getBornDay(data.calDate);
						
						//잉태일
						passDay = BabyMCCalculator.getPassDay( cal.get( Calendar.YEAR), cal.get( Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)) -1;
		                // For example, a passDay of 100 gives 14 weeks and 2 days.
		                if( passDay != 0)
		                {
		                	weeks = passDay/7;
		                	days  = passDay%7;
		                }
		                else
		                {
			                weeks = 0;
		                }
		                               
		                if (weeks > 0) {
		                	months = weeks/4;
		                }
						
		                // The language code decides the wording; any code not listed falls through
		                // to the "D-" form.
		                if (languages.equals(KOREAN))
		                	views.setTextViewText(R.id.textView14, "출산"+born_day+"일전");
		                else if (languages.equals("ja")) {
		                	views.setTextViewText(R.id.textView14, "出産"+born_day+"日前");
		                }
		                else if (languages.equals("zh") || languages.equals("zh-rTW")) {
		                	views.setTextViewText(R.id.textView14, "分娩前"+born_day+"天");
		                }
		                else if (languages.equals("fr"))
		                	views.setTextViewText(R.id.textView14, "J-"+born_day);
		                else if (languages.equals("ru"))
		                	views.setTextViewText(R.id.textView14, "\u0425-"+born_day);
		                else
		                	views.setTextViewText(R.id.textView14, "D-"+born_day);
				        
					}
					else
					{				
						// Once the date has passed, the count runs forward from it, honouring the
						// entry's zero-day setting.
						passDay = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH)+1, data.calDate.get(Calendar.DAY_OF_MONTH), data.nZeroDayOn );
							
						Calendar calNow = Calendar.getInstance();
						Calendar calBorn = Calendar.getInstance();
						calBorn.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));	
						months = PR.getMonths(calNow, calBorn);
						
						cal = Calendar.getInstance();
						cal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));	
						
						// With at least one whole month, the remainder days come from
						// PR.getMonthDays; under a month, the remainder is the whole day count.
						if (months > 0) {
			                monthDays = PR.getMonthDays(calNow, cal, months);
			            } else {
			            	monthDays = passDay;
			            }
		                
		                // For example, 3 months with 0 remainder days shows only the month part,
		                // while 3 months and 5 days appends the day part too.
		                if (monthDays == 0) {
		                	month = months + PR.getMonthString(context,months);
		                }
		                else {
		                
		                	month  = months  + PR.getMonthString(context,months)   + monthDays + PR.getDayString(context, monthDays);
		                }
		                
		                // Korean, Japanese and Chinese show the months-and-days text; every other
		                // language shows the total day count.
		                if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW"))
		                    views.setTextViewText(R.id.textView14, month);
		                else
		                	views.setTextViewText(R.id.textView14, passDay + PR.getDayString(context, passDay));
						
					}
					
				}
				else
				{
					// Every remaining type shows a plain forward day count from calDate.
					passDay = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH)+1, data.calDate.get(Calendar.DAY_OF_MONTH), data.nZeroDayOn );
						
						views.setTextViewText(R.id.textView14, passDay + PR.getDayString(context, passDay));

				}
		
								
				// Couple entries colour the heart image; all other entries get an icon instead.
				if( data.ddayDetailType == DDayType.DETAIL_COUPLE )
				{
					views.setTextColor(R.id.textView14, dday_color);
					views.setInt(R.id.ImageView01, "setColorFilter", heart_color);
				}
				else
				{
					if (data.bmIcon == null) {
						// The icon backing is drawn only when a non-transparent icon colour is
						// stored.
						if( data.nIconColor != Color.parseColor("#00000000") ) {
							views.setImageViewResource(R.id.ImageView02, R.drawable.icon_back);
							views.setInt(R.id.ImageView02, "setColorFilter", data.nIconColor);
						}	
						
						// Icon codes below 10000 select from the first set; higher codes drop the
						// offset, so 10003 becomes kind 3 looked up with false.
						if( data.nIcon < 10000 ) {
				            int kind   = data.nIcon;
							int resId = PR.getIconResId( true, kind);
							views.setImageViewResource(R.id.ImageView01, resId);
						}
						else {
				            int kind   = data.nIcon - 10000;
							int resId = PR.getIconResId( false, kind);
							views.setImageViewResource(R.id.ImageView01, resId);
						}
					} else {
						// A stored bitmap overrides both the icon code and the icon colour.
						views.setImageViewBitmap(R.id.ImageView01, data.bmIcon);
					}
					views.setTextColor(R.id.textView14, dday_color);
				}
			}
			else
			{
				return;
			}


			Intent intent = new Intent(context, LoadingActivity.class);
			PendingIntent pendingIntent;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  // Android 12 버전부터
				// Android 12 and later require a mutability flag on every PendingIntent.
				pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			} 
			else {
				pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Request code 0 and an identical intent mean every widget shares one PendingIntent
			// that opens LoadingActivity.
			views.setOnClickPendingIntent(R.id.widget, pendingIntent);

			// Nothing reaches the host until this call, so an early return or an exception leaves
			// the previous views in place.
			appWidgetManager.updateAppWidget(appWidgetId, views);
			

		} catch (Exception e) {
			// Any failure for one id is only printed, so the loop in onUpdate goes on with the
			// remaining ids.
			e.printStackTrace();
		}
	}


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The manager is rebuilt here as well, because the platform can call onUpdate directly
		// without passing through this class's onReceive.
		dataMgr = new DataMgr(context);   

		// There may be multiple widgets active, so update all of them
		if( appWidgetIds == null) {
			// A null array ends the update before the other providers are notified.
			return;
		}

		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);	
		}
		
		// Each relay targets one provider class explicitly and carries that provider's current
		// ids, so widgets of every size are redrawn from the same stored data.
		AppWidgetManager appWidgetMgr41 = AppWidgetManager.getInstance(context);
		ComponentName compName =new ComponentName(context, BabyMCWidget41.class);
		int[] appWidgetIds41 = appWidgetMgr41.getAppWidgetIds(compName);
		Intent intent41 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent41.setClass(context, BabyMCWidget41.class);
		intent41.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds41);
		context.sendBroadcast(intent41);        
		
		AppWidgetManager appWidgetMgr51 = AppWidgetManager.getInstance(context);
		ComponentName compName51 = new ComponentName(context, BabyMCWidget51.class);
		int[] appWidgetIds51 = appWidgetMgr51.getAppWidgetIds(compName51);
		Intent intent51 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent51.setClass(context,BabyMCWidget51.class);
		intent51.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds51);
		context.sendBroadcast(intent51);  
		
		AppWidgetManager appWidgetMgr21 = AppWidgetManager.getInstance(context);
		ComponentName compName21 = new ComponentName(context, BabyMCWidget21.class);
		int[] appWidgetIds21 = appWidgetMgr21.getAppWidgetIds(compName21);
		Intent intent21 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent21.setClass(context,BabyMCWidget21.class);
		intent21.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds21);
		context.sendBroadcast(intent21);        
		
		AppWidgetManager appWidgetMgr31 = AppWidgetManager.getInstance(context);
		ComponentName compName31 = new ComponentName(context, BabyMCWidget31.class);
		int[] appWidgetIds31 = appWidgetMgr31.getAppWidgetIds(compName31);
		Intent intent31 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent31.setClass(context,BabyMCWidget31.class);
		intent31.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds31);
		context.sendBroadcast(intent31);  
		
		AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
		ComponentName comp =new ComponentName(context, CalendarWidget.class);
		int[] appWidgetIds_C = appWidgetMgr.getAppWidgetIds(comp);
		Intent intent_c = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent_c.setClass(context, CalendarWidget.class);
		intent_c.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds_C);
		context.sendBroadcast(intent_c);

	}
}
