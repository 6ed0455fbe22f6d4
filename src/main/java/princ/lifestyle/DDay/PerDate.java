package princ.lifestyle.DDay;

import java.util.Calendar;

/**
 * Fields for a named date with a start, an end and day counts.
 */
class PerDate
{
	String sAniversaryName;	
	String sDate;	
	Calendar dStartDate;
	Calendar dEndDate;
	int nDayPer;
	int nRemainDay;
}
