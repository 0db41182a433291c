/*
 * Drives an Android app under Robolectric the way a user and the phone would. launch() grants the
 * permissions the app requests and starts its launcher intent. run() passes each text step to
 * step, which finds views and sends clicks, touches, keys and intents, then calls follow. follow
 * keeps this class's state in line with the app: it drains the main looper and draws frames, turns
 * the intents the app started into activity controllers on the stack (requests and requestCodes
 * keep the same indexes), finishes activities that finish, runs services, and records
 * notifications and WebView loads. screen and print report what shows, and launch must run before
 * any step, since app is set there.
 */
package com.norbetro.loock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInLock;
import com.norbetro.loock.host.StandInGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the user and the system for the app hosted by Robolectric (used by AppLauncher and the job tests).
 * It starts the phone (Phone), the application and the manifest's launcher activity, follows every activity the app
 * starts or finishes and runs the services it starts, and performs the steps of a plain text file (-Dsteps=FILE; the
 * README lists them). It presses only what a user can press: a view that is shown, enabled and clickable (or inside
 * a clickable parent) in the top activity, or in a dialog or popup that activity shows.
 */
public class Player {
    /** the activities the app has open, the top one last */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each stack entry was started with, at the same index as stack; handled compares
     * these by identity to tell an intent already started from a new one.
     */
    private final List<Intent> requests = new ArrayList<>();
    /**
     * The request code each stack entry was started with, -1 for a plain start; finish removes it
     * with its entry and, when it is 0 or more, hands the finished activity's result to the one
     * below.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** the intents delivered to an open activity's onNewIntent or to an app outside this one */
    private final List<Intent> delivered = new ArrayList<>();
    /** the intents handed to apps outside this one (dialer, installer, gallery...), oldest first */
    private final List<Intent> handedOut = new ArrayList<>();
    /** the services the app started and that still run */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** what print has shown: toasts and notifications so far; per WebView its page and the scripts not yet printed */
    private int toastsPrinted;
    /**
     * The notifications print has already shown; notifications() lists only the others, so each
     * one is printed once.
     */
    private final List<Notification> notesPrinted = new ArrayList<>();
    /**
     * Every notification object seen active, in the order first seen; notes sorts by this index so
     * the list keeps the post order. It only grows.
     */
    private final List<Notification> posted = new ArrayList<>();
    /**
     * Per WebView, the last URL, load-data identity and evaluated script that watch read, so a
     * change can be noticed; weak keys let a WebView that is gone drop out.
     */
    private final Map<WebView, String[]> webSeen = new WeakHashMap<>();
    /**
     * Per WebView, the latest page noted by watch, printed by texts as its "page:" line.
     */
    private final Map<WebView, String> webPages = new WeakHashMap<>();
    /**
     * Per WebView, the scripts noted since the last print; print clears them all at once.
     */
    private final Map<WebView, List<String>> webScripts = new WeakHashMap<>();
    /**
     * Set by the first launch and never changed; every step uses it, so launch must come before
     * run.
     */
    private Application app;
    /** the latest request for a result that went to an app outside this one (gallery, camera, crop) */
    private Intent outside;
    /**
     * The request code that came with outside; an answer step passes it back to the top activity's
     * onActivityResult.
     */
    private int outsideCode;
    /**
     * Counts start commands across all services, so each startCommand gets a new id, the first
     * being 1.
     */
    private int startId;

