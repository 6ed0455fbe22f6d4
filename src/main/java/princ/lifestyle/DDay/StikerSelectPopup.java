/*
 * Shows a transparent, title-less dialog with six colour buttons, a custom-colour picker, two tabs
 * and a grid, all wired and shown by the constructor. Two fields, mbStiker and mColor, are shared
 * between the listeners and MyGridAdapter. A tab tap flips mbStiker, and a colour button or a
 * picked colour replaces mColor. Each change calls notifyDataSetChanged, so the grid is rebuilt
 * with the new item count and tint. A grid tap turns the position into an id, dismisses the dialog
 * and reports the id, the position and the colour.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Sticker picker of the calendar memo. Ids below 10000 are stickers (PR.getStikerResId), ids from
 * 10000 are the colour icons (icon id + 10000) drawn on stiker_back. The colour tints the sticker
 * or the back; it comes from the six FLAG_STICKER_COLOR slots, and a picked colour goes first into
 * them. Choosing a sticker reports it and closes the popup.
 */
public class StikerSelectPopup {

	/**
	 * These are the grid sizes of the two tabs. Positions 0..23 and 0..59 are what getView passes
	 * to PR.getStikerResId and PR.getIconResId.
	 */
	public static final int STIKER_COUNT = 24;
	public static final int ICON_COUNT = 60;

	Activity mAct;
	DataMgr dataMgr = null;

	boolean mbStiker = true;	// true: sticker tab, false: icon tab
	/**
	 * Both constructor branches replace this before the grid exists, so the -1 start value itself
	 * never reaches getView.
	 */
	int mColor = -1;

	// Unsaved slots take the default icon colours of the first start.
	int[] mColors = {Color.parseColor("#fdcc3b"), Color.parseColor("#ec5564"), Color.parseColor("#3bbec0"),
			Color.parseColor("#e16088"), Color.parseColor("#9d829a"), Color.parseColor("#a35a9b")};
	/**
	 * These are parallel arrays indexed 0..5: slot i is loaded and saved under mColorsFlag[i] and
	 * shown on colorBtns[i], which comes from mColorBtnResIds[i].
	 */
	int[] mColorsFlag = {DataMgr.FLAG_STICKER_COLOR1, DataMgr.FLAG_STICKER_COLOR2, DataMgr.FLAG_STICKER_COLOR3,
			DataMgr.FLAG_STICKER_COLOR4, DataMgr.FLAG_STICKER_COLOR5, DataMgr.FLAG_STICKER_COLOR6};
	ImageView colorBtns[] = {null, null, null, null, null, null};
	int[] mColorBtnResIds = {R.id.stikerColor1, R.id.stikerColor2, R.id.stikerColor3,
			R.id.stikerColor4, R.id.stikerColor5, R.id.stikerColor6};

	MyGridAdapter m_adapter = null;
	OnOkListener mListener = null;

	public interface OnOkListener {
		public void onSelect(int iconId, int index, int nColor);
	}

