/*
 * Shows one diary entry read-only and offers three actions on it. onCreate reads the D-Day and
 * diary ids from the intent, loads the entry through DataMgr, then calls initUI. initUI fills in
 * the body text, the label passed in as MONTHS and the formatted date, and wires the click
 * handlers. Tapping the body area reopens the entry in DiaryViewActivity and closes this screen,
 * the share area sends the text through a chooser, and the delete button removes the entry, with
 * or without a confirmation dialog depending on the device language.
 */
package princ.lifestyle.DDay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.utils.Logger;

import java.util.Calendar;
import java.util.Locale;

public class DetailViewActivity extends PRAdActivity {

	Locale locale;
	/**
	 * The language code is read once when the activity is created and picks both the hard-coded
	 * strings and the delete flow below.
	 */
	String languages = (locale = Locale.getDefault()).getLanguage();
	String KOREAN = "ko";
	
	DataMgr dataMgr = null;
	RelativeLayout imgRL[] = {null,null,null,null,null,null,null,null,null,null,null};
	ImageView ivPic[] = {null,null,null,null,null,null,null,null,null,null,null};
	
	TextView tvBody = null;
	int mDDayId = 0;
	int mDiaryId = 0;
	Diary mData = null;
	
	Button mDateBtn = null;
	Button mTimeBtn = null;
	int mYear = 0;
	int mMonth = 0;
	int mDay = 0;
	
	int mScreenWidth = 0;
	String msMonths= "";
	
   /**
    * Closes with the same hold/topout transition pair the editor uses when it goes back.
    */
   public void onBackPressed() {
		//위에서 아래로 사라져라..아래 두개는 에니메이션 방향설정인가
		finish();
		overridePendingTransition(R.anim.hold,R.anim.topout);
	}

