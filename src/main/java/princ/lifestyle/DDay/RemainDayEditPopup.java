/*
 * Shows a dialog for editing the two texts placed before and after the remaining-day count, kept
 * as string flags in DataMgr. The fields start with the stored values, or the d_minus and d_end
 * strings when nothing is stored. OK saves both texts, refreshes the main list adapter if it
 * exists, and closes the dialog; cancelling with back or a tap outside discards the edits.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

public class RemainDayEditPopup {
    Activity mAct;
    DataMgr dataMgr = null;
    String sDefaultFront = "";
    String sDefaultRear = "";

    RemainDayEditPopup(Activity act) {
        mAct = act;
        Dialog dlg = new Dialog(mAct);
        dataMgr = new DataMgr(mAct);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setOwnerActivity(mAct);
        dlg.setContentView(R.layout.remain_day_edit_popup);
        dlg.setCancelable(true);

        sDefaultFront = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, mAct.getString(R.string.d_minus));
        sDefaultRear = dataMgr.getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, mAct.getString(R.string.d_end));

        final EditText edFront = (EditText) dlg.findViewById(R.id.editText4);
        final EditText edRear = (EditText) dlg.findViewById(R.id.editText5);
        edFront.setText(sDefaultFront);
        edRear.setText(sDefaultRear);

        final ImageView ok = (ImageView) dlg.findViewById(R.id.imageView53);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is saved as an empty string, so that side of the count shows no
                // text.
                sDefaultFront = edFront.getText().toString();
                if(sDefaultFront ==null) {sDefaultFront = "";}
                sDefaultRear = edRear.getText().toString();
                if(sDefaultRear ==null) {sDefaultRear = "";}
                dataMgr.setStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, sDefaultFront);
                dataMgr.setStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, sDefaultRear);
                // The shared adapter is static and may be null when the main list is not created;
                // refreshing it redraws rows with the new texts.
                if(MainListActivity.m_adapter!=null) {MainListActivity.m_adapter.notifyDataSetChanged();}
                dlg.dismiss();
            }
        });

        dlg.show();
    }

}
