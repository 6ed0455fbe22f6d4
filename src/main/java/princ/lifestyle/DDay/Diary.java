/*
 * Plain data holder for one diary entry: its id, text, owning D-Day id, date, ten image slots and
 * a video.
 */
package princ.lifestyle.DDay;

import android.graphics.Bitmap;

import java.util.Calendar;

class Diary
{
	int nId;
	String sBody;
	
	String[] sImgPath = {null,null,null,null,null,null,null,null,null,null};//이미지 경로 10장
	Bitmap[] bmPicture = {null,null,null,null,null,null,null,null,null,null};//이미지리스 10장
	
	int nDDayId = 1;
	String sVideoPath = null;
	Bitmap bmVideoPicture = null;
	String sVideoPic = null;

	Calendar dDate = Calendar.getInstance();
}
