/*
 * Base activity that logs each lifecycle callback under the tag VACT and then delegates to the
 * superclass, so subclasses that call super get a trace of every transition.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

abstract public class ActivityVerbose extends Activity {
    /**
     * Every message starts with the activity's toString, so separate instances can be told apart
     * in one log.
     */
    static final String TAG = "VACT";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logging comes before the super call, so the entry is written even if the superclass
        // throws.
        Log.i(TAG, this + ".onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        Log.i(TAG, this + ".onAttachFragment");
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, this + ".onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, this + ".onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, this + ".onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, this + ".onPause");
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG, this + ".onPostCreate");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Log.i(TAG, this + ".onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, this + ".onRestart");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, this + ".onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, this + ".onResume");
        super.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        Log.i(TAG, this + ".onRetainNonConfigurationInstance");
        // Returns whatever the superclass returns, so logging never changes the retained object.
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, this + ".onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, this + ".onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, this + ".onStop");
        super.onStop();
    }
}
