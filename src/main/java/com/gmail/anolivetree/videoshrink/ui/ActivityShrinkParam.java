/*
 * Entry activity for a single shared video. Only on first creation and only for ACTION_SEND, it
 * copies the EXTRA_STREAM Uri into a new intent's data and adds a FragShrinkParam built from that
 * intent into the content root.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ActivityShrinkParam extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment, so adding it again here would
        // duplicate it.
        if (savedInstanceState == null) {
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
                Intent intent = new Intent(this, ActivityShrinkParam.class);
                intent.setData(getIntent().<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                ft.add(android.R.id.content, FragShrinkParam.newFragment(intent));
                ft.commit();
            }
        }
    }
}
