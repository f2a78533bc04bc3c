/*
 * Plays the system's part for Robolectric tests. It keeps its own back stack of
 * ActivityControllers and, on each step, runs the main looper, answers permission requests, opens
 * any started activity or pops a finished one, and hands results back. launch starts and resets
 * the shop server and opens the launcher activity; after that, every stack change happens inside
 * step, which waitFor and await call repeatedly. stack and requests are parallel lists whose entry
 * i is the controller and the result request of the same screen.
 */
package cn.dorbevo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.dorbevo.android.activity.LogingActivity;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: starts the shop server stand-in, then each
 * activity the app starts, grants the permissions it asks for (or refuses them), hands results
 * back, and reads the visible texts of the screen on top.
 */
public class Host {
    /**
     * Ordered bottom first; the last entry is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Entry i holds the intent that started stack entry i for a result, or null when no result is
     * owed. Both lists grow and shrink together.
     */
    private final List<Intent> requests = new ArrayList<>();
    /**
     * Applies to every permission in a request: all are granted or all are refused.
     */
    public boolean grant = true;
    /**
     * When true, show prints each screen with its texts and step prints each new toast.
     */
    public boolean print;
    /**
     * The toast seen by the previous step, so a toast that lingers is printed only once.
     */
    private String lastToast;
    /**
     * getLastRequestedPermission keeps returning the same request, so this stops step from
     * answering it again.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the app from its launcher activity, as a user does. */
    public static Host launch() {
        return launch(false);
    }

    public static Host launch(boolean print) {
        // Reset after start so each launch begins from the server's initial data.
        ShopServer.start();
        ShopServer.reset();
        Host host = new Host();
        host.print = print;
        // The launcher activity is resolved through the package manager and set as an explicit
        // component, because open loads the class named by the component.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        host.open(main.setClassName(main.getPackage(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0).activityInfo.name));
        return host;
    }

    /** Opens a screen as the system does for an intent, above the current one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The old top is paused before the new controller's setup runs create, start and
                // resume, matching the platform's order.
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            // Null by default; step overwrites it when the screen was started for a result.
            requests.add(null);
            controller.setup();
            show();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen, as a user does, and comes back to the screen below. */
    public void login(String user, String pass) {
        // The login screen is pushed directly and filled in; the wait ends once it leaves the top,
        // and success is not checked.
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LogingActivity.class));
        ((EditText) login.findViewById(R.id.loging_user)).setText(user);
        ((EditText) login.findViewById(R.id.loging_pass)).setText(pass);
        login.findViewById(R.id.loging_btn).performClick();
        waitFor(() -> top() != login, 20000);
    }

    /** Turns the phone: the screen on top is made again from the state it saved. */
    public void rotate() {
        // recreate saves the top's state, destroys it and builds a new instance from that state.
        stack.get(stack.size() - 1).recreate();
        show();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets 100 ms pass on the main looper and does what the host does after it. */
    public void step() {
        // Moves the paused looper's clock on by 100 ms, running every task due by then. The short
        // real sleep gives background threads time to post their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (print && toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        Activity top = top();
        if (top == null) {
            return;
        }
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            // Every permission in the request gets the same result.
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (grant) {
                // The grant is also recorded on the application, so later permission checks agree
                // with the result delivered.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        // At most one start is handled per step, and a finishing top is only popped when no start
        // is pending.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            int at = stack.size() - 1;
            // Searches from the top down for an existing screen of the started class.
            while (at >= 0 && !stack.get(at).get().getClass().getName().equals(next.getComponent().getClassName())) {
                at--;
            }
            // An existing screen is reused only for CLEAR_TOP or singleTask. For a stack of [Main,
            // Search, Good] and a start of Main with CLEAR_TOP, at is 0, so Good and Search are
            // destroyed and Main gets onNewIntent and then resumes.
            if (at >= 0 && ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(next))) {
                stack.get(stack.size() - 1).pause();
                while (stack.size() > at + 1) {
                    requests.remove(requests.size() - 1);
                    stack.remove(stack.size() - 1).stop().destroy();
                }
                stack.get(at).newIntent(next).resume();
                show();
                return;
            }
            open(next);
            // The intent is recorded only when the old top started it for a result with a request
            // code of 0 or more and the same intent.
            requests.set(requests.size() - 1, forResult != null && forResult.requestCode >= 0
                    && forResult.intent.filterEquals(next) ? next : null);
        } else if (top.isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Intent request = requests.remove(requests.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (request != null) {
                    shadowOf(top()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.get(stack.size() - 1).resume();
                show();
            }
        }
    }

    /**
     * Reads the launch mode declared in the manifest; an unknown component counts as not
     * singleTask.
     */
    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Steps until the condition holds, for at most the given real time. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is in real time, not looper time. The condition is checked before each
        // step, so a condition that already holds returns at once without stepping.
        long end = System.nanoTime() + millis * 1000000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** Waits until the screen on top is of the given class. */
    public <T extends Activity> T await(Class<T> type) {
        // The wait's result is ignored, so if another screen is still on top the cast throws
        // ClassCastException.
        waitFor(() -> type.isInstance(top()), 20000);
        return type.cast(top());
    }

    /** The visible texts of the screen on top, with a dialog shown over it. */
    public String texts() {
        // Each text is appended as " | text"; an empty result means no visible text.
        StringBuilder out = new StringBuilder();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        // Only the most recent dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("\n  [dialog]");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    public void show() {
        if (print && top() != null) {
            System.out.println("== " + top().getClass().getSimpleName() + texts());
        }
    }

    private static void collect(View view, StringBuilder out) {
        // Skips views that are not shown, and laid-out views of zero height, together with their
        // subtrees; views not laid out yet are kept.
        if (!view.isShown() || view.isLaidOut() && view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText contributes its hint instead.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            // Blank texts are skipped, and newlines become spaces so every entry stays on one
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(" | ").append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
