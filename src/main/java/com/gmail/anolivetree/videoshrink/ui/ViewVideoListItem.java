/*
 * A list row view that remembers the id, file path and byte size of the row it shows, and tells a
 * ShrinkListManager each time the user changes its checkbox. onFinishInflate wires the checkbox
 * once inflation has made it findable. setShrinkListManager and setData must run before the row
 * can send a useful report. A tap on the box and a call to toggle() both end in
 * notifySelectionChanged, which sends the box's new state with the stored row data.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gmail.anolivetree.videoshrink.R;

/**
 * One row of the shrink list. Tapping the row or its checkbox flips the box and reports the row
 * to the ShrinkListManager.
 */
public class ViewVideoListItem extends LinearLayout {

    /**
     * Implemented by the list's owner, which holds the selection; a row only reports to it and
     * asks it.
     */
    public interface ShrinkListManager {
        boolean isSelected(long id);

        void onSelectionChanged(long id, boolean isChecked, String fileName, long totalBytes);

        ListView getCurrentView();
    }

    private ShrinkListManager mListManager;
    private CheckBox mCheckBox;
    private long mId;
    private String mFilePath;
    private long mSizeInByte;

    public ViewVideoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // A click, not a checked-state listener, so the adapter's setChecked reports nothing.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelectionChanged();
            }
        });
    }

    public void setShrinkListManager(ShrinkListManager listManager) {
        mListManager = listManager;
    }

    public void setData(long id, int position, String filePath, long sizeInByte) {
        mId = id;
        mFilePath = filePath;
        mSizeInByte = sizeInByte;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    /**
     * Meant for a tap on the row itself: it flips the box first and then reports, so the report
     * carries the flipped state.
     */
    public void toggle() {
        mCheckBox.toggle();
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        // Reads the box after it has changed, so isChecked gives the new state;
        // setShrinkListManager must have run first or there is no manager to call.
        mListManager.onSelectionChanged(mId, mCheckBox.isChecked(), mFilePath, mSizeInByte);
    }
}
