/*
 * Runs one page of a month-view calendar: a 6 by 7 grid of 42 day cells, a year and month title,
 * previous and next controls, and a floating button that shows a list of the month's diary
 * entries. The shown month is kept in sltDate. setDate derives iDate from it, the grid offset of
 * day 1 and the month length, and getSelDay uses iDate to turn a cell index into a day number. The
 * title picker, the buttons and the swipe all change month in the same order: update sltDate and
 * iDate, reload diaries and stickers with setCalendarData, repaint with drawCalendar, rewrite the
 * title, then refresh the list adapter. drawCalendar fills each cell from the diary list, the
 * built-in date table, the D-day entries in MainListActivity.dataList and the sticker list.
 * Tapping a day opens CalendarMemoPopup for it, and a vertical drag on any cell moves one month.
 */
package princ.lifestyle.DDay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scalified.fab.ActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.DPIUtil;

/**
 * Day cell views are not cached: drawCalendar and setCalendarListener look each one up from mView
 * by id, so the id tables below must match the inflated layout cell for cell.
 */
public class MainListCalendarPager {
	//여기 데이터 리스트를 관리한다.
	//달력 관리하는 리스트를 관리한다.
	//달력이 수행하는 동작은 여기서 처리하고, 달력으로부터의 동작은 액티비티에 처리하자.
	private static Calendar today_cal = Calendar.getInstance();
	/**
	 * Indexes into sltDate: YEAR is slot 0 and MONTH is slot 1, a Calendar month from 0 to 11.
	 * Slot 2 holds a day of month.
	 */
	private static final int MONTH = 1;
	private static final int YEAR = 0;
	/**
	 * Indexes into iDate: I_SDAY is the grid offset of day 1 (0 for Sunday), I_CDAY is the number
	 * of days in the shown month, and I_TODAY is a copy of sltDate[2].
	 */
	private static final int I_SDAY = 0;
	private static final int I_CDAY = 1;
	private static final int I_TODAY = 2;
	/**
	 * Returned by getSelDay for cells outside the shown month; the click handlers and drawCalendar
	 * test for it.
	 */
	private static final int INVALID_SEL = -1;
	/**
	 * Six rows of seven cells fit any month: the largest offset, 6, plus 31 days ends at cell 36.
	 */
	private static final int SEL_MAX = 42;
	private static int nSelIdx;

	private TextView mTodayTextView = null;

	/**
	 * setDate, setCalendarData and onSelected keep this at day 1 of the shown month. It is the
	 * month passed to the data queries and the starting point of the title picker.
	 */
	private Calendar cur_cal = Calendar.getInstance();
	/**
	 * Shown month as year, 0-based month and day, indexed with YEAR, MONTH and 2.
	 */
	int sltDate[] = new int[3];
	/**
	 * Filled by setDate and read by getSelDay and drawCalendar. It must be recomputed whenever
	 * sltDate changes, or cells map to the wrong days.
	 */
	int iDate[] = new int[3];
	/**
	 * Diaries and stickers of the shown month, reloaded by setCalendarData. Every lookup in this
	 * class matches entries only by day of month and takes the first hit, so only one entry per
	 * day is shown.
	 */
	ArrayList<Diary> mDataList = null;
	ArrayList<StickerItem> mStickerList = null;

	/**
	 * Two-digit day labels; dayString[d - 1] is day d, so an index must stay within 0 to 30.
	 */
	public static final String[] dayString = {"01","02","03","04","05","06","07","08","09","10",
		"11","12","13","14","15","16","17","18","19","20",
		"21","22","23","24","25","26","27","28","29","30","31",};

	/**
	 * Memo text views for cells 0 to 36, filled by setMemo.
	 */
	public static final int[] selImageViewId = new int[] {
		R.id.TextView00,R.id.TextView01_1,R.id.TextView02_1,R.id.TextView03_1,R.id.TextView04_1,R.id.TextView05_1,R.id.TextView06_1,R.id.TextView07_1,
		R.id.TextView08,R.id.TextView09,R.id.TextView10,R.id.TextView11,R.id.TextView12,R.id.TextView13,R.id.TextView14,R.id.TextView15,R.id.TextView16,
		R.id.TextView17,R.id.TextView18,R.id.TextView19,R.id.TextView20,R.id.TextView21,R.id.TextView22,R.id.TextView23,R.id.TextView24,R.id.TextView25,
		R.id.TextView26,R.id.TextView27,R.id.TextView28,R.id.TextView29,R.id.TextView30,R.id.TextView31,R.id.TextView32,R.id.TextView33,R.id.TextView34,
		R.id.TextView35,R.id.TextView36
	};

	/**
	 * Day-number views for all 42 cells in row order from the top-left cell, so index % 7 gives
	 * the weekday, with 0 as Sunday.
	 */
	public static final int[] selTextViewId = new int[] {
		R.id.selTextView1,R.id.selTextView2,R.id.selTextView3,R.id.selTextView4,R.id.selTextView5,R.id.selTextView6,R.id.selTextView7,R.id.selTextView8,
		R.id.selTextView9,R.id.selTextView10,R.id.selTextView11,R.id.selTextView12,R.id.selTextView13,R.id.selTextView14,R.id.selTextView15,R.id.selTextView16,
		R.id.selTextView17,R.id.selTextView18,R.id.selTextView19,R.id.selTextView20,R.id.selTextView21,R.id.selTextView22,R.id.selTextView23,R.id.selTextView24,
		R.id.selTextView25,R.id.selTextView26,R.id.selTextView27,R.id.selTextView28,R.id.selTextView29,R.id.selTextView30,R.id.selTextView31,R.id.selTextView32,
		R.id.selTextView33,R.id.selTextView34,R.id.selTextView35,R.id.selTextView36,R.id.selTextView37,R.id.selTextView38,R.id.selTextView39,R.id.selTextView40,
		R.id.selTextView41,R.id.selTextView42
	};

	/**
	 * One row for each of cells 0 to 36, with seven views per row. Column 0 is the annotation line
	 * used by setDayCal. Columns 1 and 2 are the bar and text of the first D-day slot, 3 and 4 the
	 * second slot, and 5 and 6 the third.
	 */
	public static final int[][] selTextViewId2 = new int[][] {
		{R.id.textView2,R.id.textView3,R.id.TextView07,R.id.anvLine1,R.id.anvTxt1,R.id.anv2Line1,R.id.anv2Txt1},
		{R.id.textView2_2,R.id.textView3_2,R.id.TextView07_2,R.id.anvLine2,R.id.anvTxt2,R.id.anv2Line2,R.id.anv2Txt2},
		{R.id.textView2_3,R.id.textView3_3,R.id.TextView07_3,R.id.anvLine3,R.id.anvTxt3,R.id.anv2Line3,R.id.anv2Txt3},
		{R.id.textView2_4,R.id.textView3_4,R.id.TextView07_4,R.id.anvLine4,R.id.anvTxt4,R.id.anv2Line4,R.id.anv2Txt4},
		{R.id.textView2_5,R.id.textView3_5,R.id.TextView07_5,R.id.anvLine5,R.id.anvTxt5,R.id.anv2Line5,R.id.anv2Txt5},
		{R.id.textView2_6,R.id.textView3_6,R.id.TextView07_6,R.id.anvLine6,R.id.anvTxt6,R.id.anv2Line6,R.id.anv2Txt6},
		{R.id.textView2_7,R.id.textView3_7,R.id.TextView07_7,R.id.anvLine7,R.id.anvTxt7,R.id.anv2Line7,R.id.anv2Txt7},
		{R.id.textView2_8,R.id.textView3_8,R.id.TextView07_8,R.id.anvLine8,R.id.anvTxt8,R.id.anv2Line8,R.id.anv2Txt8},
		{R.id.textView2_9,R.id.textView3_9,R.id.TextView07_9,R.id.anvLine9,R.id.anvTxt9,R.id.anv2Line9,R.id.anv2Txt9},
		{R.id.textView2_10,R.id.textView3_10,R.id.TextView07_10,R.id.anvLine10,R.id.anvTxt10,R.id.anv2Line10,R.id.anv2Txt10},
		{R.id.textView2_11,R.id.textView3_11,R.id.TextView07_11,R.id.anvLine11,R.id.anvTxt11,R.id.anv2Line11,R.id.anv2Txt11},
		{R.id.textView2_12,R.id.textView3_12,R.id.TextView07_12,R.id.anvLine12,R.id.anvTxt12,R.id.anv2Line12,R.id.anv2Txt12},
		{R.id.textView2_13,R.id.textView3_13,R.id.TextView07_13,R.id.anvLine13,R.id.anvTxt13,R.id.anv2Line13,R.id.anv2Txt13},
		{R.id.textView2_14,R.id.textView3_14,R.id.TextView07_14,R.id.anvLine14,R.id.anvTxt14,R.id.anv2Line14,R.id.anv2Txt14},
		{R.id.textView2_15,R.id.textView3_15,R.id.TextView07_15,R.id.anvLine15,R.id.anvTxt15,R.id.anv2Line15,R.id.anv2Txt15},
		{R.id.textView2_16,R.id.textView3_16,R.id.TextView07_16,R.id.anvLine16,R.id.anvTxt16,R.id.anv2Line16,R.id.anv2Txt16},
		{R.id.textView2_17,R.id.textView3_17,R.id.TextView07_17,R.id.anvLine17,R.id.anvTxt17,R.id.anv2Line17,R.id.anv2Txt17},
		{R.id.textView2_18,R.id.textView3_18,R.id.TextView07_18,R.id.anvLine18,R.id.anvTxt18,R.id.anv2Line18,R.id.anv2Txt18},
		{R.id.textView2_19,R.id.textView3_19,R.id.TextView07_19,R.id.anvLine19,R.id.anvTxt19,R.id.anv2Line19,R.id.anv2Txt19},
		{R.id.textView2_20,R.id.textView3_20,R.id.TextView07_20,R.id.anvLine20,R.id.anvTxt20,R.id.anv2Line20,R.id.anv2Txt20},
		{R.id.textView2_21,R.id.textView3_21,R.id.TextView07_21,R.id.anvLine21,R.id.anvTxt21,R.id.anv2Line21,R.id.anv2Txt21},
		{R.id.textView2_22,R.id.textView3_22,R.id.TextView07_22,R.id.anvLine22,R.id.anvTxt22,R.id.anv2Line22,R.id.anv2Txt22},
		{R.id.textView2_23,R.id.textView3_23,R.id.TextView07_23,R.id.anvLine23,R.id.anvTxt23,R.id.anv2Line23,R.id.anv2Txt23},
		{R.id.textView2_24,R.id.textView3_24,R.id.TextView07_24,R.id.anvLine24,R.id.anvTxt24,R.id.anv2Line24,R.id.anv2Txt24},
		{R.id.textView2_25,R.id.textView3_25,R.id.TextView07_25,R.id.anvLine25,R.id.anvTxt25,R.id.anv2Line25,R.id.anv2Txt25},
		{R.id.textView2_26,R.id.textView3_26,R.id.TextView07_26,R.id.anvLine26,R.id.anvTxt26,R.id.anv2Line26,R.id.anv2Txt26},
		{R.id.textView2_27,R.id.textView3_27,R.id.TextView07_27,R.id.anvLine27,R.id.anvTxt27,R.id.anv2Line27,R.id.anv2Txt27},
		{R.id.textView2_28,R.id.textView3_28,R.id.TextView07_28,R.id.anvLine28,R.id.anvTxt28,R.id.anv2Line28,R.id.anv2Txt28},
		{R.id.textView2_29,R.id.textView3_29,R.id.TextView07_29,R.id.anvLine29,R.id.anvTxt29,R.id.anv2Line29,R.id.anv2Txt29},
		{R.id.textView2_30,R.id.textView3_30,R.id.TextView07_30,R.id.anvLine30,R.id.anvTxt30,R.id.anv2Line30,R.id.anv2Txt30},
		{R.id.textView2_31,R.id.textView3_31,R.id.TextView07_31,R.id.anvLine31,R.id.anvTxt31,R.id.anv2Line31,R.id.anv2Txt31},
		{R.id.textView2_32,R.id.textView3_32,R.id.TextView07_32,R.id.anvLine32,R.id.anvTxt32,R.id.anv2Line32,R.id.anv2Txt32},
		{R.id.textView2_33,R.id.textView3_33,R.id.TextView07_33,R.id.anvLine33,R.id.anvTxt33,R.id.anv2Line33,R.id.anv2Txt33},
		{R.id.textView2_34,R.id.textView3_34,R.id.TextView07_34,R.id.anvLine34,R.id.anvTxt34,R.id.anv2Line34,R.id.anv2Txt34},
		{R.id.textView2_35,R.id.textView3_35,R.id.TextView07_35,R.id.anvLine35,R.id.anvTxt35,R.id.anv2Line35,R.id.anv2Txt35},
		{R.id.textView2_36,R.id.textView3_36,R.id.TextView07_36,R.id.anvLine36,R.id.anvTxt36,R.id.anv2Line36,R.id.anv2Txt36},
		{R.id.textView2_37,R.id.textView3_37,R.id.TextView07_37,R.id.anvLine37,R.id.anvTxt37,R.id.anv2Line37,R.id.anv2Txt37},
	};

