/*
 * Tests the backup screen against a cloud storage kept in a temporary folder. setUp points the
 * storage at that folder through a system property, signs out and clears the cached list. open
 * starts BackUpActivity and answers its sign-in; run taps a list row and confirms the dialog that
 * follows. storeBackup lays out files under a folder named after the user id. Each test then
 * checks that folder, the database, the latest toast and whether the screen finished.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

/** Google sign-in, cloud backup and restore, account deletion (storage in a local folder). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * A fresh folder for each test, removed afterwards, so backups never carry over from one test
     * to the next.
     */
    @Rule public TemporaryFolder bucket = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        // The storage root for this test is the temporary folder, passed through a system
        // property.
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        // Each test starts signed out, so open() always goes through sign-in.
        FirebaseAuth.getInstance().signOut();
        // The static list is reset so one test's list does not show up in the next.
        MainListActivity.dataList = null;
    }

    /** Starts the backup screen and answers its Google sign-in with the local user. */
    private BackUpActivity open() {
        BackUpActivity a = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // The screen starts sign-in when it is created. The request is answered with RESULT_OK and
        // the local user, then a second of idling lets sign-in complete.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, AppLauncher.signInResult());
        Fixtures.idle(1000);
        return a;
    }

    /** Taps list row 0 (backup) or 1 (restore) and answers Yes. */
    private static void run(BackUpActivity a, int row) {
        ListView list = a.findViewById(R.id.ListView02);
        View v = list.getChildAt(row);
        // A row that has not been laid out has no child view, so one is built from the adapter;
        // the row number also serves as the item id.
        list.performItemClick(v != null ? v : list.getAdapter().getView(row, null, list), row, row);
        // Confirms the question with the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(1000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A D-Day "Trip" with an icon picture in the app's files. */
    private DDayData tripWithPicture() throws Exception {
        DDayData d = Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(10), "Trip");
        d.sIconPath = "tripi.png";
        Fixtures.db().updateDDayDefaultData(d, false);
        // A 40x40 PNG is saved under the icon name in the app's files, so the backup has a picture
        // to copy.
        try (FileOutputStream out = app.openFileOutput(d.sIconPath, Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        return d;
    }

    /** The local user's backup as BackupCloud leaves it: the database file and the picture. */
    private void storeBackup() throws Exception {
        // The backup lives in a folder named after the uid, local-user, with the database and the
        // picture side by side.
        File dir = new File(bucket.getRoot(), "local-user");
        dir.mkdirs();
        Files.copy(app.getDatabasePath("DayDay.db").toPath(), new File(dir, "DayDay.db").toPath());
        Files.copy(new File(app.getFilesDir(), "tripi.png").toPath(), new File(dir, "tripi.png").toPath());
    }

    private static ArrayList<String> subjects() {
        ArrayList<String> s = new ArrayList<>();
        for (DDayData d : Fixtures.db().getDDayList(0)) s.add(d.sSubject);
        return s;
    }

    @Test
    public void signInShowsTheAccountAndSignOutClearsIt() {
        BackUpActivity a = open();
        assertEquals("Local User", text(a, R.id.textView24));
        assertEquals("user@localhost", text(a, R.id.textView2));
        assertEquals("local-user", FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The login progress dialog must be closed, or never shown.
        assertFalse(a.progressDialogLogin != null && a.progressDialogLogin.isShowing());

        // textView56 works as sign-out; clicking it must clear the current user and the name
        // shown.
        a.findViewById(R.id.textView56).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", text(a, R.id.textView24));

        // a cancelled sign-in closes the screen
        BackUpActivity b = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // Answering sign-in with RESULT_CANCELED must finish the screen.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(b.isFinishing());
    }

    @Test
    public void backupUploadsDatabaseAndPictures() throws Exception {
        tripWithPicture();
        BackUpActivity a = open();
        run(a, 0);

        File db = new File(bucket.getRoot(), "local-user/DayDay.db");
        // The uploaded database must open as a SQLite file that holds the Trip row.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("SELECT subject FROM DDAY", null);
        assertTrue(c.moveToFirst());
        assertEquals("Trip", c.getString(0));
        c.close();
        copy.close();
        assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "tripi.png").toPath()),
                Files.readAllBytes(new File(bucket.getRoot(), "local-user/tripi.png").toPath()));

        // The last-backup flag holds today's date as convertYYYYMMDD gives it, read as an integer.
        assertEquals(Integer.parseInt(PR.convertYYYYMMDD(Fixtures.daysFromToday(0))),
                Fixtures.db().getFlagData(DataMgr.FLAG_LAST_BACKUP, -1));
        assertEquals("Backup complete.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void restoreOnFreshDatabaseBringsTheDDayBack() throws Exception {
        tripWithPicture();
        storeBackup();
        // Removing the database and the picture leaves the app as a fresh install with an empty
        // list.
        app.deleteDatabase("DayDay.db");
        new File(app.getFilesDir(), "tripi.png").delete();
        assertTrue(subjects().isEmpty());

        BackUpActivity a = open();
        run(a, 1);
        assertEquals("Restore complete.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Trip]", subjects().toString());
        assertEquals("Trip", MainListActivity.dataList.get(0).sSubject);
        assertTrue(new File(app.getFilesDir(), "tripi.png").isFile());
        // Besides the restored picture, restore must leave tripiw.png in the app's files.
        assertTrue(new File(app.getFilesDir(), "tripiw.png").isFile());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void restoreOnlyOnceADay() throws Exception {
        tripWithPicture();
        storeBackup();
        run(open(), 1);
        assertEquals("Restore complete.", ShadowToast.getTextOfLatestToast());
        // A D-Day added after the first restore must survive a second restore on the same day,
        // which is refused.
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-3), "Local");

        BackUpActivity a = open();
        run(a, 1);
        assertEquals("Cloud recovery can only be done once a day!", ShadowToast.getTextOfLatestToast());
        assertTrue(subjects().contains("Local"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void restoreWithoutBackupSaysNotFound() {
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-3), "Local");
        BackUpActivity a = open();
        run(a, 1);
        assertEquals("No backup found.", ShadowToast.getTextOfLatestToast());
        // The confirmation dialog is closed even when no backup is found.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("[Local]", subjects().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void deleteAccountRemovesTheBackupAndSignsOut() throws Exception {
        tripWithPicture();
        storeBackup();
        // Another user's backup file, which deletion must leave untouched.
        File other = new File(bucket.getRoot(), "other-user/DayDay.db");
        other.getParentFile().mkdirs();
        other.createNewFile();

        BackUpActivity a = open();
        a.findViewById(R.id.textView101).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(1000);

        String[] left = new File(bucket.getRoot(), "local-user").list();
        // list() returns null when the folder itself is gone, so an empty folder and a missing one
        // both pass.
        assertEquals(0, left == null ? 0 : left.length);
        assertTrue(other.isFile());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", text(a, R.id.textView24));
        assertEquals("The account has been deleted.", ShadowToast.getTextOfLatestToast());
    }
}
