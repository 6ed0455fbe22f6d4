/*
 * Lets the user create a D-day or edit an existing one, then saves it and refreshes everything
 * that shows it. onCreate picks the record to work on: the selection shared through
 * MainListActivity or PR when editing, otherwise a new DDayData. It copies the record's values
 * into working fields, and initUI fills the form and wires its listeners. updateUI redraws the
 * form after every change, and onActivityResult collects the pictures the user picked. save writes
 * all of this back into the same DDayData object and stores it through DataMgr. It then rebuilds
 * MainListActivity's static list, the status-bar notifications, the alarms and the widgets before
 * close returns to the previous screen.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds a D-day, or edits MainListActivity.mSelectDayData (EDIT_TYPE 1). Extras: TYPE (DDayType),
 * EDIT_TYPE, VIEW_TYPE (1: opened from the detail screen, which is reopened afterwards) and
 * YEAR / MONTH (0-based) / DAY to prefill the date.
 */
public class AddDDayActivity extends Activity {

	static final int REQ_ICON = 1;		// icon photo (couple: first person)
	static final int REQ_TWO = 2;		// couple: second person
	static final int REQ_MAIN = 3;		// main picture
	static final int REQ_BACK = 4;		// DefaultGalleryActivity

	/**
	 * mData is the record being edited; in edit mode it is the object taken from the shared
	 * selection, so save changes that object in place.
	 */
	DataMgr dataMgr;
	DDayData mData;
	int mType;
	boolean mbEdit = false;
	boolean mbView = false;

	Calendar mDate = Calendar.getInstance();
	/**
	 * mHour and mMin come from sAlarmTime ("HHmm") and are written back in that form by save.
	 */
	int mHour = 0;
	int mMin = 0;
	/**
	 * Working copies of the icon choice, written to mData only in save; mIcon below 10000 is a
	 * white icon index, 10000 and up a colour icon (see updateUI).
	 */
	int mIcon;
	int mIconColor;
	int mStatusIcon;
	/**
	 * Default background index; for baby-month D-days it stays 0 because save uses opts[3] there
	 * for the constellation.
	 */
	int mBackIdx;

	// Pictures picked here; a changed one is written (or, when null, removed) on save.
	Bitmap mBmIcon = null;
	Bitmap mBmTwo = null;
	Bitmap mBmMain = null;
	/**
	 * A null bitmap means both "never loaded" and "removed", so these flags tell save which
	 * pictures to rewrite or delete.
	 */
	boolean mbIconChanged = false;
	boolean mbTwoChanged = false;
	boolean mbMainChanged = false;

