/*
 * Lets the user pick which saved D-Day entry an app widget of BabyMCWidget shows. onCreate loads
 * the entries from DataMgr, leaves at once if there is no widget id or nothing to pick, and
 * otherwise lists them through the inner adapter. Tapping a row stores the widget-to-entry link in
 * DataMgr, returns RESULT_OK with the widget id, and broadcasts an update to every BabyMCWidget
 * instance. onPause and onDestroy both release any widget of this provider that DataMgr has no
 * entry for. The adapter chooses a row layout from each entry's ddayDetailType and fills it with
 * the counts and labels for that type.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.DPIUtil;

public class BabyMCConfigure extends Activity {
	
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; the click
	 * handler binds and returns this same id.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	ArrayList<DDayData> babyList;
	
	DataMgr dataMgr;
	MyButtonListAdapter m_adapter = null;
	
	/**
	 * The language code is read once, when the activity object is created, and every row compares
	 * it with literal codes to pick its wording.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancelled is set first, so that pressing back or either early finish below reports a
		// cancelled configuration to the widget host.
		setResult(RESULT_CANCELED);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_option_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		DPIUtil.getInstance().init(this);
		
		dataMgr = new DataMgr(BabyMCConfigure.this);
		// The list is loaded before the id check; the adapter and the click handler both index
		// this same list by row position.
		babyList = dataMgr.getDDayListForWidget();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Without a widget id there is nothing to configure, so the activity closes with the
		// cancelled result.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		
		// With no entries to choose from, the activity also closes cancelled; the unbound widget
		// is then released in onPause or onDestroy.
		if(babyList.size() == 0){
			finish();
			return;
		}
		
		ListView mListView = (ListView)findViewById(R.id.listView1);
		mListView.setCacheColorHint(Color.parseColor("#00000000"));
		
		m_adapter = new MyButtonListAdapter(this);
		mListView.setAdapter( m_adapter );
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				
				// getItem returns null, so the tapped entry is read from babyList by position,
				// which lines up because getCount is babyList.size().
				DDayData data = babyList.get(posi);
				// The link is saved before the update broadcast, so the widget's update can look
				// up its entry, and before finish, so onPause no longer sees this id as unbound.
				dataMgr.addWidgetId(mAppWidgetId, data.id);
				
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				
				final AppWidgetManager gm = AppWidgetManager.getInstance(BabyMCConfigure.this);
				Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				updateIntent.setClass(BabyMCConfigure.this, BabyMCWidget.class);
				
				// The ids of every instance of this provider go into the broadcast, so all of them
				// refresh, not only the one just set up.
				int ids[] = gm.getAppWidgetIds(new ComponentName(BabyMCConfigure.this, BabyMCWidget.class) );
				updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids );
				sendBroadcast(updateIntent);
				finish();
			}
		});
	}
	
	@Override
	public void onPause()
	{
		ComponentName myWidget = new ComponentName(this, BabyMCWidget.class);   
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = manager.getAppWidgetIds(myWidget);  
		// A host with id 0 is made here only to call deleteAppWidgetId on the unbound ids.
		AppWidgetHost ah = new AppWidgetHost(this, 0);
		for(int i=0;i<appWidgetIds.length;i++)
		{
			// When the picker is closing, any widget of this provider with no stored D-Day id
			// (getDDayId gives -1) is released, which removes widgets whose configuration was
			// abandoned. A mere pause keeps the widget that is still configuring.
			if(isFinishing() && dataMgr.getDDayId(appWidgetIds[i]) == -1){
				ah.deleteAppWidgetId(appWidgetIds[i]); 
			}
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		ComponentName myWidget = new ComponentName(this, BabyMCWidget.class);   
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = manager.getAppWidgetIds(myWidget);  
		AppWidgetHost ah = new AppWidgetHost(this, 0);
		for(int i=0;i<appWidgetIds.length;i++)
		{
			// Unlike onPause there is no isFinishing check here, so each destruction releases
			// every widget of the provider that has no stored D-Day id.
			if(dataMgr.getDDayId(appWidgetIds[i]) == -1){
				ah.deleteAppWidgetId(appWidgetIds[i]); 
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Row adapter over the outer babyList; it keeps no copy, so rows always reflect that field.
	 */
	public class MyButtonListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		
		public MyButtonListAdapter(Context cntext) {
			maincon = cntext;
			Inflater = (LayoutInflater)cntext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			if(babyList == null || babyList.size() == 0) return 0;
			else return babyList.size();
		}
		
		@Override
		public int getViewTypeCount() {
	        // Six types match the values 0 to 5 from getItemViewType, which lets ListView recycle
	        // only rows of the same layout.
	        return 6;
	    }
		
		@Override
		public int getItemViewType(int position) {
			// Minus entries and the repeat range from DETAIL_REPEAT_YEAR up to, but not including,
			// DETAIL_COUPLE give 0; plus gives 1, couple 2, baby 3 and pregnancy 4. An index past
			// the list or any other type gives 5.
			if(babyList.size() <= position)
				return 5;
			else if(babyList.get(position).ddayDetailType == DDayType.DETAIL_MINUS ||
					(babyList.get(position).ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && babyList.get(position).ddayDetailType < DDayType.DETAIL_COUPLE))
				return 0;
			else if(babyList.get(position).ddayDetailType == DDayType.DETAIL_PLUS)
				return 1;
			else if(babyList.get(position).ddayDetailType == DDayType.DETAIL_COUPLE)
				return 2;
			else if(babyList.get(position).ddayDetailType == DDayType.DETAIL_BABY)
				return 3;
			else if(babyList.get(position).ddayDetailType == DDayType.DETAIL_PREGNANCY)
				return 4;
			else
				return 5;
	    }
		
		@Override
		public Object getItem(int position) {
			// Always null; the click handler and getView read babyList directly.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View v = convertView;
			// A recycled view is reused as is, because the type split above guarantees it came
			// from the same layout.
			if (v == null) {
				// Types 4 and 5 both inflate magin_item, but only type 5 skips the binding below.
				if(type == 0)
					v = Inflater.inflate(R.layout.list_item_default_minus, parent, false);
				else if(type == 1)
					v = Inflater.inflate(R.layout.list_item_default, parent, false);
				else if(type == 2)
					v = Inflater.inflate(R.layout.list_item_couple, parent, false);
				else if(type == 3)
					v = Inflater.inflate(R.layout.list_item_baby, parent, false);
				else
					v = Inflater.inflate(R.layout.magin_item, parent, false);
			}
			
			// Type 5 rows are returned unfilled.
			if(type == 5) 
				return v;
			
			DDayData data = babyList.get(position);
			
			TextView titleView = (TextView)v.findViewById(R.id.textView13);
			titleView.setText(data.sSubject);
			// For types below DETAIL_COUPLE the title shrinks one dip for each character past six:
			// six or fewer gives 18, seven 17, ten 14, and eleven or more 13.
			if(data.ddayDetailType < DDayType.DETAIL_COUPLE) {
				if(data.sSubject.length() > 6 && data.sSubject.length() <= 7)
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				else if(data.sSubject.length() > 7 && data.sSubject.length() <= 8)
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				else if(data.sSubject.length() > 8 && data.sSubject.length() <= 9)
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				else if(data.sSubject.length() > 9 && data.sSubject.length() <= 10)
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				else if(data.sSubject.length() > 10)
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				else 
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				TextView dateView = (TextView)v.findViewById(R.id.textView9);
				// Repeating entries show their registDate; the others show calDate.
				if(data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR) 
					dateView.setText(PR.getDisplayYMDY(BabyMCConfigure.this, data.registDate, true));
				else
					dateView.setText(PR.getDisplayYMDY(BabyMCConfigure.this, data.calDate, true));
			}
			
			TextView countView = (TextView)v.findViewById(R.id.textView14);
			if(data.ddayDetailType == DDayType.DETAIL_MINUS) { // - 디데이
				int day = 0;
				
				// Calendar months start at 0, so 1 is added before the date goes to the
				// calculator. A result of 0 shows the d_days string, a positive one shows prefix,
				// number and suffix, and a negative one shows the absolute value with the day
				// word.
				day = BabyMCCalculator.getPassDay_minus(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DAY_OF_MONTH));
				
				if(day == 0) {
					countView.setText(getString(R.string.d_days));
				} else if(day > 0) {
					String prefix = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
					String postfix = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));
					// The combined length of the stored prefix and suffix decides how much they
					// shrink: 4 or fewer stay full size, 5 to 9 get one small tag, and 10 or more
					// get two nested ones. A 3-character prefix with a 3-character suffix gives 6,
					// so one level.
					int length = prefix.length() + postfix.length();
					if( length<= 4)
						countView.setText(Html.fromHtml(prefix+day+postfix));
					else if(length <= 9)	
						countView.setText(Html.fromHtml("<small>"+prefix+"</small>"+day+"<small>"+postfix+"</small>"));
					else		
						countView.setText(Html.fromHtml("<small><small>"+prefix+"</small></small>"+day+"<small><small>"+postfix+"</small></small>"));
				} else {
					countView.setText((Math.abs(day)) + PR.getDayString(BabyMCConfigure.this, day));
				}
			} else if(data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE) {
				int day = 0;
				
				// The same display as the minus case, but counted from registDate.
				day = BabyMCCalculator.getPassDay_minus(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH) + 1, data.registDate.get(Calendar.DAY_OF_MONTH));
				
				if(day == 0) {
					countView.setText(getString(R.string.d_days));
				} else if(day > 0) {
					String prefix = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
					String postfix = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));
					int length = prefix.length() + postfix.length();
					if( length<= 4)
						countView.setText(Html.fromHtml(prefix+day+postfix));
					else if(length <= 9)	
						countView.setText(Html.fromHtml("<small>"+prefix+"</small>"+day+"<small>"+postfix+"</small>"));
					else		
						countView.setText(Html.fromHtml("<small><small>"+prefix+"</small></small>"+day+"<small><small>"+postfix+"</small></small>"));
				} else {
					countView.setText((Math.abs(day)) + PR.getDayString(BabyMCConfigure.this, day));
				}
			} else if(data.ddayDetailType == DDayType.DETAIL_BABY) { // 육아
				
				// A baby entry whose date is still ahead is read as an expected birth date, so the
				// row shows pregnancy progress instead of age.
				if(PR.isFuture(data.calDate)) {
					int last = 0;
					int week = 0;
					int day = 0;
					
					// 출산 예정일에서 280일 전 (임신 시작일)
					Calendar babyCal = Calendar.getInstance();
					babyCal.set(Calendar.YEAR, data.calDate.get(Calendar.YEAR));
					babyCal.set(Calendar.MONTH, data.calDate.get(Calendar.MONTH));
					babyCal.set(Calendar.DAY_OF_MONTH, data.calDate.get(Calendar.DAY_OF_MONTH));
					babyCal.set(Calendar.HOUR_OF_DAY, 0);
					babyCal.set(Calendar.MINUTE, 0);
					babyCal.set(Calendar.SECOND, 0);
					// The time is zeroed before the 280 days are taken off, so the day count below
					// is not thrown off by the time of day.
					babyCal.add(Calendar.DATE, -280);

					last = BabyMCCalculator.getBornDay(data.calDate);
					// One is taken off the days passed since the start date. For example, 100
					// gives week 14 and day 2.
					int pregPassDay = BabyMCCalculator.getPassDay(babyCal.get(Calendar.YEAR), babyCal.get(Calendar.MONTH) + 1, babyCal.get(Calendar.DAY_OF_MONTH)) - 1;
 					
					if (pregPassDay != 0) {
						week = pregPassDay / 7;
						day = pregPassDay % 7;
					}
					
					int month = 0;
					if(week > 0) {
						month = (week / 4);
					}
					
					String topTxt = "";
					String middleTxt = "";
					// Korean, Japanese and Chinese get fixed words; French uses a "J-" countdown,
					// and every other language uses "D-" with localized week and day words.
					if(languages.equals(KOREAN)) {
						topTxt = "출산 " + last + "일전";
						middleTxt = "임신 " + week + "주 "+ day + "일";
					} else {
						if(languages.equals("ja")) {
							topTxt = "出産 " + last + "日前";
							middleTxt = "妊娠 " + week + "週 "+ day + "日";
						} else if(languages.equals("zh")||languages.equals("zh-rTW")) {
							topTxt = "分娩前 " + last + "天";
							middleTxt = "懷孕 " + week + "周 "+ day + "天";
						} else {
							if(languages.equals("fr")) {
								topTxt = "J-" + last;
								middleTxt = week + PR.getWeekString(BabyMCConfigure.this, week) + " "+ day + PR.getDayString(BabyMCConfigure.this, day);
							} else {
								topTxt = "D-" + last;
								middleTxt = week + PR.getWeekString(BabyMCConfigure.this, week) + " " + day +PR.getDayString(BabyMCConfigure.this, day);
							}
						}
					}
					
					((TextView)v.findViewById(R.id.textView9)).setText(middleTxt);
					countView.setText(topTxt);
					
				} else {
					// A born baby shows an age string and a blood-group string taken from opts[1].
					countView.setText(BabyMCCalculator.getAgeString(BabyMCConfigure.this, data.calDate) + "   " + BabyMCCalculator.getABOString(BabyMCConfigure.this, data.opts[1]));
					
					TextView dateView = ((TextView)v.findViewById(R.id.textView9));
					// Zero is passed where the other types pass nZeroDayOn, so this count ignores
					// the entry's zero-day setting.
					int day = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DAY_OF_MONTH), 0);
					String topInfo = "";
					topInfo = day + PR.getDayString(BabyMCConfigure.this, day) + "   ";
					
					int week = day / 7;
					int dayRest = day % 7;
					// The extra weeks-and-days breakdown is added only for the Korean, Japanese
					// and Chinese codes; 45 days gives 6 weeks and 3 days.
					if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")|| languages.equals("zh-rTW")) {
						topInfo += week + PR.getWeekString(BabyMCConfigure.this, week) + dayRest + PR.getDayString(BabyMCConfigure.this, dayRest) + "   ";
					}
					
					Calendar now = Calendar.getInstance();
					Calendar babyCal = Calendar.getInstance();
					babyCal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DAY_OF_MONTH));
					int months = PR.getMonths(now, babyCal);
					Calendar babyMonth = Calendar.getInstance();
					babyMonth. set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DAY_OF_MONTH));
					// Only when at least one whole month has passed is day replaced by the
					// leftover days; with 0 months it keeps the full count from getPassDay, so 20
					// days old shows 0 months and 20 days.
					if(months > 0) day = PR.getMonthDays(now, babyMonth, months);
					// A zero remainder drops the day part, leaving only the months.
					if(day == 0) {
						dateView.setText(topInfo + months + PR.getMonthString(BabyMCConfigure.this, months));
					} else {
						dateView.setText(topInfo + months + PR.getMonthString(BabyMCConfigure.this, months) + day + PR.getDayString(BabyMCConfigure.this, day));
					}
		        }
			} else { // 나머지
				int day = 0;
				// The other types count the days since calDate, using the entry's zero-day
				// setting.
				day = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DAY_OF_MONTH), data.nZeroDayOn);
				countView.setText(day + PR.getDayString(BabyMCConfigure.this, day));
			}
			
			// Only the minus and repeat rows have this arrow: it is hidden for minus and shown for
			// repeating entries.
			if(data.ddayDetailType == DDayType.DETAIL_MINUS || (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE)) {
				ImageView arrow = (ImageView)v.findViewById(R.id.imageView33);
				if(data.ddayDetailType == DDayType.DETAIL_MINUS) 
					arrow.setVisibility(View.INVISIBLE);
				else
					arrow.setVisibility(View.VISIBLE);
			}
			
			ImageView readyIcon = (ImageView)v.findViewById(R.id.imageView1back); // 백.
			ImageView iconView = (ImageView)v.findViewById(R.id.ImageView01); // 아이콘
			// Couple rows show the heart, both photos with a placeholder when a photo is missing,
			// and sOpts[1] as text.
			if(data.ddayDetailType == DDayType.DETAIL_COUPLE) {
				ImageView herartView = (ImageView)v.findViewById(R.id.imageView); // 하트.
				herartView.setVisibility(View.VISIBLE);
				
				if(data.bmIcon == null) {
					iconView.setImageResource(R.drawable.person_back3);
				} else {
					iconView.setImageBitmap(data.bmIcon);
				}
				
				ImageView spouseView = (ImageView)v.findViewById(R.id.ImageView011); // 아이콘
				if(data.bmTwo == null)
					spouseView.setImageResource(R.drawable.person_back3);
				else
					spouseView.setImageBitmap(data.bmTwo);
				
				((TextView)v.findViewById(R.id.TextView10)).setText(data.sOpts[1]);
			} else {
				if(data.bmIcon == null) {
					readyIcon.setVisibility(View.VISIBLE);
					PR.setImageColorFilter(readyIcon, data.nIconColor);
					
					// Icon numbers from 10000 up pick from the second icon set after subtracting
					// 10000, so 10003 gives getIconResId(false, 3).
					if(data.nIcon < 10000) {
						iconView.setImageResource(PR.getIconResId(true, data.nIcon));
					} else {
						iconView.setImageResource(PR.getIconResId(false, (data.nIcon - 10000)));
					}
				} else {
					// With a custom bitmap the colored backing is hidden.
					readyIcon.setVisibility(View.INVISIBLE);
					iconView.setImageBitmap(data.bmIcon);
				}
			}
			
			TextView typeOneView = (TextView)v.findViewById(R.id.textView3);
			TextView typeTwoView = (TextView)v.findViewById(R.id.textView10);
			TextView typeThreeView = (TextView)v.findViewById(R.id.TextView01);
			
			// The three labels are cleared because a recycled row may still hold another entry's
			// text.
			typeOneView.setText("");
			typeTwoView.setText("");
			typeThreeView.setText("");
			
			RelativeLayout aniversary_hidden = (RelativeLayout)v.findViewById(R.id.rl_aniversary);
			ViewGroup.LayoutParams params = aniversary_hidden.getLayoutParams();
			// A height of 0 collapses the anniversary section in every row.
			params.height = 0;
			aniversary_hidden.setLayoutParams(params);
			
			v.findViewById(R.id.imageViewBook).setVisibility(View.INVISIBLE);
			
			return v;
		}
	}
}
