/*
 * Plain holder for one D-day record, whose constructor fills every field with a default. By
 * default, the type is DEFAULT, the detail is DETAIL_MINUS, and all three Calendars are set to the
 * moment of creation.
 */
package princ.lifestyle.DDay;

import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.Locale;

class DDayData {

	int id;

	int ddayType;
	int ddayDetailType;
	int detailTypeValue;
	String sRepeatDate;

	Calendar registDate;
	Calendar calDate;
	Calendar calRepeatDate;

	String sSubject;
	String sIconPath;
	String sDate;
	String sMainPicPath;
	Bitmap bmIcon;
	Bitmap bmMainPic;
	Bitmap bmTwo;
	int nTapBarOn;
	int nZeroDayOn;
	int nIcon;
	int nIconColor;
	aniversaryData recentAniverData;
	/**
	 * Five option slots, each starting at 0 or an empty string.
	 */
	int[] opts = { 0, 0, 0, 0, 0 };
	String[] sOpts = { "", "", "", "", "" };
	int percent;
	LunarData lunarData;
	boolean isBookmark;
	String sAlarmType;
	String sAlarmTime;

	DDayData() {
		String languages = Locale.getDefault().getLanguage();
		ddayType = DDayType.DEFAULT;
		ddayDetailType = DDayType.DETAIL_MINUS;
		detailTypeValue = 0;
		registDate = Calendar.getInstance();
		calDate = Calendar.getInstance();
		calRepeatDate = Calendar.getInstance();
		sSubject = "";
		sIconPath = null;
		// Text form of calDate, built from the same new Calendar, so both start on the creation
		// date.
		sDate = PR.convertYYYYMMDD(calDate);
		sMainPicPath = null;
		bmIcon = null;
		bmMainPic = null;
		bmTwo = null;

		nTapBarOn = 1;

		// nZeroDayOn starts at 0 when the default language code equals ko, zh or zh-rTW, and at 1
		// for any other code.
		if (languages.equals("ko")) {
			nZeroDayOn = 0;
		} else if (languages.equals("zh")) {
			nZeroDayOn = 0;
		} else if (languages.equals("zh-rTW")) {
			nZeroDayOn = 0;
		} else {
			nZeroDayOn = 1;
		}

		// Icon and its colour both start at -1, the same value the sticker picker receives when
		// nothing is set.
		nIcon = -1;
		nIconColor = -1;
		recentAniverData = null;
		percent = 0;
		lunarData = null;
		isBookmark = false;

		sAlarmType = "0001";
		sAlarmTime = "0000";
	}
}
