/*
 * Edits one diary entry, either new or existing, chosen by the ID extra, where 0 means new.
 * onCreate builds a Diary for the date and D-Day id from the intent, then replaces it with the
 * stored entry when an id is given. Tapping the save area or pressing back stores non-empty text.
 * A new entry goes through addDiaryEmpty and then modifyDiary, an existing one through modifyDiary
 * alone, and both paths set PR.mbDiaryChanged.
 */
package princ.lifestyle.DDay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class DiaryViewActivity extends PRAdActivity {

	int mYear=0;
	int mMonth=0;
	int mDay=0;
	int mId=0;
	int mDDayId=0;
	
	
	private Calendar cur_cal = Calendar.getInstance();
	private Diary mDiary = null;
	
	Button mDateBtn = null;
	
	private DataMgr mDataMgr = null;
	private String msMonths = null;
	
	Locale locale;
	String languages = (locale = Locale.getDefault()).getLanguage();
	String KOREAN = "ko";
    
	Button emotionBtn = null; //감정 버튼
	EditText bodyEditText = null;
	
	@Override
	public void onBackPressed() {
			
			//editText 내용 수정이 있으면 수정하고 
		String sBody = bodyEditText.getText().toString();
		// Empty text saves nothing and just closes, so clearing an existing entry's body leaves
		// its stored text unchanged.
		if(sBody.length() > 0)
		{
			mDiary.sBody = sBody;
			if(mId ==0)
			{
				mDataMgr.addDiaryEmpty(mDiary);
			}
			mDataMgr.modifyDiary(mDiary);
			PR.mbDiaryChanged = true;
		}
		
		//디데이리스트 보기로.
		finish();
		overridePendingTransition(R.anim.hold,R.anim.topout);
	}

	
    public void AddAdam() {
		int adoption = PR.ADOPTION;
    }

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	PR.setStatusBarColor(this);

		setContentView(R.layout.memo_main2);
    	
    	PR.setNavigationBarColor(this);
    	
    	AddAdam();
    	
    	LinearLayout bottomLayer = (LinearLayout) findViewById(R.id.bottomLayer);
		bottomLayer.setBackgroundColor(Color.parseColor("#ec5564"));
		
		mYear = getIntent().getIntExtra("Year", 0);
		mMonth = getIntent().getIntExtra("Month", 0);
		mDay = getIntent().getIntExtra("Day", 0);
		mDDayId = getIntent().getIntExtra("DDAY_ID", 0);
		
		mId = getIntent().getIntExtra("ID", 0);
		
		// Month arrives zero-based and goes into the Calendar as is, then mMonth is made 1-based.
		// For example, Month 2 sets March and leaves mMonth at 3. Fields not set here keep the
		// current time.
		cur_cal.set(Calendar.YEAR, mYear);
		cur_cal.set(Calendar.MONTH, mMonth);
		cur_cal.set(Calendar.DATE, mDay);
		mMonth++;
		
		msMonths = getIntent().getStringExtra("MONTHS");

		
		mDataMgr = new DataMgr(this);
		
		mDiary = new Diary();
		mDiary.dDate = cur_cal;
		mDiary.nDDayId = mDDayId;
		
		
		//감정 버튼
		emotionBtn = (Button)findViewById(R.id.button2);
		emotionBtn.setText(msMonths);

		
    	bodyEditText = (EditText)findViewById(R.id.editText2);
		mDateBtn = (Button)findViewById(R.id.editText1);
		
    	// Asks for the soft keyboard to be hidden for the body field at start.
    	InputMethodManager bm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	bm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
		if(mId != 0)
		{
			// An existing entry replaces the Diary built above, and its stored date is shown
			// rather than the one from the extras.
			mDiary = mDataMgr.getDiaryDataAll(mDDayId, mId);
			cur_cal = mDiary.dDate;
			bodyEditText.setText(mDiary.sBody);
		}
		mDateBtn.setText(PR.getDisplayYMDY(this, cur_cal, true));			
		
	 	 RelativeLayout rlView = (RelativeLayout)findViewById(R.id.RelativeLayout03);
	 	 rlView.setOnClickListener(new View.OnClickListener() {
	 			public void onClick(View v) {
	 				String sBody = bodyEditText.getText().toString();
	 				// Unlike back, an empty body here keeps the screen open and shows a toast.
	 				if (sBody.length() > 0) {
	 					mDiary.sBody = sBody;
	 	 	 			if(mId ==0)
	 	 	 			{
	 	 	 				mDataMgr.addDiaryEmpty(mDiary);
	 	 	 			}
	 	 	 			mDataMgr.modifyDiary(mDiary);
	 	 	 			
	 	 	 			PR.mbDiaryChanged = true;
	 	 	 			
	 	 	 			//디데이리스트 보기로.
	 	 	 			
	 					finish();
	 					overridePendingTransition(R.anim.hold,R.anim.topout);
	 				} else {
	 					Toast.makeText(DiaryViewActivity.this, getString(R.string.input_contents), Toast.LENGTH_SHORT).show();
	 				}
	 			}
	 		});
	 }
		

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}
}
