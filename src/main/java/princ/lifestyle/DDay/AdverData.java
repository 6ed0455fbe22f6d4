/*
 * Plain holder pairing a date string with an integer flag.
 */
package princ.lifestyle.DDay;

class AdverData {
    String sDate;
    int excuteFlag;
}
