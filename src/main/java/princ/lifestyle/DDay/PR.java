package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared app state and helpers: unit words and date texts, date and repeat arithmetic, icon
 * resources, bar colours, the status-bar D-Day notifications and the alarms.
 */
public class PR {

	// 9696 = not purchased (ads on), 7777 = purchased. Stored in DataMgr.FLAG_LUNAR_SOLAR.
	public static int ADOPTION = 9696;

	// Test mode lasts until TEST_DAY of TEST_MONTH (1-based) of TEST_YEAR; LoadingActivity checks it.
	public static boolean IS_TEST = false;
	public static final int TEST_YEAR = 2020;
	public static final int TEST_MONTH = 1;
	public static final int TEST_DAY = 1;

	public static final String PACKAGE_NAME = "princ.lifestyle.DDay";

	// Ad unit placeholders (the ad stand-ins never fill).
	public static final String ADMOB_OPENING = "YOUR_ADMOB_OPENING_UNIT_ID";
	public static final String MAX_OPENING = "YOUR_MAX_OPENING_UNIT_ID";

	// DataMgr.onUpgrade sets this false for old DBs, so LoadingActivity resizes the images once.
	public static boolean bCloudBmpReSized = true;
	public static boolean bFirstExcute = false;
	public static boolean bFullAdEnable = true;
	public static boolean mbNativeAd = false;
	public static int mAddCnt = 0;
	public static int mModifyCnt = 0;

	public static LoadingActivity loadingActivity = null;
	public static MainListActivity mMainListActivity = null;
	public static DDayData mSelectDayData = null;
	public static int mSelectDefaultImageIdx = 0;
	public static boolean mbDiaryChanged = false;
	public static MyApplication myApplication = null;

	// Request codes of the two alarms; they must differ, since both broadcast "UPDATE_ALARM".
	private static final int REQ_DDAY_ALARM = 7000;
	private static final int REQ_ONE_DAY_ALARM = 7001;
	// Status-bar notifications use the D-Day id + 10000 (DataMgr.deleteDDayDefault cancels it).
	static final int BAR_NOTI_ID_BASE = 10000;
	/**
	 * The notification channel id for the status-bar entries (Android O and later).
	 */
	private static final String BAR_CHANNEL_ID = "7779";

	private static final int[] arWhiteIconResId = {
			R.drawable.icon_0, R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
			R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11,
			R.drawable.icon_12, R.drawable.icon_13, R.drawable.icon_14, R.drawable.icon_15, R.drawable.icon_16, R.drawable.icon_17,
			R.drawable.icon_18, R.drawable.icon_19, R.drawable.icon_20, R.drawable.icon_21, R.drawable.icon_22, R.drawable.icon_23,
			R.drawable.icon_24, R.drawable.icon_25, R.drawable.icon_26, R.drawable.icon_27, R.drawable.icon_28, R.drawable.icon_29,
			R.drawable.icon_30, R.drawable.icon_31, R.drawable.icon_32, R.drawable.icon_33, R.drawable.icon_34, R.drawable.icon_35,
			R.drawable.icon_36, R.drawable.icon_37, R.drawable.icon_38, R.drawable.icon_39, R.drawable.icon_40, R.drawable.icon_41,
			R.drawable.icon_42, R.drawable.icon_43, R.drawable.icon_44, R.drawable.icon_45, R.drawable.icon_46, R.drawable.icon_47,
			R.drawable.icon_48, R.drawable.icon_49, R.drawable.icon_50, R.drawable.icon_51, R.drawable.icon_52, R.drawable.icon_53,
			R.drawable.icon_54, R.drawable.icon_55, R.drawable.icon_56, R.drawable.icon_57, R.drawable.icon_58, R.drawable.icon_59
	};

