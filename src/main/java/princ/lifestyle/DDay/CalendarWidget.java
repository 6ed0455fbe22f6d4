/*
 * Renders a month calendar as a home-screen app widget and pushes every cell through RemoteViews.
 * Broadcasts arrive in onReceive. It creates the shared DataMgr, moves a stored year/month pair
 * when the next or previous button is pressed, and then calls onUpdate. onUpdate loads the
 * options, the holiday table and the d-day list, and calls updateAppWidget for each widget id.
 * updateAppWidget fixes the shown month in sltDate, then runs setDate, setCalendarData,
 * setMonthText and drawCalendar, which fills 42 cells through setMemo, setDayCal, setAnniversary,
 * checkToday and setSticker. Instance fields such as sltDate, iDate and the loaded lists carry
 * state between these steps, so that order must hold.
 */
package princ.lifestyle.DDay;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.WidgetDPIUtil;

/**
 * The shown month is kept in the DataMgr flags CALENDAR_WIDGET_YEAR and CALENDAR_WIDGET_MONTH,
 * where -1 means nothing is stored. The fields below only hold working state for one render pass,
 * and updateAppWidget refills them.
 */
public class CalendarWidget extends AppWidgetProvider {

    /**
     * Set by onUpdate before any widget is drawn. setAnniversaryRepeat needs it to build a
     * LunarDataMgr and to read the couple string resource.
     */
    Context mContext;
    /**
     * Working calendar. Its initial value serves as "now" in onReceive when no month is stored.
     * updateAppWidget replaces it, and setDate and setCalendarData then move it to day 1 of the
     * shown month.
     */
    private Calendar cur_cal = Calendar.getInstance();
    /**
     * Static, but reassigned on every updateAppWidget call, so checkToday compares cells against
     * the moment of the current render.
     */
    static private Calendar today_cal = Calendar.getInstance();
    /**
     * Static and read by onUpdate and its helpers without a null check, which is why every branch
     * of onReceive assigns it before anything else runs.
     */
    private static DataMgr dataMgr = null;
    /**
     * The d-day list loaded once per onUpdate and shared by all widget ids. setAnniversary scans
     * it for every in-month cell.
     */
    public static ArrayList<DDayData> dataList = null;

    /**
     * The shown date: [YEAR] is the year, [MONTH] the 0-based month, and [2] today's day of month,
     * which is copied into iDate[I_TODAY].
     */
    int sltDate[] = new int[3];
    /**
     * iDate[I_SDAY] is the first day's weekday column, iDate[I_CDAY] the day count, and iDate[I_TODAY] the
     * selected day.
     */
    int iDate[] = new int[3];

    /**
     * Diaries loaded by setCalendarData for the shown month and read by setMemo.
     */
    ArrayList<Diary> mDataList = null;
    /**
     * Stickers loaded by setCalendarData for the shown month and read by setSticker.
     */
    ArrayList<StickerItem> mStickerList = null;

    /**
     * Six weeks of seven days. That is enough for any month, since a 31-day month starting in
     * column 6 ends at cell 36.
     */
    private static final int SEL_MAX = 42;
    /**
     * Indexes into sltDate. Index 2, the day of month, has no constant of its own.
     */
    private static final int MONTH = 1;
    private static final int YEAR = 0;

    /**
     * Indexes into iDate, filled by setDate.
     */
    private static final int I_SDAY = 0;
    private static final int I_CDAY = 1;
    private static final int I_TODAY = 2;

    /**
     * Returned by getSelDay for cells that show a day of the previous or next month.
     */
    private static final int INVALID_SEL = -1;

    /**
     * The index is day - 1, so dayString[0] is "01". drawCalendar also uses it for neighbouring
     * months' days, and those indexes stay within 0..30.
     */
    public static final String[] dayString = new String[] {
            "01", "02", "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24",
            "25", "26", "27", "28", "29", "30", "31",
    };

    /**
     * The language code is read when this object is created. It selects the holiday table (filled
     * only for "ko"), the Korean fixed labels in setDayCal and the header order in setMonthText.
     */
    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";                        // korean

    /**
     * One memo view id for each cell 0..36, which makes 37 ids. drawCalendar reads it only for i <
     * 37.
     */
    public static final int[] selImageViewId = new int[]{
            R.id.TextView00, R.id.TextView01_1, R.id.TextView02_1, R.id.TextView03_1, R.id.TextView04_1, R.id.TextView05_1, R.id.TextView06_1,
            R.id.TextView07_1, R.id.TextView08, R.id.TextView09, R.id.TextView10, R.id.TextView11, R.id.TextView12, R.id.TextView13,
            R.id.TextView14, R.id.TextView15, R.id.TextView16, R.id.TextView17, R.id.TextView18, R.id.TextView19, R.id.TextView20,
            R.id.TextView21, R.id.TextView22, R.id.TextView23, R.id.TextView24, R.id.TextView25, R.id.TextView26, R.id.TextView27,
            R.id.TextView28, R.id.TextView29, R.id.TextView30, R.id.TextView31,R.id.TextView32,R.id.TextView33,R.id.TextView34,R.id.TextView35,
            R.id.TextView36
    };

    /**
     * The day-number view of each of the 42 cells, indexed by cell, so index % 7 is the weekday
     * column used for colouring.
     */
    public static final int[] selTextViewId = new int[]{
            R.id.selTextView1, R.id.selTextView2, R.id.selTextView3, R.id.selTextView4, R.id.selTextView5, R.id.selTextView6, R.id.selTextView7,
            R.id.selTextView8, R.id.selTextView9, R.id.selTextView10, R.id.selTextView11, R.id.selTextView12, R.id.selTextView13, R.id.selTextView14,
            R.id.selTextView15, R.id.selTextView16, R.id.selTextView17, R.id.selTextView18, R.id.selTextView19, R.id.selTextView20, R.id.selTextView21,
            R.id.selTextView22, R.id.selTextView23, R.id.selTextView24, R.id.selTextView25, R.id.selTextView26, R.id.selTextView27, R.id.selTextView28,
            R.id.selTextView29, R.id.selTextView30, R.id.selTextView31, R.id.selTextView32, R.id.selTextView33, R.id.selTextView34, R.id.selTextView35,
            R.id.selTextView36, R.id.selTextView37, R.id.selTextView38, R.id.selTextView39, R.id.selTextView40, R.id.selTextView41, R.id.selTextView42
    };

    /**
     * Seven ids for each cell 0..36. [0] is the day label filled by setDayCal. [1,2], [3,4] and
     * [5,6] are line/text pairs that setAnniversary uses as three d-day slots.
     */
    public static final int[][] selTextViewId2 = new int[][]{
            {R.id.textView2, R.id.textView3, R.id.TextView07, R.id.anvLine1, R.id.anvTxt1, R.id.anv2Line1, R.id.anv2Txt1},
            {R.id.textView2_2, R.id.textView3_2, R.id.TextView07_2, R.id.anvLine2, R.id.anvTxt2, R.id.anv2Line2, R.id.anv2Txt2},
            {R.id.textView2_3, R.id.textView3_3, R.id.TextView07_3, R.id.anvLine3, R.id.anvTxt3, R.id.anv2Line3, R.id.anv2Txt3},
            {R.id.textView2_4, R.id.textView3_4, R.id.TextView07_4, R.id.anvLine4, R.id.anvTxt4, R.id.anv2Line4, R.id.anv2Txt4},
            {R.id.textView2_5, R.id.textView3_5, R.id.TextView07_5, R.id.anvLine5, R.id.anvTxt5, R.id.anv2Line5, R.id.anv2Txt5},
            {R.id.textView2_6, R.id.textView3_6, R.id.TextView07_6, R.id.anvLine6, R.id.anvTxt6, R.id.anv2Line6, R.id.anv2Txt6},
            {R.id.textView2_7, R.id.textView3_7, R.id.TextView07_7, R.id.anvLine7, R.id.anvTxt7, R.id.anv2Line7, R.id.anv2Txt7},
            {R.id.textView2_8, R.id.textView3_8, R.id.TextView07_8, R.id.anvLine8, R.id.anvTxt8, R.id.anv2Line8, R.id.anv2Txt8},
            {R.id.textView2_9, R.id.textView3_9, R.id.TextView07_9, R.id.anvLine9, R.id.anvTxt9, R.id.anv2Line9, R.id.anv2Txt9},
            {R.id.textView2_10, R.id.textView3_10, R.id.TextView07_10, R.id.anvLine10, R.id.anvTxt10, R.id.anv2Line10, R.id.anv2Txt10},
            {R.id.textView2_11, R.id.textView3_11, R.id.TextView07_11, R.id.anvLine11, R.id.anvTxt11, R.id.anv2Line11, R.id.anv2Txt11},
            {R.id.textView2_12, R.id.textView3_12, R.id.TextView07_12, R.id.anvLine12, R.id.anvTxt12, R.id.anv2Line12, R.id.anv2Txt12},
            {R.id.textView2_13, R.id.textView3_13, R.id.TextView07_13, R.id.anvLine13, R.id.anvTxt13, R.id.anv2Line13, R.id.anv2Txt13},
            {R.id.textView2_14, R.id.textView3_14, R.id.TextView07_14, R.id.anvLine14, R.id.anvTxt14, R.id.anv2Line14, R.id.anv2Txt14},
            {R.id.textView2_15, R.id.textView3_15, R.id.TextView07_15, R.id.anvLine15, R.id.anvTxt15, R.id.anv2Line15, R.id.anv2Txt15},
            {R.id.textView2_16, R.id.textView3_16, R.id.TextView07_16, R.id.anvLine16, R.id.anvTxt16, R.id.anv2Line16, R.id.anv2Txt16},
            {R.id.textView2_17, R.id.textView3_17, R.id.TextView07_17, R.id.anvLine17, R.id.anvTxt17, R.id.anv2Line17, R.id.anv2Txt17},
            {R.id.textView2_18, R.id.textView3_18, R.id.TextView07_18, R.id.anvLine18, R.id.anvTxt18, R.id.anv2Line18, R.id.anv2Txt18},
            {R.id.textView2_19, R.id.textView3_19, R.id.TextView07_19, R.id.anvLine19, R.id.anvTxt19, R.id.anv2Line19, R.id.anv2Txt19},
            {R.id.textView2_20, R.id.textView3_20, R.id.TextView07_20, R.id.anvLine20, R.id.anvTxt20, R.id.anv2Line20, R.id.anv2Txt20},
            {R.id.textView2_21, R.id.textView3_21, R.id.TextView07_21, R.id.anvLine21, R.id.anvTxt21, R.id.anv2Line21, R.id.anv2Txt21},
            {R.id.textView2_22, R.id.textView3_22, R.id.TextView07_22, R.id.anvLine22, R.id.anvTxt22, R.id.anv2Line22, R.id.anv2Txt22},
            {R.id.textView2_23, R.id.textView3_23, R.id.TextView07_23, R.id.anvLine23, R.id.anvTxt23, R.id.anv2Line23, R.id.anv2Txt23},
            {R.id.textView2_24, R.id.textView3_24, R.id.TextView07_24, R.id.anvLine24, R.id.anvTxt24, R.id.anv2Line24, R.id.anv2Txt24},
            {R.id.textView2_25, R.id.textView3_25, R.id.TextView07_25, R.id.anvLine25, R.id.anvTxt25, R.id.anv2Line25, R.id.anv2Txt25},
            {R.id.textView2_26, R.id.textView3_26, R.id.TextView07_26, R.id.anvLine26, R.id.anvTxt26, R.id.anv2Line26, R.id.anv2Txt26},
            {R.id.textView2_27, R.id.textView3_27, R.id.TextView07_27, R.id.anvLine27, R.id.anvTxt27, R.id.anv2Line27, R.id.anv2Txt27},
            {R.id.textView2_28, R.id.textView3_28, R.id.TextView07_28, R.id.anvLine28, R.id.anvTxt28, R.id.anv2Line28, R.id.anv2Txt28},
            {R.id.textView2_29, R.id.textView3_29, R.id.TextView07_29, R.id.anvLine29, R.id.anvTxt29, R.id.anv2Line29, R.id.anv2Txt29},
            {R.id.textView2_30, R.id.textView3_30, R.id.TextView07_30, R.id.anvLine30, R.id.anvTxt30, R.id.anv2Line30, R.id.anv2Txt30},
            {R.id.textView2_31, R.id.textView3_31, R.id.TextView07_31, R.id.anvLine31, R.id.anvTxt31, R.id.anv2Line31, R.id.anv2Txt31},
            {R.id.textView2_32, R.id.textView3_32, R.id.TextView07_32, R.id.anvLine32, R.id.anvTxt32, R.id.anv2Line32, R.id.anv2Txt32},
            {R.id.textView2_33, R.id.textView3_33, R.id.TextView07_33, R.id.anvLine33, R.id.anvTxt33, R.id.anv2Line33, R.id.anv2Txt33},
            {R.id.textView2_34, R.id.textView3_34, R.id.TextView07_34, R.id.anvLine34, R.id.anvTxt34, R.id.anv2Line34, R.id.anv2Txt34},
            {R.id.textView2_35, R.id.textView3_35, R.id.TextView07_35, R.id.anvLine35, R.id.anvTxt35, R.id.anv2Line35, R.id.anv2Txt35},
            {R.id.textView2_36, R.id.textView3_36, R.id.TextView07_36, R.id.anvLine36, R.id.anvTxt36, R.id.anv2Line36, R.id.anv2Txt36},
            {R.id.textView2_37, R.id.textView3_37, R.id.TextView07_37, R.id.anvLine37, R.id.anvTxt37, R.id.anv2Line37, R.id.anv2Txt37}
    };

