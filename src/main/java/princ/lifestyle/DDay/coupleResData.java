/*
 * Holds the views and the list adapter of one couple display screen in one object that code fills
 * and reads. It has no methods, and each field starts unset until assigned.
 */
package princ.lifestyle.DDay;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class coupleResData {
    TextView tvLoves = null;
    TextView tvPercent = null;
    TextView tvPerInfo = null;
    ImageView imgcircle = null;
    DDayMainActivity.MyListAdapter m_adapter = null;
    ListView bt = null;

    TextView tvDayName = null;
    TextView tvDays = null;
    TextView tvMonths = null;

    ImageView imgBur;
    ImageView imgheart;
    ImageView imgPer1;
    ImageView imgPer2;
    ImageView imgPer3;

    TextView tvNick1;
    TextView tvNick2;

    TextView tv6;
    TextView tv7;

    Button plusBtn;
    ImageView ivCoupleImg;

    ImageView person1;
    ImageView person2;

    ScrollView sv;

    RelativeLayout percentLayout;
    RelativeLayout burLayout;
    RelativeLayout topLayout;
}
