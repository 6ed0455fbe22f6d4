/*
 * Stores and derives all data for a day-counting app in one SQLite database: counted dates (DDAY
 * rows), their milestone dates, int and string flags, a password, bookmarks, widget links, diary
 * entries, stickers, pending alarms and one ad record. Readers turn each DDAY row into a DDayData.
 * They parse its YYYYMMDD dates, load its pictures from the app files folder and, for repeating
 * types, move the date forward to the next occurrence and compute a progress percent through PR
 * helpers. Adding or updating a non-repeating DDAY row regenerates its milestone rows in
 * aniversaryDefault, keyed by the DDAY _id as connectId, and later reads walk those rows to find
 * the next milestone. Methods that query or change tables open the database themselves and close
 * it before they return; _addAniversaryDefault instead uses the caller's open database and
 * transaction, and onCreate and onUpgrade work on the database the framework passes in.
 */
package princ.lifestyle.DDay;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class DataMgr extends SQLiteOpenHelper {	
	/**
	 * Context kept for string resources, the notification service and openFileInput; the
	 * constructor sets it once and nothing here replaces it.
	 */
	Context mContext = null;
	
	/**
	 * Language code captured when this helper is built. Every localized label below compares
	 * against it, so a language change after construction is not seen by this instance.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	
	/**
	 * Language code compared against in the Korean branches of the label builders.
	 */
	String KOREAN = "ko";
	
	/**
	 * Folder prefix joined to stored picture names before File operations. The constructor
	 * replaces this default with the context's files directory plus "/", the same folder
	 * openFileInput reads; the field is static, so each new instance rewrites it for every caller.
	 */
	public static String FILE_PATH = "/data/data/princ.lifestyle.DDay/files/";
	
	/**
	 * Keys for the _id column of flagData; setFlagData and getFlagData take one of these to store
	 * or read an int. All FLAG_ keys share that one table, so each number must stay unique among
	 * them.
	 */
	public static int FLAG_LAST_BACKUP = 16;
	public static int FLAG_LAST_RESTORE = 17;
	
	public static int FLAG_LAST_AD_TYPE = 18;
	
	public static int FLAG_AGREE = 19;
	/**
	 * Six sticker color slots, keys 80 to 85 in flagData.
	 */
	public static int FLAG_STICKER_COLOR1 = 80;
	public static int FLAG_STICKER_COLOR2 = 81;
	public static int FLAG_STICKER_COLOR3 = 82;
	public static int FLAG_STICKER_COLOR4 = 83;
	public static int FLAG_STICKER_COLOR5 = 84;
	public static int FLAG_STICKER_COLOR6 = 85;
	
	/**
	 * Widget text and background color keys, 20 to 24 in flagData.
	 */
	public static int FLAG_WIDGET_COLOR_SUBJECT = 20;
	public static int FLAG_WIDGET_COLOR_DDAY = 21;
	public static int FLAG_WIDGET_COLOR_DATE = 22;	
	public static int FLAG_WIDGET_COLOR_BACKGROUND = 23;
	public static int FLAG_WIDGET_COLOR_HEART = 24;
	
	/**
	 * Top bar color keys, 10 to 14 in flagData, one per element in the same order as the widget
	 * keys.
	 */
	public static int FLAG_TOPBAR_COLOR_SUBJECT = 10;
	public static int FLAG_TOPBAR_COLOR_DDAY = 11;
	public static int FLAG_TOPBAR_COLOR_DATE = 12;	
	public static int FLAG_TOPBAR_COLOR_BACKGROUND = 13;
	public static int FLAG_TOPBAR_COLOR_HEART = 14;
	
	public static int FLAG_SORT_TYPE = 30;
	
	public static int FLAG_PASSWORD_ON = 31;
	
	/**
	 * FLAG_ALARM_ON and FLAG_24H_ON reuse the numbers 1 and 2 that the STR_FLAG_ keys also use;
	 * there is no clash because those keys live in the separate strFlag table.
	 */
	public static int FLAG_ALARM_ON = 1;
	
	public static int FLAG_24H_ON = 2;
	
	public static int FLAG_LUNAR_INIT = 34;
	public static int FLAG_AGREE_FIRST = 35;
	public static int FLAG_LUNAR_SOLAR = 52;
	public static int FLAG_DATE_INPUT_TYPE = 56;
	
	public static int FLAG_CLOUD_NEW = 54;
	public static int FLAG_AUTO_BACKUP = 53;
	
	public static int FLAG_PHOTO_THEME = 51;
	public static int FLAG_DDAY_TEXT = 50;	
	public static int FLAG_TIP_VIEWED = 55;
	
	/**
	 * Main picture lock keys, three consecutive values from 200.
	 */
	public static int FLAG_MAIN_PIC_LOCK1 = 200;
	public static int FLAG_MAIN_PIC_LOCK2 = 201;
	public static int FLAG_MAIN_PIC_LOCK3 = 202;
	
	/**
	 * Icon lock keys run consecutively from 500 to 544, so the nth lock key is 500 + n - 1.
	 */
	public static int FLAG_ICON_LOCK1 = 500;
	public static int FLAG_ICON_LOCK2 = 501;
	public static int FLAG_ICON_LOCK3 = 502;
	public static int FLAG_ICON_LOCK4 = 503;
	public static int FLAG_ICON_LOCK5 = 504;
	public static int FLAG_ICON_LOCK6 = 505;
	public static int FLAG_ICON_LOCK7 = 506;
	public static int FLAG_ICON_LOCK8 = 507;
	public static int FLAG_ICON_LOCK9 = 508;
	public static int FLAG_ICON_LOCK10 = 509;
	
	public static int FLAG_ICON_LOCK11 = 510;
	public static int FLAG_ICON_LOCK12 = 511;
	public static int FLAG_ICON_LOCK13 = 512;
	public static int FLAG_ICON_LOCK14 = 513;
	public static int FLAG_ICON_LOCK15 = 514;
	public static int FLAG_ICON_LOCK16 = 515;
	public static int FLAG_ICON_LOCK17 = 516;
	public static int FLAG_ICON_LOCK18 = 517;
	public static int FLAG_ICON_LOCK19 = 518;
	public static int FLAG_ICON_LOCK20 = 519;
	
	public static int FLAG_ICON_LOCK21 = 520;
	public static int FLAG_ICON_LOCK22 = 521;
	public static int FLAG_ICON_LOCK23 = 522;
	public static int FLAG_ICON_LOCK24 = 523;
	public static int FLAG_ICON_LOCK25 = 524;
	public static int FLAG_ICON_LOCK26 = 525;
	public static int FLAG_ICON_LOCK27 = 526;
	public static int FLAG_ICON_LOCK28 = 527;
	public static int FLAG_ICON_LOCK29 = 528;
	public static int FLAG_ICON_LOCK30 = 529;
	
	public static int FLAG_ICON_LOCK31 = 530;
	public static int FLAG_ICON_LOCK32 = 531;
	public static int FLAG_ICON_LOCK33 = 532;
	public static int FLAG_ICON_LOCK34 = 533;
	public static int FLAG_ICON_LOCK35 = 534;
	public static int FLAG_ICON_LOCK36 = 535;
	public static int FLAG_ICON_LOCK37 = 536;
	public static int FLAG_ICON_LOCK38 = 537;
	public static int FLAG_ICON_LOCK39 = 538;
	public static int FLAG_ICON_LOCK40 = 539;
	
	public static int FLAG_ICON_LOCK41 = 540;
	public static int FLAG_ICON_LOCK42 = 541;
	public static int FLAG_ICON_LOCK43 = 542;
	public static int FLAG_ICON_LOCK44 = 543;
	public static int FLAG_ICON_LOCK45 = 544;
	
	/**
	 * Recent icon colors, newest in FLAG_ICON_COLOR1; resetIconColors shifts every value one slot
	 * down and drops the sixth.
	 */
	public static int FLAG_ICON_COLOR1 = 40;
	public static int FLAG_ICON_COLOR2 = 41;
	public static int FLAG_ICON_COLOR3 = 42;
	public static int FLAG_ICON_COLOR4 = 43;
	public static int FLAG_ICON_COLOR5 = 44;
	public static int FLAG_ICON_COLOR6 = 45;
	
	/**
	 * Review prompt keys, kept well above the other ranges so they cannot collide with them.
	 */
	public static int FLAG_REVIEW_MAGIN = 2000;
	public static int FLAG_REVIEW_END = 2001;
	
	/**
	 * Keys for the strFlag table, read and written as text through getStrFlagData and
	 * setStrFlagData.
	 */
	public static int STR_FLAG_RECENT_BACKUP_DATE = 1;
	public static int STR_FLAG_REMAIN_DAY_FRONT = 2;
	public static int STR_FLAG_REMAIN_DAY_REAR = 3;
	
	/**
	 * Ad and sticker option keys, 70 to 72 in flagData.
	 */
	public static int FLAG_LAST_AD = 71;
	public static int FLAG_LAST_AD_BANNER = 72;
	public static int FLAG_OPTION_STICKER = 70;
	
	/**
	 * Year and month shown by the calendar widget, stored as ints in flagData.
	 */
	public static int CALENDAR_WIDGET_YEAR = 60;
	public static int CALENDAR_WIDGET_MONTH = 61;
	
	/**
	 * Builds the helper over the database file; the database itself is only opened by the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DataMgr(Context context) {
		// 150 is the schema version: an installed file with a lower version goes through
		// onUpgrade, and a missing file is built by onCreate.
		super(context, "DayDay.db", null, 150);
		
		mContext = context;
		// Points the static picture folder at this context's files directory so deleteFile,
		// deletePic and deleteDDayFiles resolve names in the same place setImgBitmap reads from.
		FILE_PATH = context.getFilesDir() + "/";
	}
	
	/**
	 * Builds every table and index for a fresh install, then seeds the single advertise and
	 * password rows that later updates expect to find.
	 */
	public synchronized void onCreate(SQLiteDatabase db) {
		// Column order matters: every DDAY reader fetches fields by position, 0 for _id through 24
		// for alarmTime. A new column has to be appended at the end, as onUpgrade does for the
		// alarm pair.
		db.execSQL("CREATE TABLE DDAY(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type INTEGER, "
				+ "registDate TEXT, "
				+ "subject TEXT, "
				+ "iconPic TEXT, "
				+ "iconNum INTEGER, "
				+ "iconBackColor INTEGER, "
				+ "date TEXT, "
				+ "dayType INTEGER, "
				+ "dayTypeValue INTEGER, "
				+ "topBarOn INTEGER, "
				+ "zeroDayOn INTEGER, "
				+ "mainPic TEXT, "
				+ "opt1 INTEGER, "
				+ "opt2 INTEGER, "
				+ "opt3 INTEGER, "
				+ "opt4 INTEGER, "
				+ "opt5 INTEGER, "
				+ "opt6 TEXT, "
				+ "opt7 TEXT, "
				+ "opt8 TEXT, "
				+ "opt9 TEXT, "
				+ "opt10 TEXT, "
				+ "alarmType TEXT, "
				+ "alarmTime TEXT);");
		
		// Milestone rows per D-Day. date holds zero-padded "YYYY.MM.DD" text, so ORDER BY date
		// sorts chronologically, and connectId holds the owning DDAY _id.
		db.execSQL("CREATE TABLE aniversaryDefault(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ "date TEXT, "
				+ "connectId INTEGER);");
		
		// flagData has no primary key; one row per key holds only because setFlagData checks for
		// an existing row before inserting.
		db.execSQL("CREATE TABLE flagData(_id INTEGER, "
				+ "val INTEGER);");
		
		// String flags, keyed by the STR_FLAG_ constants; setStrFlagData keeps one row per key the
		// same way.
		db.execSQL("CREATE TABLE if not exists strFlag(_id INTEGER , "
				+ "val TEXT);");
		
		// Holds one row, _id 1, seeded below; updateAdvertise only ever updates that row.
		db.execSQL("CREATE TABLE advertise(_id INTEGER, "
				+ "startDate TEXT, "
				+ "excuteFlag INTEGER)");
		
		// Diary dates are "YYYYMMDD" text, which lets getDiaryData pick a month with a "YYYYMM%"
		// prefix match.
		db.execSQL("CREATE TABLE Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ddayId INTEGER, "
				+ "date TEXT, "
				+ "body TEXT, "
				+ "pic TEXT);");
		
		// Stickers are dated like the diary, "YYYYMMDD" text, and fetched per month the same way.
		db.execSQL("CREATE TABLE Sticker(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date TEXT, "
				+ "backColor INTEGER, "
				+ "iconId INTEGER);");
		
		/*** 위젯 Table ***/
		db.execSQL("CREATE TABLE Widget(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "widgetId INTEGER, "
				+ "idx INTEGER);");
		
		/*** 북마크 테이블 */
		db.execSQL("CREATE TABLE if not exists bookmark(_id INTEGER PRIMARY KEY AUTOINCREMENT, ddayId INTEGER)");
		/*** 북마크 테이블 */
		
		/*** 잠금 Table ***/
		db.execSQL("CREATE TABLE if not exists password(_id INTEGER , "
				+ "pw TEXT, "
				+ "email TEXT);");
		/*** 잠금 Table ***/
		
		/*** 알람 테이블 */
		db.execSQL("CREATE TABLE if not exists WaitAlarm(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date TEXT, "
				+ "title TEXT, "
				+ "des TEXT);");
		/*** 알람 테이블 */
		
		db.execSQL("CREATE INDEX IF NOT EXISTS aniverDefaultId on DDAY('type');");
		db.execSQL("CREATE INDEX IF NOT EXISTS aniverDefaultId on aniversaryDefault('connectId');");
		db.execSQL("CREATE INDEX IF NOT EXISTS aniverDefaultDate on aniversaryDefault('date');");
		// Indexes on the columns the queries below filter and sort by: milestone date and
		// connectId, diary date and owner, sticker date.
		db.execSQL("CREATE INDEX IF NOT EXISTS Diarydate on Diary('date');");
		db.execSQL("CREATE INDEX IF NOT EXISTS DiaryDDayId on Diary('ddayId');");
		db.execSQL("CREATE INDEX IF NOT EXISTS StickerDate on Sticker('date');");
		
		// Seeds advertise row 1 with startDate "0" and flag -1, because updateAdvertise changes
		// only an existing row 1 and inserts nothing.
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		values.put("startDate", "0");
		values.put("excuteFlag", -1);
		db.insert("advertise", null, values);
		
		// Seeds password row 1 with pw 0; the TEXT column stores it as the text "0", which is what
		// getPassword returns until setPassword changes it.
		ContentValues values2 = new ContentValues();
		values2.put("_id", 1);
		values2.put("pw", 0);
		values2.put("email", "");
		db.insert("password", null, values2);
	}
	
	/**
	 * Returns the pw text of password row 1, creating that row first if it is missing.
	 */
	public synchronized String getPassword() {
		String sPw = null;
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Only row 1 is used; if several rows share _id 1, the loop below keeps the last one's
		// value.
		Cursor c = db.rawQuery("SELECT * FROM password WHERE _id = " + 1, null);
		while(c.moveToNext())
		{
			// Column 1 is pw; column 0 is _id and column 2 is email.
			sPw = c.getString(1);
		}
		c.close();
		
		// No row 1 yet, as after an upgrade, since onUpgrade creates the password table without
		// seeding it: insert the default row and read again. The second call finds the row, so the
		// recursion goes one level deep.
		if (sPw == null) {
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("pw", 0);
			values.put("email", "");
			db.insert("password", null, values);
	
			db.close();
			
			return getPassword();
		}

		db.close();
		
		return sPw;
	}
	
	/**
	 * Stores a new password text in row 1.
	 */
	public synchronized void setPassword(String sPw) {
		// Run for its side effect: it creates row 1 when missing, because the update below only
		// changes rows that already exist.
		getPassword();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("pw", sPw);
		db.update("password", values, "_id = " + 1, null);
		
		db.close();
	}
	
	/**
	 * Deletes the main picture, icon, second icon and their thumbnails for every listed D-Day; a
	 * null list counts as nothing to do and returns true.
	 */
	public synchronized boolean deleteAllPicture(ArrayList<DDayData> arDDayData) {
		if (arDDayData == null)
			return true;
		
		for (int pp = 0; pp < arDDayData.size(); pp++) {
			DDayData ddayData = arDDayData.get(pp);
			
			// deleteFile skips null or empty names, so D-Days without a main picture pass through
			// harmlessly.
			deleteFile(ddayData.sMainPicPath);
			
			if (ddayData.sIconPath != null && ddayData.sIconPath.length() > 0) {
				deleteFile(ddayData.sIconPath);
				// Each icon has a thumbnail named by replacing the last four characters with
				// "w.png": "ic12.png" gives "ic12w.png". The widget readers load these thumbnails
				// instead of the full icons.
				String sIconPathW = String.valueOf(ddayData.sIconPath.toCharArray(), 0, ddayData.sIconPath.length() - 4) + "w.png";
				deleteFile(sIconPathW);
			}
			
			// sOpts[0] holds the second icon's file name and follows the same thumbnail naming.
			if (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 0) {
				deleteFile(ddayData.sOpts[0]);
				String sOpt0W = String.valueOf(ddayData.sOpts[0].toCharArray(), 0, ddayData.sOpts[0].length() - 4) + "w.png";
				deleteFile(sOpt0W);
			}
		}
		
		// The result is true on every path; no deletion outcome is reported.
		return true;
	}
	
	/**
	 * Deletes FILE_PATH + sPath when that file exists; null or empty names are ignored.
	 */
	private synchronized void deleteFile(String sPath) {
		if (sPath != null && sPath.length() > 0) {
			File f = new File(FILE_PATH + sPath);
			if (f.exists())
				f.delete();
		}
	}
	
	/**
	 * Returns the D-Day id linked to a home screen widget, or -1 when the database cannot be
	 * opened or the widget has no link.
	 */
	public synchronized int getDDayId(int nWidgetId) {
		int ddayId = -1;
		
		SQLiteDatabase db = null;
		try { db = this.getReadableDatabase(); } catch (Exception e) { return -1; }
		
		Cursor c = db.rawQuery("SELECT * FROM Widget WHERE widgetId = " + nWidgetId, null);
		if (c.getCount() == 0) {
			c.close();
			db.close();
			
			return -1;
		}
		
		// Column 2 of Widget is idx, the D-Day id stored by addWidgetId; if a widget id was linked
		// more than once, the first row returned wins.
		if (c.moveToNext())
			ddayId = c.getInt(2);
	
		c.close();
		db.close();
		
		return ddayId;
	}
	
	/**
	 * Returns every pending alarm with title and description; the date column is not read into
	 * AlarmData.
	 */
	public synchronized ArrayList<AlarmData> getAlarmList() {
		ArrayList<AlarmData> arData = new ArrayList<AlarmData>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cu = db.rawQuery("SELECT * FROM WaitAlarm", null);
		while(cu.moveToNext())
		{
			AlarmData aData = new AlarmData();
			
            aData.sTitle = cu.getString(2);
            aData.sDes = cu.getString(3);          
            
            arData.add(aData);
		}
		
		cu.close();
		db.close();
		
		return arData;
	}
	
	/**
	 * Queues one alarm row; rows stay until deleteAlarm clears the whole table.
	 */
	public synchronized void addAlarm(String sDDate, String sTitle, String sDes) {		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", sDDate);
		values.put("title", sTitle);
		values.put("des", sDes);
		db.insert("WaitAlarm", null, values);
		
		db.close();
	}
	
	/**
	 * Removes every pending alarm row, not one in particular; returns quietly if the database
	 * cannot be opened.
	 */
	public synchronized void deleteAlarm() {
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			return;
		}
		
		db.execSQL("DELETE FROM WaitAlarm;");
		
		db.close();
	}
	
	/**
	 * Links a widget id to a D-Day id without checking for an existing link, so callers remove an
	 * old link with deleteWidgetId first if they want one row per widget.
	 */
	public synchronized void addWidgetId(int nWidgetId, int ddayId) {		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("widgetId", nWidgetId);
		values.put("idx", ddayId);
		db.insert("Widget", null, values);
		
		db.close();
	}
	
	/**
	 * Removes every link row for one widget id; returns quietly when the database cannot be
	 * opened.
	 */
	public synchronized void deleteWidgetId(int nWidgetId) {
		SQLiteDatabase db = null;
		
		try {
			db = this.getReadableDatabase();
		} catch (Exception e) {
			return;
		}
		
		db.execSQL("DELETE FROM Widget WHERE widgetId='" + nWidgetId + "';");
		
		db.close();
	}
	
	/**
	 * Clears every widget link at once.
	 */
	public synchronized void deleteAllWidgetTable() {
		SQLiteDatabase db = null;
		
		try {
			db = this.getReadableDatabase();
		} catch (Exception e) {
			return;
		}
		
		db.execSQL("DELETE FROM Widget;");
		
		db.close();
	}
	
	/**
	 * Parses "Y/M/D" into lunarData's year, month and day and returns the same date joined with
	 * dots. Example: "2020/3/15" sets 2020, 3 and 15 and returns "2020.3.15". Being static and
	 * synchronized, it locks on the class, not on an instance.
	 */
	public static synchronized String changeLunarDote(String sNum, LunarData lunarData) {
		
		String sTmp = "";
		
		 int nTmp = 0;
		 int nPressCharLen = sNum.length();
		 char[] strDate = new char[nPressCharLen];

		 int i;
		 // Scans to the first '/', copying characters into strDate as it goes; the prefix before
		 // it is the year.
		 for(i = 0; i < nPressCharLen; i++) {
			  strDate[i] = sNum.charAt(i);
			  
			  if (strDate[i] == '/') {
				  sTmp = String.valueOf(strDate, 0, i);
				  lunarData.nLunarYear = Integer.parseInt(sTmp);
				   break;
			  } 
		 }
		 nTmp = i;

		 int nMin = nTmp + 1;
		 // From just past the first slash to the second: the month is the i - 1 - nTmp characters
		 // starting at nMin. For "2020/3/15" that is 6 - 1 - 4 = 1 character from index 5, "3".
		 for(i = nMin; i < nPressCharLen; i++) {
			  strDate[i] = sNum.charAt(i);		  
		   
			  if (strDate[i] == '/') {
				  String sTmp2 = String.valueOf(strDate, nMin, i - 1 - nTmp);
				  sTmp += ("." + sTmp2 + ".");
				  lunarData.nLunarMonth = Integer.parseInt(sTmp2);

				  break;
			  } 
		}
		nTmp = i;
		nMin = nTmp + 1;

		// The tail has not been copied into strDate yet, and valueOf below reads from strDate, so
		// this loop fills it before the day is taken.
		for(i = nMin; i < nPressCharLen; i++) {
			strDate[i] = sNum.charAt(i);		  		   
		}
		
		// Day length is total length minus the second slash position minus one: 9 - 6 - 1 = 2
		// characters from index 7, "15".
		String sTmp3 = String.valueOf(strDate, nMin, nPressCharLen - nTmp - 1);		
		sTmp += sTmp3;
		lunarData.nLunarDay = Integer.parseInt(sTmp3);
		
		return sTmp;
	}
	
	/**
	 * Finds the nearest milestone row of a D-Day that is today or still ahead, labels it with a
	 * countdown, and sets ddayData.percent for progress from the previous milestone to it. Returns
	 * null when none is left.
	 */
	public synchronized aniversaryData getRemainAniversary(int nConnectId, DDayData ddayData) {
		// Repeating types have no stored milestone rows, so they return null at once and their
		// percent is left as the reader computed it.
		if (ddayData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && ddayData.ddayDetailType < DDayType.DETAIL_COUPLE)
			return null;
		
		Calendar cSrc = Calendar.getInstance();
		
		aniversaryData AniData = null;

		SQLiteDatabase db = this.getReadableDatabase();
		// Ascending date order means the first row that has not passed is the nearest upcoming
		// milestone, so the loop can stop there.
		String sWhere = "SELECT * FROM aniversaryDefault WHERE connectId = '" + nConnectId + "' ORDER BY date ASC";
		Cursor c = db.rawQuery(sWhere, null);

		while(c.moveToNext())
		{
			// cSrc marks where the current interval starts: the D-Day's own date for the first
			// row, otherwise the previous row's date.
			if (AniData == null)
				cSrc.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			else
				cSrc.set(AniData.dDate.get(Calendar.YEAR), AniData.dDate.get(Calendar.MONTH), AniData.dDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

			// One object is reused for every row, so at the top of each pass its dDate still holds
			// the previous row's date, which is what cSrc copies above.
			if (AniData == null)
				AniData = new aniversaryData();
			
			  AniData.nId = c.getInt(0);
              AniData.sName = c.getString(1);
              AniData.sDate = c.getString(2);

              // Turns the stored "YYYY.MM.DD" text into the calendar fields, then swaps sDate for
              // the display form below.
              setDateFromDB(AniData.sDate, AniData.dDate);
              
              AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
              
              // Sign convention, shared with setAniversaryPassString: above 0 the milestone has
              // passed, 0 is today, below 0 it lies ahead. A milestone three days out gives -3,
              // labelled "D-3" in the default branch.
              int nRemain = BabyMCCalculator.getPassDay(AniData.dDate.get(Calendar.YEAR), AniData.dDate.get(Calendar.MONTH) + 1, AniData.dDate.get(Calendar.DATE), 0) - 1;
			
              /* 남은 날짜가 0이면 */
              if (nRemain == 0) {
	        	  // Milestone is today: fixed Korean and Japanese labels, otherwise the d_days
	        	  // string resource.
	        	  if (languages.equals(KOREAN))
	        		  AniData.sDDay = "디데이";
	        	  else if (languages.equals("ja"))
	        		  AniData.sDDay = "大事な日";
	        	  else
	        		  AniData.sDDay = mContext.getString(R.string.d_days);
	        	  
	        	  c.close();
	        	  db.close();
	        	  
	        	  // The interval ends today, so progress counts as complete for these four types.
	        	  if (ddayData.ddayDetailType == DDayType.DETAIL_PLUS || ddayData.ddayDetailType == DDayType.DETAIL_COUPLE || ddayData.ddayDetailType == DDayType.DETAIL_BABY || ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
	        		  ddayData.percent  = 100;
	        	  
	        	  return AniData;
	          }
	          else if (nRemain < 0) {
	        	  // Countdown text: minus-type D-Days and the listed Asian and Russian locales use
	        	  // PR.getRemainText, French uses the "J-" prefix and the rest "D-".
	        	  if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS) {
	        		  AniData.sDDay = PR.getRemainText(Math.abs(nRemain));
	        	  } else {
	        		  if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW") || languages.equals("ru"))
	        			  AniData.sDDay = PR.getRemainText(Math.abs(nRemain));
	        		  else if (languages.equals("fr"))
	        			  AniData.sDDay = "J-" + Math.abs(nRemain);
	        		  else
	        			  AniData.sDDay = "D-" + Math.abs(nRemain);
	        	  }
	        	  
	        	  c.close();
	        	  db.close();
	        	  
	        	  // Progress runs from cSrc, the previous milestone or the D-Day date, to this
	        	  // milestone's date.
	        	  if (ddayData.ddayDetailType == DDayType.DETAIL_PLUS || ddayData.ddayDetailType == DDayType.DETAIL_COUPLE || ddayData.ddayDetailType == DDayType.DETAIL_BABY || ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
	        		  ddayData.percent  = PR.getPercent(cSrc, AniData.dDate);
	        	  
	        	  return AniData;
	          }
        }

        // Every row has passed or none exists: null result and zero percent for the four counted
        // types.
        c.close();
        db.close();
        
        if (ddayData.ddayDetailType == DDayType.DETAIL_PLUS || ddayData.ddayDetailType == DDayType.DETAIL_COUPLE || ddayData.ddayDetailType == DDayType.DETAIL_BABY || ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
        	ddayData.percent  = 0;
        return null;
	}
	
	/**
	 * Names and returns the offset of milestone `index` out of `defaultCount`, largest first.
	 * Counts 1 to 4 use fixed tables. Above 4 the hundreds come first: count 6 gives 200, 100 for
	 * indexes 0 and 1. The last four indexes then follow the table of count 4, so a count of 6
	 * with index 2 returns 50.
	 */
	public synchronized int getDDayAutoName(aniversaryData AniData, int defaultCount, int index) {
		// Countdown prefix by language: "Х-" for Russian, "J-" for French, "D-" for the rest.
		String sRepeat = "";
		
		if (languages.equals("ru"))
			sRepeat = "Х-";
		else if (languages.equals("fr"))
			sRepeat = "J-";
		else
			sRepeat = "D-";
		
		if (defaultCount <= 4) {
			if (defaultCount == 1) {
				AniData.sName = sRepeat + "10";
				
				return 10;
			}
			else if (defaultCount == 2) {
				if (index == 0) {
					AniData.sName = sRepeat + "20";
					
					return 20;
				}
				else if (index == 1) {
					AniData.sName = sRepeat + "10";
					
					return 10;
				}
			}
			else if (defaultCount == 3) {
				if (index == 0) {
					AniData.sName = sRepeat + "30";
					
					return 30;
				}
				else if (index == 1) {
					AniData.sName = sRepeat + "20";
					
					return 20;
				}
				else if (index == 2) {
					AniData.sName = sRepeat + "10";
					
					return 10;
				}
			} else {
				if (index == 0) {
					AniData.sName = sRepeat + "50";
					
					return 50;
				}
				else if (index == 1) {
					AniData.sName = sRepeat + "30";
					
					return 30;
				}
				else if (index == 2) {
					AniData.sName = sRepeat + "20";
					
					return 20;
				}
				else if (index == 3) {
					AniData.sName = sRepeat + "10";
					
					return 10;
				}
			}
			
			// An index outside the table for its count returns 0 and leaves sName untouched.
			return 0;
		}
		
		if (index >= defaultCount - 4)
			return getDDayAutoName(AniData, 4, index - (defaultCount - 4));

		// Count 7, index 1: (7 - 4) * 100 - 100 = 200. Index 0 gives 300, index 2 gives 100, and
		// indexes 3 to 6 fall to the count-4 table: 50, 30, 20, 10.
		int nDay = (defaultCount - 4) * 100 - index * 100;
		AniData.sName = sRepeat + nDay;
		
		return nDay;
	}
	
	/**
	 * Builds the localized countdown label for a fixed number of days, with the same prefix rule
	 * as getDDayAutoName.
	 */
	private synchronized String getRepeatName(int nDay) {
		String sRepeat = "";
		
		if (languages.equals("ru"))
			sRepeat = "Х-";
		else if (languages.equals("fr"))
			sRepeat = "J-";
		else
			sRepeat = "D-";
		
		return sRepeat + nDay;
	}
	
	/**
	 * Label for the previous occurrence, chosen by ddayType: salary, birthday, or the generic
	 * repeat text.
	 */
	private synchronized String getPreviousRepeatString(DDayData ddayData) {
		if (ddayData.ddayType == DDayType.SALARY)
			return mContext.getString(R.string.previous_salary);
		else if (ddayData.ddayType == DDayType.BIRTHDAY)
			return mContext.getString(R.string.previous_birth_day);
		else
			return mContext.getString(R.string.previous_repeat_day);
	}
	
	/**
	 * Label for the next occurrence, with the same choice by ddayType as the previous-occurrence
	 * label.
	 */
	private synchronized String getNextRepeatString(DDayData ddayData) {
		if (ddayData.ddayType == DDayType.SALARY)
			return mContext.getString(R.string.next_salary);
		else if (ddayData.ddayType == DDayType.BIRTHDAY)
			return mContext.getString(R.string.next_birth_day);
		else
			return mContext.getString(R.string.next_repeat_day);
	}
	
	/**
	 * Builds the milestone list for a repeating D-Day in memory, since repeat types have no
	 * aniversaryDefault rows. The order is the previous occurrence, then countdown milestones
	 * before registDate, then the next occurrence. With bConvertDate false, passed milestones in
	 * the middle are left out.
	 */
	public synchronized ArrayList<aniversaryData> getRepeatAniversary(DDayData ddayData, boolean bConvertDate) {
		ArrayList<aniversaryData> arData = new ArrayList<aniversaryData>();
		
		if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
			// Interval in days is months * 30. 30 or less gives 2 milestones; 100 and more gives 4
			// + days / 100; anything between gives 4. Six months: 180 days, so 5 milestones,
			// D-100, D-50, D-30, D-20, D-10.
			int defaultCount = ddayData.detailTypeValue * 30;
			
			if (defaultCount <= 30)
				defaultCount = 2 ;
			else if (defaultCount >= 100)
				defaultCount = 4 + defaultCount / 100;
			else
				defaultCount = 4;
	
			// Each milestone is registDate minus its offset. When ddayData comes from getDDay or
			// getDDayList, registDate already holds the next occurrence, so these are the days
			// counting down to it.
			for (int pp = 0; pp < defaultCount; pp++) {
				aniversaryData AniData = new aniversaryData();
				int nDay = getDDayAutoName(AniData, defaultCount, pp);
				
				AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				AniData.dDate.add(Calendar.DAY_OF_MONTH, -nDay);
				
	        	 AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
	        	 
	        	 // Passed milestones are dropped here unless bConvertDate is true.
	        	 if (setAniversaryPassString(bConvertDate, AniData))
	        		 arData.add(AniData);
			}
			 
			 /* 이전 반복일 */
			 aniversaryData AniData = new aniversaryData();
			 // Previous and next occurrences come from calRepeatDate, the stored date, because the
			 // readers replace calDate and registDate with the next occurrence.
			 AniData.sName = getPreviousRepeatString(ddayData);
			 AniData.dDate = PR.getRepeatMonthDatePrv(ddayData.calRepeatDate, ddayData.detailTypeValue);
        	 AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
        	 
        	 // Previous and next are labelled with true, so they are kept even when passed; the
        	 // previous one is inserted at index 0 to lead the list.
        	 setAniversaryPassString(true, AniData);
        	 arData.add(0, AniData);
        	 
        	 /* 다음 반복일 */
        	AniData = new aniversaryData();
			AniData.sName = getNextRepeatString(ddayData);
			AniData.dDate = PR.getRepeatMonthDateNext(ddayData.calRepeatDate, ddayData.detailTypeValue);
       	 	AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
       	 	
       	 	setAniversaryPassString(true, AniData);
       	 	arData.add(AniData);
		}
		else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
			// Day interval: under 10 gives no milestones, 10 gives 1, up to 20 gives 2, up to 30
			// gives 3, 31 to 99 keep 4, 100 and more give 4 + n / 100. Example 250: 6 milestones,
			// D-200, D-100, D-50, D-30, D-20, D-10.
			int defaultCount = 4;
			
			if (ddayData.detailTypeValue < 10)
			     defaultCount = 0 ;
			else if (ddayData.detailTypeValue <= 10)
			     defaultCount = 1;
			else if (ddayData.detailTypeValue <= 20)
			     defaultCount = 2;
			else if (ddayData.detailTypeValue <= 30)
			     defaultCount = 3;
			else if (ddayData.detailTypeValue >= 100)
			     defaultCount = 4 + ddayData.detailTypeValue / 100;
	
			for (int pp = 0; pp < defaultCount; pp++) {
				aniversaryData AniData = new aniversaryData();
				int nDay = getDDayAutoName(AniData, defaultCount, pp);
				
				AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				AniData.dDate.add(Calendar.DAY_OF_MONTH, -nDay);
				
				AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				
				if (setAniversaryPassString(bConvertDate, AniData))
					arData.add(AniData);
			}
			
			/* 이전 반복일 */
			aniversaryData AniData = new aniversaryData();
	        // Previous occurrence is one interval before registDate, and the next below is one
	        // interval after it.
	        AniData.sName = getPreviousRepeatString(ddayData);
	        AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
	        AniData.dDate.add(Calendar.DAY_OF_MONTH, -ddayData.detailTypeValue);
	        AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
	        setAniversaryPassString(true, AniData);
	        arData.add(0, AniData);
	        
	         /* 다음 반복일 */
	        AniData = new aniversaryData();
	        AniData.sName = getNextRepeatString(ddayData);
	        AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
	        AniData.dDate.add(Calendar.DAY_OF_MONTH, ddayData.detailTypeValue);
	        AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
	        setAniversaryPassString(true, AniData);
	        arData.add(AniData);
		} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
			 // Weeks become days * 7. One week (7) gives none, two (14) give 2, three or four (21,
			 // 28) give 3, five to fourteen (35 to 98) give 4, and fifteen (105) gives 4 + 1 = 5.
			 int defaultCount = ddayData.detailTypeValue * 7;
			 
			 if (defaultCount < 10)
			      defaultCount = 0;
			 else if (defaultCount <= 10)
			      defaultCount = 1;
			 else if (defaultCount <= 20)
			      defaultCount = 2;
			 else if (defaultCount > 30) {
			      if (defaultCount < 100)
			           defaultCount = 4;
			      else
			           defaultCount = 4 + defaultCount / 100;
			 }
			 else
			      defaultCount = 3;
			 
			 for (int pp = 0; pp < defaultCount; pp++) {
				aniversaryData AniData = new aniversaryData();
				int nDay = getDDayAutoName(AniData, defaultCount, pp);
				
				AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				AniData.dDate.add(Calendar.DAY_OF_MONTH, -nDay);
				
				AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				
				if (setAniversaryPassString(bConvertDate, AniData))
					arData.add(AniData);
			 }
			 
			 /* 이전 반복일 */
			 aniversaryData AniData = new aniversaryData();
			 // Previous and next lie one full interval, weeks * 7 days, either side of registDate.
			 AniData.sName = getPreviousRepeatString(ddayData);
			 AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
			 AniData.dDate.add(Calendar.DAY_OF_MONTH, -(ddayData.detailTypeValue * 7));
	         AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
	         setAniversaryPassString(true, AniData);
	         arData.add(0, AniData);
	         
	         /* 다음 반복일 */
	         AniData = new aniversaryData();
	         AniData.sName = getNextRepeatString(ddayData);
	         AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
	         AniData.dDate.add(Calendar.DAY_OF_MONTH, ddayData.detailTypeValue * 7);
	         AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
	         setAniversaryPassString(true, AniData);
	         arData.add(AniData);
		} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
			// Nine fixed labels: previous occurrence, seven countdowns from D-300 to D-10, next
			// occurrence. Positions 1 to 7 line up with nRepeatDays[pp - 1].
			String[] sRepeatYear = new String[]{getPreviousRepeatString(ddayData), getRepeatName(300), getRepeatName(200), getRepeatName(100), getRepeatName(50), getRepeatName(30), getRepeatName(20), getRepeatName(10), getNextRepeatString(ddayData)};
			
			int nRepeatDays[] = new int[]{300, 200, 100, 50, 30, 20, 10};
			
			// Value 0 means a solar yearly date; other values take the lunar branch.
			if (ddayData.detailTypeValue == 0) {
				 for (int pp = 0; pp < sRepeatYear.length; pp++) {
					 aniversaryData AniData = new aniversaryData();
				     AniData.sName = sRepeatYear[pp];
				     AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				     // Positions 0 and 8 replace the dDate object with PR's previous and next
				     // yearly dates; the rest subtract their offset from registDate.
				     if(pp == 0)
				    	 AniData.dDate = PR.getRepeatYearDatePrv(ddayData.calRepeatDate);
				     else if(pp == 8)
				    	 AniData.dDate = PR.getRepeatYearDateNext(ddayData.calRepeatDate);
				     else
				     	 AniData.dDate.add(Calendar.DAY_OF_MONTH, -nRepeatDays[pp - 1]);
				     AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				     
				     // In the solar branch the previous and next entries go through the same
				     // passed filter as the countdowns.
				     if (setAniversaryPassString(bConvertDate, AniData))
				    	 arData.add(AniData);
				 }
				 
				 return arData;
			} else {
				// Lunar yearly date: previous and next come from the lunar table one lunar year
				// either side.
				LunarDataMgr mgr = new LunarDataMgr(mContext);
				
				for (int pp = 0; pp < sRepeatYear.length; pp++) {
					aniversaryData AniData = new aniversaryData();
					AniData.sName = sRepeatYear[pp];
				    AniData.dDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				    
				    if (pp == 0) {
				    	// Reads year, month and day from ddayData.lunarData, which the DDAY
				    	// readers fill for this type, and passes opts[0] through to the lunar
				    	// lookup.
				    	LunarData lunarData = mgr.getLunarData(ddayData.lunarData.nLunarYear - 1, ddayData.lunarData.nLunarMonth, ddayData.lunarData.nLunarDay, ddayData.opts[0]);
				    	AniData.dDate =  lunarData.calSolar;
				    	// Previous and next show the lunar date text with a fixed suffix instead
				    	// of a countdown, and skip the passed filter, so both are kept.
				    	AniData.sDDay = lunarData.sLunar + "(음력)";
				        AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				    }
				    else if(pp == 8) {
				    	LunarData lunarData = mgr.getLunarData(ddayData.lunarData.nLunarYear + 1, ddayData.lunarData.nLunarMonth, ddayData.lunarData.nLunarDay, ddayData.opts[0]);
				    	AniData.dDate =  lunarData.calSolar;
				    	AniData.sDDay = lunarData.sLunar + "(음력)";
				    	AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				    }
				    else {
				    	AniData.dDate.add(Calendar.DAY_OF_MONTH, -nRepeatDays[pp - 1]);
				    	AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
				    
				    	// Only the seven countdown milestones can be skipped in the lunar branch.
				    	if (!setAniversaryPassString(bConvertDate, AniData))
				    		continue;
				    }
				    
				    arData.add(AniData);
				}
				 
				return arData;
			}
		 } 
		
		return arData;
	}
	
	/**
	 * Writes the countdown or elapsed text for one milestone and returns whether a list should
	 * keep it. Only a passed milestone with bConvertDate false returns false.
	 */
	public synchronized boolean setAniversaryPassString(boolean bConvertDate, aniversaryData AniData) {
		int nRemain = BabyMCCalculator.getPassDay(AniData.dDate.get(Calendar.YEAR), AniData.dDate.get(Calendar.MONTH) + 1, AniData.dDate.get(Calendar.DATE), 0) - 1;
		
		// Passed: elapsed-days text and bPassed set; this text is written even when the caller
		// then drops the milestone.
		if (nRemain > 0) {
			AniData.sDDay = PR.getPassedText(nRemain);
			AniData.bPassed = true;
			
			if (!bConvertDate)
				return false;
        } else if (nRemain == 0) {
        	 // Today: the same fixed labels and resource string as getRemainAniversary.
        	 if (languages.equals(KOREAN))
       		     AniData.sDDay = "디데이";
        	 else if (languages.equals("ja"))
	        	 AniData.sDDay = "大事な日";
       	     else
       		     AniData.sDDay = mContext.getString(R.string.d_days);
        }
        else
        	 AniData.sDDay = PR.getRemainText(Math.abs(nRemain));

		return true;
	}
	
	/**
	 * Returns the milestone stored on the given date, or null when none exists.
	 */
	public synchronized aniversaryData getAniversaryForAlarm(String sDate) {
		aniversaryData AniData = null;
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		 // sDate must match the stored "YYYY.MM.DD" text exactly; with several matches, the
		 // highest _id, the latest inserted, is taken by the break below.
		 String sWhere = "SELECT * FROM aniversaryDefault WHERE date = ? ORDER BY _id DESC";
		 
         Cursor cursor = db.rawQuery(sWhere, new String[]{String.valueOf(sDate)});
         while(cursor.moveToNext())
         {
        	 AniData = new aniversaryData();
        	 
        	 AniData.nId = cursor.getInt(0);
        	 AniData.sName = cursor.getString(1);
              AniData.sDate = cursor.getString(2);
         	  setDateFromDB(AniData.sDate, AniData.dDate);
        	 AniData.sDate = PR.getDisplayYMDY(mContext, AniData.dDate, true);
        	 AniData.nConnectId = cursor.getInt(3);              
     		            
              break;
         }
        
         cursor.close();
         db.close();
         
         return AniData;
	}
	
	/**
	 * Returns every bookmark, newest first by _id; reorderDDay puts D-Days in this order.
	 */
	public synchronized ArrayList<BookMarkItem> getBookMark() {
		ArrayList<BookMarkItem> arData = new ArrayList<BookMarkItem>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM bookmark ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			BookMarkItem BookMark = new BookMarkItem();
			BookMark.nId = c.getInt(0);
            BookMark.nDdayId = c.getInt(1);
            
            arData.add(BookMark);
		}   
		
		c.close();
		db.close();
		
		return arData;
	}
	
	/**
	 * Adds a bookmark for a D-Day unless one already exists, so one D-Day never holds two bookmark
	 * rows through this method.
	 */
	public synchronized void addBookMark(int nDDayId) {		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor c = db.rawQuery("SELECT * FROM bookmark WHERE ddayId = '" + nDDayId + "'", null);
		/** 중복된 북마크가 없을 때만 추가 **/
		if (!c.moveToNext())
		{
			ContentValues values = new ContentValues();
			values.put("ddayId", nDDayId);
			db.insert("bookmark", null, values);
		}
		
		c.close();
		db.close();
	}
	
	/**
	 * nId is the bookmark row's _id from getBookMark, not the D-Day id.
	 */
	public synchronized void deleteBookMark(int nId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM bookmark WHERE _id='" + nId + "';");
		
		db.close();
	}
	
	/**
	 * Loads the stored milestones of one D-Day in date order, with display dates and countdown
	 * text; passed milestones are included only when bConvertDate is true.
	 */
	public synchronized ArrayList<aniversaryData> getAniversary(boolean bConvertDate, int nConnectId) {		
		ArrayList<aniversaryData> arData = new ArrayList<aniversaryData>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM aniversaryDefault WHERE connectId = '" + nConnectId + "' ORDER BY date ASC", null);
		while(c.moveToNext())
		{
			aniversaryData aniData = new aniversaryData();
			
			aniData.nId = c.getInt(0);
            aniData.sName = c.getString(1);
            aniData.sDate = c.getString(2);
           
            setDateFromDB(aniData.sDate, aniData.dDate);
            aniData.sDate = PR.getDisplayYMDY(mContext, aniData.dDate, true);
            
			// Taken from the argument rather than column 3; the query already restricts rows to
			// that connectId.
			aniData.nConnectId = nConnectId;			
            
			if (setAniversaryPassString(bConvertDate, aniData))
				arData.add(aniData);
		}
	
		c.close();
		db.close();
		
		return arData;
	}
	
	/**
	 * Reads a fixed-width "YYYYMMDDHHMM" string into cal. "202104050930" sets April 5 2021, 09:30;
	 * seconds and milliseconds in cal are left as they were.
	 */
	public synchronized void setCalendarDateFromYMDHMString(String sDate, Calendar cal) {			
		String sYear = sDate.substring(0, 4);
		String sMonth = sDate.substring(4, 6);
		String sDay = sDate.substring(6, 8);
		
		String sHour = sDate.substring(8, 10);
		String sMinute = sDate.substring(10, 12);
		
		cal.set(Calendar.YEAR, Integer.parseInt(sYear));
		cal.set(Calendar.MONTH, Integer.parseInt(sMonth) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(sDay));
		
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sHour));
		cal.set(Calendar.MINUTE, Integer.parseInt(sMinute));
	}
	
	/**
	 * Reads "HHMM" into the hour and minute of cal; "0930" sets 09:30 and leaves the date alone.
	 */
	public synchronized void setCalendarDateFromHMString(String sDate, Calendar cal) {			
		String sHour = sDate.substring(0, 2);
		String sMinute = sDate.substring(2, 4);
		
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sHour));
		cal.set(Calendar.MINUTE, Integer.parseInt(sMinute));
	}
	
	/**
	 * Parses "YYYY.MM.DD" into cDate, leaving time fields untouched. "2021.04.05" finds the first
	 * dot at 4 (year 2021), the second at 7 (month text of length 7 - 1 - 4 = 2, "04", stored as
	 * index 3), then the day "05".
	 */
	public synchronized void setDateFromDB(String sDate, Calendar cDate) {
		int nTmp = 0;
		
		int idx = 0;
		int nStop = sDate.length();
		char[] strDate = new char[nStop];
		
		int i;
		for (i = 0; i < nStop; i++) {
			strDate[i] = sDate.charAt(i);			
			
			if (strDate[i] == '.') {
				
				int nYear = Integer.parseInt(String.valueOf(strDate, 0, i));
				cDate.set(Calendar.YEAR, nYear);				
						
				break;
			}
		}
		nTmp = i;
		
		idx = nTmp + 1;
		for (i = idx; i < nStop; i++)
		{
			// strDate is filled only as far as each loop scans, so the month loop copies its part
			// before valueOf reads it.
			strDate[i] = sDate.charAt(i);			
			
			if (strDate[i] == '.') {
				
				String sTmp = String.valueOf(strDate, idx, i - 1 - nTmp);
				cDate.set(Calendar.MONTH, Integer.parseInt(sTmp) - 1);
						
				break;
			}
		}
		nTmp = i;
		
		idx = nTmp + 1;
		// Copies the day characters into strDate, since nothing earlier reached them.
		for (i = idx; i < nStop; i++)
		{
			strDate[i] = sDate.charAt(i);					
		}
		
		// Day length is total minus second dot minus one: 10 - 7 - 1 = 2.
		nTmp = Integer.parseInt(String.valueOf(strDate, idx, nStop - nTmp - 1));
		cDate.set(Calendar.DATE, nTmp);
	}
	
	/**
	 * Puts nColor into the first recent icon color slot and pushes the five older values down one
	 * slot; the old sixth value is dropped.
	 */
	public synchronized void resetIconColors(int nColor) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = null;
		int nColors[] = new int[5];
		// A key with no row reads as 0 here.
		nColors[0] = 0;nColors[1] = 0;nColors[2] = 0;nColors[3] = 0;nColors[4] = 0;
		
		// All five reads finish before any write, so each shifted value is the old one and not one
		// already moved.
		Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + FLAG_ICON_COLOR1 + "'", null);
		while(c.moveToNext())
		{
			nColors[0] = c.getInt(1);
		}   
		c.close();
		
		c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + FLAG_ICON_COLOR2 + "'", null);
		while(c.moveToNext())
		{
			nColors[1] = c.getInt(1);
		}   
		c.close();
		
		c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + FLAG_ICON_COLOR3 + "'", null);
		while(c.moveToNext())
		{
			nColors[2] = c.getInt(1);
		}   
		c.close();
		
		c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + FLAG_ICON_COLOR4 + "'", null);
		while(c.moveToNext())
		{
			nColors[3] = c.getInt(1);
		}   
		c.close();
		
		c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + FLAG_ICON_COLOR5 + "'", null);
		while(c.moveToNext())
		{
			nColors[4] = c.getInt(1);
		}   
		c.close();
		
		// update changes only existing rows, so a slot whose key has no flagData row yet is not
		// stored by this method; setFlagData is the method that creates rows.
		values = new ContentValues();
		values.put("val", nColor);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR1, null);
		
		values = new ContentValues();
		values.put("val", nColors[0]);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR2, null);
		
		values = new ContentValues();
		values.put("val", nColors[1]);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR3, null);
		
		values = new ContentValues();
		values.put("val", nColors[2]);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR4, null);
		
		values = new ContentValues();
		values.put("val", nColors[3]);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR5, null);
		
		values = new ContentValues();
		values.put("val", nColors[4]);
		db.update("flagData", values, "_id =" + FLAG_ICON_COLOR6, null);
		
		db.close();
	}
	
	/**
	 * Stores an int under a flag key, inserting the row when none exists and updating it
	 * otherwise.
	 */
	public synchronized void setFlagData(int nFlagId, int nValue) {
		int nCount = 0;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + nFlagId + "'", null);
		
		// Counting rows first keeps flagData, which has no key constraint, at one row per flag.
		while(c.moveToNext())
		{
			nCount++;
		}   
		c.close();
		
		if (nCount == 0) {
			ContentValues values = new ContentValues();
			values.put("_id", nFlagId);
			values.put("val", nValue);
			db.insert("flagData", null, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("val", nValue);
			db.update("flagData", values, "_id =" + nFlagId, null);
		}
		
		db.close();
	}
	
	/**
	 * Returns the int stored under a flag key, or nDefaultValue when no row exists; with several
	 * rows the last one read wins.
	 */
	public synchronized int getFlagData(int nFlagId, int nDefaultValue) {
		int nValue = nDefaultValue;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM flagData WHERE _id = '" + nFlagId + "'", null);
		while(c.moveToNext())
		{
			nValue = c.getInt(1);
		}   
		c.close();
		
		db.close();
		
		return nValue;
	}
	
	/**
	 * Stores a text value under a string flag key with the same insert-or-update rule as
	 * setFlagData.
	 */
	public synchronized void setStrFlagData(int nFlagId, String sValue) {
		int nCount = 0;
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM strFlag WHERE _id = '" + nFlagId + "'", null);
		
		while(c.moveToNext())
		{
			nCount++;
		}   
			
		if (nCount == 0) {
			ContentValues values = new ContentValues();
			values.put("_id", nFlagId);
			values.put("val", sValue);
			db.insert("strFlag", null, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("val", sValue);
			db.update("strFlag", values, "_id =" + nFlagId, null);
		}
		
		c.close();
		db.close();
	}
	
	/**
	 * sValue doubles as the default: returned unchanged when no row exists for the key.
	 */
	public synchronized String getStrFlagData(int nFlagId, String sValue) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM strFlag WHERE _id = '" + nFlagId + "'", null);
		while(c.moveToNext())
		{
			sValue = c.getString(1);
		}   
		
		c.close();
		db.close();
		
		return sValue;
	}
	
	/**
	 * Returns the first list entry whose id equals nId, or null when none does.
	 */
	public synchronized DDayData searchDDayDataByConnectId(int nConnectId, int nId, ArrayList<DDayData> arDDayData)
	{
		for (int k = 0; k < arDDayData.size(); k++) {
			DDayData ddayData = arDDayData.get(k);
			
			if (ddayData.id == nId)
				return ddayData;
		}
		
	    return null;
	}
	
	/**
	 * Generates and stores the default milestones of a non-repeating D-Day in one transaction.
	 * Counts: PLUS and COUPLE 77 rows (4 + 40 day counts + 6 thousands + 27 years), BABY 54 (4 +
	 * 40 + 10 years), MINUS 14 (4 + 10), other types 44.
	 */
	public synchronized void _initAniversaryDefault(Calendar date, int nZeroDayOn, int nType, int nConnectId) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Everything commits together or not at all; the finally block ends the transaction and
		// closes the database even when an insert throws.
		db.beginTransaction();
        try {
        	_addAniversaryDefault(db, getAniversaryData(date, 10, nZeroDayOn, nType, nConnectId));
        	_addAniversaryDefault(db, getAniversaryData(date, 20, nZeroDayOn, nType, nConnectId));
        	_addAniversaryDefault(db, getAniversaryData(date, 30, nZeroDayOn, nType, nConnectId));
        	_addAniversaryDefault(db, getAniversaryData(date, 50, nZeroDayOn, nType, nConnectId));
        	
        	int nDay = 100;
        	// Hundreds from 100 up to 4000; minus-type D-Days stop after ten, at 1000.
        	for (int x = 0; x < 40; x++) {
        		if (nType == DDayType.DETAIL_MINUS && x >= 10)
        			break;
        		
        		_addAniversaryDefault(db, getAniversaryData(date, nDay, nZeroDayOn, nType, nConnectId));
        		nDay += 100;
        	}
        	
        	// Thousands from 5000 to 10000 for PLUS and COUPLE; BABY leaves the loop on its first
        	// pass.
        	nDay = 5000;
        	if (nType == DDayType.DETAIL_PLUS || nType == DDayType.DETAIL_COUPLE || nType == DDayType.DETAIL_BABY) {
        		for (int g = 0; g < 6; g++) {
        			
        			if (nType == DDayType.DETAIL_BABY)
        				break;
        			
            		_addAniversaryDefault(db, getAniversaryData(date, nDay, nZeroDayOn, nType, nConnectId));
            		nDay += 1000;
            	}
        	}
        	
        	if (nType == DDayType.DETAIL_PLUS || nType == DDayType.DETAIL_COUPLE || nType == DDayType.DETAIL_BABY) {
        		int nYear = 1;
        		// Yearly anniversaries: 27 for PLUS and COUPLE, 10 for BABY.
        		for (int h = 0; h < 27; h++) {
        			if (nType == DDayType.DETAIL_BABY && h >= 10)
        				break;
        			
        			aniversaryData aData = getAniversaryDataByYear(date, nYear, nConnectId);
        			
        			// BABY replaces the generic year label with a dedicated string resource for
        			// years 1 to 10.
        			if (nType == DDayType.DETAIL_BABY) {
        				if (nYear == 1)
        					aData.sName = mContext.getString(R.string.one_year);
        				else if (nYear == 2)
        					aData.sName = mContext.getString(R.string.two_year);
        				else if (nYear == 3)
        					aData.sName = mContext.getString(R.string.three_year);
        				else if (nYear == 4)
        					aData.sName = mContext.getString(R.string.four_year);
        				else if (nYear == 5)
        					aData.sName = mContext.getString(R.string.five_year);
        				else if (nYear == 6)
        					aData.sName = mContext.getString(R.string.six_year);
        				else if (nYear == 7)
        					aData.sName = mContext.getString(R.string.seven_year);
        				else if (nYear == 8)
        					aData.sName = mContext.getString(R.string.eight_year);
        				else if (nYear == 9)
        					aData.sName = mContext.getString(R.string.nine_year);
        				else if (nYear == 10)
        					aData.sName = mContext.getString(R.string.ten_year);
        			}
        			
        			_addAniversaryDefault(db, aData);
        			
        			nYear++;
        		}
        	}
        	
        	db.setTransactionSuccessful();
        } finally {
        	db.endTransaction();
        	db.close();
        }
	}
	
	/**
	 * Builds an unsaved milestone nYear years after date, named by language with the singular form
	 * for year 1 and Russian's three plural forms.
	 */
	public synchronized aniversaryData getAniversaryDataByYear(Calendar date, int nYear, int nConnectId) {
		aniversaryData aData = new aniversaryData();			
		aData.nConnectId = nConnectId;
		
		if (languages.equals(KOREAN))
			aData.sName = nYear + "주년";
		else if (languages.equals("ja"))
			aData.sName = nYear + "周年";
		else if (languages.equals("zh") || languages.equals("zh-rTW"))
			aData.sName = nYear + "週年";
		else if (languages.equals("ru")) {
			if (nYear == 1)
				aData.sName = nYear + "год";
			else if (nYear == 2 || nYear == 3 || nYear == 4)
				aData.sName = nYear + "года";
			else
				aData.sName = nYear + "лет";
		} else if (languages.equals("de")) {
			if (nYear == 1)
				aData.sName = nYear +  "Jahr";
			else
				aData.sName = nYear + "Jahre";
		} else {
			if (nYear == 1)
				aData.sName = nYear + mContext.getString(R.string.year);
			else
				aData.sName = nYear + mContext.getString(R.string.years);
		}
		
		Calendar cDate = Calendar.getInstance();
		cDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);
		// Adding 12 * nYear months lets Calendar keep the day valid: February 29 2020 plus 12
		// months gives February 28 2021.
		cDate.add(Calendar.MONTH, 12 * nYear);
		
		aData.dDate = cDate;
		return aData;
	}
	
	/**
	 * Inserts one milestone through the caller's open database without closing it, and writes the
	 * stored date text back into aniData.sDate.
	 */
	public synchronized void _addAniversaryDefault(SQLiteDatabase db, aniversaryData aniData) {
		ContentValues values = new ContentValues();
		values.put("name", aniData.sName);
		// Zero-padded month and day keep the text fixed-width so ORDER BY date sorts
		// chronologically: April 5 2021 becomes "2021.04.05".
		int nMonth = aniData.dDate.get(Calendar.MONTH) + 1;
		String sMonth = "" + nMonth;
		if (nMonth < 10)
			sMonth = "0" + nMonth;
		int nDay = aniData.dDate.get(Calendar.DATE);
		String sDay = "" + nDay;
		if (nDay < 10)
			sDay = "0" + nDay;
		aniData.sDate = aniData.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
		values.put("date", aniData.sDate);
		values.put("connectId", aniData.nConnectId);
		db.insert("aniversaryDefault", null, values);
		
		// The new row's id is taken from the last row this unordered query returns.
		Cursor c = db.rawQuery("SELECT * FROM aniversaryDefault", null);
		c.moveToLast();
		aniData.nId = c.getInt(0);
		c.close();
	}
	
	/**
	 *  nZeroDayOn(0일 표시 or not)
	 *  nType = 반복, PLUS, 마이너스
	 */
	public synchronized aniversaryData getAniversaryData(Calendar date, int nDay, int nZeroDayOn, int nType, int nConnectId) {
		// Name and date are set here, but nothing is saved; callers pass the result to
		// _addAniversaryDefault or addAniversary.
		aniversaryData aniData = new aniversaryData();
		
		aniData.nConnectId = nConnectId;
		
		// Minus-type D-Days count down, so the milestone lies nDay days before date and carries a
		// localized countdown prefix.
		if (nType == DDayType.DETAIL_MINUS) {
			if (languages.equals("ru"))
				aniData.sName = "Х-" + nDay;
			else if (languages.equals("fr"))
				aniData.sName = "J-" + nDay;
			else
				aniData.sName = "D-" + nDay;
			
			Calendar cDate = Calendar.getInstance();
			cDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);
			cDate.add(Calendar.DATE, -nDay);
			
			aniData.dDate = cDate;
			return aniData;
		} else {
			// Counted types get "n" plus PR's day word and a date after the start date.
			aniData.sName = nDay + PR.getDayString(mContext, nDay);

			Calendar cDate = Calendar.getInstance();
			cDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);
			// Without zero-day the start date counts as day 1, so day n is n - 1 days later:
			// January 1 plus 99 days is April 10 (non-leap year) for day 100. With zero-day on,
			// day 100 is April 11.
			if (nZeroDayOn == 1)
				cDate.add(Calendar.DATE, nDay - 1 + 1);
			else
				cDate.add(Calendar.DATE, nDay - 1);
			
			aniData.dDate = cDate;
			
			return aniData;
		}
	}
	
	/**
	 * Saves one user milestone in its own database session, sets aniData.sDate to the stored text
	 * and aniData.nId to the new row id.
	 */
	public synchronized void addAniversary(aniversaryData aniData) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("name", aniData.sName);
		int nMonth = aniData.dDate.get(Calendar.MONTH) + 1;
		String sMonth = "" + nMonth;
		if (nMonth < 10)
			sMonth = "0" + nMonth;
		int nDay = aniData.dDate.get(Calendar.DATE);
		String sDay = "" + nDay;
		if (nDay < 10)
			sDay = "0" + nDay;
		aniData.sDate = aniData.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
		values.put("date", aniData.sDate);
		values.put("connectId", aniData.nConnectId);
		db.insert("aniversaryDefault", null, values);
		
		// The new id is read from the last row of the whole table, as in _addAniversaryDefault.
		Cursor c = db.rawQuery("SELECT * FROM aniversaryDefault", null);
		c.moveToLast();
		aniData.nId = c.getInt(0);
		c.close();
		
		db.close();
	}
	
	/**
	 * Rewrites name, date and connectId of the milestone row with aniData.nId, and updates
	 * aniData.sDate to the stored text.
	 */
	public synchronized void modifyAniversary(aniversaryData aniData) {		
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", aniData.sName);
		int nMonth = aniData.dDate.get(Calendar.MONTH) + 1;
		String sMonth = "" + nMonth;
		if (nMonth < 10)
			sMonth = "0" + nMonth;
		int nDay = aniData.dDate.get(Calendar.DATE);
		String sDay = "" + nDay;
		if (nDay < 10)
			sDay = "0" + nDay;
		aniData.sDate = aniData.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
		values.put("date", aniData.sDate);
		values.put("connectId", aniData.nConnectId);
		db.update("aniversaryDefault", values, "_id =" + aniData.nId, null);
		
		db.close();
	}
	
	/**
	 * Deletes one picture by its stored name under FILE_PATH; null, empty and missing files are
	 * ignored.
	 */
	public synchronized void deletePic(String sPath) {
		if (sPath == null || sPath.length() <= 0)
			return;

		File f = new File(FILE_PATH + sPath);
		if (f.exists()) {
			f.delete();
		}
	}
	
	/**
	 * type = 0(모두삭제), type = 1(아이콘 삭제), type = 2(메인신 삭제), type = 3(두번째 아이콘 삭제)
	 */
	public synchronized void deleteDDayFiles(DDayData ddayData, int nType) {
		// Names of three characters or fewer are skipped; longer ones are deleted, and the icon
		// and second icon also lose their thumbnail made by replacing the last four characters
		// with "w.png".
		if ((nType == 2 || nType == 0) && (ddayData.sMainPicPath != null && ddayData.sMainPicPath.length() > 3)) {
			File f = new File(FILE_PATH + ddayData.sMainPicPath);
			if (f.exists()) {
				f.delete();
			}
		}
		if ((nType == 1 || nType == 0) && (ddayData.sIconPath != null && ddayData.sIconPath.length() > 3)) {
			File f = new File(FILE_PATH + ddayData.sIconPath);
			if (f.exists()) {
				f.delete();
			}
			
			String sDeleteW = String.valueOf(ddayData.sIconPath.toCharArray(), 0, ddayData.sIconPath.length() - 4) + "w.png";
			File fw = new File(FILE_PATH + sDeleteW);
			if (fw.exists()) {
				fw.delete();
			}
		}
		if ((nType == 3 || nType == 0) && (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 3)) {
			File f0 = new File(FILE_PATH + ddayData.sOpts[0]);
			if (f0.exists()) {
				f0.delete();
			}
			
			String sDeleteW = String.valueOf(ddayData.sOpts[0].toCharArray(), 0, ddayData.sOpts[0].length() - 4) + "w.png";
			File fw = new File(FILE_PATH + sDeleteW);
			if (fw.exists()) {
				fw.delete();
			}
		}
	}
	
	/**
	 * Removes a D-Day completely: its status bar notification, its picture files, its DDAY row and
	 * all its milestone rows.
	 */
	public synchronized void deleteDDayDefault(DDayData ddayData, int nId) {
		NotificationManager nadm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);   
		// The notification id is the D-Day id offset by PR.BAR_NOTI_ID_BASE, so each D-Day has its
		// own notification.
		nadm.cancel(nId + PR.BAR_NOTI_ID_BASE);    

		deleteDDayFiles(ddayData, 0);
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Milestones are deleted by connectId, which is the DDAY _id of their owner.
		db.execSQL("DELETE FROM DDAY WHERE _id='" + nId + "';");
		db.execSQL("DELETE FROM aniversaryDefault WHERE connectId='" + nId + "';");
		
		db.close();
	}
	
	/**
	 * Saves every editable DDAY column for ddayData.id; registDate is not rewritten.
	 */
	public synchronized void updateDDayDefaultData(DDayData ddayData, boolean bDeleteReCreate) {
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 ContentValues values = new ContentValues();
		 values.put("type", ddayData.ddayType);
		 values.put("subject", ddayData.sSubject);
		 values.put("iconPic", ddayData.sIconPath);
		 values.put("iconNum", ddayData.nIcon);
		 values.put("iconBackColor", ddayData.nIconColor);
		 values.put("date", ddayData.sDate);
         values.put("dayType", ddayData.ddayDetailType);
         values.put("dayTypeValue", ddayData.detailTypeValue);
         values.put("topBarOn", ddayData.nTapBarOn);
         values.put("zeroDayOn", ddayData.nZeroDayOn);
         values.put("mainPic", ddayData.sMainPicPath);
         values.put("opt1", ddayData.opts[0]);
         values.put("opt2", ddayData.opts[1]);
         values.put("opt3", ddayData.opts[2]);
         values.put("opt4", ddayData.opts[3]);
         values.put("opt5", ddayData.opts[4]);
         values.put("opt6", ddayData.sOpts[0]);
         values.put("opt7", ddayData.sOpts[1]);
         values.put("opt8", ddayData.sOpts[2]);
         values.put("opt9", ddayData.sOpts[3]);
         values.put("opt10", ddayData.sOpts[4]);
         values.put("alarmType", ddayData.sAlarmType);
         values.put("alarmTime", ddayData.sAlarmTime);
         db.update("DDAY", values, "_id =" + ddayData.id, null);
         
         db.close();
         
         // Milestones are rebuilt only when asked and only for non-repeating types, which are the
         // only ones that store them; the old rows go first so none are duplicated.
         if (bDeleteReCreate && (ddayData.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || ddayData.ddayDetailType >= DDayType.DETAIL_COUPLE)) {
        	 deleteAniversaryByConnectId(ddayData.id);
        	 _initAniversaryDefault(ddayData.calDate, ddayData.nZeroDayOn, ddayData.ddayDetailType, ddayData.id);
         }
	}
	
	/**
	 * Inserts a new D-Day, stores its new id back into ddayData.id, then generates its milestones.
	 */
	public synchronized void addDDayDefaultData(DDayData ddayData) {
		 SQLiteDatabase db = this.getWritableDatabase();

		 ContentValues values = new ContentValues();
		 values.put("type", ddayData.ddayType);
		 
		 // registDate is stored through PR.convertYYYYMMDD; every reader parses it back as
		 // fixed-width YYYYMMDD.
		 values.put("registDate", PR.convertYYYYMMDD(ddayData.registDate)); 
		 
		 values.put("subject", ddayData.sSubject);
		 values.put("iconPic", ddayData.sIconPath);
		 values.put("iconNum", ddayData.nIcon);
		 values.put("iconBackColor", ddayData.nIconColor);
         values.put("date", ddayData.sDate);
         values.put("dayType", ddayData.ddayDetailType);
         values.put("dayTypeValue", ddayData.detailTypeValue);
         values.put("topBarOn", ddayData.nTapBarOn);
         values.put("zeroDayOn", ddayData.nZeroDayOn);
         values.put("mainPic", ddayData.sMainPicPath);
         values.put("opt1", ddayData.opts[0]);
         values.put("opt2", ddayData.opts[1]);
         values.put("opt3", ddayData.opts[2]);
         values.put("opt4", ddayData.opts[3]);
         values.put("opt5", ddayData.opts[4]);
         values.put("opt6", ddayData.sOpts[0]);
         values.put("opt7", ddayData.sOpts[1]);
         values.put("opt8", ddayData.sOpts[2]);
         values.put("opt9", ddayData.sOpts[3]);
         values.put("opt10", ddayData.sOpts[4]); 
         values.put("alarmType", ddayData.sAlarmType);
         values.put("alarmTime", ddayData.sAlarmTime);
         db.insert("DDAY", null, values);
         
         // The new id is taken from the last DDAY row; it has to be known before
         // _initAniversaryDefault runs, because it becomes the milestones' connectId.
         Cursor c = db.rawQuery("SELECT * FROM DDAY", null);
         c.moveToLast();
         ddayData.id = c.getInt(0); 
         c.close();
         
         db.close();
         
         // Same type rule as in updateDDayDefaultData: repeating types get no stored milestones.
         if (ddayData.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || ddayData.ddayDetailType >= DDayType.DETAIL_COUPLE)
        	 _initAniversaryDefault(ddayData.calDate, ddayData.nZeroDayOn, ddayData.ddayDetailType, ddayData.id);
	}
	
	/**
	 * Deletes one milestone by its row id.
	 */
	public synchronized void deleteAniversary(aniversaryData aData) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM aniversaryDefault WHERE _id='" + aData.nId + "';");
		
		db.close();
	}
	
	/**
	 * Deletes every milestone owned by one D-Day.
	 */
	public synchronized void deleteAniversaryByConnectId(int nConnectId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM aniversaryDefault WHERE connectId='" + nConnectId + "';");
		
		db.close();
	}
	
	/**
	 * Loads the D-Day linked to a widget, with thumbnail images, next-occurrence dates for repeat
	 * types and a progress percent; alarm columns are not read. Returns null when the widget has
	 * no link or the D-Day is gone.
	 */
	public synchronized DDayData getDDayForWidget(int nWidgetId) {
		DDayData ddayData = null;
		
		SQLiteDatabase db = null;
		// -1 from an unlinked widget matches no DDAY row, so the method falls through to return
		// null.
		int nDDayId = getDDayId(nWidgetId);
		
		db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY WHERE _id = " + nDDayId, null);
		while(c.moveToNext())
		{
					ddayData = new DDayData();
					
					ddayData.id = c.getInt(0);
	                ddayData.ddayType = c.getInt(1);
	                
	                String strDate = c.getString(2);
	        
	                // registDate is "YYYYMMDD": year from offset 0, month from 4, day from 6.
	                int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
	                int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
	                int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
	                ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
	               
	                
	                ddayData.sSubject = c.getString(3);
	                ddayData.sIconPath = c.getString(4);
					ddayData.nIcon = c.getInt(5);
					ddayData.nIconColor = c.getInt(6);
					ddayData.sDate = c.getString(7);
				    // year, mon and dat now hold the D-Day date's parts; the lunar branch below
				    // uses these mon and dat.
				    year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
		            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
		            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
		            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
					ddayData.ddayDetailType = c.getInt(8);
					ddayData.detailTypeValue = c.getInt(9);
					ddayData.nTapBarOn = c.getInt(10);
					ddayData.nZeroDayOn = c.getInt(11);
					ddayData.sMainPicPath = c.getString(12);
					ddayData.opts[0] = c.getInt(13);
					ddayData.opts[1] = c.getInt(14);
					ddayData.opts[2] = c.getInt(15);
					ddayData.opts[3] = c.getInt(16);
					ddayData.opts[4] = c.getInt(17);
					ddayData.sOpts[0] = c.getString(18);
					ddayData.sOpts[1] = c.getString(19);
					ddayData.sOpts[2] = c.getString(20);
					ddayData.sOpts[3] = c.getString(21);
					ddayData.sOpts[4] = c.getString(22);
					
					/*** DData로 부터 Bitmap 이미지 가져오기 */
					
					if (ddayData.sIconPath != null && ddayData.sIconPath.length() > 0) {
						// Widgets load the small "w.png" thumbnails rather than the full icons.
						String sIconPathW = String.valueOf(ddayData.sIconPath.toCharArray(), 0, ddayData.sIconPath.length() - 4) + "w.png";
						ddayData.bmIcon = setImgBitmap(sIconPathW);
					}
					
					if (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 0) {
						String sOpt0W = String.valueOf(ddayData.sOpts[0].toCharArray(), 0, ddayData.sOpts[0].length() - 4) + "w.png";
						ddayData.bmTwo = setImgBitmap(sOpt0W);
					}
					
			      
					// Minus-type progress runs from the registration date to the target date.
					if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
						ddayData.percent  = PR.getPercent(ddayData.registDate, ddayData.calDate);
					else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
						// Repeat types swap in the next occurrence from PR for both dates, and
						// measure progress across the last interval, from one period before that
						// occurrence.
						ddayData.registDate = PR.getRepeatDayDate(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						
						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.DAY_OF_MONTH, -ddayData.detailTypeValue);
						ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
						ddayData.registDate = PR.getRepeatJuDate(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						
						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.DAY_OF_MONTH, -(ddayData.detailTypeValue * 7));
						ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
						// Month intervals vary in length, so the interval start comes from PR's
						// previous-occurrence helper instead of a fixed subtraction.
						ddayData.registDate = PR.getRepeatMonthDate(ddayData.calDate, ddayData.detailTypeValue);
						Calendar cPre = PR.getRepeatMonthDatePrv(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						ddayData.percent  = PR.getPercent(cPre, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
						// Solar yearly dates measure progress over the year before the next
						// occurrence.
						if (ddayData.detailTypeValue == 0) {
							 ddayData.registDate = PR.getRepeatYearDate(ddayData.calDate);
							 ddayData.calDate = ddayData.registDate;
							
							Calendar cDate = Calendar.getInstance();
							cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
							cDate.add(Calendar.YEAR, -1);
							
							ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
						} else {
							// Lunar yearly dates resolve the next solar date through the lunar
							// table; if no result comes back, the stored dates and percent stay as
							// parsed.
							ddayData.lunarData = PR.getRepeatYearDateLunar(new LunarDataMgr(mContext), mon, dat, -1);
							if (ddayData.lunarData != null) {
								ddayData.registDate = ddayData.lunarData.calSolar;
								ddayData.calDate = ddayData.lunarData.calSolar;

								Calendar cDate = Calendar.getInstance();
								cDate.set(ddayData.lunarData.calSolar.get(Calendar.YEAR), ddayData.lunarData.calSolar.get(Calendar.MONTH), ddayData.lunarData.calSolar.get(Calendar.DATE), 0, 0, 0);
								cDate.add(Calendar.YEAR, -1);
								
								ddayData.percent  = PR.getPercent(cDate, ddayData.lunarData.calSolar);
							}
						}
					}
		}
		
		c.close();
		
		if (ddayData == null) {
			db.close();
			
			return null;
		}
		
		db.close();
		
		return ddayData;
	}
	
	/**
	 * Loads one D-Day by id for full display: rounded full-size images, alarm settings,
	 * next-occurrence dates, progress percent and the nearest stored milestone. Returns null when
	 * no row matches.
	 */
	public synchronized DDayData getDDay(int nId) 
	{		
		DDayData ddayData = null;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY WHERE _id =" + nId, null);
		while(c.moveToNext())
		{
					ddayData = new DDayData();					
					
					ddayData.id = c.getInt(0);
	                ddayData.ddayType = c.getInt(1);
	                
	                String strDate = c.getString(2);
	        
	                int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
	                int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
	                int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
	                ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
	               
	                
	                ddayData.sSubject = c.getString(3);
	                ddayData.sIconPath = c.getString(4);
					ddayData.nIcon = c.getInt(5);
					ddayData.nIconColor = c.getInt(6);
					ddayData.sDate = c.getString(7);
				    year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
		            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
		            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
		            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
		            // calRepeatDate keeps the stored date while calDate and registDate are
		            // replaced below; getRepeatAniversary uses it for previous and next
		            // occurrences.
		            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
					ddayData.ddayDetailType = c.getInt(8);
					ddayData.detailTypeValue = c.getInt(9);
					ddayData.nTapBarOn = c.getInt(10);
					ddayData.nZeroDayOn = c.getInt(11);
					ddayData.sMainPicPath = c.getString(12);
					ddayData.opts[0] = c.getInt(13);
					ddayData.opts[1] = c.getInt(14);
					ddayData.opts[2] = c.getInt(15);
					ddayData.opts[3] = c.getInt(16);
					ddayData.opts[4] = c.getInt(17);
					ddayData.sOpts[0] = c.getString(18);
					ddayData.sOpts[1] = c.getString(19);
					ddayData.sOpts[2] = c.getString(20);
					ddayData.sOpts[3] = c.getString(21);
					ddayData.sOpts[4] = c.getString(22);
					
					ddayData.sAlarmType = c.getString(23);
					ddayData.sAlarmTime = c.getString(24);
					
					/*** DData로 부터 Bitmap 이미지 가져오기 */
					
					ddayData.bmIcon = setImgBitmap(ddayData.sIconPath);
					// Unlike the widget readers, full-size images are loaded and then rounded
					// through MyBabyBitmap.
					ddayData.bmTwo = setImgBitmap(ddayData.sOpts[0]);
					
					// Rounding is skipped when a file is missing or does not decode, leaving the
					// bitmap null.
					if (ddayData.bmIcon != null)
						ddayData.bmIcon = MyBabyBitmap.getRoundedBitmap(mContext, ddayData.bmIcon);
			    	
			    	if (ddayData.bmTwo != null)
			    		ddayData.bmTwo = MyBabyBitmap.getRoundedBitmap(mContext, ddayData.bmTwo);
			      
					if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
						ddayData.percent  = PR.getPercent(ddayData.registDate, ddayData.calDate);
					else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
						ddayData.registDate = PR.getRepeatDayDate(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						
						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.DAY_OF_MONTH, -ddayData.detailTypeValue);
						ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
						ddayData.registDate = PR.getRepeatJuDate(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						
						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.DAY_OF_MONTH, -(ddayData.detailTypeValue * 7));
						ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
						ddayData.registDate = PR.getRepeatMonthDate(ddayData.calDate, ddayData.detailTypeValue);
						Calendar cPre = PR.getRepeatMonthDatePrv(ddayData.calDate, ddayData.detailTypeValue);
						ddayData.calDate = ddayData.registDate;
						ddayData.percent  = PR.getPercent(cPre, ddayData.registDate);
					} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
						if (ddayData.detailTypeValue == 0) {
							 ddayData.registDate = PR.getRepeatYearDate(ddayData.calDate);
							 ddayData.calDate = ddayData.registDate;
							
							Calendar cDate = Calendar.getInstance();
							cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
							cDate.add(Calendar.YEAR, -1);
							
							ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
						} else {
							ddayData.lunarData = PR.getRepeatYearDateLunar(new LunarDataMgr(mContext), mon, dat, -1);
							if (ddayData.lunarData != null) {
								ddayData.registDate = ddayData.lunarData.calSolar;
								ddayData.calDate = ddayData.lunarData.calSolar;

								Calendar cDate = Calendar.getInstance();
								cDate.set(ddayData.lunarData.calSolar.get(Calendar.YEAR), ddayData.lunarData.calSolar.get(Calendar.MONTH), ddayData.lunarData.calSolar.get(Calendar.DATE), 0, 0, 0);
								cDate.add(Calendar.YEAR, -1);
								
								ddayData.percent  = PR.getPercent(cDate, ddayData.lunarData.calSolar);
							}
						}
					}
					
					// Also sets ddayData.percent again for non-repeating counted types, overriding
					// the value computed above.
					ddayData.recentAniverData = getRemainAniversary(ddayData.id, ddayData);
		}
		
		c.close();
		
		if (ddayData == null) {
			db.close();
			
			return null;
		}
		
		db.close();
		
		return ddayData;
	}
	
	/***
	 * 북마크 디데이 정렬
	 */
	public void reorderDDay(ArrayList<DDayData> arDDayData, ArrayList<BookMarkItem> arBookMarkItem)
	{
		/*** 전체 디데이, 북마크 예외처리 **/
		if (arDDayData == null || arBookMarkItem == null || arDDayData.size() == 0)
			return;
		
		/*** temp 디데이 생성 **/
		ArrayList<DDayData> temp = new ArrayList<DDayData>();

		/*** temp 디데이 생성 **/
		for (int kk = 0; kk < arDDayData.size(); kk++) {
			// Works from a copy so the original list can be cleared and rebuilt: bookmarked D-Days
			// first in bookmark order, then the rest in their previous order.
			temp.add(arDDayData.get(kk));
		}
		
		/* 북마크에 추가되는 순으로 디데이 순서 위로 추가하기 */
		arDDayData.clear();
		
		/** 북마크 디데이 정렬추가 **/
		for (int k = 0; k < arBookMarkItem.size(); k++) {
			// arBookMarkItem from getBookMark is newest first, so the most recently bookmarked
			// D-Day leads the list.
			DDayData ddayData = _getbookmarkItem(temp, arBookMarkItem.get(k).nDdayId);
			
			/*** 북마크 디데이가 존재하면 추가 ***/
			if (ddayData != null) {
				// Bookmarks whose D-Day is not in the list are skipped.
				ddayData.isBookmark = true;
				arDDayData.add(ddayData);
			}
		}
		
		/*** 북마크에 추가 되지 않은 디데이 추가 ***/
		for (int k = 0; k < temp.size(); k++) {
			// _getbookmarkItem removed each bookmarked entry from temp, so only unbookmarked
			// D-Days remain and none is added twice.
			DDayData ddayData = temp.get(k);
			
			if (ddayData != null) {
				ddayData.isBookmark = false;
				arDDayData.add(ddayData);
			}
		}
	}
	
	/**
	 * Returns the bookmark entry for a D-Day id, or null when it is not bookmarked.
	 */
	public BookMarkItem isbookmark(int nDdayId, ArrayList<BookMarkItem> arubmark)
	{
		for (int v = 0; v < arubmark.size(); v++) {
			BookMarkItem ubdata = arubmark.get(v);
			
			if (ubdata.nDdayId == nDdayId)
				return ubdata;
		}
		
		return null;
	}
	
	/**
	 * Finds a D-Day by id and removes it from temp as a side effect; reorderDDay relies on that
	 * removal.
	 */
	public DDayData _getbookmarkItem(ArrayList<DDayData> temp, int nDdayId)
	{
		for (int v = 0; v < temp.size(); v++) {
			DDayData ubdata = temp.get(v);
			
			if (ubdata.id == nDdayId) {
				temp.remove(ubdata);
				return ubdata;
			}
		}
		
		return null;
	}
	
	/**
	 * Sort type 0 orders by id, newest first; 1 by detail type, smallest first; 3 groups upcoming,
	 * counted and past D-Days; any other value orders by subject.
	 */
	public synchronized void sortDDay(ArrayList<DDayData> arDDayData, int nSortType)
	{
		if (nSortType == 0)
			Collections.sort(arDDayData, new DescendingObj());
		else if (nSortType == 1)
			Collections.sort(arDDayData, new DescendingTypeObj());
		else if (nSortType == 3) {
			/* 반복 및 남은 디데이 >>> 더하기 디데이 >>> 지난 디데이 순으로 정렬 */
			
			if (arDDayData.size() < 2)
				return;
			
			// Upcoming: repeat types and minus-type D-Days due today or later. Counted: every
			// other type. Past: minus-type D-Days before today.
			ArrayList<DDayData> arGo = new ArrayList<DDayData>();
			ArrayList<DDayData> arPlus = new ArrayList<DDayData>();
			ArrayList<DDayData> arPast = new ArrayList<DDayData>();
			
			Calendar cNow = Calendar.getInstance();
			// set() keeps the milliseconds from getInstance, so two midnights of the same day can
			// differ by under a second; the explicit year, month and day test below keeps today's
			// D-Days out of the past group.
			cNow.set(cNow.get(Calendar.YEAR), cNow.get(Calendar.MONTH), cNow.get(Calendar.DATE), 0, 0, 0);
			
			for (int k = 0; k < arDDayData.size(); k++) {
				DDayData ddayData = arDDayData.get(k);
				
				if (ddayData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && ddayData.ddayDetailType < DDayType.DETAIL_COUPLE) {
					arGo.add(ddayData);
				}
				else if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS) {
					if (ddayData.calDate.getTimeInMillis() < cNow.getTimeInMillis() && !(ddayData.calDate.get(Calendar.YEAR) == cNow.get(Calendar.YEAR) && ddayData.calDate.get(Calendar.MONTH) == cNow.get(Calendar.MONTH) && ddayData.calDate.get(Calendar.DATE) == cNow.get(Calendar.DATE)))
						arPast.add(ddayData);
					else
						arGo.add(ddayData);
				}
				else
					arPlus.add(ddayData);	
			}
			
			// Upcoming D-Days come soonest first; counted and past ones latest date first.
			if (arGo.size() > 1)
				Collections.sort(arGo, new AscendingMinusDayObj());
			if (arPlus.size() > 1)
				Collections.sort(arPlus, new DescendingPlusDayObj());
			if (arPast.size() > 1)
				Collections.sort(arPast, new DescendingPlusDayObj());
			
			// Rebuilt in place so the caller's list reference sees the new order.
			arDDayData.clear();
			
			for (int kk = 0; kk < arGo.size(); kk++) {
				arDDayData.add(arGo.get(kk));
			}
			for (int kk = 0; kk < arPlus.size(); kk++) {
				arDDayData.add(arPlus.get(kk));
			}
			for (int kk = 0; kk < arPast.size(); kk++) {
				arDDayData.add(arPast.get(kk));
			}
		}
		else
			Collections.sort(arDDayData, new AscendingObj());
	}	
	
	/**
	 * Alarm times are fixed-width "YYYYMMDDHHMM" strings, so comparing them as text puts them in
	 * time order.
	 */
	class AscendingAlarmTimeObj implements Comparator<DDayData> {
		
		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			String sTime1 = lhs.sAlarmTime;
			String sTime2 = rhs.sAlarmTime;
			
			return sTime1.compareTo(sTime2);
		}
	}
		
	/**
	 * Orders by subject text with String.compareTo, which is case-sensitive.
	 */
	class AscendingObj implements Comparator<DDayData> {
		
		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			String sSubject1 = lhs.sSubject;
			String sSubject2 = rhs.sSubject;
			
			return sSubject1.compareTo(sSubject2);
		}
	}
	
	/**
	 * Orders by calDate, latest first.
	 */
	class DescendingPlusDayObj implements Comparator<DDayData> {

		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			Long time1 = lhs.calDate.getTimeInMillis();
			Long time2 = rhs.calDate.getTimeInMillis();
			
			return time2.compareTo(time1);
		}
	}
	
	/**
	 * Larger ids first, which matches the reader's ORDER BY _id DESC.
	 */
	class DescendingObj implements Comparator<DDayData> {

		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			Integer id1 = lhs.id;
			Integer id2 = rhs.id;
			
			return id2.compareTo(id1);
		}
	}
	
	/**
	 * Orders by ddayDetailType from smallest to largest.
	 */
	class DescendingTypeObj implements Comparator<DDayData> {

		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			Integer type1 = lhs.ddayDetailType;
			Integer type2 = rhs.ddayDetailType;
			
			return type1.compareTo(type2);
		}
	}
	
	/**
	 * Repeat types compare by registDate, others by calDate; after the readers, repeat types hold
	 * the next occurrence in both.
	 */
	class AscendingMinusDayObj implements Comparator<DDayData> {

		@Override
		public int compare(DDayData lhs, DDayData rhs) {
			Long time1 = lhs.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && lhs.ddayDetailType < DDayType.DETAIL_COUPLE ? lhs.registDate.getTimeInMillis() : lhs.calDate.getTimeInMillis();
			Long time2 = rhs.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && rhs.ddayDetailType < DDayType.DETAIL_COUPLE ? rhs.registDate.getTimeInMillis() : rhs.calDate.getTimeInMillis();
			
			return time1.compareTo(time2);
		}
	}
	
	/**
	 * Builds one alarm entry nNotify days before a minus-type D-Day's date at its alarm time.
	 * Returns null unless the alarm falls more than a minute from now.
	 */
	public synchronized DDayData __getMinusDay(DDayData ddayData, int nNotify) {
		DDayData dw = new DDayData();
		dw.sSubject = ddayData.sSubject;
		
		Calendar cDate = Calendar.getInstance();
		// Second 1 places the alarm just after the minute starts.
		cDate.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE), ddayData.calDate.get(Calendar.HOUR_OF_DAY), ddayData.calDate.get(Calendar.MINUTE), 1);
		
		if (nNotify != 0)
			cDate.add(Calendar.DATE, -nNotify);
		
		Calendar calNow = Calendar.getInstance();
		// Now rounded down to the minute plus one: an alarm due within that minute is dropped.
		calNow.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DATE), calNow.get(Calendar.HOUR_OF_DAY), calNow.get(Calendar.MINUTE), 0);
		calNow.add(Calendar.MINUTE, 1);

		if (calNow.getTimeInMillis() < cDate.getTimeInMillis()) {
			dw.calDate = cDate;
			// percent is reused to carry how many days before the D-Day this alarm fires.
			dw.percent = nNotify;
			dw.sAlarmTime = __getYYYYMMDDHHMMString(dw.calDate);
				
			return dw;
		} else
			return null;
	}
	
	/**
	 * Formats a calendar as fixed-width "YYYYMMDDHHMM": April 5 2021 at 09:07 gives
	 * "202104050907".
	 */
	public synchronized String __getYYYYMMDDHHMMString(Calendar cDate)
	{
		String sDate = "" + cDate.get(Calendar.YEAR);

	    int nTmp = cDate.get(Calendar.MONTH) + 1;
	    if (nTmp < 10)
	        sDate += ("0" + nTmp);
	    else
	    	sDate += (nTmp);

	    nTmp = cDate.get(Calendar.DAY_OF_MONTH);
	    if (nTmp < 10)
	        sDate += ("0" + nTmp);
	    else
	        sDate += (nTmp);

	    nTmp = cDate.get(Calendar.HOUR_OF_DAY);
	    if (nTmp < 10)
	        sDate += ("0" + nTmp);
	    else
	        sDate += (nTmp);

	    nTmp = cDate.get(Calendar.MINUTE);
	    if (nTmp < 10)
	    	sDate += ("0" + nTmp);
	    else
	    	sDate += (nTmp);

	    return sDate;
	}
	

	/**
	 * Builds an alarm entry nDay days before the next occurrence of a day-interval repeat, with
	 * the occurrence found by PR from the shifted time.
	 */
	public synchronized DDayData __getRepeatDay(DDayData ddayData, int nDay) {
		DDayData dw = new DDayData();
		dw.sSubject = ddayData.sSubject;
		
		Calendar calNotify = Calendar.getInstance();
		calNotify.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE), ddayData.calDate.get(Calendar.HOUR_OF_DAY), ddayData.calDate.get(Calendar.MINUTE), 1);
			
		if (nDay != 0)
		     calNotify.add(Calendar.DATE, -nDay);
		
		// registDate and calDate end up as one shared object holding the alarm moment.
		dw.registDate = PR.getRepeatDayDateForAlarm(calNotify, ddayData.detailTypeValue);
		dw.calDate = dw.registDate;
		dw.percent = nDay;
		dw.sAlarmTime = __getYYYYMMDDHHMMString(dw.calDate);

		return dw;
	}
	
	/**
	 * Week-interval version of __getRepeatDay.
	 */
	public synchronized DDayData __getRepeatJu(DDayData ddayData, int nDay) {
		DDayData dw = new DDayData();
		dw.sSubject = ddayData.sSubject;
		
		Calendar calNotify = Calendar.getInstance();
		calNotify.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE), ddayData.calDate.get(Calendar.HOUR_OF_DAY), ddayData.calDate.get(Calendar.MINUTE), 1);
		
		if (nDay != 0)
		     calNotify.add(Calendar.DATE, -nDay);
		
		dw.registDate = PR.getRepeatJuDateForAlarm(calNotify, ddayData.detailTypeValue);
		dw.calDate = dw.registDate;
		dw.percent = nDay;	
		dw.sAlarmTime = __getYYYYMMDDHHMMString(dw.calDate);

	    return dw;
	}
	
	/**
	 * Month-interval version of __getRepeatDay.
	 */
	public synchronized DDayData __getRepeatMonth(DDayData ddayData, int nDay) {
		DDayData dw = new DDayData();
		dw.sSubject = ddayData.sSubject;
		
		Calendar calNotify = Calendar.getInstance();
		calNotify.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE), ddayData.calDate.get(Calendar.HOUR_OF_DAY), ddayData.calDate.get(Calendar.MINUTE), 1);
		
		if (nDay != 0)
		    calNotify.add(Calendar.DATE, -nDay);
		
		dw.registDate = PR.getRepeatMonthDateForAlarm(calNotify, ddayData.detailTypeValue);
		dw.calDate = dw.registDate;
		dw.percent = nDay;	
		dw.sAlarmTime = __getYYYYMMDDHHMMString(dw.calDate);

	    return dw;
	}
	
	/**
	 * Solar yearly version; the yearly repeat needs no interval value.
	 */
	public synchronized DDayData __getRepeatYear(DDayData ddayData, int nDay) {
		DDayData dw = new DDayData();
		dw.sSubject = ddayData.sSubject;
		
		Calendar calNotify = Calendar.getInstance();
		calNotify.set(ddayData.calDate.get(Calendar.YEAR), ddayData.calDate.get(Calendar.MONTH), ddayData.calDate.get(Calendar.DATE), ddayData.calDate.get(Calendar.HOUR_OF_DAY), ddayData.calDate.get(Calendar.MINUTE), 1);
		
		if (nDay != 0)
		     calNotify.add(Calendar.DATE, -nDay);
		
		dw.registDate = PR.getRepeatYearDateForAlarm(calNotify);
		dw.calDate = dw.registDate;
		dw.percent = nDay;	
		dw.sAlarmTime = __getYYYYMMDDHHMMString(dw.calDate);

	    return dw;
	}
	
	/**
	 * Collects alarm entries for every D-Day with alarms on and returns only those sharing the
	 * earliest alarm time, so the caller can schedule the next batch.
	 */
	public synchronized ArrayList<DDayData> getDDayListForAlarm() {
		ArrayList<DDayData> arDDayData_temp = new ArrayList<DDayData>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
           
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);			
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			ddayData.sAlarmType = c.getString(23);
			ddayData.sAlarmTime = c.getString(24);
			
			// sAlarmType is a four-digit code; "0000" parses to 0 and means no alarms, while
			// upgraded rows default to "0001".
			if (Integer.parseInt(ddayData.sAlarmType) == 0) {
				continue;
			}
			
			String strHour = "";
            String strMin = "";
            
            // alarmTime is "HHMM"; its hour and minute go onto calDate before any day offset is
            // applied.
            strHour = ddayData.sAlarmTime.substring(0, 2);
            strMin = ddayData.sAlarmTime.substring(2, 4);
            
            ddayData.calDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strHour));
    		ddayData.calDate.set(Calendar.MINUTE, Integer.parseInt(strMin));
			
			// Digit 0 '1' adds 30 days before. Digit 3: '1' the day itself, '2' 1 day before, '3'
			// both. Digit 2: '1' 2 days, '2' 3 days, '3' both. Digit 1: '1' 7 days, '2' 10 days,
			// '3' both. Example "0302": 7, 10 and 1 days before.
			if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {			
				if (ddayData.sAlarmType.charAt(0) == '1')
					arDDayData_temp.add(__getRepeatDay(ddayData, 30));
				if (ddayData.sAlarmType.charAt(3) == '1' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 0));
				if (ddayData.sAlarmType.charAt(3) == '2' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 1));
				if (ddayData.sAlarmType.charAt(2) == '1' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 2));
				if (ddayData.sAlarmType.charAt(2) == '2' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 3));
				if (ddayData.sAlarmType.charAt(1) == '1' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 7));
				if (ddayData.sAlarmType.charAt(1) == '2' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatDay(ddayData, 10));
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
				if (ddayData.sAlarmType.charAt(0) == '1')
					arDDayData_temp.add(__getRepeatJu(ddayData, 30));
				if (ddayData.sAlarmType.charAt(3) == '1' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 0));
				if (ddayData.sAlarmType.charAt(3) == '2' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 1));
				if (ddayData.sAlarmType.charAt(2) == '1' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 2));
				if (ddayData.sAlarmType.charAt(2) == '2' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 3));
				if (ddayData.sAlarmType.charAt(1) == '1' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 7));
				if (ddayData.sAlarmType.charAt(1) == '2' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatJu(ddayData, 10));
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
				if (ddayData.sAlarmType.charAt(0) == '1')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 30));
				if (ddayData.sAlarmType.charAt(3) == '1' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 0));
				if (ddayData.sAlarmType.charAt(3) == '2' || ddayData.sAlarmType.charAt(3) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 1));
				if (ddayData.sAlarmType.charAt(2) == '1' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 2));
				if (ddayData.sAlarmType.charAt(2) == '2' || ddayData.sAlarmType.charAt(2) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 3));
				if (ddayData.sAlarmType.charAt(1) == '1' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 7));
				if (ddayData.sAlarmType.charAt(1) == '2' || ddayData.sAlarmType.charAt(1) == '3')
					arDDayData_temp.add(__getRepeatMonth(ddayData, 10));
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
				// Only solar yearly dates get alarms; lunar ones add none here.
				if (ddayData.detailTypeValue == 0) {
					if (ddayData.sAlarmType.charAt(0) == '1')
						arDDayData_temp.add(__getRepeatYear(ddayData, 30));
					if (ddayData.sAlarmType.charAt(3) == '1' || ddayData.sAlarmType.charAt(3) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 0));
					if (ddayData.sAlarmType.charAt(3) == '2' || ddayData.sAlarmType.charAt(3) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 1));
					if (ddayData.sAlarmType.charAt(2) == '1' || ddayData.sAlarmType.charAt(2) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 2));
					if (ddayData.sAlarmType.charAt(2) == '2' || ddayData.sAlarmType.charAt(2) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 3));
					if (ddayData.sAlarmType.charAt(1) == '1' || ddayData.sAlarmType.charAt(1) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 7));
					if (ddayData.sAlarmType.charAt(1) == '2' || ddayData.sAlarmType.charAt(1) == '3')
						arDDayData_temp.add(__getRepeatYear(ddayData, 10));
				}
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS) {
				// Minus-type entries are added only when __getMinusDay returns one still in the
				// future; other types are added unchecked.
				if (ddayData.sAlarmType.charAt(0) == '1') {
					DDayData d0 = __getMinusDay(ddayData, 30);
					if (d0 != null)
						arDDayData_temp.add(d0);
				}
				if (ddayData.sAlarmType.charAt(3) == '1' || ddayData.sAlarmType.charAt(3) == '3') {
					DDayData d1 = __getMinusDay(ddayData, 0);
					if (d1 != null)
						arDDayData_temp.add(d1);
				}
				if (ddayData.sAlarmType.charAt(3) == '2' || ddayData.sAlarmType.charAt(3) == '3') {
					DDayData d2 = __getMinusDay(ddayData, 1);
					if (d2 != null)
						arDDayData_temp.add(d2);
				}
				if (ddayData.sAlarmType.charAt(2) == '1' || ddayData.sAlarmType.charAt(2) == '3') {
					DDayData d3 = __getMinusDay(ddayData, 2);
					if (d3 != null)
						arDDayData_temp.add(d3);
				}
				if (ddayData.sAlarmType.charAt(2) == '2' || ddayData.sAlarmType.charAt(2) == '3') {
					DDayData d4 = __getMinusDay(ddayData, 3);
					if (d4 != null)
						arDDayData_temp.add(d4);
				}
				if (ddayData.sAlarmType.charAt(1) == '1' || ddayData.sAlarmType.charAt(1) == '3') {
					DDayData d5 = __getMinusDay(ddayData, 7);
					if (d5 != null)
						arDDayData_temp.add(d5);
				}
				if (ddayData.sAlarmType.charAt(1) == '2' || ddayData.sAlarmType.charAt(1) == '3') {
					DDayData d6 = __getMinusDay(ddayData, 10);
					if (d6 != null)
						arDDayData_temp.add(d6);
				}
			}
		}
		
		c.close();
		db.close();

		if (arDDayData_temp.size() == 0)
			return arDDayData_temp;
		
		// Sorted by alarm time text, then only the entries sharing the first time are kept. Times
		// "202104050900", "202104050900" and "202104060900" return the first two.
		Collections.sort(arDDayData_temp, new AscendingAlarmTimeObj());
		
		ArrayList<DDayData> arDDayData = new ArrayList<DDayData>();		
		arDDayData.add(arDDayData_temp.get(0));
		
		String sNowTime = arDDayData_temp.get(0).sAlarmTime;
		if(arDDayData_temp.size() >= 2) {
			
			for (int p = 1; p < arDDayData_temp.size(); p++) {
				DDayData ddayDatatmp = arDDayData_temp.get(p);
				
				if (!ddayDatatmp.sAlarmTime.equals(sNowTime))
					break;
				
				arDDayData.add(ddayDatatmp);
			}
		}

		return arDDayData;
	}
	
	/**
	 * Loads every D-Day for list widgets with thumbnail images, next-occurrence dates and progress
	 * percent, but no alarm fields and no nearest milestone.
	 */
	public synchronized ArrayList<DDayData> getDDayListForWidget() {
		ArrayList<DDayData> arDDayData = new ArrayList<DDayData>();		

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
           
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			/*** DData로 부터 Bitmap 이미지 가져오기 */
			
			/*** 위젯은 썸네일 이미지 사용 */
			if (ddayData.sIconPath != null && ddayData.sIconPath.length() > 0) {
				String sIconPathW = String.valueOf(ddayData.sIconPath.toCharArray(), 0, ddayData.sIconPath.length() - 4) + "w.png";
				ddayData.bmIcon = setImgBitmap(sIconPathW);
			}
			
			if (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 0) {
				String sOpt0W = String.valueOf(ddayData.sOpts[0].toCharArray(), 0, ddayData.sOpts[0].length() - 4) + "w.png";
				ddayData.bmTwo = setImgBitmap(sOpt0W);
			}
				        
			if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
				ddayData.percent  = PR.getPercent(ddayData.registDate, ddayData.calDate);
			else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
				ddayData.registDate = PR.getRepeatDayDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
				
				Calendar cDate = Calendar.getInstance();
				cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				// Day-interval progress runs from one interval before the next occurrence up to
				// it, as in getDDayForWidget.
				cDate.add(Calendar.DATE, -ddayData.detailTypeValue);
				ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
				ddayData.registDate = PR.getRepeatJuDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;

				Calendar cDate = Calendar.getInstance();
				cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				cDate.add(Calendar.DATE, -(ddayData.detailTypeValue * 7));
				ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
				ddayData.registDate = PR.getRepeatMonthDate(ddayData.calDate, ddayData.detailTypeValue);
				Calendar cPre = PR.getRepeatMonthDatePrv(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
				ddayData.percent  = PR.getPercent(cPre, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
				if (ddayData.detailTypeValue == 0) {
					 ddayData.registDate = PR.getRepeatYearDate(ddayData.calDate);
					 ddayData.calDate = ddayData.registDate;

					Calendar cDate = Calendar.getInstance();
					cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
					cDate.add(Calendar.YEAR, -1);

					ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
				} else {
					ddayData.lunarData = PR.getRepeatYearDateLunar(new LunarDataMgr(mContext), mon, dat, -1);
					if (ddayData.lunarData != null) {
						ddayData.registDate = ddayData.lunarData.calSolar;
						ddayData.calDate = ddayData.lunarData.calSolar;

						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.lunarData.calSolar.get(Calendar.YEAR), ddayData.lunarData.calSolar.get(Calendar.MONTH), ddayData.lunarData.calSolar.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.YEAR, -1);

						ddayData.percent  = PR.getPercent(cDate, ddayData.lunarData.calSolar);
					}
				}
			} 
			

			arDDayData.add(ddayData); 
        }
        
        c.close();
        db.close();
        
		return arDDayData;
	}
	
	/**
	 * Loads every D-Day for the main list with rounded full images, alarm fields, next-occurrence
	 * dates, progress and nearest milestone, then sorts by nSortType.
	 */
	public synchronized ArrayList<DDayData> getDDayList(int nSortType) {
		ArrayList<DDayData> arDDayData_temp = new ArrayList<DDayData>();	
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
            
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			ddayData.sAlarmType = c.getString(23);
			ddayData.sAlarmTime = c.getString(24);
			
			/*** DData로 부터 Bitmap 이미지 가져오기 */
			ddayData.bmIcon = setImgBitmap(ddayData.sIconPath);
			ddayData.bmTwo = setImgBitmap(ddayData.sOpts[0]);
			
			if (ddayData.bmIcon != null)
				ddayData.bmIcon = MyBabyBitmap.getRoundedBitmap(mContext, ddayData.bmIcon);
	    	
	    	if (ddayData.bmTwo != null)
	    		ddayData.bmTwo = MyBabyBitmap.getRoundedBitmap(mContext, ddayData.bmTwo);
		        
			if (ddayData.ddayDetailType == DDayType.DETAIL_MINUS)
				ddayData.percent  = PR.getPercent(ddayData.registDate, ddayData.calDate);
			else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
				ddayData.registDate = PR.getRepeatDayDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
				
				Calendar cDate = Calendar.getInstance();
				cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				cDate.add(Calendar.DATE, -ddayData.detailTypeValue);
				ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
				ddayData.registDate = PR.getRepeatJuDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;

				Calendar cDate = Calendar.getInstance();
				cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
				cDate.add(Calendar.DATE, -(ddayData.detailTypeValue * 7));
				ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
				ddayData.registDate = PR.getRepeatMonthDate(ddayData.calDate, ddayData.detailTypeValue);
				Calendar cPre = PR.getRepeatMonthDatePrv(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
				ddayData.percent  = PR.getPercent(cPre, ddayData.registDate);
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
				if (ddayData.detailTypeValue == 0) {
					 ddayData.registDate = PR.getRepeatYearDate(ddayData.calDate);
					 ddayData.calDate = ddayData.registDate;

					Calendar cDate = Calendar.getInstance();
					cDate.set(ddayData.registDate.get(Calendar.YEAR), ddayData.registDate.get(Calendar.MONTH), ddayData.registDate.get(Calendar.DATE), 0, 0, 0);
					cDate.add(Calendar.YEAR, -1);

					ddayData.percent  = PR.getPercent(cDate, ddayData.registDate);
				} else {
					ddayData.lunarData = PR.getRepeatYearDateLunar(new LunarDataMgr(mContext), mon, dat, -1);
					if (ddayData.lunarData != null) {
						ddayData.registDate = ddayData.lunarData.calSolar;
						ddayData.calDate = ddayData.lunarData.calSolar;

						Calendar cDate = Calendar.getInstance();
						cDate.set(ddayData.lunarData.calSolar.get(Calendar.YEAR), ddayData.lunarData.calSolar.get(Calendar.MONTH), ddayData.lunarData.calSolar.get(Calendar.DATE), 0, 0, 0);
						cDate.add(Calendar.YEAR, -1);

						ddayData.percent  = PR.getPercent(cDate, ddayData.lunarData.calSolar);
					}
				}
			} 
			
			arDDayData_temp.add(ddayData); 
        }
        
        c.close();
        db.close();
        
        // Milestones are looked up only after this cursor and database are closed, since
        // getRemainAniversary opens and closes the database itself.
        for (int x = 0; x < arDDayData_temp.size(); x++) {
			DDayData ddayData = arDDayData_temp.get(x);
			ddayData.recentAniverData = getRemainAniversary(ddayData.id, ddayData);
		}
        
        // The query already returns newest id first, which is sort type 0, so that type needs no
        // sort.
        if (nSortType != 0 && arDDayData_temp.size() > 1)
    	   sortDDay(arDDayData_temp, nSortType);
        
		return arDDayData_temp;
	}
	
	/**
	 * Loads every D-Day exactly as stored, with no images and no date adjustment.
	 */
	public synchronized ArrayList<DDayData> __getDDayListForCloudNotBitmap() {
		
		ArrayList<DDayData> arDDayData = new ArrayList<DDayData>();	
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
            
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			arDDayData.add(ddayData); 
        }
        
        c.close();
        db.close();
        
		return arDDayData;
	}
	
	/**
	 * Loads every D-Day as stored with original-size bitmaps, not rounded and without dates moved
	 * forward; the resize methods below rewrite images from these.
	 */
	public synchronized ArrayList<DDayData> __getDDayListForCloud() {
		
		ArrayList<DDayData> arDDayData = new ArrayList<DDayData>();	
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
            
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			/*** DData로 부터 Bitmap 이미지 가져오기 */

			ddayData.bmIcon = setImgBitmap(ddayData.sIconPath);
			ddayData.bmTwo = setImgBitmap(ddayData.sOpts[0]);
			    
			arDDayData.add(ddayData); 
        }
        
        c.close();
        db.close();
        
		return arDDayData;
	}
	
	/**
	 * Loads every D-Day for the calendar widget with next-occurrence dates only: no images and no
	 * percent.
	 */
	public synchronized ArrayList<DDayData> getDDayListForCalendarWidget() {
		ArrayList<DDayData> arDDayData = new ArrayList<DDayData>();		
		
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM DDAY ORDER BY _id DESC", null);
		while(c.moveToNext())
		{
			DDayData ddayData = new DDayData();
			ddayData.id = c.getInt(0);
            ddayData.ddayType = c.getInt(1);
            
            String strDate = c.getString(2);
            
            int year = Integer.parseInt(String.valueOf(strDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(strDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(strDate.toCharArray(),6,2));
            ddayData.registDate.set(year, mon - 1, dat, 0, 0, 0);
            
            ddayData.sSubject = c.getString(3);
            ddayData.sIconPath = c.getString(4);
			ddayData.nIcon = c.getInt(5);
			ddayData.nIconColor = c.getInt(6);
			ddayData.sDate = c.getString(7);
            year = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),0,4));
            mon = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),4,2));
            dat = Integer.parseInt(String.valueOf(ddayData.sDate.toCharArray(),6,2));
            ddayData.calDate.set(year, mon - 1, dat, 0, 0, 0);
            ddayData.calRepeatDate.set(year, mon - 1, dat, 0, 0, 0);
			ddayData.ddayDetailType = c.getInt(8);
			ddayData.detailTypeValue = c.getInt(9);
			ddayData.nTapBarOn = c.getInt(10);
			ddayData.nZeroDayOn = c.getInt(11);
			ddayData.sMainPicPath = c.getString(12);
			ddayData.opts[0] = c.getInt(13);
			ddayData.opts[1] = c.getInt(14);
			ddayData.opts[2] = c.getInt(15);
			ddayData.opts[3] = c.getInt(16);
			ddayData.opts[4] = c.getInt(17);
			ddayData.sOpts[0] = c.getString(18);
			ddayData.sOpts[1] = c.getString(19);
			ddayData.sOpts[2] = c.getString(20);
			ddayData.sOpts[3] = c.getString(21);
			ddayData.sOpts[4] = c.getString(22);
			
			/*** 달력 위젯은 이미지 사용 안함 */
			ddayData.bmIcon = null;
			ddayData.bmTwo = null;
			
			ddayData.bmMainPic = null;
				        
			if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
				ddayData.registDate = PR.getRepeatDayDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
				ddayData.registDate = PR.getRepeatJuDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
				ddayData.registDate = PR.getRepeatMonthDate(ddayData.calDate, ddayData.detailTypeValue);
				ddayData.calDate = ddayData.registDate;
			} else if (ddayData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
				if (ddayData.detailTypeValue == 0) {
					 ddayData.registDate = PR.getRepeatYearDate(ddayData.calDate);
					 ddayData.calDate = ddayData.registDate;

				} else {
					ddayData.lunarData = PR.getRepeatYearDateLunar(new LunarDataMgr(mContext), mon, dat, -1);
					if (ddayData.lunarData != null) {
						ddayData.registDate = ddayData.lunarData.calSolar;
						ddayData.calDate = ddayData.lunarData.calSolar;

					}
				}
			} 
			
			arDDayData.add(ddayData); 
        }
        
        c.close();
        db.close();
        
		return arDDayData;
	}
	
	/**
	 * Decodes a picture from the app's private files folder by name; returns null for a null or
	 * empty name, a missing file, or data that does not decode.
	 */
	public synchronized Bitmap setImgBitmap(String imgPath) {
		
		FileDescriptor fileDescriptor = null;
		FileInputStream fileInputStream = null;
		
		Bitmap bmp = null;
		
		if (imgPath != null && imgPath.length() > 0) {
			try { 
				// openFileInput takes a bare file name inside the app files folder, the same
				// folder FILE_PATH points to.
				fileInputStream = mContext.openFileInput(imgPath);
				
				if ( fileInputStream != null ) 
		            fileDescriptor = fileInputStream.getFD();					
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if ( fileDescriptor != null )
	             try {
	            	 // Decode failures are swallowed, leaving the result null.
	            	 bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
	             } catch ( Exception e ) { }
			
			// The stream is closed after decoding, since the descriptor belongs to it.
			if ( fileInputStream != null )
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			return bmp;
		}
		else
			return null;
	}
	
	/**
	 * Returns the diary row with id nDateId among rows stored under ddayId 1, the value every
	 * diary write in this class uses; with no match, a new empty Diary comes back rather than
	 * null.
	 */
	public synchronized Diary getDiaryDataAll(int nDDayId, int nDateId) {
		Diary diary = new Diary();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM Diary WHERE ddayId = 1 AND _id = " + nDateId, null);
		while(c.moveToNext())
		{
			diary.nId = c.getInt(0);
			diary.nDDayId = c.getInt(1);
            	
			String sDate = c.getString(2);
			
			int year = Integer.parseInt(String.valueOf(sDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(sDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(sDate.toCharArray(),6,2));
            diary.dDate.set(year, mon - 1, dat, 0, 0, 0);
            
            diary.sBody = c.getString(3);
		}
		
		c.close();
		db.close();
		
		return diary;
	}
	
	/**
	 * Deletes every diary row stored under ddayId 1.
	 */
	public synchronized void deleteDiaryData(int nDDayId) {
		 
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("DELETE FROM Diary WHERE ddayId='" + 1 + "';");
	     
		 db.close();
	}
	
	/**
	 * Deletes one diary entry by its row id.
	 */
	public synchronized void deleteDiary(int nId) {
		 
		 SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL("DELETE FROM Diary WHERE _id='" + nId + "';");
	     
		 db.close();
	}
	
	/**
	 * Returns the month's diary entries in date order. Dates are "YYYYMMDD" text, so April 2021
	 * matches the prefix "202104".
	 */
	public synchronized ArrayList<Diary> getDiaryData(int nDDayId, Calendar cDate) {
		 
		 ArrayList<Diary> arData = new ArrayList<Diary>();
		 
		 SQLiteDatabase db = this.getReadableDatabase();
		 
		 int nMonth = cDate.get(Calendar.MONTH) + 1;
		 String sMonth = "" + cDate.get(Calendar.YEAR);
		 if (nMonth < 10)
			 sMonth += "0" + nMonth;
		 else
			 sMonth += nMonth;
		 
         Cursor c = db.rawQuery("SELECT * FROM Diary WHERE ddayId = '" + 1 + "' AND date LIKE '" + sMonth + "%' ORDER BY date ASC" , null);
         while(c.moveToNext())
         {
        	 Diary diary = new Diary();
        	 
        	 diary.nId = c.getInt(0);
        	 diary.nDDayId = c.getInt(1);
             	
             String sDate = c.getString(2);
            	
            	int year = Integer.parseInt(String.valueOf(sDate.toCharArray(),0,4));
                int mon = Integer.parseInt(String.valueOf(sDate.toCharArray(),4,2));
                int dat = Integer.parseInt(String.valueOf(sDate.toCharArray(),6,2));
                diary.dDate.set(year, mon - 1, dat, 0, 0, 0);
                
                diary.sBody = c.getString(3);
             	diary.sImgPath[0] = c.getString(4);
        	 
        	 arData.add(diary);
         }
         
         if (c != null)
        	c.close();
         
         db.close();
		
		return arData;
	}
	
	/**
	 * Inserts a diary row with only ddayId set and stores its new id in diary.nId. Its date stays
	 * NULL, so the month query's LIKE does not match it until modifyDiary writes a date.
	 */
	public synchronized void addDiaryEmpty(Diary diary) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("ddayId", 1);            	
		db.insert("Diary", null, values);
		
		Cursor c = db.rawQuery("SELECT * FROM Diary", null);
		c.moveToLast();
		diary.nId = c.getInt(0);
		
		if (c != null)
			c.close();		        
		
		db.close();
	}
	
	/**
	 * Inserts a diary entry with its date in YYYYMMDD form and its first picture name; the new id
	 * is not read back.
	 */
	public synchronized boolean addDiary(Diary diary) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		String sDate = PR.convertYYYYMMDD(diary.dDate);
		
		values.put("ddayId", 1);
		values.put("date", sDate);
		values.put("body", diary.sBody);
		values.put("pic", diary.sImgPath[0]);
		db.insert("Diary", null, values);
		
		db.close();
		
		return true;
	}
	
	/**
	 * Rewrites date, body and picture of the diary row with diary.nId.
	 */
	public synchronized boolean modifyDiary(Diary diary) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		ContentValues values = new ContentValues();
		String sDate = PR.convertYYYYMMDD(diary.dDate);
		
		values.put("ddayId", 1);
		values.put("date", sDate);
		values.put("body", diary.sBody);
		values.put("pic", diary.sImgPath[0]);
		db.update("Diary", values, "_id =" + diary.nId, null);
		
		db.close();
		
		return true;
	}
	
	/**
	 * Deletes one sticker by row id.
	 */
	public synchronized void deleteSticker(int nId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM Sticker WHERE _id='" + nId + "';");
		
		db.close();
	}
	
	/**
	 * Inserts the sticker when nId is -1 or no row has that id, otherwise updates that row; a null
	 * item is ignored.
	 */
	public synchronized void setStickerData(StickerItem stickerItem) {
		if (stickerItem == null)
			return;
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		boolean bExist = false;
		
		if (stickerItem.nId != -1) {
			Cursor c = db.rawQuery("SELECT * FROM Sticker WHERE _id = '" + stickerItem.nId + "'", null);
			while(c.moveToNext())
			{
				bExist = true;
			}
			
			c.close();
		}
		
		String strDate = PR.convertYYYYMMDD(stickerItem.dDate);
		
		if (!bExist) {
			ContentValues values = new ContentValues();
			values.put("date", strDate);
			values.put("backColor", stickerItem.nColor);
			values.put("iconId", stickerItem.nIconId);
			db.insert("Sticker", null, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("date", strDate);
			values.put("backColor", stickerItem.nColor);
			values.put("iconId", stickerItem.nIconId);
			db.update("Sticker", values, "_id =" + stickerItem.nId, null);
		}
		
		db.close();
	}
	
	/**
	 * Returns the month's stickers, latest date first, matched by a "YYYYMM" prefix on the stored
	 * YYYYMMDD text.
	 */
	public synchronized ArrayList<StickerItem> getStickerData(Calendar cDate) {
		ArrayList<StickerItem> arStickerItems = new ArrayList<StickerItem>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		int nMonth = cDate.get(Calendar.MONTH) + 1;
		String sMonth = "" + cDate.get(Calendar.YEAR);
		if (nMonth < 10)
			sMonth += "0" + nMonth;
		else
			sMonth += nMonth;
		
        Cursor c = db.rawQuery("SELECT * FROM Sticker WHERE date LIKE '" + sMonth + "%' ORDER BY date DESC" , null);
        while(c.moveToNext())
        {
        	StickerItem stickerItem = new StickerItem();
        	
        	stickerItem.nId = c.getInt(0);
        	
        	String sDate = c.getString(1);
        	
        	stickerItem.nColor = c.getInt(2);
        	stickerItem.nIconId = c.getInt(3);
            
            int year = Integer.parseInt(String.valueOf(sDate.toCharArray(),0,4));
            int mon = Integer.parseInt(String.valueOf(sDate.toCharArray(),4,2));
            int dat = Integer.parseInt(String.valueOf(sDate.toCharArray(),6,2));
            stickerItem.dDate.set(year, mon - 1, dat, 0, 0, 0);
       	 	
       	 	arStickerItems.add(stickerItem);
        }
        
        if (c != null)
        	c.close();
        
        db.close();
		
		return arStickerItems;
	}
	
	/**
	 * Updates advertise row 1; a null sDate keeps the stored start date and changes only the flag.
	 */
	public synchronized void updateAdvertise(String sDate, int nFlag) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		
		if (sDate != null)
			values.put("startDate", sDate);
		values.put("excuteFlag", nFlag);
		db.update("advertise", values, "_id = " + 1, null);
		
		db.close();
	}
	
	/**
	 * Reads the first advertise row, or returns null when the database cannot be opened or the row
	 * is missing.
	 */
	public synchronized AdverData getAdvertise() {
		AdverData data = null;
		
		SQLiteDatabase db = null;
		
		try {
			db = this.getReadableDatabase();		
		} catch (Exception e) {
			return null;
		}
		
		Cursor c = db.rawQuery("SELECT * FROM advertise", null);
		if(c.moveToNext())
		{
			data = new AdverData();
			
			data.sDate = c.getString(1);                    
          
			data.excuteFlag = c.getInt(2);  
		}
		
		c.close();
		db.close();
		
		return data;
	}
	
	/**
	 * Creates any table added after the first schema if it is missing, then applies version steps;
	 * the IF NOT EXISTS forms make repeated runs harmless.
	 */
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("CREATE TABLE if not exists password(_id INTEGER , "
				+ "pw TEXT, "
				+ "email TEXT);");
		
		db.execSQL("CREATE TABLE if not exists strFlag(_id INTEGER , "
		+ "val TEXT);");

		db.execSQL("CREATE TABLE if not exists bookmark(_id INTEGER PRIMARY KEY AUTOINCREMENT, ddayId INTEGER)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Sticker(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date TEXT, "
				+ "backColor INTEGER, "
				+ "iconId INTEGER);");
		db.execSQL("CREATE INDEX IF NOT EXISTS StickerDate on Sticker('date');");
		
		/*** 알람 테이블 ***/
		db.execSQL("CREATE TABLE if not exists WaitAlarm(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date TEXT, "
				+ "title TEXT, "
				+ "des TEXT);");
		
		// Installs from version 140 or earlier clear PR.bCloudBmpReSized, so code that reads that
		// flag sees that images were not resized yet.
		if (oldVersion <= 140) {
			PR.bCloudBmpReSized = false;
		}
		
		// Adds the alarm columns to older DDAY tables at the end, matching reader positions 23 and
		// 24; defaults "0001" and "0000" mean an alarm on the day itself at 00:00.
		if (oldVersion < 150) {
			db.execSQL("ALTER TABLE DDAY ADD alarmType TEXT DEFAULT '0001'");
	        db.execSQL("ALTER TABLE DDAY ADD alarmTime TEXT DEFAULT '0000'");
		}
	}
	
	/**
	 * Resizes only when a picture exceeds the limit: width 200 for icons and 704 for main
	 * pictures. bNeedResize is never reset, so once one image is over its limit every later image is
	 * rewritten as well.
	 */
	public synchronized void resizeBmpForCloudBackup2(Context context) {
		// Loads the bitmaps through __getDDayListForCloud, which leaves main pictures unloaded, so
		// they are decoded in the loop below.
		ArrayList<DDayData> arDDayData = __getDDayListForCloud();
		
		boolean bNeedResize = false;
		
		for (int k = 0; k < arDDayData.size(); k++) {
			DDayData ddayData = arDDayData.get(k);
			
			if (ddayData.sIconPath != null && ddayData.sIconPath.length() > 0 && ddayData.bmIcon != null) {
				if (ddayData.bmIcon.getWidth() > 200)
					bNeedResize = true;
				
				if (bNeedResize)
					MyBabyBitmap.copyFileToPeakageScale256(context, ddayData.bmIcon, ddayData.sIconPath);	
			}
			
			if (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 0 && ddayData.bmTwo != null) {
				if (ddayData.bmTwo.getWidth() > 200)
					bNeedResize = true;
				
				if (bNeedResize)
					MyBabyBitmap.copyFileToPeakageScale256(context, ddayData.bmTwo, ddayData.sOpts[0]);	
			}
			
			if (ddayData.sMainPicPath != null && ddayData.sMainPicPath.length() > 0) {
				ddayData.bmMainPic = setImgBitmap(ddayData.sMainPicPath);
				if (ddayData.bmMainPic != null)
				{
					if (ddayData.bmMainPic.getWidth() > 704)
						bNeedResize = true;
					
					if (bNeedResize)
						MyBabyBitmap.copyMainImgFileToPeakage(context, ddayData.bmMainPic, ddayData.sMainPicPath);
				}
			}
		}
	}
	
	/**
	 * Rewrites every existing icon, second icon and main picture through MyBabyBitmap, whatever
	 * its current size.
	 */
	public synchronized void resizeBmpForCloudBackup(Context context) {
		ArrayList<DDayData> arDDayData = __getDDayListForCloud();
		
		for (int k = 0; k < arDDayData.size(); k++) {
			DDayData ddayData = arDDayData.get(k);
			
			if (ddayData.sIconPath != null && ddayData.sIconPath.length() > 0 && ddayData.bmIcon != null)
				MyBabyBitmap.copyFileToPeakageScale256(context, ddayData.bmIcon, ddayData.sIconPath);	
			
			if (ddayData.sOpts[0] != null && ddayData.sOpts[0].length() > 0 && ddayData.bmTwo != null)
				MyBabyBitmap.copyFileToPeakageScale256(context, ddayData.bmTwo, ddayData.sOpts[0]);	
			
			if (ddayData.sMainPicPath != null && ddayData.sMainPicPath.length() > 0) {
				// Main pictures are decoded here because __getDDayListForCloud loads only the two
				// icon bitmaps.
				ddayData.bmMainPic = setImgBitmap(ddayData.sMainPicPath);
				if (ddayData.bmMainPic != null)
					MyBabyBitmap.copyMainImgFileToPeakage(context, ddayData.bmMainPic, ddayData.sMainPicPath);
			}
				
		}
	}
}
