/*
 * Holds a sticker's id, icon id, color and calendar date.
 */
package princ.lifestyle.DDay;

import java.util.Calendar;

class StickerItem {
	int  nId = -1;
	int nIconId;
	int nColor;
	
    Calendar dDate = Calendar.getInstance();
}