    /** starts the manifest's launcher activity as Android would */
    public Player launch() throws Exception {
        // Only the first launch sets up the application and the phone; a later launch step reuses
        // both and only sends the launcher intent again.
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
            Phone.start(app);
        }
        // the user grants what the app asks for in the system's permission dialogs
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions comes from the manifest's uses-permission entries, granted all at
        // once before the first activity is created.
        shadowOf(app).grantPermissions(asked);
        // The launcher intent goes through start like any other, so an activity already open in
        // singleTask mode gets it in onNewIntent instead of being opened twice.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch, -1);
        // follow runs the app until it settles, so the first step sees the first screen and any
        // activity its onCreate started.
        follow();
        return this;
    }

    /** performs the steps, one per line; blank lines and # comments are skipped */
    public Player run(String... lines) throws Exception {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Each step is echoed before its output, so the log shows which lines each step
            // produced.
            System.out.println("> " + line);
            step(line);
            // The app settles after every step, so the next step sees the activities, dialogs and
            // services this one led to.
            follow();
        }
        return this;
    }

    private void step(String line) throws Exception {
        // At most three words: the command, its first argument and the rest of the line unsplit.
        // For example 'type name John Smith' gives w = {type, name, John Smith}, so typed text may
        // hold spaces.
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                // click takes the whole rest of the line as its key, so a text with spaces can be
                // clicked; substring(6) drops 'click' and its space.
                String key = line.substring(6).trim();
                press(look(key), key);
                break;
            case "tap":
                // tap ID N: the Nth (from 0) item of a view that shows no id or text: a list row, else a clickable child
                View box = find(w[1]);
                // A list is handed to pick, so N counts adapter rows rather than the children now
                // laid out.
                if (box instanceof AdapterView) {
                    step("pick " + w[1] + " " + w[2]);
                    break;
                }
                List<View> items = new ArrayList<>();
                // items holds only shown, clickable views, found depth first; the children of a
                // clickable view are not counted, and an N past the end throws
                // IndexOutOfBoundsException.
                clickables(box, items);
                press(items.get(Integer.parseInt(w[2])), line);
                break;
            case "hold": {
                // hold ID-or-TEXT MS: a finger rests on the view (at its centre) for MS ms, then lifts; the touch goes
                // through the window as a finger's does (a long press, a press-to-talk button)
                int cut = line.lastIndexOf(' ');
                // The last space splits the key from the time, so a key text may hold spaces:
                // 'hold Talk now 2000' rests on 'Talk now' for 2000 ms.
                View target = find(line.substring(5, cut).trim());
                if (target == null || !target.isShown()) {
                    throw new AssertionError("no view shown: " + line.substring(5, cut).trim());
                }
                int[] at = new int[2];
                target.getLocationInWindow(at);
                // The centre in window coordinates, because the events go to the root view, whose
                // dispatch finds the view under the finger as it would on a phone.
                float hx = at[0] + target.getWidth() / 2f, hy = at[1] + target.getHeight() / 2f;
                View window = target.getRootView();
                long down = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, hx, hy, 0));
                pass(Long.parseLong(line.substring(cut + 1).trim()), true); // the press lasts as long in real time
                // The up keeps the down time of the press, so the view measures the press from the
                // same start.
                window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, hx, hy, 0));
                break;
            }
            case "type":
                // look waits up to 5 s and throws if the field never shows; a found view that is
                // not an EditText throws ClassCastException.
                EditText e = (EditText) look(w[1]);
                if (!e.isShown() || !e.isEnabled()) {
                    System.out.println("[launcher] " + w[1] + " is " + (e.isShown() ? "greyed out" : "not shown") + ": nothing typed");
                    break;
                }
                e.requestFocus();
                // With no text after the id the field is cleared.
                String text = w.length > 2 ? w[2] : "";
                if (text.startsWith("sms:")) {
                    // the code the stand-in cloud sent by SMS to that phone
                    text = CloudHost.verifyCode(text.substring(4));
                } else if (text.startsWith("pic:")) {
                    // the code the picture shows, as the user reads it off the picture: the dialog that drew it keeps it
                    find(text.substring(4));
                    // The code is read through reflection from the private mImageCode field of the
                    // dialog that shows now; if no dialog shows or it has no such field, this
                    // throws.
                    Field code = visibleDialog().getClass().getDeclaredField("mImageCode");
                    code.setAccessible(true);
                    text = String.valueOf(code.get(visibleDialog()));
                }
                // setText replaces the whole content in one change rather than one change per key.
                e.setText(text);
                break;
            case "pick":
                AdapterView<?> list = (AdapterView<?>) find(w[1]);
                int row = Integer.parseInt(w[2]);
                // populateItems lays the adapter's rows out as children, so getChildAt finds the
                // row: row 7 with row 5 first shown is child 2.
                shadowOf(list).populateItems();
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                break;
            case "scroll":
                // scroll ID ROW: a finger scrolls the list until row ROW (or its last) is at its top
                View found = look(w[1]);
                if (found instanceof RecyclerView) {
                    scroll((RecyclerView) found, Integer.parseInt(w[2]));
                    break;
                }
                AdapterView<?> sl = (AdapterView<?>) found;
                // Measures and lays the list out again at its present size, so its children follow
                // the selection without waiting for a layout pass.
                Runnable relayout = () -> {
                    sl.measure(View.MeasureSpec.makeMeasureSpec(sl.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(sl.getHeight(), View.MeasureSpec.EXACTLY));
                    sl.layout(sl.getLeft(), sl.getTop(), sl.getRight(), sl.getBottom());
                };
                relayout.run(); // the rows as the list holds them now
                // Clamped to the last row: a list of 4 rows asked for row 9 selects row 3.
                sl.setSelection(Math.min(Integer.parseInt(w[2]), sl.getCount() - 1)); // as far as the list goes
                relayout.run();
                break;
            case "turn":
                turn(find(w[1]), Integer.parseInt(w[2]));
                break;
            case "rate":
                // rate ID N: a finger taps the Nth star of the rating bar
                RatingBar bar = (RatingBar) find(w[1]);
                // x falls in the Nth star, 0.1 star short of its right edge: with 5 stars on 500
                // px and no padding, 'rate bar 3' gives x = 500 * 2.9 / 5 = 290.
                float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                        * (Float.parseFloat(w[2]) - 0.1f) / bar.getNumStars();
                long t = SystemClock.uptimeMillis();
                bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
                // The up follows the down by 50 ms, so the bar takes it as one tap at x.
                bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
                break;
            case "back":
                // A shown dialog takes back first, then a focusable popup; a popup that is not
                // focusable does not get the key, so back goes on to the activity.
                Dialog d = visibleDialog();
                PopupWindow p = popup();
                if (d != null) {
                    d.onBackPressed();
                } else if (p != null && p.isFocusable()) {
                    p.dismiss();
                } else {
                    // the back key as the phone delivers it, down then up, through the activity's onKeyDown and onKeyUp
                    // (the up goes to a dialog the down opened, where it does nothing)
                    long at = SystemClock.uptimeMillis();
                    top().dispatchKeyEvent(new KeyEvent(at, at, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    // The up is sent only when the down left the activity open and opened no
                    // dialog.
                    if (!top().isFinishing() && visibleDialog() == null) {
                        top().dispatchKeyEvent(new KeyEvent(at, at + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                    }
                }
                break;
            case "wait":
                // wait MS runs the looper for MS ms in 100 ms slices, with only 10 ms of real
                // sleep per slice for the background threads.
                pass(Long.parseLong(w[1]), false);
                break;
            case "print":
                print();
                break;
            case "js":
                // Split into at most four words, so the arguments stay one text that js splits by
                // the chosen method's parameter count.
                js(line.split("\\s+", 4));
                break;
            case "draw":
                // draw ID 0,1,2,5: a finger drawn over the cells (row * 3 + column) of a 3x3 pattern view
                View pv = look(w[1]);
                // Each cell is a third of the shorter side and the grid is centred; cell c sits at
                // column c % 3 and row c / 3. On a 300x400 view cell 5 is at x = 0 + 100 * 2.5 =
                // 250, y = 50 + 100 * 1.5 = 200.
                float size = Math.min(pv.getWidth(), pv.getHeight()) / 3f;
                String[] cells = w[2].split(",");
                long t0 = SystemClock.uptimeMillis();
                // One pass more than cells: the first is the down, the middle ones are moves and
                // the extra pass repeats the last cell as the up, so '0,1' sends down at 0, move
                // at 1, up at 1.
                for (int i = 0; i <= cells.length; i++) {
                    int c = Integer.parseInt(cells[Math.min(i, cells.length - 1)].trim());
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    pv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i, action, (pv.getWidth() - size * 3) / 2 + size * (c % 3 + 0.5f),
                            (pv.getHeight() - size * 3) / 2 + size * (c / 3 + 0.5f), 0));
                }
                break;
            case "answer":
                // answer OK|CANCELED [FILE]: the outside app answers the latest request; FILE goes to its EXTRA_OUTPUT and data
                if (outside == null) {
                    // An answer with no request waiting fails the run rather than sending a result
                    // nobody asked for.
                    throw new AssertionError("no request for a result waits for an outside app");
                }
                Intent result = new Intent();
                if (w.length > 2) {
                    File f = new File(w[2]);
                    // When the request named an output URI, as a camera capture does, the file's
                    // bytes are copied there as the outside app would write them; data points at
                    // the file either way.
                    Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (out != null) {
                        try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                            Files.copy(f.toPath(), os);
                        }
                    }
                    result.setData(Uri.fromFile(f));
                }
                // The result goes to the top activity, which is taken as the one that asked.
                shadowOf(top()).callOnActivityResult(outsideCode, "OK".equals(w[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
                // Cleared, so a second answer without a new request fails.
                outside = null;
                break;
            // Everything after 'lock ' goes to StandInLock.act, and its answer is printed.
            case "lock":
                // lock WHAT: someone at the stand-in lock types a password, puts a finger on it, turns a key ...
                System.out.println("[lock] " + StandInLock.act(line.substring(5)));
                break;
            case "launch":
                // the user starts the app again from the launcher
                launch();
                break;
            case "shot":
                shot(w[1]);
                break;
            case "scan":
                // Everything after 'scan ' goes to Phone.scan with the top activity.
                Phone.scan(top(), line.substring(5).trim());
                break;
            case "wifi":
                // wifi SSID: the user leaves for the system's Wi-Fi settings, joins the network and comes back
                ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
                // The top activity pauses and stops as if the settings screen covered it; after
                // the broadcasts have run it restarts and resumes, so its onResume sees the joined
                // network.
                shown.pause().stop();
                Phone.join(app, line.substring(5).trim());
                System.out.println("[launcher] the phone is on Wi-Fi " + line.substring(5).trim() + ": network state and connectivity broadcasts sent");
                // The looper runs the broadcasts before the activity comes back.
                shadowOf(Looper.getMainLooper()).idle();
                shown.restart().resume();
                break;
            case "location":
                // location on|off: the user turns the phone's location on or off in the quick settings
                Phone.locating(app, "on".equals(w[1]));
                System.out.println("[launcher] the phone's location is " + w[1]);
                // The looper runs, so the app's receivers see the change before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                break;
            case "push":
                // Phone.push gets the first word and the rest of the line, or an empty text when
                // there is no rest.
                Phone.push(app, w[1], w.length > 2 ? w[2] : "");
                break;
            // substring(9) drops 'doorbell ' and passes the rest, such as ring or linger.
            case "doorbell":
                // doorbell ring|linger: a visitor rings the video doorbell or lingers at the door; reset: the user holds its reset key
                com.norbetro.loock.host.StandInCamera.current().visit(line.substring(9));
                break;
            // Without N the first door sensor is used.
            case "door":
                // door open|close [N]: a person opens or closes the door that the Nth door sensor (from 1) watches
                StandInGateway.door("open".equals(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                break;
            case "notification":
                // notification N: the user taps the Nth notification shown (from 0); it fires its content intent
                StatusBarNotification n = notes().get(Integer.parseInt(w[1]));
                // notes lists notifications in post order, so N counts from the oldest still
                // shown.
                ShadowPendingIntent pi = shadowOf(n.getNotification().contentIntent);
                // A cancelled PendingIntent fires nothing; otherwise each saved intent goes out
                // the way its PendingIntent was made, an activity start with
                // FLAG_ACTIVITY_NEW_TASK as a start from outside an activity needs.
                for (Intent i : pi.isCanceled() ? new Intent[0] : pi.getSavedIntents()) {
                    if (pi.isActivity()) {
                        app.startActivity(new Intent(i).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (pi.isBroadcast()) {
                        app.sendBroadcast(i);
                    } else {
                        app.startService(i);
                    }
                }
                if (pi.isCanceled()) {
                    System.out.println("[launcher] the app has cancelled its intent: nothing happens");
                }
                // A notification with FLAG_AUTO_CANCEL goes away when tapped, matched by its tag
                // and id.
                if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(n.getTag(), n.getId());
                }
                break;
            default:
                // A misspelled step stops the run at once instead of being skipped.
                throw new IllegalArgumentException("unknown step " + line);
        }
    }

    /** the view by id name or text; a user looks for up to 5 s for it (a dialog that a network answer brings) */
    private View look(String key) throws InterruptedException {
        View v = find(key);
        // Up to ten 500 ms waits, each followed by follow, so an activity or dialog that shows
        // meanwhile is searched too; after that it fails with AssertionError.
        for (int looked = 0; v == null && looked < 5000; looked += 500) {
            pass(500, false);
            follow();
            v = find(key);
        }
        if (v == null) {
            throw new AssertionError("no view " + key);
        }
        return v;
    }

    /** a finger on the view: the first clickable view from it up, if shown and enabled; in a list, its row is picked */
    private void press(View v, String name) {
        View t = v;
        // Climbs to the first clickable view, stopping also at a direct child of an AdapterView,
        // since a list row is picked through the list rather than clicked.
        while (t != null && !t.isClickable() && !(t.getParent() instanceof AdapterView)) {
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        if (!v.isShown() || t == null || !t.isEnabled()) {
            View h = v;
            // h climbs while views are VISIBLE and stops at the first hidden one, or at the root
            // when none is hidden, which the message below then reports as not on the screen.
            while (h.getVisibility() == View.VISIBLE && h.getParent() instanceof View) {
                h = (View) h.getParent();
            }
            String why = !v.isShown() ? "not shown (" + (h.getVisibility() == View.VISIBLE ? "not on the screen" : "in a hidden "
                    + (h.getId() > 0 ? app.getResources().getResourceEntryName(h.getId()) : h.getClass().getSimpleName())) + ")"
                    : t == null ? "not clickable" : "greyed out";
            System.out.println("[launcher] " + name + " is " + why + ": nothing happens");
        } else if (!t.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int row = list.getPositionForView(t);
            list.performItemClick(t, row, list.getItemIdAtPosition(row));
        } else {
            // performClick runs the view's OnClickListener just as a finger's tap would.
            t.performClick();
        }
    }

    /** the shown, clickable views under v, in the order the screen shows them */
    private void clickables(View v, List<View> into) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // A clickable view is taken whole and its children are not searched; a shown group
            // that is not clickable is searched further.
            if (c.isShown() && c.isClickable()) {
                into.add(c);
            } else if (c.isShown()) {
                clickables(c, into);
            }
        }
    }

    /** turn ID ROW: a finger drags the wheel picker a row at a time (up for the next row) until ROW is in its middle */
    private void turn(View wheel, int target) throws Exception {
        Method row = null;
        // The current row is read with the first of these getters the wheel's class has; it must
        // return an int or Integer, or the casts below fail.
        for (String getter : new String[]{"getSelectedItem", "getCurrentItem", "getValue"}) {
            try {
                row = wheel.getClass().getMethod(getter);
                break;
            } catch (NoSuchMethodException e) {
                // another kind of wheel
            }
        }
        if (row == null) {
            throw new AssertionError("not a wheel: " + wheel);
        }
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // At most 500 rows are turned, one drag per row.
        for (int i = 0; i < 500; i++) {
            int was = (Integer) row.invoke(wheel);
            if (was == target) {
                return;
            }
            // To reach a higher row the finger moves up, to negative y.
            float dir = target > was ? -1 : 1;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            float dy = 0;
            // The finger moves 2 px at a time and stops as soon as the row changes, so one drag
            // turns one row; on a 200 px wheel it moves at most 40 px in 20 moves.
            while (dy < wheel.getHeight() / 5f && (Integer) row.invoke(wheel) == was) {
                dy = Math.min(dy + 2, wheel.getHeight() / 5f);
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) dy, MotionEvent.ACTION_MOVE, x, y + dir * dy, 0));
            }
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dir * dy, 0));
            // When a whole drag moved no row, the wheel is at its end and turning stops there.
            if ((Integer) row.invoke(wheel) == was) {
                System.out.println("[launcher] the wheel stops at row " + was);
                return;
            }
        }
    }

    /**
     * scroll ID ROW on a RecyclerView: a finger drags the list through the window, half its height a stroke, resting
     * before it lifts (no fling), until row ROW (or its last row) is at its top
     */
    private void scroll(RecyclerView list, int row) throws InterruptedException {
        // Clamped to the last row; the list must have an adapter.
        int target = Math.min(row, list.getAdapter().getItemCount() - 1);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y0 = at[1] + list.getHeight() / 2f;
        // Strokes repeat until one leaves the scroll offset unchanged or the list has no children;
        // was starts at -1, so the first stroke always runs.
        for (int was = -1; was != list.computeVerticalScrollOffset() && list.getChildCount() > 0; ) {
            was = list.computeVerticalScrollOffset();
            long t = SystemClock.uptimeMillis();
            float y = y0;
            int i = 1;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // A stroke moves up to 20 px a move until it covers half the height less 20 px: on a
            // 600 px list that is 280 px, 14 moves.
            for (; Math.abs(y - y0) < list.getHeight() / 2f - 20; i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(target);
                // When the target row is laid out, off is its top's distance from the padded top,
                // so the finger stops with it at the top; otherwise it moves 20 px towards it,
                // judged by the adapter position of the first child.
                int off = h != null ? h.itemView.getTop() - list.getPaddingTop()
                        : target > list.getChildAdapterPosition(list.getChildAt(0)) ? 20 : -20;
                // The stroke ends once the row is at the top or the list can scroll no further
                // that way.
                if (off == 0 || !list.canScrollVertically(off)) {
                    break;
                }
                // Moving the finger up, to a smaller y, brings later rows in.
                y -= Math.signum(off) * Math.min(Math.abs(off), 20);
                list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // The last move repeats the place 500 ms later, so the finger is still when it lifts
            // and the list does not fling.
            long rest = t + i * 10 + 500;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, rest, MotionEvent.ACTION_MOVE, x, y, 0));
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, rest, MotionEvent.ACTION_UP, x, y, 0));
            // follow lets the list settle and bind its new rows before the offset is compared.
            follow();
        }
    }

    /** js NAME METHOD ARG...: what a web page's own script calls on the app's JavaScript interface NAME */
    private void js(String[] j) throws Exception {
        // The interface is the one added to the first WebView under the current root.
        Object bridge = shadowOf(webView(root())).getJavascriptInterface(j[1]);
        String rest = j.length > 3 ? j[3] : "";
        int words = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        Method best = null;
        for (Method m : bridge.getClass().getMethods()) {
            int n = m.getParameterCount();
            // The method with this name having the most parameters not above the argument word
            // count, or 1 when there are none, is chosen: 'js App send a b' has 2 words, so
            // send(String, String) wins over send(String).
            if (m.getName().equals(j[2]) && n <= Math.max(words, 1) && (best == null || n > best.getParameterCount())) {
                best = m;
            }
        }
        if (best == null) {
            throw new AssertionError("no method " + j[2] + " on " + j[1]);
        }
        // the last argument takes the rest of the line (a JSON text may hold spaces)
        Class<?>[] types = best.getParameterTypes();
        // The text is split into exactly as many pieces as parameters, so the last one keeps the
        // rest: 'x 1 2 3' for (String, String) gives 'x' and '1 2 3'.
        String[] a = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A missing argument is an empty text, which Boolean.valueOf reads as false and the
            // number types do not accept.
            String s = i < a.length ? a[i] : "";
            Class<?> c = types[i];
            // Each text is converted to its parameter's type, boxed or primitive; any other type
            // gets the text as it is.
            args[i] = c == int.class || c == Integer.class ? Integer.valueOf(s) : c == long.class || c == Long.class ? Long.valueOf(s)
                    : c == boolean.class || c == Boolean.class ? Boolean.valueOf(s) : c == double.class || c == Double.class
                    ? Double.valueOf(s) : c == float.class || c == Float.class ? Float.valueOf(s) : s;
        }
        best.invoke(bridge, args);
    }

    /** lets time pass for the main looper and for the app's background threads (real time: a tenth of it, or all of it) */
    private void pass(long ms, boolean real) throws InterruptedException {
        long start = System.nanoTime();
        // Runs in 100 ms slices, so 250 ms runs three slices and moves the looper 300 ms.
        for (long t = 0; t < ms; t += 100) {
            // In real mode each slice sleeps until the wall clock reaches its end, so a slow slice
            // is made up in the next one; otherwise 10 ms of real time per slice.
            Thread.sleep(real ? Math.max(0, t + 100 - (System.nanoTime() - start) / 1_000_000L) : 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** lets the app's threads and the main looper settle, then starts and finishes activities as Android would */
    private void follow() throws InterruptedException {
        int frames = 0;
        // At most 50 rounds; it returns once a round after the third changes nothing, so at least
        // four rounds always run.
        for (int round = 0; round < 50; round++) {
            // A short real sleep gives background threads time to post their work before the
            // looper is drained.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // the screen draws the frames it asks for, 15 ms each, as a phone does before the user acts again (frames
            // follow the clock, see Phone.start; an endless animation is let run for a second and a half, once in all
            // rounds, so the time that passes does not depend on how many rounds the app's threads take)
            for (; frames < 100; frames++) {
                // The time to the next frame; zero or less means none is due and drawing stops for
                // this round, and frames caps the frames over all rounds at 100.
                long frame = ShadowChoreographer.getNextVsyncTimeNanos() - SystemClock.uptimeMillis() * 1_000_000L;
                if (frame <= 0) {
                    break;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(frame));
            }
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            List<ShadowActivity.IntentForResult> nexts = new ArrayList<>();
            // Only the top activity's requests for a result are read, since the others are stopped
            // under it.
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                nexts.add(0, next); // latest first, as below
            }
            // both lists are taken before any start: an activity started below may start another from its onCreate
            List<Intent> plains = new ArrayList<>();
            Intent plain;
            while ((plain = shadowOf(app).getNextStartedActivity()) != null) {
                plains.add(0, plain); // Robolectric hands them out latest first (startActivities)
            }
            // Requests for a result start before plain starts; one that is also listed as a plain
            // start is then found by handled and skipped.
            for (ShadowActivity.IntentForResult n : nexts) {
                if (!handled(n.intent)) { // not handled already as a plain start
                    start(n.intent, n.requestCode);
                    changed = true;
                }
            }
            for (Intent p : plains) {
                // With no activity open a plain start always goes ahead, so an intent fired from a
                // notification reopens a closed app.
                if (stack.isEmpty() || !handled(p) && p != outside) {
                    start(p, -1);
                    changed = true;
                }
            }
            // From the top down, so removing index i leaves the lower indexes in place.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
            // A service started or stopped also counts as a change, so another round runs.
            changed |= services();
            // Called so that notifications posted during this round get their place in posted.
            notes();
            if (!stack.isEmpty()) {
                // watch notes WebView loads and scripts now, before the shadow's record is
                // overwritten by a later one.
                watch(root());
            }
            if (!changed && round > 2) {
                return;
            }
        }
    }

    /** runs the services the app started as Android runs them: created once, a start command for each start */
    private boolean services() {
        boolean changed = false;
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            // An intent with no component gives the name "", which Class.forName rejects, so it is
            // reported below as not a service of the app.
            String name = s.getComponent() == null ? "" : s.getComponent().getClassName();
            try {
                // A service is created once per class name; every later start only adds a start
                // command.
                if (!services.containsKey(name)) {
                    System.out.println("[launcher] start service " + name);
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s).create());
                }
                services.get(name).withIntent(s).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                System.out.println("[launcher] not a service of the app: " + s);
            }
        }
        // A stop from the app becomes stopSelf on the running service, so the loop below destroys
        // it like one that stopped itself.
        while ((s = shadowOf(app).getNextStoppedService()) != null) {
            if (s.getComponent() != null && services.containsKey(s.getComponent().getClassName())) {
                services.get(s.getComponent().getClassName()).get().stopSelf();
            }
        }
        // Runs over a copy of the entries so they can be removed during the loop.
        for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                System.out.println("[launcher] stop service " + e.getKey());
                e.getValue().destroy();
                services.remove(e.getKey());
                changed = true;
            }
        }
        return changed;
    }

    /** an intent started already (for the activity it still names; an activity may start another with its own intent) or delivered */
    private boolean handled(Intent intent) {
        // Matches by identity at the same index as stack, and only while that entry is still the
        // class the intent names, so an activity starting another with its own intent object is
        // not taken as started.
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i) == intent && intent.getComponent() != null
                    && stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        // delivered covers intents given to onNewIntent or handed to other apps.
        return delivered.contains(intent);
    }

    private void start(Intent intent, int requestCode) {
        // An intent with no component is taken as meant for another app: it is recorded as
        // delivered and handed out, and a request for a result waits in outside for an answer
        // step.
        if (intent.getComponent() == null) {
            delivered.add(intent);
            handedOut.add(intent);
            System.out.println("[launcher] not an activity of the app: " + intent);
            if (requestCode >= 0) {
                outside = intent;
                outsideCode = requestCode;
            }
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // a singleTask (or singleTop, on top) activity already open gets the intent in onNewIntent; with
            // FLAG_ACTIVITY_CLEAR_TOP the ones above an open one finish, and a standard one finishes and starts anew
            int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            // Single-top holds for the launchMode or the intent's own flag alike.
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            for (int i = stack.size() - 1; i >= 0; i--) {
                // The first match from the top wins: a singleTask activity anywhere, any open one
                // with CLEAR_TOP, or a single-top one only when it is on top.
                if (stack.get(i).get().getClass() == cls && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop
                        || singleTop && i == stack.size() - 1)) {
                    // Every activity above the match finishes, top first, so each one below is
                    // restarted and given its result in turn.
                    while (stack.size() - 1 > i) {
                        top().finish();
                        finish(stack.size() - 1);
                    }
                    // A standard activity under CLEAR_TOP without single-top finishes too, and the
                    // break falls through to a new start below.
                    if (clearTop && mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                        top().finish();
                        finish(stack.size() - 1);
                        break;
                    }
                    System.out.println("[launcher] new intent " + cls.getSimpleName());
                    delivered.add(intent);
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            // CLEAR_TASK finishes the stack from the bottom, so no activity is restarted or given
            // a result on the way.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.get(0).get().finish();
                    finish(0);
                }
            }
            if (!stack.isEmpty()) {
                // The one on top is covered by the new one, so it pauses and stops first.
                stack.get(stack.size() - 1).pause().stop();
            }
            System.out.println("[launcher] start " + cls.getSimpleName());
            requests.add(intent);
            requestCodes.add(requestCode);
            // setup runs create, start, postCreate, resume and visible, so the new activity is on
            // screen before the next step.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            // A component that is not a class of the app, or not in the manifest, fails the run.
            throw new AssertionError(e);
        }
    }

    private void finish(int i) {
        // The entry, its intent and its request code leave their three lists together, so the
        // indexes stay matched.
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent request = requests.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity a = c.get();
        System.out.println("[launcher] finish " + a.getClass().getSimpleName());
        // An activity below the top was stopped when the one above it started, so it is only
        // destroyed; the top one pauses and stops first.
        if (!a.isDestroyed() && i < stack.size()) {
            c.destroy(); // under the top one it is stopped already
        } else if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        // Only when the top one finished and another lies below: that one gets the result first if
        // it asked with a code of 0 or more, then restarts and resumes.
        if (i == stack.size() && i > 0) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** the app's process ends after a job: its open activities are destroyed, and their animations end with them */
    public void close() {
        // From the bottom, so nothing is restarted or given a result while the app closes.
        while (!stack.isEmpty()) {
            finish(0);
        }
    }

    /** the intents the app handed to apps outside this one, oldest first */
    public List<Intent> handedOut() {
        // The list itself: later steps keep adding to it.
        return handedOut;
    }

    /**
     * The top activity; with no activity open the index -1 throws.
     */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** the latest dialog shown over the top activity (or over no activity), if it still shows */
    private Dialog visibleDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Latest first; a dialog whose context leads to no activity counts as shown over any top
        // activity.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = owner(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) {
                return d;
            }
        }
        return null;
    }

    /** the latest popup, if it shows over the top activity */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // The popup must still show and its content must belong to the top activity; a popup from
        // an activity below is ignored.
        return p != null && p.isShowing() && p.getContentView() != null && owner(p.getContentView().getContext()) == top() ? p : null;
    }

    private static Activity owner(Context c) {
        // Unwraps ContextWrapper layers, such as a dialog's themed context, until it reaches an
        // Activity or a context that is no wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private View root() {
        // A dialog first, then a popup, then the top activity's window, so every search and print
        // works on the surface the user sees on top.
        Dialog d = visibleDialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = popup();
        return p != null ? p.getContentView() : top().getWindow().getDecorView();
    }

    /** a view by its id name, or else a visible view showing the text */
    private View find(String key) {
        // getIdentifier gives 0 when no id has that name; then, or when the id is not under the
        // root, the key is looked for as a text.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        View root = root();
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        return byText(root, key);
    }

    private WebView webView(View v) {
        List<WebView> all = views(v, WebView.class);
        return all.isEmpty() ? null : all.get(0);
    }

    /** the views of a kind under v (v too), in the order the screen shows them */
    static <T extends View> List<T> views(View v, Class<T> kind) {
        List<T> found = new ArrayList<>();
        if (kind.isInstance(v)) {
            found.add(kind.cast(v));
        }
        // Depth first, parents before children, so a WebView nested in another comes after it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) v).getChildAt(i), kind));
        }
        return found;
    }

    /** notes what each WebView under v was given since last seen: the page it loads, the scripts the app runs in it */
    private void watch(View v) {
        for (WebView web : views(v, WebView.class)) {
            ShadowWebView s = shadowOf(web);
            // The load data object's identity hash is compared instead of its text, so loading the
            // same HTML again in a new call still counts as new.
            Object data = s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL() : s.getLastLoadData();
            String[] now = {s.getLastLoadedUrl(), String.valueOf(System.identityHashCode(data)), s.getLastEvaluatedJavascript()};
            // A WebView not seen before starts from three nulls, so any load it already has counts
            // as new.
            String[] was = webSeen.getOrDefault(web, new String[3]);
            List<String> scripts = webScripts.computeIfAbsent(web, k -> new ArrayList<>());
            // a script is noted, then forgotten by the shadow (which keeps only the last), so the same one again shows
            if (now[0] != null && now[0].startsWith("javascript:")) {
                // substring(11) drops 'javascript:' and keeps the script.
                scripts.add(now[0].substring(11));
                now[0] = forget(s, "lastUrl");
            } else if (now[0] != null && !now[0].equals(was[0])) {
                webPages.put(web, now[0]);
            }
            // A data load overwrites a page noted from a URL in the same pass.
            if (data != null && !now[1].equals(was[1])) {
                ShadowWebView.LoadDataWithBaseURL b = s.getLastLoadDataWithBaseURL();
                String html = b != null ? b.data : s.getLastLoadData().data;
                html = html.replaceAll("\\s+", " ");
                // The page is noted as its base URL, if any, then 'data' and the first 60
                // characters of the HTML with every run of whitespace made one space.
                webPages.put(web, (b != null && b.baseUrl != null ? b.baseUrl + " " : "") + "data " + html.substring(0, Math.min(60, html.length())));
            }
            if (now[2] != null) {
                scripts.add(now[2]);
                now[2] = forget(s, "lastEvaluatedJavascript");
            }
            webSeen.put(web, now);
        }
    }

    /** clears the shadow's record of the last script (its field), so the next one, the same again too, is seen; null */
    private static String forget(ShadowWebView s, String field) {
        try {
            // Sets the named private field of ShadowWebView to null; a field of that name missing
            // fails the run.
            Field f = ShadowWebView.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(s, null);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View byText(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match in full; the first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** the visible texts of the screen (top activity, or the dialog or popup it shows), the toast and the notifications shown since the last print */
    public String screen() {
        // With no activity open only the notifications not yet printed are listed.
        if (stack.isEmpty()) {
            return notifications(new StringBuilder("==== the phone's home screen (the app is closed)\n")).append("====\n").toString();
        }
        StringBuilder sb = new StringBuilder("==== " + top().getClass().getSimpleName() + (visibleDialog() != null ? " + dialog" : "")
                + (visibleDialog() == null && popup() != null ? " + popup" : "") + "\n");
        watch(root());
        texts(root(), sb);
        // Only the latest toast is shown, and only when a toast appeared since the last print.
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                sb.append("toast: ").append(toast).append('\n');
            } else if (ShadowToast.getLatestToast().getView() != null) {
                // a toast with the app's own view (ToastCommon): its texts
                sb.append("toast:\n");
                texts(ShadowToast.getLatestToast().getView(), sb);
            }
        }
        return notifications(sb).append("====\n").toString();
    }

    private StringBuilder notifications(StringBuilder sb) {
        List<StatusBarNotification> notes = notes();
        for (int i = 0; i < notes.size(); i++) {
            Notification n = notes.get(i).getNotification();
            // Notifications are compared by object, so one posted again as a new Notification is
            // printed again.
            if (!notesPrinted.contains(n)) {
                sb.append("notification ").append(i).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        return sb;
    }

    private void print() {
        System.out.print(screen());
        // What was just shown is marked as printed: the toast count, the notifications and the
        // scripts, so the next print shows only what is new.
        toastsPrinted = ShadowToast.shownToastCount();
        notesPrinted.clear();
        for (StatusBarNotification n : notes()) {
            notesPrinted.add(n.getNotification());
        }
        webScripts.clear();
    }

    /** the notifications the app shows, in the order they were posted */
    private List<StatusBarNotification> notes() {
        List<StatusBarNotification> active = new ArrayList<>(Arrays.asList(
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()));
        for (StatusBarNotification n : active) {
            if (!posted.contains(n.getNotification())) {
                posted.add(n.getNotification());
            }
        }
        // Sorted by first-seen index in posted, so the oldest notification is 0.
        active.sort((a, b) -> posted.indexOf(a.getNotification()) - posted.indexOf(b.getNotification()));
        return active;
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id gets an empty label in brackets.
        String id = v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint, as an empty field shows it.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append("  [").append(id).append("] ").append(s).append('\n');
            }
        }
        if (v instanceof RatingBar) {
            sb.append("  [").append(id).append("] rating ").append(((RatingBar) v).getRating()).append('\n');
        }
        // A WebView's line shows the page from webPages, null when none was noted, and then its
        // scripts since the last print.
        if (v instanceof WebView) {
            sb.append("  [").append(id).append("] page: ").append(webPages.get(v)).append('\n');
            for (String script : webScripts.getOrDefault(v, List.of())) {
                sb.append("  [").append(id).append("] script: ").append(script).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    private void shot(String name) throws Exception {
        View decor = root().getRootView();
        // At least 1x1, since createBitmap rejects a size of zero, so a screen not laid out yet
        // still gives a file.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the folder is made when missing.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launcher] screenshot " + out.getAbsolutePath());
    }

    /** points every base URL of the app's two HttpUrl classes at the stand-in cloud, keeping its path (the server joins doubled slashes) */
    static void pointAt(String base) throws Exception {
        for (Class<?> c : new Class<?>[]{com.norbetro.loock.httpmanager.HttpUrl.class,
                com.norbetro.ydbleapi.httpclient.HttpUrl.class}) {
            for (Field f : c.getFields()) {
                int m = f.getModifiers();
                // Only static, non-final String fields can be set here.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                    String v = (String) f.get(null);
                    if (v != null && v.startsWith("http")) {
                        // The pattern drops the scheme, host and one slash, so a value whose path
                        // is /v1/lock keeps v1/lock, put right after base.
                        f.set(null, base + v.replaceFirst("^https?://[^/]+/?", ""));
                    }
                }
            }
        }
    }
}