	EditText etSubject, etSubject2, etRepeat;
	Button btnDate, btnAlarmTime;
	ImageView ivIcon, ivIconBack, ivTwo;
	CheckBox cbLunar, cbLeap, cbZeroDay, cbTapBar;
	RadioGroup rgType, rgRepeat, rgGender, rgBlood;
	/**
	 * Filled in initUI in the order of mAlarmResIds, which getAlarmDigit and the decoding of
	 * sAlarmType rely on.
	 */
	CheckBox[] cbAlarm = new CheckBox[7];
	// D-30, D-10, D-7, D-3, D-2, D-1, D-Day
	int[] mAlarmResIds = {R.id.add_alarm_30, R.id.add_alarm_10, R.id.add_alarm_7, R.id.add_alarm_3,
			R.id.add_alarm_2, R.id.add_alarm_1, R.id.add_alarm_0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PR.setStatusBarColor(this);
		setContentView(R.layout.add_dday);
		PR.setNavigationBarColor(this);

		dataMgr = new DataMgr(this);

		// Missing extras fall back to a default D-day, a new record and the list as the screen to
		// return to.
		mType = getIntent().getIntExtra("TYPE", DDayType.DEFAULT);
		mbEdit = getIntent().getIntExtra("EDIT_TYPE", 0) == 1;
		mbView = getIntent().getIntExtra("VIEW_TYPE", 0) == 1;

		// The MainListActivity selection is preferred and PR's is the fallback; with neither there
		// is nothing to edit, so the screen closes.
		if (mbEdit) {
			mData = MainListActivity.mSelectDayData;
			if (mData == null)
				mData = PR.mSelectDayData;
			if (mData == null) {
				finish();
				return;
			}
			// sDate is the stored date: for repeats calDate already holds the next occurrence, and
			// for lunar birthdays sDate is the lunar date.
			char[] temp = mData.sDate.toCharArray();
			// sDate is "yyyyMMdd": characters 0-3 give the year, 4-5 the month (minus 1 for
			// Calendar's 0-based month) and 6-7 the day, with the time set to 00:00:00.
			mDate.set(Integer.parseInt(String.valueOf(temp, 0, 4)), Integer.parseInt(String.valueOf(temp, 4, 2)) - 1, Integer.parseInt(String.valueOf(temp, 6, 2)), 0, 0, 0);
		} else {
			mData = new DDayData();
			mData.ddayType = mType;
			// the IconSelectPopup default: colour icon 60 on the first stored colour
			mData.nIcon = 10060;
			// White is the colour used when no icon colour has been stored yet.
			mData.nIconColor = dataMgr.getFlagData(DataMgr.FLAG_ICON_COLOR1, Color.parseColor("#ffffff"));
			if (mType == DDayType.DEFAULT)
				mData.ddayDetailType = DDayType.DETAIL_PLUS;

			// A new D-day starts today at midnight, so only its date part matters.
			mDate.set(Calendar.HOUR_OF_DAY, 0);
			mDate.set(Calendar.MINUTE, 0);
			mDate.set(Calendar.SECOND, 0);
			if (getIntent().hasExtra("YEAR"))
				mDate.set(getIntent().getIntExtra("YEAR", 0), getIntent().getIntExtra("MONTH", 0), getIntent().getIntExtra("DAY", 1));
		}

		mIcon = mData.nIcon;
		mIconColor = mData.nIconColor;
		mStatusIcon = mData.opts[4];
		// opts[3] holds the background index for most types but the constellation for baby-month
		// D-days, hence the 0.
		mBackIdx = (mType == DDayType.BABYMONTH) ? 0 : mData.opts[3];
		// The main picture is not loaded here; it is only replaced or removed when mbMainChanged
		// is set.
		mBmIcon = mData.bmIcon;
		mBmTwo = mData.bmTwo;

		// Forcing four characters keeps the charAt and substring calls below and in initUI within
		// range; "0001" checks only the same-day alarm and "0000" means midnight.
		if (mData.sAlarmType == null || mData.sAlarmType.length() != 4)
			mData.sAlarmType = "0001";
		if (mData.sAlarmTime == null || mData.sAlarmTime.length() != 4)
			mData.sAlarmTime = "0000";
		mHour = Integer.parseInt(mData.sAlarmTime.substring(0, 2));
		mMin = Integer.parseInt(mData.sAlarmTime.substring(2, 4));

		initUI();
	}

