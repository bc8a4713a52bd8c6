package com.elratro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test support: starts the backend replacement and collects what reaches a Handler. */
public class Replies extends Handler {
    public final List<Message> messages = new ArrayList<>();

    public Replies() {
        super(Looper.getMainLooper());
        Backend.ensureStarted();
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
    }

    /** Waits (running the main looper) for the next message and returns it. */
    public Message next() {
        int seen = messages.size();
        await(() -> messages.size() > seen);
        return messages.get(seen);
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
