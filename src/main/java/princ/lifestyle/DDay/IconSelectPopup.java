/*
 * Shows a dialog in which the user picks an event icon, its background tint and a status bar icon,
 * then reports the choice through OnOkListener when the close button is tapped. The constructor
 * does all the work: it seeds the selection from its arguments, loads six swatch colors from
 * DataMgr, wires the swatches, the color picker, the icon list and the two mode tabs, and shows
 * the dialog. The list adapter and every click handler read and write the popup's shared fields,
 * so whatever they last stored is what the close button passes on. Tapping the backdrop dismisses
 * without calling the listener.
 */
package princ.lifestyle.DDay;

import static princ.lifestyle.DDay.DataMgr.*;
import static princ.lifestyle.DDay.PR.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class IconSelectPopup {

	Activity mAct;
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage(), KOREAN = "ko";
	
	boolean mbWhiteIcon = false;
	int mIconId = -1;			// iconId
	int mIconResId = -1;		// icon resource id
	int mBackColor = -1;		// icon back color
	
	int mStatusbarIconId = -1;		// iconId
	int mStatusbarIconResId = -1;
	
	int mCurTap = 0;
	/**
	 * Six swatch colors; slots 0 to 4 come from the stored flags, while slot 5 is overwritten with
	 * transparent before it is ever shown or applied.
	 */
	int[] mIconColors = {0, 0, 0, 0, 0, 0};
	int[] mIconColorsFlag = {FLAG_ICON_COLOR1, FLAG_ICON_COLOR2, FLAG_ICON_COLOR3, 
			FLAG_ICON_COLOR4, FLAG_ICON_COLOR5, FLAG_ICON_COLOR6};

	DataMgr dataMgr = null;
	ImageView ivStatusIcon;
	ImageView colorBtns[] = {null, null, null, null, null, null};
	int[] mColorBtnResIds = {R.id.imageView18, R.id.imageView19, R.id.imageView20, 
			R.id.imageView21, R.id.imageView22, R.id.imageView27};
	
	ImageView ivIconBack;
	ImageView ivIcon;
	MyListAdapter m_adapter = null;
	
	OnOkListener mListener = null;
	
	Bitmap mBmIcon = null;
	int mLockIdx = 0;

	/**
	 * Receives the current bitmap, which becomes null once an icon is picked from the list, along
	 * with both icon ids, their resource ids and the background color.
	 */
	public interface OnOkListener{
		public void onSelect(Bitmap bmIcon, int iconId, int iconResId, int statusbarIconId, int statusbarIconRes, int backColor);
	}

	
	IconSelectPopup(Activity activity, Bitmap bmIcon, int iconId, int backColor, int statusbarIconId, OnOkListener listener){
		
		mAct = activity;
		final Dialog dialog = new Dialog(mAct);
		mListener = listener;
		
		mIconId = iconId;
		mBackColor = backColor;
		mStatusbarIconId = statusbarIconId;
		mBmIcon = bmIcon;
		// A negative status bar id is treated as 0 before its resource is looked up.
		if( mStatusbarIconId < 0 ) mStatusbarIconId = 0;
		mStatusbarIconResId = getNotiIconResId(mStatusbarIconId);

		{
			// Ids below 10000 mark white icons, so 60 is white and 10060 is a color icon; -1 also
			// lands here, but the default block further down clears the flag again.
			if( mIconId < 10000 ) mbWhiteIcon = true;
		}

		if( mIconId != -1 )
			mIconResId = getIconResId(mbWhiteIcon, mIconId);
		dataMgr = new DataMgr(mAct);
		for( int i = 0 ; i < 6 ; ++ i ){
			// White is passed as the default for each stored swatch color.
			mIconColors[i] = dataMgr.getFlagData(mIconColorsFlag[i], Color.parseColor("#ffffff"));
		}
		

		
		//액티비티의 타이틀바를 감춘다.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(mAct);
		dialog.setContentView(R.layout.icon_select_popup);

		ivStatusIcon = (ImageView)dialog.findViewById(R.id.imageView26);
		ivStatusIcon.setImageResource(mStatusbarIconResId);
		
		ImageView btnClose = (ImageView)dialog.findViewById(R.id.imageView17);
		// Dismisses and reports the selection as it currently stands in the shared fields.
		btnClose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				if( mListener != null )
					mListener.onSelect(mBmIcon, mIconId, mIconResId, mStatusbarIconId, mStatusbarIconResId, mBackColor);
			}
		});
		
		for( int i = 0 ; i < 6 ; ++ i ){
			colorBtns[i] = (ImageView)dialog.findViewById(mColorBtnResIds[i]);
			colorBtns[i].setTag(i);
			colorBtns[i].setOnClickListener(new OnClickListener(){
				public void onClick(View view){
					int idx = (Integer)view.getTag();
					// The last swatch stands for transparent: its slot is reset before being
					// applied, so choosing it clears the background tint.
					if( idx == 5 ){
						mIconColors[5] = Color.parseColor("#00000000");	
					}
					mBackColor = mIconColors[idx];
					setImageColorFilter(ivIconBack, mIconColors[idx]);
				}
			});
			// The last swatch button keeps its layout image instead of being tinted.
			if( i == 5 ){
				mIconColors[5] = Color.parseColor("#00000000");	
			} else{
				setImageColorFilter(colorBtns[i], mIconColors[i]); 
			}
		}
		
		
		// A backdrop tap dismisses without reporting, leaving the caller's previous choice in
		// place.
		RelativeLayout rl = (RelativeLayout)dialog.findViewById(R.id.backLayer);
		rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});

		ImageView ivSetting = (ImageView) dialog.findViewById(R.id.imageView23);
		ivSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker opens on slot 5's color, which is transparent by this point.
				AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(mAct, mIconColors[5], new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					public void onOk(AmbilWarnaDialog dialog, int color) {
						mBackColor = color;
						setImageColorFilter(ivIconBack, color);
						dataMgr.resetIconColors(color);
						// shift the stored colors back by one and put the picked color first
						int tempColor[] = {0,0,0,0,0,0};
						tempColor[0] = mIconColors[0];
						tempColor[1] = mIconColors[1];
						tempColor[2] = mIconColors[2];
						tempColor[3] = mIconColors[3];
						tempColor[4] = mIconColors[4];
						tempColor[5] = mIconColors[5];
						// Example: with swatches A B C D E, picking X gives X A B C D; E drops
						// out, slot 5 stays transparent and only buttons 0 to 4 are retinted.
						mIconColors[0] = color;
						mIconColors[1] = tempColor[0];
						mIconColors[2] = tempColor[1];
						mIconColors[3] = tempColor[2];
						mIconColors[4] = tempColor[3];
						mIconColors[5] = Color.parseColor("#00000000");
						for (int i = 0; i < 5; ++i) {
							setImageColorFilter(colorBtns[i], mIconColors[i]);
						}
					}
				});
				ambilWarnaDialog.show();
			}
		});
		
		// With no icon passed in, default to color icon 10060 on the first swatch color; this must
		// run before the preview and tab highlight are set up so both reflect the default.
		if( mIconId == -1 ){
			mIconResId = R.drawable.icon2_60;
			mIconId = 10060;
			mBackColor = mIconColors[0];
			mbWhiteIcon = false;
		}
		
		ListView listview = (ListView) dialog.findViewById(R.id.listView);
		listview.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(mAct);
		listview.setAdapter(m_adapter);

		ivIconBack = (ImageView)dialog.findViewById(R.id.imageView24);
		ivIcon = (ImageView)dialog.findViewById(R.id.imageView25);
		ivIcon.setImageResource(mIconResId);
		setImageColorFilter(ivIconBack, mBackColor);
		// A supplied bitmap overrides the resource image until a list icon is picked.
		if( mBmIcon != null )
			ivIcon.setImageBitmap(mBmIcon);
		
		final TextView tvColorIconBtn = (TextView)dialog.findViewById(R.id.textView46);
		final TextView tvWhiteIconBtn = (TextView)dialog.findViewById(R.id.textView47);
		
		// Switching mode changes both the row count and the icon set, so the adapter is told to
		// rebind; the active tab is highlighted.
		tvColorIconBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				mbWhiteIcon = false;
				m_adapter.notifyDataSetChanged();
				tvColorIconBtn.setTextColor(Color.parseColor("#ec5564"));
				tvWhiteIconBtn.setTextColor(Color.parseColor("#bbbbbb"));
			}
		});
		
		tvWhiteIconBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				mbWhiteIcon = true;
				m_adapter.notifyDataSetChanged();
				tvColorIconBtn.setTextColor(Color.parseColor("#bbbbbb"));
				tvWhiteIconBtn.setTextColor(Color.parseColor("#ec5564"));
			}
		});
		
		if( mbWhiteIcon ){
			tvColorIconBtn.setTextColor(Color.parseColor("#bbbbbb"));
			tvWhiteIconBtn.setTextColor(Color.parseColor("#ec5564"));	
		} else{
			tvColorIconBtn.setTextColor(Color.parseColor("#ec5564"));
			tvWhiteIconBtn.setTextColor(Color.parseColor("#bbbbbb"));	
		}
		
		dialog.show();
	}
	

	
	public class MyListAdapter extends BaseAdapter{
		Context maincon;
		LayoutInflater Inflater;

		public MyListAdapter(Context context){
			maincon = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Each row holds five icons, so white mode shows 60 and color mode 135.
		 */
		public int getCount(){
			if( mbWhiteIcon ) return 12;
			return 27;
		}

		public Object getItem(int position){
			return null;
		}
		
		public long getItemId(int position){
			return position;
		}							
		
		public View getView(int position, View convertView, ViewGroup parent){
			View view = convertView;
			
			// Recycled rows reuse convertView; tags, listeners and images are reset on every bind
			// so a recycled row points at its new icons.
			if(view == null)
				view = Inflater.inflate(R.layout.icon_item, parent, false);
			
			{
				int[] resId = {R.id.imageView28, R.id.imageView29,
						R.id.imageView30, R.id.imageView31, R.id.imageView32};
				int[] lockResId =  {R.id.imageView28_l, R.id.imageView29_l,
						R.id.imageView30_l, R.id.imageView31_l, R.id.imageView32_l};

				
				for( int i = 0 ; i < 5 ; ++ i ){
					ImageView image = (ImageView) view.findViewById(resId[i]);
					ImageView lockImage = (ImageView) view.findViewById(lockResId[i]);
					int iconResId = 0;
					
					// Row 3, column 2 gives index 17, which is also the id a tap reports.
					int iconIdx = position * 5 + i;
					image.setTag(iconIdx);
					if( mbWhiteIcon ){
						iconResId = getIconResId(mbWhiteIcon, iconIdx);
						// Lock overlays stay hidden in both modes.
						lockImage.setVisibility(View.INVISIBLE);
					} else{
						iconResId = getIconResId(mbWhiteIcon, iconIdx);
						lockImage.setVisibility(View.INVISIBLE);
					}

					image.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							int iconId = (Integer)view.getTag();
							// In white mode a tap changes only the status bar icon; in color mode
							// it changes the main icon and drops the bitmap so the listener gets
							// the resource choice instead.
							if( mbWhiteIcon ){
								mStatusbarIconId = iconId;
								mStatusbarIconResId = getNotiIconResId(mStatusbarIconId);
								ivStatusIcon.setImageResource(mStatusbarIconResId);
							} else{
								// color icon ids are offset by 10000
								mIconId = iconId + 10000;
								// The resource lookup uses the raw list index rather than the
								// offset id.
								mIconResId = getIconResId(mbWhiteIcon, iconId);
								ivIcon.setImageResource(mIconResId);
								mBmIcon = null;
							}
						}			
					});

					image.setImageResource(iconResId);
				}
			}

			return view;
		}
	}

	
	/**
	 * Maps ids 90 to 134 onto FLAG_ICON_LOCK1 to FLAG_ICON_LOCK45 in order, so 100 gives
	 * FLAG_ICON_LOCK11; any other id falls back to FLAG_ICON_LOCK1.
	 */
	public int getLockFlag(int id){
		if( id == 90 )
			return FLAG_ICON_LOCK1;
		if( id == 91 )
			return FLAG_ICON_LOCK2;
		if( id == 92 )
			return FLAG_ICON_LOCK3;
		if( id == 93 )
			return FLAG_ICON_LOCK4;
		if( id == 94 )
			return FLAG_ICON_LOCK5;
		if( id == 95 )
			return FLAG_ICON_LOCK6;
		if( id == 96 )
			return FLAG_ICON_LOCK7;
		if( id == 97 )
			return FLAG_ICON_LOCK8;
		if( id == 98 )
			return FLAG_ICON_LOCK9;
		if( id == 99 )
			return FLAG_ICON_LOCK10;
		if( id == 100 )
			return FLAG_ICON_LOCK11;
		if( id == 101 )
			return FLAG_ICON_LOCK12;
		if( id == 102 )
			return FLAG_ICON_LOCK13;
		if( id == 103 )
			return FLAG_ICON_LOCK14;
		if( id == 104 )
			return FLAG_ICON_LOCK15;
		if( id == 105 )
			return FLAG_ICON_LOCK16;
		if( id == 106 )
			return FLAG_ICON_LOCK17;
		if( id == 107 )
			return FLAG_ICON_LOCK18;
		if( id == 108 )
			return FLAG_ICON_LOCK19;
		if( id == 109 )
			return FLAG_ICON_LOCK20;
		if( id == 110 )
			return FLAG_ICON_LOCK21;
		if( id == 111 )
			return FLAG_ICON_LOCK22;
		if( id == 112 )
			return FLAG_ICON_LOCK23;
		if( id == 113 )
			return FLAG_ICON_LOCK24;
		if( id == 114 )
			return FLAG_ICON_LOCK25;
		if( id == 115 )
			return FLAG_ICON_LOCK26;
		if( id == 116 )
			return FLAG_ICON_LOCK27;
		if( id == 117 )
			return FLAG_ICON_LOCK28;
		if( id == 118 )
			return FLAG_ICON_LOCK29;
		if( id == 119 )
			return FLAG_ICON_LOCK30;
		if( id == 120 )
			return FLAG_ICON_LOCK31;
		if( id == 121 )
			return FLAG_ICON_LOCK32;
		if( id == 122 )
			return FLAG_ICON_LOCK33;
		if( id == 123 )
			return FLAG_ICON_LOCK34;
		if( id == 124 )
			return FLAG_ICON_LOCK35;
		if( id == 125 )
			return FLAG_ICON_LOCK36;
		if( id == 126 )
			return FLAG_ICON_LOCK37;
		if( id == 127 )
			return FLAG_ICON_LOCK38;
		if( id == 128 )
			return FLAG_ICON_LOCK39;
		if( id == 129 )
			return FLAG_ICON_LOCK40;
		if( id == 130 )
			return FLAG_ICON_LOCK41;
		if( id == 131 )
			return FLAG_ICON_LOCK42;
		if( id == 132 )
			return FLAG_ICON_LOCK43;
		if( id == 133 )
			return FLAG_ICON_LOCK44;
		if( id == 134 )
			return FLAG_ICON_LOCK45;
		return FLAG_ICON_LOCK1;
	}
}