    public int[] selStickerId = new int[] {
            R.id.ws_icon1
    };

    private TextView yearTextView = null;
    private TextView monthTextView = null;
    RelativeLayout cal_view = null;

    View mView = null;

    float starty = -1;
    float endy = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Update broadcasts are handled here instead of in super.onReceive. The ids in the intent
        // are ignored, and every widget placed for this provider class is redrawn.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            dataMgr = new DataMgr(context);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
            this.onUpdate(context, manager, appWidgetIds);
        }
        else if(intent.getAction().equals("WIDGET_NEXT")) {
            dataMgr = new DataMgr(context);

            // A stored year of -1 means no month was chosen yet, so navigation starts from
            // cur_cal. Only the year is tested, so a stored year is taken to come with a stored
            // month.
            int nCalYear    = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_YEAR, -1);
            int nCalMonth   = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_MONTH, -1);

            if (nCalYear == -1) {
                nCalYear    = cur_cal.get(Calendar.YEAR);
                nCalMonth   = cur_cal.get(Calendar.MONTH);
            }

            // Months are 0-based. Example: a stored month of 11 becomes 12 here, then wraps to 0
            // while the year goes up by one.
            nCalMonth++;

            if (nCalMonth >= 12) {
                nCalMonth = 0;
                nCalYear++;
            }

            // One flag pair serves every instance of this widget. The EXTRA_APPWIDGET_ID put on
            // the button intent is not read, so all placed calendars move together.
            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_YEAR, nCalYear);
            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_MONTH, nCalMonth);

            // The redraw happens at once, so the new month appears without waiting for a periodic
            // update broadcast.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
            this.onUpdate(context, manager, appWidgetIds);
        }
        else if(intent.getAction().equals("WIDGET_PREVIOUS")) {
            dataMgr = new DataMgr(context);

            int nCalYear    = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_YEAR, -1);
            int nCalMonth   = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_MONTH, -1);

            if (nCalYear == -1) {
                nCalYear    = cur_cal.get(Calendar.YEAR);
                nCalMonth   = cur_cal.get(Calendar.MONTH);
            }

            // Example: month 0 becomes -1 here, then wraps to 11 while the year drops by one.
            nCalMonth--;

            if (nCalMonth <= -1) {
                nCalMonth = 11;
                nCalYear--;
            }

            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_YEAR, nCalYear);
            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_MONTH, nCalMonth);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
            this.onUpdate(context, manager, appWidgetIds);
        }
        else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            dataMgr = new DataMgr(context);
            // Clearing both flags makes the next updateAppWidget fall back to today's month.
            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_YEAR, -1);
            dataMgr.setFlagData(DataMgr.CALENDAR_WIDGET_MONTH, -1);
        }
        else {
            // Every other action goes to the standard AppWidgetProvider dispatch. dataMgr is
            // assigned first so that any callback reached through that dispatch finds it set.
            dataMgr = new DataMgr(context);
            super.onReceive(context, intent);
        }

    }

    /**
     * Holiday and season entries built by initAniver and searched by setDayCalAniversary.
     */
    ArrayList<CalendarAniverData> mAniverList = null;

    /**
     * Rebuilds mAniverList from scratch on every onUpdate, so repeated updates do not stack
     * duplicates. Each entry holds a year, a 1-based month, a day, an optional label and a holiday
     * flag. setDayCalAniversary matches entries by exact year, month and day.
     */
    private void initAniver() {
        mAniverList = new ArrayList<>();

        // For any other language the list stays empty, so setDayCalAniversary never matches and
        // day numbers keep their weekday colours.
        if (languages.equals(KOREAN)) {

            // 2017
            CalendarAniverData ani12_7_2017 = new CalendarAniverData(2017, 12, 7, "대설", false);
            mAniverList.add(ani12_7_2017);

            CalendarAniverData ani12_22_2017 = new CalendarAniverData(2017, 12, 22, "동지", false);
            mAniverList.add(ani12_22_2017);

            CalendarAniverData ani12_25_2017 = new CalendarAniverData(2017, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2017);

            // 2018
            CalendarAniverData ani1_1_2018 = new CalendarAniverData(2018, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2018);

            CalendarAniverData ani2_4_2018 = new CalendarAniverData(2018, 2, 4, "입춘", false);
            mAniverList.add(ani2_4_2018);

            // A null label marks a holiday with no text of its own. setDayCalAniversary still
            // turns the day number red but returns false, so setDayCal goes on to its fixed labels
            // or hides the label view.
            CalendarAniverData ani2_15_2018 = new CalendarAniverData(2018, 2, 15, null, true);
            mAniverList.add(ani2_15_2018);

            CalendarAniverData ani2_16_2018 = new CalendarAniverData(2018, 2, 16, "설날", true);
            mAniverList.add(ani2_16_2018);

            CalendarAniverData ani2_17_2018 = new CalendarAniverData(2018, 2, 17, null, true);
            mAniverList.add(ani2_17_2018);

            CalendarAniverData ani2_18_2018 = new CalendarAniverData(2018, 2, 18, null, true);
            mAniverList.add(ani2_18_2018);

            CalendarAniverData ani3_1_2018 = new CalendarAniverData(2018, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2018);

            CalendarAniverData ani3_2_2018 = new CalendarAniverData(2018, 3, 2, "대보름", false);
            mAniverList.add(ani3_2_2018);

            CalendarAniverData ani4_5_2018 = new CalendarAniverData(2018, 4, 5, "식목일", false);
            mAniverList.add(ani4_5_2018);

            CalendarAniverData ani5_1_2018 = new CalendarAniverData(2018, 5, 1, "근로자의날", false);
            mAniverList.add(ani5_1_2018);

            CalendarAniverData ani5_5_2018 = new CalendarAniverData(2018, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2018);

            // Lookup is a linear scan that stops at the first date match, so it does not depend on
            // list order as long as each date appears at most once.
            CalendarAniverData ani5_7_2018 = new CalendarAniverData(2018, 5, 7, "대체공휴일", true);
            mAniverList.add(ani5_7_2018);

            CalendarAniverData ani5_8_2018 = new CalendarAniverData(2018, 5, 8, "어버이날", false);
            mAniverList.add(ani5_8_2018);

            CalendarAniverData ani5_10_2018 = new CalendarAniverData(2018, 5, 10, "유권자의날", false);
            mAniverList.add(ani5_10_2018);

            CalendarAniverData ani5_15_2018 = new CalendarAniverData(2018, 5, 15, "스승의날", false);
            mAniverList.add(ani5_15_2018);

            CalendarAniverData ani5_22_2018 = new CalendarAniverData(2018, 5, 22, "석가탄신일", true);
            mAniverList.add(ani5_22_2018);

            CalendarAniverData ani6_6_2018 = new CalendarAniverData(2018, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2018);

            CalendarAniverData ani6_13_2018 = new CalendarAniverData(2018, 6, 13, "지방선거", true);
            mAniverList.add(ani6_13_2018);

            CalendarAniverData ani6_18_2018 = new CalendarAniverData(2018, 6, 18, "단오", false);
            mAniverList.add(ani6_18_2018);

            CalendarAniverData ani6_25_2018 = new CalendarAniverData(2018, 6, 25, "한국전쟁", false);
            mAniverList.add(ani6_25_2018);

            CalendarAniverData ani7_17_2018 = new CalendarAniverData(2018, 7, 17, "제헌절", false);
            mAniverList.add(ani7_17_2018);

            CalendarAniverData ani7_27_2018 = new CalendarAniverData(2018, 7, 27, "중복", false);
            mAniverList.add(ani7_27_2018);

            CalendarAniverData ani8_7_2018 = new CalendarAniverData(2018, 8, 7, "입추", false);
            mAniverList.add(ani8_7_2018);

            CalendarAniverData ani8_15_2018 = new CalendarAniverData(2018, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2018);

            CalendarAniverData ani8_16_2018 = new CalendarAniverData(2018, 8, 16, "말복", false);
            mAniverList.add(ani8_16_2018);

            CalendarAniverData ani9_24_2018 = new CalendarAniverData(2018, 9, 24, "추석", true);
            mAniverList.add(ani9_24_2018);

            CalendarAniverData ani9_25_2018 = new CalendarAniverData(2018, 9, 25, null, true);
            mAniverList.add(ani9_25_2018);

            CalendarAniverData ani9_26_2018 = new CalendarAniverData(2018, 9, 26, "대체공휴일", true);
            mAniverList.add(ani9_26_2018);

            CalendarAniverData ani10_3_2018 = new CalendarAniverData(2018, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2018);

            CalendarAniverData ani10_9_2018 = new CalendarAniverData(2018, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2018);

            CalendarAniverData ani11_7_2018 = new CalendarAniverData(2018, 11, 7, "입동", false);
            mAniverList.add(ani11_7_2018);

            CalendarAniverData ani12_7_2018 = new CalendarAniverData(2018, 12, 7, "대설", false);
            mAniverList.add(ani12_7_2018);

            CalendarAniverData ani12_22_2018 = new CalendarAniverData(2018, 12, 22, "동지", false);
            mAniverList.add(ani12_22_2018);

            CalendarAniverData ani12_25_2018 = new CalendarAniverData(2018, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2018);

            CalendarAniverData ani1_1_2019 = new CalendarAniverData(2019, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2019);

            CalendarAniverData ani2_4_2019 = new CalendarAniverData(2019, 2, 4, null, true);
            mAniverList.add(ani2_4_2019);

            CalendarAniverData ani2_5_2019 = new CalendarAniverData(2019, 2, 5, "설날", true);
            mAniverList.add(ani2_5_2019);

            CalendarAniverData ani2_6_2019 = new CalendarAniverData(2019, 2, 6, null, true);
            mAniverList.add(ani2_6_2019);

            CalendarAniverData ani3_1_2019 = new CalendarAniverData(2019, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2019);

            // A false holiday flag paints the label grey and leaves the day number in the weekday
            // colour set by drawCalendar. True paints the label #ec5564 and the day number
            // #f65d68.
            CalendarAniverData ani3_6_2019 = new CalendarAniverData(2019, 3, 6, "조합장선거", false);
            mAniverList.add(ani3_6_2019);

            CalendarAniverData ani3_21_2019 = new CalendarAniverData(2019, 3, 21, "춘분", false);
            mAniverList.add(ani3_21_2019);

            CalendarAniverData ani4_5_2019 = new CalendarAniverData(2019, 4, 5, "식목일", false);
            mAniverList.add(ani4_5_2019);

            CalendarAniverData ani4_6_2019 = new CalendarAniverData(2019, 4, 6, "한식", false);
            mAniverList.add(ani4_6_2019);

            CalendarAniverData ani4_20_2019 = new CalendarAniverData(2019, 4, 20, "곡우", false);
            mAniverList.add(ani4_20_2019);

            CalendarAniverData ani5_1_2019 = new CalendarAniverData(2019, 5, 1, "근로자의날", false);
            mAniverList.add(ani5_1_2019);

            CalendarAniverData ani5_5_2019 = new CalendarAniverData(2019, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2019);

            CalendarAniverData ani5_6_2019 = new CalendarAniverData(2019, 5, 6, "대체공휴일", true);
            mAniverList.add(ani5_6_2019);

            CalendarAniverData ani5_8_2019 = new CalendarAniverData(2019, 5, 8, "어버이날", false);
            mAniverList.add(ani5_8_2019);

            CalendarAniverData ani5_10_2019 = new CalendarAniverData(2019, 5, 10, "유권자의날", false);
            mAniverList.add(ani5_10_2019);

            CalendarAniverData ani5_12_2019 = new CalendarAniverData(2019, 5, 12, "부처님오신날", true);
            mAniverList.add(ani5_12_2019);

            CalendarAniverData ani5_15_2019 = new CalendarAniverData(2019, 5, 15, "스승의날", false);
            mAniverList.add(ani5_15_2019);

            CalendarAniverData ani5_21_2019 = new CalendarAniverData(2019, 5, 21, "소만", false);
            mAniverList.add(ani5_21_2019);

            CalendarAniverData ani6_6_2019 = new CalendarAniverData(2019, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2019);

            CalendarAniverData ani6_7_2019 = new CalendarAniverData(2019, 6, 7, "단오", false);
            mAniverList.add(ani6_7_2019);

            CalendarAniverData ani6_25_2019 = new CalendarAniverData(2019, 6, 25, "한국전쟁", false);
            mAniverList.add(ani6_25_2019);

            CalendarAniverData ani7_7_2019 = new CalendarAniverData(2019, 7, 7, "소서", false);
            mAniverList.add(ani7_7_2019);

            CalendarAniverData ani7_17_2019 = new CalendarAniverData(2019, 7, 17, "제헌절", false);
            mAniverList.add(ani7_17_2019);

            CalendarAniverData ani7_23_2019 = new CalendarAniverData(2019, 7, 23, "대서", false);
            mAniverList.add(ani7_23_2019);

            CalendarAniverData ani8_8_2019 = new CalendarAniverData(2019, 8, 8, "입추", false);
            mAniverList.add(ani8_8_2019);

            CalendarAniverData ani8_15_2019 = new CalendarAniverData(2019, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2019);

            CalendarAniverData ani8_23_2019 = new CalendarAniverData(2019, 8, 23, "처서", false);
            mAniverList.add(ani8_23_2019);

            CalendarAniverData ani9_8_2019 = new CalendarAniverData(2019, 9, 8, "백로", false);
            mAniverList.add(ani9_8_2019);

            CalendarAniverData ani9_12_2019 = new CalendarAniverData(2019, 9, 12, null, true);
            mAniverList.add(ani9_12_2019);

            CalendarAniverData ani9_13_2019 = new CalendarAniverData(2019, 9, 13, "추석", true);
            mAniverList.add(ani9_13_2019);

            CalendarAniverData ani9_14_2019 = new CalendarAniverData(2019, 9, 14, null, true);
            mAniverList.add(ani9_14_2019);

            CalendarAniverData ani9_23_2019 = new CalendarAniverData(2019, 9, 23, "추분", false);
            mAniverList.add(ani9_23_2019);

            CalendarAniverData ani10_3_2019 = new CalendarAniverData(2019, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2019);

            CalendarAniverData ani10_8_2019 = new CalendarAniverData(2019, 10, 8, "한로", false);
            mAniverList.add(ani10_8_2019);

            CalendarAniverData ani10_9_2019 = new CalendarAniverData(2019, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2019);

            CalendarAniverData ani10_24_2019 = new CalendarAniverData(2019, 10, 24, "상강", false);
            mAniverList.add(ani10_24_2019);

            CalendarAniverData ani11_8_2019 = new CalendarAniverData(2019, 11, 8, "입동", false);
            mAniverList.add(ani11_8_2019);

            CalendarAniverData ani11_22_2019 = new CalendarAniverData(2019, 11, 22, "소설", false);
            mAniverList.add(ani11_22_2019);

            CalendarAniverData ani12_7_2019 = new CalendarAniverData(2019, 12, 7, "대설", false);
            mAniverList.add(ani12_7_2019);

            CalendarAniverData ani12_22_2019 = new CalendarAniverData(2019, 12, 22, "동지", false);
            mAniverList.add(ani12_22_2019);

            CalendarAniverData ani12_25_2019 = new CalendarAniverData(2019, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2019);

            CalendarAniverData ani1_1_2020 = new CalendarAniverData(2020, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2020);

            CalendarAniverData ani1_24_2020 = new CalendarAniverData(2020, 1, 24, null, true);
            mAniverList.add(ani1_24_2020);

            CalendarAniverData ani1_25_2020 = new CalendarAniverData(2020, 1, 25, "설날", true);
            mAniverList.add(ani1_25_2020);

            CalendarAniverData ani1_27_2020 = new CalendarAniverData(2020, 1, 27, "대체 휴일", true);
            mAniverList.add(ani1_27_2020);

            CalendarAniverData ani3_1_2020 = new CalendarAniverData(2020, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2020);

            CalendarAniverData ani4_15_2020 = new CalendarAniverData(2020, 4, 15, "21대총선", true);
            mAniverList.add(ani4_15_2020);

            CalendarAniverData ani4_30_2020 = new CalendarAniverData(2020, 4, 30, "석가탄신일", true);
            mAniverList.add(ani4_30_2020);

            CalendarAniverData ani5_5_2020 = new CalendarAniverData(2020, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2020);

            CalendarAniverData ani6_6_2020 = new CalendarAniverData(2020, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2020);

            CalendarAniverData ani8_15_2020 = new CalendarAniverData(2020, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2020);

            CalendarAniverData ani9_30_2020 = new CalendarAniverData(2020, 9, 30, null, true);
            mAniverList.add(ani9_30_2020);

            CalendarAniverData ani10_1_2020 = new CalendarAniverData(2020, 10, 1, "추석", true);
            mAniverList.add(ani10_1_2020);

            CalendarAniverData ani10_2_2020 = new CalendarAniverData(2020, 10, 2, null, true);
            mAniverList.add(ani10_2_2020);

            CalendarAniverData ani10_3_2020 = new CalendarAniverData(2020, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2020);

            CalendarAniverData ani10_9_2020 = new CalendarAniverData(2020, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2020);

            CalendarAniverData ani12_25_2020 = new CalendarAniverData(2020, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2020);

            CalendarAniverData ani1_1_2021 = new CalendarAniverData(2021, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2021);

            CalendarAniverData ani2_11_2021 = new CalendarAniverData(2021, 2, 11, null, true);
            mAniverList.add(ani2_11_2021);

            CalendarAniverData ani2_12_2021 = new CalendarAniverData(2021, 2, 12, "설날", true);
            mAniverList.add(ani2_12_2021);

            CalendarAniverData ani2_13_2021 = new CalendarAniverData(2021, 2, 13, null, true);
            mAniverList.add(ani2_13_2021);

            CalendarAniverData ani3_1_2021 = new CalendarAniverData(2021, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2021);

            CalendarAniverData ani5_5_2021 = new CalendarAniverData(2021, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2021);

            CalendarAniverData ani5_19_2021 = new CalendarAniverData(2021, 5, 19, "석가탄신일", true);
            mAniverList.add(ani5_19_2021);

            CalendarAniverData ani6_6_2021 = new CalendarAniverData(2021, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2021);

            CalendarAniverData ani8_15_2021 = new CalendarAniverData(2021, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2021);

            CalendarAniverData ani9_20_2021 = new CalendarAniverData(2021, 9, 20, null, true);
            mAniverList.add(ani9_20_2021);

            CalendarAniverData ani9_21_2021 = new CalendarAniverData(2021, 9, 21, "추석", true);
            mAniverList.add(ani9_21_2021);

            CalendarAniverData ani9_22_2021 = new CalendarAniverData(2021, 9, 22, null, true);
            mAniverList.add(ani9_22_2021);

            CalendarAniverData ani10_3_2021 = new CalendarAniverData(2021, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2021);

            CalendarAniverData ani10_9_2021 = new CalendarAniverData(2021, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2021);

            CalendarAniverData ani12_25_2021 = new CalendarAniverData(2021, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2021);

            CalendarAniverData ani1_1_2022 = new CalendarAniverData(2022, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2022);

            CalendarAniverData ani1_31_2022 = new CalendarAniverData(2022, 1, 31, null, true);
            mAniverList.add(ani1_31_2022);

            CalendarAniverData ani2_1_2022 = new CalendarAniverData(2022, 2, 1, "설날", true);
            mAniverList.add(ani2_1_2022);

            CalendarAniverData ani2_2_2022 = new CalendarAniverData(2022, 2, 2, null, true);
            mAniverList.add(ani2_2_2022);

            CalendarAniverData ani3_1_2022 = new CalendarAniverData(2022, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2022);

            CalendarAniverData ani5_5_2022 = new CalendarAniverData(2022, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2022);

            CalendarAniverData ani5_8_2022 = new CalendarAniverData(2022, 5, 8, "석가탄신일", true);
            mAniverList.add(ani5_8_2022);

            CalendarAniverData ani6_1_2022 = new CalendarAniverData(2022, 6, 1, "지방선거", true);
            mAniverList.add(ani6_1_2022);

            CalendarAniverData ani6_6_2022 = new CalendarAniverData(2022, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2022);

            CalendarAniverData ani8_15_2022 = new CalendarAniverData(2022, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2022);

            CalendarAniverData ani9_9_2022 = new CalendarAniverData(2022, 9, 9, null, true);
            mAniverList.add(ani9_9_2022);

            CalendarAniverData ani9_10_2022 = new CalendarAniverData(2022, 9, 10, "추석", true);
            mAniverList.add(ani9_10_2022);

            CalendarAniverData ani10_3_2022 = new CalendarAniverData(2022, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2022);

            CalendarAniverData ani10_9_2022 = new CalendarAniverData(2022, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2022);

            CalendarAniverData ani12_25_2022 = new CalendarAniverData(2022, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2022);

            CalendarAniverData ani1_1_2023 = new CalendarAniverData(2023, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2023);

            CalendarAniverData ani1_21_2023 = new CalendarAniverData(2023, 1, 21, null, true);
            mAniverList.add(ani1_21_2023);

            CalendarAniverData ani1_22_2023 = new CalendarAniverData(2023, 1, 22, "설날", true);
            mAniverList.add(ani1_22_2023);

            CalendarAniverData ani1_23_2023 = new CalendarAniverData(2023, 1, 23, null, true);
            mAniverList.add(ani1_23_2023);

            CalendarAniverData ani3_1_2023 = new CalendarAniverData(2023, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2023);

            CalendarAniverData ani5_5_2023 = new CalendarAniverData(2023, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2023);

            CalendarAniverData ani5_27_2023 = new CalendarAniverData(2023, 5, 27, "석가탄신일", true);
            mAniverList.add(ani5_27_2023);

            CalendarAniverData ani6_6_2023 = new CalendarAniverData(2023, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2023);

            CalendarAniverData ani8_15_2023 = new CalendarAniverData(2023, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2023);

            CalendarAniverData ani9_28_2023 = new CalendarAniverData(2023, 9, 28, null, true);
            mAniverList.add(ani9_28_2023);

            CalendarAniverData ani9_29_2023 = new CalendarAniverData(2023, 9, 29, "추석", true);
            mAniverList.add(ani9_29_2023);

            CalendarAniverData ani9_30_2023 = new CalendarAniverData(2023, 9, 30, null, true);
            mAniverList.add(ani9_30_2023);

            CalendarAniverData ani10_3_2023 = new CalendarAniverData(2023, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2023);

            CalendarAniverData ani10_9_2023 = new CalendarAniverData(2023, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2023);

            CalendarAniverData ani12_25_2023 = new CalendarAniverData(2023, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2023);

            CalendarAniverData ani1_1_2024 = new CalendarAniverData(2024, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2024);

            CalendarAniverData ani2_9_2024 = new CalendarAniverData(2024, 2, 9, null, true);
            mAniverList.add(ani2_9_2024);

            CalendarAniverData ani2_10_2024 = new CalendarAniverData(2024, 2, 10, "설날", true);
            mAniverList.add(ani2_10_2024);

            CalendarAniverData ani3_1_2024 = new CalendarAniverData(2024, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2024);

            CalendarAniverData ani4_10_2024 = new CalendarAniverData(2024, 4, 10, "국회선거", true);
            mAniverList.add(ani4_10_2024);

            CalendarAniverData ani5_5_2024 = new CalendarAniverData(2024, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2024);

            CalendarAniverData ani5_15_2024 = new CalendarAniverData(2024, 5, 15, "석가탄신일", true);
            mAniverList.add(ani5_15_2024);

            CalendarAniverData ani6_6_2024 = new CalendarAniverData(2024, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2024);

            CalendarAniverData ani8_15_2024 = new CalendarAniverData(2024, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2024);

            CalendarAniverData ani9_16_2024 = new CalendarAniverData(2024, 9, 16, null, true);
            mAniverList.add(ani9_16_2024);

            CalendarAniverData ani9_17_2024 = new CalendarAniverData(2024, 9, 17, "추석", true);
            mAniverList.add(ani9_17_2024);

            CalendarAniverData ani9_18_2024 = new CalendarAniverData(2024, 9, 18, null, true);
            mAniverList.add(ani9_18_2024);

            CalendarAniverData ani10_3_2024 = new CalendarAniverData(2024, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2024);

            CalendarAniverData ani10_9_2024 = new CalendarAniverData(2024, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2024);

            CalendarAniverData ani12_25_2024 = new CalendarAniverData(2024, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2024);

            CalendarAniverData ani1_1_2025 = new CalendarAniverData(2025, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2025);

            CalendarAniverData ani1_28_2025 = new CalendarAniverData(2025, 1, 28, null, true);
            mAniverList.add(ani1_28_2025);

            CalendarAniverData ani1_29_2025 = new CalendarAniverData(2025, 1, 29, "설날", true);
            mAniverList.add(ani1_29_2025);

            CalendarAniverData ani1_30_2025 = new CalendarAniverData(2025, 1, 30, null, true);
            mAniverList.add(ani1_30_2025);

            CalendarAniverData ani3_1_2025 = new CalendarAniverData(2025, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2025);

            CalendarAniverData ani5_5_2025 = new CalendarAniverData(2025, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2025);

            CalendarAniverData ani6_6_2025 = new CalendarAniverData(2025, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2025);

            CalendarAniverData ani8_15_2025 = new CalendarAniverData(2025, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2025);

            CalendarAniverData ani10_3_2025 = new CalendarAniverData(2025, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2025);

            // The labelled day need not be the middle entry of a multi-day holiday. Each entry is
            // matched on its own date, and only labelled ones write text.
            CalendarAniverData ani10_6_2025 = new CalendarAniverData(2025, 10, 6, "추석", true);
            mAniverList.add(ani10_6_2025);

            CalendarAniverData ani10_7_2025 = new CalendarAniverData(2025, 10, 7, null, true);
            mAniverList.add(ani10_7_2025);

            CalendarAniverData ani10_9_2025 = new CalendarAniverData(2025, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2025);

            CalendarAniverData ani12_25_2025 = new CalendarAniverData(2025, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2025);

            CalendarAniverData ani1_1_2026 = new CalendarAniverData(2026, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2026);

            CalendarAniverData ani2_16_2026 = new CalendarAniverData(2026, 2, 16, null, true);
            mAniverList.add(ani2_16_2026);

            CalendarAniverData ani2_17_2026 = new CalendarAniverData(2026, 2, 17, "설날", true);
            mAniverList.add(ani2_17_2026);

            CalendarAniverData ani2_18_2026 = new CalendarAniverData(2026, 2, 18, null, true);
            mAniverList.add(ani2_18_2026);

            CalendarAniverData ani3_1_2026 = new CalendarAniverData(2026, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2026);

            CalendarAniverData ani5_5_2026 = new CalendarAniverData(2026, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2026);

            CalendarAniverData ani6_6_2026 = new CalendarAniverData(2026, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2026);

            CalendarAniverData ani8_15_2026 = new CalendarAniverData(2026, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2026);

            CalendarAniverData ani9_24_2026 = new CalendarAniverData(2026, 9, 24, null, true);
            mAniverList.add(ani9_24_2026);

            CalendarAniverData ani9_25_2026 = new CalendarAniverData(2026, 9, 25, "추석", true);
            mAniverList.add(ani9_25_2026);

            CalendarAniverData ani9_26_2026 = new CalendarAniverData(2026, 9, 26, null, true);
            mAniverList.add(ani9_26_2026);

            CalendarAniverData ani10_3_2026 = new CalendarAniverData(2026, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2026);

            CalendarAniverData ani10_9_2026 = new CalendarAniverData(2026, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2026);

            CalendarAniverData ani12_25_2026 = new CalendarAniverData(2026, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2026);

            CalendarAniverData ani1_1_2027 = new CalendarAniverData(2027, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2027);

            CalendarAniverData ani2_6_2027 = new CalendarAniverData(2027, 2, 6, null, true);
            mAniverList.add(ani2_6_2027);

            CalendarAniverData ani2_7_2027 = new CalendarAniverData(2027, 2, 7, "설날", true);
            mAniverList.add(ani2_7_2027);

            CalendarAniverData ani2_8_2027 = new CalendarAniverData(2027, 2, 8, null, true);
            mAniverList.add(ani2_8_2027);

            CalendarAniverData ani3_1_2027 = new CalendarAniverData(2027, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2027);

            CalendarAniverData ani5_5_2027 = new CalendarAniverData(2027, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2027);

            CalendarAniverData ani5_13_2027 = new CalendarAniverData(2027, 5, 13, "석가탄신일", true);
            mAniverList.add(ani5_13_2027);

            CalendarAniverData ani6_6_2027 = new CalendarAniverData(2027, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2027);

            CalendarAniverData ani8_15_2027 = new CalendarAniverData(2027, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2027);

            CalendarAniverData ani9_14_2027 = new CalendarAniverData(2027, 9, 14, null, true);
            mAniverList.add(ani9_14_2027);

            CalendarAniverData ani9_15_2027 = new CalendarAniverData(2027, 9, 15, "추석", true);
            mAniverList.add(ani9_15_2027);

            CalendarAniverData ani9_16_2027 = new CalendarAniverData(2027, 9, 16, null, true);
            mAniverList.add(ani9_16_2027);

            CalendarAniverData ani10_3_2027 = new CalendarAniverData(2027, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2027);

            CalendarAniverData ani10_9_2027 = new CalendarAniverData(2027, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2027);

            CalendarAniverData ani12_25_2027 = new CalendarAniverData(2027, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2027);

            CalendarAniverData ani1_1_2028 = new CalendarAniverData(2028, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2028);

            CalendarAniverData ani1_26_2028 = new CalendarAniverData(2028, 1, 26, null, true);
            mAniverList.add(ani1_26_2028);

            CalendarAniverData ani1_27_2028 = new CalendarAniverData(2028, 1, 27, "설날", true);
            mAniverList.add(ani1_27_2028);

            CalendarAniverData ani1_28_2028 = new CalendarAniverData(2028, 1, 28, null, true);
            mAniverList.add(ani1_28_2028);

            CalendarAniverData ani3_1_2028 = new CalendarAniverData(2028, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2028);

            CalendarAniverData ani5_2_2028 = new CalendarAniverData(2028, 5, 2, "석가탄신일", true);
            mAniverList.add(ani5_2_2028);

            CalendarAniverData ani5_5_2028 = new CalendarAniverData(2028, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2028);

            CalendarAniverData ani6_6_2028 = new CalendarAniverData(2028, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2028);

            CalendarAniverData ani8_15_2028 = new CalendarAniverData(2028, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2028);

            CalendarAniverData ani10_2_2028 = new CalendarAniverData(2028, 10, 2, null, true);
            mAniverList.add(ani10_2_2028);

            CalendarAniverData ani10_3_2028 = new CalendarAniverData(2028, 10, 3, "추석", true);
            mAniverList.add(ani10_3_2028);

            CalendarAniverData ani10_4_2028 = new CalendarAniverData(2028, 10, 4, null, true);
            mAniverList.add(ani10_4_2028);

            CalendarAniverData ani10_9_2028 = new CalendarAniverData(2028, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2028);

            CalendarAniverData ani12_25_2028 = new CalendarAniverData(2028, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2028);

            CalendarAniverData ani1_1_2029 = new CalendarAniverData(2029, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2029);

            CalendarAniverData ani1_12_2029 = new CalendarAniverData(2029, 1, 12, null, true);
            mAniverList.add(ani1_12_2029);

            CalendarAniverData ani1_13_2029 = new CalendarAniverData(2029, 1, 13, "설날", true);
            mAniverList.add(ani1_13_2029);

            CalendarAniverData ani1_14_2029 = new CalendarAniverData(2029, 1, 14, null, true);
            mAniverList.add(ani1_14_2029);

            CalendarAniverData ani3_1_2029 = new CalendarAniverData(2029, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2029);

            CalendarAniverData ani5_5_2029 = new CalendarAniverData(2029, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2029);

            CalendarAniverData ani6_6_2029 = new CalendarAniverData(2029, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2029);

            CalendarAniverData ani8_15_2029 = new CalendarAniverData(2029, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2029);

            CalendarAniverData ani9_21_2029 = new CalendarAniverData(2029, 9, 21, null, true);
            mAniverList.add(ani9_21_2029);

            CalendarAniverData ani9_22_2029 = new CalendarAniverData(2029, 9, 22, "추석", true);
            mAniverList.add(ani9_22_2029);

            CalendarAniverData ani10_3_2029 = new CalendarAniverData(2029, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2029);

            CalendarAniverData ani10_9_2029 = new CalendarAniverData(2029, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2029);

            CalendarAniverData ani12_25_2029 = new CalendarAniverData(2029, 12, 25, "성탄절", true);
            mAniverList.add(ani12_25_2029);

            CalendarAniverData ani1_1_2030 = new CalendarAniverData(2030, 1, 1, "새해 첫날", true);
            mAniverList.add(ani1_1_2030);

            CalendarAniverData ani2_2_2030 = new CalendarAniverData(2030, 2, 2, null, true);
            mAniverList.add(ani2_2_2030);

            CalendarAniverData ani2_3_2030 = new CalendarAniverData(2030, 2, 3, "설날", true);
            mAniverList.add(ani2_3_2030);

            CalendarAniverData ani2_4_2030 = new CalendarAniverData(2030, 2, 4, null, true);
            mAniverList.add(ani2_4_2030);

            CalendarAniverData ani3_1_2030 = new CalendarAniverData(2030, 3, 1, "삼일절", true);
            mAniverList.add(ani3_1_2030);

            CalendarAniverData ani5_5_2030 = new CalendarAniverData(2030, 5, 5, "어린이날", true);
            mAniverList.add(ani5_5_2030);

            CalendarAniverData ani5_9_2030 = new CalendarAniverData(2030, 5, 9, "석가탄신일", true);
            mAniverList.add(ani5_9_2030);

            CalendarAniverData ani6_6_2030 = new CalendarAniverData(2030, 6, 6, "현충일", true);
            mAniverList.add(ani6_6_2030);

            CalendarAniverData ani8_15_2030 = new CalendarAniverData(2030, 8, 15, "광복절", true);
            mAniverList.add(ani8_15_2030);

            CalendarAniverData ani9_11_2030 = new CalendarAniverData(2030, 9, 11, null, true);
            mAniverList.add(ani9_11_2030);

            CalendarAniverData ani9_12_2030 = new CalendarAniverData(2030, 9, 12, "추석", true);
            mAniverList.add(ani9_12_2030);

            CalendarAniverData ani9_13_2030 = new CalendarAniverData(2030, 9, 13, null, true);
            mAniverList.add(ani9_13_2030);

            CalendarAniverData ani10_3_2030 = new CalendarAniverData(2030, 10, 3, "개천절", true);
            mAniverList.add(ani10_3_2030);

            CalendarAniverData ani10_9_2030 = new CalendarAniverData(2030, 10, 9, "한글날", true);
            mAniverList.add(ani10_9_2030);

            CalendarAniverData ani12_25_2030 = new CalendarAniverData(2030, 12, 25, "성탄절", true);
            // Months past the last entry get no table labels or holiday colouring. For Korean only
            // the fixed yearly labels in setDayCal remain.
            mAniverList.add(ani12_25_2030);
        }
    }

    /**
     * Sticker option from DataMgr. The value 1, also the default when the flag is absent, lets
     * setDDayIcon show d-day icons.
     */
    int mStickerOn = 1;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // No widget ids means nothing to draw, so no data is loaded.
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            return;
        }

        // Read before drawing because setAnniversary passes it to setDDayIcon for every cell.
        mStickerOn = dataMgr.getFlagData(DataMgr.FLAG_OPTION_STICKER, 1);

        // The DPI helper must be initialised with this context before the dp2px calls below.
        WidgetDPIUtil.getInstance().init(context);
        // Runs on every update so that the table follows the language captured in languages.
        initAniver();

        // Pixel sizes are computed once per update and used as view heights: px14 for label and
        // d-day text rows, px9 for the d-day bar.
        px14 = (int)WidgetDPIUtil.getInstance().dp2px(14);
        px9 = (int)WidgetDPIUtil.getInstance().dp2px(9);
        px26 = (int)WidgetDPIUtil.getInstance().dp2px(26);

        // Loaded once for all widget ids. The static list is then read cell by cell in
        // setAnniversary.
        dataList = dataMgr.getDDayListForCalendarWidget();
        // Set before the loop because setAnniversaryRepeat uses mContext for LunarDataMgr and for
        // the couple string.
        mContext = context;

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Filled in onUpdate. They stay 0 until then, so drawing before onUpdate would size rows to
     * zero.
     */
    int px14 = 0;
    int px9 = 0;
    int px26 = 0;

    /**
     * Builds a fresh RemoteViews for one widget id and pushes it in the final statement. An
     * exception anywhere is printed and the push skipped, so the widget keeps its previous
     * content.
     */
    public void updateAppWidget(Context context,
                                AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_calendar);

            // Both calendars are refreshed on each call. cur_cal becomes scratch space for setDate
            // and setCalendarData, and today_cal is the reference for checkToday.
            cur_cal = Calendar.getInstance();
            today_cal = Calendar.getInstance();

            sltDate[YEAR] = cur_cal.get(Calendar.YEAR);
            sltDate[MONTH] = cur_cal.get(Calendar.MONTH);
            sltDate[2] = cur_cal.get(Calendar.DAY_OF_MONTH);

            // -1 is the default meaning nothing is stored. onReceive writes these flags for the
            // month buttons and resets them on deletion.
            int nCalYear    = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_YEAR, -1);
            int nCalMonth   = dataMgr.getFlagData(DataMgr.CALENDAR_WIDGET_MONTH, -1);

            // A stored month overrides today's month. The day stays today's, for use by iDate[I_TODAY].
            if (nCalYear != -1) {
                sltDate[YEAR] = nCalYear;
            }

            if (nCalMonth != -1) {
                sltDate[MONTH] = nCalMonth;
            }

            // setDate fills iDate, and setCalendarData loads the month's diaries and stickers.
            // drawCalendar reads both, together with sltDate and the lists set in onUpdate.
            setDate();
            setCalendarData();
            setMonthText(updateViews);
            drawCalendar(updateViews);

            // Tapping the calendar body opens LoadingActivity.
            Intent startFgmIntent = new Intent(context, LoadingActivity.class);
            PendingIntent pi = null;

            // From API level S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // used there. Older levels use FLAG_UPDATE_CURRENT so a reissued intent replaces the
            // extras.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(context, 0, startFgmIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                pi = PendingIntent.getActivity(context, 0, startFgmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            updateViews.setOnClickPendingIntent(R.id.cal_view, pi);

            // The explicit component plus a custom action routes the click back to this provider's
            // onReceive.
            Intent nextBtnIntent = new Intent(context, CalendarWidget.class);
            nextBtnIntent.setAction("WIDGET_NEXT");
            nextBtnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent nextBtnPendingIntent = null;

            // the month buttons are handled in onReceive, so they must be broadcasts
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The widget id is the request code, so each placed widget gets its own
                // PendingIntent. The next and previous buttons already differ by action.
                nextBtnPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextBtnIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                nextBtnPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextBtnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            updateViews.setOnClickPendingIntent(R.id.rightBtn, nextBtnPendingIntent);


            Intent previousBtnIntent = new Intent(context, CalendarWidget.class);
            previousBtnIntent.setAction("WIDGET_PREVIOUS");
            previousBtnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent previousBtnPendingIntent = null;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                previousBtnPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, previousBtnIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                previousBtnPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, previousBtnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            updateViews.setOnClickPendingIntent(R.id.leftBtn, previousBtnPendingIntent);

            // The only statement that changes what the user sees. It runs after every view in
            // updateViews has been set.
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the shown month, m being 0-based, and recomputes the grid geometry. It draws nothing
     * and stores no flag, so a caller then needs resetUI to reload data and redraw.
     */
    public void setMonth(int y, int m) {
        sltDate[YEAR] = y;
        sltDate[MONTH] = m;
        setDate();
    }

    /**
     * This sets the month grid fields: iDate[I_CDAY] is the day count, iDate[I_SDAY] is the first day's
     * column (0 = Sunday, 6 = Saturday), and iDate[I_TODAY] copies the selected day.
     */
    private void setDate() {
        // The day is forced to 1 so that DAY_OF_WEEK below yields the weekday of the month's first
        // day.
        cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);

        int nCount = 0;
        // The loop counts 1..getActualMaximum(DATE), so nCount ends equal to that maximum: 28 or
        // 29 for February, 30 or 31 for other months.
        for (int k = 1; k <= cur_cal.getActualMaximum(Calendar.DATE); k++) {
            nCount++;
        }
        iDate[I_CDAY] = nCount;

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives a 0-based
        // column. Example: a month starting on Wednesday (4) gets column 3.
        iDate[I_SDAY] = cur_cal.get(Calendar.DAY_OF_WEEK) - 1;
        iDate[I_TODAY] = sltDate[2];
    }

    /**
     * Same contract as setMonth. The wrap tests for exactly 12, so sltDate[MONTH] must already lie
     * in 0..11. Example: 11 becomes 12, then 0, and the year goes up by one.
     */
    public void setNextMonth() {
        ++sltDate[MONTH];
        if (sltDate[MONTH] == 12) {
            sltDate[MONTH] = 0;
            ++sltDate[YEAR];
        }
        setDate();
    }

    /**
     * Mirror of setNextMonth. Example: 0 becomes -1, then 11, and the year drops by one. This
     * requires sltDate[MONTH] in 0..11 beforehand.
     */
    public void setPreviousMonth() {
        --sltDate[MONTH];
        if (sltDate[MONTH] == -1) {
            sltDate[MONTH] = 11;
            --sltDate[YEAR];
        }
        setDate();
    }

    /**
     * Maps a cell index 0..41 to a day of the shown month, or to INVALID_SEL. Example: with
     * iDate[I_SDAY] = 3 and iDate[I_CDAY] = 30, cell 3 gives day 1 and cell 32 gives day 30. Cells
     * 0..2 and 33..41 give INVALID_SEL.
     */
    private int getSelDay(int key) {
        int lsize = iDate[I_CDAY];
        int fday = iDate[I_SDAY];
        if (key >= fday && key < lsize + fday) {
            return key + 1 - fday;
        } else {
            return INVALID_SEL;
        }
    }


    /**
     * Writes the year and the 1-based month into the two header views. For ko, ja and zh the year
     * goes into textView13. Otherwise the month goes there and both views are resized and padded.
     */
    private void setMonthText(RemoteViews updateViews) {
        if (languages.equals(KOREAN) ||languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW") || languages.equals("zh-tTW")){
            updateViews.setTextViewText(R.id.textView13, (sltDate[YEAR]) + "");
            updateViews.setTextViewText(R.id.TextView01, (sltDate[MONTH] + 1) + "");
        } else {
            updateViews.setTextViewText(R.id.textView13, (sltDate[MONTH] + 1) + "");
            updateViews.setTextViewText(R.id.TextView01, (sltDate[YEAR]) + "");

            // Size unit 1 is TypedValue.COMPLEX_UNIT_DIP. The CJK branch sets no size or padding,
            // so it keeps the layout's values, since each update starts from a new RemoteViews.
            updateViews.setTextViewTextSize(R.id.textView13, 1, 20);
            updateViews.setTextViewTextSize(R.id.TextView01, 1, 14);

            updateViews.setViewPadding(R.id.textView13, 0, 0, (int)WidgetDPIUtil.getInstance().dp2px(4), 0);
            updateViews.setViewPadding(R.id.TextView01, 0, (int)WidgetDPIUtil.getInstance().dp2px(6), 0, 0);
        }
    }

    /**
     * Shows the body of the first diary in mDataList whose day of month equals day, or empty text
     * when none matches. Only the day of month is compared, so mDataList must hold entries of the
     * shown month, as setCalendarData loads it.
     */
    private void setMemo(RemoteViews updateViews, int tempId, int day)
    {

        String content = "";

        for (int i = 0; i < mDataList.size(); i++) {
            Diary data = mDataList.get(i);

            if (day == data.dDate.get(Calendar.DATE)) {
                content = data.sBody;
                break;
            }
        }

        // drawCalendar hid this view just before the call. It is shown again even when content is
        // empty, so every in-month cell keeps its memo row.
        updateViews.setInt(tempId, "setVisibility", View.VISIBLE);

        updateViews.setTextViewTextSize(tempId, TypedValue.COMPLEX_UNIT_DIP, 9);
        updateViews.setTextColor(tempId, Color.parseColor("#676767"));

        updateViews.setTextViewText(tempId, content);
    }

    /**
     * Fills the day label view tempId. A table label is tried first, then for Korean a fixed
     * yearly label, and otherwise the view collapses. TextViewId is the day-number view, passed on
     * so that a holiday can recolour it.
     */
    private void setDayCal(RemoteViews updateViews, int tempId, int day, int TextViewId)
    {
        int month = sltDate[MONTH];

        // drawCalendar made this view invisible just before. It is shown and restyled here, then
        // hidden again below when no label applies.
        updateViews.setInt(tempId, "setVisibility", View.VISIBLE);

        updateViews.setTextViewTextSize(tempId, TypedValue.COMPLEX_UNIT_DIP, 9);
        updateViews.setTextColor(tempId, Color.parseColor("#676767"));
        updateViews.setInt(tempId, "setBackgroundColor", Color.parseColor("#ffffff"));

        // The table stores 1-based months, hence month + 1.
        Boolean isAniver = setDayCalAniversary(updateViews, tempId, sltDate[YEAR], month + 1, day, TextViewId);

        // True means the table wrote a label, so nothing more is done. A holiday entry with a null
        // label returns false and falls through to the fixed labels.
        if ( isAniver == true ) {

        } else {
            // The fixed labels compare the 0-based month with Calendar constants and repeat every
            // year. A labelled table entry on the same date wins because it was checked first.
            if (languages.equals(KOREAN)) {
                if (month == Calendar.DECEMBER && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "허그데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.JANUARY && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "일기장데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.DECEMBER && day == 25) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "크리스마스");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.NOVEMBER && day == 11) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "빼빼로데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.JUNE && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "키스데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.NOVEMBER && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "무비데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.OCTOBER && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "와인데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.JULY && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "실버데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.MAY && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "로즈데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.MARCH && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "화이트데이");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else if (month == Calendar.FEBRUARY && day == 14) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                    updateViews.setTextViewText(tempId, "발렌타인");
                    updateViews.setInt(tempId, "setHeight", px14);
                } else {
                    // A height of 1 plus GONE collapses the label row so that it takes no space in
                    // the cell.
                    updateViews.setTextViewText(tempId, "");
                    updateViews.setInt(tempId, "setHeight", 1);
                    updateViews.setInt(tempId, "setVisibility", View.GONE);
                }
            } else {
                updateViews.setTextViewText(tempId, "");
                updateViews.setInt(tempId, "setHeight", 1);
                updateViews.setInt(tempId, "setVisibility", View.GONE);
            }
        }
    }

    /**
     * Highlights a cell only when the shown year and month are today's and day is today's day of
     * month. tempId is the day-number view, and drawCalendar calls this after setDayCal, so
     * today's number turns white over the highlight even on a holiday.
     */
    private void checkToday(RemoteViews updateViews, int tempId, int day)
    {
        int year = sltDate[YEAR];
        int month = sltDate[MONTH];

        int t_year = today_cal.get(Calendar.YEAR);
        int t_month = today_cal.get(Calendar.MONTH);
        int t_day = today_cal.get(Calendar.DAY_OF_MONTH);

        if (year == t_year && month == t_month && t_day == day) {
            updateViews.setTextColor(tempId, Color.parseColor("#ffffff"));
            updateViews.setInt(tempId, "setBackgroundResource", R.drawable.body_high3_shape);
        } else {
            // Every other in-month day gets body_none_shape as its background.
            updateViews.setInt(tempId, "setBackgroundResource", R.drawable.body_none_shape);
        }
    }

    /**
     * Scans mAniverList for the first entry on year, month and day, with a 1-based month. Returns
     * true only when that entry has a label, which it writes into tempId. A holiday entry also
     * turns dayTextViewId red, label or not. Example: a holiday with a null label colours the
     * number and returns false.
     */
    private Boolean setDayCalAniversary(RemoteViews updateViews, int tempId, int year, int month, int day, int dayTextViewId)
    {
        int mCount = mAniverList.size();
        boolean find = false;

        for (int i = 0; i < mCount; i++) {
            CalendarAniverData data = mAniverList.get(i);

            if (year == data.year && month == data.month && day == data.day) {
                if ( data.sDes != null ) {

                    updateViews.setTextViewText(tempId, data.sDes);
                    updateViews.setInt(tempId, "setHeight", px14);

                    if (data.bHoliday == true) {
                        updateViews.setTextColor(tempId, Color.parseColor("#ec5564"));
                    } else {
                        updateViews.setTextColor(tempId, Color.parseColor("#757575"));
                    }

                    find = true;
                }

                // The day number is coloured independently of the label, so unlabelled holidays
                // still stand out.
                if (data.bHoliday == true) {
                    updateViews.setTextColor(dayTextViewId, Color.parseColor("#f65d68"));
                }

                // Stops at the first date match, so later entries for the same date are ignored.
                break;
            }
        }

        return find;
    }

    /**
     * Reloads the month's diaries and stickers and redraws the grid. It relies on setDate having
     * run for the current sltDate, as setMonth, setNextMonth and setPreviousMonth do, and leaves
     * the header text alone.
     */
    public void resetUI(RemoteViews updateViews) {
        setCalendarData();

        drawCalendar(updateViews);
    }

    /**
     * Moves cur_cal to day 1 of the shown month before both queries, so the loaded data follows
     * sltDate.
     */
    private void setCalendarData() {
        cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);
        mDataList = dataMgr.getDiaryData(1, cur_cal);

        mStickerList = dataMgr.getStickerData(cur_cal);
    }

    /**
     * A colour of exactly 0 (fully transparent) hides the image. For other colours the HSV round
     * trip drops the alpha, because Color.HSVToColor(float[]) returns an opaque colour. Example:
     * 0x80FF0000 tints as 0xFFFF0000.
     */
    public void setImageColorFilter(RemoteViews updateViews, int tId, int nColor) {
        if (nColor == Color.parseColor("#00000000")) {
            updateViews.setInt(tId, "setVisibility", View.INVISIBLE);
        } else {
            updateViews.setInt(tId, "setVisibility", View.VISIBLE);
            float fhsv[] = new float[3];
            Color.colorToHSV(nColor, fhsv);

            updateViews.setInt(tId, "setColorFilter", Color.HSVToColor(fhsv));
        }
    }

    /**
     * A transparent tint leaves the drawable in its own colours. Built-in icons from
     * PR.getIconResId are shown this way.
     */
    public void setImageColorFilterDelete(RemoteViews updateViews, int tId) {
        updateViews.setInt(tId, "setColorFilter", Color.parseColor("#00000000"));
    }

    /**
     * Fills all 42 cells for sltDate. It uses iDate from setDate, the lists from setCalendarData,
     * and mAniverList and dataList from onUpdate.
     */
    private void drawCalendar(RemoteViews updateViews) {
        Calendar cal = Calendar.getInstance();
        int year = sltDate[YEAR];
        // The previous month is needed only for its length, which numbers the leading cells.
        // Example: a shown month of 0 wraps to month 11 of the year before.
        int month = sltDate[MONTH] - 1;
        if ( month == -1) {
            year = year - 1;
            month = 11;
        }

        cal.set(year, month, 1);

        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);


        for (int i = 0; i < SEL_MAX; ++i) {
            int tempId = selTextViewId[i];

            // Every cell, including 37..41, gets size 11 before its text is set.
            updateViews.setTextViewTextSize(tempId, TypedValue.COMPLEX_UNIT_DIP, 11);

            // only the first 37 cells have memo and anniversary views
            int tempId2 = -1;
            int[] tmpAnivers = null;

            // Cells 37..41 have no memo, label or d-day views, so their ids stay -1. The
            // out-of-month branch checks tempId2 before touching them.
            if ( i < 37 ) {
                tempId2 = selImageViewId[i];
                tmpAnivers = selTextViewId2[i];
            }

            int cellViewIds[] = new int[]{-1, -1, -1, -1, -1, -1, -1};

            if ( tmpAnivers != null ) {
                cellViewIds[0] = tmpAnivers[0];
                cellViewIds[1] = tmpAnivers[1];
                cellViewIds[2] = tmpAnivers[2];
                cellViewIds[3] = tmpAnivers[3];
                cellViewIds[4] = tmpAnivers[4];
                cellViewIds[5] = tmpAnivers[5];
                cellViewIds[6] = tmpAnivers[6];
            }

            int day = getSelDay(i);

            if (day == INVALID_SEL) {
                // Leading cells show the previous month's last days. Example: previous month has
                // 31 days and the month starts on Wednesday (iDate[I_SDAY] = 3). Cell 0 gets
                // dayString[28] = "29", and cell 2 gets "31".
                if (i < iDate[I_SDAY]) {
                    updateViews.setTextViewText(tempId, dayString[(maxDay - iDate[I_SDAY]) + i]);
                } else {
                    // Trailing cells restart at day 1. Example: with iDate[I_CDAY] = 30 and
                    // iDate[I_SDAY] = 5 the month ends at cell 34, cell 35 gets s = 0 ("01") and
                    // cell 41 gets "07". The largest s, 13, comes from a 28-day month starting on
                    // Sunday.
                    int s = i - (iDate[I_CDAY] + iDate[I_SDAY]);

                    updateViews.setTextViewText(tempId, dayString[s]);
                }

                // Days outside the month are drawn pale and get no today highlight.
                updateViews.setTextColor(tempId, Color.parseColor("#dddddd"));
                updateViews.setInt(tempId, "setBackgroundResource", R.drawable.body_none_shape);

                // Only cells 0..36 have detail views and icons to hide. The chain below maps i to
                // the same icon view as getIconViewId.
                if (tempId2 != -1 ) {
                    updateViews.setInt(tempId2, "setVisibility", View.INVISIBLE);

                    updateViews.setInt(cellViewIds[0], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[1], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[2], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[3], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[4], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[5], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cellViewIds[6], "setVisibility", View.INVISIBLE);

                    if ( i == 0 ) {
                        updateViews.setInt(R.id.ws_icon1, "setVisibility", View.INVISIBLE);

                    } else if ( i == 1 ) {
                        updateViews.setInt(R.id.ws_icon2, "setVisibility", View.INVISIBLE);

                    } else if ( i == 2 ) {
                        updateViews.setInt(R.id.ws_icon3, "setVisibility", View.INVISIBLE);

                    } else if ( i == 3 ) {
                        updateViews.setInt(R.id.ws_icon4, "setVisibility", View.INVISIBLE);

                    } else if ( i == 4 ) {
                        updateViews.setInt(R.id.ws_icon5, "setVisibility", View.INVISIBLE);

                    } else if ( i == 5 ) {
                        updateViews.setInt(R.id.ws_icon6, "setVisibility", View.INVISIBLE);

                    } else if ( i == 6 ) {
                        updateViews.setInt(R.id.ws_icon7, "setVisibility", View.INVISIBLE);

                    } else if ( i == 7 ) {
                        updateViews.setInt(R.id.ws_icon8, "setVisibility", View.INVISIBLE);

                    } else if ( i == 8 ) {
                        updateViews.setInt(R.id.ws_icon9, "setVisibility", View.INVISIBLE);

                    } else if ( i == 9 ) {
                        updateViews.setInt(R.id.ws_icon10, "setVisibility", View.INVISIBLE);

                    } else if ( i == 10 ) {
                        updateViews.setInt(R.id.ws_icon11, "setVisibility", View.INVISIBLE);

                    } else if ( i == 11 ) {
                        updateViews.setInt(R.id.ws_icon12, "setVisibility", View.INVISIBLE);

                    } else if ( i == 12 ) {
                        updateViews.setInt(R.id.ws_icon13, "setVisibility", View.INVISIBLE);

                    } else if ( i == 13 ) {
                        updateViews.setInt(R.id.ws_icon14, "setVisibility", View.INVISIBLE);

                    } else if ( i == 14 ) {
                        updateViews.setInt(R.id.ws_icon15, "setVisibility", View.INVISIBLE);


                    } else if ( i == 15 ) {
                        updateViews.setInt(R.id.ws_icon16, "setVisibility", View.INVISIBLE);

                    } else if ( i == 16 ) {
                        updateViews.setInt(R.id.ws_icon17, "setVisibility", View.INVISIBLE);

                    } else if ( i == 17 ) {
                        updateViews.setInt(R.id.ws_icon18, "setVisibility", View.INVISIBLE);

                    } else if ( i == 18 ) {
                        updateViews.setInt(R.id.ws_icon19, "setVisibility", View.INVISIBLE);

                    } else if ( i == 19 ) {
                        updateViews.setInt(R.id.ws_icon20, "setVisibility", View.INVISIBLE);

                    } else if ( i == 20 ) {
                        updateViews.setInt(R.id.ws_icon21, "setVisibility", View.INVISIBLE);

                    } else if ( i == 21 ) {
                        updateViews.setInt(R.id.ws_icon22, "setVisibility", View.INVISIBLE);

                    } else if ( i == 22 ) {
                        updateViews.setInt(R.id.ws_icon23, "setVisibility", View.INVISIBLE);

                    } else if ( i == 23 ) {
                        updateViews.setInt(R.id.ws_icon24, "setVisibility", View.INVISIBLE);

                    } else if ( i == 24 ) {
                        updateViews.setInt(R.id.ws_icon25, "setVisibility", View.INVISIBLE);

                    } else if ( i == 25 ) {
                        updateViews.setInt(R.id.ws_icon26, "setVisibility", View.INVISIBLE);

                    } else if ( i == 26 ) {
                        updateViews.setInt(R.id.ws_icon27, "setVisibility", View.INVISIBLE);

                    } else if ( i == 27 ) {
                        updateViews.setInt(R.id.ws_icon28, "setVisibility", View.INVISIBLE);

                    } else if ( i == 28 ) {
                        updateViews.setInt(R.id.ws_icon29, "setVisibility", View.INVISIBLE);

                    } else if ( i == 29 ) {
                        updateViews.setInt(R.id.ws_icon30, "setVisibility", View.INVISIBLE);

                    } else if ( i == 30 ) {
                        updateViews.setInt(R.id.ws_icon31, "setVisibility", View.INVISIBLE);

                    } else if ( i == 31 ) {
                        updateViews.setInt(R.id.ws_icon32, "setVisibility", View.INVISIBLE);

                    } else if ( i == 32 ) {
                        updateViews.setInt(R.id.ws_icon33, "setVisibility", View.INVISIBLE);

                    } else if ( i == 33 ) {
                        updateViews.setInt(R.id.ws_icon34, "setVisibility", View.INVISIBLE);

                    } else if ( i == 34 ) {
                        updateViews.setInt(R.id.ws_icon35, "setVisibility", View.INVISIBLE);

                    } else if ( i == 35 ) {
                        updateViews.setInt(R.id.ws_icon36, "setVisibility", View.INVISIBLE);

                    } else if ( i == 36 ) {
                        updateViews.setInt(R.id.ws_icon37, "setVisibility", View.INVISIBLE);

                    }
                }

            } else {
                // The month's days always fall in cells 0..36. The latest last day is at 6 + 31 -
                // 1 = 36, so tempId2 and cellViewIds are always real ids here.
                updateViews.setTextViewText(tempId, dayString[day - 1]);

                // Column 0 is Sunday and column 6 is Saturday, because setDate's column is
                // DAY_OF_WEEK - 1. A holiday may later recolour the number through
                // setDayCalAniversary.
                int mod = i % 7;
                if (mod == 0) {
                    updateViews.setTextColor(tempId, Color.parseColor("#f65d68"));
                } else if (mod == 6) {
                    updateViews.setTextColor(tempId, Color.parseColor("#4dc2d6"));
                } else {
                    updateViews.setTextColor(tempId, Color.parseColor("#474747"));
                }

                // All detail views start hidden, and each helper below turns on only what it
                // fills.
                updateViews.setInt(tempId2, "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[0], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[1], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[2], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[3], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[4], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[5], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cellViewIds[6], "setVisibility", View.INVISIBLE);

                // setDayCal must run before setAnniversary, which can hide the day label once
                // three d-days fill the cell. checkToday must follow setDayCal so that today's
                // white text overrides a holiday colour.
                setMemo(updateViews, tempId2, day);
                setDayCal(updateViews, cellViewIds[0], day, tempId);

                // cellViewIds[1..6] are the three line/text pairs for d-days, and cellViewIds[0] is the
                // day-label view that may be removed when all three are used.
                setAnniversary(updateViews, cellViewIds[1], cellViewIds[2], i, mStickerOn, day, cellViewIds[3], cellViewIds[4], cellViewIds[5], cellViewIds[6], cellViewIds[0]);
                checkToday(updateViews, tempId, day);

                // Runs last, so a sticker on this day replaces any d-day icon that setDDayIcon put
                // into the same icon view. With no sticker the icon stays as setAnniversary left
                // it.
                setSticker(updateViews, i, day);

            }
        }
    }

    /**
     * Uses the first sticker in mStickerList whose day of month equals day. key is the cell index,
     * which picks the icon view through getIconViewId.
     */
    public void setSticker(RemoteViews updateViews, int key, int day) {
        StickerItem item = null;

        // item is reset to null after each miss, so it is non-null after the loop only when a
        // sticker matched.
        for (int i = 0; i < mStickerList.size(); i++) {
            item = mStickerList.get(i);

            if (day == item.dDate.get(Calendar.DATE)) {
                break;
            }

            item = null;
        }


        if ( item != null ) {
            // Ids below 10000 go to PR.getStikerResId and are tinted with the item's colour. Ids
            // of 10000 and above are offset into PR.getIconResId and shown untinted. Example:
            // nIconId 10003 passes 3.
            if ( item.nIconId < 10000) {
                updateViews.setInt(getIconViewId(key), "setVisibility", View.VISIBLE);
                updateViews.setImageViewResource(getIconViewId(key), PR.getStikerResId(item.nIconId));

                setImageColorFilter(updateViews, getIconViewId(key), item.nColor);

            } else {
                updateViews.setInt(getIconViewId(key), "setVisibility", View.VISIBLE);
                setImageColorFilterDelete(updateViews, getIconViewId(key));
                updateViews.setImageViewResource(getIconViewId(key), PR.getIconResId(false, item.nIconId - 10000));
            }
        }
    }

    /**
     * Returns true and fills tid1 and tid2 when a repeat of data lands on day in the shown month.
     * The nth occurrence is calRepeatDate plus n intervals, and occurrences are tested until one
     * matches or one falls after the shown month.
     */
    private boolean setAnniversaryRepeat(DDayData data, RemoteViews updateViews, int tid1, int tid2, int key, int sticon, int day)
    {
        int year = sltDate[YEAR];
        int month = sltDate[MONTH];

        int systemYear    = Calendar.getInstance().get(Calendar.YEAR);

        Calendar TC = Calendar.getInstance();
        TC.set(year, month, day);

        // When PR.isFuture returns false for this cell's date, no repeat is drawn.
        if ( PR.isFuture(TC) == false ) {

            return false;
        }

        // Repeats are drawn only before systemYear + 3. Example: with a system year Y, shown years
        // Y+3 and later return false.
        if (year >= (systemYear + 3)) {

            return false;
        }

        Calendar rCal = Calendar.getInstance();

        rCal.set(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH), data.registDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // nCount starts at 1, so the first occurrence tested is one interval after calRepeatDate.
        int nCount = 1;
        boolean bLunar = false;

        while(true) {
            // rCal is rebuilt from calRepeatDate on each pass and moved by detailTypeValue *
            // nCount instead of being stepped from the last result. Calendar.add pins the day to
            // the month's end, so a monthly repeat from day 31 shows on day 30 in a 30-day month
            // without shifting later occurrences.
            rCal.set(data.calRepeatDate.get(Calendar.YEAR), data.calRepeatDate.get(Calendar.MONTH), data.calRepeatDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            if ( data.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH ) {
                rCal.add(Calendar.MONTH, data.detailTypeValue * nCount);

            } else if ( data.ddayDetailType == DDayType.DETAIL_REPEAT_DAY ) {
                rCal.add(Calendar.DAY_OF_MONTH, data.detailTypeValue * nCount);

            } else if ( data.ddayDetailType == DDayType.DETAIL_REPEAT_JU ) {
                // Weekly repeats are counted in days. Example: detailTypeValue 2 and nCount 3 add
                // 42 days.
                rCal.add(Calendar.DAY_OF_MONTH, data.detailTypeValue * 7  * nCount);

            } else if ( data.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR ) {
                // detailTypeValue 0 means a solar yearly repeat. Any other value uses the stored
                // lunar date: LunarDataMgr converts lunar year + nCount to a solar Calendar.
                if ( data.detailTypeValue == 0 ) {
                    rCal.add(Calendar.YEAR, 1 * nCount);

                } else {
                    LunarDataMgr ld = new LunarDataMgr(mContext);
                    LunarData dayData = ld.getLunarData(data.lunarData.nLunarYear + nCount, data.lunarData.nLunarMonth, data.lunarData.nLunarDay, data.opts[0]);

                    rCal = dayData.calSolar;
                    bLunar = true;
                }

            } else {

                return false;
            }

            // Comparison uses the 0-based month on both sides, since sltDate and Calendar.MONTH
            // share that base.
            if (year == rCal.get(Calendar.YEAR) && month == rCal.get(Calendar.MONTH) && day == rCal.get(Calendar.DAY_OF_MONTH)) {
                updateViews.setInt(tid1, "setVisibility", View.VISIBLE);
                updateViews.setInt(tid2, "setVisibility", View.VISIBLE);

                // Font size shrinks with subject length: under 6 characters uses 9, 6 uses 8, 7 to
                // 8 use 7, 9 or more use 6.
                if ( data.sSubject.length() < 6 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 9);

                } else if ( data.sSubject.length() < 7 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 8);

                } else if ( data.sSubject.length() < 9 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 7);

                } else {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 6);
                }

                updateViews.setTextColor(tid2, Color.parseColor("#f65d68"));

                // Couple d-days show the shared couple string instead of the subject.
                if ( data.ddayDetailType == DDayType.DETAIL_COUPLE ) {
                    updateViews.setTextViewText(tid2, mContext.getString(R.string.couple));
                } else {
                    updateViews.setTextViewText(tid2, data.sSubject);
                }

                // tid1 is the coloured bar at px9 height, and tid2 the text row at px14.
                updateViews.setInt(tid1, "setBackgroundColor", Color.parseColor("#ec5564"));

                updateViews.setInt(tid1, "setHeight", px9);
                updateViews.setInt(tid2, "setHeight", px14);


                // The icon follows the same sticker option and bitmap rule as a direct match in
                // setAnniversary.
                setDDayIcon(updateViews, data, key, sticon);

                return true;

            } else if ( year < rCal.get(Calendar.YEAR) ) {
                // The loop ends once an occurrence falls after the shown month: a later year, or
                // the same year with a later month. This only ends when each step moves rCal
                // forward, which needs a positive detailTypeValue for the month, day and week
                // kinds.
                break;
            } else if ( year == rCal.get(Calendar.YEAR)) {
                if ( month < rCal.get(Calendar.MONTH)) {
                    break;
                }
            }

            // Lunar repeats are tested only for nCount = 1, the lunar year after the stored one.
            // When that does not match, false is returned.
            if ( bLunar ) {

                return false;
            }

            nCount++;
        }

        return false;
    }

    /**
     * With the sticker option on (sticon == 1) and no bitmap icon, shows nIcon - 10000 through
     * PR.getIconResId, untinted. Example: nIcon 10012 passes 12. A d-day with a bitmap, or the
     * option off, hides the cell's icon view.
     */
    public void setDDayIcon(RemoteViews updateViews, DDayData data, int key, int sticon) {
        if (sticon == 1) {
            if (data.bmIcon == null) {
                updateViews.setInt(getIconViewId(key), "setVisibility", View.VISIBLE);
                setImageColorFilterDelete(updateViews, getIconViewId(key));
                updateViews.setImageViewResource(getIconViewId(key), PR.getIconResId(false, data.nIcon - 10000));
            } else {
                updateViews.setInt(getIconViewId(key), "setVisibility", View.INVISIBLE);
            }
        } else {
            updateViews.setInt(getIconViewId(key), "setVisibility", View.INVISIBLE);
        }
    }

    /**
     * Draws up to three d-days from dataList on one cell. (tid1, tid2), (tid1_2, tid2_2) and
     * (tid1_3, tid2_3) are line/text slots filled in that order. idx is the day label view,
     * removed once all three slots fill. Empty slots collapse at the end.
     */
    private void setAnniversary(RemoteViews updateViews, int tid1, int tid2, int key, int sticon, int day, int tid1_2, int tid2_2, int tid1_3, int tid2_3, int idx)
    {
        int viewCnt = 0;
        int year = sltDate[YEAR];
        int month = sltDate[MONTH];


        // Scans the whole list in its own order, so the first three matches take the slots and
        // later ones are not shown.
        for (int i = 0; i < dataList.size(); i++) {
            DDayData data = dataList.get(i);

            Calendar calDate = null;
            int rType = 0;

            // Types below DETAIL_REPEAT_YEAR, plus couple and baby, match on calDate alone. Every
            // other type matches on registDate and, with rType = 1, is also checked for repeat
            // occurrences.
            if ( data.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || data.ddayDetailType == DDayType.DETAIL_COUPLE || data.ddayDetailType == DDayType.DETAIL_BABY) {
                calDate = data.calDate;

            } else {
                calDate = data.registDate;
                rType = 1;
            }

            if (year == calDate.get(Calendar.YEAR) && month == calDate.get(Calendar.MONTH) && day == calDate.get(Calendar.DAY_OF_MONTH)) {
                updateViews.setInt(tid1, "setVisibility", View.VISIBLE);
                updateViews.setInt(tid2, "setVisibility", View.VISIBLE);

                // Same font ladder as in setAnniversaryRepeat: shorter subjects get larger text.
                if ( data.sSubject.length() < 6 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 9);

                } else if ( data.sSubject.length() < 7 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 8);

                } else if ( data.sSubject.length() < 9 ) {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 7);

                } else {
                    updateViews.setTextViewTextSize(tid2, TypedValue.COMPLEX_UNIT_DIP, 6);
                }

                updateViews.setTextColor(tid2, Color.parseColor("#f65d68"));

                if ( data.ddayDetailType == DDayType.DETAIL_COUPLE ) {
                    updateViews.setTextViewText(tid2, mContext.getString(R.string.couple));
                } else {
                    updateViews.setTextViewText(tid2, data.sSubject);
                }

                updateViews.setInt(tid1, "setBackgroundColor", Color.parseColor("#ec5564"));

                updateViews.setInt(tid1, "setHeight", px9);
                updateViews.setInt(tid2, "setHeight", px14);

                setDDayIcon(updateViews, data, key, sticon);

                // For a repeating entry, a registDate match is followed by a repeat check on the
                // slot just filled. Its result does not change viewCnt.
                if ( rType == 1 ) {
                    setAnniversaryRepeat(data, updateViews, tid1, tid2, key, sticon, day);
                }

                // After each filled slot, tid1 and tid2 advance to the next pair. Example: the
                // third d-day on one day hides idx with empty text and GONE so that three rows
                // fit, then returns before the cleanup, which would have nothing left to hide.
                viewCnt++;

                if ( viewCnt >= 3 ) {
                    updateViews.setTextViewText(idx, "");
                    updateViews.setInt(idx, "setVisibility", View.GONE);

                    return;

                } else {
                    if ( viewCnt == 1 ) {
                        tid1 = tid1_2;
                        tid2 = tid2_2;
                    } else if ( viewCnt == 2) {
                        tid1 = tid1_3;
                        tid2 = tid2_3;
                    }
                }
            }

            // A repeat occurrence on this day takes the next free slot, under the same count and
            // three-slot limit as a direct match.
            if ( rType == 1 ) {
                if ( setAnniversaryRepeat(data, updateViews, tid1, tid2, key, sticon, day) ) {
                    viewCnt++;

                    if ( viewCnt >= 3 ) {
                        updateViews.setTextViewText(idx, "");
                        updateViews.setInt(idx, "setVisibility", View.GONE);

                        return;

                    } else {
                        if ( viewCnt == 1 ) {
                            tid1 = tid1_2;
                            tid2 = tid2_2;
                        } else if ( viewCnt == 2) {
                            tid1 = tid1_3;
                            tid2 = tid2_3;
                        }
                    }
                }
            }
        }

        // Cleanup by count: 0 hides slot 1 and the icon, 1 or less hides slot 2, and 2 or less
        // hides slot 3. Example: viewCnt 1 hides slots 2 and 3 only. Height 1 with GONE collapses
        // each row.
        if ( viewCnt < 1 ) {
            updateViews.setInt(tid1, "setHeight", 1);
            updateViews.setInt(tid2, "setHeight", 1);

            updateViews.setInt(tid1, "setVisibility", View.GONE);
            updateViews.setInt(tid2, "setVisibility", View.GONE);

            // With no d-day the icon is hidden. setSticker, which drawCalendar calls afterwards,
            // can show it again.
            updateViews.setInt(getIconViewId(key), "setVisibility", View.INVISIBLE);
        }

        if ( viewCnt <= 1 ) {
            updateViews.setInt(tid1_2, "setHeight", 1);
            updateViews.setInt(tid2_2, "setHeight", 1);

            updateViews.setInt(tid1_2, "setVisibility", View.GONE);
            updateViews.setInt(tid2_2, "setVisibility", View.GONE);
        }

        if ( viewCnt <= 2 ) {
            updateViews.setInt(tid1_3, "setHeight", 1);
            updateViews.setInt(tid2_3, "setHeight", 1);

            updateViews.setInt(tid1_3, "setVisibility", View.GONE);
            updateViews.setInt(tid2_3, "setVisibility", View.GONE);
        }
    }

    /**
     * Maps cell index 0..35 to ws_icon1..ws_icon36, and any other key, including 36, to ws_icon37.
     * Callers pass only in-month cells, which lie in 0..36.
     */
    public int getIconViewId(int key) {
        if ( key == 0 ) {
            return R.id.ws_icon1;

        } else if ( key == 1 ) {
            return R.id.ws_icon2;

        } else if ( key == 2 ) {
            return R.id.ws_icon3;

        } else if ( key == 3 ) {
            return R.id.ws_icon4;

        } else if ( key == 4 ) {
            return R.id.ws_icon5;

        } else if ( key == 5 ) {
            return R.id.ws_icon6;

        } else if ( key == 6 ) {
            return R.id.ws_icon7;

        } else if ( key == 7 ) {
            return R.id.ws_icon8;

        } else if ( key == 8 ) {
            return R.id.ws_icon9;

        } else if ( key == 9 ) {
            return R.id.ws_icon10;

        } else if ( key == 10 ) {
            return R.id.ws_icon11;

        } else if ( key == 11 ) {
            return R.id.ws_icon12;

        } else if ( key == 12 ) {
            return R.id.ws_icon13;

        } else if ( key == 13 ) {
            return R.id.ws_icon14;

        } else if ( key == 14 ) {
            return R.id.ws_icon15;


        } else if ( key == 15 ) {
            return R.id.ws_icon16;

        } else if ( key == 16 ) {
            return R.id.ws_icon17;

        } else if ( key == 17 ) {
            return R.id.ws_icon18;

        } else if ( key == 18 ) {
            return R.id.ws_icon19;

        } else if ( key == 19 ) {
            return R.id.ws_icon20;

        } else if ( key == 20 ) {
            return R.id.ws_icon21;

        } else if ( key == 21 ) {
            return R.id.ws_icon22;

        } else if ( key == 22 ) {
            return R.id.ws_icon23;

        } else if ( key == 23 ) {
            return R.id.ws_icon24;

        } else if ( key == 24 ) {
            return R.id.ws_icon25;

        } else if ( key == 25 ) {
            return R.id.ws_icon26;

        } else if ( key == 26 ) {
            return R.id.ws_icon27;

        } else if ( key == 27 ) {
            return R.id.ws_icon28;

        } else if ( key == 28 ) {
            return R.id.ws_icon29;

        } else if ( key == 29 ) {
            return R.id.ws_icon30;

        } else if ( key == 30 ) {
            return R.id.ws_icon31;

        } else if ( key == 31 ) {
            return R.id.ws_icon32;

        } else if ( key == 32 ) {
            return R.id.ws_icon33;

        } else if ( key == 33 ) {
            return R.id.ws_icon34;

        } else if ( key == 34 ) {
            return R.id.ws_icon35;

        } else if ( key == 35 ) {
            return R.id.ws_icon36;

        } else {
            return R.id.ws_icon37;

        }
    }


}
