/*
 * Draws the 4x1 home-screen widgets of the D-day app. On an update broadcast it finds every widget
 * id bound to this provider and rebuilds each one. For each id it loads the stored D-day record
 * through DataMgr and picks the couple or standard layout. It then applies the user's stored
 * colors and fills the text by detail type: countdown, repeating date, baby before or after birth,
 * or elapsed days. Last it sets the icons and a tap action that opens LoadingActivity. The static
 * dataMgr is set in onReceive before any update runs, and updateAppWidget reads it with no null
 * check.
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

public class BabyMCWidget41 extends AppWidgetProvider {
	
	/**
	 * Static, so every instance of this provider shares it. It is rebuilt from the receiving
	 * context on each broadcast.
	 */
	private static DataMgr dataMgr;
	/**
	 * The language is read once, when the provider instance is created. The plain language code is
	 * then compared with literal codes to choose the pregnancy and countdown wording.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko"; //한국어
		
	@Override
	public void onReceive(Context context, Intent intent) {
		// Update broadcasts are handled here rather than in the base class. The ids come from a
		// query for every widget bound to this provider class, so all instances refresh, not only
		// the ids carried in the intent.
		if( intent.getAction().equals( AppWidgetManager.ACTION_APPWIDGET_UPDATE ) ) {
			dataMgr = new DataMgr(context);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context) ;
			ComponentName thisWidget = new ComponentName(context, getClass()) ;
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget) ;
			this.onUpdate(context, appWidgetManager, appWidgetIds) ;
			return;
		}
		
		// DataMgr is created before the base dispatch because the base class may call onUpdate,
		// which reads dataMgr.
		dataMgr = new DataMgr(context);
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A null id array updates nothing.
		if(appWidgetIds != null) {
			final int N = appWidgetIds.length;

			for (int i=0; i<N; i++) {
				updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
			}
		}
	}
	
	public int getMonthDays(Calendar cal, Calendar regist, int nmonth, int days) {
		
		regist.add(Calendar.DAY_OF_MONTH, 1);
		int m;

		m = ((cal.get(Calendar.YEAR)-regist.get(Calendar.YEAR))*12) + (cal.get(Calendar.MONTH)+1) - (regist.get(Calendar.MONTH)+1);

		if (cal.get(Calendar.DAY_OF_MONTH)-regist.get(Calendar.DAY_OF_MONTH) < 0) {
			m = m - 1;
		}

		if (m < 0) m = 0;

		if (nmonth == m) {
			return getMonthDays(cal, regist, m, days+1);
		} else {
			return days;
		}
	}
	
	/**
	 * Builds one complete RemoteViews for a widget id and pushes it. Text and colors depend on
	 * ddayType and ddayDetailType. The branches rely on detail-type ordering: repeating types lie
	 * from DETAIL_REPEAT_YEAR up to, but not including, DETAIL_COUPLE.
	 */
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
			RemoteViews views;
			DDayData ddayData;
			Intent intent;
			PendingIntent pendingIntent;
			try {
				ddayData = dataMgr.getDDayForWidget(appWidgetId);

				// With no record for this id the method returns early, so the widget keeps
				// whatever it showed before.
				if(ddayData == null) return;
				
				if (ddayData.ddayType == DDayType.COUPLE) {
					views = new RemoteViews(context.getPackageName(), R.layout.widget_couple_4x1);
				} else {
					views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
				}

				// Each color falls back to a default when none is stored: a transparent
				// background, white texts and a red-pink heart.
				int nBgColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000"));
				int nSubjectColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#ffffff"));
				int nDdayColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#ffffff"));
				int nDateColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#ffffff"));
				int nHeartColor = dataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564"));

				// The alpha is split from the background color. HSVToColor rebuilds an opaque
				// color for the filter, and the transparency is applied separately through
				// setImageAlpha. For example, a stored 0x80FF0000 gives an opaque red filter with
				// image alpha 128.
				int nAlpha = Color.alpha(nBgColor);
				float[] hsv = new float[3];
				Color.colorToHSV(nBgColor, hsv);

				if (ddayData.ddayType == DDayType.COUPLE) {
					views.setInt(R.id.imageView, "setColorFilter", Color.HSVToColor(hsv));
					views.setInt(R.id.imageView, "setImageAlpha", nAlpha);
				}else {
					views.setInt(R.id.imageView42, "setColorFilter", Color.HSVToColor(hsv));
					views.setInt(R.id.imageView42, "setImageAlpha", nAlpha);
				}

				// For a countdown, a positive passDay is days left, zero is the day itself and a
				// negative value means the date is past.
				if(ddayData.ddayDetailType == DDayType.DETAIL_MINUS) {
					int passDay = BabyMCCalculator.getPassDay_minus(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH)+1, ddayData.calDate.get(Calendar.DAY_OF_MONTH));
					if(passDay == 0) {
						views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
					} else if(passDay > 0) {
						String first = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
						String second = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
						// The combined length of the prefix and suffix picks the text size. Up to
						// 4 characters shows plain text, 5 to 9 wraps them in one small tag, and
						// 10 or more uses two nested tags. For example, a prefix and suffix with 2
						// characters together and passDay 12 render unshrunk.
						if ((first.length() + second.length()) <= 4) {
							views.setTextViewText(R.id.textView14, Html.fromHtml(first+passDay+second));
						} else if ((first.length() + second.length()) <= 9) {
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+first+"</small>"+passDay+"<small>"+second+"</small>"));
						} else {
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+first+"</small></small>"+passDay+"<small><small>"+second+"</small></small>"));
						}
					} else {
						// A negative count means the date has passed, so the absolute value is
						// shown with the day word chosen for passDay.
						views.setTextViewText(R.id.textView14, Math.abs(passDay)+PR.getDayString(context, passDay));
					}
					views.setTextViewText(R.id.textView13, ddayData.sSubject);
					views.setTextColor(R.id.textView13, nSubjectColor);
					views.setTextColor(R.id.textView14, nDdayColor);
				} else if((ddayData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR) && (ddayData.ddayDetailType < DDayType.DETAIL_COUPLE)) {
					// Repeating types count toward registDate instead of calDate. Otherwise this
					// is the same formatting as the countdown branch above.
					int passDay = BabyMCCalculator.getPassDay_minus(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH)+1, ddayData.registDate.get(Calendar.DAY_OF_MONTH));
					if(passDay == 0) {
						views.setTextViewText(R.id.textView14, context.getString(R.string.d_days));
					} else if(passDay > 0) {
						String first = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
						String second = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
						if ((first.length() + second.length()) <= 4) {
							views.setTextViewText(R.id.textView14, Html.fromHtml(first+passDay+second));
						} else if ((first.length() + second.length()) <= 9) {
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small>"+first+"</small>"+passDay+"<small>"+second+"</small>"));
						} else {
							views.setTextViewText(R.id.textView14, Html.fromHtml("<small><small>"+first+"</small></small>"+passDay+"<small><small>"+second+"</small></small>"));
						}
					} else {
						views.setTextViewText(R.id.textView14, Math.abs(passDay)+PR.getDayString(context, passDay));
					}
					views.setTextViewText(R.id.textView13, ddayData.sSubject);
					views.setTextColor(R.id.textView13, nSubjectColor);
					views.setTextColor(R.id.textView14, nDdayColor);
				} else if (ddayData.ddayDetailType == DDayType.DETAIL_BABY) {
					// While calDate is still in the future it is treated as the due date, and the
					// pregnancy progress is shown instead of an age.
					if (PR.isFuture(ddayData.calDate)) {
						Calendar cal2 = Calendar.getInstance();
						cal2.set(Calendar.YEAR, ddayData.calDate.get(Calendar.YEAR));
						cal2.set(Calendar.MONTH, ddayData.calDate.get(Calendar.MONTH));
						cal2.set(Calendar.DAY_OF_MONTH, ddayData.calDate.get(Calendar.DAY_OF_MONTH));
						cal2.set(Calendar.HOUR_OF_DAY, 0);
						cal2.set(Calendar.MINUTE, 0);
						cal2.set(Calendar.SECOND, 0);
						// Stepping back 280 days from the due date, at midnight, gives the start
						// point that pregnancy weeks are counted from.
						cal2.add(Calendar.DATE, -280);

						int leftDays = BabyMCCalculator.getBornDay(ddayData.calDate);
						// One is subtracted from the elapsed count. If getPassDay returns 100,
						// nPregPassDay is 99, which splits into 14 weeks and 1 day.
						int nPregPassDay = BabyMCCalculator.getPassDay(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH)+1, cal2.get(Calendar.DAY_OF_MONTH))-1;
						int nPregPassWeek = 0;
						int nPregPassDayOfWeek = 0;
						int nPregPassMonth = 0;

						// A zero day count leaves weeks and days at 0.
						if( nPregPassDay != 0 ) {
							nPregPassWeek = nPregPassDay/7;
							nPregPassDayOfWeek = nPregPassDay%7;

							if( nPregPassWeek > 0 ) {
								nPregPassMonth = nPregPassWeek / 4;
							}
						}

						// Korean, Japanese and Chinese get fixed phrases for days to birth and
						// weeks plus days. Other languages get a letter-dash prefix and only the
						// week count.
						if (languages.equals(KOREAN)) {
							views.setTextViewText(R.id.textView, "출산 "+leftDays+"일전");
							views.setTextViewText(R.id.textView9, "임신 "+nPregPassWeek+"주"+ nPregPassDayOfWeek +"일");
						} else if (languages.equals("ja")) {
							views.setTextViewText(R.id.textView, "出産 "+leftDays+"日前");
							views.setTextViewText(R.id.textView9, "妊娠 "+nPregPassWeek+"週"+ nPregPassDayOfWeek +"日");
						} else if (languages.equals("zh") || languages.equals("zh-rTW")) {
							views.setTextViewText(R.id.textView, "分娩前 "+leftDays+"天");
							views.setTextViewText(R.id.textView9, "懷孕 "+nPregPassWeek+"周"+ nPregPassDayOfWeek +"天");
						} else {
							if( languages.equals("ru") ) {
								// Russian uses its own prefix letter; French uses J-.
								views.setTextViewText(R.id.textView, "\u0425-"+leftDays);
							} else if( languages.equals("fr") ) {
								views.setTextViewText(R.id.textView, "J-"+leftDays);
							} else {
								views.setTextViewText(R.id.textView, "D-"+leftDays);
							}
							views.setTextViewText(R.id.textView9, nPregPassWeek+PR.getWeekString(context, nPregPassWeek));
						}
						
						views.setTextViewText(R.id.textView13, ddayData.sSubject);
						views.setTextViewText(R.id.textView14, "");
						views.setTextColor(R.id.textView, nDateColor);
						views.setTextColor(R.id.textView9, nDateColor);
						views.setTextColor(R.id.textView13, nSubjectColor);
					} else {
						// After birth, passDay is the elapsed day count since the birth date.
						int passDay = BabyMCCalculator.getPassDay(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH)+1, ddayData.calDate.get(Calendar.DAY_OF_MONTH), ddayData.nZeroDayOn);
						// passDay is the elapsed-day count; nZeroDayOn is passed so the calculator
						// decides whether the birth day counts as day 0 or 1.
						String first = passDay + PR.getDayString(context, passDay) + "   ";
						// The count is also split into weeks and days. For example, 45 gives 6
						// weeks 3 days, and this is appended only for the CJK languages listed
						// below.
						int nPassWeek = passDay/7;
						int nPassDayOfWeek = passDay%7;
						
						if ( languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW") ) {
							first += nPassWeek+PR.getWeekString(context, nPassWeek)+ nPassDayOfWeek +PR.getDayString(context, nPassDayOfWeek)+"   ";
						}

						Calendar cal = Calendar.getInstance();
						Calendar calBorn = Calendar.getInstance();

						// calBorn and calBorn2 are built separately because the month-day helper may
						// change the Calendar it is given.
						calBorn.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE));

						// Whole months from the birth date to now.
						int nPassMonth = PR.getMonths(cal, calBorn);

						Calendar calBorn2 = Calendar.getInstance();
						calBorn2.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE));

						// under one month the total day count is shown as the remainder
						if (nPassMonth > 0) {
							// From one month up, passDay is replaced by the days beyond the whole
							// months.
							passDay = PR.getMonthDays(cal, calBorn2, nPassMonth);
						}

						// A zero remainder drops the day part, so the text shows only the month
						// count after the totals.
						if (passDay == 0) {
							views.setTextViewText(R.id.textView9, first+nPassMonth+PR.getMonthString(context, nPassMonth));
						} else {
							views.setTextViewText(R.id.textView9, first+nPassMonth+PR.getMonthString(context, nPassMonth)+passDay+PR.getDayString(context, passDay));
						}

						views.setTextViewText(R.id.textView13, ddayData.sSubject);
						views.setTextViewText(R.id.textView14, "");
						// The top line joins the age string for the birth date with the string
						// built from opts[1].
						views.setTextViewText(R.id.textView, BabyMCCalculator.getAgeString(context, ddayData.calDate)+"   "+BabyMCCalculator.getABOString(context, ddayData.opts[1]));
						views.setTextColor(R.id.textView, nDateColor);
						views.setTextColor(R.id.textView9, nDateColor);
						views.setTextColor(R.id.textView13, nSubjectColor);
					}
				} else {
					// All other detail types show elapsed days. nZeroDayOn decides whether the
					// start date counts as day 0 or 1.
					int passDay = BabyMCCalculator.getPassDay(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH)+1, ddayData.calDate.get(Calendar.DAY_OF_MONTH), ddayData.nZeroDayOn);
					
					views.setTextViewText(R.id.textView14, passDay + PR.getDayString(context, passDay));
					
					// The couple layout has a second name field, filled from sOpts[1] with the
					// subject color.
					if (ddayData.ddayType != DDayType.COUPLE) {
						views.setTextViewText(R.id.textView13, ddayData.sSubject);
						views.setTextColor(R.id.textView13, nSubjectColor);
						views.setTextColor(R.id.textView14, nDdayColor);
					} else {
						views.setTextViewText(R.id.textView13, ddayData.sSubject);
						views.setTextViewText(R.id.TextView10, ddayData.sOpts[1]);
						views.setTextColor(R.id.textView13, nSubjectColor);
						views.setTextColor(R.id.TextView10, nSubjectColor);
					}
				}

				// The date line uses registDate for repeating types and calDate for the rest.
				// Couple types and higher are left as set above.
				if(ddayData.ddayDetailType < DDayType.DETAIL_COUPLE) {
					if(ddayData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR) {
						views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddayData.registDate, false));
					} else {
						views.setTextViewText(R.id.textView9, PR.getDisplayYMDY(context, ddayData.calDate, false));
					}
				}
				
				// A couple shows two optional bitmaps, and only the heart image takes the heart
				// color.
				if(ddayData.ddayDetailType == DDayType.DETAIL_COUPLE) {
					if(ddayData.bmIcon != null) {
						views.setImageViewBitmap(R.id.imageView1, ddayData.bmIcon);
					}
					if(ddayData.bmTwo != null) {
						views.setImageViewBitmap(R.id.imageView2, ddayData.bmTwo);
					}

					views.setTextColor(R.id.textView14, nDdayColor);
					views.setInt(R.id.imageView3, "setColorFilter", nHeartColor);
				} else {
					views.setTextColor(R.id.textView, nDateColor);
					// The baby type shows textView9 in the D-day color. This overrides the date
					// color set in the baby branch.
					views.setTextColor(R.id.textView9,
							ddayData.ddayDetailType == DDayType.DETAIL_BABY ? nDdayColor : nDateColor);

				    // With no custom bitmap, a tinted backing circle is drawn only when nIconColor
				    // is not fully transparent black, and then a built-in icon is shown.
				    if(ddayData.bmIcon == null) {
				        if(ddayData.nIconColor != Color.parseColor("#00000000")) {
					    	views.setImageViewResource(R.id.imageView1back, R.drawable.icon_back);
					    	views.setInt(R.id.imageView1back, "setColorFilter", ddayData.nIconColor);
				        }

				        // icon numbers from 10000 up select the second icon set
				        if(ddayData.nIcon < 10000) {
							// For example, nIcon 10005 selects index 5 of the second set through
							// getIconResId(false, 5).
							views.setImageViewResource(R.id.ImageView01, PR.getIconResId(true, ddayData.nIcon));
						} else {
							views.setImageViewResource(R.id.ImageView01, PR.getIconResId(false, ddayData.nIcon-10000));
						}
				    } else {
				    	views.setImageViewBitmap(R.id.ImageView01, ddayData.bmIcon);
				    }
				}

				intent = new Intent(context, LoadingActivity.class);
				// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
				// is used there. Request code 0 and the same intent make every widget share one
				// PendingIntent.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
					views.setOnClickPendingIntent(R.id.widget, pendingIntent);
				} else {
					pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(R.id.widget, pendingIntent);
				}
				// Nothing on screen changes until the built views are handed to the manager.
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
