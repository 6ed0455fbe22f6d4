/*
 * Checks the two pickers on the add screen: the icon popup, which sets the add screen's mIcon,
 * mStatusIcon and mIconColor and shifts the six stored recent colours, and the default background
 * gallery, started for a result. setUp seeds the recent colours and opens an add screen for an
 * EXAM D-Day with a subject filled in. saved() presses save and reads the stored D-Day back, so
 * each test ends by checking what reached the database.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The icon picker and the default background gallery, opened from the add screen. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private AddDDayActivity add;

    @Before
    public void setUp() {
        // the recent icon colours as the first start stores them (LoadingActivity.startPRActivity)
        int[] colours = {0xfffdcc3b, 0xffec5564, 0xff3bbec0, 0xffe16088, 0xff9d829a, 0xffa35a9b};
        // The six colour flags are addressed as FLAG_ICON_COLOR1 + i, so their keys run in
        // sequence.
        for (int i = 0; i < 6; i++) Fixtures.db().setFlagData(DataMgr.FLAG_ICON_COLOR1 + i, colours[i]);
        // The TYPE extra picks the exam kind; a subject is filled in before any test presses save.
        add = Robolectric.buildActivity(AddDDayActivity.class, new Intent().putExtra("TYPE", DDayType.EXAM)).setup().get();
        ((EditText) add.findViewById(R.id.add_subject)).setText("Gym");
    }

    /** The view with the given id in a list row, laid out or not. */
    private static View cell(ListView list, int row, int id) {
        View v = list.getChildAt(row - list.getFirstVisiblePosition());
        // A row that is not laid out is built by the adapter, so its cells can still be found and
        // clicked.
        if (v == null) v = list.getAdapter().getView(row, null, list);
        return v.findViewById(id);
    }

    private static DDayData saved(Activity a) {
        a.findViewById(R.id.add_save).performClick();
        // Index 0 is the one D-Day this test has saved.
        return Fixtures.db().getDDayList(0).get(0);
    }

    @Test
    public void iconPopupReturnsChosenIconStatusIconAndColour() {
        add.findViewById(R.id.add_icon).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ListView grid = pop.findViewById(R.id.listView);
        cell(grid, 0, R.id.imageView29).performClick();          // colour icon 1
        pop.findViewById(R.id.textView47).performClick();       // status-bar icons
        // Choosing status-bar icons refills the same list, now with 12 items.
        assertEquals(12, grid.getAdapter().getCount());
        cell(grid, 0, R.id.imageView30).performClick();          // status-bar icon 2
        pop.findViewById(R.id.imageView20).performClick();       // third recent colour
        // imageView17 closes the popup and hands back the choices: icon 10001, status icon 2 and
        // the third recent colour.
        pop.findViewById(R.id.imageView17).performClick();
        assertFalse(pop.isShowing());
        assertEquals(10001, add.mIcon);
        assertEquals(2, add.mStatusIcon);
        assertEquals(0xff3bbec0, add.mIconColor);

        // a custom colour goes first in the recent colours
        add.findViewById(R.id.add_icon).performClick();
        pop = ShadowDialog.getLatestDialog();
        // Confirming the colour dialog unchanged gives 0xff000000; it becomes FLAG_ICON_COLOR1,
        // the former first colour moves to second, the former fifth to sixth, and the former sixth
        // no longer fits.
        pop.findViewById(R.id.imageView23).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the colour dialog's close and its posted work run before the popup is confirmed.
        Fixtures.idle(10);
        pop.findViewById(R.id.imageView17).performClick();
        assertEquals(0xff000000, Fixtures.db().getFlagData(DataMgr.FLAG_ICON_COLOR1, 0));
        assertEquals(0xfffdcc3b, Fixtures.db().getFlagData(DataMgr.FLAG_ICON_COLOR2, 0));
        assertEquals(0xff9d829a, Fixtures.db().getFlagData(DataMgr.FLAG_ICON_COLOR6, 0));

        // The saved D-Day keeps the icon chosen in the first popup and the colour from the second.
        DDayData d = saved(add);
        assertEquals(10001, d.nIcon);
        assertEquals(0xff000000, d.nIconColor);
        // opts[4] holds the status-bar icon.
        assertEquals(2, d.opts[4]);
    }

    @Test
    public void galleryReturnsChosenBackground() {
        add.findViewById(R.id.add_background).performClick();
        ShadowActivity.IntentForResult req = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(DefaultGalleryActivity.class.getName(), req.intent.getComponent().getClassName());
        DefaultGalleryActivity gallery = Robolectric.buildActivity(DefaultGalleryActivity.class, req.intent).setup().get();

        // Tapping imageView2 in row 2 picks default image 7, kept in the static
        // PR.mSelectDefaultImageIdx, and the gallery finishes with RESULT_OK.
        cell(gallery.findViewById(R.id.listView1), 2, R.id.imageView2).performClick();
        assertEquals(7, PR.mSelectDefaultImageIdx);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        // The gallery was built on its own, so its result is handed back by hand; the add screen
        // then stores the index in opts[3].
        shadowOf(add).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals(7, saved(add).opts[3]);
    }
}