	public StikerSelectPopup(Activity activity, int iconId, int color, OnOkListener listener) {
		mAct = activity;
		mListener = listener;
		final Dialog dialog = new Dialog(mAct);

		dataMgr = new DataMgr(mAct);
		for (int i = 0; i < 6; ++i) {
			// Each slot takes its saved colour; the built-in colour above is the default when
			// nothing is stored yet.
			mColors[i] = dataMgr.getFlagData(mColorsFlag[i], mColors[i]);
		}

		// -1 means no sticker yet: the first colour and the sticker tab.
		if (iconId == -1) {
			mColor = mColors[0];
		} else {
			// An existing choice keeps its own colour even if it is in no slot.
			mColor = color;
			if (iconId >= 10000)
				mbStiker = false;
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(mAct);
		dialog.setContentView(R.layout.stiker_select_popup);

		// Tapping the back layer dismisses the dialog without calling the listener, so nothing is
		// chosen.
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.stikerBackLayer);
		rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		for (int i = 0; i < 6; ++i) {
			colorBtns[i] = (ImageView) dialog.findViewById(mColorBtnResIds[i]);
			// The slot index rides on the view's tag, and the click handler reads it back to pick
			// mColors[idx].
			colorBtns[i].setTag(i);
			colorBtns[i].setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					int idx = (Integer) view.getTag();
					mColor = mColors[idx];
					m_adapter.notifyDataSetChanged();
				}
			});
			PR.setImageColorFilter(colorBtns[i], mColors[i]);
		}

		TextView tvPick = (TextView) dialog.findViewById(R.id.stikerColorPick);
		tvPick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(mAct, mColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					// The picked colour goes into slot 1, the others move one slot on and the last
					// one is dropped.
					public void onOk(AmbilWarnaDialog dialog, int color) {
						mColor = color;
						for (int i = 5; i > 0; --i) {
							mColors[i] = mColors[i - 1];
						}
						mColors[0] = color;
						// Every slot has moved, so all six are saved again and every button is
						// retinted, not only slot 1.
						for (int i = 0; i < 6; ++i) {
							dataMgr.setFlagData(mColorsFlag[i], mColors[i]);
							PR.setImageColorFilter(colorBtns[i], mColors[i]);
						}
						m_adapter.notifyDataSetChanged();
					}
				});
				ambilWarnaDialog.show();
			}
		});

		GridView gridView = (GridView) dialog.findViewById(R.id.stikerGrid);
		m_adapter = new MyGridAdapter(mAct);
		gridView.setAdapter(m_adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On the icon tab, position 5 is reported as id 10005 with index 5. On the sticker
				// tab it is id 5.
				int selId = mbStiker ? position : position + 10000;
				dialog.dismiss();
				if (mListener != null)
					mListener.onSelect(selId, position, mColor);
			}
		});

		final TextView tvStikerTab = (TextView) dialog.findViewById(R.id.stikerTab);
		final TextView tvIconTab = (TextView) dialog.findViewById(R.id.stikerIconTab);

		tvStikerTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mbStiker = true;
				m_adapter.notifyDataSetChanged();
				tvStikerTab.setTextColor(Color.parseColor("#ec5564"));
				tvIconTab.setTextColor(Color.parseColor("#bbbbbb"));
			}
		});

		tvIconTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mbStiker = false;
				m_adapter.notifyDataSetChanged();
				tvStikerTab.setTextColor(Color.parseColor("#bbbbbb"));
				tvIconTab.setTextColor(Color.parseColor("#ec5564"));
			}
		});

		// The opening tab's colours match what the tab listeners set, so the highlighted tab
		// always agrees with mbStiker.
		if (mbStiker) {
			tvStikerTab.setTextColor(Color.parseColor("#ec5564"));
			tvIconTab.setTextColor(Color.parseColor("#bbbbbb"));
		} else {
			tvStikerTab.setTextColor(Color.parseColor("#bbbbbb"));
			tvIconTab.setTextColor(Color.parseColor("#ec5564"));
		}

		dialog.show();
	}

	public class MyGridAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;

		public MyGridAdapter(Context context) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// Switching tabs changes this count, which is why each tab click calls
			// notifyDataSetChanged.
			if (mbStiker) return STIKER_COUNT;
			return ICON_COUNT;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Views are reused across both tabs, so each branch sets ivBack's visibility and
			// ivIcon's filter again. Otherwise a reused cell could keep the other tab's look.
			if (view == null)
				view = Inflater.inflate(R.layout.stiker_select_item, parent, false);

			ImageView ivBack = (ImageView) view.findViewById(R.id.stikerItemBack);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.stikerItemIcon);

			// drawn as the calendar draws them (MainListCalendarPager.setSticker)
			if (mbStiker) {
				ivBack.setVisibility(View.INVISIBLE);
				ivIcon.setImageResource(PR.getStikerResId(position));
				PR.setImageColorFilter(ivIcon, mColor);
			} else {
				ivBack.setVisibility(View.VISIBLE);
				PR.setImageColorFilter(ivBack, mColor);
				PR.setImageColorFilterDelete(ivIcon);
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(PR.getIconResId(false, position));
			}

			return view;
		}
	}
}