	private static final int[] arColorIconResId = {
			R.drawable.icon2_0, R.drawable.icon2_1, R.drawable.icon2_2, R.drawable.icon2_3, R.drawable.icon2_4, R.drawable.icon2_5,
			R.drawable.icon2_6, R.drawable.icon2_7, R.drawable.icon2_8, R.drawable.icon2_9, R.drawable.icon2_10, R.drawable.icon2_11,
			R.drawable.icon2_12, R.drawable.icon2_13, R.drawable.icon2_14, R.drawable.icon2_15, R.drawable.icon2_16, R.drawable.icon2_17,
			R.drawable.icon2_18, R.drawable.icon2_19, R.drawable.icon2_20, R.drawable.icon2_21, R.drawable.icon2_22, R.drawable.icon2_23,
			R.drawable.icon2_24, R.drawable.icon2_25, R.drawable.icon2_26, R.drawable.icon2_27, R.drawable.icon2_28, R.drawable.icon2_29,
			R.drawable.icon2_30, R.drawable.icon2_31, R.drawable.icon2_32, R.drawable.icon2_33, R.drawable.icon2_34, R.drawable.icon2_35,
			R.drawable.icon2_36, R.drawable.icon2_37, R.drawable.icon2_38, R.drawable.icon2_39, R.drawable.icon2_40, R.drawable.icon2_41,
			R.drawable.icon2_42, R.drawable.icon2_43, R.drawable.icon2_44, R.drawable.icon2_45, R.drawable.icon2_46, R.drawable.icon2_47,
			R.drawable.icon2_48, R.drawable.icon2_49, R.drawable.icon2_50, R.drawable.icon2_51, R.drawable.icon2_52, R.drawable.icon2_53,
			R.drawable.icon2_54, R.drawable.icon2_55, R.drawable.icon2_56, R.drawable.icon2_57, R.drawable.icon2_58, R.drawable.icon2_59,
			R.drawable.icon2_60, R.drawable.icon2_61, R.drawable.icon2_62, R.drawable.icon2_63, R.drawable.icon2_64, R.drawable.icon2_65,
			R.drawable.icon2_66, R.drawable.icon2_67, R.drawable.icon2_68, R.drawable.icon2_69, R.drawable.icon2_70, R.drawable.icon2_71,
			R.drawable.icon2_72, R.drawable.icon2_73, R.drawable.icon2_74, R.drawable.icon2_75, R.drawable.icon2_76, R.drawable.icon2_77,
			R.drawable.icon2_78, R.drawable.icon2_79, R.drawable.icon2_80, R.drawable.icon2_81, R.drawable.icon2_82, R.drawable.icon2_83,
			R.drawable.icon2_84, R.drawable.icon2_85, R.drawable.icon2_86, R.drawable.icon2_87, R.drawable.icon2_88, R.drawable.icon2_89,
			R.drawable.icon2_90, R.drawable.icon2_91, R.drawable.icon2_92, R.drawable.icon2_93, R.drawable.icon2_94, R.drawable.icon2_95,
			R.drawable.icon2_96, R.drawable.icon2_97, R.drawable.icon2_98, R.drawable.icon2_99, R.drawable.icon2_100, R.drawable.icon2_101,
			R.drawable.icon2_102, R.drawable.icon2_103, R.drawable.icon2_104, R.drawable.icon2_105, R.drawable.icon2_106, R.drawable.icon2_107,
			R.drawable.icon2_108, R.drawable.icon2_109, R.drawable.icon2_110, R.drawable.icon2_111, R.drawable.icon2_112, R.drawable.icon2_113,
			R.drawable.icon2_114, R.drawable.icon2_115, R.drawable.icon2_116, R.drawable.icon2_117, R.drawable.icon2_118, R.drawable.icon2_119,
			R.drawable.icon2_120, R.drawable.icon2_121, R.drawable.icon2_122, R.drawable.icon2_123, R.drawable.icon2_124, R.drawable.icon2_125,
			R.drawable.icon2_126, R.drawable.icon2_127, R.drawable.icon2_128, R.drawable.icon2_129, R.drawable.icon2_130, R.drawable.icon2_131,
			R.drawable.icon2_132, R.drawable.icon2_133, R.drawable.icon2_134
	};

	private static final int[] arNotiIconResId = {
			R.drawable.noti_icon_0, R.drawable.noti_icon_1, R.drawable.noti_icon_2, R.drawable.noti_icon_3, R.drawable.noti_icon_4, R.drawable.noti_icon_5,
			R.drawable.noti_icon_6, R.drawable.noti_icon_7, R.drawable.noti_icon_8, R.drawable.noti_icon_9, R.drawable.noti_icon_10, R.drawable.noti_icon_11,
			R.drawable.noti_icon_12, R.drawable.noti_icon_13, R.drawable.noti_icon_14, R.drawable.noti_icon_15, R.drawable.noti_icon_16, R.drawable.noti_icon_17,
			R.drawable.noti_icon_18, R.drawable.noti_icon_19, R.drawable.noti_icon_20, R.drawable.noti_icon_21, R.drawable.noti_icon_22, R.drawable.noti_icon_23,
			R.drawable.noti_icon_24, R.drawable.noti_icon_25, R.drawable.noti_icon_26, R.drawable.noti_icon_27, R.drawable.noti_icon_28, R.drawable.noti_icon_29,
			R.drawable.noti_icon_30, R.drawable.noti_icon_31, R.drawable.noti_icon_32, R.drawable.noti_icon_33, R.drawable.noti_icon_34, R.drawable.noti_icon_35,
			R.drawable.noti_icon_36, R.drawable.noti_icon_37, R.drawable.noti_icon_38, R.drawable.noti_icon_39, R.drawable.noti_icon_40, R.drawable.noti_icon_41,
			R.drawable.noti_icon_42, R.drawable.noti_icon_43, R.drawable.noti_icon_44, R.drawable.noti_icon_45, R.drawable.noti_icon_46, R.drawable.noti_icon_47,
			R.drawable.noti_icon_48, R.drawable.noti_icon_49, R.drawable.noti_icon_50, R.drawable.noti_icon_51, R.drawable.noti_icon_52, R.drawable.noti_icon_53,
			R.drawable.noti_icon_54, R.drawable.noti_icon_55, R.drawable.noti_icon_56, R.drawable.noti_icon_57, R.drawable.noti_icon_58, R.drawable.noti_icon_59
	};

