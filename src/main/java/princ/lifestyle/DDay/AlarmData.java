/*
 * Plain holder for a notification's title and description, read by AlarmReceiver.
 */
package princ.lifestyle.DDay;

class AlarmData {
    String sTitle;
    String sDes;
}
