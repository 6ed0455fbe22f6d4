/*
 * Shows the detail screen for the one d-day entry that MainListActivity left in its static
 * mSelectDayData, inside a ViewPager that holds a single page. onCreate loads the entry's
 * anniversaries from DataMgr, and the pager adapter calls initUI, or initCouple for couple
 * entries, to fill the page. Those methods compute day counts, build localized HTML text, size the
 * pictures and the progress bar, and start a once-a-second clock. Edits, deletes and the daily
 * date change call notifyDataSetChanged on the pager adapter. Its getItemPosition answer forces
 * the page to be rebuilt, and rebuilding it restarts the timer.
 */
package princ.lifestyle.DDay;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.race604.drawable.wave.WaveDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import princ.lifestyle.DDay.PRUtil.DPIUtil;

public class DDayMainActivity extends PRAdActivity {

    /**
     * Holds the single-page pager. Its adapter is mPagerAdapter, and a refresh of that adapter
     * re-runs initUI on a freshly inflated page.
     */
    ViewPager			mPager;
    /**
     * Anniversary list on the non-couple page. initUI assigns it and sizes its height to fit every
     * row, so the outer scroll view does the scrolling.
     */
    ListView bt;
    ScrollView sv;

    /**
     * Adapter for the non-couple anniversary list. initCouple builds its own adapter and keeps it
     * in the coupleResData holder instead of here.
     */
    MyListAdapter m_adapter;
    CustomAdapter mPagerAdapter = null;

    int mCurPage = 0;

    /**
     * Anniversaries shown in the list, the percent bar and the calendar lookup. It is loaded in
     * onCreate and reloaded after an add, and getPerDate treats it as ordered by date. Several
     * methods guard against null here, but getPerDate and the click handlers index it directly.
     */
    ArrayList<aniversaryData> dataList;

    /**
     * Storage access used for loading, adding, modifying and deleting anniversaries, for string
     * and flag settings, and for decoding the main picture from its path.
     */
    DataMgr dataMgr;

    /**
     * The entry being displayed, taken from MainListActivity.mSelectDayData in onCreate. Nearly
     * every method reads it without a null check, which relies on onCreate finishing the activity
     * when it is null.
     */
    DDayData mSelectData;

    Locale locale = Locale.getDefault();
    /**
     * Language code of the default locale, captured once when the activity object is created.
     * Every localized branch compares against this string, so a locale change made while the
     * screen is open does not affect it.
     */
    String languages = locale.getLanguage();
    String KOREAN = "ko";

    /**
     * Timer that drives the clock refresh. startTimer replaces it, and onDestroy cancels it and
     * sets it to null. The posted runnables check it for null so that ticks already queued do
     * nothing after teardown.
     */
    Timer mTimer = null;
    /**
     * Handler created inside startTimer on the calling thread. The timer thread posts through it,
     * so the clock text is changed on that thread and not on the timer's background thread.
     */
    Handler mHandler = null;
    /**
     * Clock TextView on the current page. initUI sets it, and each timer tick writes into it.
     */
    TextView tvTimer = null;
    /**
     * When true, the clock shows the time left until midnight instead of the current time. initUI
     * sets it while computing the day count, before the first clock text is drawn and before
     * startTimer runs.
     */
    boolean mbReverseTime = false;
    /**
     * Second of the minute last drawn by the timer. The starting value of -1 never equals a real
     * second, so the first tick always draws.
     */
    int mSec = -1;
    /**
     * Day of the month when the page was last built. A tick that sees a different day refreshes
     * the whole page so that the day counts roll over.
     */
    int mCurDate = 0;

    /**
     * Floating menu on the current page. onBackPressed reads it to decide between closing the menu
     * and leaving the screen.
     */
    private BoomMenuButton bmb;

    /**
     * Pixel height given to the top picture by initUI. getAlphaValue divides by it to turn a
     * scroll offset into an alpha value. It stays 0 when the picture is collapsed to a strip.
     */
    int mPictureHeight = 0;
    boolean mbTitleFullColor = false;
    /**
     * Signed day count of the displayed entry, recorded by initUI for each kind of entry. For a
     * countdown it is positive before the target day and negative after it; for a count-up it is
     * the value getPassDay returned.
     */
    public int mCurDays = 0;

    // 기본 배경 이미지 목록 (0번은 사진 추가)
    int[] arResId = {R.drawable.add_pic2, R.drawable.default_img_1, R.drawable.default_img_2, R.drawable.default_img_3,
            R.drawable.default_img_4, R.drawable.default_img_5, R.drawable.default_img_6, R.drawable.default_img_7,
            R.drawable.default_img_8, R.drawable.default_img_9, R.drawable.default_img_10, R.drawable.default_img_11,
            R.drawable.default_img_12, R.drawable.default_img_13, R.drawable.default_img_14, R.drawable.default_img_15,
            R.drawable.default_img_16, R.drawable.default_img_17, R.drawable.default_img_18, R.drawable.default_img_19,
            R.drawable.default_img_20, R.drawable.default_img_21, R.drawable.default_img_22, R.drawable.default_img_23,
            R.drawable.awidgetback001, R.drawable.awidgetback002, R.drawable.awidgetback003, R.drawable.awidgetback004,
            R.drawable.awidgetback005, R.drawable.awidgetback006, R.drawable.awidgetback007, R.drawable.awidgetback008,
            R.drawable.awidgetback009, R.drawable.awidgetback010, R.drawable.awidgetback011, R.drawable.awidgetback012,
            R.drawable.awidgetback013, R.drawable.awidgetback014, R.drawable.awidgetback015, R.drawable.awidgetback016,
            R.drawable.awidgetback017, R.drawable.awidgetback018, R.drawable.awidgetback019, R.drawable.awidgetback020,
            R.drawable.awidgetback021, R.drawable.awidgetback022, R.drawable.awidgetback023, R.drawable.awidgetback024,
            R.drawable.awidgetback025, R.drawable.awidgetback026, R.drawable.awidgetback027, R.drawable.awidgetback028,
            R.drawable.awidgetback029, R.drawable.awidgetback030, R.drawable.awidgetback031, R.drawable.awidgetback032,
            R.drawable.awidgetback033, R.drawable.awidgetback034, R.drawable.awidgetback035, R.drawable.awidgetback036,
            R.drawable.awidgetback037, R.drawable.awidgetback038, R.drawable.awidgetback039, R.drawable.awidgetback040,
            R.drawable.awidgetback041, R.drawable.awidgetback042, R.drawable.awidgetback043, R.drawable.awidgetback044,
            R.drawable.awidgetback045, R.drawable.awidgetback046, R.drawable.awidgetback047, R.drawable.awidgetback048,
            R.drawable.awidgetback049, R.drawable.awidgetback050, R.drawable.awidgetback051, R.drawable.awidgetback052,
            R.drawable.awidgetback053, R.drawable.awidgetback054, R.drawable.awidgetback055, R.drawable.awidgetback056,
            R.drawable.awidgetback057, R.drawable.awidgetback057, R.drawable.awidgetback057, R.drawable.awidgetback057};

