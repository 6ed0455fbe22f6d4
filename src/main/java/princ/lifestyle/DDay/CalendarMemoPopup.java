/*
 * Shows a one-day memo dialog for a calendar date, used both to write a new diary entry and to
 * view or edit an existing one. The constructor builds and shows the dialog at once through init,
 * which loads the diary when an id is given and wires every button. The diary, its sticker and the
 * flags mbNewData and mbStickerChanged are shared between the click handlers. Nothing is written
 * to DataMgr until save or delete is pressed, and close drops any edits. After a write, the
 * optional calendar pager is asked to redraw with resetUI.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.StikerSelectPopup.OnOkListener;

public class CalendarMemoPopup {

	
    Activity mAct = null;
    DataMgr dataMgr = null;
    
    /**
     * Date passed by the caller. Unlike cur_cal, it is not replaced when an existing diary is
     * loaded, and it is what the add D-day button forwards.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    
    EditText bodyEditText;
    
    /**
     * Starts as now and is overwritten with the requested date in init. The same Calendar object
     * becomes the new diary's date and, for a sticker created later by the picker, the sticker's
     * date.
     */
    Calendar cur_cal = Calendar.getInstance();
    Diary mDiary = null;
    /**
     * Sticker already on this date, or null; the picker callback creates one when none exists.
     */
    StickerItem mStickerItem = null;
    /**
     * Stays true unless init loads a diary for a non-zero id. It decides whether save inserts a
     * row and whether delete and share are collapsed.
     */
    boolean mbNewData = true;
    /**
     * Set only by the picker callback; only then do save paths write the sticker.
     */
    boolean mbStickerChanged = false;
    
    /**
     * May be null; each resetUI call checks it first.
     */
    MainListCalendarPager mCalPager2 = null;
   
    ImageView ivBack;
    ImageView ivIcon;
    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";
    
    /**
     * nId 0 means a new memo, and any other value is the id of the diary to load. Creating the
     * object already shows the dialog, so callers need not keep the instance.
     */
    CalendarMemoPopup(Activity act, int year, int month, int day, int nId, StickerItem stickerItem, MainListCalendarPager calPager2)
    {
    	init(act, year, month, day, nId, stickerItem, calPager2);
    }
    
    /**
     * Draws mStickerItem into the two stacked image views and does nothing when there is none. For
     * example, nIconId 7 shows sticker drawable 7 tinted with nColor and hides the back, while
     * nIconId 10005 shows the tinted sticker background with icon 5 on top.
     */
    public void setSticker()
    {
        if (mStickerItem != null ) {
        	// ids from 10000 up are icons drawn on a sticker background
        	if (mStickerItem.nIconId < 10000) {
        		ivBack.setVisibility(View.INVISIBLE);
        		ivIcon.setImageResource(PR.getStikerResId(mStickerItem.nIconId));
        		PR.setImageColorFilter(ivIcon, mStickerItem.nColor);
        	} else {
        		ivBack.setVisibility(View.VISIBLE);
        		ivBack.setImageResource(R.drawable.stiker_back);
        		PR.setImageColorFilter(ivBack, mStickerItem.nColor);
        		// Removes any tint left from an earlier plain sticker, because each call reuses
        		// the same view.
        		PR.setImageColorFilterDelete(ivIcon);
        		ivIcon.setImageResource(PR.getIconResId(false, mStickerItem.nIconId-10000));
        	}
		}
    }
    
    private void init(Activity act, int year, int month, int day, int nId, StickerItem stickerItem, MainListCalendarPager calPager2)
    {
    	mAct = act;
    	mCalPager2 = calPager2;
    	mStickerItem = stickerItem;
    	
		final Dialog dialog = new Dialog(mAct);
		dataMgr = new DataMgr(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(mAct);
		dialog.setContentView(R.layout.detail_view);
		// Back presses cannot cancel it, so only the buttons dismiss it.
		dialog.setCancelable(false); 
		
        cur_cal.set(Calendar.YEAR, year);
        // month goes straight into Calendar.MONTH, so callers pass it zero-based, where 0 is
        // January.
        cur_cal.set(Calendar.MONTH, month);
        cur_cal.set(Calendar.DAY_OF_MONTH, day);
        
        mYear = year;
        mMonth = month;
        mDay = day;
        
        mDiary = new Diary();
        // The diary holds the cur_cal object itself, not a copy.
        mDiary.dDate = cur_cal;
        
        ivBack = (ImageView)dialog.findViewById(R.id.imageView59_back);
        ivIcon = (ImageView)dialog.findViewById(R.id.imageView59);
        // Runs before the load below, so it depends only on the sticker passed in.
        setSticker();
        
        bodyEditText = (EditText)dialog.findViewById(R.id.editText6);

        // Replaces both the fresh Diary and cur_cal with the stored ones. mYear, mMonth and mDay
        // keep the passed values.
        if (nId != 0) {
        	mbNewData = false;
        	mDiary = dataMgr.getDiaryDataAll(1, nId);
        	cur_cal = mDiary.dDate;
        	bodyEditText.setText(mDiary.sBody);
        }
        
        Button btnDate = (Button)dialog.findViewById(R.id.editText1);
        btnDate.setText(PR.getDisplayYMDY(mAct, cur_cal, true));
        
		InputMethodManager imm = (InputMethodManager)mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
        
		// Closes without writing, so typed text and a newly picked sticker are discarded.
		Button close= (Button)dialog.findViewById(R.id.button2);
		close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
        });
		
		RelativeLayout save= (RelativeLayout)dialog.findViewById(R.id.RelativeLayout01);
		save.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A non-empty body is written. For a new memo, addDiaryEmpty runs first and then
				// modifyDiary stores the body, in that order.
				String str = bodyEditText.getText().toString();
				if (str != null && str.length() > 0) {
					mDiary.sBody = str;
					if (mbNewData) {
						dataMgr.addDiaryEmpty(mDiary);
					}
					dataMgr.modifyDiary(mDiary);
					
					if (mbStickerChanged) {
						dataMgr.setStickerData(mStickerItem);
					}
					
					if (mCalPager2 != null)
						mCalPager2.resetUI();
					
					dialog.dismiss();
				} else {
					// With an empty body, a new memo stores no diary at all. An existing one is
					// overwritten with an empty body rather than deleted, and a changed sticker is
					// saved either way.
					mDiary.sBody = "";
					
					if (!mbNewData) {
						dataMgr.modifyDiary(mDiary);
					}
					
					if (mbStickerChanged) {
						dataMgr.setStickerData(mStickerItem);
					}
					
					if (mCalPager2 != null)
						mCalPager2.resetUI();
					
					dialog.dismiss();
				}
			}
        });
		
		RelativeLayout email= (RelativeLayout)dialog.findViewById(R.id.RelativeLayout02);
		email.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Shares mDiary.sBody, which changes only on save, so unsaved edits in the text
				// box are not included. The Korean locale uses a fixed label line, and other
				// languages use the app_download string.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setType("text/*");
				if(languages.equals(KOREAN)) {
					intent.putExtra(Intent.EXTRA_TEXT, "[ " + mAct.getString(R.string.app_name) + " ]\n\n"+mDiary.sBody+"\n\n[앱 다운로드]\n"+"https://play.google.com/store/apps/details?id=princ.lifestyle.DDay");
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, "[ " + mAct.getString(R.string.app_name) + " ]\n\n"+mDiary.sBody+"\n\n["+mAct.getString(R.string.app_download)+"]\n"+"https://play.google.com/store/apps/details?id=princ.lifestyle.DDay");
				}
				mAct.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
		
		RelativeLayout submit= (RelativeLayout)dialog.findViewById(R.id.button45);
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the D-day editor as a CUSTOM D-day preset to the date passed in, then
				// closes this memo without saving it.
				Intent i;
				i = new Intent(mAct, AddDDayActivity.class);
				i.putExtra("TYPE",DDayType.CUSTOM);
      	      	i.putExtra("YEAR", mYear);
    	      	i.putExtra("MONTH", mMonth);
    	      	i.putExtra("DAY", mDay);
    	      	mAct.startActivity(i);
      	      	mAct.overridePendingTransition(R.anim.topin, R.anim.hold);
      	      	dialog.dismiss();
            }
        });
		
		RelativeLayout delete= (RelativeLayout)dialog.findViewById(R.id.button4);
		delete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Asks for confirmation first; only Yes deletes, and No leaves everything open as
				// it was.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mAct);
				alt_bld.setTitle(mAct.getString(R.string.alert));
				alt_bld.setMessage(mAct.getString(R.string.do_you_want_delete));
				alt_bld.setPositiveButton(mAct.getString(R.string.yes), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface di, int id) {

						// Deletes by mDiary.nId, then removes the date's sticker only when it has
						// a stored id, meaning nId is not -1.
						dataMgr.deleteDiary(mDiary.nId);
						
						if (mStickerItem != null && mStickerItem.nId != -1) {
							dataMgr.deleteSticker(mStickerItem.nId);
						}
						 
						if (mCalPager2 != null)
							mCalPager2.resetUI();
						
			      	    dialog.dismiss();
				        
				    }
				});
				
				alt_bld.setNegativeButton(mAct.getString(R.string.no), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface di, int id) {
				    }
				});
				
				alt_bld.setCancelable(false);
				alt_bld.show();
            }
        });
		
		ImageView sticker= (ImageView)dialog.findViewById(R.id.imageView59);
		sticker.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both stay -1 when the date has no sticker yet.
				int nIconId = -1;
				int nColor = -1;
				
				if (mStickerItem != null ) {
					nIconId = mStickerItem.nIconId;
					nColor = mStickerItem.nColor;
				}
				
				// The picker only changes the in-memory sticker and redraws it; it reaches DataMgr
				// on save.
				new StikerSelectPopup(mAct, nIconId, nColor, new OnOkListener() {
					@Override
					public void onSelect(int iconId, int index, int nColor) {
		
						if (mStickerItem == null) {
							mStickerItem = new StickerItem();
							// Uses cur_cal, which for an existing memo is the loaded diary's date.
							mStickerItem.dDate = cur_cal;
						}
						mStickerItem.nIconId = iconId;
						mStickerItem.nColor = nColor;
						
						setSticker();
						mbStickerChanged = true;
					}
				});
            }
        });
		
		// For a new memo, delete and share get layout weight 0, so they take no share of the row's
		// spare width. The save icon also switches to pop_done.
		if (mbNewData) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) delete.getLayoutParams();
			params.weight = 0.0f;
			delete.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams) email.getLayoutParams();
			params.weight = 0.0f;
			email.setLayoutParams(params);
			
			ImageView saveImg = (ImageView) dialog.findViewById(R.id.ImageView01);
			saveImg.setImageResource(R.drawable.pop_done);
		}
		
		
		dialog.show();
    }        
}
