/*
 * Full-screen list that lets the user pick one built-in background picture. Each row shows three
 * pictures side by side, so row n shows picture indexes 3n, 3n+1 and 3n+2, resolved through
 * getDefaultImageResId. Tapping a picture stores its index in PR.mSelectDefaultImageIdx, sets
 * RESULT_OK with no intent data and finishes. The choice therefore travels back only through that
 * static field, and the back key finishes with no result set.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import princ.lifestyle.DDay.PRUtil.DPIUtil;

public class DefaultGalleryActivity extends Activity {
	MyListAdapter m_adapter = null;
	ListView bt = null;
	/**
	 * Pixel height of one picture cell, set in onCreate before the list is built.
	 */
	int mPicItemHeight = 0;
	TextView tvSelect = null;
	/**
	 * The adapter shows SELECT_LIMIT + 1 = 27 rows, covering picture indexes 0 to 80.
	 */
	int SELECT_LIMIT = 26;
	
	Locale lo = Locale.getDefault(); 
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	DataMgr mDataMgr;
	int mLockIdx = 0;
	int[] mLockFlag = { 0, 0, 0 };
	
	/**
	 * Finishes without calling setResult, so the caller receives the default canceled result.
	 */
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PR.setStatusBarColor(this);
		setContentView(R.layout.default_gallery_list);
		PR.setNavigationBarColor(this);
		 
		mDataMgr = new DataMgr(this);
		mLockFlag[0] = mDataMgr.getFlagData(DataMgr.FLAG_MAIN_PIC_LOCK1, 0);
		mLockFlag[1] = mDataMgr.getFlagData(DataMgr.FLAG_MAIN_PIC_LOCK2, 0);
		mLockFlag[2] = mDataMgr.getFlagData(DataMgr.FLAG_MAIN_PIC_LOCK3, 0);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int nWidth = display.getWidth();
		display.getHeight();
		
		// Initialised before any dp2px call, including the calls made later in the adapter.
		DPIUtil.getInstance().init(this);
		int margin = DPIUtil.getInstance().dp2px(16);
		// Three cells share the screen width minus 16 dp. For example, a 1080 px display where
		// dp2px(16) is 48 gives (1080 - 48) / 3 = 344 px per cell.
		mPicItemHeight = (nWidth-margin)/3;
		
		tvSelect = (TextView)findViewById(R.id.textView1);
		
		setListView();
	}

	private void setListView() {

		bt = (ListView)findViewById(R.id.listView1);
		bt.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(this);
		bt.setAdapter(m_adapter);
		// Picking is handled by the per-image listeners in getView, and a row click does nothing.
		bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			}
		});
	}


	/**
	 * Maps a picture index to its drawable: 0 to 23 are the default_img set, and 24 onward is the
	 * awidgetback set. So index 24 is awidgetback001 and index 80, the highest the adapter asks
	 * for, is awidgetback057. An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public int getDefaultImageResId(int idx) {
		int[] nRes = {
				R.drawable.default_img_0,
				R.drawable.default_img_1,
				R.drawable.default_img_2,
				R.drawable.default_img_3,			
				R.drawable.default_img_4,
				R.drawable.default_img_5,			
				R.drawable.default_img_6,
				R.drawable.default_img_7,
				R.drawable.default_img_8,			
				R.drawable.default_img_9,
				R.drawable.default_img_10,			
				R.drawable.default_img_11,
				R.drawable.default_img_12,
				R.drawable.default_img_13,			
				R.drawable.default_img_14,
				R.drawable.default_img_15,			
				R.drawable.default_img_16,
				R.drawable.default_img_17,
				R.drawable.default_img_18,			
				R.drawable.default_img_19,
				R.drawable.default_img_20,			
				R.drawable.default_img_21,
				R.drawable.default_img_22,			
				R.drawable.default_img_23,
				R.drawable.awidgetback001, 
				R.drawable.awidgetback002,
				R.drawable.awidgetback003,			
				R.drawable.awidgetback004,
				R.drawable.awidgetback005,			
				R.drawable.awidgetback006,
				R.drawable.awidgetback007,			
				R.drawable.awidgetback008,
				R.drawable.awidgetback009,			
				R.drawable.awidgetback010,
				R.drawable.awidgetback011,
				R.drawable.awidgetback012,			
				R.drawable.awidgetback013,
				R.drawable.awidgetback014,			
				R.drawable.awidgetback015,
				R.drawable.awidgetback016,
				R.drawable.awidgetback017,			
				R.drawable.awidgetback018,
				R.drawable.awidgetback019,			
				R.drawable.awidgetback020,
				R.drawable.awidgetback021,
				R.drawable.awidgetback022,			
				R.drawable.awidgetback023,
				R.drawable.awidgetback024,			
				R.drawable.awidgetback025,
				R.drawable.awidgetback026, 
				R.drawable.awidgetback027,			
				R.drawable.awidgetback028,
				R.drawable.awidgetback029,			
				R.drawable.awidgetback030,
				R.drawable.awidgetback031,
				R.drawable.awidgetback032,			
				R.drawable.awidgetback033,
				R.drawable.awidgetback034,			
				R.drawable.awidgetback035,
				R.drawable.awidgetback036,
				R.drawable.awidgetback037,			
				R.drawable.awidgetback038,
				R.drawable.awidgetback039,			
				R.drawable.awidgetback040,
				R.drawable.awidgetback041,
				R.drawable.awidgetback042,			
				R.drawable.awidgetback043,
				R.drawable.awidgetback044,			
				R.drawable.awidgetback045,
				R.drawable.awidgetback046, 
				R.drawable.awidgetback047,			
				R.drawable.awidgetback048,
				R.drawable.awidgetback049,			
				R.drawable.awidgetback050,
				R.drawable.awidgetback051,
				R.drawable.awidgetback052,			
				R.drawable.awidgetback053,
				R.drawable.awidgetback054,			
				R.drawable.awidgetback055,
				R.drawable.awidgetback056,
				R.drawable.awidgetback057,			
				R.drawable.awidgetback057,
				R.drawable.awidgetback057,			
				R.drawable.awidgetback057
		};
		
		return nRes[idx];
	}
	
	public class MyListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;

		public MyListAdapter(Context con){
			maincon = con;
			Inflater = (LayoutInflater)maincon.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * One row per three pictures, so 27 rows give 81 cells.
		 */
		public int getCount() {
			return SELECT_LIMIT+1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row position p fills its three image views with pictures 3p, 3p+1 and 3p+2. For example,
		 * position 2 shows 6, 7 and 8, and the last row, 26, shows 78, 79 and 80.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Height is set only when a row is inflated, since a recycled convertView already
			// carries it. It is the cell height plus 4 dp of spacing.
			if (v == null) {
				v = Inflater.inflate(R.layout.default_picture_item, parent, false);
				LinearLayout lls = (LinearLayout) v.findViewById(R.id.lls);
				ViewGroup.LayoutParams params = lls.getLayoutParams();
				params.height = mPicItemHeight + DPIUtil.getInstance().dp2px(4);
				lls.setLayoutParams(params);
			}
				
			final ImageView picture1  = (ImageView)v.findViewById(R.id.imageView1);	
			// If the row layout has no first image view, the screen closes and this row is not
			// drawn.
			if (picture1 == null) {
				DefaultGalleryActivity.this.finish();
				return null;
			}
			final int mPos1 = position*3;
			picture1.setImageResource(getDefaultImageResId(mPos1));
			
			final ImageView picture2  = (ImageView)v.findViewById(R.id.imageView2);	
			final int mPos2 = mPos1 + 1;
			picture2.setImageResource(getDefaultImageResId(mPos2));
			
			final ImageView picture3  = (ImageView)v.findViewById(R.id.imageView3);	
			final int mPos3 = mPos1 + 2;
			picture3.setImageResource(getDefaultImageResId(mPos3));
				
			
			// Each listener captures its own final index, and a recycled row gets new listeners on
			// every getView, so taps always match the pictures now shown.
			picture1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The result carries no intent data, so the picked index is left only in this
					// static PR field.
					PR.mSelectDefaultImageIdx = mPos1;
					setResult(RESULT_OK);
					finish();
				}
			});
			
			picture2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					PR.mSelectDefaultImageIdx = mPos2;
					setResult(RESULT_OK);
					finish();
				}
			});
			
			picture3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					PR.mSelectDefaultImageIdx = mPos3;
					setResult(RESULT_OK);
					finish();
				}
			});
			
			return v;
		}
	}
}
