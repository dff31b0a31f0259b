package com.gmail.anolivetree.videoshrink.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds the list screen over the ad banner. ActivityShrinkList animates its "slideY" property to
 * uncover the banner.
 */
public class ViewListContainer extends LinearLayout {

    public ViewListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the top edge down by y pixels and keeps the bottom edge, so the list stays whole.
     */
    public void setSlideY(float y) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.topMargin = (int) y;
        setLayoutParams(lp);
    }
}
