/*
 * Runs each command later on the main thread by posting it to a Handler on the main looper, even
 * when it is called from that thread.
 */
package com.alrino.livetvstreaming.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    @Override
    public void execute(Runnable command) {
        this.mainHandler.post(command);
    }
}