    public void AddAdam() {

		if(PR.ADOPTION == 7777) 
		{
			return;
		}

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.ad);
    }
	
	/**
	 * Requires mData to be loaded first, because the body text and all three click handlers
	 * dereference it.
	 */
	public void initUI () {
		WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		mScreenWidth = d.getWidth();
		
		tvBody = (TextView)findViewById(R.id.textView13);
		tvBody.setText(mData.sBody);
		
		mTimeBtn = (Button)findViewById(R.id.button2);
		// The MONTHS extra is kept in msMonths so it can be forwarded unchanged to the editor.
		mTimeBtn.setText(msMonths=getIntent().getStringExtra("MONTHS"));	
		
		mDateBtn = (Button)findViewById(R.id.editText1);
		
		mYear = mData.dDate.get(Calendar.YEAR);
		// Calendar months are zero-based, so mMonth holds the 1-based month and the editor intent
		// undoes this with mMonth-1. For example, March gives MONTH 2, mMonth 3 and the extra
		// Month 2.
		mMonth = mData.dDate.get(Calendar.MONTH)+1;
		mDay = mData.dDate.get(Calendar.DATE);
		mDateBtn.setText(PR.getDisplayYMDY(this, mData.dDate, true));
		
		RelativeLayout rlView = (RelativeLayout)findViewById(R.id.RelativeLayout03);  	//diaryview
	      rlView.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
				Intent diaryIntent = new Intent(DetailViewActivity.this, DiaryViewActivity.class);
				diaryIntent.putExtra("DDAY_ID", mData.nDDayId);
				diaryIntent.putExtra("ID", mData.nId);
				diaryIntent.putExtra("Year", mYear);
				diaryIntent.putExtra("Month", mMonth-1);
				diaryIntent.putExtra("Day", mDay);
				diaryIntent.putExtra("MONTHS", msMonths);
				startActivitySafely(DetailViewActivity.this, diaryIntent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  
				// Finishing here means going back from the editor does not return to this screen,
				// whose text is only set once in initUI and would not show the edit.
				finish();
	         }
	         
	         // Logs the call and starts the intent, silently skipping a null one.
	         public static void startActivitySafely(DetailViewActivity detailViewActivity,
					Intent diary) {
				Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/DDay/DetailViewActivity;->startActivity(Landroid/content/Intent;)V");
				if (diary == null) {
					return;
				}
				detailViewActivity.startActivity(diary);
			}
	      });
	      
		RelativeLayout rlView2 = (RelativeLayout)findViewById(R.id.RelativeLayout01);
		rlView2.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.addCategory(Intent.CATEGORY_DEFAULT);
				share.setType("text/*");
				
				// Korean gets a hard-coded download label and other languages read it from
				// resources. Both messages are the app name in brackets, a blank line, the body,
				// then the label with a fixed store link.
				if(languages.equals(KOREAN))
				{
					share.putExtra(Intent.EXTRA_TEXT,"[ "+ getString(R.string.app_name) + " ]\n\n"+ mData.sBody + "\n\n[앱 다운로드]\nhttps://play.google.com/store/apps/details?id=princ.lifestyle.DDay");
				}
				else
				{
					share.putExtra(Intent.EXTRA_TEXT,"[ " + getString(R.string.app_name) + " ]\n\n" + mData.sBody + "\n\n["+getString(R.string.app_download)+"]\nhttps://play.google.com/store/apps/details?id=princ.lifestyle.DDay");
				}
				
				// Wrapping the intent in a chooser lets the user pick the target app each time.
				startActivitySafely(DetailViewActivity.this, Intent.createChooser(share,"Share"));
	           }
	         
	         public static void startActivitySafely(DetailViewActivity detailViewActivity,
						Intent share) {
					Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/DDay/DetailViewActivity;->startActivity(Landroid/content/Intent;)V");
					if (share == null) {
						return;
					}
					detailViewActivity.startActivity(share);
				}
		   });	
		   
	       final RelativeLayout delBtn = (RelativeLayout)findViewById(R.id.button4);
	       delBtn.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 
 	 	 		// For these language codes the entry is deleted at once with no confirmation, and
 	 	 		// all other languages get the dialog.
 	 	 		if(languages.equals("ja")||languages.equals("zh")||languages.equals("ru")||languages.equals("zh-rTW"))
 	 	 		{ 
					PR.mbDiaryChanged = true;
					dataMgr.deleteDiary(mData.nId);
					finish();
	 	 		}
	 	 		else
	 	 		{
					AlertDialog.Builder alert = new AlertDialog.Builder(DetailViewActivity.this);
					// Korean and German texts are hard-coded and other languages use string
					// resources. The same split repeats for the message and the button labels.
					if(languages.equals(KOREAN))
					{
						alert.setTitle("알림");
					}
					else if(languages.equals("de"))
					{
						alert.setTitle("die Auskunft");
					}
					else
					{
						alert.setTitle(getString(R.string.alert));
					}
					
					if(languages.equals(KOREAN))
					{
						alert.setMessage("정말 삭제하시겠어요?");
					}
					else if(languages.equals("de"))
					{
						alert.setMessage("Wollen Sie wirklich löschen?");
					}
					else
					{
						alert.setMessage(getString(R.string.do_you_want_delete));					
					}

					String yesString = "";
					String noString = "";
					if(languages.equals(KOREAN))
					{
							yesString = "네";
							noString = "아니요"; 
					}
					else if(languages.equals("de"))
					{
							yesString = "Ja";
							noString = "Nein"; 
					}
					else
					{
							yesString = getString(R.string.yes);
							noString = getString(R.string.no); 
					}
					
					alert.setPositiveButton(yesString, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							PR.mbDiaryChanged = true;
							dataMgr.deleteDiary(mData.nId);
							finish();
						}
					});
		
					alert.setNegativeButton(noString, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// The dialog is not cancelable, so only Yes or No closes it, and No simply
					// dismisses it with no change.
					alert.setCancelable(false);
					alert.show();
	 	 		}
			}
	     });
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	PR.setStatusBarColor(this);

		// The layout must be set before any findViewById, including the one inside AddAdam.
		setContentView(R.layout.detail_view);
		
		PR.setNavigationBarColor(this);
		
		AddAdam();
		
        LinearLayout bottomLayer = (LinearLayout) findViewById(R.id.bottomLayer);
		bottomLayer.setBackgroundColor(Color.parseColor("#ec5564"));
		
		
		mDDayId = getIntent().getIntExtra("DDAY_ID", 0);
		// ID defaults to -1 when the extra is absent, while DDAY_ID defaults to 0.
		mDiaryId = getIntent().getIntExtra("ID", -1);
		
		dataMgr = new DataMgr(this);	
		// This must run before initUI, which reads mData without a null check.
		mData = dataMgr.getDiaryDataAll(mDDayId, mDiaryId); //기억데이터 가져 오기
		
		initUI ();
	}

}
