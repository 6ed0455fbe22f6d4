/*
 * Converts between lunar and solar dates by looking them up in a SQLite table whose rows hold a
 * lunar date and a solar date as "y/m/d" text, a leap-month flag (yun) and ganji text. Each lookup
 * opens the readable database, builds a query and walks the cursor in num order. It turns the
 * stored text into Calendar or LunarData fields through setDateFromDB and setLunarData, then
 * closes the cursor and the database before returning. Lookups by lunar day retry earlier days
 * when day 30 or 29 has no row, and getCurLunarData keeps only dates from today on.
 */
package princ.lifestyle.DDay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public class LunarDataMgr extends SQLiteOpenHelper {		// 음력 양력 변환 데이터
	Context mContext;
	
	/**
	 * The file name and version are fixed here; SQLiteOpenHelper runs onCreate only when the
	 * database has no schema yet, and onUpgrade has an empty body.
	 */
	public LunarDataMgr(Context context) {
		super(context, "lunar2solar2045.db", null, 120);
		mContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every lookup reads columns by position after SELECT *, so getString(1) is lunar_date,
		// getString(2) is solar_date, getInt(3) is yun and getString(4) is ganji; reordering these
		// columns would shift every read. Queries build dates from unpadded ints, e.g. "2024/3/5",
		// so stored values must use the same form to match.
		db.execSQL("CREATE TABLE if not exists lunar2solar(num INTEGER PRIMARY KEY AUTOINCREMENT, lunar_date TEXT, solar_date TEXT, yun INTEGER, ganji TEXT);");
		db.execSQL("CREATE INDEX if not exists lunar_idx on lunar2solar('lunar_date' ASC);");
		db.execSQL("CREATE INDEX if not exists solar_idx on lunar2solar('solar_date' ASC);");
	}
	// 음력 생일을 입력받아 양력으로 리턴
	public LunarData setLunarBirth(DataMgr dm, int y, int m, int d, int yun, int nFlag) {
		SQLiteDatabase db = getReadableDatabase();
		
		LunarData tmp = null;
		Calendar cal = null;
		
		Cursor cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + d + "' AND yun = '" + yun + "'", null);		// 음력으로 찾음
		while (cursor.moveToNext()) {
			String sLunarDate = cursor.getString(1);
			String sSolarDate = cursor.getString(2);
			int nYun = cursor.getInt(3);
            
			tmp = new LunarData();
			cal = Calendar.getInstance();
			setDateFromDB(sSolarDate, cal);
			tmp.calSolar = cal;
			tmp.nYun = nYun;
			tmp.sGanji = cursor.getString(4);
		}
		cursor.close();		// 여기서 cursor 자원 해지 가능
		// Closing the database here means the next lookup reopens it through getReadableDatabase.
		db.close();
		if(tmp == null) {
			return null;
		} else {
			return tmp;
		}
	}	
    // 음력일 -> 양력
	public Calendar getSolarDate(int y, int m, int d, int yun) {
		Calendar ret = Calendar.getInstance();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + d + "' AND yun = '" + yun + "' ORDER BY num ASC", null);
		while (cursor.moveToNext()) {
			String sSolarDate = cursor.getString(2);
			setDateFromDB(sSolarDate, ret);
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	// 양력 날짜로 음력의 내용을 검색하는것. sMonDay 는 음력 월/일
    public LunarData getLunarData(String sMonDay, int nYun, String sSolarDate) {
    	LunarData tmp = null;
    	Calendar cal = null;
    	SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE solar_date = ? AND yun = '" + nYun + "' ORDER BY num ASC", new String[] { String.valueOf(sSolarDate) });		// 양력으로 찾기
		while (cursor.moveToNext()) {
			String sLunarDate = cursor.getString(1);
			String sSolarDate2 = cursor.getString(2);
			int nYun2 = cursor.getInt(3);
			
			Calendar cl = Calendar.getInstance();
			setDateFromDB(sLunarDate, cl);
			LunarData ldReal = new LunarData();
			DataMgr.changeLunarDote(sLunarDate, ldReal);
			// Built without zero padding, so sMonDay must use the same form, "1/5" rather than
			// "01/05".
			String sRealLunarDate = ldReal.nLunarMonth + "/" + ldReal.nLunarDay;
			if(sMonDay.equals(sRealLunarDate)) {
				tmp = new LunarData();
				cal = Calendar.getInstance();
				setDateFromDB(sSolarDate2, cal);
				tmp.calSolar = cal;
				tmp.nYun = nYun2;
				tmp.sGanji = cursor.getString(4);
			}
		}
		cursor.close();
		
		// A leap-month search with no match falls back to the same solar date with yun 0.
		if(nYun == 1 && tmp == null) {		// 윤달 검색 시 윤이 아닌것도 검색
			cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE solar_date = ? AND yun = '0" + "' ORDER BY num ASC", new String[] { String.valueOf(sSolarDate) });
			while (cursor.moveToNext()) {
				String sLunarDate = cursor.getString(1);
				String sSolarDate2 = cursor.getString(2);
				int nYun2 = cursor.getInt(3);
				
				Calendar cl = Calendar.getInstance();
				setDateFromDB(sLunarDate, cl);
				LunarData ldReal = new LunarData();
				DataMgr.changeLunarDote(sLunarDate, ldReal);
				String sRealLunarDate = ldReal.nLunarMonth + "/" + ldReal.nLunarDay;
				if(sMonDay.equals(sRealLunarDate)) {
					tmp = new LunarData();
					cal = Calendar.getInstance();
					setDateFromDB(sSolarDate2, cal);
					tmp.calSolar = cal;
					tmp.nYun = nYun2;
					tmp.sGanji = cursor.getString(4);
				}
			} 
			cursor.close();
		}
		db.close();
		return tmp;
    }
    // y/m/d 는 음력 날짜. n 이 0 이면 첫번째 항목에서 멈춤
	public LunarData getLunarData(int y, int m, int d, int n) {
		LunarData tmp = null;
		Calendar cal = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + d + "' ORDER BY num ASC", null);		// 음력으로 찾음
		while (cursor.moveToNext()) {
			String sLunarDate = cursor.getString(1);
			String sSolarDate = cursor.getString(2);
			int nYun = cursor.getInt(3);
			cal = Calendar.getInstance();
			setDateFromDB(sSolarDate, cal);
			
			tmp = new LunarData();
			tmp.nYun = nYun;
			tmp.calSolar = cal;			
			tmp.sLunar = sLunarDate;
			setLunarData(sLunarDate, tmp);
			tmp.sGanji = cursor.getString(4);
			
			if(n == 0) {
				break;
			}
		}
		cursor.close();		// 여기서 cursor 자원 해지 가능
		
		// Lunar months have 29 or 30 days, so a missing day 30 retries day 29 and then 28, and a
		// missing day 29 retries 28; e.g. 2023/2/30 with no row returns the row for 2023/2/29 if
		// one exists.
		if(tmp == null && d == 30) {
			cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + 29 + "' ORDER BY num ASC", null);
			while (cursor.moveToNext()) {
				String sLunarDate = cursor.getString(1);
				String sSolarDate = cursor.getString(2);
				int nYun = cursor.getInt(3);
				cal = Calendar.getInstance();
				setDateFromDB(sSolarDate, cal);
				
				tmp = new LunarData();
				tmp.nYun = nYun;
				tmp.calSolar = cal;			
				tmp.sLunar = sLunarDate;
				setLunarData(sLunarDate, tmp);
				tmp.sGanji = cursor.getString(4);
				
				if(n == 0) break;
			}
			cursor.close();
		
			if(tmp == null) {
				cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + 28 + "' ORDER BY num ASC", null);
				while (cursor.moveToNext()) {
					String sLunarDate = cursor.getString(1);
					String sSolarDate = cursor.getString(2);
					int nYun = cursor.getInt(3);
					cal = Calendar.getInstance();
					setDateFromDB(sSolarDate, cal);
					
					tmp = new LunarData();
					tmp.nYun = nYun;
					tmp.calSolar = cal;			
					tmp.sLunar = sLunarDate;
					setLunarData(sLunarDate, tmp);
					tmp.sGanji = cursor.getString(4);
					
					if(n == 0) break;
				}
				cursor.close();
			}
		} else if(tmp == null && d == 29) {
			cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE lunar_date = '" + y + "/" + m + "/" + 28 + "' ORDER BY num ASC", null);
			while (cursor.moveToNext()) {
				String sLunarDate = cursor.getString(1);
				String sSolarDate = cursor.getString(2);
				int nYun = cursor.getInt(3);
				cal = Calendar.getInstance();
				setDateFromDB(sSolarDate, cal);
				
				tmp = new LunarData();
				tmp.nYun = nYun;
				tmp.calSolar = cal;			
				tmp.sLunar = sLunarDate;
				setLunarData(sLunarDate, tmp);
				tmp.sGanji = cursor.getString(4);
				
				if(n == 0) break;
			}
			cursor.close();
		}
		
		db.close();
		return tmp;
	}
	// m/d 는 음력 월일. 오늘 이후의 항목을 검색하고, n 이 1인 경우 첫 항목의 음력 연도 안에서만 찾는다.
	public LunarData getCurLunarData(int m, int d, int n) {
		LunarData tmp = null;
		Calendar cal = null;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE num >= '35593" + "' AND lunar_date LIKE '%/" + m + "/" + d + "' ORDER BY num ASC", null);		// 음력으로 찾음
		int nFirst = 0;
		while (cursor.moveToNext()) {
			String sLunarDate = cursor.getString(1);
			String sSolarDate = cursor.getString(2);
			int nYun = cursor.getInt(3);
			cal = Calendar.getInstance();
			setDateFromDB(sSolarDate, cal);
			
			if(false == isFutureIncludeToday(cal)) continue;		// 오늘 이전은 건너뜀
			
			LunarData tmp2 = new LunarData();		// 첫번째 검색 항목의 음력 연도 확인용
			tmp2.sLunar = DataMgr.changeLunarDote(sLunarDate, tmp2);

			if(n == 1) {
				if(nFirst == 0) {
					nFirst = tmp2.nLunarYear;
				} else {
					// Reaching a later lunar year means the first year had no leap row, so tmp
					// keeps that year's last row.
					if(nFirst != tmp2.nLunarYear) break;
				}
			}
			
			tmp = new LunarData();
			tmp.nYun = nYun;
			tmp.calSolar = cal;
			setDateFromDB(sLunarDate, Calendar.getInstance());
			tmp.sLunar = DataMgr.changeLunarDote(sLunarDate, tmp);		// 음력코드를 표시용으로 바꾸어줌
			tmp.sGanji = cursor.getString(4);

			if((n == nYun || n == 0)) {
				break;		// 무조건 입력한 음력일 기준으로 제일 첫번째니까.
			}
		}
		cursor.close();		// 여기서 cursor 자원 해지 가능
		
		// Only day 29 is retried here, unlike getLunarData, which also tries 28.
		if(tmp == null && d == 30) {
			cursor = db.rawQuery("SELECT * FROM lunar2solar WHERE num >= '35593" + "' AND lunar_date LIKE '%/" + m + "/" + 29 + "' ORDER BY num ASC", null);
			nFirst = 0;
			while (cursor.moveToNext()) {
				String sLunarDate = cursor.getString(1);
				String sSolarDate = cursor.getString(2);
				int nYun = cursor.getInt(3);
				cal = Calendar.getInstance();
				setDateFromDB(sSolarDate, cal);
				
				if(false == isFutureIncludeToday(cal)) continue;		// 오늘 이전은 건너뜀
				
				LunarData tmp2 = new LunarData();		// 첫번째 검색 항목의 음력 연도 확인용
				tmp2.sLunar = DataMgr.changeLunarDote(sLunarDate, tmp2);

				if(n == 1) {
					if(nFirst == 0) {
						nFirst = tmp2.nLunarYear;
					} else {
						if(nFirst != tmp2.nLunarYear) break;
					}
				}
				
				tmp = new LunarData();
				tmp.nYun = nYun;
				tmp.calSolar = cal;
				setDateFromDB(sLunarDate, Calendar.getInstance());
				tmp.sLunar = DataMgr.changeLunarDote(sLunarDate, tmp);		// 음력코드를 표시용으로 바꾸어줌
				tmp.sGanji = cursor.getString(4);
				
				if((n == nYun || n == 0)) {
					break;		// 무조건 입력한 음력일 기준으로 제일 첫번째니까.
				}
			}
			cursor.close();
		}
		db.close();
		return tmp;
	}
	// 오늘기준 미래 + 오늘이면 true
	public boolean isFutureIncludeToday(Calendar clValue) {
		boolean bResult = false;
		
		Calendar clToday = Calendar.getInstance();
		if(		 clToday.get(Calendar.YEAR) == clValue.get(Calendar.YEAR)
				&&clToday.get(Calendar.MONTH) == clValue.get(Calendar.MONTH)
				&&clToday.get(Calendar.DAY_OF_MONTH) == clValue.get(Calendar.DAY_OF_MONTH)) {
			bResult = true;
		} else if(clToday.getTimeInMillis() <= clValue.getTimeInMillis()) {		// 오늘 미래
			bResult = true;
		}
		
		return bResult;
	}
	//LunarData 로 필요한 내용체움.
	public void setLunarData(String sDate, LunarData ld) {
		int length = sDate.length();
		char[] strArr = new char[length];
		int i;
		for (i = 0; i < length; i++) {
			strArr[i] = sDate.charAt(i);
			if (strArr[i] == '/') {
				ld.nLunarYear = Integer.parseInt(String.valueOf(strArr, 0, i));
				break;
			}
		}
		int monthStart = i + 1;
		int j;
		for (j = monthStart; j < length; j++) {
			strArr[j] = sDate.charAt(j);
			if (strArr[j] == '/') {
				ld.nLunarMonth = Integer.parseInt(String.valueOf(strArr, monthStart, j - monthStart));
				break;
			}
		}
		int dayStart = j + 1;
		for (int k = dayStart; k < length; k++) {
			strArr[k] = sDate.charAt(k);
		}
		ld.nLunarDay = Integer.parseInt(String.valueOf(strArr, dayStart, length - dayStart));
	}	
	// "y/m/d" 문자열의 날짜를 Calendar 에 설정
	public void setDateFromDB(String sDate, Calendar cl) {
		int length = sDate.length();
		char[] strArr = new char[length];
		int i;
		for (i = 0; i < length; i++) {
			strArr[i] = sDate.charAt(i);
			if (strArr[i] == '/') {
				cl.set(Calendar.YEAR, Integer.parseInt(String.valueOf(strArr, 0, i)));
				break;
			}
		}
		int monthStart = i + 1;
		int j;
		for (j = monthStart; j < length; j++) {
			strArr[j] = sDate.charAt(j);
			if (strArr[j] == '/') {
				// Calendar.MONTH counts from 0, so stored month 3 becomes 2, which is March.
				cl.set(Calendar.MONTH, (Integer.parseInt(String.valueOf(strArr, monthStart, j - monthStart)) - 1));
				break;
			}
		}
		int dayStart = j + 1;
		for (int k = dayStart; k < length; k++) {
			strArr[k] = sDate.charAt(k);
		}
		cl.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(strArr, dayStart, length - dayStart)));
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    /**
     * Always returns null.
     */
    public LunarData getLunarData(DataMgr dm, int y) {
    	return null;
    }
}
