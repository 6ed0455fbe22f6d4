/*
 * Builds, fills and shows the title-less year/month dialog, all inside the constructor, so
 * creating the object is enough to open it. The year range is 1900..2100, widened if needed to fit
 * the given year. OK passes the dialog and both picker values to the listener. Without a listener
 * the dialog closes itself.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

/**
 * Year/month picker of the calendar. Months are 1..12. OK reports the chosen year and month with
 * the dialog; the listener dismisses it.
 */
public class PRSelectMonthPopup {

	public static final int MIN_YEAR = 1900;
	public static final int MAX_YEAR = 2100;

	public interface OnPRSelectMonthListener {
		void onResult(Dialog dialog, int year, int month);
	}

	Activity mAct;
	OnPRSelectMonthListener mListener = null;

	public PRSelectMonthPopup(Activity activity, int year, int month, OnPRSelectMonthListener listener) {
		mAct = activity;
		mListener = listener;

		final Dialog dialog = new Dialog(mAct);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOwnerActivity(mAct);
		dialog.setContentView(R.layout.select_month_popup);

		final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.yearPicker);
		// The range stretches to hold a year outside 1900..2100, so setValue never clamps it. For
		// example, 1850 gives a range of 1850..2100.
		yearPicker.setMinValue(Math.min(MIN_YEAR, year));
		yearPicker.setMaxValue(Math.max(MAX_YEAR, year));
		yearPicker.setValue(year);
		yearPicker.setWrapSelectorWheel(false);

		final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.monthPicker);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// The month is clamped into 1..12, so 0 opens on 1 and 13 opens on 12.
		monthPicker.setValue(Math.max(1, Math.min(12, month)));

		Button okBtn = (Button) dialog.findViewById(R.id.selectMonthOk);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// picks up a value still being typed into a picker
				yearPicker.clearFocus();
				monthPicker.clearFocus();
				// With a listener set, the dialog stays open until the listener dismisses it.
				if (mListener != null)
					mListener.onResult(dialog, yearPicker.getValue(), monthPicker.getValue());
				else
					dialog.dismiss();
			}
		});

		dialog.show();
	}
}
