// Makes src/main/assets/lunar2solar2045.db, the lunar/solar table read by LunarDataMgr.
// It prints an SQL script that sqlite3 turns into the database. Run from the repository root:
//   rm -f src/main/assets/lunar2solar2045.db
//   java -cp ~/.m2/repository/com/ibm/icu/icu4j/79.1/icu4j-79.1.jar tools/LunarTableGenerator.java | sqlite3 src/main/assets/lunar2solar2045.db
// One row per solar day from 1900/1/1 to 2045/12/31, in date order (num 1 = 1900/1/1). Dates are
// "y/m/d" without zero padding, yun is 1 in a leap month, ganji is the lunar year's sexagenary name.
// The lunar dates come from ICU's Korean lunisolar calendar (DangiCalendar).

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

public class LunarTableGenerator {
	static final String[] STEMS = { "갑", "을", "병", "정", "무", "기", "경", "신", "임", "계" };
	static final String[] BRANCHES = { "자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해" };

	public static void main(String[] args) {
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		GregorianCalendar solar = new GregorianCalendar(gmt);
		// Clear first so no field of the current time is carried into the start date.
		solar.clear();
		// Noon in GMT, which has no daylight saving, keeps one-day steps on whole days, so the
		// date never slips.
		solar.set(1900, 0, 1, 12, 0, 0);
		Calendar lunar = Calendar.getInstance(gmt, new ULocale("ko_KR@calendar=dangi"));		// a DangiCalendar

		StringBuilder sb = new StringBuilder();
		sb.append("PRAGMA user_version = 120;\nBEGIN;\n");
		// Same schema as LunarDataMgr.onCreate.
		sb.append("CREATE TABLE lunar2solar(num INTEGER PRIMARY KEY AUTOINCREMENT, lunar_date TEXT, solar_date TEXT, yun INTEGER, ganji TEXT);\n");
		// Inclusive: the loop ends once the day after 2045/12/31 rolls the year to 2046.
		while (solar.get(GregorianCalendar.YEAR) <= 2045) {
			lunar.setTimeInMillis(solar.getTimeInMillis());
			int cycleYear = lunar.get(Calendar.YEAR);		// 1 = 갑자 ... 60 = 계해
			// ICU months are 0-based, hence +1; IS_LEAP_MONTH gives 0 or 1 for yun.
			sb.append("INSERT INTO lunar2solar(lunar_date, solar_date, yun, ganji) VALUES('")
				.append(lunar.get(Calendar.EXTENDED_YEAR)).append('/')
				.append(lunar.get(Calendar.MONTH) + 1).append('/')
				.append(lunar.get(Calendar.DAY_OF_MONTH)).append("','")
				.append(solar.get(GregorianCalendar.YEAR)).append('/')
				.append(solar.get(GregorianCalendar.MONTH) + 1).append('/')
				.append(solar.get(GregorianCalendar.DAY_OF_MONTH)).append("',")
				.append(lunar.get(Calendar.IS_LEAP_MONTH)).append(",'")
				.append(STEMS[(cycleYear - 1) % 10]).append(BRANCHES[(cycleYear - 1) % 12]).append("');\n");
			solar.add(GregorianCalendar.DATE, 1);
		}
		// Indexes are built after the inserts so each is built once.
		sb.append("CREATE INDEX lunar_idx on lunar2solar('lunar_date' ASC);\n");
		sb.append("CREATE INDEX solar_idx on lunar2solar('solar_date' ASC);\n");
		// VACUUM must follow COMMIT, since SQLite cannot vacuum inside a transaction.
		sb.append("COMMIT;\nVACUUM;\n");
		System.out.print(sb);
	}
}
