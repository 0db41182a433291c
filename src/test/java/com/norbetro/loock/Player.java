package com.norbetro.loock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetro.loock.host.CloudHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the user and the system for the app hosted by Robolectric (used by AppLauncher and the job tests).
 * It starts the host stand-ins, points the app's base URLs at them, starts the application and the manifest's
 * launcher activity, follows every activity the app starts or finishes, and performs the steps of a plain text
 * file (-Dsteps=FILE): click ID|TEXT, type ID TEXT (sms:PHONE, pic:ID), pick ID ROW, back, wait MS, print, shot NAME, draw ID CELLS,
 * answer OK|CANCELED [FILE] (an outside app answers a request for a result), launch (start the app again), and
 * js NAME METHOD ARG (what a web page's own script calls on the app's JavaScript interface NAME).
 */
public class Player {
    /** the activities the app has open, the top one last */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** the intents delivered to an open activity's onNewIntent */
    private final List<Intent> delivered = new ArrayList<>();
    private Application app;
    /** the latest request for a result that went to an app outside this one (gallery, camera, crop) */
    private Intent outside;
    private int outsideCode;

    /** starts the manifest's launcher activity as Android would */
    public Player launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the user grants what the app asks for in the system's permission dialogs
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch, -1);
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
            System.out.println("> " + line);
            step(line);
            follow();
        }
        return this;
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                View v = find(line.substring(6).trim());
                if (v == null) {
                    throw new AssertionError("no view " + line.substring(6));
                }
                if (!v.performClick() && v.getParent() instanceof View) {
                    ((View) v.getParent()).performClick();
                }
                break;
            case "type":
                EditText e = (EditText) find(w[1]);
                e.requestFocus();
                String text = w.length > 2 ? w[2] : "";
                if (text.startsWith("sms:")) {
                    // the code the stand-in cloud sent by SMS to that phone
                    text = CloudHost.verifyCode(text.substring(4));
                } else if (text.startsWith("pic:")) {
                    // the code a picture shows (its description, as a screen reader reads it)
                    text = String.valueOf(find(text.substring(4)).getContentDescription());
                }
                e.setText(text);
                break;
            case "pick":
                AdapterView<?> list = (AdapterView<?>) find(w[1]);
                int row = Integer.parseInt(w[2]);
                shadowOf(list).populateItems();
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                break;
            case "back":
                if (visibleDialog() != null) {
                    visibleDialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                pass(Long.parseLong(w[1]));
                break;
            case "print":
                print();
                break;
            case "js":
                // what the page's own script would call on the app's JavaScript interface: js NAME METHOD ARG
                String[] j = line.split("\\s+", 4);
                WebView web = webView(root());
                Object bridge = shadowOf(web).getJavascriptInterface(j[1]);
                bridge.getClass().getMethod(j[2], String.class).invoke(bridge, j.length > 3 ? j[3] : "");
                break;
            case "draw":
                // draw ID 0,1,2,5: a finger drawn over the cells (row * 3 + column) of a 3x3 pattern view
                View pv = find(w[1]);
                float size = Math.min(pv.getWidth(), pv.getHeight()) / 3f;
                String[] cells = w[2].split(",");
                long t0 = SystemClock.uptimeMillis();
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
                    throw new AssertionError("no request for a result waits for an outside app");
                }
                Intent result = new Intent();
                if (w.length > 2) {
                    File f = new File(w[2]);
                    Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (out != null) {
                        OutputStream os = app.getContentResolver().openOutputStream(out);
                        Files.copy(f.toPath(), os);
                        try {
                            os.close();
                        } catch (InaccessibleObjectException unopened) {
                            // the file is closed; only Robolectric's descriptor bookkeeping needs java.io opened to it
                        }
                    }
                    result.setData(Uri.fromFile(f));
                }
                shadowOf(top()).callOnActivityResult(outsideCode, "OK".equals(w[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
                outside = null;
                break;
            case "launch":
                // the user starts the app again from the launcher
                launch();
                break;
            case "shot":
                shot(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + line);
        }
    }

    /** lets time pass for the main looper and for the app's background threads */
    private void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** lets the app's threads and the main looper settle, then starts and finishes activities as Android would */
    private void follow() throws InterruptedException {
        for (int round = 0; round < 50; round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            List<ShadowActivity.IntentForResult> nexts = new ArrayList<>();
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                nexts.add(0, next); // latest first, as below
            }
            for (ShadowActivity.IntentForResult n : nexts) {
                start(n.intent, n.requestCode);
                changed = true;
            }
            List<Intent> plains = new ArrayList<>();
            Intent plain;
            while ((plain = shadowOf(app).getNextStartedActivity()) != null) {
                plains.add(0, plain); // Robolectric hands them out latest first (startActivities)
            }
            for (Intent p : plains) {
                if (stack.isEmpty() || !requests.contains(p) && !delivered.contains(p) && p != outside) {
                    start(p, -1);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed && round > 2) {
                return;
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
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
            // a singleTask (or singleTop, on top) activity already open gets the intent in onNewIntent
            int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1)) {
                    while (stack.size() - 1 > i) {
                        top().finish();
                        finish(stack.size() - 1);
                    }
                    System.out.println("[launcher] new intent " + cls.getSimpleName());
                    delivered.add(intent);
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.get(0).get().finish();
                    finish(0);
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            System.out.println("[launcher] start " + cls.getSimpleName());
            requests.add(intent);
            requestCodes.add(requestCode);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent request = requests.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity a = c.get();
        System.out.println("[launcher] finish " + a.getClass().getSimpleName());
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        if (i == stack.size() && i > 0) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            below.restart().resume();
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog visibleDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = visibleDialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView();
        }
        return top().getWindow().getDecorView();
    }

    /** a view by its id name, or else a visible view showing the text */
    private View find(String key) {
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        View root = root();
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        return byText(root, key);
    }

    private WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** the visible texts of the screen (top activity, or its latest dialog or popup) and the latest toast */
    public String screen() {
        StringBuilder sb = new StringBuilder("==== " + top().getClass().getSimpleName() + (visibleDialog() != null ? " + dialog" : "") + "\n");
        texts(root(), sb);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        } else if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            // a toast with the app's own view (ToastCommon): its texts
            sb.append("toast:\n");
            texts(ShadowToast.getLatestToast().getView(), sb);
        }
        return sb.append("====\n").toString();
    }

    private void print() {
        System.out.print(screen());
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append("  [").append(id).append("] ").append(s).append('\n');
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
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launcher] screenshot " + out.getAbsolutePath());
    }

    /** points every base URL of the app's two HttpUrl classes at the stand-in cloud (the server joins doubled slashes) */
    static void pointAt(String base) throws Exception {
        for (Class<?> c : new Class<?>[]{com.norbetro.loock.httpmanager.HttpUrl.class,
                com.norbetro.ydbleapi.httpclient.HttpUrl.class}) {
            for (Field f : c.getFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                    String v = (String) f.get(null);
                    if (v != null && v.startsWith("http")) {
                        f.set(null, base);
                    }
                }
            }
        }
    }
}
