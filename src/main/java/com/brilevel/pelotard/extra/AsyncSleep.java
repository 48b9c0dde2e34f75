package com.brilevel.pelotard.extra;

import android.content.Context;
import android.os.Handler;

public class AsyncSleep {

    private Context context;
    private Task task = null;

    public AsyncSleep(Context context) {
        this.context = context;
    }

    public AsyncSleep task(Task task) {
        this.task = task;
        return this;
    }

    public void start(int seconds){
        // Schedules all ticks at once: tick t fires t seconds from now and reports seconds - t, so
        // start(3) reports 2, 1, 0 at 1, 2 and 3 seconds. With seconds <= 0 nothing is posted.
        for(int t = 1; t <= seconds; t++) {
            int remaining = seconds - t;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // Throws if no Task was set through task(...) before the ticks fire.
                        task.onCountDown(remaining);
                        if (remaining == 0) {
                            task.onFinish();
                        }
                    });
                }
            }, t * 1000);
        }
    }

    /**
     * Posts to the main looper of the given context, so callbacks run on the UI thread whichever
     * thread created the Handler.
     */
    private void runOnUiThread(Runnable runnable){
        new Handler(context.getMainLooper()).post(runnable);
    }

    public interface Task {

        default void onCountDown(int t){}

        default void onFinish(){}
    }
}
