/*
 * Runs the app's main screen, a two-page ViewPager with the D-day list on page 0 and a calendar on
 * page 1, plus a left drawer menu, a boom button for adding entries, a swipe menu on each row and
 * a bottom banner. onCreate loads the entries from DataMgr into the static dataList and reorders
 * them against the bookmarks. It then builds the tabs, pager, drawer and alarms. The pager's
 * instantiateItem calls initUI, which creates DDayListAdapter, so dataList and mPhotoThemeFlag
 * must be loaded before initPager runs. Row actions and drawer choices write back through DataMgr,
 * change dataList in place and call notifyDataSetChanged on m_adapter. The chosen entry reaches
 * the detail and edit screens through the static mSelectDayData and PR.mSelectDayData, both set
 * just before each startActivity.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.race604.drawable.wave.WaveDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.DPIUtil;
import princ.lifestyle.DDay.PRUtil.FileDateUtil;
import princ.lifestyle.DDay.PRUtil.PRBannerAd;
import princ.lifestyle.DDay.PRUtil.PRUtil;

/**
 * Implements MaxAdViewAdListener with empty callbacks. Its public static fields (dataList,
 * m_adapter, mSelectDayData, mCalPager) can be reached without a reference to an instance, and
 * they keep their values across instances of this activity.
 */
public class MainListActivity extends PRAdActivity implements MaxAdViewAdListener {
    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

	SwipeMenuListView listView;
	/**
	 * Entries shown in the list, in display order. onCreate loads it, runSortSetting and the
	 * bookmark action re-sort it in place, and the delete action removes from it. Being static,
	 * one list is shared by every instance.
	 */
	public static ArrayList<DDayData> dataList;
	DataMgr dataMgr=null;
	/**
	 * Adapter over dataList. initUI and reloadList replace it with a new instance; every in-place
	 * change to dataList is followed by notifyDataSetChanged on it.
	 */
	public static DDayListAdapter m_adapter;
	
	/**
	 * Row index and entry of the last tapped or swiped row. They are written just before the
	 * detail or edit screen opens and copied into PR.mSelectDayData.
	 */
	public static int mSelectIdx;
	public static DDayData mSelectDayData=null;
	
	/**
	 * Add button on the list page. It stays null until the pager builds page 0, and also stays
	 * null when that layout has no bmb view.
	 */
	private BoomMenuButton bmb;
	
	/**
	 * Bookmarks as last read from DataMgr. They are re-read after every sort and every bookmark
	 * toggle, so reorderDDay always works against current data.
	 */
	public ArrayList<BookMarkItem> bookmarkList=null;
	
	/**
	 * Language code of the default locale, captured once when the instance is built. Every
	 * localized branch compares against it, so the text follows the locale that was in effect at
	 * creation.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN="ko";

	ListView leftListView;
	DrawerLayout dLayout;
	/**
	 * Drawer labels indexed by row position. The click handler in setLeftLayer and the icon choice
	 * in MyLeftAdapter rely on the same order of seven entries.
	 */
	String menuList[];
	
	MyLeftAdapter m_leftAdapter = null; 

    /**
     * Deferred drawer actions. A drawer click sets one of these flags, and onDrawerClosed consumes
     * it, so the follow-up dialog or menu appears only after the drawer has finished closing.
     */
    boolean mbAddDday = false;
    boolean mbMenuSort = false;
    boolean mbMenuTip = false;

	//Main View
	ImageView btnHome;
	ImageView btnCalendar;
	/**
	 * Markers under the home and calendar tabs; setTapImg keeps exactly one of them visible.
	 */
	ImageView ivTap[] = {null, null};
	
	ViewPager mPager;
	
	public static MainListCalendarPager mCalPager;
	
	CustomAdapter mPagerAdapter = null;
	/**
	 * Page shown in mPager: 0 is the list, 1 the calendar. The tab buttons and onPageSelected both
	 * keep it in step.
	 */
	int mCurPage = 0;
	
	/**
	 * Day of the month at the time onCreate ran.
	 */
	int mCurDate = 0;
	
	// Photo
	public static int mPhotoThemeFlag = 0;

	/**
	 * Drawer arrow state: offset is the last slide fraction, and flipped says whether the arrow
	 * was turned over at a fully open drawer.
	 */
	private float offset;
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Number of drawer rows. With 7 the battery item at position 6 is shown; with 6 it is hidden.
	 * setLeftCount sets it.
	 */
	int mLeftCnt = 6;

	/**
	 * Opens settings with the same slide-in transition used for the other forward screens here.
	 */
	public void runSetting()
	{
		Intent intent = new Intent(MainListActivity.this, SettingActivity.class);
		startActivity(intent);    
		overridePendingTransition(R.anim.leftin, R.anim.hold);
	}
	
