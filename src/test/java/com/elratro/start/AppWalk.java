package com.elratro.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.App;
import com.elratro.module.main.MainActivity;
import com.elratro.module.main.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app from its launcher to the main screen and each of its tabs, logged out and then logged
 * in, printing each screen's texts and saving a screenshot of each under target/walk/. Not a test
 * that runs by default:
 * mvn test -Dtest=AppWalk -Dsurefire.failIfNoSpecifiedTests=false -DtestArgs="-Damap.city=北京市 ..."
 * The place comes from the location stand-in's amap.* properties; the login from walk.account
 * ("phone:password"), else a fresh user is registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppWalk {
    private final File out = new File(System.getProperty("walk.out", "target/walk"));
    private int shot;

    @Test
    public void walk() throws Exception {
        out.mkdirs();
        System.out.println("== logged out");
        walkToMainAndTabs("out");

        System.out.println("== logging in");
        String account = System.getProperty("walk.account", "");
        if (account.contains(":")) {
            LoginActivity login = (LoginActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            Flow.type(login, R.id.username, account.substring(0, account.indexOf(':')));
            Flow.type(login, R.id.password, account.substring(account.indexOf(':') + 1));
            show("out", login);
            Flow.click(login, R.id.login);
            Replies.await(() -> login.isFinishing() || !login.findViewById(R.id.login).isShown()
                    || App.getInstance().getToken().length() > 0);
            Replies.await(login::isFinishing);
        } else {
            System.out.println("registered and logged in " + Session.newUser());
        }
        System.out.println("== logged in");
        walkToMainAndTabs("in");
    }

    /** Launches the app, follows the screens it opens to the main screen, then shows each tab. */
    private void walkToMainAndTabs(String phase) throws Exception {
        Activity screen = Flow.launch();
        show(phase, screen);
        while (!(screen instanceof MainActivity)) {
            screen = Flow.open(Flow.started());
            show(phase, screen);
        }
        MainActivity main = (MainActivity) screen;
        assertEquals(3, Flow.tabs(main).size());
        System.out.println("tabs " + Flow.tabs(main));
        for (int i : new int[] {1, 0, 2}) {
            Flow.select(main, i);
            Replies.await(() -> true);
            for (int n = 0; n < 50; n++) {
                Flow.frame();
                Thread.sleep(20);
            }
            System.out.println("-- tab " + Flow.tabs(main).get(i) + ": " + Flow.current(main).getClass().getSimpleName());
            show(phase, main);
        }
    }

    /** Prints the screen's texts (and those of dialogs over it) and saves its screenshot. */
    private void show(String phase, Activity screen) throws Exception {
        Flow.frame();
        View decor = screen.getWindow().getDecorView();
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + Flow.texts(decor));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == null) {
                System.out.println("  (dialog " + d.getClass().getSimpleName() + ") "
                        + Flow.texts(d.getWindow().getDecorView()));
            }
        }
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%s-%02d-%s.png", phase, ++shot, screen.getClass().getSimpleName()));
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  saved " + file);
    }
}
