package princ.lifestyle.DDay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app under Robolectric (its host here) and drives it from standard input.
 * Run with ./start (see README). Commands: tree | click ID (or the text of a view without one)
 * | type ID TEXT | back | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The result the Google sign-in screen gives for a local user; the sign-in stand-in reads its ID token. */
    public static Intent signInResult() {
        String payload = "{\"sub\":\"local-user\",\"email\":\"user@localhost\",\"name\":\"Local User\"}";
        String token = "e30." + Base64.encodeToString(payload.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("local-user", token, "user@localhost",
                "Local User", "Local", "User", null, Long.MAX_VALUE / 2, "local-user", new java.util.HashSet<>());
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", account);
    }

    /** Lets time pass on the main thread, then follows every activity the app started or finished. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Activity top = stack.isEmpty() ? null : stack.peek().get();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top != null) next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID)) {
                    answerOutside(top, next);
                } else {
                    try {
                        Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        ActivityController<? extends Activity> prev = stack.peek();
                        boolean covered = prev != null && !prev.get().isFinishing();
                        if (covered) prev.pause();
                        stack.push(Robolectric.buildActivity(c, next).setup());
                        if (covered) prev.stop();
                    } catch (ClassNotFoundException e) {
                        System.out.println("cannot start " + next);
                    }
                }
                continue;
            }
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                if (c != stack.peek() && c.get().isFinishing()) {
                    stack.remove(c);
                    c.destroy();
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
            if (stack.isEmpty()) return;
        }
    }

    /** The sign-in screen (GOOGLE_SIGN_IN, or NO_IMPL where Play services are absent, as here) answers with
     *  the local user; the permission screen grants what was asked; any other outside screen is only reported. */
    private void answerOutside(Activity top, Intent next) {
        ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        ShadowActivity.PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        } else if (forResult != null && String.valueOf(next.getAction()).startsWith("com.google.android.gms.auth.")) {
            shadowOf(top).receiveResult(forResult.intent, Activity.RESULT_OK, signInResult());
        } else {
            System.out.println("outside screen: " + next);
        }
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return stack.peek().get().getWindow().getDecorView();
    }

    private View find(String name) {
        int[] ids = {RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", BuildConfig.APPLICATION_ID), 0};
        try {
            ids[1] = android.R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // not a framework id
        }
        for (View r : new View[] {root(), stack.peek().get().getWindow().getDecorView()}) {
            for (int id : ids) {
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
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                || text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks as a finger does: the row of a list, else the view or its nearest clickable parent. */
    private static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    private void tree(View v, String indent) {
        String id = v.getId() > 0 ? safeName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    @Test
    public void run() throws Exception {
        // The manifest's launcher activity (LoadingActivity), started as the home screen starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        stack.push(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("screen: " + stack.peek().get().getClass().getSimpleName());
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tree": tree(root(), ""); break;
                    case "click": click(find(line.trim().substring(6))); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": {
                        Dialog d = ShadowDialog.getLatestDialog();
                        if (d != null && d.isShowing()) d.onBackPressed(); else stack.peek().get().onBackPressed();
                        break;
                    }
                    case "shot": {
                        View v = root();
                        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
                        v.draw(new Canvas(b));
                        try (FileOutputStream out = new FileOutputStream(w[1])) {
                            b.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        break;
                    }
                    default: System.out.println("commands: tree | click ID | type ID TEXT | back | shot FILE.png | quit");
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
