/*
 * Launches the list screen from the package's launcher intent with an empty database and checks
 * what it shows and how it is laid out. It expects an empty list, a visible notice and no rate
 * prompt. After the fake clock moves two seconds, the ad placeholder's first child must have
 * height, and the list container's top must sit exactly that far down. The parent's height must
 * still equal ad plus container, which is the result of ViewListContainer moving only its top
 * margin.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gmail.anolivetree.videoshrink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityShrinkListTest {

    @Test
    public void launcherOpensEmptyListWithNoticeAndSlidesItBelowTheLoadedAd() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ActivityShrinkList.class.getName(), launcher.getComponent().getClassName());

        ActivityShrinkList activity = Robolectric.buildActivity(ActivityShrinkList.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ListView) activity.findViewById(android.R.id.list)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());

        View container = activity.findViewById(R.id.listContainer);
        View ad = ((ViewGroup) activity.findViewById(R.id.ad_placeholder)).getChildAt(0);
        // Before the clock moves, the container still starts at the top.
        assertEquals(0, container.getTop());
        // idleFor advances the main looper's clock, so delayed work and animation frames run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ad.getHeight() > 0);
        assertEquals(ad.getHeight(), container.getTop());
        assertEquals(ad.getHeight() + container.getHeight(), ((View) container.getParent()).getHeight());
    }
}