	private static final int[] arStikerResId = {
			R.drawable.stiker_0, R.drawable.stiker_1, R.drawable.stiker_2, R.drawable.stiker_3, R.drawable.stiker_4, R.drawable.stiker_5,
			R.drawable.stiker_6, R.drawable.stiker_7, R.drawable.stiker_8, R.drawable.stiker_9, R.drawable.stiker_10, R.drawable.stiker_11,
			R.drawable.stiker_12, R.drawable.stiker_13, R.drawable.stiker_14, R.drawable.stiker_15, R.drawable.stiker_16, R.drawable.stiker_17,
			R.drawable.stiker_18, R.drawable.stiker_19, R.drawable.stiker_20, R.drawable.stiker_21, R.drawable.stiker_22, R.drawable.stiker_23
	};

	public static void init(Context context) {
		// Set only once, and only when the application object is a MyApplication.
		if (myApplication == null && context.getApplicationContext() instanceof MyApplication)
			myApplication = (MyApplication) context.getApplicationContext();
	}

	public static DataMgr getDB(Context context) {
		return new DataMgr(context);
	}

	/* ---------------------------------------------------------------- texts */

	/**
	 * The day unit only (the caller puts the number in front, with no space). The form follows
	 * the absolute count.
	 */
	public static String getDayString(Context context, int nDay) {
		String languages = Locale.getDefault().getLanguage();
		int n = Math.abs(nDay);

		if (languages.equals("ko"))
			return "일";
		else if (languages.equals("ja"))
			return "日";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			return "天";
		else if (languages.equals("ru")) {
			// The form depends on the whole absolute count: 0 or 1 gives день, 2-4 gives дня, and
			// anything else, 21 for example, gives дней.
			if (n == 1 || n == 0)
				return "день";
			else if (n == 2 || n == 3 || n == 4)
				return "дня";
			return "дней";
		} else if (languages.equals("de"))
			return (n == 1) ? "Tag" : "Tage";

		// Only exactly 1 is singular, so 0 and -1 take the plural.
		return (n == 1) ? context.getString(R.string.day) : context.getString(R.string.days);
	}

	public static String getWeekString(Context context, int nWeek) {
		String languages = Locale.getDefault().getLanguage();
		int n = Math.abs(nWeek);

		if (languages.equals("ko"))
			return "주";
		else if (languages.equals("ja"))
			return "週";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			return "周";
		else if (languages.equals("ru")) {
			if (n == 1 || n == 0)
				return "неделя";
			else if (n == 2 || n == 3 || n == 4)
				return "недели";
			return "недель";
		} else if (languages.equals("de"))
			return (n == 1) ? "Woche" : "Wochen";

		return (n == 1) ? context.getString(R.string.pr_week) : context.getString(R.string.pr_weeks);
	}

	public static String getMonthString(Context context, int nMonth) {
		String languages = Locale.getDefault().getLanguage();
		int n = Math.abs(nMonth);

		if (languages.equals("ko"))
			return "개월";
		else if (languages.equals("ja"))
			return "ヶ月";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			return "個月";
		else if (languages.equals("ru")) {
			if (n == 1 || n == 0)
				return "месяц";
			else if (n == 2 || n == 3 || n == 4)
				return "месяца";
			return "месяцев";
		} else if (languages.equals("de"))
			return (n == 1) ? "Monat" : "Monate";

		return (n == 1) ? context.getString(R.string.pr_month) : context.getString(R.string.pr_months);
	}

