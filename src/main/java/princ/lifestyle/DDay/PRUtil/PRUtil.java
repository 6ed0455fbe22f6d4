package princ.lifestyle.DDay.PRUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import princ.lifestyle.DDay.PR;

public class PRUtil {

    /**
     * Opens the e-mail composer with the given subject for a bug report.
     */
    public static void SendBugEmail(Activity act, String subject) {
        // ACTION_SENDTO with a bare "mailto:" offers only e-mail apps. No recipient is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            // With no app to take the intent, startActivity throws, and nothing is shown.
            act.startActivity(intent);
        } catch (Exception e) {
            // no e-mail app
        }
    }

    /**
     * Leaves the app: the task is moved back and removed and every activity of it finishes. The
     * process itself is left alone.
     */
    public static void exitApp(Activity act) {
        try {
            // Cleared first, so the static field holds no activity after the exit.
            PR.loadingActivity = null;
            act.moveTaskToBack(true);
            act.finishAndRemoveTask();
            act.finishAffinity();
            // Zero animations make the app vanish without an exit transition.
            act.overridePendingTransition(0, 0);
        } catch (Exception e) {}
    }
}