	/**
	 * One row for each of cells 0 to 36. drawCalendar reads column 1 as the icon background image
	 * and column 2 as the icon image; D-day icons and stickers share both.
	 */
	public static final int[][] selStickerId = new int[][] {
		{R.id.stiker1,R.id.s_back1,R.id.s_icon1},
		{R.id.stiker2,R.id.s_back2,R.id.s_icon2},
		{R.id.stiker3,R.id.s_back3,R.id.s_icon3},
		{R.id.stiker4,R.id.s_back4,R.id.s_icon4},
		{R.id.stiker5,R.id.s_back5,R.id.s_icon5},
		{R.id.stiker6,R.id.s_back6,R.id.s_icon6},
		{R.id.stiker7,R.id.s_back7,R.id.s_icon7},
		{R.id.stiker8,R.id.s_back8,R.id.s_icon8},
		{R.id.stiker9,R.id.s_back9,R.id.s_icon9},
		{R.id.stiker10,R.id.s_back10,R.id.s_icon10},
		{R.id.stiker11,R.id.s_back11,R.id.s_icon11},
		{R.id.stiker12,R.id.s_back12,R.id.s_icon12},
		{R.id.stiker13,R.id.s_back13,R.id.s_icon13},
		{R.id.stiker14,R.id.s_back14,R.id.s_icon14},
		{R.id.stiker15,R.id.s_back15,R.id.s_icon15},
		{R.id.stiker16,R.id.s_back16,R.id.s_icon16},
		{R.id.stiker17,R.id.s_back17,R.id.s_icon17},
		{R.id.stiker18,R.id.s_back18,R.id.s_icon18},
		{R.id.stiker19,R.id.s_back19,R.id.s_icon19},
		{R.id.stiker20,R.id.s_back20,R.id.s_icon20},
		{R.id.stiker21,R.id.s_back21,R.id.s_icon21},
		{R.id.stiker22,R.id.s_back22,R.id.s_icon22},
		{R.id.stiker23,R.id.s_back23,R.id.s_icon23},
		{R.id.stiker24,R.id.s_back24,R.id.s_icon24},
		{R.id.stiker25,R.id.s_back25,R.id.s_icon25},
		{R.id.stiker26,R.id.s_back26,R.id.s_icon26},
		{R.id.stiker27,R.id.s_back27,R.id.s_icon27},
		{R.id.stiker28,R.id.s_back28,R.id.s_icon28},
		{R.id.stiker29,R.id.s_back29,R.id.s_icon29},
		{R.id.stiker30,R.id.s_back30,R.id.s_icon30},
		{R.id.stiker31,R.id.s_back31,R.id.s_icon31},
		{R.id.stiker32,R.id.s_back32,R.id.s_icon32},
		{R.id.stiker33,R.id.s_back33,R.id.s_icon33},
		{R.id.stiker34,R.id.s_back34,R.id.s_icon34},
		{R.id.stiker35,R.id.s_back35,R.id.s_icon35},
		{R.id.stiker36,R.id.s_back36,R.id.s_icon36},
		{R.id.stiker37,R.id.s_back37,R.id.s_icon37},
	};

	/**
	 * Clickable container of each of the 42 cells; setCalendarListener attaches a click listener
	 * and a touch listener to each one once.
	 */
	public static final int[] selLayoutId = new int[] {
		R.id.selLayout1,R.id.selLayout2,R.id.selLayout3,R.id.selLayout4,R.id.selLayout5,R.id.selLayout6,R.id.selLayout7,R.id.selLayout8,R.id.selLayout9,R.id.selLayout10,
		R.id.selLayout11,R.id.selLayout12,R.id.selLayout13,R.id.selLayout14,R.id.selLayout15,R.id.selLayout16,R.id.selLayout17,R.id.selLayout18,R.id.selLayout19,R.id.selLayout20,
		R.id.selLayout21,R.id.selLayout22,R.id.selLayout23,R.id.selLayout24,R.id.selLayout25,R.id.selLayout26,R.id.selLayout27,R.id.selLayout28,R.id.selLayout29,R.id.selLayout30,
		R.id.selLayout31,R.id.selLayout32,R.id.selLayout33,R.id.selLayout34,R.id.selLayout35,R.id.selLayout36,R.id.selLayout37,R.id.selLayout38,R.id.selLayout39,R.id.selLayout40,
		R.id.selLayout41,R.id.selLayout42,
	};

	Locale locale = Locale.getDefault();
	/**
	 * Read once at construction, so a later locale change is not seen by this instance. "ko" turns
	 * on the built-in date table, the yearly special days and the Korean empty-list text.
	 */
	String languages = locale.getLanguage();
	String KOREAN = "ko";

	private int nCalendarMode = 0;
	private int m_nChildId = 0;

	DataMgr dataMgr = null;

	//for title
	private TextView yearTextView = null;
	private TextView monthTextView = null;

	RelativeLayout cal_view = null;

	int mStickerOn = 1;

	/**
	 * Y positions of the current touch in the cell's own coordinates: starty is set on
	 * ACTION_DOWN, and endy on every event.
	 */
	float starty = -1;
	float endy = -1;

	public void setYoilText(){
	}

	//휴일,축제
	ArrayList<CalendarAniverData> mAniverList = null;
	/**
	 * List adapter behind the diary overlay. It is created at the end of the constructor and
	 * notified after each month change, so the list follows the grid.
	 */
	MyButtonListAdapter m_adapter = null;

	MainListActivity mAct;
	View mView;
	/**
	 * Overlay holding the diary list, toggled by actionButton.
	 */
	RelativeLayout calListLayout = null;

	/**
	 * True while the diary overlay is shown; it flips on each action button click.
	 */
	boolean mbCalList = false;

	/**
	 * Heights for layout params, which Android measures in pixels, converted once from 15, 10, 30
	 * and 40 dp through DPIUtil.
	 */
	int px15 = 0;
	int px10 = 0;
	int px30 = 0;
	int px40 = 0;

	/**
	 * Set once a drag passes the swipe threshold and cleared on the next ACTION_DOWN. While it is
	 * set, further moves do nothing and onSelected ignores the click that ends the gesture.
	 */
	boolean bSwiped = false;

	ActionButton actionButton;

	ActionButton actionButton2;

