/*
 * Holds the fields of one anniversary entry, starting with id -1 and the current time.
 */
package princ.lifestyle.DDay;

import java.util.Calendar;

class aniversaryData {
    boolean bPassed = false;
    int nId = -1;
    String sName = "";
    String sDate = "";
    String sDDay = "";
    int nConnectId = 0;
    int nRepeatType = -1;
    Calendar dDate = Calendar.getInstance();
}