	private static String getYearString(Context context, int nYear) {
		String languages = Locale.getDefault().getLanguage();
		int n = Math.abs(nYear);

		if (languages.equals("ko"))
			return "년";
		else if (languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW"))
			return "年";
		else if (languages.equals("ru")) {
			if (n == 1 || n == 0)
				return "год";
			else if (n == 2 || n == 3 || n == 4)
				return "года";
			return "лет";
		} else if (languages.equals("de"))
			return (n == 1) ? "Jahr" : "Jahre";

		return (n == 1) ? context.getString(R.string.pr_year) : context.getString(R.string.pr_years);
	}

	/**
	 * "Y years M months D days" from a month count and the leftover days; parts that are 0 are
	 * left out, and with nothing left the total day count is shown. Plain text.
	 */
	public static String getYMDDisplayString(Context context, int nMonths, int nMonthDays, int nTotalDays) {
		String languages = Locale.getDefault().getLanguage();
		// Japanese and Chinese join the parts without spaces.
		String sGap = (languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW")) ? "" : " ";

		// Example: 27 months and 5 days gives "2 years 3 months 5 days". With 0 months and 0 days,
		// only the total day count is shown.
		int nYear = nMonths / 12;
		int nMonth = nMonths % 12;

		String str = "";
		if (nYear > 0)
			str += nYear + getYearString(context, nYear);
		if (nMonth > 0)
			str += (str.length() > 0 ? sGap : "") + nMonth + getMonthString(context, nMonth);
		if (nMonthDays > 0)
			str += (str.length() > 0 ? sGap : "") + nMonthDays + getDayString(context, nMonthDays);

		if (str.length() == 0)
			str = nTotalDays + getDayString(context, nTotalDays);

		return str;
	}

	/**
	 * Text for n days left (n > 0).
	 */
	public static String getRemainText(int nDay) {
		String languages = Locale.getDefault().getLanguage();

		if (languages.equals("ko"))
			return nDay + "일 남음";
		else if (languages.equals("ja"))
			return "あと" + nDay + "日";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			return "還有" + nDay + "天";
		else if (languages.equals("ru"))
			return "\u0425-" + nDay;
		else if (languages.equals("fr"))
			return "J-" + nDay;

		return "D-" + nDay;
	}

	/**
	 * Text for n days passed (n > 0).
	 */
	public static String getPassedText(int nDay) {
		String languages = Locale.getDefault().getLanguage();

		if (languages.equals("ko"))
			return nDay + "일 지남";
		else if (languages.equals("ja"))
			return nDay + "日経過";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			return "已過" + nDay + "天";
		else if (languages.equals("ru"))
			return "\u0425+" + nDay;
		else if (languages.equals("fr"))
			return "J+" + nDay;

		return "D+" + nDay;
	}

	/**
	 * Weekday in English capitals, "SUN" .. "SAT".
	 */
	public static String getYoilEn(Calendar cal) {
		String[] sYoil = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting SUNDAY indexes from 0.
		return sYoil[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * A year-month-day date in the device locale, with the weekday when bYoil is true. For display
	 * only.
	 */
	public static String getDisplayYMDY(Context context, Calendar cal, boolean bYoil) {
		Locale locale = Locale.getDefault();
		String pattern;

		// Korean uses a fixed pattern. Other languages use the locale's best pattern for the
		// skeleton.
		if (locale.getLanguage().equals("ko"))
			pattern = bYoil ? "yyyy. M. d (E)" : "yyyy. M. d";
		else
			pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, bYoil ? "yyyyMMddEEE" : "yyyyMMdd");

		SimpleDateFormat fmt = new SimpleDateFormat(pattern, locale);
		return fmt.format(new Date(cal.getTimeInMillis()));
	}

	/**
	 * Zero-padded "yyyyMMdd", the form DataMgr stores and parses.
	 */
	public static String convertYYYYMMDD(Calendar cal) {
		// Locale.US keeps ASCII digits. The month is stored 1-based, so Calendar month 0 becomes
		// "01".
		return String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	/**
	 * Share text for one D-Day: title, date and the D-Day count.
	 */
	public static String getDesString(Context context, DDayData data) {
		DataMgr dataMgr = new DataMgr(context);

		return getTitleString(data) + "\n"
				+ getDisplayYMDY(context, getShowDate(data), true) + "\n"
				+ getDDayText(context, dataMgr, data);
	}

	public static void runShare(Activity act, String str) {
		String languages = Locale.getDefault().getLanguage();
		String sLink = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("text/plain");

		if (languages.equals("ko")) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + act.getString(R.string.app_name) + " >\n\n" + str + "\n\n[앱 다운로드]\n" + sLink);
			act.startActivity(Intent.createChooser(sendIntent, "공유"));
		} else if (languages.equals("ja")) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + act.getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\n" + sLink);
			act.startActivity(Intent.createChooser(sendIntent, "共有"));
		} else if (languages.equals("zh") || languages.equals("zh-rTW")) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + act.getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\n" + sLink);
			act.startActivity(Intent.createChooser(sendIntent, "分享"));
		} else if (languages.equals("ru")) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + act.getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\n" + sLink);
			act.startActivity(Intent.createChooser(sendIntent, "Поделиться"));
		} else {
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + act.getString(R.string.app_name) + " >\n\n" + str + "\n\n[" + act.getString(R.string.app_download) + "]\n" + sLink);
			act.startActivity(Intent.createChooser(sendIntent, "Share"));
		}
	}

	private static String getTitleString(DDayData data) {
		if (data.ddayType == DDayType.COUPLE)
			return data.sSubject + "\u2661" + data.sOpts[1];
		return data.sSubject;
	}

	/**
	 * The date a list row shows: a solar birthday its birth date, repeats the coming occurrence,
	 * the rest their own date.
	 */
	private static Calendar getShowDate(DDayData data) {
		// A solar birthday (detailTypeValue 0) shows calRepeatDate. A lunar one falls through to
		// the repeat branch and shows registDate.
		if (data.ddayType == DDayType.BIRTHDAY && data.detailTypeValue == 0)
			return data.calRepeatDate;
		if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE)
			return data.registDate;
		return data.calDate;
	}

	/**
	 * The D-Day count as the list rows build it: front + n + rear for days left, "D-Day" on the
	 * day, the unit for days passed or counted.
	 */
	private static String getDDayText(Context context, DataMgr dataMgr, DDayData data) {
		String languages = Locale.getDefault().getLanguage();

		if (data.ddayDetailType == DDayType.DETAIL_MINUS || (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE)) {
			// Repeating D-Days count toward registDate (the coming occurrence).
			Calendar cal = (data.ddayDetailType == DDayType.DETAIL_MINUS) ? data.calDate : data.registDate;
			// A positive result means days left, and 0 means the day itself.
			int sub = BabyMCCalculator.getPassDay_minus(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));

			if (sub == 0)
				return context.getString(R.string.d_days);
			else if (sub > 0) {
				String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
				String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));
				// The user-set front and rear texts may contain HTML. fromHtml(...).toString()
				// leaves plain text.
				return Html.fromHtml(strFront + sub + strRear).toString();
			}
			// A negative result means the date has passed, and only the unit follows the number.
			return Math.abs(sub) + getDayString(context, Math.abs(sub));
		} else if (data.ddayDetailType == DDayType.DETAIL_BABY && isFuture(data.calDate)) {
			int born = BabyMCCalculator.getBornDay(data.calDate);

			if (languages.equals("ko"))
				return "출산" + born + "일전";
			else if (languages.equals("ja"))
				return "出産" + born + "日前";
			else if (languages.equals("zh") || languages.equals("zh-rTW"))
				return "分娩前" + born + "天";
			else if (languages.equals("fr"))
				return "J-" + born;
			else if (languages.equals("ru"))
				return "\u0425-" + born;
			return "D-" + born;
		}

		// The remaining kinds show the elapsed count. nZeroDayOn is passed on to the calculator.
		int nGap = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), data.nZeroDayOn);
		return nGap + getDayString(context, nGap);
	}

	/* ---------------------------------------------------------------- dates */

	// Days since 1970-01-01 of the calendar's date (time of day ignored).
	private static long getEpochDay(Calendar cal) {
		// Midnight UTC is an exact multiple of DAY_IN_MILLIS, so the division is exact with no
		// daylight-saving shift, also before 1970.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		return utc.getTimeInMillis() / DateUtils.DAY_IN_MILLIS;
	}

	// A new calendar on the same date at 00:00:00.000.
	private static Calendar getDateOnly(Calendar cal) {
		Calendar c = Calendar.getInstance();
		// clear() also zeroes milliseconds, so two date-only calendars compare equal.
		c.clear();
		c.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		return c;
	}

	/**
	 * True when the date is today or later (time of day ignored).
	 */
	public static boolean isFuture(Calendar cal) {
		return getEpochDay(cal) >= getEpochDay(Calendar.getInstance());
	}

	/**
	 * Whole months from calEarlier to calLater, never below 0.
	 */
	public static int getMonths(Calendar calLater, Calendar calEarlier) {
		int nMonths = (calLater.get(Calendar.YEAR) - calEarlier.get(Calendar.YEAR)) * 12
				+ (calLater.get(Calendar.MONTH) - calEarlier.get(Calendar.MONTH));

		// The last month counts only once its day is reached: Jan 31 to Feb 28 gives 1 - 1 = 0.
		if (calLater.get(Calendar.DATE) < calEarlier.get(Calendar.DATE))
			nMonths--;

		if (nMonths < 0)
			nMonths = 0;

		return nMonths;
	}

	/**
	 * Days left over after nMonths whole months from calEarlier to calLater. Neither calendar is
	 * changed.
	 */
	public static int getMonthDays(Calendar calLater, Calendar calEarlier, int nMonths) {
		Calendar later = getDateOnly(calLater);
		Calendar cur = getDateOnly(calEarlier);
		long nLaterDay = getEpochDay(later);
		int nDays = 0;

		// This counts days forward while the whole-month count stays at nMonths. From Jan 10 to
		// Mar 15 with 2 months, Jan 11..Jan 15 count, so the result is 5.
		while (true) {
			cur.add(Calendar.DATE, 1);
			if (getEpochDay(cur) > nLaterDay || getMonths(later, cur) != nMonths)
				break;
			nDays++;
		}

		return nDays;
	}

	/**
	 * Elapsed share of [calStart, calEnd] as of today, 0..100 (dates only).
	 */
	public static int getPercent(Calendar calStart, Calendar calEnd) {
		long nStart = getEpochDay(calStart);
		long nTotal = getEpochDay(calEnd) - nStart;
		long nPassed = getEpochDay(Calendar.getInstance()) - nStart;

		// A span of zero or less counts as complete.
		if (nTotal <= 0)
			return 100;

		// Example: start on day 0, end on day 10, today day 3 gives 30. Results are kept within
		// 0..100.
		long nPercent = nPassed * 100 / nTotal;
		if (nPercent < 0)
			nPercent = 0;
		if (nPercent > 100)
			nPercent = 100;

		return (int) nPercent;
	}

	/* ---------------------------------------------------------------- repeats */

	// base + k * nStep (in units of nField), k >= 0 the smallest whose date is today or later.
	// Each candidate is computed from the base, so month-end clamping does not drift.
	private static int getUpcomingCount(Calendar calBase, int nField, int nStep) {
		if (nStep <= 0)
			return 0;

		long nToday = getEpochDay(Calendar.getInstance());
		long nGap = nToday - getEpochDay(calBase);
		// A base today or later is itself the coming date (k = 0).
		if (nGap <= 0)
			return 0;

		// A low guess (units are never shorter than these day counts), then step up.
		long nUnitDays = (nField == Calendar.YEAR) ? 366 : (nField == Calendar.MONTH) ? 31 : 1;
		int k = (int) (nGap / (nUnitDays * nStep)) - 1;
		if (k < 0)
			k = 0;

		while (getEpochDay(getStepDate(calBase, nField, nStep, k)) < nToday)
			k++;

		return k;
	}

	private static Calendar getStepDate(Calendar calBase, int nField, int nStep, int k) {
		// Adding from the base each time avoids drift: Jan 31 + 2 months is Mar 31, not Mar 28 or
		// 29.
		Calendar c = getDateOnly(calBase);
		c.add(nField, nStep * k);
		return c;
	}

	public static Calendar getRepeatDayDate(Calendar calBase, int nDays) {
		return getStepDate(calBase, Calendar.DATE, nDays, getUpcomingCount(calBase, Calendar.DATE, nDays));
	}

	public static Calendar getRepeatJuDate(Calendar calBase, int nWeeks) {
		// Weeks are repeats of 7 days.
		return getRepeatDayDate(calBase, nWeeks * 7);
	}

	public static Calendar getRepeatMonthDate(Calendar calBase, int nMonths) {
		return getStepDate(calBase, Calendar.MONTH, nMonths, getUpcomingCount(calBase, Calendar.MONTH, nMonths));
	}

	/**
	 * The occurrence one step before the coming one.
	 */
	public static Calendar getRepeatMonthDatePrv(Calendar calBase, int nMonths) {
		// When the base is still ahead, k - 1 is -1, giving the date one step before the base.
		return getStepDate(calBase, Calendar.MONTH, nMonths, getUpcomingCount(calBase, Calendar.MONTH, nMonths) - 1);
	}

	/**
	 * The occurrence one step after the coming one.
	 */
	public static Calendar getRepeatMonthDateNext(Calendar calBase, int nMonths) {
		return getStepDate(calBase, Calendar.MONTH, nMonths, getUpcomingCount(calBase, Calendar.MONTH, nMonths) + 1);
	}

	/**
	 * The coming anniversary of the base's month and day (29 Feb falls on 28 Feb in other years).
	 */
	public static Calendar getRepeatYearDate(Calendar calBase) {
		return getStepDate(calBase, Calendar.YEAR, 1, getUpcomingCount(calBase, Calendar.YEAR, 1));
	}

	public static Calendar getRepeatYearDatePrv(Calendar calBase) {
		return getStepDate(calBase, Calendar.YEAR, 1, getUpcomingCount(calBase, Calendar.YEAR, 1) - 1);
	}

	public static Calendar getRepeatYearDateNext(Calendar calBase) {
		return getStepDate(calBase, Calendar.YEAR, 1, getUpcomingCount(calBase, Calendar.YEAR, 1) + 1);
	}

	/**
	 * The coming solar date (today or later) of a lunar month/day, or null. A negative yun means
	 * any leap flag (the first hit).
	 */
	public static LunarData getRepeatYearDateLunar(LunarDataMgr mgr, int nLunarMonth, int nLunarDay, int nYun) {
		if (mgr == null)
			return null;
		if (nYun < 0)
			nYun = 0;
		return mgr.getCurLunarData(nLunarMonth, nLunarDay, nYun);
	}

	// notifyAt + k * nStep (units of nField), keeping its time of day, k >= 0 the smallest that
	// lies after now + 1 minute (the rule of DataMgr.__getMinusDay).
	private static Calendar getAlarmDate(Calendar calNotify, int nField, int nStep) {
		Calendar calNow = Calendar.getInstance();
		// The seconds are dropped and one minute added. At 10:15:40 the limit is 10:16:00, and an
		// alarm set exactly then moves on a step.
		calNow.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DATE), calNow.get(Calendar.HOUR_OF_DAY), calNow.get(Calendar.MINUTE), 0);
		calNow.add(Calendar.MINUTE, 1);
		long nLimit = calNow.getTimeInMillis();

		// With no step, the notify time is returned unchanged, even when it has passed.
		if (nStep <= 0)
			return (Calendar) calNotify.clone();

		int k = 0;
		long nGapDays = getEpochDay(calNow) - getEpochDay(calNotify);
		if (nGapDays > 0) {
			// This uses the same low guess as getUpcomingCount, so the loop takes only a few
			// steps.
			long nUnitDays = (nField == Calendar.YEAR) ? 366 : (nField == Calendar.MONTH) ? 31 : 1;
			k = (int) (nGapDays / (nUnitDays * nStep)) - 1;
			if (k < 0)
				k = 0;
		}

		while (true) {
			// The clone keeps the notify time of day. Each candidate is computed from the base to
			// avoid month-end drift.
			Calendar c = (Calendar) calNotify.clone();
			c.add(nField, nStep * k);
			if (c.getTimeInMillis() > nLimit)
				return c;
			k++;
		}
	}

	public static Calendar getRepeatDayDateForAlarm(Calendar calNotify, int nDays) {
		return getAlarmDate(calNotify, Calendar.DATE, nDays);
	}

	public static Calendar getRepeatJuDateForAlarm(Calendar calNotify, int nWeeks) {
		return getAlarmDate(calNotify, Calendar.DATE, nWeeks * 7);
	}

	public static Calendar getRepeatMonthDateForAlarm(Calendar calNotify, int nMonths) {
		return getAlarmDate(calNotify, Calendar.MONTH, nMonths);
	}

	public static Calendar getRepeatYearDateForAlarm(Calendar calNotify) {
		return getAlarmDate(calNotify, Calendar.YEAR, 1);
	}

	/* ---------------------------------------------------------------- resources */

	/**
	 * White icon icon_n (0..59) or colour icon icon2_n (0..134). A stored colour id (n + 10000)
	 * is accepted as well; anything else gives the default colour icon icon2_60.
	 */
	public static int getIconResId(boolean bWhite, int nIdx) {
		// Stored colour ids carry a 10000 offset, which is removed here for either table.
		if (nIdx >= 10000)
			nIdx -= 10000;

		if (bWhite) {
			if (nIdx >= 0 && nIdx < arWhiteIconResId.length)
				return arWhiteIconResId[nIdx];
		} else {
			if (nIdx >= 0 && nIdx < arColorIconResId.length)
				return arColorIconResId[nIdx];
		}

		return R.drawable.icon2_60;
	}

	/**
	 * Status-bar icon noti_icon_n (0..59); out of range gives noti_icon_0.
	 */
	public static int getNotiIconResId(int nIdx) {
		// Index 0 and out-of-range values both give noti_icon_0.
		if (nIdx <= 0 || nIdx >= arNotiIconResId.length)
			return arNotiIconResId[0];
		return arNotiIconResId[nIdx];
	}

	/**
	 * Calendar sticker stiker_n (0..23); out of range gives stiker_0.
	 */
	public static int getStikerResId(int nIdx) {
		if (nIdx < 0 || nIdx >= arStikerResId.length)
			return arStikerResId[0];
		return arStikerResId[nIdx];
	}

	/* ---------------------------------------------------------------- views and bars */

	/**
	 * A fully transparent colour hides the view; any other colour shows it tinted.
	 */
	public static void setImageColorFilter(ImageView iv, int nColor) {
		// Only exactly 0x00000000 hides the view. Another fully transparent colour, such as
		// #00ffffff, is tinted.
		if (nColor == Color.parseColor("#00000000")) {
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
			float fhsv[] = new float[3];
			// HSVToColor returns an opaque colour, so the tint ignores the alpha of nColor.
			Color.colorToHSV(nColor, fhsv);

			iv.setColorFilter(Color.HSVToColor(fhsv));
		}
	}

	public static void setImageColorFilterDelete(ImageView iv) {
		iv.clearColorFilter();
	}

	/**
	 * Light status bar with dark icons.
	 */
	public static void setStatusBarColor(Activity act) {
		Window window = act.getWindow();
		window.setStatusBarColor(Color.parseColor("#ffffff"));
		View decor = window.getDecorView();
		// OR keeps the other system UI flags.
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public static void setNavigationBarColor(Activity act) {
		Window window = act.getWindow();
		window.setNavigationBarColor(Color.parseColor("#ffffff"));
		// The light navigation bar flag exists from Android O.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View decor = window.getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}

	/**
	 * Puts LoadingActivity's look back (after an opening ad).
	 */
	public static void setReturnStatusBarColor(Activity act) {
		Window window = act.getWindow();
		window.setStatusBarColor(Color.parseColor("#ec5564"));
		// This resets every flag, including the light status bar set by setStatusBarColor.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		window.setNavigationBarColor(Color.parseColor("#ec5564"));
	}

	/* ---------------------------------------------------------------- alarms */

	/**
	 * Stores the next D-Day alarms (the entries sharing the earliest time) as WaitAlarm rows and
	 * sets one alarm for them; AlarmReceiver shows the rows. With alarms off or nothing ahead the
	 * alarm is cancelled.
	 */
	public static void makeDDayAlarm(Context context, DataMgr dataMgr) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("UPDATE_ALARM");
		// Recent Android versions require a mutability flag. FLAG_UPDATE_CURRENT with the same
		// request code replaces the pending alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, REQ_DDAY_ALARM, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		// The old WaitAlarm rows are cleared first, so an early return leaves none behind.
		dataMgr.deleteAlarm();

		ArrayList<DDayData> arList = null;
		if (dataMgr.getFlagData(DataMgr.FLAG_ALARM_ON, 1) != 0)
			arList = dataMgr.getDDayListForAlarm();

		if (arList == null || arList.size() == 0) {
			am.cancel(sender);
			return;
		}

		String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, context.getString(R.string.d_minus));
		String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, context.getString(R.string.d_end));

		for (int i = 0; i < arList.size(); i++) {
			DDayData data = arList.get(i);
			// percent holds the days before the D-Day this alarm is for.
			String sDes;
			if (data.percent == 0)
				sDes = context.getString(R.string.d_days);
			else
				sDes = Html.fromHtml(strFront + data.percent + strRear).toString();

			dataMgr.addAlarm(data.sAlarmTime, data.sSubject, sDes);
		}

		// Each entry's calDate holds its alarm moment. They share the earliest one, so the first
		// entry's time is used. setAndAllowWhileIdle still fires in Doze.
		am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, arList.get(0).calDate.getTimeInMillis(), sender);
	}

	/**
	 * The daily refresh: "UPDATE_ALARM" to AlwaysReceiver at the next local midnight. The same
	 * request code replaces an earlier one.
	 */
	public static void startOneDayAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlwaysReceiver.class);
		intent.setAction("UPDATE_ALARM");
		PendingIntent sender = PendingIntent.getBroadcast(context, REQ_ONE_DAY_ALARM, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar cal = Calendar.getInstance();
		// This is today at 00:00:00.000 plus one day, i.e. the next local midnight.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, 1);

		am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}

	private static void createBarChannel(NotificationManager notificationManager, NotificationCompat.Builder mBuilder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Low importance: the bar entries stay without sound or vibration.
			NotificationChannel notificationChannel = new NotificationChannel(BAR_CHANNEL_ID, "dayday_bar", NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setDescription("Status bar D-Day");
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);
			mBuilder.setChannelId(BAR_CHANNEL_ID);
		}
	}

	/**
	 * Status-bar D-Days: an ongoing notification (id = D-Day id + 10000) for each entry whose
	 * status-bar flag is on, coloured by the FLAG_TOPBAR_COLOR_* settings; cancelled for the
	 * others, and for all when alarms are off. A null list is loaded as AlwaysReceiver does.
	 */
	public static void barAlarm(Context context, DataMgr dataMgr, ArrayList<DDayData> arList) {
		if (arList == null) {
			arList = dataMgr.getDDayListForWidget();
			dataMgr.sortDDay(arList, dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
			dataMgr.reorderDDay(arList, dataMgr.getBookMark());
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean bAlarmOn = dataMgr.getFlagData(DataMgr.FLAG_ALARM_ON, 1) != 0;

		int subject_color = dataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_SUBJECT, Color.parseColor("#333333"));
		int dday_color = dataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DDAY, Color.parseColor("#ec5564"));
		int date_color = dataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DATE, Color.parseColor("#999999"));
		int background_color = dataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_BACKGROUND, Color.parseColor("#00ffffff"));
		int heart_color = dataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_HEART, Color.parseColor("#ec5564"));

		for (int i = 0; i < arList.size(); i++) {
			DDayData data = arList.get(i);
			int nNotiId = data.id + BAR_NOTI_ID_BASE;

			// Cancelling here also removes entries whose flag was just turned off.
			if (!bAlarmOn || data.nTapBarOn != 1) {
				notificationManager.cancel(nNotiId);
				continue;
			}

			String sDDay = getDDayText(context, dataMgr, data);
			String sDate = getDisplayYMDY(context, getShowDate(data), true);

			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.noti_dday_bar);
			views.setInt(R.id.noti_bar_root, "setBackgroundColor", background_color);
			views.setTextViewText(R.id.noti_bar_subject, data.sSubject);
			views.setTextColor(R.id.noti_bar_subject, subject_color);
			if (data.ddayType == DDayType.COUPLE) {
				views.setViewVisibility(R.id.noti_bar_heart, View.VISIBLE);
				views.setViewVisibility(R.id.noti_bar_subject2, View.VISIBLE);
				views.setTextViewText(R.id.noti_bar_heart, "\u2661");
				views.setTextColor(R.id.noti_bar_heart, heart_color);
				views.setTextViewText(R.id.noti_bar_subject2, data.sOpts[1]);
				views.setTextColor(R.id.noti_bar_subject2, subject_color);
			} else {
				views.setViewVisibility(R.id.noti_bar_heart, View.GONE);
				views.setViewVisibility(R.id.noti_bar_subject2, View.GONE);
			}
			views.setTextViewText(R.id.noti_bar_date, sDate);
			views.setTextColor(R.id.noti_bar_date, date_color);
			views.setTextViewText(R.id.noti_bar_dday, sDDay);
			views.setTextColor(R.id.noti_bar_dday, dday_color);

			Intent intent = new Intent(context, LoadingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Every entry uses the same content intent, so request code 0 is shared.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			createBarChannel(notificationManager, mBuilder);

			mBuilder.setSmallIcon(getNotiIconResId(data.opts[4]));
			mBuilder.setContentTitle(getTitleString(data));
			mBuilder.setContentText(sDDay);
			mBuilder.setCustomContentView(views);
			mBuilder.setOngoing(true);
			// Refreshing an ongoing entry does not alert again.
			mBuilder.setOnlyAlertOnce(true);
			mBuilder.setShowWhen(false);
			mBuilder.setContentIntent(pendingIntent);

			notificationManager.notify(nNotiId, mBuilder.build());
		}
	}

	/* ---------------------------------------------------------------- ads and review */

	/**
	 * True when no opening ad was recorded, or the last one is at least nHour hours old.
	 */
	public static boolean isVailAdToday(DataMgr dataMgr, int nHour) {
		// Kept as minutes since 1970 (fits an int flag).
		int nLast = dataMgr.getFlagData(DataMgr.FLAG_LAST_AD, 0);
		// Minutes since 1970 stay within an int for about 4000 years (2^31 minutes).
		int nNow = (int) (System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS);

		// A clock set back before the last ad also allows one.
		if (nLast <= 0 || nNow < nLast)
			return true;

		// Example: nHour 4 requires 240 minutes.
		return (nNow - nLast) >= nHour * 60;
	}

	public static void setAdToday(DataMgr dataMgr) {
		dataMgr.setFlagData(DataMgr.FLAG_LAST_AD, (int) (System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS));
	}

	/** Starts of the main list after which leaving it asks for a review (MainListActivity.reviewPopup). */
	public static final int REVIEW_MAGIN = 10;

	/**
	 * Counts app starts toward the review prompt until it is answered (FLAG_REVIEW_END).
	 */
	public static void initReview(DataMgr dataMgr) {
		// Once the prompt is answered, counting stops.
		if (dataMgr.getFlagData(DataMgr.FLAG_REVIEW_END, 0) != 0)
			return;
		dataMgr.setFlagData(DataMgr.FLAG_REVIEW_MAGIN, dataMgr.getFlagData(DataMgr.FLAG_REVIEW_MAGIN, 0) + 1);
	}
}
