/*
 * Static date and label helpers: day counts between today and a given date, 30-day month splits,
 * age strings, blood-type labels, and string resource ids for BabyMC zodiac and constellation
 * codes. Every day count reads the clock through Calendar.getInstance() at call time and divides
 * milliseconds by 86,400,000. The counting methods differ in the time of day they set and in how
 * they round. The same date can therefore give different numbers from different methods, so they
 * cannot be swapped freely. The label methods switch on the default locale's language code.
 */
package princ.lifestyle.DDay;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCCalculator {
    /**
     * Days per month in a non-leap year, indexed by month minus one; getDays substitutes 29 for a
     * leap February.
     */
    static int[] nDaysList = {31,28,31,30,31,30,31,31,30,31,30,31};
    private static boolean b13Constellation;

    /**
     * Month is 1-based. Leap years are divisible by 4 but not by 100, or divisible by 400, so
     * February gives 29 in 2000 and 28 in 1900. A month outside 1 to 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    static int getDays(int year, int month)
    {
        if (month == 2 && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0))
            return 29;
        return nDaysList[month - 1];
    }

    //D-DAY
    static int getBornDay(Calendar cal){
        final int ONE_DAY = 86400000;//(24*60*60*1000);
        Calendar curCal = Calendar.getInstance();
        curCal.set(Calendar.HOUR_OF_DAY, 0);        // 시간
        curCal.set(Calendar.MINUTE, 0);    // 분
        curCal.set(Calendar.SECOND, 0);        // 초

        long curTimes = curCal.getTimeInMillis();    // 밀리 세컨드로 변경


        Calendar selCal = Calendar.getInstance();
        // Only year, month and day are copied from cal, so its time of day has no effect.
        selCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        selCal.set(Calendar.HOUR_OF_DAY, 2);        // 시간
        selCal.set(Calendar.MINUTE, 0);    // 분
        selCal.set(Calendar.SECOND, 0);        // 초

        long selTimes = selCal.getTimeInMillis();    // 밀리 세컨드로 변경

        int nDays = (int) Math.floorDiv(selTimes - curTimes, (long) ONE_DAY);

        return nDays;
    }

    //날짜 계산
    static int getPassDay_minus(int nYear,int nMonth,int nDay){
        final int ONE_DAY = 86400000;//(24*60*60*1000);
        Calendar curCal = Calendar.getInstance();
        curCal.set(curCal.get(curCal.YEAR),curCal.get(curCal.MONTH),curCal.get(curCal.DATE),0,0,0);
        long curTimes = curCal.getTimeInMillis();    // 밀리 세컨드로 변경

        Calendar selCal = Calendar.getInstance();
        selCal.set(nYear,nMonth-1,nDay,1,1,1);

        long selTimes = selCal.getTimeInMillis();    // 밀리 세컨드로 변경

        int nDays = 0;

        if(selTimes>curTimes)
            nDays = (int)((selTimes - curTimes) / ONE_DAY);
        else
            nDays = (int)((selTimes - curTimes) / ONE_DAY)-1;

        return nDays;
    }

    // dDayChk 1 subtracts one day from the result
    static int getPassDay(int nYear,int nMonth,int nDay,int dDayChk){
        final int ONE_DAY = 86400000;//(24*60*60*1000);
        long curTimes = Calendar.getInstance().getTimeInMillis();    // 밀리 세컨드로 변경
        Calendar selCal = Calendar.getInstance();
        selCal.set(nYear,nMonth-1,nDay,0,0,0);

        long selTimes = selCal.getTimeInMillis();    // 밀리 세컨드로 변경
        int nDays = 0;

        if(selTimes<curTimes)
            nDays = (int)((curTimes - selTimes) / ONE_DAY)+1;

        else
            nDays=(int)((curTimes - selTimes) / ONE_DAY);

        if(dDayChk==1){
            nDays--;
        }

        return nDays;
    }

    /**
     * Same arithmetic as the four-argument overload, without the dDayChk adjustment: past or
     * current dates count from 1, and future dates truncate toward zero.
     */
    static int getPassDay(int nYear,int nMonth,int nDay){
        final int ONE_DAY = 86400000;//(24*60*60*1000);

        Calendar curCal = Calendar.getInstance();
        long curTimes = curCal.getTimeInMillis();    // 밀리 세컨드로 변경

        Calendar selCal = Calendar.getInstance();
        selCal.set(nYear,nMonth-1,nDay); // 0은 1월, 시분초는 00으로 set한다

        selCal.set(Calendar.HOUR_OF_DAY, 0);        // 시간
        selCal.set(Calendar.MINUTE, 0);    // 분
        selCal.set(Calendar.SECOND, 0);        // 초

        long selTimes = selCal.getTimeInMillis();    // 밀리 세컨드로 변경
        int nDays = 0;

        if(selTimes<curTimes)
            nDays = (int)((curTimes - selTimes) / ONE_DAY)+1;

        else
            nDays=(int)((curTimes - selTimes) / ONE_DAY);

        return nDays;
    }

    /**
     * Computes exactly what the three-argument getPassDay does.
     */
    static int getPassDay2(int nYear,int nMonth,int nDay){
        final int ONE_DAY = 86400000;//(24*60*60*1000);

        long curTimes = Calendar.getInstance().getTimeInMillis();    // 밀리 세컨드로 변경

        Calendar selCal = Calendar.getInstance();
        selCal.set(nYear,nMonth-1,nDay); // 0은 1월, 시분초는 00으로 set한다

        selCal.set(Calendar.HOUR_OF_DAY, 0);        // 시간
        selCal.set(Calendar.MINUTE, 0);    // 분
        selCal.set(Calendar.SECOND, 0);        // 초

        long selTimes = selCal.getTimeInMillis();    // 밀리 세컨드로 변경
        int nDays = 0;

        if(selTimes<curTimes)
            nDays = (int)((curTimes - selTimes) / ONE_DAY)+1;

        else
            nDays=(int)((curTimes - selTimes) / ONE_DAY);

        return nDays;
    }

    //개월수 계산
    static int getPassMonth(long babyDay){
        return (int) (babyDay/30);
    }

    /**
     * Remainder after whole 30-day months. For negative input Java's remainder is negative too, so
     * -35 gives -5.
     */
    static int getPassDayMinusMonth(long babyDay){
        return (int) (babyDay%30);
    }

    /**
     * Only the year is read. (nYear - 1900) % 12 indexes BabyMC.zodiacSign, so 1913 gives 1
     * (CATTLE). Years before 1900 give a negative remainder, such as -1 for 1899.
     */
    static int getZodiac(int nYear, int nMonth, int nDay){
        int baseYear = 1900;
        return (nYear - baseYear) % 12;
    }

    /**
     * Codes 0 to 3 map to A, B, O and AB; any other code leaves an empty letter. For ko, ja and zh
     * the ABO_TYPE resource follows the letter directly; other languages put the resource first,
     * then a space and the letter.
     */
    static String getABOString(Context cont, int abo){
        String abo_str = "";
        String sLang = Locale.getDefault().getLanguage();
        if(abo==0)
            abo_str = "A";
        else if(abo==1)
            abo_str = "B";
        else if(abo==2)
            abo_str = "O";
        else if(abo==3)
            abo_str = "AB";

        if (sLang.equals("ko")||sLang.equals("ja")||sLang.equals("zh")||sLang.equals("zh-rTW"))
            return  abo_str + cont.getString(R.string.ABO_TYPE);
        else
            return  cont.getString(R.string.ABO_TYPE) + " " + abo_str;
    }

    /**
     * Same letter mapping wrapped in a colored font tag, but here only German puts the ABO_TYPE
     * resource first. Every other language puts the letter first, with no space.
     */
    static String getABOStringHTML(Context cont, int abo){
        String abo_str = "";
        String sLang = Locale.getDefault().getLanguage();
        if(abo==0)
            abo_str = "A";
        else if(abo==1)
            abo_str = "B";
        else if(abo==2)
            abo_str = "O";
        else if(abo==3)
            abo_str = "AB";

        if (sLang.equals("de"))
            return  cont.getString(R.string.ABO_TYPE) + " " + "<font color=#ec5564>" + abo_str + "</font>";
        else
            return  "<font color=#ec5564>" + abo_str + "</font>" + cont.getString(R.string.ABO_TYPE);
    }

    /**
     * For Korean, nAge counts the birth year as 1 and adds one each calendar year. nAge2 is the
     * full age: the year difference, minus one if this year's birthday has not come yet. Born in
     * month 10, day 5, and checked in month 3 five years later, this gives nAge 6 and nAge2 4.
     * Other languages show only the full age, followed by getYearString's unit.
     */
    static String getAgeStringHTML(Context cont, Calendar borndate){
        String sLang = Locale.getDefault().getLanguage();
        if (sLang.equals("ko")) {
            Calendar curCal = Calendar.getInstance();
            int nAge = (curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR)) + 1;

            int nAge2 = curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR);
            // The birthday correction only runs when the year difference is positive, so a birth
            // later in the current year still gives 0.
            if (nAge2 > 0) {
                if (curCal.get(Calendar.MONTH) < borndate.get(Calendar.MONTH))
                    nAge2--;
                else if (curCal.get(Calendar.MONTH) == borndate.get(Calendar.MONTH)) {
                    if (curCal.get(Calendar.DAY_OF_MONTH) < borndate.get(Calendar.DAY_OF_MONTH))
                        nAge2--;
                }
            }
            return  "<font color=#ec5564>" + nAge + "</font>" + cont.getString(R.string.age)+" (만" + nAge2 + "세)";
        }
        else{
            Calendar curCal = Calendar.getInstance();
            int nAge = curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR);
            if(nAge > 0 ) {
                if (curCal.get(Calendar.MONTH) < borndate.get(Calendar.MONTH))
                    nAge--;
                else if (curCal.get(Calendar.MONTH) == borndate.get(Calendar.MONTH)) {
                    if (curCal.get(Calendar.DAY_OF_MONTH) < borndate.get(Calendar.DAY_OF_MONTH))
                        nAge--;
                }
            }
            return "<font color=#ec5564>" + nAge + "</font>" + getYearString(cont, nAge);
        }
    }

    /**
     * Same ages as getAgeStringHTML, returned as plain text without font tags.
     */
    static String getAgeString(Context cont, Calendar borndate){
        String sLang = Locale.getDefault().getLanguage();
        if (sLang.equals("ko")) {
            Calendar curCal = Calendar.getInstance();
            int nAge = (curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR)) + 1;

            int nAge2 = curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR);
            if (nAge2 > 0) {
                if (curCal.get(Calendar.MONTH) < borndate.get(Calendar.MONTH))
                    nAge2--;
                else if (curCal.get(Calendar.MONTH) == borndate.get(Calendar.MONTH)) {
                    if (curCal.get(Calendar.DAY_OF_MONTH) < borndate.get(Calendar.DAY_OF_MONTH))
                        nAge2--;
                }
            }
            return nAge + cont.getString(R.string.age)+" (만" + nAge2 + "세)";
        }
        else{
            Calendar curCal = Calendar.getInstance();
            int nAge = curCal.get(Calendar.YEAR) - borndate.get(Calendar.YEAR);
            if(nAge > 0 ) {
                if (curCal.get(Calendar.MONTH) < borndate.get(Calendar.MONTH))
                    nAge--;
                else if (curCal.get(Calendar.MONTH) == borndate.get(Calendar.MONTH)) {
                    if (curCal.get(Calendar.DAY_OF_MONTH) < borndate.get(Calendar.DAY_OF_MONTH))
                        nAge--;
                }
            }
            return "" + nAge + getYearString(cont, nAge);
        }
    }

    /**
     * For ko, ja and zh the unit is always the age resource. Other languages use aage for a value
     * of 1 or less, including 0, and age above 1.
     */
    public static String getYearString(Context cont, int year) {
        String sLang = Locale.getDefault().getLanguage();
        if (sLang.equals("ko") || sLang.equals("ja") || sLang.equals("zh") || sLang.equals("zh-rTW"))
            return cont.getString(R.string.age);
        else {
            if (year <= 1)
                return cont.getString(R.string.aage);
            return cont.getString(R.string.age);
        }
    }

    /**
     * Only month and day are read. Ranges are tested in calendar order starting from Aquarius.
     * Anything unmatched, which covers month 12 from day 25, month 1 up to day 19 and any invalid
     * month, falls through to CAPRICORN. For example, month 11 day 23 gives SCORPIO and day 24
     * gives SAGITTARIUS.
     */
    static int getConstellation(int nYear, int nM, int nDay) {
        if (nM == 1 && nDay >= 20 || nM == 2 && nDay <= 18){
            return BabyMC.Constellation.AQUARIUS;
        }else if (nM == 2 && nDay >= 19 || nM == 3 && nDay <= 20){
            return BabyMC.Constellation.PISCES;
        }else if (nM == 3 && nDay >= 21 || nM == 4 && nDay <= 19){
            return BabyMC.Constellation.ARIES;
        }
        else if (nM == 4 && nDay >= 20 || nM == 5 && nDay <= 20){
            return BabyMC.Constellation.TAURUS;
        }else if (nM == 5 && nDay >= 21 || nM == 6 && nDay <= 20){
            return BabyMC.Constellation.GEMINI;
        }else if (nM == 6 && nDay >= 21 || nM == 7 && nDay <= 22){
            return BabyMC.Constellation.CANCER;
        }else if (nM == 7 && nDay >= 23 || nM == 8 && nDay <= 22){
            return BabyMC.Constellation.LEO;
        }
        else if (nM == 8 && nDay >= 23 || nM == 9 && nDay <= 22){
            return BabyMC.Constellation.VIRGO;
        }else if (nM == 9 && nDay >= 23 || nM == 10 && nDay <= 22){
            return BabyMC.Constellation.LIBRA;
        }else if (nM == 10 && nDay >= 23 || nM == 11 && nDay <= 23){
            return BabyMC.Constellation.SCORPIO;
        }
        if (nM == 11 && nDay >= 24 || nM == 12 && nDay <= 24){
            return BabyMC.Constellation.SAGITTARIUS;
        }
        return BabyMC.Constellation.CAPRICORN;
    }

    /**
     * Maps a constellation code to its string resource id, returning 0, which Android treats as no
     * resource, for codes outside 0 to 12.
     */
    static int getConstellationStringId(int nConstellation){
        switch (nConstellation) {
            case BabyMC.Constellation.AQUARIUS:
                return R.string.AQUARIUS;
            case BabyMC.Constellation.PISCES:
                return R.string.PISCES;
            case BabyMC.Constellation.ARIES:
                return R.string.ARIES;
            case BabyMC.Constellation.TAURUS:
                return R.string.TAURUS;
            case BabyMC.Constellation.GEMINI:
                return R.string.GEMINI;
            case BabyMC.Constellation.CANCER:
                return R.string.CANCER;
            case BabyMC.Constellation.LEO:
                return R.string.LEO;
            case BabyMC.Constellation.VIRGO:
                return R.string.VIRGO;
            case BabyMC.Constellation.LIBRA:
                return R.string.LIBRA;
            case BabyMC.Constellation.SCORPIO:
                return R.string.SCORPIO;
            case BabyMC.Constellation.OPHIUCHUS:
                return R.string.OPHIUCHUS;
            case BabyMC.Constellation.SAGITTARIUS:
                return R.string.SAGITTARIUS;
            case BabyMC.Constellation.CAPRICORN:
                return R.string.CAPRICORN;
        }
        return 0;
    }

    /**
     * Same mapping for zodiac codes. Anything outside 0 to 11, including the negative values
     * getZodiac gives for years before 1900, returns 0.
     */
    static int getZodiacStringId(int nZodiac){
        switch (nZodiac) {
            case BabyMC.zodiacSign.RAT:
                return R.string.RAT;
            case BabyMC.zodiacSign.CATTLE:
                return R.string.CATTLE;
            case BabyMC.zodiacSign.TIGER:
                return R.string.TIGER;
            case BabyMC.zodiacSign.RABBIT:
                return R.string.RABBIT;
            case BabyMC.zodiacSign.DRAGON:
                return R.string.DRAGON;
            case BabyMC.zodiacSign.SNAKE:
                return R.string.SNAKE;
            case BabyMC.zodiacSign.HORSE:
                return R.string.HORSE;
            case BabyMC.zodiacSign.SHEEP:
                return R.string.SHEEP;
            case BabyMC.zodiacSign.MONKEY:
                return R.string.MONKEY;
            case BabyMC.zodiacSign.CHICKEN:
                return R.string.CHICKEN;
            case BabyMC.zodiacSign.DOG:
                return R.string.DOG;
            case BabyMC.zodiacSign.PIG:
                return R.string.PIG;
        }
        return 0;
    }

}
