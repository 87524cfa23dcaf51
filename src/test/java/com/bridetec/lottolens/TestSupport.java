package com.bridetec.lottolens;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
final class TestSupport {

    /**
     * Waits until the downloads queued on AsyncTask's serial executor have run, then delivers the
     * local broadcasts they posted to the main thread.
     */
    static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
