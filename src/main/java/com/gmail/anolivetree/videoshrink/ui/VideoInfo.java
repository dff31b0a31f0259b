/*
 * Carries what is known about one source video (path, whether it was imported, original width,
 * height, duration, bitrate, aspect value and a thumbnail) as a Parcelable, so it can travel in a
 * Bundle or Intent. A Parcel holds no field names, so writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order. CREATOR is what the platform calls to
 * rebuild the object from a Parcel or to make an array of them.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What FragVideoLoader finds out about the picked video and FragShrinkParam shows.
 */
public class VideoInfo implements Parcelable {
    String mFilePath;
    /**
     * Kept in the Parcel as 1 or 0; any non-zero int reads back as true.
     */
    boolean mIsImported;
    int mOrgWidth;
    int mOrgHeight;
    long mOrgDurationMs;
    int mOrgVideoBitrate;
    int mOrgAspectRatio;
    Bitmap mOrgThumbnail;

    public VideoInfo() {
    }

    private VideoInfo(Parcel in) {
        mFilePath = in.readString();
        mIsImported = in.readInt() != 0;
        mOrgWidth = in.readInt();
        mOrgHeight = in.readInt();
        mOrgDurationMs = in.readLong();
        mOrgVideoBitrate = in.readInt();
        mOrgAspectRatio = in.readInt();
        // Bitmap's class loader lets the Parcel rebuild the thumbnail; a null thumbnail written by
        // writeParcelable reads back as null.
        mOrgThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as VideoInfo(Parcel).
        dest.writeString(mFilePath);
        dest.writeInt(mIsImported ? 1 : 0);
        dest.writeInt(mOrgWidth);
        dest.writeInt(mOrgHeight);
        dest.writeLong(mOrgDurationMs);
        dest.writeInt(mOrgVideoBitrate);
        dest.writeInt(mOrgAspectRatio);
        dest.writeParcelable(mOrgThumbnail, 0);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
