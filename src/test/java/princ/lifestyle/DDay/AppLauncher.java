/*
 * Runs the app's launcher activity inside Robolectric and lets a command loop on standard input
 * drive it, printing the top screen after each command. A stack of activity controllers mirrors
 * the back stack. settle advances the main looper, builds each app activity the top one starts,
 * and answers screens from outside the app with fixed results. It also tears down finished
 * activities, handing each result back through the requests map. find resolves a command's target
 * by id in the app, then in the framework, then by visible text, before click, set, tree or shot
 * act on it.
 */
package princ.lifestyle.DDay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app under Robolectric (its host here) and drives it from standard input.
 * Run with ./start (see README). Commands: tree | click ID (or the text of a view without one)
 * | longclick ID | type ID TEXT | set ID VALUE | scroll ID | back | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {
    /**
     * Back stack with the top activity at the head; settle pushes started activities and pops
     * finished ones, and commands act on the head or its top dialog.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent that started an activity for a result, by activity, to hand its result back. */
    private final Map<Activity, Intent> requests = new HashMap<>();

    /**
     * Lets the loop be launched as a program: runs the single test through JUnitCore, prints each
     * failure's trace, and exits with 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The result the Google sign-in screen gives for a local user; the sign-in stand-in reads its ID token. */
    public static Intent signInResult() {
        // The ID token has three dot-separated segments; this payload becomes the middle one,
        // encoded URL-safe with no padding or line breaks, and the last segment is empty.
        String payload = "{\"sub\":\"local-user\",\"email\":\"user@localhost\",\"name\":\"Local User\"}";
        String token = "e30." + Base64.encodeToString(payload.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
        // The expiry, Long.MAX_VALUE / 2, lies far beyond any clock time, and the scope set is
        // empty.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("local-user", token, "user@localhost",
                "Local User", "Local", "User", null, Long.MAX_VALUE / 2, "local-user", new java.util.HashSet<>());
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", account);
    }

    /** Lets time pass on the main thread, drawing the screen as a device does, then follows every
     *  activity the app started or finished. */
    private void settle() throws IOException {
        // Each round gives the main looper 500 ms, for at most twenty rounds. A round handles
        // either one started activity or all pending finishes, never both.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Drawing the activity window and any dialog over it runs draw code as a device would;
            // the bitmaps are thrown away.
            View screen = stack.peek().get().getWindow().getDecorView(), dialog = root();
            draw(screen);
            // When no dialog shows, root() returns the activity's own decor view, so this check
            // keeps it from being drawn twice.
            if (dialog != screen) draw(dialog);
            Activity top = stack.peek().get();
            // Each call takes one recorded start off the list, so one start is handled per round.
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                // A screen not declared in the manifest cannot be built here, so it gets a fixed
                // answer instead.
                if (!ownActivity(next.intent)) {
                    answerOutside(top, next);
                } else {
                    try {
                        // setup drives the new activity through create, start and resume until it
                        // is visible.
                        Class<? extends Activity> c = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                        ActivityController<? extends Activity> prev = stack.peek();
                        // The starter is paused before the new activity resumes and stopped after
                        // it, the platform's order. A starter that already called finish() is left
                        // alone, since the teardown below destroys it.
                        boolean covered = !prev.get().isFinishing();
                        if (covered) prev.pause();
                        stack.push(Robolectric.buildActivity(c, next.intent).setup());
                        // Only a start with a request code of zero or more expects a result. The
                        // intent is stored under the new activity so the result can be routed back
                        // when it finishes.
                        if (next.requestCode >= 0) requests.put(stack.peek().get(), next.intent);
                        if (covered) prev.stop();
                    } catch (ClassNotFoundException e) {
                        System.out.println("cannot start " + next.intent);
                    }
                }
                // The next round idles again before any teardown, so the new activity gets time to
                // run first.
                continue;
            }
            // Iterates over a copy so removal is safe; activities that finished while covered are
            // destroyed in place, and no result is delivered.
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c != stack.peek() && c.get().isFinishing()) {
                    stack.remove(c);
                    c.destroy();
                }
            }
            // Unwinds each finished activity on top. The popped one is paused, stopped and
            // destroyed; the one below restarts, then receives the result if the popped one was
            // started for one, then resumes. For example, a screen started with code 5 that set
            // RESULT_OK and finished hands RESULT_OK and its data to the screen under it.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                Intent request = requests.remove(done);
                // An empty stack means the app has closed, which run() reports.
                if (stack.isEmpty()) return;
                stack.peek().restart();
                if (request != null) {
                    shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
            }
        }
    }

    /** An activity of the app's own manifest; any other screen, even one named in the app's package, is outside. */
    private static boolean ownActivity(Intent intent) {
        // getActivityInfo throws for a component the package manager does not know, which counts
        // as outside; an intent without a component counts as outside too.
        try {
            return intent.getComponent() != null
                    && RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0) != null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The sign-in screen (GOOGLE_SIGN_IN, or NO_IMPL where Play services are absent, as here) answers with
     *  the local user; the image picker with a small picture; the permission screen grants what was asked;
     *  any other outside screen is only reported. */
    private void answerOutside(Activity top, ShadowActivity.IntentForResult next) throws IOException {
        // The top activity's last permission request is answered only when the started intent is
        // the system permission screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        String action = String.valueOf(next.intent.getAction());
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array holds zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission reads as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        } else if (next.requestCode >= 0 && action.startsWith("com.google.android.gms.auth.")) {
            // Any gms auth action is answered as a successful sign-in. A negative request code
            // means no result was asked for, so the intent falls through to the report.
            shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, signInResult());
        } else if (next.requestCode >= 0 && Intent.ACTION_GET_CONTENT.equals(action)) {
            // A 200x200 picture in one colour is written to the cache folder and returned as a
            // file URI, the way a pick returns its data.
            Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0x2E, 0x7D, 0x32));
            File file = new File(top.getCacheDir(), "picked.png");
            writePng(picture, file.getPath());
            shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            System.out.println("outside screen: " + next.intent);
        }
    }

    /** The topmost dialog that is still showing, else null. */
    private static Dialog topDialog() {
        // Scanning from the end finds the most recently shown dialog still on screen; dismissed
        // dialogs stay listed and are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /**
     * The window that commands act on: the top showing dialog, else the top activity.
     */
    private View root() {
        Dialog d = topDialog();
        if (d != null) return d.getWindow().getDecorView();
        return stack.peek().get().getWindow().getDecorView();
    }

    /**
     * A view that has not been laid out has zero size, and createBitmap rejects zero, so each side
     * is at least one pixel.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect; the stream is closed even if compress
     * throws.
     */
    private static void writePng(Bitmap b, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Matches are tried in the top dialog first, then the activity window. If no id matches, the
     * visible text of the top window is searched, and a miss throws, which run() prints as an
     * error.
     */
    private View find(String name) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // the app's ids, then the framework's (also its internal ones, such as a picker dialog's datePicker)
        int[] ids = {res.getIdentifier(name, "id", BuildConfig.APPLICATION_ID), res.getIdentifier(name, "id", "android")};
        for (View r : new View[] {root(), stack.peek().get().getWindow().getDecorView()}) {
            for (int id : ids) {
                // getIdentifier returns 0 for an unknown name, so that id is not looked up.
                View v = id == 0 ? null : r.findViewById(id);
                if (v != null) return v;
            }
        }
        View byText = findByText(root(), name);
        if (byText == null) throw new IllegalArgumentException("no view " + name);
        return byText;
    }

    /** A view without an id (a list row, a menu button) is found by its text or description. */
    private static View findByText(View v, String text) {
        // A hidden or off-screen view is skipped along with everything under it, so a match is
        // something a user could see.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                || text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            // Children are searched last to first, so where views overlap, the one drawn on top
            // wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks or long-presses as a finger does: the row of a list, else the view or its nearest clickable parent. */
    private static void click(View v, boolean longPress) {
        // Walks up from the view. If an ancestor sits directly in an AdapterView, the list handles
        // the tap on that row and the walk stops. Otherwise the first clickable, or
        // long-clickable, ancestor is tapped; if there is none, the view itself is.
        View target = v;
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                long id = list.getItemIdAtPosition(position);
                if (!longPress) {
                    list.performItemClick(c, position, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, c, position, id);
                }
                return;
            }
            if (longPress ? c.isLongClickable() : c.isClickable()) {
                target = c;
                break;
            }
        }
        if (longPress) target.performLongClick(); else target.performClick();
    }

    /** Sets a date (2027-03-15), time (09:30) or number (3) picker, as turning its wheels does. */
    private static void set(View v, String value) {
        // Splits on dashes and colons. 2027-03-15 gives month 2, because DatePicker months start
        // at 0. Any view other than a date or time picker is cast to NumberPicker, so another type
        // throws and run() reports it.
        String[] p = value.split("[-:]");
        if (v instanceof DatePicker) {
            ((DatePicker) v).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        } else if (v instanceof TimePicker) {
            ((TimePicker) v).setHour(Integer.parseInt(p[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(p[1]));
        } else {
            ((NumberPicker) v).setValue(Integer.parseInt(value));
        }
    }

    /**
     * Prints the visible hierarchy, indented two spaces per level, with class, id name and any
     * text. An invisible or gone view hides its whole subtree.
     */
    private void tree(View v, String indent) {
        // A view without an id has View.NO_ID, which is -1, and is printed without one.
        String id = v.getId() > 0 ? safeName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids made at run time have no resource entry, so the lookup throws and the number is printed
     * instead.
     */
    private static String safeName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /**
     * Starts the launcher activity, then reads one command per line until quit or end of input.
     * After each command, even a failed one, it settles and prints the top screen, or stops once
     * the stack is empty.
     */
    @Test
    public void run() throws Exception {
        // The manifest's launcher activity (LoadingActivity), started as the home screen starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        stack.push(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("screen: " + stack.peek().get().getClass().getSimpleName());
        for (String line; (line = in.readLine()) != null; ) {
            // Split into at most three parts, the third keeping the rest of the line, so type can
            // enter text with spaces.
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tree": tree(root(), ""); break;
                    // click takes the rest of the line after its word and one space, so a view can
                    // be named by text with spaces; 6 is the length of click plus one, and
                    // longclick uses 10 the same way.
                    case "click": click(find(line.trim().substring(6)), false); break;
                    case "longclick": click(find(line.trim().substring(10)), true); break;
                    // With no text given, the field is cleared.
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "set": set(find(w[1]), w[2]); break;
                    case "scroll": {
                        View v = find(w[1]);
                        // Scrolls by one height of the view: a list through scrollListBy, any
                        // other view by shifting its scroll position.
                        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight()); else v.scrollBy(0, v.getHeight());
                        break;
                    }
                    case "back": {
                        Dialog d = topDialog();
                        // Back goes to a showing dialog first, as on a device.
                        if (d != null) d.onBackPressed(); else stack.peek().get().onBackPressed();
                        break;
                    }
                    case "shot": writePng(draw(root()), w[1]); break;
                    default: System.out.println("commands: tree | click ID | longclick ID | type ID TEXT | set ID VALUE | scroll ID | back | shot FILE.png | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("the app has closed");
                return;
            }
            System.out.println("screen: " + stack.peek().get().getClass().getSimpleName());
        }
    }
}
