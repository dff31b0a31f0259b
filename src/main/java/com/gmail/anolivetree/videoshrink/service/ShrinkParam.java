/*
 * Holds the immutable settings for one shrink job and carries them between components as a
 * Parcelable. The settings are the input and output paths, the length in milliseconds, the height,
 * the aspect ratio, the bitrate, a thumbnail and an imported flag. Instances come only from
 * newParam or CREATOR. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back in the order it was written.
 */
package com.gmail.anolivetree.videoshrink.service;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShrinkParam implements android.os.Parcelable {
    private final String mInFile;
    private final String mOutFile;
    private final int mLenMs;
    private final int mHeight;
    private final int mAspectRatio;
    private final int mBitrate;
    /**
     * This can be null; writeParcelable and readParcelable carry a null across the parcel.
     */
    private final Bitmap mThumbnail;
    private final boolean mIsImported;

    public static ShrinkParam newParam(String inFile, String outFile, int lenMs, int height,
                                       int aspectRatio, int bitrate, Bitmap thumbnail, boolean isImported) {
        return new ShrinkParam(inFile, outFile, lenMs, height, aspectRatio, bitrate,
                thumbnail, isImported);
    }

    private ShrinkParam(String inFile, String outFile, int lenMs, int height, int aspectRatio,
                        int bitrate, Bitmap thumbnail, boolean isImported) {
        mInFile = inFile;
        mOutFile = outFile;
        mLenMs = lenMs;
        mHeight = height;
        mAspectRatio = aspectRatio;
        mBitrate = bitrate;
        mThumbnail = thumbnail;
        mIsImported = isImported;
    }

    public String getInFile() {
        return mInFile;
    }

    public String getOutFile() {
        return mOutFile;
    }

    public int getLenMs() {
        return mLenMs;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    public boolean isImported() {
        return mIsImported;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors; the Bitmap is
        // written as an ordinary parcelable.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInFile);
        dest.writeString(mOutFile);
        dest.writeInt(mLenMs);
        dest.writeInt(mHeight);
        dest.writeInt(mAspectRatio);
        dest.writeInt(mBitrate);
        dest.writeParcelable(mThumbnail, 0);
        // The boolean is written as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(mIsImported ? 1 : 0);
    }

    public static final Parcelable.Creator<ShrinkParam> CREATOR = new Parcelable.Creator<ShrinkParam>() {
        public ShrinkParam createFromParcel(Parcel in) {
            return new ShrinkParam(in);
        }

        public ShrinkParam[] newArray(int size) {
            return new ShrinkParam[size];
        }
    };

    private ShrinkParam(Parcel in) {
        mInFile = in.readString();
        mOutFile = in.readString();
        mLenMs = in.readInt();
        mHeight = in.readInt();
        mAspectRatio = in.readInt();
        mBitrate = in.readInt();
        // Bitmap's class loader is passed so readParcelable can find Bitmap's CREATOR.
        mThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        mIsImported = in.readInt() != 0;
    }
}