    /**
     * Starts the 100 ms polling timer that keeps the clock text current. Calling it again cancels
     * the previous timer first, so the repeated calls from page rebuilds leave only one timer
     * running.
     */
    public void startTimer() {

        // Cancels and purges any timer from an earlier page build. Without this, each rebuild
        // would add another timer writing into the clock view.
        if ( mTimer != null ) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        // Handler() with no arguments binds to the looper of the current thread. startTimer is
        // called from initUI during page creation, so the posted updates run on the UI thread.
        mHandler = new Handler();

        mTimer = new Timer();

        // The first run comes after 100 ms and then every 100 ms. Polling ten times a second means
        // a new second is drawn at most about 100 ms late; the mSec check skips the ticks that
        // fall in the same second.
        mTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                mHandler.post( new Runnable() {
                    public void run() {

                        // startTimer and onDestroy set mTimer to null. Runnables already queued on
                        // the handler return here instead of touching a view that has been torn
                        // down.
                        if ( mTimer == null ) {
                            return;
                        }

                        // Couple and baby pages never assign tvTimer, because initUI skips the
                        // clock for those types. Returning here keeps the tick away from a null
                        // view.
                        if ( mSelectData.ddayType == DDayType.COUPLE || mSelectData.ddayType == DDayType.BABYMONTH ) // 커플, 아기는 타이머 없음.
                        {
                            return;
                        }

                        Calendar cal = Calendar.getInstance();
                        final int c_day = cal.get( Calendar.DATE );

                        // On a new calendar day, notifyDataSetChanged rebuilds the page through
                        // CustomAdapter.getItemPosition and initUI. The new build recomputes every
                        // day count and calls startTimer again, which replaces this timer.
                        if ( c_day != mCurDate ) {
                            mCurDate = c_day;
                            mPagerAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Forward mode prints the current time as zero-padded HH:mm:ss. For
                        // example, 9:05:07 becomes "09:05:07".
                        if ( mbReverseTime == false ) {
                            final int hour = cal.get( Calendar.HOUR_OF_DAY );
                            final int min = cal.get( Calendar.MINUTE );
                            final int sec = cal.get( Calendar.SECOND );

                            // Only a change of second redraws the text. The other nine polls in
                            // each second do nothing.
                            if ( mSec != sec ) {
                                mSec = sec;

                                String hourString;
                                String minString;
                                String secString;

                                if ( hour < 10 ) {
                                    hourString = "0" + hour;
                                } else {
                                    hourString = "" + hour;
                                }

                                if ( min < 10 ) {
                                    minString = "0" + min;
                                } else {
                                    minString = "" + min;
                                }

                                if ( sec < 10 ) {
                                    secString = "0" + sec;
                                } else {
                                    secString = "" + sec;
                                }

                                tvTimer.setText( "" + hourString + ":" + minString + ":" + secString );
                            }
                        } else {
                            final int hour = cal.get( Calendar.HOUR_OF_DAY );
                            final int min = cal.get( Calendar.MINUTE );
                            final int sec = cal.get( Calendar.SECOND );

                            if ( mSec != sec ) {
                                mSec = sec;

                                // Reverse mode prints the time left until the end of the day as
                                // 23-h : 59-m : 59-s. For example, at 14:05:30 it shows
                                // "09:54:29", and at 23:59:59 it shows "00:00:00".
                                final int hour2 = 23 - hour;
                                final int min2 = 59 - min;
                                final int sec2 = 59 - sec;

                                String hourString;
                                String minString;
                                String secString;

                                if ( hour2 < 10 ) {
                                    hourString = "0" + hour2;
                                } else {
                                    hourString = "" + hour2;
                                }

                                if ( min2 < 10 ) {
                                    minString = "0" + min2;
                                } else {
                                    minString = "" + min2;
                                }

                                if ( sec2 < 10 ) {
                                    secString = "0" + sec2;
                                } else {
                                    secString = "" + sec2;
                                }

                                tvTimer.setText( "" + hourString + ":" + minString + ":" + secString );
                            }
                        }
                    } // end of run
                } ); // end of mHandler
            }
        }, 100, 100 ); // end of mTimer
    } /* /startTimer */

    /**
     * Collects the anniversaries to mark on a calendar month, with nMonth counted from 1. First it
     * filters the stored list by year and month. Then, for a repeating entry, it adds synthetic
     * occurrences generated from calRepeatDate. The result is always a new list, which is empty
     * when dataList is null.
     */
    public ArrayList<aniversaryData> getCalendarList( int nYear, int nMonth ) // 달력에서 에니버서리 특정 날짜 표시를 위해!!!!!
    {
        ArrayList<aniversaryData> sList = new ArrayList<aniversaryData>();

        if ( dataList == null ) {
            return sList;
        }

        for ( int i = 0; i < dataList.size(); i++ ) {
            aniversaryData data = dataList.get( i );

            // Keeps stored entries whose year matches and whose 0-based Calendar month plus one
            // equals nMonth. For example, nMonth 3 matches entries whose Calendar.MONTH is 2.
            if ( data.dDate.get( Calendar.YEAR ) == nYear ) {
                if ( data.dDate.get( Calendar.MONTH ) + 1 == nMonth ) {
                    sList.add( data );
                }
            }
        }

        Calendar cal = Calendar.getInstance();
        final int curYear = cal.get( Calendar.YEAR );

        Calendar searchCal = Calendar.getInstance();
        searchCal.set( Calendar.YEAR, nYear );
        searchCal.set( Calendar.MONTH, nMonth );

        // Months earlier than the current one skip the generated occurrences and get only the
        // stored entries. The comparison passes nMonth, counted from 1, against the 0-based
        // Calendar.MONTH of now.
        if ( nYear < cal.get( Calendar.YEAR ) || (nYear == cal.get( Calendar.YEAR ) && nMonth < cal.get( Calendar.MONTH )) ) {
            return sList;
        }

        // Limits generated occurrences to the current year and the two years after it. A request
        // for the current year plus 3 or later returns only the stored entries.
        if ( nYear >= curYear + 3 ) {
            return sList;
        }

        // regist is filled from registDate, but the loop below does not read it.
        Calendar regist = Calendar.getInstance();
        Calendar curCal = Calendar.getInstance();

        regist.set( mSelectData.registDate.get( Calendar.YEAR ), mSelectData.registDate.get( Calendar.MONTH ), mSelectData.registDate.get( Calendar.DATE ), 0, 0, 0 );

        // Has no built-in end. It stops only at the break for a non-repeating detail type, or once
        // the generated date passes the requested month.
        for ( int i = 1;; i++ ) {
            // The date is reset to calRepeatDate on every pass and then moved forward by i whole
            // periods. This avoids the rounding that repeated one-step month additions would build
            // up near month ends.
            curCal.set( mSelectData.calRepeatDate.get( Calendar.YEAR ), mSelectData.calRepeatDate.get( Calendar.MONTH ), mSelectData.calRepeatDate.get( Calendar.DATE ), 0, 0, 0 );

            // Step by detail type: detailTypeValue months, detailTypeValue days, or
            // detailTypeValue × 7 days for weeks. For example, a 2-month repeat gives +2, +4 and
            // +6 months for i = 1, 2, 3.
            if ( mSelectData.ddayDetailType == DDayType.DETAIL_REPEAT_MONTH ) {
                curCal.add( Calendar.MONTH, mSelectData.detailTypeValue * i );
            } else if ( mSelectData.ddayDetailType == DDayType.DETAIL_REPEAT_DAY ) {
                curCal.add( Calendar.DATE, mSelectData.detailTypeValue * i );
            } else if ( mSelectData.ddayDetailType == DDayType.DETAIL_REPEAT_JU ) {
                curCal.add( Calendar.DAY_OF_MONTH, mSelectData.detailTypeValue * 7 * i );
            } else if ( mSelectData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR && mSelectData.detailTypeValue == 0 ) {
                curCal.add( Calendar.YEAR, i );
            } else {
                // Yearly repeats with a nonzero detailTypeValue, and all non-repeating types,
                // generate nothing.
                break;
            }

            // A generated date in the requested month becomes a temporary aniversaryData named
            // after the entry's subject. Its nId keeps whatever value the default constructor
            // gives it.
            if ( curCal.get( Calendar.YEAR ) == nYear ) {
                if ( curCal.get( Calendar.MONTH ) + 1 == nMonth ) {
                    aniversaryData tmp = new aniversaryData();
                    tmp.sName = mSelectData.sSubject;

                    tmp.dDate.set( curCal.get( Calendar.YEAR ), curCal.get( Calendar.MONTH ), curCal.get( Calendar.DATE ) ); // 임시로 데이터 생성.
                    sList.add( tmp );
                }
            }

            // Stops once the generated date is past the requested year and month. The month in
            // this test is again compared against the 0-based Calendar value.
            if ( nYear < curCal.get( Calendar.YEAR ) || (nYear == curCal.get( Calendar.YEAR ) && nMonth < curCal.get( Calendar.MONTH )) ) {
                break;
            }
        }

        return sList;
    }

    /**
     * Copies into the static PR.ADOPTION whatever DataMgr.getFlagData returns for
     * FLAG_LUNAR_SOLAR, with the listed number passed as the default argument. Before onCreate has
     * created dataMgr, the method does nothing.
     */
    public void AddAdam() {

        if ( dataMgr != null ) {
            PR.ADOPTION = dataMgr.getFlagData( DataMgr.FLAG_LUNAR_SOLAR, 9696 );
        }
    }

    /**
     * Stops the clock timer when the activity is destroyed. Setting the field to null also makes
     * any tick still queued on the handler return at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if ( mTimer != null ) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        PR.setStatusBarColor( this );

        // The status bar is coloured before setContentView and the navigation bar after it, which
        // is the order PR's helpers are called in here.
        setContentView( R.layout.dday_main );

        PR.setNavigationBarColor( this );

        dataMgr = new DataMgr( this );

        Calendar cal = Calendar.getInstance();

        // Records today's day of the month so the timer can detect a change of day and trigger a
        // rebuild.
        mCurDate = cal.get( Calendar.DATE );

        // The screen has no input of its own. The selection comes from MainListActivity's static
        // field, and the activity closes right away when nothing is selected.
        mSelectData = MainListActivity.mSelectDayData;

        if ( mSelectData == null ) {
            finish();
            return;
        }

        // 반복자료라면반복자료목록만들어야겟지?
        if ( mSelectData.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || mSelectData.ddayDetailType == DDayType.DETAIL_COUPLE || mSelectData.ddayDetailType == DDayType.DETAIL_BABY ) {
            // Single-date, couple and baby entries load the anniversaries attached to their id.
            // Repeating entries ask DataMgr to build the list from the entry itself. setMenuButton
            // tests the same condition to choose between its 4-button and 3-button layouts.
            dataList = dataMgr.getAniversary( true, mSelectData.id );
        } else {
            dataList = dataMgr.getRepeatAniversary( mSelectData, true );
        }

        mPager = (ViewPager) findViewById( R.id.pager );
        // The adapter is set before notifyDataSetChanged, and instantiateItem calls initUI for
        // page 0. That is where all page content and the timer start.
        mPagerAdapter = new CustomAdapter( getLayoutInflater() );
        mPager.setAdapter( mPagerAdapter );
        mPagerAdapter.notifyDataSetChanged();
        mPager.setCurrentItem( 0 );
    }

    /**
     * Asks for confirmation before deleting the selected d-day. On "yes" it removes the entry from
     * storage, from MainListActivity's list at mSelectIdx and from that list's adapter, then
     * rebuilds the notification-bar and d-day alarms from the updated list and closes this screen.
     * "No" only dismisses the dialog.
     */
    public void deletePopup() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder( this );

        alert_confirm.setTitle( getString( R.string.alert ) );
        alert_confirm.setMessage( getString( R.string.do_you_want_delete ) );
        alert_confirm.setPositiveButton( getString( R.string.yes ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Storage is updated first and the in-memory list second. Both run before
                        // the alarm rebuild, so barAlarm and makeDDayAlarm see a state without the
                        // deleted entry.
                        dataMgr.deleteDDayDefault( MainListActivity.mSelectDayData, MainListActivity.mSelectDayData.id );
                        MainListActivity.dataList.remove( MainListActivity.mSelectIdx );
                        MainListActivity.m_adapter.notifyDataSetChanged();

                        PR.barAlarm( DDayMainActivity.this, dataMgr, MainListActivity.dataList );
                        PR.makeDDayAlarm( DDayMainActivity.this, dataMgr );

                        finish();
                        return;
                    }
                } );
        alert_confirm.setNegativeButton( getString( R.string.no ),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        return; // 'No'
                    }
                } );
        alert_confirm.show();
    }

    /**
     * Shares the description text that PR builds from MainListActivity's selected entry through
     * PR.runShare.
     */
    public void shareFunc() // 공유 호출!
    {
        PR.runShare( this, PR.getDesString( this, MainListActivity.mSelectDayData ) );
    }

    /**
     * Sets up the floating menu on the given page. Entries that are not repeating, or that are
     * couple or baby entries, get four buttons. Repeating entries get three buttons. The click
     * handler maps each index to an action, relying on the order in which BuilderManager creates
     * the buttons.
     */
    public void setMenuButton( View parView ) {

        bmb = (BoomMenuButton) parView.findViewById( R.id.bmb );
        bmb.setNormalColor( Color.parseColor( "#666666" ) );
        bmb.setHighlightedColor( Color.parseColor( "#333333") );
        bmb.setShadowColor( Color.parseColor( "#55000000") );
        bmb.setButtonEnum( ButtonEnum.TextInsideCircle );
        bmb.setBoomEnum( BoomEnum.RANDOM );

        // Uses the same test as onCreate, so the button count matches the kind of anniversary list
        // that was loaded.
        if ( mSelectData.ddayDetailType < DDayType.DETAIL_REPEAT_YEAR || mSelectData.ddayDetailType == DDayType.DETAIL_COUPLE || mSelectData.ddayDetailType == DDayType.DETAIL_BABY ) {
            bmb.setPiecePlaceEnum( PiecePlaceEnum.DOT_4_1 );
            bmb.setButtonPlaceEnum( ButtonPlaceEnum.SC_4_1 );

            for ( int i = 0; i < 4; i++ )
                bmb.addBuilder( BuilderManager.get4ButtonBuilder( DDayMainActivity.this, i ) );
        } else {
            bmb.setPiecePlaceEnum( PiecePlaceEnum.DOT_3_4 );
            bmb.setButtonPlaceEnum( ButtonPlaceEnum.SC_3_4 );

            for ( int i = 0; i < 3; i++ ) {

                bmb.addBuilder( BuilderManager.get3ButtonBuilder( DDayMainActivity.this, i ) );
            }
        }
        // Button 0 always edits. In the 4-button layout, 1 deletes, 2 shares and 3 adds an
        // anniversary. In the 3-button layout, 1 shares and 2 deletes.
        bmb.setOnBoomListener( new OnBoomListener() {
            @Override
            public void onClicked( int index, BoomButton boomButton ) {
                // Opens AddDDayActivity in edit mode for the selected type and finishes this
                // screen, so the detail page is rebuilt from scratch when the user comes back to
                // it.
                if ( index == 0 ) {
                    Intent intent = new Intent( DDayMainActivity.this, AddDDayActivity.class );
                    intent.putExtra( "EDIT_TYPE", 1 ); // 수정
                    intent.putExtra( "VIEW_TYPE", 1 ); // 디데이보기-d-day 수정하기.
                    intent.putExtra( "TYPE", mSelectData.ddayType );
                    startActivity( intent );

                    overridePendingTransition( R.anim.fadein, R.anim.fadeout );

                    finish();
                } else if ( index == 1 ) {

                    // Couple and baby entries are tested first because they use the 4-button
                    // layout whatever their detail-type value is. Index 1 is delete there and
                    // share for repeating types.
                    if ( mSelectData.ddayDetailType == DDayType.DETAIL_BABY || mSelectData.ddayDetailType == DDayType.DETAIL_COUPLE ) // 커플 or 아기의 달력
                    {
                        deletePopup();
                    } else if ( mSelectData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR )
                        shareFunc();
                    else
                        deletePopup();
                } else if ( index == 2 ) {
                    // Index 2 mirrors index 1: share for the 4-button layout and delete for
                    // repeating types.
                    if ( mSelectData.ddayDetailType == DDayType.DETAIL_BABY || mSelectData.ddayDetailType == DDayType.DETAIL_COUPLE ) { // 커플 or 아기의 달력
                        shareFunc();
                    } else if ( mSelectData.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR ) {
                        deletePopup();
                    } else {
                        shareFunc();
                    }
                } else {
                    // Any remaining index starts a new anniversary linked to this d-day. The id is
                    // also set again inside AddDialog when the item is saved.
                    aniversaryData data = new aniversaryData();
                    data.nConnectId = mSelectData.id;

                    AddDialog( data );
                }
            }

            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }
        } );

        // Lets the menu react to the back key and close itself after a button is tapped.
        // onBackPressed checks isBoomed as well.
        bmb.setBackPressListened( true );
        bmb.setAutoHide( true );
    } // end of setMenuButton.

    /**
     * Shows a two-item chooser for a stored anniversary. Item 0 reopens it in AddDialog for
     * editing. Any other item deletes it from storage and from dataList, and the pager adapter
     * then rebuilds the page, which redraws the list, its height and the percent bar.
     */
    public void selectDialog( final aniversaryData mDialogData ) {

        String[] select = new String[2];

        select[0] = getString( R.string.edit );
        select[1] = getString( R.string.del );

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder( this );
        alert_confirm.setCancelable( true );
        alert_confirm.setTitle( getString( R.string.anniversary ) );
        alert_confirm.setItems( select, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
                if ( which == 0 ) {
                    AddDialog( mDialogData );
                } else {
                    dataMgr.deleteAniversary( mDialogData );
                    dataList.remove( mDialogData );
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        } );
        alert_confirm.show();
    }

    /**
     * The first back press closes an open menu with reboom. Only when the menu is closed does back
     * finish the screen.
     */
    @Override
    public void onBackPressed() {
        if (bmb.isBoomed()) {
            bmb.reboom();
        } else {
            finish();
        }
    }

    /**
     * Shows the add/edit form for one anniversary and edits mDialogData in place. An nId of -1
     * marks a new item, which is inserted and then triggers a reload of dataList. Any other id is
     * saved with modifyAniversary. Either way the pager is refreshed so that the page shows the
     * change.
     */
    public void AddDialog( final aniversaryData mDialogData ) {
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        // A transparent window background lets the rounded shape of the add_aniversary layout show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setOwnerActivity( this );
        dialog.setContentView( R.layout.add_aniversary );

        Button	btnOK 	 = (Button)dialog.findViewById( R.id.button1 );
        Button	btnCancel = (Button)dialog.findViewById( R.id.button2 );
        final Button	btnDate 	 = (Button)dialog.findViewById( R.id.button3 );

        final EditText m_nameedit = (EditText)dialog.findViewById( R.id.editText1 );

        // The date picker writes straight into mDialogData.dDate and then updates the button
        // label. Those values are what OK later saves.
        final DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
            {
                mDialogData.dDate.set( Calendar.YEAR, year );
                mDialogData.dDate.set( Calendar.MONTH, monthOfYear );
                mDialogData.dDate.set( Calendar.DATE, dayOfMonth );
                btnDate.setText( PR.getDisplayYMDY( DDayMainActivity.this, mDialogData.dDate, true ) );
            }
        };

        m_nameedit.setText( mDialogData.sName );

        btnDate.setText( PR.getDisplayYMDY( DDayMainActivity.this , mDialogData.dDate , true ) );
        btnDate.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                // The picker opens on the date already in mDialogData, with the 0-based month
                // passed just as Calendar holds it.
                DatePickerDialog dlg = new DatePickerDialog( DDayMainActivity.this, m_DateSetListener , mDialogData.dDate.get(Calendar.YEAR), mDialogData.dDate.get(Calendar.MONTH), mDialogData.dDate.get( Calendar.DATE ) );
                dlg.show();
            }
        } );

        btnOK.setOnClickListener( new  View.OnClickListener()
        {
            public void onClick( View v )
            {
                String str = m_nameedit.getText().toString();
                // An empty name blocks saving. Korean, Japanese, Chinese and Russian get inline
                // messages, and other languages get the string resource. The dialog stays open
                // because return comes before dismiss.
                if ( str.length() == 0 )
                {
                    if ( languages.equals( KOREAN ) )
                        Toast.makeText( DDayMainActivity.this , "기념일 명을 입력해주세요." , Toast.LENGTH_SHORT ).show();
                    else if( languages.equals( "ja" ) )
                        Toast.makeText( DDayMainActivity.this, "記念日名を入力してください。", Toast.LENGTH_SHORT ).show();
                    else if ( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) )
                        Toast.makeText( DDayMainActivity.this , "請輸入紀念日的名稱。" , Toast.LENGTH_SHORT ).show();
                    else if( languages.equals( "ru" ) )
                        Toast.makeText( DDayMainActivity.this, "Введите имя годовщине.", Toast.LENGTH_SHORT ).show();
                    else
                        Toast.makeText( DDayMainActivity.this, getString( R.string.input_anniversary_name ), Toast.LENGTH_SHORT ).show();

                    return;
                }

                mDialogData.sName = str;

                // A new item is tied to the displayed d-day before it is inserted. The list is
                // then reloaded from storage, so the new row has its stored id and its place in
                // the list.
                if ( mDialogData.nId == -1 ) {
                    mDialogData.nConnectId = mSelectData.id;

                    dataMgr.addAniversary( mDialogData );

                    dataList = dataMgr.getAniversary( true, mSelectData.id );
                } else
                {
                    dataMgr.modifyAniversary( mDialogData );
                }

                // Dismisses before refreshing. notifyDataSetChanged rebuilds the page through
                // initUI, which re-reads dataList.
                dialog.dismiss();
                mPagerAdapter.notifyDataSetChanged();
            }
        } );

        btnCancel.setOnClickListener( new  View.OnClickListener()
        {
            public void onClick( View v )
            {
                dialog.dismiss();
            }
        } );

        // Not cancelable, so touching outside or pressing back cannot close the form with
        // half-edited data; only OK or Cancel closes it.
        dialog.setCancelable( false );
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the couple page: a day count, pictures for both people, an optional main picture, a
     * years/months/days line, both names, a progress bar toward the next anniversary and the
     * anniversary list. View references are kept in a coupleResData holder, not in activity
     * fields. The menu is attached last.
     */
    public void initCouple( View rootView ) {
        coupleResData mCoupleRes = new coupleResData();

        mCoupleRes.topLayout = (RelativeLayout)rootView.findViewById( R.id.topLayout );
        mCoupleRes.tvLoves = (TextView)rootView.findViewById( R.id.textView6 );
        mCoupleRes.imgheart = (ImageView)rootView.findViewById( R.id.imageView2 );
        mCoupleRes.imgBur = (ImageView)rootView.findViewById( R.id.imageView3 );
        mCoupleRes.imgcircle = (ImageView)rootView.findViewById( R.id.imageView10 );
        mCoupleRes.imgPer1 = (ImageView)rootView.findViewById( R.id.imageView7 );
        mCoupleRes.imgPer2 = (ImageView)rootView.findViewById( R.id.imageView8 );
        mCoupleRes.imgPer3 = (ImageView)rootView.findViewById( R.id.imageView9 );
        mCoupleRes.tvDayName = (TextView)rootView.findViewById( R.id.TextView02 );
        mCoupleRes.percentLayout = (RelativeLayout)rootView.findViewById( R.id.percentLayout );
        mCoupleRes.tv6 = (TextView) rootView.findViewById( R.id.textView6 );
        mCoupleRes.tv7 = (TextView)rootView.findViewById( R.id.textView7 );
        mCoupleRes.tvDays  = (TextView)rootView.findViewById( R.id.textView2 );
        mCoupleRes.sv = (ScrollView)rootView.findViewById( R.id.scrollView1 );
        mCoupleRes.person1 = (ImageView)rootView.findViewById( R.id.imageView1Per );
        mCoupleRes.person2 = (ImageView)rootView.findViewById( R.id.ImageView01Per );
        mCoupleRes.tvPerInfo = (TextView)rootView.findViewById( R.id.textView5 );
        mCoupleRes.tvNick1 = (TextView)rootView.findViewById( R.id.textView3 );
        mCoupleRes.tvNick2 = (TextView)rootView.findViewById( R.id.TextView01 );
        mCoupleRes.tvMonths  = (TextView)rootView.findViewById( R.id.textView7 );
        mCoupleRes.ivCoupleImg = (ImageView)rootView.findViewById( R.id.imageView11 );
        mCoupleRes.bt = (ListView)rootView.findViewById( R.id.listView1 );
        mCoupleRes.tvPercent = (TextView)rootView.findViewById( R.id.textView4 );
        mCoupleRes.burLayout = (RelativeLayout)rootView.findViewById( R.id.burLayout );

        // A transparent cache colour hint keeps the list background from flashing a solid colour
        // while it scrolls.
        mCoupleRes.bt.setCacheColorHint( Color.parseColor( "#00000000" ) );
        mCoupleRes.m_adapter = new MyListAdapter( this );
        mCoupleRes.bt.setAdapter( mCoupleRes.m_adapter );

        // A row click opens the edit/delete chooser for the entry at the same index in dataList,
        // which is the list the adapter draws.
        mCoupleRes.bt.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                aniversaryData tmp = dataList.get( position );
                selectDialog( tmp );
            }
        });

        // Returns false so touches are not consumed and the list and the surrounding scroll view
        // keep their normal handling.
        mCoupleRes.bt.setOnTouchListener( new View.OnTouchListener()  {
            public boolean onTouch( View v, MotionEvent event )
            {
                return false;
            }
        });

        // Days together, counted by getPassDay from calDate with the entry's nZeroDayOn setting.
        final int days = BabyMCCalculator.getPassDay( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ) + 1, mSelectData.calDate.get( Calendar.DATE ), mSelectData.nZeroDayOn );

        {
            String strTmp = "";

            if ( languages.equals( KOREAN ) ) {
                strTmp = days + "일";
            } else if ( languages.equals( "ja" ) ) {
                strTmp = days + "日";
            } else if ( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                strTmp = days + "天";
            } else {
                // The Russian ending follows the count: 0 or 1 takes "день", 2 to 4 take "дня",
                // and everything else takes "дней". For example, 3 becomes "3дня" and 25 becomes
                // "25дней".
                if ( languages.equals( "ru" ) ) // 러시아어.
                {
                    if ( days == 1 || days == 0 ) {
                        strTmp = days + "день";
                    } else if ( days == 2 || days == 3 || days == 4 ) {
                        strTmp = days + "дня";
                    } else {
                        strTmp = days + "дней";
                    }
                } else {
                    // German and the default branch use the singular only for exactly 1. For
                    // example, 1 gives "1Tag" and 0 gives "0Tage".
                    if ( languages.equals( "de" ) ) {
                        if ( days == 1 ) {
                            strTmp = days + "Tag";
                        } else {
                            strTmp = days + "Tage";
                        }
                    } else {
                        if ( days == 1 ) {
                            strTmp = days + getString( R.string.day );
                        } else {
                            strTmp = days + getString( R.string.days );
                        }
                    }
                }
            }

            mCoupleRes.tvDays.setText( strTmp );
        }

        // Each person image falls back to the shared placeholder when the entry has no bitmap for
        // it.
        if ( mSelectData.bmIcon != null ) {
            mCoupleRes.person1.setImageBitmap( mSelectData.bmIcon );
        } else {
            mCoupleRes.person1.setImageResource( R.drawable.person_back3 );
        }
        if ( mSelectData.bmTwo != null ) {
            mCoupleRes.person2.setImageBitmap( mSelectData.bmTwo );
        } else {
            mCoupleRes.person2.setImageResource( R.drawable.person_back3 );
        }

        // Decodes the main picture again every time the page is built, and stores the result on
        // the shared entry object.
        mSelectData.bmMainPic = dataMgr.setImgBitmap( mSelectData.sMainPicPath );

        if ( mSelectData.bmMainPic != null ) {
            mCoupleRes.ivCoupleImg.setImageBitmap( mSelectData.bmMainPic );

            final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );

            // Sizes the picture to 16:9 across the screen width with integer arithmetic. For
            // example, a width of 1080 gives 1080 × 9 / 16 = 607 pixels.
            final int width = wm.getDefaultDisplay().getWidth();
            final int height = width * 9 / 16; // 이미지 가로 대비 9:16.

            ViewGroup.LayoutParams linearParams = mCoupleRes.ivCoupleImg.getLayoutParams(); // LayoutParams 불러오고

            linearParams.height = height;

            mCoupleRes.ivCoupleImg.setLayoutParams( linearParams ); // Layout Params 적용하고

        } else {
            // 기본 이미지 쓰기 or 12개 하늘 배경.
            if ( mSelectData.opts[3] == 0 ) // 커플데이 등장 관련하여 배경 없음.
            {
                // With no photo and a background index of 0, the image view is collapsed to height
                // 0, so the page starts directly with the text blocks.
                ViewGroup.LayoutParams linearParams = mCoupleRes.ivCoupleImg.getLayoutParams(); // LayoutParams 불러오고

                linearParams.height = 0;

                mCoupleRes.ivCoupleImg.setLayoutParams( linearParams ); // Layout Params 적용하고
            } else {

                // A nonzero opts[3] picks a built-in background from arResId, with the same 16:9
                // sizing as a photo.
                mCoupleRes.ivCoupleImg.setImageResource( arResId[mSelectData.opts[3]] );

                final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );

                final int width = wm.getDefaultDisplay().getWidth();
                int height = width * 9 / 16; // 이미지 가로 대비 9:16.

                ViewGroup.LayoutParams linearParams = mCoupleRes.ivCoupleImg.getLayoutParams(); // LayoutParams 불러오고

                linearParams.height = height;

                mCoupleRes.ivCoupleImg.setLayoutParams( linearParams ); // Layout Params 적용하고
            }
        }

        // 함께한 날
        {
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // The date is copied field by field into a new Calendar rather than using calDate
            // directly. The time of day in cal2 is left at the current time.
            cal2.set( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ), mSelectData.calDate.get( Calendar.DATE ) );

            final int months = PR.getMonths( cal, cal2 );

            // cal2 is rebuilt from calDate, so getMonthDays receives a start date freshly taken
            // from calDate rather than the one already passed to getMonths.
            cal2 = Calendar.getInstance();
            cal2.set( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ), mSelectData.calDate.get( Calendar.DATE ) );

            final int monthDays = PR.getMonthDays( cal, cal2, months );

            // Joins the whole months, the leftover days and the total days into one display string
            // through PR.getYMDDisplayString.
            String strTmp2 = PR.getYMDDisplayString( DDayMainActivity.this, months, monthDays, days );
            mCoupleRes.tvMonths.setText( strTmp2 );
        }

        // 닉네임
        {
            mCoupleRes.tvNick1.setText( mSelectData.sSubject );
            // The second nickname is stored in sOpts[1]; the first uses the entry's subject.
            mCoupleRes.tvNick2.setText( mSelectData.sOpts[1] );
        }

        // 퍼센트.
        {
            // 다음 기념일까지 남은 날과 진행 퍼센트.
            PerDate mPerDate;
            // getPerDate also shows or collapses the percent layout itself. A null result means no
            // upcoming anniversary, and the bar widths are then left alone.
            mPerDate = getPerDate( rootView );

            if ( mPerDate != null ) {
                mCoupleRes.tvPercent.setText( "" + mPerDate.nDayPer + "%" );

                // A remaining count of 0 means today is the anniversary. It shows a localized
                // "d-day" label instead of a remaining-days text.
                if ( mPerDate.nRemainDay == 0 ) {
                    if ( languages.equals( KOREAN ) ) {
                        mCoupleRes.tvPerInfo.setText( "디데이!" );
                    } else if ( languages.equals( "ja" ) ) {
                        mCoupleRes.tvPerInfo.setText( "大事な日" );
                    } else {
                        mCoupleRes.tvPerInfo.setText( getString( R.string.d_days ) );
                    }
                } else {
                    mCoupleRes.tvPerInfo.setText( PR.getRemainText( mPerDate.nRemainDay ) );
                }

                mCoupleRes.tvDayName.setText( mPerDate.sAniversaryName ); // 보이도록!

                final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );
                final int width = wm.getDefaultDisplay().getWidth();
                int margin = DPIUtil.getInstance().dp2px( 52 );
                // Pixels per percent across the bar, which is the screen width less 52dp of
                // margins. The middle segment then loses the 6dp left and right caps. For example,
                // on a 1080-pixel screen at density 3, 924/100 = 9.24 px, and 50% gives 462 − 36 =
                // 426 px.
                float line_per = (width - margin) / 100.0f;
                int lwidth = DPIUtil.getInstance().dp2px( 6 );
                int rwidth = DPIUtil.getInstance().dp2px( 6 );
                int bwidth = (int)(mPerDate.nDayPer * line_per) - (lwidth + rwidth);

                // Small percentages would make the width negative after the caps are taken off, so
                // it is clamped to 0.
                if ( bwidth < 0 ) {
                    bwidth = 0;
                }

                {
                    ViewGroup.LayoutParams linearParams = mCoupleRes.imgPer2.getLayoutParams(); // LayoutParams를 불러온다.
                    linearParams.width = bwidth; // 변환시키고 싶은 너비로 변경시킨다.
                    mCoupleRes.imgPer2.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
                }

                // At 0% the right cap is narrowed to 5dp. Otherwise it keeps its normal 6dp width.
                if ( mPerDate.nDayPer == 0 ) {
                    ViewGroup.LayoutParams linearParams = mCoupleRes.imgPer3.getLayoutParams(); // LayoutParams 불러오고
                    linearParams.width = DPIUtil.getInstance().dp2px( 5 ); // 변환시키고 싶은 너비로 변경시키고
                    mCoupleRes.imgPer3.setLayoutParams( linearParams ); // Layout Params 적용하고
                } else {
                    ViewGroup.LayoutParams linearParams = mCoupleRes.imgPer3.getLayoutParams(); // LayoutParams를 불러온다.
                    linearParams.width = rwidth; // 변환시키고 싶은 너비로 변경시킨다.
                    mCoupleRes.imgPer3.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
                }
            }
        }

        // listView 높이처리
        if ( dataList != null ) {
            ViewGroup.LayoutParams linearParams = mCoupleRes.bt.getLayoutParams(); // LayoutParams를 불러온다.
            // The list height is the sum of its rows: 62dp per row, plus 1px per row for the
            // dividers, plus 70dp of padding. At density 2 with 3 rows, that is 124 × 3 + 3 + 140
            // = 515 px. Because the list is taller than its content would need, it never scrolls
            // on its own, and the outer scroll view scrolls the whole page.
            linearParams.height = (DPIUtil.getInstance().dp2px( 62 ) * dataList.size() + dataList.size()) + DPIUtil.getInstance().dp2px( 70 ); // 항목 수에 맞는 높이로 변경시킨다.
            mCoupleRes.bt.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
        }

        final ScrollView sv = mCoupleRes.sv;

        // Posted so the scroll runs after the layout changes above have been applied. It resets
        // the page to its top after the list was resized.
        sv.post(new Runnable() {
            public void run()
            {
                sv.scrollTo(0, 0);
            }
        });

        setMenuButton( rootView );
    }

    /**
     * Builds page 0 for every type except couple, which goes to initCouple. The steps are: header
     * picture or icon strip, wave progress, date line, the main day-count line with its breakdown
     * (chosen by detail type), the clock, the percent bar, the anniversary list and the menu. It
     * runs again each time the pager adapter is refreshed.
     */
    public void initUI( View rootView, int mPage ) {
        if ( mPage == 0 ) {
            if ( mSelectData.ddayType == DDayType.COUPLE ) {
                initCouple( rootView );
                return;
            }

            final ImageView iv = (ImageView)rootView.findViewById( R.id.imageView1 );

            // Re-decodes the main picture on every rebuild, so a picture changed in the edit
            // screen shows up here.
            mSelectData.bmMainPic = dataMgr.setImgBitmap( mSelectData.sMainPicPath );

            if ( mSelectData.bmMainPic == null ) {
                // A baby entry without a photo keeps the 16:9 picture area but sets no image.
                // opts[3] is not used as a background index for this type.
                if ( mSelectData.ddayType == DDayType.BABYMONTH ) {
                    final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );

                    final int width = wm.getDefaultDisplay().getWidth();
                    int height = width * 9 / 16; // 이미지 가로 대비 9:16.

                    ViewGroup.LayoutParams linearParams = iv.getLayoutParams(); // LayoutParams 불러오고

                    linearParams.height = height;

                    // Records the picture height for getAlphaValue. The icon-strip branch below
                    // leaves it at its old value.
                    mPictureHeight = height;

                    iv.setLayoutParams( linearParams ); // Layout Params 적용하고
                } else {
                    // With no photo and no background chosen, the header shrinks to a 56dp strip
                    // and the entry's icon is shown instead.
                    if ( mSelectData.opts[3] == 0 ) {
                        ViewGroup.LayoutParams linearParams = iv.getLayoutParams(); // LayoutParams 불러오고

                        linearParams.height = DPIUtil.getInstance().dp2px( 56 );

                        iv.setLayoutParams( linearParams ); // Layout Params 적용하고

                        final ImageView iv2 = (ImageView)rootView.findViewById( R.id.imageView39 );
                        final ImageView iv3 = (ImageView)rootView.findViewById( R.id.imageView40 );

                        // Without a custom icon bitmap, a built-in icon is shown over iv2 tinted
                        // with nIconColor. With a custom bitmap, iv2 is hidden and the bitmap is
                        // shown.
                        if ( mSelectData.bmIcon == null ) {
                            iv2.setVisibility( View.VISIBLE );

                            PR.setImageColorFilter( iv2, mSelectData.nIconColor );

                            // Icon numbers from 10000 up pick from the second icon set after the
                            // offset is taken off. For example, 10003 becomes getIconResId(false,
                            // 3), and 42 becomes getIconResId(true, 42).
                            iv3.setImageResource( PR.getIconResId( mSelectData.nIcon < 10000, (mSelectData.nIcon < 10000) ? mSelectData.nIcon : mSelectData.nIcon - 10000 ) );
                        } else {
                            iv2.setVisibility( View.INVISIBLE );
                            iv3.setImageBitmap( mSelectData.bmIcon );
                        }
                    } else {

                        // A chosen background is drawn at 16:9, and the separate icon row is
                        // collapsed to height 0 because the picture replaces it.
                        iv.setImageResource( arResId[mSelectData.opts[3]] );

                        final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );

                        final int width = wm.getDefaultDisplay().getWidth();
                        int height = width * 9 / 16; // 이미지 가로 대비 9:16.

                        ViewGroup.LayoutParams linearParams = iv.getLayoutParams(); // LayoutParams 불러오고

                        linearParams.height = height;

                        mPictureHeight = height;

                        iv.setLayoutParams( linearParams ); // Layout Params 적용하고

                        if (mSelectData.ddayType != DDayType.BABYMONTH) {
                            RelativeLayout iconLayout = (RelativeLayout)rootView.findViewById( R.id.rl_icon );
                            ViewGroup.LayoutParams param = iconLayout.getLayoutParams();
                            param.height = 0;
                            iconLayout.setLayoutParams( param );
                        }
                    }
                }
            }
            else {
                // A user photo uses the same 16:9 sizing and also collapses the icon row for every
                // type except baby.
                iv.setImageBitmap( mSelectData.bmMainPic );

                final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );

                final int width = wm.getDefaultDisplay().getWidth();
                int height = width * 9 / 16; // 이미지 가로 대비 9:16.

                ViewGroup.LayoutParams linearParams = iv.getLayoutParams(); // LayoutParams 불러오고

                linearParams.height = height;

                mPictureHeight = height;

                iv.setLayoutParams(linearParams); // Layout Params 적용하고

                if (mSelectData.ddayType != DDayType.BABYMONTH) {
                    RelativeLayout iconLayout = (RelativeLayout)rootView.findViewById( R.id.rl_icon );
                    ViewGroup.LayoutParams param = iconLayout.getLayoutParams();
                    param.height = 0;
                    iconLayout.setLayoutParams( param );
                }
            }

            // Baby pages have no wave progress view, so only the other types configure it.
            if ( mSelectData.ddayType != DDayType.BABYMONTH ) {
                __setWaveDrawable( rootView );
            }

            final TextView tv = (TextView)rootView.findViewById( R.id.textView3 );

            // Types other than baby and birthday show the target date. Birthdays and babies show a
            // "born on" line instead.
            if ( mSelectData.ddayType != DDayType.BABYMONTH && mSelectData.ddayType != DDayType.BIRTHDAY ) {
                String strTmp = PR.getDisplayYMDY( DDayMainActivity.this, mSelectData.calDate, false );

                tv.setText( strTmp );
            } else {
                if ( mSelectData.ddayType == DDayType.BIRTHDAY && mSelectData.detailTypeValue == 1 ) {
                    // A lunar birthday reads the month from characters 4–5 of sDate and the day
                    // from characters 6–7, so sDate holds a year-first digit string. For example,
                    // a string with "0315" in those positions gives month 3 and day 15. The
                    // matching solar date goes to a second view as "Y. M. D".
                    final char[] temp = mSelectData.sDate.toCharArray();

                    final int month = Integer.parseInt( String.valueOf( temp, 4, 2 ) );
                    final int day = Integer.parseInt( String.valueOf( temp, 6, 2 ) );
                    String tmp = month + "월 " + day + "일생(음)";
                    tv.setText( tmp );

                    final TextView tv2 = (TextView)rootView.findViewById( R.id.textView81 );

                    tmp = mSelectData.lunarData.calSolar.get( Calendar.YEAR ) + ". " + (mSelectData.lunarData.calSolar.get( Calendar.MONTH ) + 1) + ". " + mSelectData.lunarData.calSolar.get( Calendar.DATE );
                    tv2.setText( tmp );
                } else {
                    String tmp;

                    if ( languages.equals( KOREAN ) ) {
                        tmp = (mSelectData.calDate.get( Calendar.MONTH ) + 1) + "월 " + mSelectData.calDate.get( Calendar.DATE ) + "일생";
                        tv.setText( tmp );
                    } else if ( languages.equals( "ja" ) ) {
                        tmp = (mSelectData.calDate.get( Calendar.MONTH ) + 1) + "月" + mSelectData.calDate.get( Calendar.DATE ) + "日生まれ";
                        tv.setText( tmp );
                    } else if ( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                        tmp = (mSelectData.calDate.get( Calendar.MONTH ) + 1) + "月" + mSelectData.calDate.get( Calendar.DATE ) + "日生";
                        tv.setText( tmp );
                    } else {
                        if ( languages.equals( "de" ) ) { // 독일어.
                             // getBestDateTimePattern turns the month-day skeleton into the
                             // locale's own order and separators, and SimpleDateFormat then
                             // formats calDate with it.
                             SimpleDateFormat fmt1 = new SimpleDateFormat( android.text.format.DateFormat.getBestDateTimePattern( Locale.getDefault(), "MM.dd" ) );
                            tmp = "Geboren am " + fmt1.format( new Date( mSelectData.calDate.getTimeInMillis() ) );
                            tv.setText( tmp );
                        } else {
                            SimpleDateFormat fmt1 = new SimpleDateFormat( android.text.format.DateFormat.getBestDateTimePattern( Locale.getDefault(), "MM/dd" ) );
                            if ( languages.equals( "ru" ) || languages.equals( "pt" ) || languages.equals( "es" ) || languages.equals( "de" ) || languages.equals( "fr" ) || languages.equals( "it" ) ) {
                                tmp = "" + fmt1.format( new Date( mSelectData.calDate.getTimeInMillis() ) );
                                tv.setText( tmp );
                            } else {
                                tmp = "Born " + fmt1.format( new Date( mSelectData.calDate.getTimeInMillis() ) );
                                tv.setText( tmp );
                            }
                        }
                    }
                }
            }

            // Countdown branch. getPassDay_minus gives the days remaining until calDate: positive
            // before the day, 0 on the day, negative after it.
            if ( MainListActivity.mSelectDayData.ddayDetailType == DDayType.DETAIL_MINUS ) // 마감일에서 몇일 남음?
            {
                final TextView tv2 = (TextView)rootView.findViewById( R.id.textView13 );

                final int days = BabyMCCalculator.getPassDay_minus( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ) + 1, mSelectData.calDate.get( Calendar.DATE ) );

                mCurDays = days;
                // Forward clock by default. Only a target still in the future switches to the
                // countdown to midnight.
                mbReverseTime = false;

                if ( days == 0 ) {
                    tv2.setText( getString( R.string.d_days ) );

                } else if ( days > 0 ) {
                    mbReverseTime = true;

                    // The text before and after the number can be set by the user and is kept as
                    // DataMgr string flags, with the resource strings as defaults.
                    String strFront = dataMgr.getStrFlagData( DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString( R.string.d_minus ) );
                    String strRear = dataMgr.getStrFlagData( DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString( R.string.d_end ) );

                    final int nLen = strFront.length() + strRear.length();

                    // Longer affix text is made smaller so the number stays prominent: a combined
                    // length of 2 or less is plain, 3–4 uses one <small>, and longer uses two. For
                    // example, "D-" with an empty rear is 2 characters and gives "D-5" at full
                    // size.
                    if ( nLen <= 2 ) {
                        tv2.setText( Html.fromHtml( strFront + days + strRear ) );
                    } else if ( nLen <= 4 ) {
                        tv2.setText( Html.fromHtml( "<small>" + strFront + "</small>" + days + "<small>" + strRear + "</small>" ) );
                    } else {
                        tv2.setText( Html.fromHtml( "<small><small>" + strFront + "</small></small>" + days + "<small><small>" + strRear + "</small></small>" ) );
                    }
                } else {
                    // After the target day, the count is shown as a plain positive number with the
                    // day word.
                    tv2.setText( Math.abs( days ) + PR.getDayString( DDayMainActivity.this, Math.abs( days ) ) );
                }

                final TextView tv3 = (TextView)rootView.findViewById( R.id.textView32 );

                if ( days == 0 ) {
                    tv3.setText( "" );
                } else if ( days > 0 ) {
                    // Future target: the whole months and leftover days are measured with calDate
                    // as the first argument and today as the second. The past branch below swaps
                    // the two.
                    final int months = PR.getMonths( mSelectData.calDate, Calendar.getInstance() );
                    final int days2;

                    // When the span is under a month, the leftover days equal the full day count,
                    // and the line reads "0 months N days".
                    if ( months == 0 )
                        days2 = days;
                    else
                        days2 = PR.getMonthDays( mSelectData.calDate, Calendar.getInstance(), months );

                    String tmp;
                    // Japanese and Chinese use the ideographic comma "、" as the separator; other
                    // languages use ", ".
                    if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                        if ( days2 == 0 ) {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                        } else {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + "、";
                        }
                    } else {
                        if ( days2 == 0 ) {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                        } else {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + ", ";
                        }
                    }

                    // The same span is also given in weeks and days. For example, 45 days gives 6
                    // weeks and 3 days.
                    final int weeks = days / 7;
                    final int rDays = days % 7;

                    tmp += "<font color=#ec5564>" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + rDays + PR.getDayString( DDayMainActivity.this, rDays );

                    // Only Korean appends a "remaining" word. Other languages show the breakdown
                    // alone.
                    if ( languages.equals( KOREAN ) ) {
                        tmp += " 남음";
                        tv3.setText( Html.fromHtml( tmp ) );
                    } else {
                        tv3.setText( Html.fromHtml( tmp ) );
                    }
                } else {
                    final int months = PR.getMonths( Calendar.getInstance(), mSelectData.calDate );
                    final int d_days = Math.abs( days );
                    final int days2;

                    if ( months == 0 )
                        days2 = d_days;
                    else
                        days2 = PR.getMonthDays( Calendar.getInstance(), mSelectData.calDate, months );

                    String tmp;

                    if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                        if ( days2 == 0 ) {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                        } else {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + "、";
                        }
                    } else {
                        if ( days2 == 0 ) {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                        } else {
                            tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + ", ";
                        }
                    }

                    // After the target day, the weeks and days come from the absolute value. For
                    // example, −10 gives 1 week and 3 days.
                    final int weeks = d_days / 7;
                    final int edays = d_days % 7;

                    tmp += "<font color=#ec5564>" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + edays + PR.getDayString( DDayMainActivity.this, edays );
                    tv3.setText( Html.fromHtml( tmp ) );
                }
            } else if ( MainListActivity.mSelectDayData.ddayDetailType == DDayType.DETAIL_PLUS || mSelectData.ddayType == DDayType.BABYMONTH ) // 시작일에서 몇일 지남?
            {
                // Count-up branch, used for "days since" entries and for all baby entries.
                final TextView tv2 = (TextView)rootView.findViewById( R.id.textView13 );

                // Days since calDate, counted by getPassDay with the entry's nZeroDayOn setting,
                // which affects whether the start day itself counts.
                int days = BabyMCCalculator.getPassDay( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ) + 1, mSelectData.calDate.get( Calendar.DATE ), mSelectData.nZeroDayOn );

                // bFuture is true only for a baby whose birth date has not yet arrived. It skips
                // the shared months/weeks block below, because the pregnancy text already fills
                // tv4.
                final boolean bFuture;
                final TextView tv4;

                if ( mSelectData.ddayType == DDayType.BABYMONTH ) {
                    days = BabyMCCalculator.getPassDay( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ) + 1, mSelectData.calDate.get( Calendar.DATE ), mSelectData.nZeroDayOn );

                    tv2.setText( mSelectData.sSubject );

                    final ImageView imgTmp = (ImageView)rootView.findViewById( R.id.imageView2 );

                    // opts[0] picks the gender icon: 0 gives the man drawable, and any other value
                    // gives the woman drawable.
                    if ( mSelectData.opts[0] == 0 ) {
                        imgTmp.setImageResource( R.drawable.man );
                    } else {
                        imgTmp.setImageResource( R.drawable.woman );
                    }

                    // opts[1] maps 0–3 to A, B, O and AB. Any other value gives an empty string,
                    // so only the label remains.
                    final String bloodType;
                    if ( mSelectData.opts[1] == 0 )
                        bloodType = "A";
                    else if ( mSelectData.opts[1] == 1 )
                        bloodType = "B";
                    else if ( mSelectData.opts[1] == 2 )
                        bloodType = "O";
                    else if ( mSelectData.opts[1] == 3 )
                        bloodType = "AB";
                    else
                        bloodType = "";

                    String strTmp;

                    // Korean, Japanese and Chinese put the blood type before the label; other
                    // languages put the label first.
                    if ( languages.equals( KOREAN ) || languages.equals( "ja" ) || languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                        strTmp = "<font color=#ec5564>" + bloodType + "</font>" + getString( R.string.ABO_TYPE );
                    } else {
                        strTmp = getString( R.string.ABO_TYPE ) + " <font color=#ec5564>" + bloodType + "</font>";
                    }

                    final TextView tv3 = (TextView)rootView.findViewById( R.id.textView2 );

                    tv3.setText( Html.fromHtml( strTmp ) );

                    // strTmp is reused as the opening font tag for the highlighted numbers in the
                    // texts below.
                    strTmp = "<font color=#ec5564>";

                    tv4 = (TextView)rootView.findViewById( R.id.TextView01 );
                    final TextView tv5 = (TextView)rootView.findViewById( R.id.textView6 );

                    // A baby date in the future is treated as the due date. The blood type and
                    // gender icon are hidden and the pregnancy progress is shown.
                    if ( PR.isFuture( mSelectData.calDate ) == true ) {
                        tv3.setText( "" );
                        imgTmp.setVisibility( View.INVISIBLE );
                        bFuture = true;

                        Calendar cal;
                        cal = Calendar.getInstance();
                        cal.set( Calendar.YEAR, mSelectData.calDate.get( Calendar.YEAR ) );
                        cal.set( Calendar.MONTH, mSelectData.calDate.get( Calendar.MONTH ) );
                        cal.set( Calendar.DATE, mSelectData.calDate.get( Calendar.DATE ) );
                        cal.set( Calendar.HOUR_OF_DAY, 0 );
                        cal.set( Calendar.MINUTE, 0 );
                        cal.set( Calendar.SECOND, 0 );
                        // The pregnancy start is set at 280 days before the due date, with the
                        // time cleared to midnight.
                        cal.add( Calendar.DATE, -280 ); // 출산 예정일 280일 전을 임신 시작일로.

                        final int left = BabyMCCalculator.getBornDay( mSelectData.calDate );
                        // Pregnancy day is the day count from the start minus one, so the start
                        // date itself is day 0.
                        final int pregnantDay2 = BabyMCCalculator.getPassDay( cal.get( Calendar.YEAR ), cal.get( Calendar.MONTH ) + 1, cal.get( Calendar.DATE ) ) - 1;
                        int weeks = 0;
                        int remDays = 0;

                        // Splits the pregnancy day into weeks and days. For example, day 100 gives
                        // 14 weeks and 2 days.
                        if ( pregnantDay2 != 0 ) {
                            weeks = pregnantDay2 / 7;
                            remDays = pregnantDay2 % 7;
                        }

                        final int months;

                        // Pregnancy month is weeks / 4 + 1: week 14 gives month 4, week 0 gives
                        // month 1, and a negative week count gives 0.
                        if ( weeks > 0 ) {
                            months = weeks / 4 + 1;
                        } else if ( weeks < 0 ) {
                            months = 0;
                        } else {
                            months = 1;
                        }

                        String strTmp3 = "";
                        String strTmp4 = "";

                        if ( languages.equals( KOREAN ) ) {
                            strTmp3 = "태어나기까지 앞으로 <font color=#ec5564>" + left + "</font>일";
                            strTmp4 = " 임신 <font color=#ec5564>" + pregnantDay2 + "</font>일, <font color=#ec5564>" + weeks + "</font>주 <font color=#ec5564>" + remDays + "</font>일, <font color=#ec5564>" + months + "</font>개월";
                        } else if ( languages.equals( "ja" ) ) {
                            strTmp3 = "生まれるまであと、<font color=#ec5564>" + left + "</font>日";
                            strTmp4 = "妊娠 <font color=#ec5564>" + pregnantDay2 + "</font>日、<font color=#ec5564>" + weeks + "</font>週<font color=#ec5564>" + remDays + "</font>日、<font color=#ec5564>" + months + "</font>ヶ月";
                        } else if ( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                            strTmp3 = "分娩前 <font color=#ec5564>" + left + "</font>天";
                            strTmp4 = "懷孕 <font color=#ec5564>" + pregnantDay2 + "</font>天、<font color=#ec5564>" + weeks + "</font>周<font color=#ec5564>" + remDays + "</font>天、<font color=#ec5564>" + months + "</font>個月";
                        } else if ( languages.equals( "fr" ) )  {
                            // French, Spanish, German, Italian and English choose singular or
                            // plural wording for the remaining days. Other languages use PR's day
                            // and week words.
                            if ( left == 1 ) {
                                strTmp3 = strTmp + left + "jour avant la naissance</font>";
                            } else {
                                strTmp3 = strTmp + left + "jours avant la naissance</font>";
                            }
                            strTmp4 = strTmp + pregnantDay2 + "</font>";
                            strTmp4 += PR.getDayString( DDayMainActivity.this, remDays );
                            strTmp4 += ", " + strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else if ( languages.equals( "ru" ) ) // 러시아어.
                        {
                            strTmp3 = strTmp + "Х-" + left + "</font>";

                            strTmp4 = strTmp + pregnantDay2 + "</font>";
                            strTmp4 += PR.getDayString( DDayMainActivity.this, remDays );
                            strTmp4 += ", " + strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else if ( languages.equals( "es" ) ) {
                            if ( left == 1 ) {
                                strTmp3 = "Faltan <font color=#ec5564>" + left + "</font>Día para el parto";
                            } else {
                                strTmp3 = "Faltan <font color=#ec5564>" + left + "</font>Días para el parto";
                            }

                            if ( pregnantDay2 == 1 ) {
                                strTmp4 = "<font color=#ec5564>" + pregnantDay2 + "</font>Día de embarazo, ";
                            } else {
                                strTmp4 = "<font color=#ec5564>" + pregnantDay2 + "</font>Días de embarazo, ";
                            }
                            strTmp4 += strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else if ( languages.equals( "de" ) ) {
                            if ( left == 1 ) {
                                strTmp3 = strTmp + left + "</font>Tag vor der Geburt";
                            } else {
                                strTmp3 = strTmp + left + "</font>Tage vor der Geburt";
                            }

                            if ( pregnantDay2 == 1 ) {
                                strTmp4 = "Schwangerschaft ";
                                strTmp4 += strTmp + pregnantDay2 + "</font>Tag, ";
                            } else {
                                strTmp4 = "Schwangerschaft ";
                                strTmp4 += strTmp + pregnantDay2 + "</font>Tage, ";
                            }
                            strTmp4 += strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else if ( languages.equals( "it" ) ) {
                            if ( left == 1 ) {
                                strTmp3 = "manca un giorno al parto";
                            } else {
                                strTmp3 = "mancano " + strTmp + left + "</font>giorni al parto";
                            }

                            if ( pregnantDay2 == 1 ) {
                                strTmp4 = "un giorno di gravidanza, ";
                            } else {
                                strTmp4 = strTmp + pregnantDay2 + "</font>giorni di gravidanza, ";
                            }

                            strTmp4 += strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else if ( languages.equals( "en" ) ) { // 영어
                            if ( left == 1 ) {
                                strTmp3 = strTmp + left + "</font>day until labor";
                            } else {
                                strTmp3 = strTmp + left + "</font>days until labor";
                            }

                            if ( pregnantDay2 == 1 ) {
                                strTmp4 = strTmp + pregnantDay2 + "</font>day of pregnancy, ";
                            } else {
                                strTmp4 = strTmp + pregnantDay2 + "</font>days of pregnancy, ";
                            }

                            strTmp4 += strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        } else {
                            strTmp3 = strTmp + "D-" + left + "</font>";
                            strTmp4 = strTmp + pregnantDay2 + "</font>";
                            strTmp4 += PR.getDayString( DDayMainActivity.this, remDays );
                            strTmp4 += ", " + strTmp + weeks + "</font>";
                            strTmp4 += PR.getWeekString( DDayMainActivity.this, weeks );
                            strTmp4 += " "+ strTmp + remDays + "</font>" + PR.getDayString( DDayMainActivity.this, remDays );
                        }

                        // tv5 gets the days until birth and tv4 gets the pregnancy breakdown.
                        tv5.setText( Html.fromHtml( strTmp3 ) );
                        tv4.setText( Html.fromHtml( strTmp4 ) );
                    } else {
                        // A baby already born shows the days since birth, followed by the age text
                        // from BabyMCCalculator.
                        bFuture = false;

                        String strTmp3;

                        if ( languages.equals( KOREAN ) ) {
                            strTmp3 = "태어난지 " + strTmp + days + "</font>일째, ";
                        } else {
                            if ( languages.equals( "fr" ) ) {
                                strTmp3 = strTmp + days + "</font>e jour depuis la naissance, ";
                            } else if ( languages.equals( "de" ) ) {
                                if ( days == 1 ) {
                                    strTmp3 = "Geboren seit " + strTmp + days + "</font>Tag, ";
                                } else {
                                    strTmp3 = "Geboren seit " + strTmp + days + "</font>Tage, ";
                                }
                            } else if ( languages.equals( "ja" ) ) {
                                strTmp3 = "生後" + strTmp + days + "</font>日、";
                            } else if ( languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                                strTmp3 = "出生有 " + strTmp + days + "</font>天、";
                            } else if ( languages.equals( "es" ) ) {
                                if ( days == 1 ) {
                                    strTmp3 = strTmp + days + "</font>Día desde el nacimiento, ";
                                } else {
                                    strTmp3 = strTmp + days + "</font>Días desde el nacimiento, ";
                                }
                            } else if ( languages.equals( "it" ) ) {
                                if ( days == 1 ) {
                                    strTmp3 = "un giorno di nascita, ";
                                } else {
                                    strTmp3 = strTmp + days + "</font>giorni di nascita, ";
                                }
                            } else if ( languages.equals( "en" ) ) { // 영어
                                if ( days == 1 ) {
                                    strTmp3 = strTmp + days + "</font>day since birth, ";
                                } else {
                                    strTmp3 = strTmp + days + "</font>days since birth, ";
                                }
                            } else {
                                strTmp3 = strTmp + days + "</font>";
                                strTmp3 += PR.getDayString( DDayMainActivity.this, days );
                                strTmp3 += ", ";
                            }
                        }

                        tv5.setText( Html.fromHtml( strTmp3 + BabyMCCalculator.getAgeStringHTML( DDayMainActivity.this, mSelectData.calDate ) ));
                    }

                    {
                        final TextView tv31 = (TextView)rootView.findViewById( R.id.textView7 );
                        final String sTmp;

                        // Korean, Japanese and Chinese show the zodiac from opts[2] and the
                        // constellation from opts[3]. Japanese and Chinese use "、" and Korean uses
                        // ", ". Other languages show only the constellation.
                        if ( languages.equals( KOREAN ) || languages.equals( "ja" ) || languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                            if ( languages.equals( "ja" ) || languages.equals( "zh" ) || languages.equals( "zh-rTW" ) ) {
                                sTmp = getString( BabyMCCalculator.getZodiacStringId( mSelectData.opts[2] ) ) + "、" + getString( BabyMCCalculator.getConstellationStringId( mSelectData.opts[3] ) );
                                tv31.setText( sTmp );
                            } else {
                                sTmp = getString( BabyMCCalculator.getZodiacStringId( mSelectData.opts[2] ) ) + ", " + getString( BabyMCCalculator.getConstellationStringId( mSelectData.opts[3] ) );
                                tv31.setText( sTmp );
                            }
                        } else {
                            sTmp = getString( BabyMCCalculator.getConstellationStringId( mSelectData.opts[3] ) );
                            tv31.setText( sTmp );
                        }
                    }
                } else {
                    // A non-baby count-up shows "N days" in the main line and puts the breakdown
                    // in textView32.
                    bFuture = false;
                    mbReverseTime = false;
                    tv4 = (TextView)rootView.findViewById( R.id.textView32 );
                    tv2.setText( "" + days + PR.getDayString( DDayMainActivity.this, days ) );
                }

                // Stores the signed day count for other code that reads mCurDays.
                mCurDays = days;

                // For a born baby or a count-up entry: 0 clears the breakdown line, a positive
                // count shows the months and weeks since the date, and a negative count shows the
                // time left as negative numbers.
                if ( bFuture == false ) {
                    if ( days == 0 ) {
                        tv4.setText( "" );
                    } else if ( days > 0 ) {
                        // Past start date: today is passed first and calDate second, the reverse
                        // of the countdown branch.
                        final int months = PR.getMonths( Calendar.getInstance(), mSelectData.calDate );
                        final int d_days;

                        if ( months == 0 )
                            d_days = days;
                        else
                            d_days = PR.getMonthDays( Calendar.getInstance(), mSelectData.calDate, months );

                        String tmp;

                        if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                            if ( d_days == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + d_days + PR.getDayString( DDayMainActivity.this, d_days ) + "、";
                            }
                        } else {
                            if ( d_days == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + d_days + PR.getDayString( DDayMainActivity.this, d_days ) + ", ";
                            }
                        }

                        // From one year on, the month line is replaced by PR's years/months/days
                        // string, so long spans are shown in years.
                        if ( months >= 12 ) {
                            final Calendar cal = Calendar.getInstance();
                            Calendar cal2 = Calendar.getInstance();
                            cal2.set( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ), mSelectData.calDate.get( Calendar.DATE ) );

                            final int months2 = PR.getMonths( cal, cal2 );

                            // cal2 is rebuilt from calDate, so getMonthDays starts from a freshly
                            // built date, just as getMonths did.
                            cal2 = Calendar.getInstance();
                            cal2.set( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ), mSelectData.calDate.get( Calendar.DATE ) );

                            final int days2 = PR.getMonthDays( cal, cal2, months2 );

                            String tmp2 = PR.getYMDDisplayString( DDayMainActivity.this, months2, days2, days );

                            if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                                tmp = tmp2 + "、";
                            } else {
                                tmp = tmp2 + ", ";
                            }
                        }

                        // The weeks and days come from the total count. For example, 400 days
                        // gives 57 weeks and 1 day.
                        final int weeks = days / 7;
                        final int rDays = days % 7;

                        tmp += "<font color=#ec5564>" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + rDays + PR.getDayString( DDayMainActivity.this, rDays );

                        if ( languages.equals( KOREAN ) ) {
                            tv4.setText( Html.fromHtml( tmp ) );
                        } else {
                            tv4.setText( Html.fromHtml( tmp ) );
                        }
                    } else {
                        // A start date still in the future makes the clock count down to midnight,
                        // and the breakdown shows a minus sign before each number.
                        mbReverseTime = true;

                        final int months = PR.getMonths( mSelectData.calDate, Calendar.getInstance() );
                        final int d_days = Math.abs( days );
                        final int days2;

                        if ( months == 0 )
                            days2 = d_days;
                        else
                            days2 = PR.getMonthDays( mSelectData.calDate, Calendar.getInstance(), months );

                        String tmp;

                        if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>-" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                            } else {
                                tmp = "<font color=#ec5564>-" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + "、";
                            }
                        } else {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>-" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                            } else {
                                tmp = "<font color=#ec5564>-" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + ", ";
                            }
                        }

                        final int weeks = d_days / 7;
                        final int edays = d_days % 7;

                        tmp += "<font color=#ec5564>-" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + edays + PR.getDayString( DDayMainActivity.this, edays );
                        tv4.setText( Html.fromHtml( tmp ) );
                    }
                }
            } else // 반복 디데이 등 남은 날 표시
            {
                // The remaining types, including repeating entries, show the days left until
                // calDate. The affix rules are the same as in the countdown branch.
                mbReverseTime = false;

                final TextView tv2 = (TextView)rootView.findViewById( R.id.textView13 );

                final int days = BabyMCCalculator.getPassDay_minus( mSelectData.calDate.get( Calendar.YEAR ), mSelectData.calDate.get( Calendar.MONTH ) + 1, mSelectData.calDate.get( Calendar.DATE ) );

                if ( days == 0 ) {
                    tv2.setText( getString( R.string.d_days ) );
                } else if ( days > 0 ) {
                    mbReverseTime = true;

                    String strFront = dataMgr.getStrFlagData( DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString( R.string.d_minus ) );
                    String strRear = dataMgr.getStrFlagData( DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString( R.string.d_end ) );

                    final int nLen = strFront.length() + strRear.length();

                    if ( nLen <= 2 ) {
                        tv2.setText( Html.fromHtml( strFront + days + strRear ) );
                    } else if ( nLen <= 4 ) {
                        tv2.setText( Html.fromHtml( "<small>" + strFront + "</small>" + days + "<small>" + strRear + "</small>" ) );
                    } else {
                        tv2.setText( Html.fromHtml( "<small><small>" + strFront + "</small></small>" + days + "<small><small>" + strRear + "</small></small>" ) );
                    }
                } else {
                    tv2.setText( Math.abs( days ) + PR.getDayString( DDayMainActivity.this, Math.abs( days ) ) );
                }

                mCurDays = days;

                final TextView tv3 = (TextView)rootView.findViewById( R.id.textView32 );

                // A yearly repeat with detailTypeValue 1 is shown as a lunar date with the "(음력)"
                // suffix, and gets no months/weeks breakdown.
                if ( mSelectData.ddayDetailType == DDayType.DETAIL_REPEAT_YEAR && mSelectData.detailTypeValue == 1 ) // 음력 매년 반복
                {
                    tv3.setText( mSelectData.lunarData.sLunar + "(음력)" );

                    if ( MainListActivity.mSelectDayData.ddayType == DDayType.BIRTHDAY ) {
                        final char[] temp = mSelectData.sDate.toCharArray();

                        // A lunar birthday converts the stored lunar date (year, month and day
                        // from the three parts of sDate, plus opts[0]) to a solar date with
                        // LunarDataMgr. The age is then computed from that solar date.
                        Calendar calSolar = new LunarDataMgr( DDayMainActivity.this ).getSolarDate( Integer.parseInt( String.valueOf( temp, 0, 4 ) ), Integer.parseInt( String.valueOf( temp, 4, 2 ) ), Integer.parseInt( String.valueOf( temp, 6, 2 ) ), mSelectData.opts[0] );

                        final int bornDays = BabyMCCalculator.getPassDay( calSolar.get( Calendar.YEAR ), calSolar.get( Calendar.MONTH ) + 1, calSolar.get( Calendar.DATE ), 0 );

                        // The lunar text set above is cleared. It comes back only as the age line
                        // when the solar birth date is in the past.
                        tv3.setText( "" );

                        if ( bornDays > 0 ) {
                            String tmp;

                            if ( languages.equals( KOREAN ) ) {
                                tmp = ", 태어난지 <font color=#ec5564>" + bornDays + "</font>일째";
                            } else {
                                tmp = ", <font color=#ec5564>" + bornDays + "</font>" + PR.getDayString( DDayMainActivity.this, bornDays );
                            }

                            tv3.setText( Html.fromHtml( BabyMCCalculator.getAgeStringHTML( DDayMainActivity.this, calSolar ) + tmp ) );
                        }
                    }
                } else {
                    if ( days == 0 ) {
                        tv3.setText( "" );
                    } else if ( days > 0 ) {
                        final int months = PR.getMonths( mSelectData.calDate, Calendar.getInstance() );
                        final int days2;

                        if ( months == 0 )
                            days2 = days;
                        else
                            days2 = PR.getMonthDays( mSelectData.calDate, Calendar.getInstance(), months );

                        String tmp;
                        if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + "、";
                            }
                        } else {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + ", ";
                            }
                        }

                        final int weeks = days / 7;
                        final int rDays = days % 7;

                        tmp += "<font color=#ec5564>" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + rDays + PR.getDayString( DDayMainActivity.this, rDays );

                        if ( languages.equals( KOREAN ) ) {
                            tmp += " 남음";
                            tv3.setText( Html.fromHtml( tmp ) );
                        } else {
                            tv3.setText( Html.fromHtml( tmp ) );
                        }
                    } else {
                        final int months = PR.getMonths( Calendar.getInstance(), mSelectData.calDate );
                        final int d_days = Math.abs( days );
                        final int days2;

                        if ( months == 0 )
                            days2 = d_days;
                        else
                            days2 = PR.getMonthDays( Calendar.getInstance(), mSelectData.calDate, months );

                        String tmp;

                        if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + "、";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + "、";
                            }
                        } else {
                            if ( days2 == 0 ) {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + ", ";
                            } else {
                                tmp = "<font color=#ec5564>" + months + "</font>" + PR.getMonthString( DDayMainActivity.this, months ) + " " + days2 + PR.getDayString( DDayMainActivity.this, days2 ) + ", ";
                            }
                        }

                        final int weeks = d_days / 7;
                        final int edays = d_days % 7;

                        tmp += "<font color=#ec5564>" + weeks + "</font>" + PR.getWeekString( DDayMainActivity.this, weeks ) + " " + edays + PR.getDayString( DDayMainActivity.this, edays );
                        tv3.setText( Html.fromHtml( tmp ) );
                    }

                    // For a birthday, the age and days lived replace the breakdown line. They are
                    // counted from calRepeatDate, and nothing is shown when that date is not yet
                    // past.
                    if ( MainListActivity.mSelectDayData.ddayType == DDayType.BIRTHDAY ) {
                        final int bornDays = BabyMCCalculator.getPassDay( mSelectData.calRepeatDate.get( Calendar.YEAR ), mSelectData.calRepeatDate.get( Calendar.MONTH ) + 1, mSelectData.calRepeatDate.get( Calendar.DATE ), mSelectData.nZeroDayOn );

                        tv3.setText( "" );

                        if ( bornDays > 0 ) {
                            String tmp;

                            if ( languages.equals( KOREAN ) ) {
                                tmp = ", 태어난지 <font color=#ec5564>" + bornDays + "</font>일째";
                            } else if ( languages.equals( "ja" ) || languages.equals( "zh" ) ) {
                                tmp = "、<font color=#ec5564>" + bornDays + "</font>" + PR.getDayString( DDayMainActivity.this, bornDays );
                            } else {
                                tmp = ", <font color=#ec5564>" + bornDays + "</font>" + PR.getDayString( DDayMainActivity.this, bornDays );
                            }

                            tv3.setText( Html.fromHtml( BabyMCCalculator.getAgeStringHTML( DDayMainActivity.this, mSelectData.calRepeatDate ) + tmp ) );
                        }
                    }
                }
            }

            if ( mSelectData.ddayType != DDayType.COUPLE && mSelectData.ddayType != DDayType.BABYMONTH ) {
                // Shows the entry's subject as the page title, read from MainListActivity's
                // selection.
                final TextView tv2 = (TextView)rootView.findViewById( R.id.imageView2 );
                tv2.setText( MainListActivity.mSelectDayData.sSubject );

                // Timer.
                tvTimer = (TextView)rootView.findViewById( R.id.textView64 );

                // The clock text is drawn once here, so it is not blank until the first tick about
                // 100 ms later. The format rules are the same as in startTimer.
                Calendar cal = Calendar.getInstance();

                if ( mbReverseTime == false ) {
                    final int hour = cal.get( Calendar.HOUR_OF_DAY );
                    final int min = cal.get( Calendar.MINUTE );
                    final int sec = cal.get( Calendar.SECOND );

                    String hourString;
                    String minString;
                    String secString;

                    if ( hour < 10 ) {
                        hourString = "0" + hour;
                    } else {
                        hourString = "" + hour;
                    }

                    if ( min < 10 ) {
                        minString = "0" + min;
                    } else {
                        minString = "" + min;
                    }

                    if ( sec < 10 ) {
                        secString = "0" + sec;
                    } else {
                        secString = "" + sec;
                    }

                    tvTimer.setText( "" + hourString + ":" + minString + ":" + secString );
                } else {
                    final int hour = cal.get( Calendar.HOUR_OF_DAY );
                    final int min = cal.get( Calendar.MINUTE );
                    final int sec = cal.get( Calendar.SECOND );

                    // Time left until midnight. For example, at 14:05:30 it shows 09:54:29.
                    final int hour2 = 23 - hour;
                    final int min2 = 59 - min;
                    final int sec2 = 59 - sec;

                    String hourString;
                    String minString;
                    String secString;

                    if ( hour2 < 10 ) {
                        hourString = "0" + hour2;
                    } else {
                        hourString = "" + hour2;
                    }

                    if ( min2 < 10 ) {
                        minString = "0" + min2;
                    } else {
                        minString = "" + min2;
                    }

                    if ( sec2 < 10 ) {
                        secString = "0" + sec2;
                    } else {
                        secString = "" + sec2;
                    }

                    tvTimer.setText( "" + hourString + ":" + minString + ":" + secString );
                }

                // Started last, so mbReverseTime and tvTimer are already final for this build when
                // ticks begin.
                startTimer();
            }

            m_adapter = new MyListAdapter( this );

            bt = (ListView)rootView.findViewById( R.id.listView1 );
            sv = (ScrollView)rootView.findViewById( R.id.scrollView1 );

            // The percent bar is set up before the list is shown. getPerDate reads dataList, and
            // without an upcoming anniversary it collapses the layout.
            setPercentBar( rootView );

            bt.setCacheColorHint( Color.parseColor( "#00000000" ) );
            bt.setAdapter( m_adapter );

            if ( dataList != null ) {
                ViewGroup.LayoutParams linearParams = bt.getLayoutParams(); // LayoutParams를 불러온다.
                // Same height rule as the couple list, with 78dp of padding in place of 70dp. For
                // example, at density 2 with 2 rows, 124 × 2 + 2 + 156 = 406 px.
                linearParams.height = (DPIUtil.getInstance().dp2px( 62 ) * dataList.size() + dataList.size()) + DPIUtil.getInstance().dp2px( 78 ); // 항목 수에 맞는 높이로 변경시킨다.
                bt.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
            }

            final ScrollView sv = this.sv;

            // Posted to run after the resize takes effect, so the rebuilt page opens at its top.
            sv.post(new Runnable() {
                public void run() {
                    sv.scrollTo( 0, 0 );
                }
            });

            // Stored entries, those with an nId other than -1, open the edit/delete chooser. An
            // entry with nId -1 opens the info dialog when the displayed entry is a couple type,
            // and does nothing otherwise.
            bt.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
                    aniversaryData tmp = dataList.get( position );

                    if ( tmp.nId != -1 ) {
                        selectDialog( tmp );
                    } else if ( mSelectData.ddayType == DDayType.COUPLE ) {
                        specialInfoDialog( tmp );
                    }
                }
            } );

            bt.setOnTouchListener( new View.OnTouchListener() {
                public boolean onTouch( View v, MotionEvent event ) {
                    return false;
                }
            } );

            // The menu is attached last, once the page views it sits on have been set up.
            setMenuButton( rootView );
        }
    }

    /**
     * Turns a vertical offset into a two-digit hex alpha string. The value is scaled by
     * mPictureHeight / 255 using integer division and clamped to 0–255. For example, with a height
     * of 510 the step is 2, so an offset of 100 gives 50, which is "32". An offset of 10 gives 5,
     * which is padded to "05".
     */
    public String getAlphaValue( int nY ) {

        final int nHeight = mPictureHeight;

        int nAlpha = (int)((float)nY / (nHeight / 255));

        if ( nAlpha > 255 )
            nAlpha = 255;

        if ( nAlpha < 0 )
            nAlpha = 0;

        String hex = Integer.toHexString( nAlpha );

        // Integer.toHexString drops leading zeros, so values below 16 are padded to keep two
        // characters.
        if ( hex.length() <= 1 )
            hex = "0" + hex;

        return hex;
    }

    /**
     * Shows a fixed description for some anniversary names by exact string match. A name with no
     * match shows its title with an empty message. The only button just closes the dialog.
     */
    public void specialInfoDialog( aniversaryData tmp ) {
        AlertDialog.Builder dlg = new AlertDialog.Builder( this );

        dlg.setTitle( tmp.sName );

        if ( tmp.sName.equals( "다이어리데이" ) ) {
            dlg.setMessage( "연인끼리 서로 일기장을 선물하는 날" );
        } else if ( tmp.sName.equals( "발렌타인데이" ) ) {
            dlg.setMessage( "그리스도교의 성인 발렌티노의 축일. 오늘날에는 연인들끼리 카드나 선물을 주고 받는 날로 알려짐. 우리나라에서는 특히 여성쪽에서 사랑을 밝힐 수 있는 날로서 초콜릿을 선물하는 것이 유행하고 있다." );
        } else if ( tmp.sName.equals( "화이트데이" ) ) {
            dlg.setMessage( "남성이 사랑하는 여성에게 사탕을 주며 사랑을 고백하는 날로 연인을 주제로 한 매달 14일의 기념일 중 하나. 연인들은 계절에 맞는 이벤트나 선물을 주고 받으며 이날을 기념한다." );
        } else if ( tmp.sName.equals( "로즈데이" ) ) {
            dlg.setMessage( "연인들끼리 사랑의 표현으로 장미꽃을 주고받는 날" );
        } else if ( tmp.sName.equals( "키스데이" ) ) {
            dlg.setMessage( "연인들이 서로의 마음을 다시 한번 확인하는 뜻에서 키스를 나누는 날" );
        } else if ( tmp.sName.equals( "실버데이" ) ) {
            dlg.setMessage( "연인들이 은반지를 주고받으며 미래를 약속하는 날" );
        } else if ( tmp.sName.equals( "와인데이" ) ) {
            dlg.setMessage( "연인들이 함께 포도주를 마시는 날" );
        } else if ( tmp.sName.equals( "빼빼로데이" ) ) {
            dlg.setMessage( "친구나 연인 등 지인들끼리 '빼빼로' 과자를 주고받는 날" );
        } else if ( tmp.sName.equals( "무비데이" ) ) {
            dlg.setMessage( "연인끼리 함께 영화를 보는 날" );
        } else if ( tmp.sName.equals( "허그데이" ) ) {
            dlg.setMessage( "추운 겨울날 연인끼리 사랑하는 마음으로 서로를 안아주는 날" );
        } else if ( tmp.sName.equals( "크리스마스" ) ) {
            dlg.setMessage( "예수 그리스도의 탄생을 축하하는 기념일" );
        }

        dlg.setPositiveButton( "확인", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
                return;
            }
        }
        );

        dlg.setCancelable( true );
        dlg.create().show();
    }

    /**
     * Fills the percent row from the entry's most recent anniversary. When recentAniverData is
     * null, the row is collapsed to height 0.
     */
    public void setPercentBar( View rootView ) {
        if ( mSelectData.recentAniverData != null ) {
            final TextView tvRemain = (TextView)rootView.findViewById( R.id.textView5 );
            final TextView tvAnivName = (TextView)rootView.findViewById( R.id.TextView02 );

            // These texts are set first so they appear even if getPerDate finds no upcoming date.
            // When it does find one, the values below replace them.
            tvRemain.setText( mSelectData.recentAniverData.sDDay );
            tvAnivName.setText( mSelectData.recentAniverData.sName );

            final TextView tvPercent = (TextView)rootView.findViewById( R.id.textView4 );

            PerDate mPerDate;

            mPerDate = getPerDate( rootView );

            if ( mPerDate != null ) {
                tvPercent.setText( "" + mPerDate.nDayPer + "%" );

                if ( mPerDate.nRemainDay == 0 ) {
                    if ( languages.equals( KOREAN ) ) {
                        tvRemain.setText( "디데이!" );
                    } else if ( languages.equals( "ja" ) ) {
                        tvRemain.setText( "大事な日" );
                    } else {
                        tvRemain.setText( getString( R.string.d_days ) );
                    }
                } else {
                    tvRemain.setText( PR.getRemainText( mPerDate.nRemainDay ) );
                }

                tvAnivName.setText( mPerDate.sAniversaryName ); // 보이도록!

                final WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );
                final int width = wm.getDefaultDisplay().getWidth();
                int margin = DPIUtil.getInstance().dp2px( 52 );
                // The bar widths use the same rule as the couple page: 52dp of margins and 6dp
                // caps. For example, on 1080 px at density 3, 25% gives 231 − 36 = 195 px.
                float line_per = (width - margin) / 100.0f;
                int lwidth = DPIUtil.getInstance().dp2px( 6 );
                int rwidth = DPIUtil.getInstance().dp2px( 6 );
                int bwidth = (int)(mPerDate.nDayPer * line_per) - (lwidth + rwidth);

                if ( bwidth < 0 ) {
                    bwidth = 0;
                }

                final ImageView imgPer2 = (ImageView)rootView.findViewById( R.id.imageView8 );
                final ImageView imgPer3 = (ImageView)rootView.findViewById( R.id.imageView9 );

                {
                    ViewGroup.LayoutParams linearParams = imgPer2.getLayoutParams(); // LayoutParams를 불러온다.
                    linearParams.width = bwidth; // 변환시키고 싶은 너비로 변경시킨다.
                    imgPer2.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
                }

                // At 0% the right cap is narrowed to 5dp. Otherwise it keeps its normal 6dp width.
                if ( mPerDate.nDayPer == 0 ) {
                    ViewGroup.LayoutParams linearParams = imgPer3.getLayoutParams(); // LayoutParams 불러오고
                    linearParams.width = DPIUtil.getInstance().dp2px( 5 ); // 변환시키고 싶은 너비로 변경시키고
                    imgPer3.setLayoutParams( linearParams ); // Layout Params 적용하고
                } else {
                    ViewGroup.LayoutParams linearParams = imgPer3.getLayoutParams(); // LayoutParams를 불러온다.
                    linearParams.width = rwidth; // 변환시키고 싶은 너비로 변경시킨다.
                    imgPer3.setLayoutParams( linearParams ); // 여기서 Layout Params를 적용했다.
                }
            }
        } else {
            RelativeLayout percentLayout = (RelativeLayout)rootView.findViewById( R.id.percentLayout );
            ViewGroup.LayoutParams param = percentLayout.getLayoutParams();
            param.height = DPIUtil.getInstance().dp2px( 0 );
            percentLayout.setLayoutParams( param );
        }
    }

    /**
     * Finds the first anniversary in dataList that is today or later and measures progress toward
     * it. The start is the anniversary just before it, or calDate for the first one. The method
     * also shows the percent layout at 110dp, or collapses it and returns null when no anniversary
     * lies ahead. dataList must not be null.
     */
    public PerDate getPerDate( View rootView ) {
        RelativeLayout percentLayout = (RelativeLayout)rootView.findViewById( R.id.percentLayout );
        PerDate mPerDate = new PerDate();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = null;
        int nMinus = 0;
        String sAniName = "";

        float nPercent = 0; // 퍼센트값.

        int nTmp;

        // Relies on dataList being ordered by date, because the entry just before the match is
        // taken as the start of the interval.
        for ( nTmp = 0; nTmp < dataList.size(); nTmp++ ) {
            aniversaryData tmp = dataList.get( nTmp );
            // Elapsed days minus one. A positive value means the date has already passed, and 0 or
            // a negative value means it is today or still ahead.
            final int days = BabyMCCalculator.getPassDay( tmp.dDate.get( Calendar.YEAR ), tmp.dDate.get( Calendar.MONTH ) + 1, tmp.dDate.get( Calendar.DATE ), 0 ) - 1;

            if ( days > 0 ) // 지났다.
            {
                continue;
            } else
            {
                endDate = tmp.dDate;
                // The remaining day count is the negated value. For example, −12 becomes 12 days
                // left, and 0 means the anniversary is today.
                nMinus = -days;
                sAniName = tmp.sName;

                if ( nTmp > 0 )
                    startDate = dataList.get( nTmp - 1 ).dDate;
                else
                    startDate = mSelectData.calDate;

                break;
            }
        }

        // Every anniversary already passed, or the list is empty: the percent row is hidden and
        // the callers skip the bar.
        if ( endDate == null ) {
            ViewGroup.LayoutParams param = percentLayout.getLayoutParams();
            param.height = 0;
            percentLayout.setLayoutParams( param );
            return null;
        }

        {
            ViewGroup.LayoutParams param = percentLayout.getLayoutParams();
            param.height = DPIUtil.getInstance().dp2px( 110 );

            percentLayout.setLayoutParams( param );
        }

        // The number of days from the interval start to today is taken from getPassDay2 minus one.
        // Only its absolute value is used below.
        final int passdays = BabyMCCalculator.getPassDay2( startDate.get( Calendar.YEAR ), startDate.get( Calendar.MONTH ) + 1, startDate.get( Calendar.DATE ) ) - 1;
        final int enddays = Math.abs( passdays ) + nMinus;

        if ( enddays != 0 ) {
            // Integer division happens before the value is stored as a float, so the percent is
            // truncated. For example, 30 days passed and 70 left give 3000 / 100 = 30%, and 1
            // passed and 2 left give 100 / 3 = 33%.
            nPercent = (Math.abs( passdays ) * 100) / enddays;
        } else {
            // A zero-length interval, where the start is today and no days remain, counts as
            // complete.
            nPercent = 100;
        }

        mPerDate.dStartDate = startDate;
        mPerDate.dEndDate = endDate;
        mPerDate.nDayPer = (int)nPercent;
        mPerDate.nRemainDay = nMinus;
        mPerDate.sAniversaryName = sAniName;

        return mPerDate;
    }

    /**
     * Sets up the wave progress picture. "Days since" entries hide it. Other types get a
     * type-specific drawable whose fill level follows mSelectData.percent.
     */
    public void __setWaveDrawable( View rootView ) {
        final ImageView imgView = (ImageView)rootView.findViewById( R.id.imageView16 );

        if ( mSelectData.ddayDetailType == DDayType.DETAIL_PLUS ) // 시작일에서 몇일 지남.
        {
            imgView.setVisibility( View.INVISIBLE );
        } else {
            WaveDrawable wd;

            if (mSelectData.ddayType == DDayType.EXAM) // 시험
            {
                wd = new WaveDrawable(this, R.drawable.progress_2);
            } else if ( mSelectData.ddayType == DDayType.BIRTHDAY ) // 생일
            {
                wd = new WaveDrawable(this, R.drawable.progress_3);
            } else if ( mSelectData.ddayType == DDayType.TRAVEL ) // 여행
            {
                wd= new WaveDrawable(this, R.drawable.progress_4);
            } else if ( mSelectData.ddayType == DDayType.SALARY ) // 월급
            {
                wd= new WaveDrawable(this, R.drawable.progress_5);
            } else {
                wd = new WaveDrawable(this, R.drawable.progress_1);
            }

            imgView.setImageDrawable(wd);
            // Turns off the indeterminate animation so the drawable shows the fixed level set
            // below.
            wd.setIndeterminate( false );

            int d_percent = 0;

            // Maps percent 0–100 to a drawable level in 0–10000, with fixed values at the ends so
            // the wave stays visible. 0 gives 900, 1–10 give 1500, 90–99 give 8000, and 100 gives
            // 10000.
            if ( mSelectData.percent == 0 ) {
                d_percent = 900;
            } else if ( mSelectData.percent == 100 ) {
                d_percent = 10000;
            } else if ( mSelectData.percent <= 10 ) {
                d_percent = 1500;
            } else if ( mSelectData.percent >= 90 ) {
                d_percent = 8000;
            } else {
                // Percentages from 11 to 89 are scaled linearly into 1500–8000 with integer
                // arithmetic. For example, 50 gives 40 × 6500 / 80 + 1500 = 4750, and 89 gives
                // 7918.
                d_percent = (mSelectData.percent - 10) * 6500 / 80 + 1500;
            }

            // The level is applied first, then the wave shape: amplitude 6, wavelength 100 and
            // speed 2.
            wd.setLevel(d_percent);
            wd.setWaveAmplitude(6); // 진폭.
            wd.setWaveLength(100); // 파장.
            wd.setWaveSpeed(2); // 속도.
        }
    }

    /**
     * Pager adapter with a single page. Each time it creates the page it inflates the layout for
     * the entry's type and hands it to initUI. Because getItemPosition answers POSITION_NONE,
     * notifyDataSetChanged throws the page away and builds a new one.
     */
    public class CustomAdapter extends PagerAdapter {
        LayoutInflater inflater;

        public CustomAdapter( LayoutInflater layoutInflater ) {
            inflater = layoutInflater;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position ) {
            View myView = null;

            // The layout is picked by type: couple_pager, baby_pager, or default_pager for all
            // other types. The tag gives the page view a fixed name.
            if ( position == 0 ) {
                if ( mSelectData.ddayType == DDayType.COUPLE )
                    myView = inflater.inflate( R.layout.couple_pager, null );
                else if ( mSelectData.ddayType == DDayType.BABYMONTH )
                    myView = inflater.inflate( R.layout.baby_pager, null );
                else
                    myView = inflater.inflate( R.layout.default_pager, null );

                myView.setTag( "PRView1" );
            }

            // Content is filled in before the view is added to the container, so the page is
            // complete when it first appears.
            initUI( myView, position );

            container.addView( myView );

            return myView;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object ) {
            container.removeView( (View)object );
        }

        /**
         * The page object returned by instantiateItem is the view itself, so identity comparison
         * matches it.
         */
        @Override
        public boolean isViewFromObject( View view, Object object ) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The pager always has exactly one page.
            return 1;
        }

        @Override
        public int getItemPosition( Object object ) {
            // POSITION_NONE makes ViewPager destroy and recreate the page on every
            // notifyDataSetChanged. Edits, deletes and the date change depend on this to redraw
            // the screen.
            return POSITION_NONE;
        }
    }

    /**
     * List adapter that draws dataList rows with the name, date and d-day text. It reads the
     * activity's current dataList on every call, so reassigning that field is seen on the next
     * redraw.
     */
    public class MyListAdapter extends BaseAdapter {
        Context m_MainCon;
        LayoutInflater Inflater;

        public MyListAdapter( Context c ) {
            m_MainCon = c;
            Inflater = (LayoutInflater)m_MainCon.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        /**
         * A null dataList shows an empty list instead of failing.
         */
        public int getCount() {
            return (dataList == null) ? 0 : dataList.size();
        }

        /**
         * Returns null for every position. The click handlers read rows from dataList by position
         * instead.
         */
        public Object getItem( int nPos ) {
            return null;
        }

        public long getItemId( int nPos ) {
            return nPos;
        }

        public View getView( int nPos, View setView, ViewGroup g ) {
            // A recycled row view is reused, and only a missing one is inflated, with parent g and
            // attachToRoot false.
            if ( setView == null )
                setView = Inflater.inflate( R.layout.anniversary, g, false );

            aniversaryData tmp = dataList.get( nPos );

            final TextView tv = (TextView)setView.findViewById( R.id.textView3 );
            tv.setText( tmp.sName );

            final TextView tv21 = (TextView)setView.findViewById( R.id.textView7 );
            tv21.setText( tmp.sDate );

            final TextView tv2 = (TextView)setView.findViewById( R.id.TextView01 );

            tv2.setText( tmp.sDDay );
            // Each row is first reset to the highlight colour, so a recycled row that was grey
            // does not stay grey. Passed anniversaries are then dimmed to grey.
            tv2.setTextColor( Color.parseColor( "#ec5564" ) );

            if ( tmp.bPassed ) {
                tv2.setTextColor( Color.parseColor( "#8d8e8e" ) );
            }

            return setView;
        }
    }
}
