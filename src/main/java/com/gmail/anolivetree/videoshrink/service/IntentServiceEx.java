package com.gmail.anolivetree.videoshrink.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles intents one at a time on a worker thread, like IntentService, and remembers the row id
 * at the end of each intent's data URI from the time the intent arrives until its job is done or
 * the service is destroyed.
 */
public abstract class IntentServiceEx extends Service {
    private static final Set<Long> sInProgress = Collections.synchronizedSet(new HashSet<Long>());

    private final String mName;
    private Looper mLooper;
    private Handler mHandler;

    public IntentServiceEx(String name) {
        mName = name;
    }

    public static boolean isInProgress(long id) {
        return sInProgress.contains(id);
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentServiceEx[" + mName + "]");
        thread.start();

        mLooper = thread.getLooper();
        mHandler = new Handler(mLooper) {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = (Intent) msg.obj;
                onHandleIntent(intent);
                sInProgress.remove(ContentUris.parseId(intent.getData()));
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sInProgress.add(ContentUris.parseId(intent.getData()));
        mHandler.sendMessage(mHandler.obtainMessage(0, startId, 0, intent));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mLooper.quit();
        sInProgress.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