	/**
	 * Must run after onCreate has set mData and the working fields. The radio groups are checked
	 * before their listeners are attached, so the single updateUI at the end renders the first
	 * state.
	 */
	public void initUI() {
		((TextView) findViewById(R.id.add_title)).setText(mbEdit ? R.string.add_title_edit : R.string.add_title_new);

		etSubject = (EditText) findViewById(R.id.add_subject);
		etSubject2 = (EditText) findViewById(R.id.add_subject2);
		etRepeat = (EditText) findViewById(R.id.add_repeat_value);
		btnDate = (Button) findViewById(R.id.add_date);
		btnAlarmTime = (Button) findViewById(R.id.add_alarm_time);
		ivIcon = (ImageView) findViewById(R.id.add_icon);
		ivIconBack = (ImageView) findViewById(R.id.add_icon_back);
		ivTwo = (ImageView) findViewById(R.id.add_photo2);
		cbLunar = (CheckBox) findViewById(R.id.add_lunar);
		cbLeap = (CheckBox) findViewById(R.id.add_leap);
		cbZeroDay = (CheckBox) findViewById(R.id.add_zero_day);
		cbTapBar = (CheckBox) findViewById(R.id.add_tapbar);
		rgType = (RadioGroup) findViewById(R.id.add_type);
		rgRepeat = (RadioGroup) findViewById(R.id.add_repeat_unit);
		rgGender = (RadioGroup) findViewById(R.id.add_gender);
		rgBlood = (RadioGroup) findViewById(R.id.add_blood);

		etSubject.setText(mData.sSubject);
		cbZeroDay.setChecked(mData.nZeroDayOn == 1);
		cbTapBar.setChecked(mData.nTapBarOn == 1);

		// Couple D-days keep the second name in sOpts[1] and a second photo. The icon slot itself
		// picks the first photo, so the separate photo button is hidden.
		if (mType == DDayType.COUPLE) {
			etSubject2.setVisibility(View.VISIBLE);
			etSubject2.setText(mData.sOpts[1]);
			ivTwo.setVisibility(View.VISIBLE);
			findViewById(R.id.add_icon_photo).setVisibility(View.GONE);
		} else if (mType == DDayType.BABYMONTH) {
			findViewById(R.id.add_baby_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.add_background).setVisibility(View.GONE);
			// opts[0] is the gender (0 boy, anything else girl) and opts[1] the blood type 0..3 in
			// A, B, O, AB order; a value out of range shows A.
			rgGender.check(mData.opts[0] == 0 ? R.id.add_gender_boy : R.id.add_gender_girl);
			int[] bloodIds = {R.id.add_blood_a, R.id.add_blood_b, R.id.add_blood_o, R.id.add_blood_ab};
			rgBlood.check(bloodIds[(mData.opts[1] >= 0 && mData.opts[1] < 4) ? mData.opts[1] : 0]);
		} else if (mType == DDayType.BIRTHDAY) {
			findViewById(R.id.add_lunar_layout).setVisibility(View.VISIBLE);
			// A lunar birthday is a yearly repeat with detailTypeValue 1, and its leap-month flag
			// is in opts[0].
			cbLunar.setChecked(mData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR && mData.detailTypeValue == 1);
			cbLeap.setChecked(cbLunar.isChecked() && mData.opts[0] == 1);
		} else if (mType != DDayType.SALARY) {
			// exam, travel, anniversary and calendar D-days choose how they count
			rgType.setVisibility(View.VISIBLE);
			int nDetail = mData.ddayDetailType;
			if (nDetail == DDayType.DETAIL_PLUS) {
				rgType.check(R.id.add_type_plus);
			} else if (nDetail >= DDayType.DETAIL_REPEAT_YEAR && nDetail < DDayType.DETAIL_COUPLE) {
				rgType.check(R.id.add_type_repeat);
				// Yearly repeats have no interval field, so only day, week and month repeats
				// prefill their stored interval.
				if (nDetail != DDayType.DETAIL_REPEAT_YEAR)
					etRepeat.setText("" + mData.detailTypeValue);
			} else {
				rgType.check(R.id.add_type_minus);
			}

			// A D-day that is not a repeat still gets a unit checked, month, so switching to
			// repeat starts from a valid choice.
			if (nDetail == DDayType.DETAIL_REPEAT_DAY)
				rgRepeat.check(R.id.add_repeat_day);
			else if (nDetail == DDayType.DETAIL_REPEAT_JU)
				rgRepeat.check(R.id.add_repeat_week);
			else if (nDetail == DDayType.DETAIL_REPEAT_YEAR)
				rgRepeat.check(R.id.add_repeat_year);
			else
				rgRepeat.check(R.id.add_repeat_month);
		}

		// sAlarmType digits: [0] '1' 30 days before; [1] '1' 7, '2' 10, '3' both; [2] '1' 2, '2' 3,
		// '3' both; [3] '1' same day, '2' one day before, '3' both (DataMgr.getDDayListForAlarm).
		String s = mData.sAlarmType;
		// Example "0032": D-30, D-10 and D-7 stay off; '3' at index 2 checks both D-3 and D-2; '2'
		// at index 3 checks D-1 but not D-Day.
		boolean[] bAlarm = {s.charAt(0) == '1', isAlarmDigit(s, 1, '2'), isAlarmDigit(s, 1, '1'), isAlarmDigit(s, 2, '2'),
				isAlarmDigit(s, 2, '1'), isAlarmDigit(s, 3, '2'), isAlarmDigit(s, 3, '1')};
		for (int i = 0; i < 7; i++) {
			cbAlarm[i] = (CheckBox) findViewById(mAlarmResIds[i]);
			cbAlarm[i].setChecked(bAlarm[i]);
		}

		// One listener serves both groups; every change re-runs updateUI, which shows or hides the
		// repeat rows and the alarm row.
		RadioGroup.OnCheckedChangeListener onRadio = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateUI();
			}
		};
		rgType.setOnCheckedChangeListener(onRadio);
		rgRepeat.setOnCheckedChangeListener(onRadio);
		// Toggling lunar changes the leap checkbox, the date label and whether alarms apply.
		cbLunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateUI();
			}
		});

		btnDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picked date is stored at midnight, matching how onCreate sets up
						// mDate.
						mDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
						updateUI();
					}
				};
				DatePickerDialog dlg;
				// FLAG_DATE_INPUT_TYPE: 0 "Default", 1 "Holo Light" (SettingActivity)
				if (dataMgr.getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0) == 1)
					dlg = new DatePickerDialog(AddDDayActivity.this, AlertDialog.THEME_HOLO_LIGHT, listener, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DATE));
				else
					dlg = new DatePickerDialog(AddDDayActivity.this, listener, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DATE));
				// The setting only chooses the dialog theme; both branches start from mDate.
				dlg.show();
			}
		});

		btnAlarmTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mHour = hourOfDay;
						mMin = minute;
						updateUI();
					}
				};
				// The clock format follows the device setting, while the stored time is always
				// "HHmm".
				boolean b24 = DateFormat.is24HourFormat(AddDDayActivity.this);
				if (dataMgr.getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0) == 1)
					new TimePickerDialog(AddDDayActivity.this, AlertDialog.THEME_HOLO_LIGHT, listener, mHour, mMin, b24).show();
				else
					new TimePickerDialog(AddDDayActivity.this, listener, mHour, mMin, b24).show();
			}
		});

		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For couples the icon slot is the first person's photo, so the icon popup is
				// never shown.
				if (mType == DDayType.COUPLE) {
					pickImage(REQ_ICON);
					return;
				}
				// The popup starts from the current working values and reports its choice through
				// onSelect without touching mData.
				new IconSelectPopup(AddDDayActivity.this, mBmIcon, mIcon, mIconColor, mStatusIcon, new IconSelectPopup.OnOkListener() {
					public void onSelect(Bitmap bmIcon, int iconId, int iconResId, int statusbarIconId, int statusbarIconRes, int backColor) {
						// Choosing an icon drops the photo icon (the popup reports it as null).
						if (bmIcon == null && mBmIcon != null) {
							mBmIcon = null;
							mbIconChanged = true;
						}
						mIcon = iconId;
						mIconColor = backColor;
						mStatusIcon = statusbarIconId;
						updateUI();
					}
				});
			}
		});

		ivTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickImage(REQ_TWO);
			}
		});

		findViewById(R.id.add_icon_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickImage(REQ_ICON);
			}
		});

		findViewById(R.id.add_main_pic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickImage(REQ_MAIN);
			}
		});

		findViewById(R.id.add_background).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chosen index comes back through PR.mSelectDefaultImageIdx, not through the
				// result intent.
				startActivityForResult(new Intent(AddDDayActivity.this, DefaultGalleryActivity.class), REQ_BACK);
			}
		});

		findViewById(R.id.add_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		findViewById(R.id.add_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel takes the same path as Back, so neither one saves anything.
				onBackPressed();
			}
		});

		updateUI();
	}

	/**
	 * '3' means both counts, so it matches either '1' or '2'; for example '3' gives true for both
	 * D-3 and D-2.
	 */
	boolean isAlarmDigit(String sAlarmType, int idx, char c) {
		return sAlarmType.charAt(idx) == c || sAlarmType.charAt(idx) == '3';
	}

	/**
	 * Shows the rows that apply to the current choices, the date, the alarm time and the icons.
	 */
	public void updateUI() {
		// Lunar applies only to birthdays; the checkbox of any other type is ignored.
		boolean bLunar = mType == DDayType.BIRTHDAY && cbLunar.isChecked();
		// rgType is visible only for the types that choose how they count, so repeat rows never
		// appear for couple, baby-month, birthday or salary.
		boolean bRepeat = rgType.getVisibility() == View.VISIBLE && rgType.getCheckedRadioButtonId() == R.id.add_type_repeat;

		cbLeap.setVisibility(bLunar ? View.VISIBLE : View.GONE);
		findViewById(R.id.add_repeat_layout).setVisibility(bRepeat ? View.VISIBLE : View.GONE);
		// Yearly repeats have no interval, so the number field is shown only for day, week and
		// month units.
		etRepeat.setVisibility(bRepeat && rgRepeat.getCheckedRadioButtonId() != R.id.add_repeat_year ? View.VISIBLE : View.GONE);

		// DataMgr makes alarms only for count-down and solar repeat D-days.
		int nDetail = getDetailType();
		// For example a solar birthday gives DETAIL_REPEAT_YEAR and shows the alarms, a lunar one
		// hides them, and a count-up (DETAIL_PLUS) hides them.
		boolean bAlarm = (nDetail == DDayType.DETAIL_MINUS || (nDetail >= DDayType.DETAIL_REPEAT_YEAR && nDetail < DDayType.DETAIL_COUPLE)) && !bLunar;
		findViewById(R.id.add_alarm_layout).setVisibility(bAlarm ? View.VISIBLE : View.GONE);

		// A lunar date gets no weekday, since mDate holds the lunar day numbers and a weekday
		// computed from them would be wrong.
		if (bLunar)
			btnDate.setText(PR.getDisplayYMDY(this, mDate, false) + " (" + getString(R.string.add_lunar) + ")");
		else
			btnDate.setText(PR.getDisplayYMDY(this, mDate, true));

		// Locale.US keeps ASCII digits whatever the device language.
		btnAlarmTime.setText(String.format(Locale.US, "%02d:%02d", mHour, mMin));

		// Couples show two photo slots, each with a placeholder until a photo is picked.
		if (mType == DDayType.COUPLE) {
			ivIconBack.setVisibility(View.INVISIBLE);
			if (mBmIcon == null) ivIcon.setImageResource(R.drawable.person_back3);
			else ivIcon.setImageBitmap(mBmIcon);
			if (mBmTwo == null) ivTwo.setImageResource(R.drawable.person_back3);
			else ivTwo.setImageBitmap(mBmTwo);
		} else if (mBmIcon != null) {
			ivIconBack.setVisibility(View.INVISIBLE);
			ivIcon.setImageBitmap(mBmIcon);
		} else {
			ivIconBack.setVisibility(View.VISIBLE);
			PR.setImageColorFilter(ivIconBack, mIconColor);
			// For example the default 10060 is a colour icon, and 10060 - 10000 = 60 selects
			// icon2_60.
			if (mIcon < 10000) ivIcon.setImageResource(PR.getIconResId(true, mIcon));
			else ivIcon.setImageResource(PR.getIconResId(false, mIcon - 10000));
		}
	}

	/**
	 * Types with a fixed kind return it directly; the others read the radios, and with nothing
	 * checked in rgType the result is DETAIL_MINUS.
	 */
	public int getDetailType() {
		if (mType == DDayType.COUPLE)
			return DDayType.DETAIL_COUPLE;
		if (mType == DDayType.BABYMONTH)
			return DDayType.DETAIL_BABY;
		if (mType == DDayType.BIRTHDAY)
			return DDayType.DETAIL_REPEAT_YEAR;
		if (mType == DDayType.SALARY)
			return DDayType.DETAIL_REPEAT_MONTH;

		int nChecked = rgType.getCheckedRadioButtonId();
		if (nChecked == R.id.add_type_plus)
			return DDayType.DETAIL_PLUS;
		if (nChecked != R.id.add_type_repeat)
			return DDayType.DETAIL_MINUS;

		nChecked = rgRepeat.getCheckedRadioButtonId();
		if (nChecked == R.id.add_repeat_day)
			return DDayType.DETAIL_REPEAT_DAY;
		if (nChecked == R.id.add_repeat_week)
			return DDayType.DETAIL_REPEAT_JU;
		if (nChecked == R.id.add_repeat_year)
			return DDayType.DETAIL_REPEAT_YEAR;
		return DDayType.DETAIL_REPEAT_MONTH;
	}

	/**
	 * The result arrives in onActivityResult under the same request code, which tells which slot
	 * the picture fills.
	 */
	public void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every picture and flag as it was.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == REQ_BACK) {
			// A default background replaces the main picture (index 0 means none).
			mBackIdx = PR.mSelectDefaultImageIdx;
			// Setting the flag makes save delete the old main picture file and clear its path.
			mBmMain = null;
			mbMainChanged = true;
			return;
		}

		if (data == null || data.getData() == null)
			return;
		// A picture that cannot be read decodes to null and is ignored.
		Bitmap bmp = loadBitmap(data.getData());
		if (bmp == null)
			return;

		if (requestCode == REQ_ICON) {
			mBmIcon = bmp;
			mbIconChanged = true;
		} else if (requestCode == REQ_TWO) {
			mBmTwo = bmp;
			mbTwoChanged = true;
		} else if (requestCode == REQ_MAIN) {
			mBmMain = bmp;
			mbMainChanged = true;
		}
		updateUI();
	}

	/**
	 * Decodes a picked picture, halving it until it is at most 1408 px wide.
	 */
	public Bitmap loadBitmap(Uri uri) {
		try {
			// The first pass reads only the size; the second decodes with a power-of-two sample
			// size.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// The stream is opened twice because the bounds pass consumes it.
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opt);
			is.close();

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = 1;
			// For example width 4000: 4000/1 > 1408 gives 2, 2000 > 1408 gives 4, and 1000 stops
			// the loop, so the picture is decoded about 1000 px wide.
			while (opt.outWidth / opt.inSampleSize > 1408)
				opt.inSampleSize *= 2;

			is = getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes an icon photo to the files dir, with its round "…w.png" widget thumbnail beside it,
	 * and returns the file name.
	 */
	public String saveIconFile(Bitmap bmp, String sKind) {
		// The millisecond timestamp keeps names apart; sKind marks the slot ("i" first icon, "t"
		// second).
		String sName = "dday" + System.currentTimeMillis() + sKind + ".png";
		MyBabyBitmap.copyFileToPeakageScale256(this, bmp, sName);
		// Drops the last four characters (".png") and appends "w.png", so "dday…i.png" gets the
		// thumbnail "dday…iw.png".
		String sNameW = String.valueOf(sName.toCharArray(), 0, sName.length() - 4) + "w.png";
		MyBabyBitmap.widgetFile(this, MyBabyBitmap.getRoundedBitmap(this, bmp), sNameW);
		return sName;
	}

	public void save() {
		// An empty name shows a toast, and nothing is written.
		String sSubject = etSubject.getText().toString();
		if (sSubject.length() == 0) {
			Toast.makeText(this, getString(R.string.input_dday_name), Toast.LENGTH_SHORT).show();
			return;
		}

		// d is mData itself, so every assignment below changes the record the caller handed over.
		DDayData d = mData;
		// The old date, kind and zero-day flag are kept to decide below whether stored
		// anniversaries must be rebuilt.
		String sOldDate = d.sDate;
		int nOldDetail = d.ddayDetailType;
		int nOldZeroDay = d.nZeroDayOn;

		// deleteDDayFiles: 1 icon, 2 main picture, 3 second icon (the old names are still in d)
		if (mbIconChanged) {
			dataMgr.deleteDDayFiles(d, 1);
			// Old files go first because deleteDDayFiles finds them by the names still stored in
			// d; a removed photo leaves the path null.
			d.sIconPath = (mBmIcon == null) ? null : saveIconFile(mBmIcon, "i");
		}
		if (mbTwoChanged) {
			dataMgr.deleteDDayFiles(d, 3);
			// The second photo's file name lives in sOpts[0], and an empty string means none.
			d.sOpts[0] = (mBmTwo == null) ? "" : saveIconFile(mBmTwo, "t");
		}
		if (mbMainChanged) {
			dataMgr.deleteDDayFiles(d, 2);
			d.sMainPicPath = null;
			if (mBmMain != null) {
				// The main picture gets its own timestamped name ending in "m.png".
				d.sMainPicPath = "dday" + System.currentTimeMillis() + "m.png";
				MyBabyBitmap.copyMainImgFileToPeakage(this, mBmMain, d.sMainPicPath);
			}
		}

		d.ddayType = mType;
		d.sSubject = sSubject;
		d.nIcon = mIcon;
		d.nIconColor = mIconColor;
		d.opts[4] = mStatusIcon;
		d.nZeroDayOn = cbZeroDay.isChecked() ? 1 : 0;
		d.nTapBarOn = cbTapBar.isChecked() ? 1 : 0;
		// a new Calendar: for repeats the loaded calDate is the same object as registDate
		d.calDate = (Calendar) mDate.clone();
		// sDate is always derived from calDate here, so the two stay in step.
		d.sDate = PR.convertYYYYMMDD(d.calDate);
		d.ddayDetailType = getDetailType();
		// Reset first, so a D-day that stops being an interval repeat does not keep an old
		// interval.
		d.detailTypeValue = 0;

		// Empty or non-numeric text gives 1 and values below 1 are raised to 1, so "abc" → 1, "0"
		// → 1, "3" → 3; salary is a fixed monthly repeat with interval 1.
		if (d.ddayDetailType == DDayType.DETAIL_REPEAT_DAY || d.ddayDetailType == DDayType.DETAIL_REPEAT_JU || (d.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH && mType != DDayType.SALARY)) {
			int n = 1;
			try {
				n = Integer.parseInt(etRepeat.getText().toString());
			} catch (NumberFormatException e) {
			}
			d.detailTypeValue = (n < 1) ? 1 : n;
		} else if (mType == DDayType.SALARY) {
			d.detailTypeValue = 1;
		}

		if (mType == DDayType.COUPLE) {
			d.sOpts[1] = etSubject2.getText().toString();
		} else if (mType == DDayType.BIRTHDAY) {
			// lunar: sDate holds the lunar date, detailTypeValue 1 and opts[0] the leap-month flag
			d.detailTypeValue = cbLunar.isChecked() ? 1 : 0;
			d.opts[0] = (cbLunar.isChecked() && cbLeap.isChecked()) ? 1 : 0;
		}

		if (mType == DDayType.BABYMONTH) {
			// Zodiac and constellation are computed from the date with a 1-based month.
			int y = mDate.get(Calendar.YEAR), m = mDate.get(Calendar.MONTH) + 1, day = mDate.get(Calendar.DATE);
			d.opts[0] = (rgGender.getCheckedRadioButtonId() == R.id.add_gender_girl) ? 1 : 0;
			int nBlood = rgBlood.getCheckedRadioButtonId();
			d.opts[1] = (nBlood == R.id.add_blood_b) ? 1 : (nBlood == R.id.add_blood_o) ? 2 : (nBlood == R.id.add_blood_ab) ? 3 : 0;
			d.opts[2] = BabyMCCalculator.getZodiac(y, m, day);
			d.opts[3] = BabyMCCalculator.getConstellation(y, m, day);
		} else {
			// Every type except baby-month keeps the background index in opts[3].
			d.opts[3] = mBackIdx;
		}

		// This is the reverse of the decoding in initUI; for example D-30 and D-Day checked give
		// "1001", and D-10 with D-7 give '3' at index 1.
		char[] cAlarm = {cbAlarm[0].isChecked() ? '1' : '0', getAlarmDigit(cbAlarm[2], cbAlarm[1]),
				getAlarmDigit(cbAlarm[4], cbAlarm[3]), getAlarmDigit(cbAlarm[6], cbAlarm[5])};
		d.sAlarmType = String.valueOf(cAlarm);
		// For example 9:05 is stored as "0905".
		d.sAlarmTime = String.format(Locale.US, "%02d%02d", mHour, mMin);

		if (mbEdit) {
			// the anniversaries are rebuilt when what they are computed from has changed
			dataMgr.updateDDayDefaultData(d, !d.sDate.equals(sOldDate) || d.ddayDetailType != nOldDetail || d.nZeroDayOn != nOldZeroDay);
			// repeats compute their anniversaries, so stored ones of a former one-off go
			if (d.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && d.ddayDetailType < DDayType.DETAIL_COUPLE && (nOldDetail < DDayType.DETAIL_REPEAT_YEAR || nOldDetail >= DDayType.DETAIL_COUPLE))
				dataMgr.deleteAniversaryByConnectId(d.id);
			// Only the counters are updated here; the list itself is reloaded below.
			PR.mModifyCnt++;
		} else {
			dataMgr.addDDayDefaultData(d);
			PR.mAddCnt++;
		}

		// reload the main list as BackUpActivity does after a restore
		MainListActivity.dataList = dataMgr.getDDayList(dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
		// Bookmarked D-days are moved to their places after sorting by the stored sort flag.
		dataMgr.reorderDDay(MainListActivity.dataList, dataMgr.getBookMark());
		// The list activity is reloaded when it is registered; otherwise only the adapter is
		// notified.
		if (PR.mMainListActivity != null)
			PR.mMainListActivity.reloadList();
		else if (MainListActivity.m_adapter != null)
			MainListActivity.m_adapter.notifyDataSetChanged();

		// Notifications and alarms are rebuilt from the reloaded list and database, so they
		// reflect the saved values.
		PR.barAlarm(this, dataMgr, MainListActivity.dataList);
		PR.makeDDayAlarm(this, dataMgr);

		// Sends an update broadcast covering every placed BabyMCWidget.
		AppWidgetManager wm = AppWidgetManager.getInstance(this);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setClass(this, BabyMCWidget.class);
		int[] ids = wm.getAppWidgetIds(new ComponentName(this, BabyMCWidget.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);

		if (MainListActivity.mCalPager != null)
			MainListActivity.mCalPager.resetUI();

		if (mbView) {
			// The detail screen closed itself; point the selection at the reloaded D-day and
			// reopen it.
			for (int i = 0; i < MainListActivity.dataList.size(); i++) {
				// Matching is by id because the reloaded list holds new objects; if no entry
				// matches, the selection stays as it was.
				if (MainListActivity.dataList.get(i).id == d.id) {
					MainListActivity.mSelectIdx = i;
					MainListActivity.mSelectDayData = MainListActivity.dataList.get(i);
					PR.mSelectDayData = MainListActivity.mSelectDayData;
					break;
				}
			}
		}

		close();
	}

	/**
	 * '1' for the first day count, '2' for the second, '3' for both.
	 */
	char getAlarmDigit(CheckBox cb1, CheckBox cb2) {
		// For example with D-2 (cb1) and D-3 (cb2) both checked this gives '3', and with only D-3
		// it gives '2'.
		if (cb1.isChecked() && cb2.isChecked()) return '3';
		if (cb1.isChecked()) return '1';
		if (cb2.isChecked()) return '2';
		return '0';
	}

	@Override
	public void onBackPressed() {
		close();
	}

	/**
	 * Opened from the detail screen, which finished itself, goes back to it.
	 */
	public void close() {
		// The detail screen is reopened only when a selection exists; otherwise the screen just
		// finishes with the slide-out animation.
		if (mbView && MainListActivity.mSelectDayData != null) {
			startActivity(new Intent(this, DDayMainActivity.class));
			finish();
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		} else {
			finish();
			overridePendingTransition(R.anim.hold, R.anim.topout);
		}
	}
}