	/**
	 * Wires the calendar to an inflated layout, and the order matters. The date table and pixel
	 * sizes come first. dataMgr must exist before setCalendarData, and setDate must run before
	 * drawCalendar so iDate is valid. The cell listeners are attached only once because they read
	 * iDate when fired, not when attached.
	 */
	MainListCalendarPager(MainListActivity act, View layout){

		mAct = act;
		mView = layout;

		setYoilText();

		// Builds mAniverList before any drawing, since setDayCal reads it for every day cell.
		initAniver();

		px15 = DPIUtil.getInstance().dp2px(15);
		px10 = DPIUtil.getInstance().dp2px(10);
		px30 = DPIUtil.getInstance().dp2px(30);
		px40 = DPIUtil.getInstance().dp2px(40);

		//레이아웃 설정
		//뷰의 설정,버튼의 설정들을 여기서 한다.

		Button prevButton = (Button) mView.findViewById(R.id.leftBtn);
		Button nextButton = (Button) mView.findViewById(R.id.rightBtn);

		yearTextView = (TextView) mView.findViewById(R.id.textView13);
		monthTextView = (TextView) mView.findViewById(R.id.TextView01);

		cal_view = (RelativeLayout) mView.findViewById(R.id.cal_view);

		//연도 월 세트 버튼이 있으면 설정해 둔다.
		Button setTitleButton = (Button) mView.findViewById(R.id.button6);
		// Opens a year and month picker. The picker takes and returns months as 1 to 12, so the
		// month is converted in both directions here.
		setTitleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker starts at the shown month; cur_cal sits at day 1 of it.
					PRSelectMonthPopup div = new PRSelectMonthPopup(mAct, cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH) + 1, new PRSelectMonthPopup.OnPRSelectMonthListener() {

							@Override
							public void onResult(Dialog dialog, int year, int month) {
								// drawCalendar never clears a day view's background. Unless the
								// old today highlight is removed first, it would stay on the same
								// cell in the new month.
								if (mTodayTextView != null) {
									mTodayTextView.setBackgroundDrawable(null);
								}

								// Day 1 keeps cur_cal valid in any month; a day carried over, such
								// as 31 set into February, would be rolled by the lenient Calendar
								// into March.
								cur_cal.set(Calendar.YEAR, year);
								cur_cal.set(Calendar.MONTH, month - 1);
								cur_cal.set(Calendar.DAY_OF_MONTH, 1);

								// Converts the picked month back to 0-based, so 3 from the picker
								// becomes 2, which is March.
								sltDate[YEAR] = year;
								sltDate[MONTH] = month - 1;
								// Recomputes iDate before setCalendarData and drawCalendar read
								// it.
								setDate();

								setCalendarData();
								drawCalendar();
								setMonthText();

								//액션버튼 정보 리프레쉬
								m_adapter.notifyDataSetChanged();

								// The dialog closes only after the grid, the title and the list
								// are redrawn.
								dialog.dismiss();
							}

						});
				}
			});

		// Created before the first setCalendarData, because that call and getFlagData both use it.
		dataMgr = new DataMgr(mAct);
		// Sticker option, default 1 (on). It is passed to setAnniversary as nStickerOn to show or
		// collapse anniversary icons.
		mStickerOn = dataMgr.getFlagData(DataMgr.FLAG_OPTION_STICKER, 1);


		// Opens on the current month and day, read from cur_cal while it still holds the
		// construction-time instant.
		sltDate[YEAR] = cur_cal.get(Calendar.YEAR);

		sltDate[MONTH] = cur_cal.get(Calendar.MONTH);
		sltDate[2] = cur_cal.get(Calendar.DATE);

		// Until this runs, iDate is all zero and getSelDay reports every cell as INVALID_SEL.
		setDate();

		//DB 데이터 가져와서 테이블에 뿌린다.
		setCalendarData();

		//달력을 그린다.
		setMonthText();
		// Draws the first month before any listener is attached; the title was written just above.
		drawCalendar();
		//달력의 각 날짜 칸에 리스너를 붙인다.
		setCalendarListener();

		// Previous month: clear the today highlight, step sltDate back with wrap-around, reload
		// data, redraw, rewrite the title and refresh the list.
		prevButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mTodayTextView != null) {
						mTodayTextView.setBackgroundDrawable(null);
					}
					setPreviousMonth();

					setCalendarData();
					drawCalendar();
					setMonthText();

					//액션버튼 정보 리프레쉬
					m_adapter.notifyDataSetChanged();

				}
			});

		// Same sequence as the previous button, moving one month forward.
		nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mTodayTextView != null) {
						mTodayTextView.setBackgroundDrawable(null);
					}
					setNextMonth();
					setCalendarData();
					drawCalendar();
					setMonthText();

					//액션버튼 정보 리프레쉬
					m_adapter.notifyDataSetChanged();

				}
			});

		// Grey floating button with ripple and shadow; the click listener below swaps its image
		// between the list and calendar drawables.
		actionButton = (ActionButton) mView.findViewById(R.id.action_button);
		actionButton.setButtonColor(Color.parseColor("#666666"));
		actionButton.setButtonColorPressed(Color.parseColor("#333333"));
		actionButton.setButtonColorRipple(Color.parseColor("#333333"));

		actionButton.setImageResource(R.drawable.calendar_list);
		actionButton.setType(ActionButton.Type.DEFAULT);

		// set the ripple effect
		actionButton.setRippleEffectEnabled(true);

		// set the shadow properties
		actionButton.setShadowRadius(4.0f);
		actionButton.setShadowXOffset(2.5f);
		actionButton.setShadowYOffset(2.5f);
		actionButton.setImageSize(34.0f);

		// set on click listener
		actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// calListLayout is assigned in createCalendarDiaryList. That runs later in
					// this constructor, but before any click can arrive. INVISIBLE hides the
					// overlay but keeps its space in the layout.
					if (!mbCalList) {
						mbCalList = true;
						actionButton.setImageResource(R.drawable.calendar_tap);
						calListLayout.setVisibility(View.VISIBLE);
					} else {
						mbCalList = false;
						actionButton.setImageResource(R.drawable.calendar_list);
						calListLayout.setVisibility(View.INVISIBLE);
					}
				}
			});

		// Sets calListLayout and m_adapter. The navigation listeners above use m_adapter, and they
		// can fire only after the constructor has returned.
		createCalendarDiaryList();

		actionButton2 = (ActionButton) mView.findViewById(R.id.action_button2);
		// The second action button is hidden and gets no listener here.
		actionButton2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds the diary ListView to m_adapter and starts with the overlay hidden, which matches
	 * mbCalList being false.
	 */
	public void createCalendarDiaryList() {
		calListLayout = (RelativeLayout) mView.findViewById(R.id.calListLayout);
		ListView lv = (ListView) mView.findViewById(R.id.ListView01);
		// A fully transparent cache colour hint stops the list from drawing a solid colour behind
		// rows while it scrolls.
		lv.setCacheColorHint(Color.parseColor("#00000000"));

		// The empty view appears whenever getCount returns 0, which the adapter does for a null or
		// empty diary list.
		lv.setEmptyView(mView.findViewById(R.id.list_empty));
		TextView empty_view = (TextView) mView.findViewById(R.id.list_empty);
		// For any language other than Korean, the layout's empty text is replaced with "Empty"; in
		// Korean the layout text is kept.
		if (!languages.equals(KOREAN)) {
			empty_view.setText("Empty");
		}
		// The second argument, 0, is stored as the adapter's memoMode.
		m_adapter = new MyButtonListAdapter(mAct, 0);

		lv.setAdapter(m_adapter);
		calListLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Fills mAniverList with fixed dates for the Korean locale only; for any other language the
	 * list stays empty and setDayCalAniversary never matches. The entries span December 2017 to
	 * December 2030, so later dates get nothing from this table.
	 */
	private void initAniver() {
		mAniverList = new ArrayList<CalendarAniverData>();

		//요 데이터를 어디에 넣을지가 문제다.
		if (languages.equals(KOREAN)) {
			// Arguments are year, month from 1 to 12, day, label and holiday flag. A true flag
			// makes both the label and the day number red.
			CalendarAniverData data = new CalendarAniverData(2017, 12, 7, "대설", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2017, 12, 22, "동지", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2017, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 4, "입춘", false);
			mAniverList.add(data);
			// A null label marks a holiday with no text. setDayCalAniversary reddens the day
			// number but returns false, so setDayCal then tries its yearly special days or
			// collapses the line.
			data = new CalendarAniverData(2018, 2, 15, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 16, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 17, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 18, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 3, 2, "대보름", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 4, 5, "식목일", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 1, "근로자의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 7, "대체공휴일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 8, "어버이날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 10, "유권자의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 15, "스승의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 22, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 13, "지방선거", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 18, "단오", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 25, "한국전쟁", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 7, 17, "제헌절", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 7, 27, "중복", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 7, "입추", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 16, "말복", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 24, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 25, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 26, "대체공휴일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 11, 7, "입동", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 7, "대설", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 22, "동지", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 4, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 5, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 6, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 6, "조합장선거", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 21, "춘분", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 5, "식목일", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 6, "한식", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 20, "곡우", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 1, "근로자의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 6, "대체공휴일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 8, "어버이날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 10, "유권자의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 12, "부처님오신날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 15, "스승의날", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 21, "소만", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 7, "단오", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 25, "한국전쟁", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 7, "소서", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 17, "제헌절", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 23, "대서", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 8, "입추", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 23, "처서", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 8, "백로", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 12, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 13, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 14, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 23, "추분", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 8, "한로", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 24, "상강", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 11, 8, "입동", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 11, 22, "소설", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 7, "대설", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 22, "동지", false);
			mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 1, 24, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 1, 25, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 1, 27, "대체 휴일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 4, 15, "21대총선", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 4, 30, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 9, 30, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 10, 1, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 10, 2, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2020, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 2, 11, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 2, 12, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 2, 13, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 5, 19, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 9, 20, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 9, 21, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 9, 22, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2021, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 1, 31, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 2, 1, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 2, 2, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 5, 8, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 6, 1, "지방선거", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 9, 9, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 9, 10, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2022, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 1, 21, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 1, 22, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 1, 23, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 5, 27, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 9, 28, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 9, 29, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 9, 30, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2023, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 2, 9, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 2, 10, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 4, 10, "국회선거", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 5, 15, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 9, 16, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 9, 17, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 9, 18, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2024, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 1, 28, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 1, 29, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 1, 30, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 10, 6, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 10, 7, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2025, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 2, 16, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 2, 17, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 2, 18, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 9, 24, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 9, 25, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 9, 26, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2026, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 2, 6, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 2, 7, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 2, 8, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 5, 13, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 9, 14, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 9, 15, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 9, 16, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2027, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 1, 26, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 1, 27, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 1, 28, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 5, 2, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 10, 2, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 10, 3, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 10, 4, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2028, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 1, 12, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 1, 13, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 1, 14, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 9, 21, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 9, 22, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2029, 12, 25, "성탄절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 1, 1, "새해 첫날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 2, 2, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 2, 3, "설날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 2, 4, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 3, 1, "삼일절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 5, 5, "어린이날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 5, 9, "석가탄신일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 6, 6, "현충일", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 8, 15, "광복절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 9, 11, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 9, 12, "추석", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 9, 13, null, true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 10, 3, "개천절", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 10, 9, "한글날", true);
			mAniverList.add(data);
			data = new CalendarAniverData(2030, 12, 25, "성탄절", true);
			mAniverList.add(data);
		}
	}

	/**
	 * Re-reads the sticker option, then reloads and redraws the current month and refreshes the
	 * diary list. It leaves sltDate, iDate and the title as they are.
	 */
	public void resetUI() {
		mStickerOn = dataMgr.getFlagData(DataMgr.FLAG_OPTION_STICKER, 1);
		setCalendarData();
		drawCalendar();
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Moves cur_cal to day 1 of sltDate's month and reloads both lists for that month. It must run
	 * after any sltDate change and before drawCalendar or the adapter reads the lists.
	 */
	private void setCalendarData() {
		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);
		// The first argument, 1, is passed to DataMgr as it stands.
		mDataList = dataMgr.getDiaryData(1, cur_cal);
		mStickerList = dataMgr.getStickerData(cur_cal);
	}

	/**
	 * Opens the memo popup for day nDay of the shown month. It passes the month 0-based, the id of
	 * that day's diary or 0 if there is none, that day's sticker or null, and this pager.
	 */
	private void onSelected(int nDay) {
		// Without this check, a click that ends a swipe gesture would also open a popup for the
		// cell under the finger.
		if (bSwiped) return;
		//선택된 날짜 정보를 리턴한다.

		int year, month, day = nDay;
		// Leaves cur_cal at day 1 of the shown month, as setCalendarData does.
		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);
		year = sltDate[YEAR];
		month = sltDate[MONTH];

		StickerItem stk = null;

		// Takes the first sticker whose day of month equals nDay; stk stays null when the day has
		// no sticker.
		for (int i = 0; i < mStickerList.size(); i++) {
			StickerItem stkd = mStickerList.get(i);
			if (nDay == stkd.dDate.get(Calendar.DATE)) {
				stk = stkd;
				break;
			}
		}

		boolean bfind = false;
		// Stops at the first diary on that day, so when one day has several diaries, only the
		// first in the list opens.
		for (int i = 0; i < mDataList.size(); i++) {
			Diary data = mDataList.get(i);

			if (nDay == data.dDate.get(Calendar.DATE)) {
				bfind = true;
				new CalendarMemoPopup(mAct, year, month, day, data.nId, stk, this);
				break;
			}
		}

		// No diary on this day, so id 0 is passed.
		if (!bfind)
			new CalendarMemoPopup(mAct, year, month, day, 0, stk, this);
	}

	/**
	 * Repaints all 42 cells. Cells in the shown month get a day number in its weekday colour, a
	 * memo, an annotation, the today highlight, D-day slots and a sticker. Other cells show dimmed
	 * numbers from the neighbouring months and hide their detail views. This relies on iDate from
	 * setDate and the lists from setCalendarData being current.
	 */
	private void drawCalendar() {
		//달력을 그린다.
		today_cal = Calendar.getInstance();

		// Reassigned for each cell inside the loop.
		int sel_day = 0;
		int nWeek = 0;

		// sl_cal is used only to find the length of the month before the shown one.
		Calendar sl_cal = Calendar.getInstance();
		int select_month = sltDate[MONTH]; //현재 월 가져옴
		int select_year = sltDate[YEAR]; //현재 년도 가져옴

		// January steps back to December of the previous year, so January 2025 gives December
		// 2024.
		if (select_month - 1 == -1) {
			select_year = sltDate[YEAR] - 1;
			select_month = 11;
		} else {
			select_month = select_month - 1;
		}

		// Day 1 keeps the date valid in every month before getActualMaximum reads its length.
		sl_cal.set(select_year, select_month, 1);

		// Length of the previous month, used to number the grey cells before day 1.
		int prevAc = sl_cal.getActualMaximum(Calendar.DATE);

		for (int i = 0; i < SEL_MAX; i++) {

			TextView txt = (TextView) mView.findViewById(selTextViewId[i]);

			// Reset on every draw because the same views are reused for each month.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);

			RelativeLayout layout = (RelativeLayout) mView.findViewById(selLayoutId[i]);

			TextView txt_memo = null;
			TextView txt_cal = null;
			TextView txt_anv = null;
			TextView txt_anv2 = null;
			TextView txt_anv3 = null;
			TextView txt_anv4 = null;

			TextView txt_anv_line = null;
			TextView txt_anv2_line = null;

			ImageView im_sticker = null;
			ImageView im_icon = null;

			// Only the first 37 cells have memo, anniversary and sticker views. The ID tables have
			// 37 rows, and getSelDay never returns a real day above cell 36, so these views are
			// non-null whenever sel_day != INVALID_SEL.
			if (i < 37) {
				txt_memo = (TextView) mView.findViewById(selImageViewId[i]);
				txt_cal = (TextView) mView.findViewById(selTextViewId2[i][0]);
				txt_anv2_line = (TextView) mView.findViewById(selTextViewId2[i][1]);
				txt_anv2 = (TextView) mView.findViewById(selTextViewId2[i][2]);

				txt_anv_line = (TextView) mView.findViewById(selTextViewId2[i][3]);
				txt_anv = (TextView) mView.findViewById(selTextViewId2[i][4]);
				txt_anv3 = (TextView) mView.findViewById(selTextViewId2[i][5]);
				txt_anv4 = (TextView) mView.findViewById(selTextViewId2[i][6]);

				im_sticker = (ImageView) mView.findViewById(selStickerId[i][1]);
				im_icon = (ImageView) mView.findViewById(selStickerId[i][2]);
			}

			sel_day = getSelDay(i);

			// Cells before day 1 take the end of the previous month. For March 2024 the offset is
			// 5 and February has 29 days, so cell 0 gets dayString[29 - 5 + 0] = "25" and cell 4
			// gets "29".
			if (sel_day == INVALID_SEL) {
				//빈날짜 처리 이전날짜 스트링을 넣어주고 날짜판이 아닌 것을 표시하자.

				if (i < iDate[I_SDAY]) {
					//지난달
					txt.setText(dayString[(prevAc - iDate[I_SDAY] + i)]);
				} else {
					//다음달
					int total = iDate[I_SDAY] + iDate[I_CDAY];
					// Cells after the last day restart at day 1. An offset of 5 plus 31 days gives
					// total = 36, so cell 36 shows "01" and cell 41 shows "06".
					txt.setText(dayString[(i - total)]);
				}
				// Light grey marks days outside the shown month.
				txt.setTextColor(Color.parseColor("#dddddd"));
				// Cells 37–41 have no detail views, so txt_memo stays null there and only the day
				// number is drawn.
				if (txt_memo != null) {
					txt_memo.setVisibility(View.INVISIBLE);
					txt_cal.setVisibility(View.INVISIBLE);
					txt_anv2_line.setVisibility(View.INVISIBLE);
					txt_anv2.setVisibility(View.INVISIBLE);
					txt_anv_line.setVisibility(View.INVISIBLE);
					txt_anv.setVisibility(View.INVISIBLE);
					txt_anv3.setVisibility(View.INVISIBLE);
					txt_anv4.setVisibility(View.INVISIBLE);

					im_sticker.setVisibility(View.INVISIBLE);
					im_icon.setVisibility(View.INVISIBLE);
				}
			} else {
				// sel_day starts at 1, hence the -1 into dayString.
				txt.setText(dayString[sel_day - 1]);
				// Grid column, with Sunday as column 0: Sundays are red, Saturdays blue and other
				// days dark grey. setDayCalAniversary and checkToday may change this colour
				// afterwards.
				nWeek = i % 7;
				if (nWeek == 0) { //일요일
					txt.setTextColor(Color.parseColor("#f65d68"));
				} else if (nWeek == 6) {
					txt.setTextColor(Color.parseColor("#4dc2d6"));
				} else {
					txt.setTextColor(Color.parseColor("#474747"));
				}
				// All detail views are made visible again because an earlier month may have hidden
				// this cell. Unused D-day slots and the annotation line are then collapsed by
				// height instead of being hidden.
				txt_memo.setVisibility(View.VISIBLE);
				txt_cal.setVisibility(View.VISIBLE);
				txt_anv2_line.setVisibility(View.VISIBLE);
				txt_anv2.setVisibility(View.VISIBLE);
				txt_anv_line.setVisibility(View.VISIBLE);
				txt_anv.setVisibility(View.VISIBLE);
				txt_anv3.setVisibility(View.VISIBLE);
				txt_anv4.setVisibility(View.VISIBLE);
				// Icons start hidden and are shown only if setAnniversary or setSticker finds
				// something for this day.
				im_sticker.setVisibility(View.INVISIBLE);
				im_icon.setVisibility(View.INVISIBLE);

				// Resets the first slot's bar, which setAnniversary paints red when an entry lands
				// on this day.
				txt_anv2_line.setBackgroundColor(Color.parseColor("#ffffff"));

				// setMemo and setDayCal reset their own views' size and colour, because each cell
				// view is reused for every month.
				setMemo(txt_memo, sel_day);
				// Receives the day-number view so that a holiday in the date table can turn the
				// number red.
				setDayCal(txt_cal, sel_day, txt);
				// This runs after the weekday and holiday colours are set, so today's white text
				// on a highlight shape overrides them.
				checkToday(txt, sel_day);

				// Takes txt_cal because the annotation line is collapsed to make room when three
				// D-day entries land on the day.
				setAnniversary(txt_anv2_line, txt_anv2, im_sticker, im_icon, mStickerOn, sel_day, txt_anv_line, txt_anv, txt_anv3, txt_anv4, txt_cal);

				// Runs last, so a diary sticker for the day replaces any D-day icon that
				// setAnniversary just set.
				setSticker(im_sticker, im_icon, sel_day);
			}
		}
		return;
	}

	//세팅 스티커
	public void setSticker(ImageView im_sticker, ImageView im_icon, int sel_day) {
		//이 날짜에 해당하는거면 붙여넣기를 한다.
		StickerItem stk = null;

		// Shows the sticker of the first entry in mStickerList on sel_day, if there is one, in the
		// given background and icon views. With no sticker the views are left untouched. The diary
		// list adapter also calls this with its own row views.
		for (int i = 0; i < mStickerList.size(); i++) {
			StickerItem stkd = mStickerList.get(i);
			if (sel_day == stkd.dDate.get(Calendar.DATE)) {
				stk = stkd;
				break;
			}
		}

		if (stk != null) {

			// An nIconId below 10000 is a sticker image tinted with nColor, and the background is
			// hidden. From 10000 up it is an icon drawn over a tinted sticker background, indexed
			// by nIconId - 10000, so 10007 gives icon 7.
			if (stk.nIconId < 10000) {
				im_sticker.setVisibility(View.INVISIBLE);
				im_icon.setVisibility(View.VISIBLE);

				im_icon.setImageResource(PR.getStikerResId(stk.nIconId));

				PR.setImageColorFilter(im_icon, stk.nColor);
			} else {

				im_sticker.setVisibility(View.VISIBLE);
				im_sticker.setImageResource(R.drawable.stiker_back);
				PR.setImageColorFilter(im_sticker, stk.nColor);

				// Clears any earlier tint so the icon keeps its own colours over the tinted
				// background.
				PR.setImageColorFilterDelete(im_icon);
				im_icon.setVisibility(View.VISIBLE);
				im_icon.setImageResource(PR.getIconResId(false, stk.nIconId - 10000));

			}
			// Restores 40 dp heights, undoing the collapse to 0 that setAnniversary applies when
			// the sticker option is off.
			android.view.ViewGroup.LayoutParams params = im_sticker.getLayoutParams();
			params.height = px40;
			im_sticker.setLayoutParams(params);

			params = im_icon.getLayoutParams();
			params.height = px40;
			im_icon.setLayoutParams(params);
		}

	}

	/**
	 * Returns true and draws the entry into the given slot if a repetition of data lands exactly
	 * on sltDate's year and month at sel_day. Only dates that PR.isFuture accepts are considered,
	 * and only if the shown year is before the current year plus 3. So with a current year of
	 * 2024, months up to 2026 are searched.
	 */
	private boolean setAnniversaryRepeat(DDayData data, TextView txt_anv2_line, TextView txt_anv2, ImageView iv_back, ImageView iv_icon, int nStickerOn, int sel_day) {

		// The month is 0-based here, matching Calendar.MONTH in the comparisons below.
		int select_year = sltDate[YEAR];
		int select_month = sltDate[MONTH];

		int nowYear = Calendar.getInstance().get(Calendar.YEAR);

		Calendar sel_cal = Calendar.getInstance();
		sel_cal.set(select_year, select_month, sel_day);
		// sel_cal keeps the current time of day on the shown date, and PR.isFuture judges that
		// value.
		if (PR.isFuture(sel_cal)) {
			if (select_year < nowYear + 3) {
				Calendar repeatCal = Calendar.getInstance();
				repeatCal.set(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH), data.registDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				//repeatCal을 1씩증가시키면서 체크한다.
				int idx = 1;
				boolean bLunar = false;
				//음력 경우에는 다음해 반복데이터도 일단 설정한다.즉 1년 증가
				while (true) {
					// Each pass restarts from calRepeatDate and adds idx steps at once instead of
					// adding to the last result, so month steps always count from the original
					// day. A 31 January start with one-month steps gives 29 February 2024 at idx
					// 1, because Calendar.add pins to the month's last day, and 31 March at idx 2.
					repeatCal.set(data.calRepeatDate.get(Calendar.YEAR), data.calRepeatDate.get(Calendar.MONTH), data.calRepeatDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

					// Steps by detailTypeValue months, days, or weeks of 7 days. A 10 March 2024
					// start repeating every 100 days gives 18 June at idx 1 and 26 September at
					// idx 2.
					if (data.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH) {
						repeatCal.add(Calendar.MONTH, data.detailTypeValue * idx);
					} else if (data.ddayDetailType == DDayType.DETAIL_REPEAT_DAY) {
						repeatCal.add(Calendar.DAY_OF_MONTH, data.detailTypeValue * idx);
					} else if (data.ddayDetailType == DDayType.DETAIL_REPEAT_JU) {
						repeatCal.add(Calendar.DAY_OF_MONTH, data.detailTypeValue * 7 * idx);
					} else if (data.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR) {
						// A detailTypeValue of 0 means a solar yearly repeat; any other value
						// means lunar.
						if (data.detailTypeValue == 0) {
							repeatCal.add(Calendar.YEAR, idx);
						} else {
							// Lunar entries get one candidate only: the solar date of the stored
							// lunar month and day in the following lunar year, looked up through
							// LunarDataMgr with data.opts[0]. bLunar then ends the loop after this
							// one comparison if it does not match.
							LunarDataMgr lm = new LunarDataMgr(mAct);
							repeatCal = lm.getLunarData(data.lunarData.nLunarYear + 1, data.lunarData.nLunarMonth, data.lunarData.nLunarDay, data.opts[0]).calSolar;
							bLunar = true;
						}
					} else {
						// Any other type is not stepped; the loop stops and the method returns
						// false.
						break;
					}

					//만약 선택날짜가 repeatCal보다 빠르면 셋팅막고, 아니면 date를 셋팅하고
					//세팅한 날짜와 같은 것이 있으면 셋팅하고 break아니면 idx를 증가시킨다.
					if (select_year == repeatCal.get(Calendar.YEAR) && select_month == repeatCal.get(Calendar.MONTH) && sel_day == repeatCal.get(Calendar.DAY_OF_MONTH)) {
						// Text shrinks as the subject gets longer: up to 5 characters get 10 dp, 6
						// get 9 dp, 7 or 8 get 8 dp, and 9 or more get 7 dp. "Birthday", with 8
						// characters, gets 8 dp.
						if (data.sSubject.length() < 6) {
							txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
						} else if (data.sSubject.length() < 7) {
							txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
						} else if (data.sSubject.length() < 9) {
							txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
						} else {
							txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
						}

						txt_anv2.setTextColor(Color.parseColor("#f65d68"));
						// Couple entries show a fixed string resource instead of their subject.
						if (data.ddayDetailType == DDayType.DETAIL_COUPLE) {
							txt_anv2.setText(mAct.getString(R.string.couple));
						} else {
							txt_anv2.setText(data.sSubject);
						}
						// Paints the slot's bar and gives the bar 10 dp and the text 15 dp,
						// reopening a slot that an earlier draw collapsed.
						txt_anv2_line.setBackgroundColor(Color.parseColor("#ec5564"));

						android.view.ViewGroup.LayoutParams params = txt_anv2_line.getLayoutParams();
						params.height = px10;
						txt_anv2_line.setLayoutParams(params);

						params = txt_anv2.getLayoutParams();
						params.height = px15;
						txt_anv2.setLayoutParams(params);

						// Same icon handling as setAnniversary, except that couple entries get no
						// special icon here.
						if (nStickerOn == 1) {

							if (data.bmIcon == null) {
								iv_back.setVisibility(View.VISIBLE);
								iv_back.setImageResource(R.drawable.icon_back);
								PR.setImageColorFilter(iv_back, data.nIconColor);
								PR.setImageColorFilterDelete(iv_icon);

								iv_icon.setVisibility(View.VISIBLE);
								iv_icon.setImageResource(PR.getIconResId(false, data.nIcon - 10000));
							} else {
								iv_icon.setVisibility(View.VISIBLE);
								iv_back.setVisibility(View.INVISIBLE);
								iv_icon.setImageBitmap(data.bmIcon);
								PR.setImageColorFilterDelete(iv_icon);
							}

							params = iv_back.getLayoutParams();
							params.height = px40;
							iv_back.setLayoutParams(params);

							params = iv_icon.getLayoutParams();
							params.height = px40;
							iv_icon.setLayoutParams(params);

						} else {
							android.view.ViewGroup.LayoutParams params2 = iv_back.getLayoutParams();
							params2.height = 0;

							iv_back.setLayoutParams(params2);

							params2 = iv_icon.getLayoutParams();
							params2.height = 0;

							iv_icon.setLayoutParams(params2);
						}

						return true;
					} else if (select_year < repeatCal.get(Calendar.YEAR)) {
						// The repetition is already in a later year, so no later one can fall on
						// the shown day.
						return false;
					} else if (select_year == repeatCal.get(Calendar.YEAR) && select_month < repeatCal.get(Calendar.MONTH)) {
						// Same year but a later month; each further step only moves later.
						return false;
					} else if (bLunar == true) {
						// A lunar entry has one candidate only, and it has been checked.
						return false;
					}
					// The repetition is still before the shown month, or on another day of it, so
					// the next one is tried.
					idx++;
				}
			}
		}
		return false;
	}

	/**
	 * Fills up to three D-day slots of one cell from the static MainListActivity.dataList. Each
	 * matching entry takes the next free slot: first (txt_anv2_line, txt_anv2), then
	 * (txt_anv_line, txt_anv), then (txt_anv3, txt_anv4). The parameters are reassigned to move
	 * along the slots. All matches share the icon views, so the icon left showing is the last
	 * match's. Slots that stay unused are collapsed to height 0 at the end.
	 */
	private void setAnniversary(TextView txt_anv2_line, TextView txt_anv2, ImageView iv_back, ImageView iv_icon, int nStickerOn, int sel_day, TextView txt_anv_line, TextView txt_anv, TextView txt_anv3, TextView txt_anv4, TextView txt_cal) {
		//기념일 텍스트를 가져온다.
		int select_year = sltDate[YEAR];
		int select_month = sltDate[MONTH];

		int nDayAboutRepeatCount = 0;

		// The order of dataList decides which entries get the three slots.
		for (int i = 0; i < MainListActivity.dataList.size(); i++) {
			DDayData data = MainListActivity.dataList.get(i);

			Calendar m_ddayCal;
			boolean bnRepeat = false;

			// Entries whose type is below DETAIL_REPEAT_YEAR, and couple and baby entries, are
			// matched on calDate alone. All others are matched on registDate and also on their
			// repetitions through setAnniversaryRepeat.
			if (data.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || data.ddayDetailType == DDayType.DETAIL_COUPLE || data.ddayDetailType == DDayType.DETAIL_BABY) {
				m_ddayCal = data.calDate;
			} else {
				m_ddayCal = data.registDate;
				bnRepeat = true;
			}
			//모두 m_ddayCal를 사용하는데, 불반복일때에는 데이트를 사용하고 반복일때는 레지스터 데이트를 사용한다.

			if (select_year == m_ddayCal.get(Calendar.YEAR) && select_month == m_ddayCal.get(Calendar.MONTH) && sel_day == m_ddayCal.get(Calendar.DAY_OF_MONTH)) {
				//알림정보 들어간다.
				if (data.sSubject.length() < 6) {
					// Same size rule as in setAnniversaryRepeat: the longer the subject, the
					// smaller the text, down to 7 dp at 9 or more characters.
					txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
				} else if (data.sSubject.length() < 7) {
					txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
				} else if (data.sSubject.length() < 9) {
					txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
				} else {
					txt_anv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
				}

				txt_anv2.setTextColor(Color.parseColor("#f65d68"));
				if (data.ddayDetailType == DDayType.DETAIL_COUPLE) {
					txt_anv2.setText(mAct.getString(R.string.couple));
				} else {
					txt_anv2.setText(data.sSubject);
				}

				// The bar colour and the heights reopen this slot, which may have been collapsed
				// in an earlier draw.
				txt_anv2_line.setBackgroundColor(Color.parseColor("#ec5564"));

				android.view.ViewGroup.LayoutParams params = txt_anv2_line.getLayoutParams();
				params.height = px10;
				txt_anv2_line.setLayoutParams(params);

				params = txt_anv2.getLayoutParams();
				params.height = px15;
				txt_anv2.setLayoutParams(params);

				// nStickerOn is the sticker option flag. When it is not 1, the icon views are
				// collapsed to height 0 rather than hidden, so they take no space.
				if (nStickerOn == 1) {

					// Without a bitmap, the icon is a tinted background plus a resource icon
					// indexed by nIcon - 10000. With a bitmap, only the untinted bitmap is shown.
					if (data.bmIcon == null) {
						iv_back.setVisibility(View.VISIBLE);
						iv_back.setImageResource(R.drawable.icon_back);
						PR.setImageColorFilter(iv_back, data.nIconColor);
						PR.setImageColorFilterDelete(iv_icon);

						iv_icon.setVisibility(View.VISIBLE);
						// Couple entries use icon 95 on a background tinted with FLAG_ICON_COLOR1,
						// white by default. This replaces the nIconColor tint set just above.
						if (data.ddayDetailType == DDayType.DETAIL_COUPLE) {
							PR.setImageColorFilter(iv_back, dataMgr.getFlagData(DataMgr.FLAG_ICON_COLOR1, Color.parseColor("#ffffff")));
							PR.setImageColorFilterDelete(iv_icon);
							iv_icon.setImageResource(PR.getIconResId(false, 95));
						} else {
							iv_icon.setImageResource(PR.getIconResId(false, data.nIcon - 10000));
						}
					} else {
						iv_icon.setVisibility(View.VISIBLE);
						iv_back.setVisibility(View.INVISIBLE);
						iv_icon.setImageBitmap(data.bmIcon);
						PR.setImageColorFilterDelete(iv_icon);
					}

					params = iv_back.getLayoutParams();
					params.height = px40;
					iv_back.setLayoutParams(params);

					params = iv_icon.getLayoutParams();
					params.height = px40;
					iv_icon.setLayoutParams(params);

				} else {
					android.view.ViewGroup.LayoutParams params2 = iv_back.getLayoutParams();
					params2.height = 0;

					iv_back.setLayoutParams(params2);

					params2 = iv_icon.getLayoutParams();
					params2.height = 0;

					iv_icon.setLayoutParams(params2);
				}

				// The registration day matched. The repetition search is also tried on the same
				// slot, and its result is not counted here.
				if (bnRepeat == true) {
					setAnniversaryRepeat(data, txt_anv2_line, txt_anv2, iv_back, iv_icon, nStickerOn, sel_day);
				}

				// Counts this cell's matches so far, direct and repeated alike.
				nDayAboutRepeatCount++;

				// The third match has filled the last slot, so the annotation line is emptied and
				// collapsed to free its space. The method returns here and skips the collapsing
				// after the loop.
				if (nDayAboutRepeatCount >= 3) {
					txt_cal.setText("");
					android.view.ViewGroup.LayoutParams params2 = txt_cal.getLayoutParams();
					params2.height = 0;
					txt_cal.setLayoutParams(params2);

					return;
				}

				// Moves to the next slot for the following match.
				if (nDayAboutRepeatCount == 1) {
					txt_anv2_line = txt_anv_line;
					txt_anv2 = txt_anv;
				} else if (nDayAboutRepeatCount == 2) {
					txt_anv2_line = txt_anv3;
					txt_anv2 = txt_anv4;
				}

			}

			// A repeat entry also matches when one of its repetitions falls on this day. Such a
			// hit takes a slot and counts exactly like a direct match.
			if (bnRepeat == true) {
				if (setAnniversaryRepeat(data, txt_anv2_line, txt_anv2, iv_back, iv_icon, nStickerOn, sel_day)) {
					nDayAboutRepeatCount++;

					if (nDayAboutRepeatCount >= 3) {
						txt_cal.setText("");
						android.view.ViewGroup.LayoutParams params2 = txt_cal.getLayoutParams();
						params2.height = 0;
						txt_cal.setLayoutParams(params2);

						return;
					}

					if (nDayAboutRepeatCount == 1) {
						txt_anv2_line = txt_anv_line;
						txt_anv2 = txt_anv;
					} else if (nDayAboutRepeatCount == 2) {
						txt_anv2_line = txt_anv3;
						txt_anv2 = txt_anv4;
					}
				}
			}

		}

		//사용되지 않은 줄은 높이를 0으로 접는다.
		if (nDayAboutRepeatCount < 1) {
			// With no match at all, the first slot and the shared icon views are collapsed as
			// well.
			android.view.ViewGroup.LayoutParams params2 = txt_anv2_line.getLayoutParams();
			params2.height = 0;
			txt_anv2_line.setLayoutParams(params2);
			params2 = txt_anv2.getLayoutParams();
			params2.height = 0;
			txt_anv2.setLayoutParams(params2);

			params2 = iv_back.getLayoutParams();
			params2.height = 0;
			iv_back.setLayoutParams(params2);
			params2 = iv_icon.getLayoutParams();
			params2.height = 0;
			iv_icon.setLayoutParams(params2);
		}
		// With at most one match the second slot collapses, and with at most two the third does.
		// Two matches leave slots one and two open and slot three at height 0.
		if (nDayAboutRepeatCount <= 1) {
			android.view.ViewGroup.LayoutParams params2 = txt_anv_line.getLayoutParams();
			params2.height = 0;
			txt_anv_line.setLayoutParams(params2);
			params2 = txt_anv.getLayoutParams();
			params2.height = 0;
			txt_anv.setLayoutParams(params2);

		}
		if (nDayAboutRepeatCount <= 2) {
			android.view.ViewGroup.LayoutParams params2 = txt_anv3.getLayoutParams();
			params2.height = 0;
			txt_anv3.setLayoutParams(params2);
			params2 = txt_anv4.getLayoutParams();
			params2.height = 0;
			txt_anv4.setLayoutParams(params2);

		}
		return;
	}

	/**
	 * Looks up the shown date in mAniverList, using months 1 to 12, and the first matching entry
	 * decides. A label is shown in the annotation line, red for holidays and grey otherwise, and
	 * true is returned; a null label returns false. Either way, a holiday turns the day number
	 * red.
	 */
	private Boolean setDayCalAniversary(TextView txt_cal, int sel_year, int sel_month, int sel_day, TextView txt_day) {
		Boolean bFind = false;
		for (int i = 0; i < mAniverList.size(); i++) {
			CalendarAniverData outData = mAniverList.get(i);
			if (sel_year == outData.year && sel_month == outData.month && sel_day == outData.day) {
				if (outData.sDes != null) {
					txt_cal.setText(outData.sDes);
					//어노테이션 높이 살리고
					android.view.ViewGroup.LayoutParams params = txt_cal.getLayoutParams();
					params.height = px15;
					txt_cal.setLayoutParams(params);

					if (outData.bHoliday) {
						txt_cal.setTextColor(Color.parseColor("#ec5564"));
					} else {
						txt_cal.setTextColor(Color.parseColor("#757575"));
					}
					bFind = true;
				}
				// Runs even when the label is null, so unlabelled holidays still get a red day
				// number.
				if (outData.bHoliday) {
					//날짜도 붉은 색으로
					txt_day.setTextColor(Color.parseColor("#f65d68"));
				}
				// Only the first entry for a date is used; later duplicates in the list are
				// ignored.
				break;
			}
		}
		return bFind;
	}

	/**
	 * Fills the annotation line under a day. It tries the date table first, then, for Korean only,
	 * fixed yearly special days; otherwise it empties the line and collapses its height to 0.
	 */
	private void setDayCal(TextView txt, int sel_day, TextView txt_day) {
		//한국에 대한 데이터 표시.

		int select_month = sltDate[MONTH]; //현재 월 가져옴

		// Size, colours and background are reset on every call, because the view is reused across
		// months and may still carry a holiday colour.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
		txt.setTextColor(Color.parseColor("#676767"));
		txt.setBackgroundColor(Color.parseColor("#ffffff"));

		// The table stores months as 1–12, while sltDate holds Calendar months as 0–11, hence the
		// +1.
		if (setDayCalAniversary(txt, sltDate[YEAR], select_month + 1, sel_day, txt_day)) {
			return;
		}

		// Fixed month and day pairs that repeat every year, compared against Calendar's 0-based
		// month constants. They are checked only when the date table had no label for the day.
		if (languages.equals(KOREAN)) {

			if (select_month == Calendar.DECEMBER && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("허그데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.JANUARY && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("일기장데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.DECEMBER && sel_day == 25) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("크리스마스");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.NOVEMBER && sel_day == 11) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("빼빼로데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.JUNE && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("키스데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.NOVEMBER && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("무비데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.OCTOBER && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("와인데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.JULY && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("실버데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.MAY && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("로즈데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.MARCH && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("화이트데이");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			} else if (select_month == Calendar.FEBRUARY && sel_day == 14) {
				txt.setTextColor(Color.parseColor("#4dc2d6"));
				txt.setText("발렌타인");

				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = px15;
				txt.setLayoutParams(params);
			}
			else {
				// No special day on this date, so the line is emptied and collapsed to take no
				// space.
				txt.setText("");
				android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
				params.height = 0;
				txt.setLayoutParams(params);
			}
		} else {
			// Other languages get no yearly special days. The line always collapses here, because
			// the date table is empty outside Korean.
			txt.setText("");
			android.view.ViewGroup.LayoutParams params = txt.getLayoutParams();
			params.height = 0;
			txt.setLayoutParams(params);
		}
		return;
	}

	/**
	 * Shows the body of the first diary on sel_day, or an empty string, so a reused view never
	 * keeps text from another month.
	 */
	private void setMemo(TextView txt, int sel_day) {
		String sMemo = "";
		for (int i = 0; i < mDataList.size(); i++) {
			Diary data = mDataList.get(i);

			if (sel_day == data.dDate.get(Calendar.DATE)) {
				sMemo = data.sBody;
				break;
			}
		}

		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
		txt.setTextColor(Color.parseColor("#676767"));
		txt.setText(sMemo);
		return;
	}

	/**
	 * When the shown year and month and sel_day equal today_cal, gives txt white text on a
	 * highlight shape. It stores the view in mTodayTextView so navigation can clear that
	 * background before the next draw. On any other day it changes nothing.
	 */
	private void checkToday(TextView txt, int sel_day) {

		int sel_month = sltDate[MONTH]; //현재 월 가져옴
		int sel_year = sltDate[YEAR]; //현재 년도 가져옴

		int now_month = today_cal.get(Calendar.MONTH);
		int now_year = today_cal.get(Calendar.YEAR);
		int now_day = today_cal.get(Calendar.DATE);

		//현재 날짜 보여주는 것 색변환
		if (sel_year == now_year && sel_month == now_month && now_day == sel_day) {
			//오늘
			mTodayTextView = txt;
			mTodayTextView.setTextColor(Color.parseColor("#ffffff"));
			mTodayTextView.setBackgroundResource(R.drawable.body_high3_shape);
		}
	}

	/**
	 * Writes the shown year and the 1-based month to the title views. For the Korean, Japanese and
	 * Chinese codes listed, the year view shows the year. Otherwise the two are swapped with new
	 * sizes and padding: March 2024 reads "2024" and "3" in Korean, but "3" at 22 sp and "2024" at
	 * 14 sp elsewhere.
	 */
	private void setMonthText() {

		if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW") || languages.equals("zh-tTW")) {
			//타이틀바의 데이터
			yearTextView.setText(sltDate[YEAR] + "");
			monthTextView.setText((sltDate[MONTH] + 1) + "");

		} else {
			yearTextView.setText((sltDate[MONTH] + 1) + "");
			monthTextView.setText(sltDate[YEAR] + "");

			yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
			monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

			yearTextView.setPadding(0, 0, DPIUtil.getInstance().dp2px(4), 0);
			monthTextView.setPadding(0, DPIUtil.getInstance().dp2px(6), 0, 0);
		}
	}

	/**
	 * Maps a grid index to a day number. Cells from the offset up to offset + days - 1 become days
	 * 1 and up; all others return INVALID_SEL. With offset 5 and 31 days, index 5 gives 1 and
	 * index 35 gives 31, while 4 and 36 give INVALID_SEL.
	 */
	private int getSelDay(int idx) {
		int nMax = iDate[I_CDAY]; //현재달에 존재하는 날짜수
		int nOffset = iDate[I_SDAY]; //1일의 위치 오프셋값

		if (idx >= nOffset && idx < nMax + nOffset) {
			return (idx + 1 - nOffset);
		}
		return INVALID_SEL;
	}

	/**
	 * Recomputes iDate for sltDate's month. DAY_OF_WEEK counts Sunday as 1, so subtracting 1 puts
	 * Sunday at offset 0, matching the grid's first column. 1 March 2024 is a Friday, which gives
	 * offset 5 and 31 days.
	 */
	private void setDate() {
		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);

		int nMax = 0;

		// Counts from 1 to getActualMaximum, so nMax ends equal to that maximum, such as 29 for
		// February 2024.
		for (int i = 1; i <= cur_cal.getActualMaximum(Calendar.DATE); i++) {
			nMax++;
		}
		iDate[I_CDAY] = nMax;
		iDate[I_SDAY] = cur_cal.get(Calendar.DAY_OF_WEEK) - 1;

		iDate[I_TODAY] = sltDate[2];
		return;
	}

	/**
	 * Advances sltDate one month with wrap-around and refreshes iDate only. Data must still be
	 * reloaded and the grid redrawn afterwards, as the navigation handlers do.
	 */
	public void setNextMonth() {
		//여기서 다음달 정보를 세팅한다.

		sltDate[MONTH]++;
		// December (11) plus one gives 12, which becomes January of the next year, so December
		// 2024 moves to January 2025.
		if (sltDate[MONTH] == 12) {
			sltDate[MONTH] = 0;
			sltDate[YEAR]++;
		}
		setDate();
		return;
	}

	/**
	 * Steps back one month with wrap-around; like setNextMonth, it leaves data and views
	 * untouched.
	 */
	public void setPreviousMonth() {
		//여기서 이전달 정보를 세팅한다.

		sltDate[MONTH]--;
		// January (0) minus one wraps to December of the previous year.
		if (sltDate[MONTH] == -1) {
			sltDate[MONTH] = 11;
			sltDate[YEAR]--;
		}
		setDate();
		return;
	}

	/**
	 * month is 0-based like Calendar.MONTH and is not range-checked. Only iDate is recomputed, so
	 * setCalendarData and drawCalendar must follow before the grid shows the new month.
	 */
	public void setMonth(int year, int month) {
		//여기서 지정한 달 정보를 세팅한다.

		sltDate[YEAR] = year;
		sltDate[MONTH] = month;
		setDate();
		return;
	}

	/**
	 * Attaches one click listener and one touch listener to each cell. The click listeners call
	 * getSelDay only when fired, so they stay correct after month changes without being
	 * reattached, and cells outside the shown month ignore clicks.
	 */
	private void setCalendarListener() {
		RelativeLayout layout = (RelativeLayout) mView.findViewById(selLayoutId[0]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cell 0 holds a day only when the month starts on a Sunday.
					int sel_day = getSelDay(0);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[1]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(1);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[2]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(2);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[3]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(3);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[4]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(4);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[5]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(5);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[6]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(6);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[7]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(7);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[8]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(8);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[9]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(9);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[10]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(10);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[11]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(11);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[12]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(12);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[13]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(13);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[14]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(14);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[15]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(15);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[16]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(16);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[17]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(17);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[18]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(18);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[19]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(19);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[20]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(20);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[21]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(21);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[22]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(22);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[23]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(23);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[24]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(24);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[25]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(25);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[26]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(26);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[27]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(27);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[28]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(28);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[29]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(29);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[30]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(30);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[31]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(31);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[32]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(32);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[33]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(33);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[34]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(34);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		layout = (RelativeLayout) mView.findViewById(selLayoutId[35]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(35);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[36]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(36);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		// Cells 37 to 41 never map to a day, since the last possible day sits in cell 36, so these
		// clicks always get INVALID_SEL.
		layout = (RelativeLayout) mView.findViewById(selLayoutId[37]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(37);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[38]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(38);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[39]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(39);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[40]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(40);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});
		layout = (RelativeLayout) mView.findViewById(selLayoutId[41]);
		layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int sel_day = getSelDay(41);
					if (sel_day != INVALID_SEL) {
						onSelected(sel_day);
					}
				}
			});

		// The same 42 containers, collected so the touch listener can be attached in a loop.
		RelativeLayout layouts[] = new RelativeLayout[]{
			(RelativeLayout) mView.findViewById(selLayoutId[0]),
			(RelativeLayout) mView.findViewById(selLayoutId[1]),
			(RelativeLayout) mView.findViewById(selLayoutId[2]),
			(RelativeLayout) mView.findViewById(selLayoutId[3]),
			(RelativeLayout) mView.findViewById(selLayoutId[4]),
			(RelativeLayout) mView.findViewById(selLayoutId[5]),
			(RelativeLayout) mView.findViewById(selLayoutId[6]),
			(RelativeLayout) mView.findViewById(selLayoutId[7]),
			(RelativeLayout) mView.findViewById(selLayoutId[8]),
			(RelativeLayout) mView.findViewById(selLayoutId[9]),
			(RelativeLayout) mView.findViewById(selLayoutId[10]),
			(RelativeLayout) mView.findViewById(selLayoutId[11]),
			(RelativeLayout) mView.findViewById(selLayoutId[12]),
			(RelativeLayout) mView.findViewById(selLayoutId[13]),
			(RelativeLayout) mView.findViewById(selLayoutId[14]),
			(RelativeLayout) mView.findViewById(selLayoutId[15]),
			(RelativeLayout) mView.findViewById(selLayoutId[16]),
			(RelativeLayout) mView.findViewById(selLayoutId[17]),
			(RelativeLayout) mView.findViewById(selLayoutId[18]),
			(RelativeLayout) mView.findViewById(selLayoutId[19]),
			(RelativeLayout) mView.findViewById(selLayoutId[20]),
			(RelativeLayout) mView.findViewById(selLayoutId[21]),
			(RelativeLayout) mView.findViewById(selLayoutId[22]),
			(RelativeLayout) mView.findViewById(selLayoutId[23]),
			(RelativeLayout) mView.findViewById(selLayoutId[24]),
			(RelativeLayout) mView.findViewById(selLayoutId[25]),
			(RelativeLayout) mView.findViewById(selLayoutId[26]),
			(RelativeLayout) mView.findViewById(selLayoutId[27]),
			(RelativeLayout) mView.findViewById(selLayoutId[28]),
			(RelativeLayout) mView.findViewById(selLayoutId[29]),
			(RelativeLayout) mView.findViewById(selLayoutId[30]),
			(RelativeLayout) mView.findViewById(selLayoutId[31]),
			(RelativeLayout) mView.findViewById(selLayoutId[32]),
			(RelativeLayout) mView.findViewById(selLayoutId[33]),
			(RelativeLayout) mView.findViewById(selLayoutId[34]),
			(RelativeLayout) mView.findViewById(selLayoutId[35]),
			(RelativeLayout) mView.findViewById(selLayoutId[36]),
			(RelativeLayout) mView.findViewById(selLayoutId[37]),
			(RelativeLayout) mView.findViewById(selLayoutId[38]),
			(RelativeLayout) mView.findViewById(selLayoutId[39]),
			(RelativeLayout) mView.findViewById(selLayoutId[40]),
			(RelativeLayout) mView.findViewById(selLayoutId[41])
		};

		// Swipe detection: a vertical drag of more than 60 px from the ACTION_DOWN point changes
		// the month once per gesture. A downward drag shows the previous month and an upward drag
		// the next. Returning false lets the click listener still receive the touch, and bSwiped
		// then stops its popup.
		for (int i = 0; i < SEL_MAX; i++) {
			layouts[i].setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						// endy follows every event, so the distance is always measured from the
						// ACTION_DOWN point to the current position.
						endy = event.getY();
						Log.v("layout", "onTouch");
						// A new gesture clears the swipe flag, so this touch can swipe once and
						// its click is honoured.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							bSwiped = false;
							starty = event.getY();
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// This gesture has already swiped, so further moves are ignored until
							// the next ACTION_DOWN.
							if(bSwiped){
								return false;
							}
							// With starty 100 and endy 170 the difference is -70, which is past 60
							// and negative: the finger moved down, so the previous month is shown.
							if (Math.abs(starty - endy) > 60) {
								bSwiped = true;
								Log.v("layout", "slide success");
								//페이지를 넘기는 동작을 넣어준다.
								if (starty - endy < 0f) {
									//아래로 밀면 전달로
									if (mTodayTextView != null) {
										// Same redraw order as the previous button.
										mTodayTextView.setBackgroundDrawable(null);
									}
									setPreviousMonth();
									setCalendarData();
									drawCalendar();
									setMonthText();
									m_adapter.notifyDataSetChanged();
								} else {
									//위로 밀면 다음달로
									if (mTodayTextView != null) {
										mTodayTextView.setBackgroundDrawable(null);
									}
									setNextMonth();
									setCalendarData();
									drawCalendar();
									setMonthText();

									m_adapter.notifyDataSetChanged();

								}

							} else {
								Log.v("layout", "slide fail");
							}
						}
						// Never consumes the event, so click handling and the parent views still
						// receive it.
						return false;
					}
				});
		}
	}

	/**
	 * Adapter for the diary overlay: one row per diary of the shown month, plus a spacer row at
	 * the end. It reads the pager's mDataList and mStickerList directly, so notifyDataSetChanged
	 * must follow every setCalendarData.
	 */
	public class MyButtonListAdapter extends BaseAdapter {


		Context maincon;
		LayoutInflater Inflater;
		int memoMode = 0;

		public MyButtonListAdapter(Context context, int method) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			memoMode = method;
		}

		@Override
		public int getCount() {
			// An empty list gives 0 rows, so the ListView shows its empty view rather than a lone
			// spacer. Otherwise the count is size + 1 to include the spacer.
			if (mDataList == null || mDataList.size() == 0) return 0;
			return mDataList.size() + 1;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the ListView recycle diary rows and spacer rows separately, so a
			// convertView always matches getItemViewType.
			return 2;

		}

		@Override
		public int getItemViewType(int position) {
			//마지막 칸은 여백용 뷰
			if (position >= mDataList.size()) {
				// Only the last row, at position size, is the spacer, inflated from the margin
				// layout.
				return 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry their diary in the view tag, so getItem is not needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated by type; a recycled row is refilled below.
			if (convertView == null) {

				if (getItemViewType(position) == 0) {
					convertView = Inflater.inflate(R.layout.calendar_list_item, parent, false);
				} else {
					convertView = Inflater.inflate(R.layout.magin_70_item, parent, false);
				}
			}

			// The spacer has nothing to fill.
			if (getItemViewType(position) == 1) {
				return convertView;
			}

			TextView dbody = (TextView) convertView.findViewById(R.id.textView51);
			TextView dday = (TextView) convertView.findViewById(R.id.textView53);
			TextView dyoil = (TextView) convertView.findViewById(R.id.textView74);
			ImageView dico = (ImageView) convertView.findViewById(R.id.imageView355);
			ImageView dico2 = (ImageView) convertView.findViewById(R.id.imageView35);

			// Sticker views start hidden so a recycled row does not keep another day's sticker;
			// setSticker shows them again when one is found.
			dico.setVisibility(View.INVISIBLE);
			dico2.setVisibility(View.INVISIBLE);

			Diary data = mDataList.get(position);
			// Stores the diary on the view, so the click listener reads the row's current entry
			// even after recycling.
			dbody.setTag(data);
			dbody.setText(data.sBody);
			dday.setText("" + data.dDate.get(Calendar.DATE));

			// The weekday comes from PR.getYoilEn: "SAT" is blue, "SUN" red, and other days dark
			// grey, the same colours as the grid.
			String enYoil = PR.getYoilEn(data.dDate);
			dyoil.setText(enYoil);

			dday.setIncludeFontPadding(false);
			dyoil.setIncludeFontPadding(false);

			if (enYoil.equals("SAT")) {
				dday.setTextColor(Color.parseColor("#4dc2d6"));
				dyoil.setTextColor(Color.parseColor("#4dc2d6"));

			} else if (enYoil.equals("SUN")) {
				dday.setTextColor(Color.parseColor("#f65d68"));
				dyoil.setTextColor(Color.parseColor("#f65d68"));
			} else {
				dday.setTextColor(Color.parseColor("#333333"));
				dyoil.setTextColor(Color.parseColor("#333333"));
			}

			// Reuses the grid's sticker lookup with this row's views; stickers are matched by day
			// of month only.
			setSticker(dico, dico2, data.dDate.get(Calendar.DATE));

			dbody.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The row's tagged diary, set in getView.
						Diary data = (Diary) v.getTag();
						int day = data.dDate.get(Calendar.DATE);
						int year, month;

						StickerItem stk = null;

						for (int i = 0; i < mStickerList.size(); i++) {
							StickerItem stkd = mStickerList.get(i);
							if (day == stkd.dDate.get(Calendar.DATE)) {
								stk = stkd;
								break;
							}
						}

						year = sltDate[YEAR];
						month = sltDate[MONTH];

						// Opens the same popup as tapping the grid cell, with this diary's id and
						// the month 0-based.
						new CalendarMemoPopup(mAct, year, month, day, data.nId, stk, MainListCalendarPager.this);

					}
				});

			return convertView;
		}

	}

}
