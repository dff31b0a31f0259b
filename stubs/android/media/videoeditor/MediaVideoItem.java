/*
 * Stand-in for the platform's video editor, which SDK 35 no longer has: reads a video file's size,
 * duration and video bitrate from its MP4 boxes with isoparser. There is no decoder here, so a
 * thumbnail is a plain grey placeholder.
 */
package android.media.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.SampleSizeBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Fills every property in the constructor. A file is refused unless its first box's declared size
 * fits, and then the first track with handler "vide" gives the width, the height and the total
 * sample bytes. The bitrate is those bits over the movie duration: 1,000,000 bytes over 4000 ms
 * gives 2,000,000.
 */
public class MediaVideoItem extends MediaItem {
    private int mWidth;
    private int mHeight;
    private long mDurationMs;
    private int mVideoBitrate;

    public MediaVideoItem(VideoEditor editor, String mediaItemId, String filename, int renderingMode)
            throws IOException {
        super(editor, mediaItemId, filename, renderingMode);

        // isoparser allocates the size that each box declares, so a file whose first box does not
        // fit in it is refused before parsing.
        RandomAccessFile file = new RandomAccessFile(filename, "r");
        try {
            if (file.length() < 8 || (file.readInt() & 0xffffffffL) > file.length()) {
                throw new IOException("Not an MP4 file: " + filename);
            }
        } finally {
            file.close();
        }

        IsoFile isoFile;
        try {
            isoFile = new IsoFile(filename);
        } catch (RuntimeException e) {
            throw new IOException("Cannot parse " + filename, e);
        }
        try {
            MovieBox movie = isoFile.getMovieBox();
            if (movie == null) {
                throw new IOException("No movie in " + filename);
            }
            mDurationMs = movie.getMovieHeaderBox().getDuration() * 1000
                    / movie.getMovieHeaderBox().getTimescale();
            boolean hasVideo = false;
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                if ("vide".equals(handler) && !hasVideo) {
                    hasVideo = true;
                    mWidth = (int) track.getTrackHeaderBox().getWidth();
                    mHeight = (int) track.getTrackHeaderBox().getHeight();
                    mVideoBitrate = perSecond(totalBytes(track.getSampleTableBox().getSampleSizeBox()) * 8);
                }
            }
            if (!hasVideo) {
                throw new IOException("No video track in " + filename);
            }
        } finally {
            isoFile.close();
        }
    }

    private static long totalBytes(SampleSizeBox samples) {
        long total = 0;
        for (int i = 0; i < samples.getSampleCount(); i++) {
            total += samples.getSampleSizeAtIndex(i);
        }
        return total;
    }

    private int perSecond(long amount) {
        return mDurationMs == 0 ? 0 : (int) (amount * 1000 / mDurationMs);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getDuration() {
        return mDurationMs;
    }

    public int getAspectRatio() {
        return MediaProperties.nearestAspectRatio(mWidth, mHeight);
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public Bitmap getThumbnail(int width, int height, long timeMs) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
