/*
 * Plain holder for one dated entry with a description and a holiday flag, all set by the
 * constructor.
 */
package princ.lifestyle.DDay;

class CalendarAniverData {
    int year;
    int month;
    int day;
    String sDes;
    boolean bHoliday;
    
    CalendarAniverData(int y, int m, int d, String s, boolean b) {
        year = y;
        month = m;
        day = d;
        sDes = s;
        bHoliday = b;
    }
}
