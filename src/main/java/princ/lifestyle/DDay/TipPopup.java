/*
 * Shows a title-less dialog with a transparent background and swipeable tip pages above a circle
 * page indicator. The constructor builds the dialog and attaches the inner adapter to the pager.
 * The adapter inflates one tip_pager view per position and passes it to initUI, which picks that
 * page's image and texts by index. PAGE_MAX is 2, or 4 when the device language is Korean, and it
 * is fixed before the adapter is attached. The adapter's page count and the wrap-around in
 * setNextPager both read it.
 */
package princ.lifestyle.DDay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class TipPopup {
    ViewPager pager;
    CustomAdapter mPagerAdapter = null;

    int mCurIdx = 0;
    int PAGE_MAX = 2;

    Locale locale;
    String languages;
    String KOREAN;

    Activity mAct = null;

    TipPopup(Activity tAct) {
        locale = Locale.getDefault();
        languages = locale.getLanguage();
        KOREAN = "ko";

        if (languages.equals(KOREAN)) {
            // Korean gets two extra pages, so 4 in total; initUI gives index 2 its own Korean page
            // and index 3 falls through to the last shared page.
            PAGE_MAX = PAGE_MAX + 2;
        }

        this.mAct = tAct;
        final Dialog dialog = new Dialog(mAct);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setOwnerActivity(mAct);

        dialog.setContentView(R.layout.tip_popup);
        dialog.setCancelable(true);

        pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) dialog.findViewById(R.id.indicator);
        mPagerAdapter = new CustomAdapter(dialog.getLayoutInflater());
        pager.setAdapter(mPagerAdapter);
        indicator.setViewPager(pager);
        // Together with getItemPosition returning POSITION_NONE, this makes the pager treat
        // existing pages as stale and build them again through instantiateItem.
        mPagerAdapter.notifyDataSetChanged();

        ImageView cloBtn = (ImageView) dialog.findViewById(R.id.imageView52);
        cloBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RelativeLayout nextPager = (RelativeLayout) dialog.findViewById(R.id.bottom_layer);
        // Tapping the bottom area advances the pages as well as swiping.
        nextPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextPager();
            }
        });

        // Taps count from the first page.
        mCurIdx = 0;
        dialog.show();
    }

    /**
     * mCurIdx changes only here, so a tap after swiping moves on from the last tapped index, not
     * the visible page. With PAGE_MAX 2 taps go 0→1→0; with 4 they go 0→1→2→3→0.
     */
    public void setNextPager() {
        mCurIdx++;
        if (mCurIdx >= PAGE_MAX) {
            mCurIdx = 0;
        }
        pager.setCurrentItem(mCurIdx);
    }

    /**
     * Index mapping: 0 uses image tip_3 with the tip1 texts; 1 uses tip_1 with the tip2 texts; 2
     * in Korean uses tip_4; every other index uses tip_2 with the tip3 texts.
     */
    public void initUI(View v, int idx) {
        ImageView imgv = (ImageView)v.findViewById(R.id.imageView50);
        if (idx == 0) {
            imgv.setImageResource(R.drawable.tip_3);
        } else if (idx == 1){
            imgv.setImageResource(R.drawable.tip_1);
        } else {
            // Outside Korean, index 2 is the last page; in Korean, index 3 reaches this else
            // branch.
            if (languages.equals(KOREAN) && idx == 2) {
                imgv.setImageResource(R.drawable.tip_4);
            } else {
                imgv.setImageResource(R.drawable.tip_2);
            }
        }

        TextView tvTitle = (TextView)v.findViewById(R.id.textView70);
        TextView tvDesc = (TextView)v.findViewById(R.id.textView71);


        if (idx==0) {
            tvTitle.setText(mAct.getString(R.string.tip1));
            tvDesc.setText(mAct.getString(R.string.tip1_des));
        } else if (idx==1){
            tvTitle.setText(mAct.getString(R.string.tip2));
            tvDesc.setText(mAct.getString(R.string.tip2_des));
        } else {
            if (languages.equals(KOREAN) && idx == 2) {
                tvTitle.setText(mAct.getString(R.string.tip4));
                tvDesc.setText(mAct.getString(R.string.tip4_des));

                tvTitle.setText("달력 열기");
                tvDesc.setText("왼쪽으로 슬라이드 하시면 달력기능을 사용하실수 있어요!");
            } else {
                tvTitle.setText(mAct.getString(R.string.tip3));
                tvDesc.setText(mAct.getString(R.string.tip3_des));
            }
        }
    }

    public class CustomAdapter extends PagerAdapter {
        LayoutInflater inflater;
        public CustomAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // Read on each call, so it must not change while the dialog is showing.
            return PAGE_MAX;
        }

        /**
         * layout의 화면을 생성하고 값등을 초기화 한다.
         */
        @Override
        public Object instantiateItem(ViewGroup pager, int position) {
            View v=null;
            // Both branches inflate the same layout; only the tag differs, with position 0 tagged
            // apart from all others.
            if (0 == position) {
                v = inflater.inflate(R.layout.tip_pager, null);
                v.setTag("PRView1");
            } else {
                v = inflater.inflate(R.layout.tip_pager, null);
                v.setTag("PRView2");
            }

            initUI(v, position);
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity and destroyItem removes.
            pager.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup pager, int position, Object view) {
            pager.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a rebuild on each data change, so pages always
            // reflect the current initUI output.
            return POSITION_NONE;
        }
    }
}
