/*
 * Shows the app's settings as one list of 18 rows and writes each choice straight into DataMgr
 * flags as the user taps. MyListAdapter draws every row from the stored flags, and the click
 * listener set in onCreate picks by row position whether to toggle a flag, open a dialog or popup,
 * or open the color picker. Both sides rely on the same position map, built from PLUS_OPTION.
 * Theme and calendar changes are only recorded in two booleans while the screen is open.
 * onBackPressed acts on them, refreshes the status bar alarm and the widgets, then closes the
 * activity.
 */
package princ.lifestyle.DDay;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends PRAdActivity{

	DataMgr mDataMgr;
	MyListAdapter m_adapter = null;
	ListView listView = null;

    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";
	
	/**
	 * Offset for the section title and color rows: with 3, rows 6 and 12 are the two section
	 * titles, 7 to 11 the top bar colors and 13 to 17 the widget colors. Rows 0 to 5 are fixed
	 * numbers that do not move with it, so a value below 3 would make offset rows collide with
	 * them.
	 */
	int PLUS_OPTION = 3;
	
	/**
	 * Set when the photo theme row is toggled; onBackPressed then reloads the main list.
	 */
	boolean mbChange_Theme = false;
	/**
	 * Set when the sticker row is toggled; onBackPressed then resets the main calendar pager if it
	 * exists.
	 */
	boolean mbChange_Calendar = false;

	public void AddAdam() {
		if(PR.ADOPTION == 0) return;

	}
	
	/**
	 * Opens a single-choice dialog for the date input style and stores index 0 or 1 in
	 * FLAG_DATE_INPUT_TYPE. anchorView is the tapped row, and its value text is updated directly,
	 * so the change shows without redrawing the list.
	 */
	public void runDateInputEditSetting(final View anchorView){
		final CharSequence[] opt_type_list;         
        opt_type_list = new CharSequence[2];        
        opt_type_list[0] = "Default";
        opt_type_list[1] = "Holo Light";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The checked item comes from the stored flag, and the listener below stores the tapped
        // item, so picking the already checked entry keeps it.
        builder.setSingleChoiceItems(opt_type_list, mDataMgr.getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextView valueView = (TextView) anchorView.findViewById(R.id.textView2);
				// Any index other than 1 is stored as 0.
				if(which == 1) {
					mDataMgr.setFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 1);
		        	valueView.setText("Holo Light");
				}
				else {
					mDataMgr.setFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0);
		        	valueView.setText("Default");
				}
				// The main list reads this flag too, so its static adapter is told to redraw when
				// it exists.
				if(MainListActivity.m_adapter != null) MainListActivity.m_adapter.notifyDataSetChanged();
				// Closing right after the tap makes the choice apply in one tap, with no OK
				// button.
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Redraws every row on return. This is how the password row shows its new state after
	 * PasswordActivity, because the click handler does not set that flag when turning it on.
	 */
	@Override
	public void onResume(){
        super.onResume();
		m_adapter.notifyDataSetChanged();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PR.setStatusBarColor(this);
		setContentView(R.layout.setting);
		PR.setNavigationBarColor(this);
		

		// Created before the adapter, so every row drawn can read its flags from it.
		mDataMgr = new DataMgr(this);
		listView = (ListView) findViewById(R.id.ListView02);
		// A transparent cache hint keeps the list from painting a solid color behind rows while
		// scrolling.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(this);
		listView.setAdapter(m_adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Branches by row position, using the same layout map as
				// MyListAdapter.getItemViewType.
				if (position == 0) {
					// Alarm defaults to on: an unset flag reads as 1, so the first tap turns it
					// off. The tapped row's check image is changed in place rather than by
					// redrawing the list.
					if(mDataMgr.getFlagData(DataMgr.FLAG_ALARM_ON, 1) == 0) {
						mDataMgr.setFlagData(DataMgr.FLAG_ALARM_ON, 1);
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_enable);
					}
					else {
						mDataMgr.setFlagData(DataMgr.FLAG_ALARM_ON, 0);			        	
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_disable);
					}
				}
				else if(position == 1) {
					// Turning the password on goes through PasswordActivity with TYPE 0; turning
					// it off only clears the flag and redraws.
					if(mDataMgr.getFlagData(DataMgr.FLAG_PASSWORD_ON, 0) == 0) {
						Intent intent = new Intent(SettingActivity.this, PasswordActivity.class);
						intent.putExtra("TYPE", 0);
						startActivity(intent);
					}else{
						mDataMgr.setFlagData(DataMgr.FLAG_PASSWORD_ON, 0);
						m_adapter.notifyDataSetChanged();
					}
				}
				else if(position == PLUS_OPTION + 3 || position == PLUS_OPTION + 9) {
					// section titles do nothing on click
                }
                else if(position == 5) {
					runDateInputEditSetting(view);
				}
                else if(position == 4) {
					// The popup is created for its side effects, and no reference to it is kept.
					new RemainDayEditPopup(SettingActivity.this);

				}
				else if(position == 3) {
					// The sticker option also defaults to on, so an unset flag is switched off by
					// the first tap.
					if(mDataMgr.getFlagData(DataMgr.FLAG_OPTION_STICKER, 1) == 0) {
						mDataMgr.setFlagData(DataMgr.FLAG_OPTION_STICKER, 1);
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_enable);
					}
					else {
						mDataMgr.setFlagData(DataMgr.FLAG_OPTION_STICKER, 0);
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_disable);
					}
					mbChange_Calendar = true;
				}
				else if(position == 2) {
					if(mDataMgr.getFlagData(DataMgr.FLAG_PHOTO_THEME, 0) == 0) {
						mDataMgr.setFlagData(DataMgr.FLAG_PHOTO_THEME, 1);
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_enable);
					}
					else {
						mDataMgr.setFlagData(DataMgr.FLAG_PHOTO_THEME, 0);
			        	((ImageView) view.findViewById(R.id.imageView15)).setImageResource(R.drawable.check_disable);
					}
					// The main list keeps its own static copy of this flag, so it is copied over
					// right after the write.
					MainListActivity.mPhotoThemeFlag = mDataMgr.getFlagData(DataMgr.FLAG_PHOTO_THEME, 0);
					mbChange_Theme = true;
				}
                else {
					// Only the color rows reach here: with PLUS_OPTION at 3, rows 7 to 11 and 13
					// to 17.
					createColorPopup(view, position);
				}				
			}
		});
	}

	/**
	 * Stores a picked color under the flag key for its row. Positions with no mapping are ignored.
	 */
	private void setPosColor(int iColor, int fCreatePos) {
		if(fCreatePos == PLUS_OPTION + 4) mDataMgr.setFlagData(DataMgr.FLAG_TOPBAR_COLOR_SUBJECT, iColor);
		else if(fCreatePos == PLUS_OPTION + 5) mDataMgr.setFlagData(DataMgr.FLAG_TOPBAR_COLOR_DDAY, iColor);
		else if(fCreatePos == PLUS_OPTION + 6) mDataMgr.setFlagData(DataMgr.FLAG_TOPBAR_COLOR_DATE, iColor);
		else if(fCreatePos == PLUS_OPTION + 7) mDataMgr.setFlagData(DataMgr.FLAG_TOPBAR_COLOR_BACKGROUND, iColor);
		else if(fCreatePos == PLUS_OPTION + 8) mDataMgr.setFlagData(DataMgr.FLAG_TOPBAR_COLOR_HEART, iColor);
		
		else if(fCreatePos == PLUS_OPTION + 10) mDataMgr.setFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, iColor);
		else if(fCreatePos == PLUS_OPTION + 11) mDataMgr.setFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, iColor);
		else if(fCreatePos == PLUS_OPTION + 12) mDataMgr.setFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, iColor);
		else if(fCreatePos == PLUS_OPTION + 13) mDataMgr.setFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, iColor);
		else if(fCreatePos == PLUS_OPTION + 14) mDataMgr.setFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, iColor);
	}
	
	/**
	 * Reads the stored color for a color row and falls back to the same defaults getView paints,
	 * so the picker opens on the color the swatch shows. Any other position gets gray.
	 */
	private int getPosColor(int fCreatePos) {
		if(fCreatePos == PLUS_OPTION + 4) return mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_SUBJECT, Color.parseColor("#333333"));
		else if(fCreatePos == PLUS_OPTION + 5) return mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DDAY, Color.parseColor("#ec5564"));
		else if(fCreatePos == PLUS_OPTION + 6) return mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DATE, Color.parseColor("#999999"));
		else if(fCreatePos == PLUS_OPTION + 7) return mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_BACKGROUND, Color.parseColor("#00ffffff"));
		else if(fCreatePos == PLUS_OPTION + 8) return mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_HEART, Color.parseColor("#ec5564"));
		
		else if(fCreatePos == PLUS_OPTION + 10) return mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#ffffff"));
		else if(fCreatePos == PLUS_OPTION + 11) return mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#ffffff"));
		else if(fCreatePos == PLUS_OPTION + 12) return mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#ffffff"));
		else if(fCreatePos == PLUS_OPTION + 13) return mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000"));
		else if(fCreatePos == PLUS_OPTION + 14) return mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564"));
		return Color.parseColor("#777777");
	}
	
	/**
	 * Opens the color picker seeded with the row's current color. Only the two background rows (10
	 * and 16) allow alpha, and their defaults are fully transparent. On OK the color is stored and
	 * the row's swatch is repainted; cancel changes nothing.
	 */
	public void createColorPopup(final View anchorView, final int fCreatePos){
		int nSelColor = 0;

		boolean supportsAlpha = false;
		if(fCreatePos == PLUS_OPTION + 7 || fCreatePos == PLUS_OPTION + 13) supportsAlpha = true;

		nSelColor = getPosColor(fCreatePos);
		AmbilWarnaDialog.OnAmbilWarnaListener listener = new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				setPosColor(color, fCreatePos);			        	
				((TextView) anchorView.findViewById(R.id.textView2)).setBackgroundColor(color);
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		};
		if(supportsAlpha) new AmbilWarnaDialog(this, nSelColor, true, listener).show();
		else new AmbilWarnaDialog(this, nSelColor, listener).show();
	}

	/**
	 * The follow-up work lives here, so it runs when the user leaves this screen with back.
	 */
	@Override
	public void onBackPressed() {
		if(mbChange_Theme && PR.mMainListActivity != null) {
			PR.mMainListActivity.reloadList();
		}
		
		// The calendar pager is a static field on MainListActivity and may be null, so it is
		// checked along with the main activity.
		if(mbChange_Calendar && PR.mMainListActivity != null && MainListActivity.mCalPager != null) {
			MainListActivity.mCalPager.resetUI();
		}
		// Rebuilds the status bar alarm from the main list's data, since the alarm flag may have
		// changed.
		PR.barAlarm(this, mDataMgr, MainListActivity.dataList);

		// Targets the widget provider explicitly and passes all its current ids, so each placed
		// widget redraws with the new colors.
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setClass(SettingActivity.this, BabyMCWidget.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, awm.getAppWidgetIds(new ComponentName(SettingActivity.this, BabyMCWidget.class)));
		sendBroadcast(intent);
		// finish() closes the screen in place of the default back handling.
		finish();
	}

	/**
	 * Draws the rows with four layouts chosen by getItemViewType. Each row is filled from the
	 * stored flags every time it is drawn, so it shows what DataMgr holds at that moment.
	 */
	public class MyListAdapter extends BaseAdapter {
		LayoutInflater Inflater;
		Context context;
		String m_sTitle;
		String m_sMiniTitle;
		String m_sDescription;
		int m_nImgRes;
		
		public MyListAdapter(Context c) {
			super();
			context = c;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Must match the distinct values getItemViewType returns (0 to 3), so the list recycles a
		 * view only into rows with the same layout.
		 */
		@Override
		public int getViewTypeCount (){
				return 4;
		}
		
		@Override
		public int getItemViewType (int position){
			// Rows 0 to 3 are toggles, the two section titles are type 1, rows 4 and 5 show a
			// value text, and every other row is a color swatch.
			if(position == 0 || position == 1 || position == 2 || position == 3)  return 0; //MENU
			else if(position == PLUS_OPTION + 3 || position == PLUS_OPTION + 9) return 1; //TITLE
			else if(position == 4 || position == 5) return 3; //MESSAGE NEXT
			else return 2; //COLOR
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflate only when nothing is recycled; a recycled view already has the right layout
			// because the list reuses views by type.
			if(convertView == null) {
				if (this.getItemViewType(position) == 0) {
					convertView = Inflater.inflate(R.layout.setting_item2, parent, false);
				}
				else if (this.getItemViewType(position) == 1) {
					convertView = Inflater.inflate(R.layout.setting_item, parent, false);

				}
				else if (this.getItemViewType(position) == 2) {
					convertView = Inflater.inflate(R.layout.setting_item3, parent, false);
				}
				else{
					convertView = Inflater.inflate(R.layout.setting_item7, parent, false);
				}
			}

			TextView mainTextView = null;

			// Every one of the four layouts provides textView13 as the row label.
			mainTextView = (TextView) convertView.findViewById(R.id.textView13);

			if(position == 0){
				//menu 알람
	        	mainTextView.setText(getString(R.string.alarm));
				int alram = mDataMgr.getFlagData(DataMgr.FLAG_ALARM_ON, 1);
	        	ImageView check = ((ImageView) convertView.findViewById(R.id.imageView15));
	        	// Both states are set explicitly because a recycled row may still show another
	        	// row's check image.
	        	if(alram == 1) {
	        		check.setImageResource(R.drawable.check_enable);
				}
				else {
	        		check.setImageResource(R.drawable.check_disable);
				}
			}
			else if(position == 1){
				//menu 비밀번호
	        	mainTextView.setText(getString(R.string.password));
				int passon = mDataMgr.getFlagData(DataMgr.FLAG_PASSWORD_ON, 0);
	        	ImageView check = ((ImageView) convertView.findViewById(R.id.imageView15));
	        	if(passon == 1) {
	        		check.setImageResource(R.drawable.check_enable);
				}
				else {
	        		check.setImageResource(R.drawable.check_disable);
				}
			}
			else if(position == 2){
				//menu 사진 테마 모드
	        	mainTextView.setText(getString(R.string.photo_theme));
				int photoTheme = mDataMgr.getFlagData(DataMgr.FLAG_PHOTO_THEME, 0);
	        	ImageView check = ((ImageView) convertView.findViewById(R.id.imageView15));
	        	if(photoTheme == 1) {
	        		check.setImageResource(R.drawable.check_enable);
				}
				else {
	        		check.setImageResource(R.drawable.check_disable);
				}
			}
			else if(position == 3){
				//menu 기념일 기능
	        	mainTextView.setText(getString(R.string.stiker2));
				int sticker = mDataMgr.getFlagData(DataMgr.FLAG_OPTION_STICKER, 1);
	        	ImageView check = ((ImageView) convertView.findViewById(R.id.imageView15));
	        	if(sticker == 1) {
	        		check.setImageResource(R.drawable.check_enable);
				}
				else {
	        		check.setImageResource(R.drawable.check_disable);
				}
			}
			else if(position == 4){
                final TextView valueView = (TextView) convertView.findViewById(R.id.textView2);

                //menu 남은 일수 편집
                mainTextView.setText(getString(R.string.remain_days_edit));

                //남은일수 텍스트 설정
                mDataMgr.getFlagData(DataMgr.FLAG_DDAY_TEXT, 0);
                // The value column of this row is left blank.
                valueView.setText("");
			}
            else if(position == 5){
                final TextView valueView = (TextView) convertView.findViewById(R.id.textView2);

                //menu 날짜입력형식 설정
                mainTextView.setText(getString(R.string.date_input_edit));

                //Holo Light 텍스트 설정
                int nOption = mDataMgr.getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0);
                // Any stored value other than 0 shows as Holo Light, matching how the dialog
                // stores any choice other than 1 as 0.
                if(nOption == 0) valueView.setText("Default");
                else valueView.setText("Holo Light");
            }
			else if(position == PLUS_OPTION + 3){
				//menu 상단바 설정
				mainTextView.setText(getString(R.string.topbar_setting));
			}
			else if(position == PLUS_OPTION + 4){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_SUBJECT, Color.parseColor("#333333")));
				// The swatch set just above takes the stored color or the same default that
				// getPosColor returns.
				mainTextView.setText(getString(R.string.widget_setting1)); //menu과목 색상
			}
			else if(position == PLUS_OPTION + 5){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DDAY, Color.parseColor("#ec5564")));
				mainTextView.setText(getString(R.string.widget_setting2)); //menu d-day 색상
			}
			else if(position == PLUS_OPTION + 6){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_DATE, Color.parseColor("#999999")));
				mainTextView.setText(getString(R.string.widget_setting3)); //menu날짜색상 
			}
			else if(position == PLUS_OPTION + 7){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_BACKGROUND, Color.parseColor("#00ffffff")));
				mainTextView.setText(getString(R.string.widget_setting4)); //menu배경 색상
			}
			else if(position == PLUS_OPTION + 8){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_TOPBAR_COLOR_HEART, Color.parseColor("#ec5564")));
				mainTextView.setText(getString(R.string.widget_setting5)); //menu하트 색상
			}
			else if(position == PLUS_OPTION + 9){
				//menu위젯 설정
				mainTextView.setText(getString(R.string.widget_setting));
			}
			else if(position == PLUS_OPTION + 10){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, Color.parseColor("#ffffff")));
				// Widget rows reuse the five label strings of the top bar rows. Only the flag keys
				// and defaults differ, with white text colors and a transparent black background.
				mainTextView.setText(getString(R.string.widget_setting1)); //menu과목 색상
			}
			else if(position == PLUS_OPTION + 11){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DDAY, Color.parseColor("#ffffff")));
				mainTextView.setText(getString(R.string.widget_setting2)); //menu d-day 색상
			}
			else if(position == PLUS_OPTION + 12){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_DATE, Color.parseColor("#ffffff")));
				mainTextView.setText(getString(R.string.widget_setting3)); //menu날짜색상 
			}
			else if(position == PLUS_OPTION + 13){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, Color.parseColor("#00000000")));
				mainTextView.setText(getString(R.string.widget_setting4)); //menu배경 색상
			}
			else if(position == PLUS_OPTION + 14){
				((TextView) convertView.findViewById(R.id.textView2)).setBackgroundColor(mDataMgr.getFlagData(DataMgr.FLAG_WIDGET_COLOR_HEART, Color.parseColor("#ec5564")));
				mainTextView.setText(getString(R.string.widget_setting5)); //menu하트 색상
			}
			return convertView;
		}

		/**
		 * With PLUS_OPTION at 3 the count is 18, so the last row is PLUS_OPTION + 14 = 17, the
		 * widget heart color.
		 */
		@Override
		public int getCount() {return 15 + PLUS_OPTION;}
		/**
		 * No item objects back the rows; callers work only by position.
		 */
		@Override
		public Object getItem(int position) {return null;}
		@Override
		public long getItemId(int position) {return position;}
	}
}