	/**
	 * Puts a one-time consent dialog in front of the backup screen. While FLAG_AGREE is 0 the
	 * data-policy notice is shown, and agreeing stores 1 before BackUpActivity opens, so later
	 * calls go straight to the else branch. Cancel stores nothing, so the notice comes back on the
	 * next attempt.
	 */
	public void runBackUp()
	{
		int flag = dataMgr.getFlagData(DataMgr.FLAG_AGREE, 0);
		if(flag == 0)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			String agree = "동의";
			// Korean gets fixed Korean text; every other language gets the English notice and the
			// "Agree" button label.
			if(languages.equals(KOREAN))
			{
				alert.setTitle("사용자 정보 처리방침");
				alert.setMessage("클라우드 백업 이용시 https://firebasestorage.googleapis.com에 데이터가 보관됩니다.\n\n저장되는 사용자 데이터\n - 이메일, 앱데이터, 사진");
				agree = "동의";
			}
			else 
			{
				alert.setTitle("User Data policy");
				alert.setMessage("Data is stored in https://firebasestorage.googleapis.com when using cloud backup.\n\nStorage user data\n - Email, app data, photo");
				agree = "Agree";
			}
			alert.setPositiveButton(agree, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
					// The flag is stored before navigation, so the notice stays hidden from now on
					// even if the user backs out of the backup screen.
					dataMgr.setFlagData(DataMgr.FLAG_AGREE, 1);

					Intent intent = new Intent(MainListActivity.this, BackUpActivity.class);
					startActivity(intent);    
					overridePendingTransition(R.anim.leftin, R.anim.hold);

		    	  }
		    });
			alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				}
			});
			alert.show();
		}
		else
		{
			Intent intent = new Intent(MainListActivity.this, BackUpActivity.class);
			startActivity(intent);    
			overridePendingTransition(R.anim.leftin, R.anim.hold);
		}
	}
		
	/**
	 * Shares a promotional blurb as plain text through the system chooser. The blurb is picked by
	 * language code, with English as the fallback. The app name, the blurb and the store link are
	 * then joined, and a second language switch only picks the chooser title and the download
	 * label.
	 */
	public void runShare()
	{
		String str = "";
	      
		if(languages.equals(KOREAN)) 
		{
			str = "생일, 시험, 커플 디데이, 아기 개월수, 급여, 여행 등 \n다양한 디데이와 기념일을 깔끔하고 이쁘게 확인하세요!";
		}        
	    else if(languages.equals("zh") || languages.equals("zh-rTW"))
	    {
	    	str = "不管是什麼樣的日期都想要精彩便利確認嗎？DAY DAY~\n\n為您提醒即將到來的日期、已經過去的日期、反復的日期及D-day和紀念日。\n\n日曆功能為您提供各月確認並輕鬆輸入邊條！\n\n用DAY DAY輕鬆管理很容易忘記的D-day吧！";
	    }
		else if(languages.equals("ja"))
		{
			str = "大事な日まで後何日？見やすく簡単に確認したいなら?記念日カウントダウン！\n\n大事な日まで後何日か、その後何日経ったか、定期的に繰り返される日程まで。大事な日はこのアプリ一つで管理できます。\n\nカレンダー機能が付いてるから月別に確認できます。メモ帳までついてるからとても使いやすい！\n\nDAY DAYでうっかりしやすい大事な日を忘れないようにスマートに管理してみましょう!";
		}
		else if(languages.equals("fr"))
		{
			str = "DAY DAY vous rappelle facilement tous vos événements.\n\nDes dates importantes ? Enregistrez-les et recevez une alerte.\n\nPas besoin d’ouvrir l’appli à chaque fois. Vous accédez à vos événement via le widget ou la barre d’infos.\n\nD’une seule touche, ajoutez différents Countdown pour toutes vos dates spéciales ou anniversaires à venir, passés et récurrents.";
		}
		else if(languages.equals("it"))
		{
			str = "DAY DAY controlla tutti i eventi in modo simpatico e comodo.\n\nLe date degli anniversari importanti verranno registrate automaticamente e notificate.\n\nNon è necessario aprire ogni volta l'app. Puoi controllare ogni giorno le informazioni sui D-day automaticamente tramite widget o la barra superiore.\n\nPuoi aggiungere eventi con un solo tocco per diversi countdown e anniversari in arrivo, passati e ricorrenti.";
		}
		else if(languages.equals("ru"))
		{
			str = "DAY DAY -  довольно легко проверит любой День Х.\n\nНе забывайте о важных юбилеях.\nМы автоматически отправим вам напоминание.\n\nВам не нужно каждый раз входить в приложение, \nвы можете ежедневно проверять информацию День Х\nс помощью виджета или верхней панели.";
		}
		else if(languages.equals("es"))
		{
			str = "DAY DAY le ayuda a revisar cualquier cuenta atrás con delicadeza y facilidad.\n\nSus aniversarios importantes se registran automáticamente y se notifican con alarmas, para que usted no tema olvidarse de ninguno.\n\nPuede comprobar la información del cuenta atrás en los widgets o en la barra de estado en la parte superior, sin necesidad de iniciar la aplicación cada vez que desea verla.";
		}
		else if(languages.equals("de"))
		{
			str = "Mit Day Day kannst jeden Veranstaltung ganz bequem und einfach überprüfen.\n\nDamit du niemals wichtige Jahrestage vergisst, werden diese automatisch gespeichert und du bekommt ebenfalls automatisch entsprechende Erinnerungen.\n\nSelbst wenn man nicht jedes Mal die App öffnet, kann man durch das Widget oben rechts D Day Informationen abrufen.";
		}
		else if(languages.equals("pt"))
		{
			str = "DAY DAY verifica qualquer o DIA D facilmente com beleza\n\nOs aniversários importantes serão automaticamente registrados para que você não se esqueça. Esse aplicativo notificará por um alarme.\n\nVocê não precisa entrar no aplicativo de cada vez, pode verificar automaticamente informações pelos o widget e Barra de status.\n\nPlaneje suas dias faltam pelo DAY DAY facilmente.";
		}
		else
		{
			str = "If you want to check every countdown in a pretty and simply way, DAY DAY!\n\nWe manage your countdown and anniversary including the date not passing, date that passed, and repeated date.\n\nYou can check monthly by the calendar function and take a memo simply!\n\nManage counting down easily which is easy to forget By DAY DAY!";
		}
	
		// ACTION_SEND with text/plain lets any app that accepts shared text receive the message;
		// createChooser forces the picker to appear every time.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("text/plain");
		
		if(languages.equals(KOREAN)) 
		{
		    sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + getString(R.string.app_name) + " >\n\n" + str + "\n\n[앱 다운로드]\nhttps://play.google.com/store/apps/details?id="+"princ.lifestyle.DDay");
		    startActivity(Intent.createChooser(sendIntent, "공유"));	 
		}        
	    else if(languages.equals("ja"))
	    { 
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\nhttps://play.google.com/store/apps/details?id="+"princ.lifestyle.DDay");
	    	startActivity(Intent.createChooser(sendIntent, "共有"));		
	    }
	    else if(languages.equals("zh") || languages.equals("zh-rTW"))
	    {
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\nhttps://play.google.com/store/apps/details?id="+"princ.lifestyle.DDay");
	    	startActivity(Intent.createChooser(sendIntent, "分享"));
	    }
	    else if(languages.equals("ru"))
	    {
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + getString(R.string.app_name) + " >\n\n" + str + "\n\n[Download]\nhttps://play.google.com/store/apps/details?id="+"princ.lifestyle.DDay");
	    	startActivity(Intent.createChooser(sendIntent, "Поделиться"));
	    }
		else
		{
			// Only this fallback takes the download label from the app_download resource; the
			// branches above use fixed labels.
			sendIntent.putExtra(Intent.EXTRA_TEXT, "< " + getString(R.string.app_name) + " >\n\n" + str + "\n\n["+ getString(R.string.app_download) + "]\nhttps://play.google.com/store/apps/details?id="+"princ.lifestyle.DDay");
			startActivity(Intent.createChooser(sendIntent, "Share"));	
		}
	}

    /**
     * Opens the system prompt that exempts this package from battery optimization, but only while
     * it is not yet exempt. Once it is exempt, setLeftCount also removes the drawer row that calls
     * this.
     */
    public void runBatteryoption()
    {
        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        if(!pm.isIgnoringBatteryOptimizations(packageName)){
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }
    }

	/**
	 * Builds the drawer: fills menuList, wires row clicks, sizes the list through setLeftCount and
	 * attaches MyLeftAdapter. It then adds a listener that runs deferred actions once the drawer
	 * closes. onCreate calls it after initPager, so bmb already exists when a close handler needs
	 * it.
	 */
	public void setLeftLayer(){
		// Korean labels are literal strings; other languages read string resources, except the
		// fixed "Tip" label.
		if(languages.equals(KOREAN)) 
		{
			menuList = new String[] {"정렬", "설정", "백업 & 복구", "공유", "가이드", "팁", "알람 계속 켜기"};
		}
		
		else
		{
			menuList = new String[] {getString(R.string.sort), getString(R.string.setting), getString(R.string.backup_n_restore), getString(R.string.share), getString(R.string.bug_report), "Tip", getString(R.string.alarm_on)};  
		}
		
    	dLayout = (DrawerLayout) findViewById (R.id.drawer_layout);
    	// Stops descendants of the drawer layout from taking focus, so focus stays on the
    	// DrawerLayout itself.
    	dLayout.setDescendantFocusability (ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    	leftListView = (ListView) findViewById(R.id.slider);
    	// A transparent cache color hint keeps a solid background from being painted behind rows
    	// while the list scrolls.
    	leftListView.setCacheColorHint(Color.parseColor("#00000000"));
    	
    	 leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	 {
			 @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	         {
			    // Sort and Tip only set a flag and close the drawer; the matching action runs in
			    // onDrawerClosed below.
			    if(position == 0)//정렬
	         	{
                    mbMenuSort = true;
                    dLayout.closeDrawer(Gravity.LEFT);
	         	}
			    else if(position == 1)//설정
			    {
			    	runSetting();
			    }
			    else if(position == 2)//백업&복구
			    {
			    	runBackUp();
				}
			    else if(position == 3)//공유
			    {
			    	runShare();
			    }
			    else if(position == 4)//가이드
			    {
			    	// Position 4 opens a web guide for Korean and starts a bug-report email for
			    	// other languages, matching the label chosen in menuList for that slot.
			    	if(languages.equals(KOREAN)) 
			    	{
						Uri uri = Uri.parse("https://blog.example/guide");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
			    	}        
			    	else
			    	{
						// The subject joins the localized bug_report label, the app name and a
						// fixed version string.
						PRUtil.SendBugEmail(MainListActivity.this, "[" + getString(R.string.bug_report) + "]" + "DAY DAY" + " v." + "10016");
			    	}	
				}
			    else if(position == 5)//Tip
			    {
                    mbMenuTip = true;
                    dLayout.closeDrawer(Gravity.LEFT);
			    }
				else if(position == 6)//배터리 최적화 옵션
				{
                    // Reachable only while mLeftCnt is 7, that is while the package is not yet
                    // exempt from battery optimization.
                    runBatteryoption();
				}
	          }
    	 	});
    	 
    	 // The count must be set before the adapter is attached, because getCount returns
    	 // mLeftCnt.
    	 setLeftCount();
    	 m_leftAdapter = new MyLeftAdapter(this);
    	 leftListView.setAdapter(m_leftAdapter);
    	 
     	dLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Acts on at most one flag per close, checked in the order add, tip, sort. The
                // flag is cleared before acting, so the action runs only once.
                if( mbAddDday ){
                    mbAddDday = false;
                    if( bmb != null )
                        bmb.boom();
                }
                else if( mbMenuTip ) {
                    mbMenuTip = false;

                    new TipPopup(MainListActivity.this);
                }
                else if( mbMenuSort ){
                    mbMenuSort = false;
                    runSortSetting();
                }
            }
        });

	}

	/**
	 * Shows the seventh drawer row (the battery option) only while the package is not exempt from
	 * battery optimization; once it is exempt, the list ends at Tip.
	 */
	public void setLeftCount(){
		if(isBatteryOption() == false){
			mLeftCnt = 7;
		}else{
			mLeftCnt = 6;
		}
	}

    /**
     * Returns true when PowerManager reports that the package already ignores battery
     * optimizations, false otherwise.
     */
    public boolean isBatteryOption(){
        String packageName = getPackageName();
        boolean bResult = true;
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            bResult = false;
        }

        return bResult;
    }

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override 
	public void onResume()
	{
		// On every return to the screen the drawer rows are recounted, for example after the
		// system battery screen opened by runBatteryoption. That way the battery item disappears
		// once the exemption is granted. This is skipped until setLeftLayer has created the
		// adapter.
		super.onResume();
		if( m_leftAdapter != null ) {
			setLeftCount();

			m_leftAdapter.notifyDataSetChanged();
		}
	}
	
	@Override 
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Drawer adapter with two view types. Positions below 10 use menu rows from left_layer, and
	 * positions 10 and above use an ad_view row whose content comes from setSideNativeAd. The row
	 * count is mLeftCnt, and items carry no data objects, only positions.
	 */
	public class MyLeftAdapter extends BaseAdapter
	{
	     LayoutInflater Inflater;
	     Context maincon;
	     String m_sDescription;
	     String m_sTitle;
	     String m_sMiniTitle;
	     int m_nImgRes;
	     
	     public MyLeftAdapter(Context context)
	     {
	          maincon = context;
	          Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }

	     @Override
	     public int getItemViewType(int position) {
	          // Must agree with the position test in getView, so that a recycled view always has
	          // the layout its position expects.
	          if(position >= 10) return 1;
	          
	          return 0;
	     }

	     @Override
	     public int getViewTypeCount() {
	          
	          // Two types let ListView recycle menu rows and ad rows separately; getItemViewType
	          // returns only 0 or 1.
	          return 2; 
	     }
	     
	     @Override
	     public int getCount()
	     {
	      return mLeftCnt;
	     }

	     @Override
	     public Object getItem(int position)
	     {
	      // There are no item objects; the click handler in setLeftLayer works from the position
	      // alone.
	      return null;
	     }

	     @Override
	     public long getItemId(int position)
	     {
	      return position;
	     }    
	       
		@Override
	       public View getView(int position, View convertView, ViewGroup parent) 
	       {
	    	   View v = convertView;
	        
	          // Inflates only when no recycled view is offered. Because views are recycled per
	          // type, a recycled view already has the right layout.
	          if(v == null)
	          {
	        	  if(position >= 10)
	        	  {
	        		  v = Inflater.inflate(R.layout.ad_view, parent, false);
	        	  }
	        	  else
	        	  {
	        		  v = Inflater.inflate(R.layout.left_layer, parent, false);
	        	  }
	          }
	          
	          // Ad rows hand their container to setSideNativeAd. Menu rows get their label from
	          // menuList and their icon from the position.
	          if(position >= 10)
	          {
	        	  RelativeLayout layLayout = (RelativeLayout) v.findViewById(R.id.ad);
	        	  setSideNativeAd(layLayout);
	          }
	          else
	          {
		          TextView titleTxt = (TextView) v.findViewById(R.id.textView4);
		          titleTxt.setText(menuList[position]);
		          
		          RelativeLayout layLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
		          
		          ImageView iconImage = (ImageView) v.findViewById(R.id.textView3);
	
		          // Icons follow the menuList order. Each of the positions 0 to 6 sets one, so a
		          // recycled row never keeps an earlier row's icon.
		          if(position == 0)
		        	iconImage.setImageResource(R.drawable.l_sort);
		          if(position == 1)
		        	iconImage.setImageResource(R.drawable.l_setting);
		          if(position == 2)
		        	iconImage.setImageResource(R.drawable.l_backup);
		          if(position == 3)
		        	iconImage.setImageResource(R.drawable.l_share);
		          if(position == 4)
		        	iconImage.setImageResource(R.drawable.l_guide);
                  if(position == 5)
                      iconImage.setImageResource(R.drawable.l_tip);
				  if(position == 6)
                      iconImage.setImageResource(R.drawable.l_alarm);
	
		          
		          return v; 
	          }

	        return v;
	     }
	 }
	
	public void AddAdam()
	{
		// Copies a stored flag into PR.ADOPTION, then adds a PRBannerAd to the ad container unless
		// that value is 7777. When dataMgr is null, the earlier PR.ADOPTION value decides.
		if(dataMgr != null) PR.ADOPTION = dataMgr.getFlagData(DataMgr.FLAG_LUNAR_SOLAR, 9696);
		
		if(PR.ADOPTION != 7777)
		{
			RelativeLayout layLayout = (RelativeLayout) findViewById(R.id.ad);

			// 메인 하단 배너 광고
			new PRBannerAd(this, layLayout);
		}
	}
	
	/**
	 * Collapses the banner container to zero height, leaving it in the layout, and refreshes the
	 * drawer rows.
	 */
	public void purchasePremium()
	{
		m_leftAdapter.notifyDataSetChanged();
		
		RelativeLayout layLayout = (RelativeLayout) findViewById(R.id.ad);
		ViewGroup.LayoutParams params = layLayout.getLayoutParams();
		params.height = 0;
		layLayout.setLayoutParams(params);
	}

	/**
	 * Installs a new DDayListAdapter. ListView reads getViewTypeCount when an adapter is set, so
	 * this, unlike notifyDataSetChanged, is what makes a changed mPhotoThemeFlag take effect.
	 */
	public void reloadList()
	{
		m_adapter = new DDayListAdapter(this);
		listView.setAdapter(m_adapter);
	}

	/**
	 * Binds dataList to list rows in one of two styles chosen by the static mPhotoThemeFlag. With
	 * flag 0 there are view types 0 to 5, type 5 being the spacer row after the last entry; with
	 * any other value there are types 0 to 2, type 2 being the spacer. getView inflates a layout
	 * by type, then fills the title, date line, day counter, icons, pictures and the anniversary
	 * line from the DDayData at that position.
	 */
	public class DDayListAdapter extends BaseAdapter
	{
		Context maincon;
		LayoutInflater Inflater;

		public DDayListAdapter(Context c)
		{
			maincon = c;
			Inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			// Empty or null data gives 0 rows, which lets the ListView show its empty view.
			// Otherwise flag 0 adds one spacer row (for example, 3 entries give 4 rows), and the
			// photo theme shows exactly the entries.
			if(dataList == null || dataList.size() == 0) return 0;

			if( mPhotoThemeFlag == 0 ) {
				return dataList.size() + 1;
			}
			else {
				return dataList.size();
			}
		}
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public int getItemViewType(int position)
		{
			// Default theme: the position equal to dataList.size() is the spacer (5). DETAIL_MINUS
			// and details from DETAIL_REPEAT_YEAR up to, but not including, DETAIL_COUPLE get 0.
			// DETAIL_PLUS gets 1, DETAIL_COUPLE 2, DETAIL_BABY 3 and DETAIL_PREGNANCY 4; anything
			// else gets 5. The && binds tighter than ||, so the range test is a single operand.
			if( mPhotoThemeFlag == 0 ) {
				if (dataList.size() <= position)
					return 5; // 0. 간격

				if (dataList.get(position).ddayDetailType == DDayType.DETAIL_MINUS ||
						dataList.get(position).ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && dataList.get(position).ddayDetailType < DDayType.DETAIL_COUPLE)//D-day이면서 반복(세면서, 커플외)
					return 0; //D-DAY 디자인
				else if (dataList.get(position).ddayDetailType == DDayType.DETAIL_PLUS)//디데이이면서 반복되지 않는것.
					return 1; //기념일 디자인
				else if (dataList.get(position).ddayDetailType == DDayType.DETAIL_COUPLE)//커플 디데이
					return 2;
				else if (dataList.get(position).ddayDetailType == DDayType.DETAIL_BABY)//아기
					return 3;
				else if (dataList.get(position).ddayDetailType == DDayType.DETAIL_PREGNANCY)//임산부
					return 4;
				else
					return 5;
			}
			else {
				// Photo theme: positions at or past the end are spacers (2); couple entries get 0
				// and all others 1.
				if (dataList.size() <= position)
					return 2; // 2. 간격

				if (dataList.get(position).ddayDetailType == DDayType.DETAIL_COUPLE)//커플 디데이
					return 0; //커플 디데이
				else
					return 1; // 일반
			}
		}
		@Override
		public int getViewTypeCount()
		{
			// Must be one more than the highest type returned above: types 0 to 5 give 6, types 0
			// to 2 give 3.
			if( mPhotoThemeFlag == 0 )
				return 6;
			else
				return 3;
		}
		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			View view = null;
			// The type decides both which layout is inflated and which fields are filled below.
			int nType = getItemViewType(position);
			if( mPhotoThemeFlag == 0 ) {
				// The layout is chosen only when inflating; a recycled v already has this type's
				// layout, because ListView recycles per view type.
				if (v == null) {
					if (nType == 0) {//D-day이면서 반복(세면서, 커플외)
						view = Inflater.inflate(R.layout.list_item_default_minus, parent, false);
					} else if (nType == 1) {//D-day가 아니거나 반복
						view = Inflater.inflate(R.layout.list_item_default, parent, false);
					} else if (nType == 2) {//커플 디데이
						view = Inflater.inflate(R.layout.list_item_couple, parent, false);
					} else if (nType == 3) {//아기 mc
						view = Inflater.inflate(R.layout.list_item_baby, parent, false);
					} else {//간격 - 마진
						view = Inflater.inflate(R.layout.magin_item, parent, false);
					}
				} else {
					view = v;
				}

				// Spacer rows have no entry behind them (their position equals dataList.size()),
				// so they return before dataList.get would be called.
				if (nType == 5) {


					return view;
				}

				DDayData data = dataList.get(position);

				ImageView ivBookmark = (ImageView) view.findViewById(R.id.imageViewBook);
				// Reset to hidden first, because a recycled row may still show the previous
				// entry's bookmark.
				ivBookmark.setVisibility(View.INVISIBLE);
				if (data.isBookmark) {
					ivBookmark.setVisibility(View.VISIBLE);
				}

				// Couple entries get an animated fill in imageView, whose level follows
				// data.percent on the drawable's 0 to 10000 level scale.
				if (data.ddayType == DDayType.COUPLE) {
					ImageView ivWave = (ImageView) view.findViewById(R.id.imageView);
					ivWave.setVisibility(View.VISIBLE);
					WaveDrawable waveDrawable = null;
					if (data.ddayType == DDayType.DEFAULT) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_1);
					} else if (data.ddayType == DDayType.EXAM) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_2);
					} else if (data.ddayType == DDayType.BIRTHDAY) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_3);
					} else if (data.ddayType == DDayType.TRAVEL) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_4);
					} else if (data.ddayType == DDayType.COUPLE) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.couple_heart);
					} else if (data.ddayType == DDayType.SALARY) {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_5);
					} else {
						waveDrawable = new WaveDrawable(MainListActivity.this, R.drawable.progress_1);
					}

					ivWave.setImageDrawable(waveDrawable);

					waveDrawable.setIndeterminate(false);
					if (data.ddayType == DDayType.COUPLE) {
						// Couple mapping: 0% gives 2000 and 100% gives 10000. 1 to 10% gives 2500,
						// 90 to 99% gives 8000, and 11 to 89% runs linearly from 2500 at 10% to
						// 8000 at 90%. For example, 50% gives 40*5500/80 + 2500 = 5250, using
						// integer division.
						if (data.percent == 0) {
							waveDrawable.setLevel(2000);
						} else if (data.percent == 100) {
							waveDrawable.setLevel(10000);
						} else if (data.percent <= 10) {
							waveDrawable.setLevel(2500);
						} else if (data.percent >= 90) {
							waveDrawable.setLevel(8000);
						} else {
							waveDrawable.setLevel((data.percent - 10) * 5500 / 80 + 2500);
						}
					} else {
						if (data.percent == 0) {
							waveDrawable.setLevel(4700);
						} else if (data.percent == 100) {
							waveDrawable.setLevel(10000);
						} else if (data.percent <= 10) {
							waveDrawable.setLevel(5000);
						} else if (data.percent >= 90) {
							waveDrawable.setLevel(8000);
						} else {
							waveDrawable.setLevel((data.percent - 10) * 3000 / 80 + 5000);
						}
					}

					// Fixed amplitude, wavelength and speed give every couple row the same wave
					// motion; only the fill level differs.
					waveDrawable.setWaveAmplitude(6);
					waveDrawable.setWaveLength(100);
					waveDrawable.setWaveSpeed(2);
				}

				TextView textViewTitle = ((TextView) view.findViewById(R.id.textView13));
				textViewTitle.setText(data.sSubject);

				// Title sizing and the date line apply to details below DETAIL_COUPLE and to
				// DETAIL_BABY; other types keep the sizes from their layouts.
				if (data.ddayDetailType < DDayType.DETAIL_COUPLE || data.ddayDetailType == DDayType.DETAIL_BABY) {
					// Shrinks the title by one dip per extra character. Up to 6 characters get 18,
					// 7 get 17, 8 get 16, 9 get 15, 10 get 14, and anything longer gets 13.
					if (data.sSubject.length() > 6 && data.sSubject.length() <= 7) {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} else if (data.sSubject.length() > 7 && data.sSubject.length() <= 8) {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					} else if (data.sSubject.length() > 8 && data.sSubject.length() <= 9) {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					} else if (data.sSubject.length() > 9 && data.sSubject.length() <= 10) {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					} else if (data.sSubject.length() > 10) {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
					} else {
						textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					}

					TextView textViewDate = ((TextView) view.findViewById(R.id.textView9));
					if (data.ddayType == DDayType.BIRTHDAY) {
						// For birthdays with detailTypeValue 1, sDate is read as digit groups: a
						// four-digit year at offset 0, then two-digit month and day at offsets 4
						// and 6. Integer.parseInt drops leading zeros, so a month of 03 prints as
						// 3, followed by the "(음)" suffix.
						if (data.detailTypeValue == 1) {
							textViewDate.setText(Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 0, 4))
									+ "." + Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 4, 2))
									+ "." + Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 6, 2))
									+ "(" + "음" + ")");
						} else {
							// Other birthdays show calRepeatDate, while non-birthday entries
							// choose between registDate and calDate below.
							textViewDate.setText(PR.getDisplayYMDY(MainListActivity.this, data.calRepeatDate, true));
						}
					} else {
						// Repeating details show registDate; one-off details show calDate.
						if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR) {
							textViewDate.setText(PR.getDisplayYMDY(MainListActivity.this, data.registDate, true));
						} else {
							textViewDate.setText(PR.getDisplayYMDY(MainListActivity.this, data.calDate, true));
						}
					}
				}

				TextView textViewDay = ((TextView) view.findViewById(R.id.textView14));

				TextView tvDate  = ((TextView) view.findViewById(R.id.textView9));


				//light - dark
				if (nType == 0) {
					((TextView) view.findViewById(R.id.textView13)).setTextColor(Color.parseColor("#333333"));
					textViewDay.setTextColor(Color.parseColor("#ec5564"));
					tvDate.setTextColor(Color.parseColor("#555555"));
				}

				String sLeftStr = "";
				if (data.ddayDetailType == DDayType.DETAIL_MINUS) {
					// One-off countdown. sub is the day difference from getPassDay_minus: 0 shows
					// the d_days label, a positive value shows the days remaining, and a negative
					// value shows the absolute count in grey.
					int sub = BabyMCCalculator.getPassDay_minus(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE));
					if (sub == 0) {
						textViewDay.setText(getString(R.string.d_days));
					} else if (sub > 0) {
						// The front and rear labels are user-set flags that default to d_minus and
						// d_end. Up to 4 characters combined they stay full size, e.g. 2 + 2.
						// Longer labels are shrunk with two nested small tags, and an empty front
						// label puts the rear label on its own line after the number.
						String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
						String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));

						if (strFront.length() + strRear.length() <= 4)
							textViewDay.setText(Html.fromHtml(strFront + sub + strRear));
						else {
							if (strFront.length() > 0)
								textViewDay.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<small><small>" + strRear + "</small></small>"));
							else
								textViewDay.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<br><small><small>" + strRear + "</small></small>"));
						}
					} else {
						((TextView) view.findViewById(R.id.textView13)).setTextColor(Color.parseColor("#aaaaaa"));
						textViewDay.setTextColor(Color.parseColor("#aaaaaa"));
						tvDate.setTextColor(Color.parseColor("#aaaaaa"));
						sLeftStr = Math.abs(sub) + PR.getDayString(MainListActivity.this, Math.abs(sub));
						textViewDay.setText(sLeftStr);
					}
				} else if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE) {
					// Repeating details count against registDate instead of calDate and use the
					// same label rules; past values are not greyed here.
					int sub = BabyMCCalculator.getPassDay_minus(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH) + 1, data.registDate.get(Calendar.DATE));
					if (sub == 0) {
						textViewDay.setText(getString(R.string.d_days));
					} else if (sub > 0) {
						String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
						String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));

						if (strFront.length() + strRear.length() <= 4)
							textViewDay.setText(Html.fromHtml(strFront + sub + strRear));
						else {
							if (strFront.length() > 0)
								textViewDay.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<small><small>" + strRear + "</small></small>"));
							else
								textViewDay.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<br><small><small>" + strRear + "</small></small>"));
						}
					} else {
						sLeftStr = Math.abs(sub) + PR.getDayString(MainListActivity.this, Math.abs(sub));
						textViewDay.setText(sLeftStr);
					}
				} else if (data.ddayDetailType == DDayType.DETAIL_BABY) {
					// A baby entry dated in the future is treated as a due date. It shows
					// pregnancy progress in the counter and days to birth in the date line.
					if (PR.isFuture(data.calDate)) {
						// calPreg copies the due date at midnight and is then moved back 280 days
						// to the assumed start of the pregnancy.
						Calendar calPreg = Calendar.getInstance();
						calPreg.set(Calendar.YEAR, data.calDate.get(Calendar.YEAR));
						calPreg.set(Calendar.MONTH, data.calDate.get(Calendar.MONTH));
						calPreg.set(Calendar.DATE, data.calDate.get(Calendar.DATE));
						calPreg.set(Calendar.HOUR_OF_DAY, 0);
						calPreg.set(Calendar.MINUTE, 0);
						calPreg.set(Calendar.SECOND, 0);

						// 임신 시작 날짜
						calPreg.add(Calendar.DATE, -280);

						int born = BabyMCCalculator.getBornDay(data.calDate);
						// pre is the day count since that start minus one. For example, pre 45
						// gives week 6, day 3 and month 6/4+1 = 2. A pre_week of 0 keeps month 1.
						// With pre -10, Java's truncating division gives week -1 and day -3, and
						// the month becomes 0.
						int pre = BabyMCCalculator.getPassDay(calPreg.get(Calendar.YEAR), calPreg.get(Calendar.MONTH) + 1, calPreg.get(Calendar.DATE)) - 1;

						int pre_week = 0;
						int pre_day = 0;
						if (pre != 0) {
							pre_week = pre / 7;
							pre_day = pre % 7;
						}

						int pre_month = 1;
						if (pre_week > 0)
							pre_month = pre_week / 4 + 1;
						else if (pre_week < 0)
							pre_month = 0;

						String sLeft = "";
						String sLeftTxt = "";
						// Korean, Japanese and Chinese use fixed word order. French, Russian and
						// the final fallback build the text from PR's day and week words. Spanish,
						// German, Italian and English show only the total days.
						if (languages.equals(KOREAN)) {
							sLeftTxt = "임신 " + pre + "일, " + pre_week + "주 " + pre_day + "일, " + pre_month + "개월";
							sLeft = "태어나기까지 앞으로 " + born + "일";
						} else if (languages.equals("ja")) {
							sLeftTxt = "妊娠 " + pre + "日、" + pre_week + "週" + pre_day + "日、" + pre_month + "ヶ月";
							sLeft = "生まれるまであと、" + born + "日";
						} else if (languages.equals("zh") || languages.equals("zh-rTW")) {
							sLeftTxt = "懷孕 " + pre + "天、" + pre_week + "周" + pre_day + "天、" + pre_month + "個月";
							sLeft = "分娩前 " + born + "天";
						} else if (languages.equals("fr")) {
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
							sLeft = (born == 1) ? born + "jour avant la naissance" : born + "jours avant la naissance";
						} else if (languages.equals("ru")) {
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
							sLeft = "Х-" + born;
						} else if (languages.equals("es")) {
							sLeftTxt = (pre == 1) ? pre + "Día de embarazo" : pre + "Días de embarazo";
							sLeft = (born == 1) ? "Faltan " + born + "Día para el parto" : "Faltan " + born + "Días para el parto";
						} else if (languages.equals("de")) {
							sLeftTxt = (pre == 1) ? "Schwangerschaft " + pre + "Tag" : "Schwangerschaft " + pre + "Tage";
							sLeft = (born == 1) ? born + "Tag vor der Geburt" : born + "Tage vor der Geburt";
						} else if (languages.equals("it")) {
							sLeftTxt = (pre == 1) ? "un giorno di gravidanza" : pre + "giorni di gravidanza";
							sLeft = (born == 1) ? "manca un giorno al parto" : "mancano " + born + "giorni al parto";
						} else if (languages.equals("en")) {
							sLeftTxt = (pre == 1) ? pre + "day of pregnancy" : pre + "days of pregnancy";
							sLeft = (born == 1) ? born + "day until labor" : born + "days until labor";
						} else {
							sLeft = "D-" + born;
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
						}
						// The progress text goes to the counter, and the days-to-birth text
						// replaces the date in textView9.
						textViewDay.setText(sLeftTxt);
						((TextView) view.findViewById(R.id.textView9)).setText(sLeft);
					} else {
						// Baby already born: the counter shows the age plus the ABO string for
						// opts[1].
						String sAge = BabyMCCalculator.getAgeString(MainListActivity.this, data.calDate);

						sAge += "   " + BabyMCCalculator.getABOString(MainListActivity.this, data.opts[1]);

						textViewDay.setText(sAge);

						TextView textViewDate2 = ((TextView) view.findViewById(R.id.textView9));
						String sDay = "";
						String s = "";
						// The date line starts with the days elapsed. Korean, Japanese and Chinese
						// add weeks and days, and every language then adds months and leftover
						// days.
						int iPassDays = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), data.nZeroDayOn);
						sDay = iPassDays + PR.getDayString(MainListActivity.this, iPassDays) + "   ";
						int iWeeks = iPassDays / 7;
						int iDays = iPassDays % 7;

						if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW"))
							sDay += iWeeks + PR.getWeekString(MainListActivity.this, iWeeks) + " " + iDays + PR.getDayString(MainListActivity.this, iDays) + "   ";

						Calendar now = Calendar.getInstance();

						Calendar setCal = Calendar.getInstance();
						setCal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));
						int iMonths = PR.getMonths(now, setCal);

						// 월수 구하기
						Calendar targetCal = Calendar.getInstance();
						targetCal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));
						// 한 달이 안 되면 지난 일수를 그대로 표시
						int iEtcDays = iPassDays;
						// Below one month iMonths is 0 and the leftover stays the full day count.
						// Otherwise PR.getMonthDays gives the days past the last whole month, and
						// a leftover of zero drops the day part.
						if (iMonths > 0) iEtcDays = PR.getMonthDays(now, targetCal, iMonths);

						if (iEtcDays == 0)
							s = iMonths + PR.getMonthString(MainListActivity.this, iMonths);
						else
							s = iMonths + PR.getMonthString(MainListActivity.this, iMonths) + " " + iEtcDays + PR.getDayString(MainListActivity.this, iEtcDays);

						sDay += s;

						textViewDate2.setText(sDay);
					}
				} else {
					// All remaining detail types show the days elapsed since calDate.
					int iGap = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), data.nZeroDayOn);

					sLeftStr = iGap + PR.getDayString(MainListActivity.this, iGap);

					textViewDay.setText(Html.fromHtml(sLeftStr));
				}

				// The repeat icon exists in the D-day card layout: it is hidden for one-off
				// countdowns and shown for repeating ones.
				if (data.ddayDetailType == DDayType.DETAIL_MINUS || data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE) {
					ImageView ivRepeat = ((ImageView) view.findViewById(R.id.imageView33));
					if (data.ddayDetailType == DDayType.DETAIL_MINUS) {
						ivRepeat.setVisibility(View.INVISIBLE);
					} else {
						ivRepeat.setVisibility(View.VISIBLE);
					}
				}

				ImageView ivBack = ((ImageView) view.findViewById(R.id.imageView1back));
				ImageView ivIcon = ((ImageView) view.findViewById(R.id.ImageView01));

				// Couple rows show two portraits, falling back to person_back3 when a bitmap is
				// missing, plus the text in sOpts[1].
				if (data.ddayDetailType == DDayType.DETAIL_COUPLE) {
					if (data.bmIcon == null) ivIcon.setImageResource(R.drawable.person_back3);
					else ivIcon.setImageBitmap(data.bmIcon);

					ivIcon = ((ImageView) view.findViewById(R.id.ImageView011));
					if (data.bmTwo == null) ivIcon.setImageResource(R.drawable.person_back3);
					else ivIcon.setImageBitmap(data.bmTwo);

					((TextView) view.findViewById(R.id.TextView10)).setText(data.sOpts[1]);
				} else {
					// Without a custom bitmap, the icon is drawn over a backing image tinted with
					// nIconColor. An nIcon below 10000 picks from one icon set; a higher value
					// picks from the other after subtracting 10000, e.g. 10003 gives
					// getIconResId(false, 3).
					if (data.bmIcon == null) {
						ivBack.setVisibility(View.VISIBLE);
						PR.setImageColorFilter(ivBack, data.nIconColor);
						if (data.nIcon < 10000) ivIcon.setImageResource(PR.getIconResId(true, data.nIcon));
						else ivIcon.setImageResource(PR.getIconResId(false, data.nIcon - 10000));
					} else {
						ivBack.setVisibility(View.INVISIBLE);
						ivIcon.setImageBitmap(data.bmIcon);
					}
				}

				TextView tv_aniver_name = view.findViewById(R.id.textView3);
				TextView tv_aniver_d = view.findViewById(R.id.textView10);
				TextView tv_aniver_date = view.findViewById(R.id.TextView01);
				// The anniversary line is 26dp tall only when recentAniverData exists. Otherwise
				// it is collapsed to 0dp and its texts are cleared, so a recycled row shows
				// nothing left over.
				if (data.recentAniverData != null) {
					tv_aniver_name.setText(data.recentAniverData.sName);
					tv_aniver_d.setText(data.recentAniverData.sDDay);
					tv_aniver_date.setText(data.recentAniverData.sDate);

					RelativeLayout rl_aniver = (RelativeLayout) view.findViewById(R.id.rl_aniversary);
					ViewGroup.LayoutParams lp = rl_aniver.getLayoutParams();
					lp.height = DPIUtil.getInstance().dp2px(26f);
					rl_aniver.setLayoutParams(lp);
				} else {
					tv_aniver_name.setText("");
					tv_aniver_d.setText("");
					tv_aniver_date.setText("");

					RelativeLayout rl_aniver = (RelativeLayout) view.findViewById(R.id.rl_aniversary);
					ViewGroup.LayoutParams lp = rl_aniver.getLayoutParams();
					lp.height = DPIUtil.getInstance().dp2px(0f);
					rl_aniver.setLayoutParams(lp);
				}

				TextView tv_aniver_percent = view.findViewById(R.id.textView8);
				// The percent text follows the same condition as the anniversary line above.
				if (data.recentAniverData != null) {
					tv_aniver_percent.setText(data.percent + "%");
				} else {
					tv_aniver_percent.setText("");
				}
			}
			else {
				// Photo theme. The layout is inflated by type, and only newly inflated non-spacer
				// rows get their photo area sized. A recycled view keeps the height it was given
				// at inflation.
				if (v == null) {
					if (nType == 0) {
						view = Inflater.inflate(R.layout.list_item_photo_couple, parent, false);
					} else if (nType == 1) {
						view = Inflater.inflate(R.layout.list_item_photo_default, parent, false);
					} else {
						view = Inflater.inflate(R.layout.magin_item, parent, false);
					}

					// 사진 배경 16:9
					if(nType != 2) {
						RelativeLayout layLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
						WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();

						// A 16:9 frame of the display width, less 24dp. For example, a 1080px-wide
						// display gives 1080*9/16 = 607px, minus dp2px(24).
						int photoHeight = display.getWidth() * 9 / 16;
						int px24 = DPIUtil.getInstance().dp2px(24);
						ViewGroup.LayoutParams params = layLayout.getLayoutParams();
						params.height = photoHeight - px24;
						layLayout.setLayoutParams(params);
					}
				} else {
					view = v;
				}

				// Spacer rows stop here, before any dataList lookup.
				if (nType == 2) {
					return view;
				}

				DDayData data = dataList.get(position);

				ImageView ivBookmark = (ImageView) view.findViewById(R.id.imageViewBook);
				ivBookmark.setVisibility(View.INVISIBLE);
				if (data.isBookmark) {
					ivBookmark.setVisibility(View.VISIBLE);
				}

				((TextView) view.findViewById(R.id.textView14)).setText(data.sSubject);

				TextView tvDday = (TextView) view.findViewById(R.id.textView66);
				TextView tvMain = (TextView) view.findViewById(R.id.textView13);
				// tvDday is the small line (birthday date, pregnancy progress, or register or calc
				// date) and tvMain is the large counter.
				if (data.ddayType == DDayType.BIRTHDAY) {
					if (data.detailTypeValue == 1) {
						tvDday.setText(Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 0, 4))
								+ "." + Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 4, 2))
								+ "." + Integer.parseInt(String.valueOf(data.sDate.toCharArray(), 6, 2))
								+ "(" + "음" + ")");
					} else {
						tvDday.setText(PR.getDisplayYMDY(MainListActivity.this, data.calRepeatDate, false));
					}
				} else if (data.ddayDetailType == DDayType.DETAIL_BABY) {
					if (PR.isFuture(data.calDate)) {
						Calendar calPreg = Calendar.getInstance();
						calPreg.set(Calendar.YEAR, data.calDate.get(Calendar.YEAR));
						calPreg.set(Calendar.MONTH, data.calDate.get(Calendar.MONTH));
						calPreg.set(Calendar.DATE, data.calDate.get(Calendar.DATE));
						calPreg.set(Calendar.HOUR_OF_DAY, 0);
						calPreg.set(Calendar.MINUTE, 0);
						calPreg.set(Calendar.SECOND, 0);

						// 임신 시작 날짜
						calPreg.add(Calendar.DATE, -280);

						int born = BabyMCCalculator.getBornDay(data.calDate);
						int pre = BabyMCCalculator.getPassDay(calPreg.get(Calendar.YEAR), calPreg.get(Calendar.MONTH) + 1, calPreg.get(Calendar.DATE)) - 1;

						int pre_week = 0;
						int pre_day = 0;
						if (pre != 0) {
							pre_week = pre / 7;
							pre_day = pre % 7;
						}

						int pre_month = 1;
						if (pre_week > 0)
							pre_month = pre_week / 4 + 1;
						else if (pre_week < 0)
							pre_month = 0;

						// A CharSequence, because some languages wrap the text in small tags
						// through Html.fromHtml. In this theme, Korean and Japanese also phrase a
						// passed due date when born is negative.
						CharSequence sLeft = "";
						String sLeftTxt = "";
						if (languages.equals(KOREAN)) {
							sLeftTxt = "임신 " + pre + "일, " + pre_week + "주 " + pre_day + "일, " + pre_month + "개월";
							sLeft = born < 0 ? "출산 예정일로부터 " + Math.abs(born) + "일 지남" : "태어나기까지 앞으로 " + born + "일";
						} else if (languages.equals("ja")) {
							sLeftTxt = "妊娠 " + pre + "日、" + pre_week + "週" + pre_day + "日、" + pre_month + "ヶ月";
							sLeft = born < 0 ? "出産予定日から" + Math.abs(born) + "日" : "生まれるまであと、" + born + "日";
						} else if (languages.equals("zh") || languages.equals("zh-rTW")) {
							sLeftTxt = "懷孕 " + pre + "天、" + pre_week + "周" + pre_day + "天、" + pre_month + "個月";
							sLeft = "分娩前 " + born + "天";
						} else if (languages.equals("fr")) {
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
							sLeft = Html.fromHtml((born == 1) ? "<small>" + born + "jour avant la naissance" + "</small>" : "<small>" + born + "jours avant la naissance" + "</small>");
						} else if (languages.equals("ru")) {
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
							sLeft = "Х-" + born;
						} else if (languages.equals("es")) {
							sLeftTxt = (pre == 1) ? pre + "Día de embarazo" : pre + "Días de embarazo";
							sLeft = Html.fromHtml((born == 1) ? "<small>" + "Faltan " + born + "Día para el parto" + "</small>" : "<small>" + "Faltan " + born + "Días para el parto" + "</small>");
						} else if (languages.equals("de")) {
							sLeftTxt = (pre == 1) ? "Schwangerschaft " + pre + "Tag" : "Schwangerschaft " + pre + "Tage";
							sLeft = (born == 1) ? born + "Tag vor der Geburt" : born + "Tage vor der Geburt";
						} else if (languages.equals("it")) {
							sLeftTxt = (pre == 1) ? "un giorno di gravidanza" : pre + "giorni di gravidanza";
							sLeft = Html.fromHtml((born == 1) ? "<small>" + "manca un giorno al parto" + "</small>" : "<small>" + "mancano " + born + "giorni al parto" + "</small>");
						} else if (languages.equals("en")) {
							sLeftTxt = (pre == 1) ? pre + "day of pregnancy" : pre + "days of pregnancy";
							// English treats both 0 and 1 as singular.
							sLeft = (born == 1 || born == 0) ? "Baby due in " + born + "day" : "Baby due in " + born + "days";
						} else {
							sLeft = "D-" + born;
							sLeftTxt = pre + PR.getDayString(MainListActivity.this, pre_day) + ", " + pre_week + PR.getWeekString(MainListActivity.this, pre_week) + " " + pre_day + PR.getDayString(MainListActivity.this, pre_day);
						}
						tvDday.setText(sLeftTxt);
						tvMain.setText(sLeft);
					} else {
						String s = "";

						int iPassDays = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), 0);
						s = iPassDays + PR.getDayString(MainListActivity.this, iPassDays);

						String sAge = BabyMCCalculator.getAgeString(MainListActivity.this, data.calDate);
						// The age and the day count share tvDday on two lines; months and leftover
						// days go to tvMain.
						tvDday.setText(sAge + "\n" + s);

						Calendar now = Calendar.getInstance();

						Calendar setCal = Calendar.getInstance();
						setCal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));
						int iMonths = PR.getMonths(now, setCal);

						// 월수 구하기
						Calendar targetCal = Calendar.getInstance();
						targetCal.set(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH), data.calDate.get(Calendar.DATE));
						// 한 달이 안 되면 지난 일수를 그대로 표시
						int iEtcDays = iPassDays;
						if (iMonths > 0) iEtcDays = PR.getMonthDays(now, targetCal, iMonths);

						if (iEtcDays == 0)
							s = iMonths + PR.getMonthString(MainListActivity.this, iMonths);
						else
							s = iMonths + PR.getMonthString(MainListActivity.this, iMonths) + " " + iEtcDays + PR.getDayString(MainListActivity.this, iEtcDays);

						tvMain.setText(s);
					}
				} else {
					if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR)
						tvDday.setText(PR.getDisplayYMDY(MainListActivity.this, data.registDate, false));
					else
						tvDday.setText(PR.getDisplayYMDY(MainListActivity.this, data.calDate, false));
				}

				// The overlay is reset to per12_back on every bind; a past one-off countdown
				// switches it to per40_back.
				ImageView ivBack = ((ImageView) view.findViewById(R.id.imageView47));
				ivBack.setImageResource(R.drawable.per12_back);

				String sLeftStr = "";
				if (data.ddayDetailType == DDayType.DETAIL_MINUS) {
					int sub = BabyMCCalculator.getPassDay_minus(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE));
					if (sub == 0) {
						sLeftStr = getString(R.string.d_days);
						tvMain.setText(sLeftStr);
					} else if (sub > 0) {
						String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
						String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));

						// Three size steps for the remaining-day labels: up to 4 combined
						// characters full size, 5 to 9 one small level, 10 or more two levels.
						int tmpLen = strFront.length() + strRear.length();
						if (tmpLen <= 4)
							tvMain.setText(Html.fromHtml(strFront + sub + strRear));
						else if (tmpLen <= 9)
							tvMain.setText(Html.fromHtml("<small>" + strFront + "</small>" + sub + "<small>" + strRear + "</small>"));
						else
							tvMain.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<small><small>" + strRear + "</small></small>"));
					} else {
						ivBack.setImageResource(R.drawable.per40_back);
						sLeftStr = Math.abs(sub) + PR.getDayString(MainListActivity.this, Math.abs(sub));
						tvMain.setText(sLeftStr);
					}
				} else if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType < DDayType.DETAIL_COUPLE) {
					// Repeating details follow the same rules against registDate, without the
					// darker overlay for past values.
					int sub = BabyMCCalculator.getPassDay_minus(data.registDate.get(Calendar.YEAR), data.registDate.get(Calendar.MONTH) + 1, data.registDate.get(Calendar.DATE));
					if (sub == 0) {
						sLeftStr = getString(R.string.d_days);
						tvMain.setText(sLeftStr);
					} else if (sub > 0) {
						String strFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, getString(R.string.d_minus));
						String strRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, getString(R.string.d_end));

						int tmpLen = strFront.length() + strRear.length();
						if (tmpLen <= 4)
							tvMain.setText(Html.fromHtml(strFront + sub + strRear));
						else if (tmpLen <= 9)
							tvMain.setText(Html.fromHtml("<small>" + strFront + "</small>" + sub + "<small>" + strRear + "</small>"));
						else
							tvMain.setText(Html.fromHtml("<small><small>" + strFront + "</small></small>" + sub + "<small><small>" + strRear + "</small></small>"));
					} else {
						sLeftStr = Math.abs(sub) + PR.getDayString(MainListActivity.this, Math.abs(sub));
						tvMain.setText(sLeftStr);
					}
				} else if (data.ddayDetailType == DDayType.DETAIL_BABY) {
					// 아기는 위에서 이미 표시함
				} else if (data.ddayDetailType == DDayType.DETAIL_COUPLE) {
					// Couple photo rows put the day count into textView14, overwriting the subject
					// set above, and move the subject to textView13.
					int iPassDays = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), data.nZeroDayOn);
					String sPassday = iPassDays + PR.getDayString(MainListActivity.this, iPassDays);

					((TextView) view.findViewById(R.id.textView14)).setText(sPassday);
					((TextView) view.findViewById(R.id.TextView10)).setText(data.sOpts[1]);
					((TextView) view.findViewById(R.id.textView13)).setText(data.sSubject);
				} else {
					int iGap = BabyMCCalculator.getPassDay(data.calDate.get(Calendar.YEAR), data.calDate.get(Calendar.MONTH) + 1, data.calDate.get(Calendar.DATE), data.nZeroDayOn);

					sLeftStr = iGap + PR.getDayString(MainListActivity.this, iGap);

					tvMain.setText(sLeftStr);
				}

				// The repeat icon is shown only for details from DETAIL_REPEAT_YEAR through
				// DETAIL_REPEAT_MONTH inclusive; couple layouts skip this step.
				if (data.ddayDetailType != DDayType.DETAIL_COUPLE) {
					ImageView ivRepeat = ((ImageView) view.findViewById(R.id.imageView48));
					if (data.ddayDetailType >= DDayType.DETAIL_REPEAT_YEAR && data.ddayDetailType <= DDayType.DETAIL_REPEAT_MONTH)
						ivRepeat.setVisibility(View.VISIBLE);
					else
						ivRepeat.setVisibility(View.INVISIBLE);
				}

				ImageView ivMain = (ImageView) view.findViewById(R.id.imageView46);
				if (data.ddayDetailType == DDayType.DETAIL_BABY) {
					// The main picture is loaded once through dataMgr.setImgBitmap and cached on
					// data.bmMainPic, so later binds reuse it. A failed load is retried on the
					// next bind, because the field stays null.
					if (data.bmMainPic == null) {
						data.bmMainPic = dataMgr.setImgBitmap(data.sMainPicPath);
						if (data.bmMainPic == null) {
							ivMain.setImageResource(R.drawable.default_img_1);
						} else {
							ivMain.setImageBitmap(data.bmMainPic);
						}
					} else {
						ivMain.setImageBitmap(data.bmMainPic);
					}
				} else {
					if (data.bmMainPic == null) {
						data.bmMainPic = dataMgr.setImgBitmap(data.sMainPicPath);
						if (data.bmMainPic == null) {
							// With no picture, an opts[3] of 0 picks a default image by ddayType,
							// and any other value indexes arResId.
							if (data.opts[3] == 0) {
								if (data.ddayType == DDayType.TRAVEL) {
									ivMain.setImageResource(R.drawable.default_img_5);
								} else if (data.ddayType == DDayType.SALARY) {
									ivMain.setImageResource(R.drawable.default_img_7);
								} else if (data.ddayType == DDayType.EXAM) {
									ivMain.setImageResource(R.drawable.default_img_4);
								} else if (data.ddayType == DDayType.BIRTHDAY) {
									ivMain.setImageResource(R.drawable.default_img_18);
								} else if (data.ddayType == DDayType.COUPLE) {
									ivMain.setImageResource(R.drawable.default_img_2);
								} else {
									ivMain.setImageResource(R.drawable.default_img_8);
								}
							} else {
								ivMain.setImageResource(arResId[data.opts[3]]);
							}
						} else {
							ivMain.setImageBitmap(data.bmMainPic);
						}
					} else {
						ivMain.setImageBitmap(data.bmMainPic);
					}
				}
			}

			return view;
		}
	}
	
	/**
	 * Finds the two tab icons and their markers, tints them and hides the calendar marker. Each
	 * button switches mPager only when its page is not already current.
	 */
	public void initTapBtn()
	{
		btnHome = (ImageView) findViewById(R.id.homeBtn);
		btnCalendar = (ImageView) findViewById(R.id.calendarBtn);
		
		btnHome.setColorFilter(Color.parseColor("#444444"));
		btnCalendar.setColorFilter(Color.parseColor("#444444"));
		
		ivTap[0] = (ImageView) findViewById(R.id.tap1_tap);
		ivTap[1] = (ImageView) findViewById(R.id.tap2_tap);
		
		ivTap[0].setColorFilter(Color.parseColor("#444444"));
		ivTap[1].setColorFilter(Color.parseColor("#444444"));
		
		ivTap[1].setVisibility(View.INVISIBLE);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setTapImg runs before setCurrentItem. The pager's onPageSelected then repeats
				// the same update, so both paths end with the same icons.
				if(mCurPage != 0) {
					mCurPage = 0;
					setTapImg();
					mPager.setCurrentItem(0);
				}
			}
		});
		
		btnCalendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCurPage != 1) {
					mCurPage = 1;
					setTapImg();
					
					mPager.setCurrentItem(1);
				}
			}
		});
	}
	
	/**
	 * Swaps the home and calendar icons between their active and disabled drawables and shows the
	 * marker under the current tab. Values other than 0 and 1 change nothing.
	 */
	public void setTapImg()
	{
		if(mCurPage == 0)
		{
			btnHome.setImageResource(R.drawable.home);
			btnCalendar.setImageResource(R.drawable.calendar_tap_disable);
			
			btnHome.setColorFilter(Color.parseColor("#555555"));
			btnCalendar.setColorFilter(Color.parseColor("#555555"));
			
			ivTap[0].setVisibility(View.VISIBLE);
			ivTap[1].setVisibility(View.INVISIBLE);
		}
		else if(mCurPage == 1)
		{
			btnHome.setImageResource(R.drawable.home_d);
			btnCalendar.setImageResource(R.drawable.calendar_tap);
			
			btnHome.setColorFilter(Color.parseColor("#555555"));
			btnCalendar.setColorFilter(Color.parseColor("#555555"));
			
			ivTap[0].setVisibility(View.INVISIBLE);
			ivTap[1].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Attaching the adapter makes ViewPager call instantiateItem for the pages it lays out. That
	 * runs initUI, which creates the list adapter and the calendar page, so dataList and
	 * mPhotoThemeFlag must already be loaded. Swipes update mCurPage and the tab icons through
	 * onPageSelected.
	 */
	public void initPager()
	{
		mPager = (ViewPager) findViewById(R.id.dayday_main_pager);
		mPagerAdapter = new CustomAdapter(getLayoutInflater());
	    mPager.setAdapter(mPagerAdapter);
	    mPagerAdapter.notifyDataSetChanged(); 
	    
	    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	            mCurPage = position;
	            setTapImg();
	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                                   int positionOffsetPixels) {
	        }

	        @Override
	        public void onPageScrollStateChanged(int state) {
	        }
	    });
	    
	    mPager.setCurrentItem(0);
	}
	
	/**
	 * Builds one pager page. Position 0 gets the list with its adapter, tap and long-press
	 * handlers, swipe menu and add button. Any other position gets a MainListCalendarPager bound
	 * to the page view and stored in mCalPager.
	 */
	public void initUI(View view, int position)
    {
        if(position == 0)
        {
            listView = (SwipeMenuListView) view.findViewById(R.id.listView);
            listView.setCacheColorHint(Color.parseColor("#00000000"));
            m_adapter = new DDayListAdapter(MainListActivity.this);
            listView.setEmptyView(view.findViewById(R.id.list_empty)); // 이 작업을 해주어야 빈뷰와 리스트뷰 같이 표시
            listView.setAdapter(m_adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The spacer row's position equals dataList.size(), so get throws and the tap
                    // is ignored. Otherwise the selection is stored before DDayMainActivity opens.
                    mSelectIdx = position;
                    try {
                        mSelectDayData = dataList.get(mSelectIdx);
                        PR.mSelectDayData = mSelectDayData;
                    } catch (IndexOutOfBoundsException e) {
                        return;
                    }

                    Intent intent = new Intent(MainListActivity.this, DDayMainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.leftin, R.anim.hold);
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press opens the swipe menu for real entries only. Returning true
                    // consumes the event, so the tap handler does not also fire.
                    if (dataList.size() > position) {
                        listView.smoothOpenMenu(position);

                    }

                    return true;
                }
            });

            // The swipe menu is attached before the add button is set up; both need the list
            // page's views, which exist only from here on.
            rightSideMenu();

            initDdayAddBtn(view);
        }
        else
        {
            // Kept static so the delete action can call resetUI on it after the list changes.
            mCalPager = new MainListCalendarPager(MainListActivity.this, view);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Order matters. DPIUtil is initialized before any dp2px call, and dataMgr before AddAdam
        // and the data load. mPhotoThemeFlag and dataList are loaded before initPager builds the
        // list adapter, and initLeftLayer runs before setLeftLayer so both drawer listeners attach
        // to the same layout.
        super.onCreate(savedInstanceState);
        // The status bar color is set before setContentView and the navigation bar color after it.
        PR.setStatusBarColor(MainListActivity.this);
        setContentView(R.layout.main_list);
		PR.setNavigationBarColor(MainListActivity.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseApp.initializeApp(this);
        DPIUtil.getInstance().init(this);

        // A static reference in PR gives code outside this class access to this instance.
        PR.mMainListActivity = this;

        dataMgr = new DataMgr(this);
        PR.initReview(dataMgr);

        //MaxAdC init
        AddAdam();

        // 오늘 날짜
        Calendar cal = Calendar.getInstance();
        mCurDate = cal.get(Calendar.DATE);

        initTapBtn();
 
        // A value of 0 selects the card layouts with a spacer row; any other value selects the
        // photo layouts.
        mPhotoThemeFlag = dataMgr.getFlagData(DataMgr.FLAG_PHOTO_THEME, 0);

        // 디데이 데이터 읽어오기
        {
            // Entries load in the saved sort order, then reorderDDay adjusts them against the
            // bookmarks.
            dataList = dataMgr.getDDayList(dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
            bookmarkList = dataMgr.getBookMark();
            dataMgr.reorderDDay(dataList, bookmarkList);
        }

        { // 로케일별 날짜 형식 (결과는 쓰지 않음)
            String res = FileDateUtil.getModifiedDate(Locale.KOREA, System.currentTimeMillis());
            String res1 = FileDateUtil.getModifiedDate(Locale.FRENCH, System.currentTimeMillis());
            String res2 = FileDateUtil.getModifiedDate(Locale.TAIWAN, System.currentTimeMillis());
            String res3 = FileDateUtil.getModifiedDate(Locale.JAPAN, System.currentTimeMillis());
            String res4 = FileDateUtil.getModifiedDate(Locale.GERMAN, System.currentTimeMillis());
            String res5 = FileDateUtil.getModifiedDate(Locale.UK, System.currentTimeMillis());
            String res6 = FileDateUtil.getModifiedDate(Locale.US, System.currentTimeMillis());
            String res7 = FileDateUtil.getModifiedDate(Locale.getDefault(), System.currentTimeMillis());

            String str = "한국 : " + res + System.getProperty("line.separator");
            str += "프랑스 : " + res1 + System.getProperty("line.separator");
            str += "대만 : " + res2 + System.getProperty("line.separator");
            str += "일본 : " + res3 + System.getProperty("line.separator");
            str += "독일 : " + res4 + System.getProperty("line.separator");
            str += "영국 : " + res5 + System.getProperty("line.separator");
            str += "미국 : " + res6 + System.getProperty("line.separator");
            str += System.getProperty("line.separator");
        }

        //왼쪽 메뉴
        initLeftLayer();
        
        // 디바이스 가로 크기
        DPIUtil.getInstance().init(this);

        // 화면 페이징
        initPager();
        
        // Runs after initPager, so bmb is already set when the drawer's close handler may need it.
        setLeftLayer();

        // Tip
        if( dataMgr.getFlagData(DataMgr.FLAG_TIP_VIEWED, 0) == 0 ) {
            // On first launch only, the tip popup is skipped for es, de, fr, it and ru.
            // FLAG_TIP_VIEWED is set either way, so those languages see the tip only from the
            // drawer.
            if( languages.equals("es")
                    || languages.equals("de")
                    || languages.equals("fr")
                    || languages.equals("it")
                    || languages.equals("ru")
            ){

            }
            else {
                new TipPopup(this);
            }

            dataMgr.setFlagData(DataMgr.FLAG_TIP_VIEWED, 1);
        }

        //Alram
        setAlram();

		// 배터리 최적화 대상인지 확인
		checkBatteryOptimization();
    }

    /**
     * One-time prompt. The batterycheck preference is set to 1 with a synchronous commit before
     * the system dialog opens, so the request is not repeated even if the user declines. The
     * drawer item stays available while the package is not exempt.
     */
    public void checkBatteryOptimization() {
		SharedPreferences pref = getSharedPreferences("dayday", Context.MODE_PRIVATE);
		int n = pref.getInt("batterycheck", 0);

		if (n == 0) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("batterycheck", 1);
			editor.commit(); // commit changes

			Intent intent = new Intent();
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			if (!pm.isIgnoringBatteryOptimizations(packageName)) {
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				startActivity(intent);
			}
		}
	}

    /**
     * Refreshes everything that shows entries outside the app: the status-bar notification, the
     * per-entry alarms, every BabyMCWidget instance through an APPWIDGET_UPDATE broadcast carrying
     * all of its ids, and the daily alarm. onBackPressed and reviewPopup repeat the same steps.
     */
    public void setAlram()
	{
		PR.barAlarm(this, dataMgr, dataList);
		PR.makeDDayAlarm(this, dataMgr);
		
		AppWidgetManager wm = AppWidgetManager.getInstance(this);
		Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntent.setClass(this, BabyMCWidget.class);
		int[] ids = wm.getAppWidgetIds(new ComponentName(this, BabyMCWidget.class));
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(updateIntent);
		
		PR.startOneDayAlarm(this);
	}

    /**
     * Single-choice dialog preselected with the saved sort type. Picking an option saves it, sorts
     * dataList in place, reorders against freshly read bookmarks and refreshes the list.
     */
    public void runSortSetting()
	{
		CharSequence[] items = { getString(R.string.sort1), getString(R.string.sort2), getString(R.string.sort3), getString(R.string.sort4)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int nSort = dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0);

		builder.setSingleChoiceItems(items, nSort,
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		            	// With 0 or 1 entries the choice is neither saved nor applied; the dialog
		            	// closes either way.
		            	if(dataList.size() > 1) {
		            		dataMgr.setFlagData(DataMgr.FLAG_SORT_TYPE, item);
		                    dataMgr.sortDDay(dataList, item);
		                    
		                    bookmarkList = dataMgr.getBookMark();
		                    dataMgr.reorderDDay(dataList, bookmarkList);
		                    
		                    m_adapter.notifyDataSetChanged();
		            	}
		            	
		            	dialog.cancel();
		            }
		        });

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Configures the boom menu with text-inside-circle buttons placed by the DOT_7_1 and SC_7_3
	 * layouts. The loop adds seven builders, one for each of those seven places.
	 */
	public void initDdayAddBtn(View view)
	{
		bmb = (BoomMenuButton) view.findViewById(R.id.bmb);
		if( bmb == null ){
		    return;
        }

		bmb.setNormalColor(Color.parseColor("#666666"));
		bmb.setHighlightedColor(Color.parseColor("#333333"));
		bmb.setShadowColor(Color.parseColor("#55000000"));
		
		bmb.setButtonEnum(ButtonEnum.TextInsideCircle);
		bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_1);
		bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
		bmb.setBoomEnum(BoomEnum.RANDOM);
		
		for (int i = 0; i < 7; ++i) {
		    bmb.addBuilder(BuilderManager.getTextInsideCircleButtonBuilder(this, i));
		}

		bmb.setOnBoomListener(new OnBoomListener() {
			@Override 
			public void onClicked(int index, BoomButton boomButton) {
			    
			    // The index maps to the DDayType passed as TYPE to AddDDayActivity: 0 exam, 1
			    // travel, 2 couple, 3 default, 4 birthday, 5 BABYMONTH, 6 salary.
			    if(index == 0) 
			    {
			    	//시험
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.EXAM);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    }
			    else if(index == 1) 
			    {
			    	//여행
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.TRAVEL);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    	
			    }
			    else if(index == 2) 
			    {
			    	//커플
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.COUPLE);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    }
			    else if(index == 3) 
			    {
			    	//기념일
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.DEFAULT);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    }
			    else if(index == 4) 
			    {
			    	//생일
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.BIRTHDAY);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
				}
			    else if(index == 5)
			    {
			    	//아기 100일
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.BABYMONTH);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    }
			    else if(index == 6)
			    {
			    	//급여
			    	Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
					intent.putExtra("TYPE", DDayType.SALARY);
					startActivity(intent);
					overridePendingTransition(R.anim.topin, R.anim.hold);
			    }
			}
				 
			@Override 
			public void onBackgroundClick() {
			}
	
			@Override 
			public void onBoomWillHide() {
			}
	
			@Override 
			public void onBoomDidHide() {
			}
	
			@Override 
			public void onBoomWillShow() {
			}
	
			@Override 
			public void onBoomDidShow() {
			}
		});

		// Back press closes an open menu, and the menu hides itself once a button is chosen.
		bmb.setBackPressListened(true);
		bmb.setAutoHide(true);
	}
	
	/**
	 * Swipe menu for each row. The creator gives every row except the view-type-5 spacer four 60dp
	 * items: edit, bookmark, share and delete. The click listener handles each item index and
	 * returns false, which tells the library to close the menu.
	 */
	public void rightSideMenu()
	{
		// step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                if(menu.getViewType() != 5)
				{
                    SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                    item1.setBackground(new ColorDrawable(Color.parseColor("#eef2f5")));
                    item1.setWidth(DPIUtil.getInstance().dp2px(60));
                    item1.setIcon(R.drawable.edit_item_b);
                    menu.addMenuItem(item1);

                    SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.parseColor("#eef2f5")));
                    item2.setWidth(DPIUtil.getInstance().dp2px(60));
                    item2.setIcon(R.drawable.bookmark_b);
                    menu.addMenuItem(item2);

                    SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                    item3.setBackground(new ColorDrawable(Color.parseColor("#eef2f5")));
                    item3.setWidth(DPIUtil.getInstance().dp2px(60));
                    item3.setIcon(R.drawable.share_bb);
                    menu.addMenuItem(item3);

                    SwipeMenuItem item4 = new SwipeMenuItem(getApplicationContext());
                    item4.setBackground(new ColorDrawable(Color.parseColor("#eef2f5")));
                    item4.setWidth(DPIUtil.getInstance().dp2px(60));
                    item4.setIcon(R.drawable.trash_bb);
                    menu.addMenuItem(item4);
                }
            }
        };

        listView.setMenuCreator(creator);
        
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Edit stores the entry and opens AddDDayActivity in edit mode (EDIT_TYPE
                        // 1) with the entry's ddayType. An out-of-range position ends the handler
                        // early.
                        mSelectIdx = position;
						try {
							mSelectDayData = dataList.get(mSelectIdx);
							PR.mSelectDayData = mSelectDayData;
						}
						catch(IndexOutOfBoundsException e) {
							return false;
						}
						
						Intent intent = new Intent(MainListActivity.this, AddDDayActivity.class);
						intent.putExtra("EDIT_TYPE", 1);
						intent.putExtra("TYPE", mSelectDayData.ddayType);
						startActivity(intent);
						
						overridePendingTransition(R.anim.leftin, R.anim.hold);
                        break;
                    case 1:
                    	mSelectDayData = dataList.get(position);
                    	PR.mSelectDayData = mSelectDayData;
            			
            			// Bookmark toggle. An existing bookmark is deleted and dataList is
            			// re-sorted by the saved sort type; otherwise a bookmark is added. Both
            			// paths re-read the bookmarks and reorder, then scroll to the top.
            			BookMarkItem bm = dataMgr.isbookmark(mSelectDayData.id, bookmarkList);
						if(bm != null)
						{
							dataMgr.deleteBookMark(bm.nId);
							
							dataMgr.sortDDay(dataList, dataMgr.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
						}
						else
						{
							dataMgr.addBookMark(mSelectDayData.id);
						}
						
						bookmarkList = dataMgr.getBookMark();
						dataMgr.reorderDDay(dataList, bookmarkList);
						
                        m_adapter.notifyDataSetChanged();
                        
                        listView.setSelection(0);

                        break;
                    case 2:
                    	mSelectDayData = dataList.get(position);
                    	PR.mSelectDayData = mSelectDayData;
                    	
                    	// Both branches share the text built by PR.getDesString for the entry.
                    	if(mSelectDayData.ddayType == DDayType.COUPLE)
                    	{//커플이면
                    		PR.runShare(MainListActivity.this, PR.getDesString(MainListActivity.this, mSelectDayData));
                    	}
                    	else
                    	{
                    		PR.runShare(MainListActivity.this, PR.getDesString(MainListActivity.this, mSelectDayData));
                    	}
                        break;
                    case 3:
                    	// Delete asks for confirmation first. When confirmed, the entry is read
                    	// again, removed from storage and from dataList, and the alarms and the
                    	// calendar page are refreshed so nothing fires or shows for it.
                    	AlertDialog.Builder alert_confirm = new AlertDialog.Builder(MainListActivity.this);
                    	alert_confirm.setTitle(getString(R.string.alert));
                    	alert_confirm.setMessage(getString(R.string.do_you_want_delete));
                    	alert_confirm.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int whichButton) {
					    		//삭제
					    		try {
									// The position is read again at click time; if it is now out
									// of range, nothing is deleted.
									mSelectDayData = dataList.get(position);
									PR.mSelectDayData = mSelectDayData;
								}
								catch(IndexOutOfBoundsException e) {
									return;
								}
					    		
					    		dataMgr.deleteDDayDefault(mSelectDayData, mSelectDayData.id);
								// Removed by position after the storage delete, so the adapter
								// sees the shorter list on notifyDataSetChanged.
								dataList.remove(position);

								m_adapter.notifyDataSetChanged();
								
								//알람on/off 설정에 따른 알람을 재설정
								PR.barAlarm(MainListActivity.this, dataMgr, dataList);
								PR.makeDDayAlarm(MainListActivity.this, dataMgr);

                                if(mCalPager != null) mCalPager.resetUI();
					    	  }
					    });
                    	alert_confirm.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
							}
						});
                    	alert_confirm.show();
                        break;
                    default:
                        break;
                }
                
                return false;
            }
        });
	}
	
	/**
	 * Sets up the menu button: a DrawerArrowDrawable driven by the drawer's slide, and a click
	 * that opens or closes the left drawer.
	 */
	public void initLeftLayer()
	{
		final DrawerLayout drawer = ( DrawerLayout ) findViewById ( R.id.drawer_layout );
		drawer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		ImageView btnLeft = (ImageView) findViewById(R.id.leftBtn);

		ImageView tmp = (ImageView) findViewById(R.id.imageView2);
		tmp.setColorFilter(Color.parseColor("#444444"));
		
		final Resources resources = getResources();
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(Color.parseColor("#444444"));
		btnLeft.setImageDrawable(drawerArrowDrawable);

		// setDrawerListener and the addDrawerListener in setLeftLayer register separate listeners,
		// so this arrow animation and the close handler both receive drawer events.
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// The arrow flips only at the ends of the slide (at least 0.995 open, at most
				// 0.005); in between it keeps its direction while setParameter follows the offset.
				if(offset >= 0.995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if(offset <= 0.005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				drawerArrowDrawable.setParameter(offset);
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick ( View v )
	         {
	        	// Any exception from the toggle is swallowed, leaving the drawer as it was.
	        	try {
					if ( drawer.isDrawerVisible ( Gravity.LEFT ) )
					{
					    drawer.closeDrawer ( Gravity.LEFT );
					}
					else
					{
						drawer.openDrawer ( Gravity.LEFT );
					}
	        	}
	        	catch(Exception e) {
	        		
	        	}
	         }
		});
	}
	
	/**
	 * Adapter for exactly two pages. instantiateItem inflates the list or calendar layout, tags it
	 * PRView1 or PRView2, runs initUI and adds it to the container. It returns the view itself as
	 * the page key, which isViewFromObject compares by identity.
	 */
	public class CustomAdapter extends PagerAdapter 
	{
	    LayoutInflater inflater = null;
	    public CustomAdapter(LayoutInflater inflater)
	    {            
	    	this.inflater =inflater;
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
	        // so it rebuilds pages through instantiateItem and initUI.
	        return POSITION_NONE;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {

	        View v = null;
	        if(position == 0)
		    {
	            v = inflater.inflate(R.layout.main_list_pager,null);
	            v.setTag("PRView1");
		    }
	        else
	        {
	        	v = inflater.inflate(R.layout.main_list_calendar, null);
	        	v.setTag("PRView2");
	        }
	        
	        initUI(v, position);
	        
	        container.addView(v); 

	        return v;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    }

	    @Override
	    public int getCount() {
	    	return 2;        
	    }

	    @Override
	    public boolean isViewFromObject(View v, Object obj) {
	        return v == obj ;
	    }
	}
	
	@Override
    public void onBackPressed()
	{
		// A loading screen that is still open is finished first, on every back press.
		if (PR.loadingActivity != null) {
			PR.loadingActivity.finish();
			PR.loadingActivity = null;
		}

		// Each press does one thing: collapse the boom menu, else close the drawer, else show the
		// review popup when it is due, else refresh notifications, alarms and widgets and exit.
		if( bmb.isBoomed() ) {
			bmb.reboom();
		}
		else if ( dLayout.isDrawerOpen ( Gravity.LEFT ) )
		{
		      dLayout.closeDrawer ( Gravity.LEFT );
		}
		else if (dataMgr.getFlagData(DataMgr.FLAG_REVIEW_END, 0) == 0
				&& dataMgr.getFlagData(DataMgr.FLAG_REVIEW_MAGIN, 0) >= PR.REVIEW_MAGIN) {
			// Due when no review choice has been stored and FLAG_REVIEW_MAGIN has reached
			// PR.REVIEW_MAGIN. The popup's buttons refresh alarms and finish the activity
			// themselves.
			reviewPopup(this);
		}
		else {
			//알람on/off 설정에 따른 알람을 재설정
			PR.barAlarm(this, dataMgr, dataList);
			PR.makeDDayAlarm(this, dataMgr);

			AppWidgetManager wm = AppWidgetManager.getInstance(this);
			Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updateIntent.setClass(this, BabyMCWidget.class);
			int[] ids = wm.getAppWidgetIds(new ComponentName(this, BabyMCWidget.class));
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			sendBroadcast(updateIntent);

			PR.startOneDayAlarm(this);

            PRUtil.exitApp(this);
		}
	}
	
	/**
	 * The MaxAdViewAdListener callbacks all have empty bodies, so ad events change nothing on this
	 * screen.
	 */
	@Override
    public void onAdDisplayed(MaxAd ad) {}
    @Override
    public void onAdHidden(MaxAd ad) {}
    @Override
    public void onAdClicked(MaxAd ad) {}
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {}
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
    @Override
    public void onAdCollapsed(final MaxAd ad) {}
    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdLoaded(MaxAd maxAd)
	{

	}

	/**
	 * Localized three-button review prompt. OK and No both set FLAG_REVIEW_END, so the prompt is
	 * not offered again, while Later resets FLAG_REVIEW_MAGIN to 0 so the count toward
	 * PR.REVIEW_MAGIN starts over. Every button refreshes alarms and widgets like the normal exit
	 * and finishes mAct; OK opens the store page first.
	 */
	public void reviewPopup(Activity mAct)
    {
        String msgTitle = "";
        String msgMain = "";
        String btn1 = "";
        String btn2 = "";
        String btn3 = "";

        Locale locale = Locale.getDefault();
        // Reads the language again from the default locale instead of using the languages field.
        String language = locale.getLanguage();

        if(language.equals("ko"))
        {
            msgTitle = "잘사용하고 계신가요?";
            msgMain = "Play 스토어에 '데이 데이'의\n사용경험을 남겨주세요.";
            btn1 = "좋아요!";
            btn2 = "나중에요";
            btn3 = "안할래요";
        }
        else if(language.equals("es"))
        {
            msgTitle = "¿Cómo lo están utilizando?";
            msgMain = "Dejen sus reacciones luego de utilizar la app 'DAY DAY' en Google Play Store.";
            btn1 = "¡Me gusta!";
            btn2 = "Después";
            btn3 = "No lo voy a hacer.";
        }
        else if(language.equals("fr"))
        {
            msgTitle = "Cette application est utile?";
            msgMain = "Veuillez partager votre expérience de\n'DAY DAY' sur Google Play Store.";
            btn1 = "D’accord !";
            btn2 = "Plus tard";
            btn3 = "Non merci";

        }
        else if(language.equals("zh") || language.equals("zh-rTW"))
        {
            msgTitle = "使用還行嗎？";
            msgMain = "請在Google Play Store上留下‘DAY DAY’\n的使用經驗。";
            btn1 = "喜歡！";
            btn2 = "以後再說";
            btn3 = "不了，謝謝";
        }
		else if(language.equals("ja"))
		{
			msgTitle = "よく使用されますか？";
			msgMain = "グーグルPlayストアで「DAY DAY」の\n使用経験を残してください。";
			btn1 = "いいね！";
			btn2 = "後にする";
			btn3 = "しない";
		}
        else if(language.equals("de"))
		{
			msgTitle = "Benutzen Sie diese App reibungslos?";
			msgMain = "Bitte bewerten Sie unser 'Paar Widget' im Google Play Store";
			btn1 = "Gern!";
			btn2 = "Später";
			btn3 = "Nein Danke";
		}
		else if(language.equals("ru"))
		{
			msgTitle = "Вам нравится наше приложение?";
			msgMain = "Оставьте, пожалуйста, отзыв о 'DAY DAY' в Google Play Store";
			btn1 = "Хорошо!";
			btn2 = "Позже";
			btn3 = "Никогда";
		}
		else if(language.equals("it"))
		{
			msgTitle = "Enjoying DAY DAY?";
			msgMain = "Would you rate us on the Play Store?";
			btn1 = "OK, sure";
			btn2 = "Later";
			btn3 = "No, thanks";
		}
		else if(language.equals("pt"))
		{
			msgTitle = "Apreciando o DAY DAY?";
			msgMain = "Por favor, envie um feedback para 'DAY DAY' na Google Play Store.";
			btn1 = "TUDO BEM!";
			btn2 = "Não agora.";
			btn3 = "Não obrigado.";
		}
        else
        {
            msgTitle = "Enjoying DAY DAY?";
            msgMain = "Would you rate us on the Play Store?";
            btn1 = "OK, sure";
            btn2 = "Later";
            btn3 = "No, thanks";
        }

        // mgr and sLink are never reassigned, so the button handlers below can capture them.
        DataMgr mgr = new DataMgr(mAct);
        final String sLink = "market://details?id=" + PR.PACKAGE_NAME;

        AlertDialog.Builder alert = new AlertDialog.Builder(mAct);
        alert.setTitle( msgTitle );
        alert.setMessage(msgMain);
        alert.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mgr.setFlagData(DataMgr.FLAG_REVIEW_END, 1);

                PR.barAlarm(MainListActivity.this, mgr, dataList);
                PR.makeDDayAlarm(MainListActivity.this, mgr);

                AppWidgetManager wm = AppWidgetManager.getInstance(MainListActivity.this);
                Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.setClass(MainListActivity.this, BabyMCWidget.class);
                int[] ids = wm.getAppWidgetIds(new ComponentName(MainListActivity.this, BabyMCWidget.class));
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(updateIntent);

                PR.startOneDayAlarm(MainListActivity.this);

                // A market URI built from PR.PACKAGE_NAME, handed to whichever app handles that
                // scheme.
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
                mAct.startActivity(storeIntent);

                mAct.finish();


            }
        });

        alert.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Resetting to 0 rather than setting FLAG_REVIEW_END means the prompt can come
                // back once the count reaches PR.REVIEW_MAGIN again.
                mgr.setFlagData(DataMgr.FLAG_REVIEW_MAGIN, 0);

                PR.barAlarm(MainListActivity.this, mgr, dataList);
                PR.makeDDayAlarm(MainListActivity.this, mgr);

                AppWidgetManager wm = AppWidgetManager.getInstance(MainListActivity.this);
                Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.setClass(MainListActivity.this, BabyMCWidget.class);
                int[] ids = wm.getAppWidgetIds(new ComponentName(MainListActivity.this, BabyMCWidget.class));
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(updateIntent);

                PR.startOneDayAlarm(MainListActivity.this);

                mAct.finish();
            }
        });

        alert.setNegativeButton(btn3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mgr.setFlagData(DataMgr.FLAG_REVIEW_END, 1);

                PR.barAlarm(MainListActivity.this, mgr, dataList);
                PR.makeDDayAlarm(MainListActivity.this, mgr);

                AppWidgetManager wm = AppWidgetManager.getInstance(MainListActivity.this);
                Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.setClass(MainListActivity.this, BabyMCWidget.class);
                int[] ids = wm.getAppWidgetIds(new ComponentName(MainListActivity.this, BabyMCWidget.class));
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(updateIntent);

                PR.startOneDayAlarm(MainListActivity.this);

                mAct.finish();
            }
        });

        alert.show();
    }

    public void setNativeAd()
    {

    }

	/**
	 * MyLeftAdapter calls this for drawer positions 10 and above; its body is empty, so such rows
	 * keep the inflated ad_view as it is.
	 */
	public void setSideNativeAd(final RelativeLayout layLayout)
	{

	}

	/**
	 * Background images indexed by data.opts[3] when it is nonzero. The order must match the
	 * indexes stored with each entry, so new images belong at the end.
	 */
	int[] arResId = {
			R.drawable.add_pic2,
			R.drawable.default_img_1, R.drawable.default_img_2, R.drawable.default_img_3, R.drawable.default_img_4,
			R.drawable.default_img_5, R.drawable.default_img_6, R.drawable.default_img_7, R.drawable.default_img_8,
			R.drawable.default_img_9, R.drawable.default_img_10, R.drawable.default_img_11, R.drawable.default_img_12,
			R.drawable.default_img_13, R.drawable.default_img_14, R.drawable.default_img_15, R.drawable.default_img_16,
			R.drawable.default_img_17, R.drawable.default_img_18, R.drawable.default_img_19, R.drawable.default_img_20,
			R.drawable.default_img_21, R.drawable.default_img_22, R.drawable.default_img_23,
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

}
