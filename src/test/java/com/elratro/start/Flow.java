package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.module.main.MainActivity;
import com.elratro.module.splash.LocationActivity;
import com.elratro.module.splash.LocationOtherActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Test support: starts the app as a launcher does and opens the screens it starts. */
final class Flow {
    private Flow() {
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() {
        Backend.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return open(main);
    }

    /**
     * From the launcher to the main screen: LocationActivity, then LocationOtherActivity when the
     * place came with LocationActivity's own fix.
     */
    static MainActivity toMain() {
        launch();
        next(LocationActivity.class);
        return afterLocation();
    }

    /** Opens the screens the location screens start, up to the main screen. */
    static MainActivity afterLocation() {
        Activity screen = open(started());
        if (screen instanceof LocationOtherActivity) {
            screen = open(started());
        }
        return (MainActivity) screen;
    }

    /** Opens the screen of an intent the app started. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until it starts one of its screens and returns that intent. */
    static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        Replies.await(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
                // an outside app's screen (a call, a web page): there is none here
                System.out.println("outside screen: " + i);
            }
            return false;
        });
        return next[0];
    }

    /** Lets the main looper run a frame, so new views are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the app until it starts a screen, which must be of that type, and opens it. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(open(intent));
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    static void result(Activity caller, Intent request, Activity done) {
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Types the text into the screen's field of that id. */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the screen's view of that id and lets the main looper run. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nearest clickable view around the text shown under root. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap at " + text);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly that text under root, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The last SMS code the backend sent to the phone. */
    static String smsCode(String phone) {
        try {
            return new JSONObject(Session.read(NetworkConstants.SERVER + "sms/last?mobile=" + phone)).getString("code");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A phone number no test has used. */
    static String newPhone() {
        return "137" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** The text of the last ToastDialog or toast shown. */
    static String said() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_toast_text);
        if (t != null && d.isShowing()) {
            return t.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The labels of the main screen's tabs. */
    static List<String> tabs(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (TextView label : labels(main)) {
            out.add(label.getText().toString());
        }
        return out;
    }

    private static List<TextView> labels(MainActivity main) {
        List<TextView> out = new ArrayList<>();
        collect(main.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getId() == R.id.tab_text) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Chooses the main screen's tab at that index, as a tap on it does (Robolectric's TabHost
     * keeps the tab views out of the TabWidget, so they take no clicks).
     */
    static void select(MainActivity main, int index) {
        host(main).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the main screen's current tab. */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(host(main).getCurrentTabTag());
    }

    private static FragmentTabHost host(MainActivity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        gather(view, out);
        return out;
    }

    private static void gather(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                gather(group.getChildAt(i), out);
            }
        }
    }
}
