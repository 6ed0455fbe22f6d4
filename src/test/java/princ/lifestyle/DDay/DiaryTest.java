/*
 * Seeds one memo three days back, then opens DetailViewActivity directly with its extras to check
 * showing, sharing and deleting. Its edit control leads to DiaryViewActivity, where empty input is
 * refused and an edited body is saved. PR.mbDiaryChanged is cleared in setUp so that a later true
 * value shows these screens set it. The default locale is US so the shown strings match English.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The full-screen diary screens. No present code starts DetailViewActivity, so it is started with
 * the extras it reads; DiaryViewActivity is reached through the intent DetailViewActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    private Diary memo;

    @Before
    public void setUp() {
        // Set before any screen is built, so date text and resources come out in English.
        Locale.setDefault(Locale.US);
        memo = new Diary();
        memo.dDate = Fixtures.daysFromToday(-3);
        memo.sBody = "Picnic";
        Fixtures.db().addDiaryEmpty(memo);
        Fixtures.db().modifyDiary(memo);
        // Cleared after seeding so that only the screens under test can set it.
        PR.mbDiaryChanged = false;
    }

    private DetailViewActivity openEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailViewActivity.class)
                .putExtra("DDAY_ID", 1).putExtra("ID", memo.nId).putExtra("MONTHS", "3 months");
        return Robolectric.buildActivity(DetailViewActivity.class, intent).setup().get();
    }

    @Test
    public void entryIsShownSharedAndDeleted() {
        DetailViewActivity act = openEntry();
        assertEquals("Picnic", ((TextView) act.findViewById(R.id.textView13)).getText().toString());
        assertEquals(PR.getDisplayYMDY(act, memo.dDate, true), ((TextView) act.findViewById(R.id.editText1)).getText().toString());

        // RelativeLayout01 shares; the chooser wraps the send intent holding the body.
        act.findViewById(R.id.RelativeLayout01).performClick();
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Picnic"));

        act.findViewById(R.id.button4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm dialog's posted click run before the checks.
        Fixtures.idle(10);
        assertTrue(act.isFinishing());
        assertTrue(PR.mbDiaryChanged);
        // No memo is left on that date once the entry is deleted.
        assertEquals(0, Fixtures.db().getDiaryData(1, memo.dDate).size());
    }

    @Test
    public void entryIsEditedOnTheDiaryScreen() {
        DetailViewActivity entry = openEntry();
        // RelativeLayout03 on the entry screen starts the diary screen, which Fixtures.startNext
        // then builds.
        entry.findViewById(R.id.RelativeLayout03).performClick();
        DiaryViewActivity act = Fixtures.startNext(entry, DiaryViewActivity.class).get();
        EditText body = act.findViewById(R.id.editText2);
        assertEquals("Picnic", body.getText().toString());
        assertEquals(PR.getDisplayYMDY(act, memo.dDate, true), ((TextView) act.findViewById(R.id.editText1)).getText().toString());

        body.setText("");
        act.findViewById(R.id.RelativeLayout03).performClick();
        // An empty body is refused with this toast, and the screen stays open.
        assertEquals(act.getString(R.string.input_contents), ShadowToast.getTextOfLatestToast());

        body.setText("Picnic in the park");
        act.findViewById(R.id.RelativeLayout03).performClick();
        assertTrue(act.isFinishing());
        assertTrue(PR.mbDiaryChanged);
        Diary saved = Fixtures.db().getDiaryDataAll(1, memo.nId);
        assertEquals("Picnic in the park", saved.sBody);
        // Editing the body leaves the memo's date as it was.
        assertEquals(PR.convertYYYYMMDD(memo.dDate), PR.convertYYYYMMDD(saved.dDate));
        // The edit rewrites the one row and does not add another.
        assertEquals(1, Fixtures.db().getDiaryData(1, memo.dDate).size());
    }
}
