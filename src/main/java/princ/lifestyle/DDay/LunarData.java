/*
 * Plain holder for one lunar date and its solar Calendar.
 */
package princ.lifestyle.DDay;

import java.util.Calendar;

class LunarData{
    int nLunarYear;
    int nLunarMonth;
    int nLunarDay;
    int nYun;
    String sGanji;
    String sLunar;
    Calendar calSolar;
}
