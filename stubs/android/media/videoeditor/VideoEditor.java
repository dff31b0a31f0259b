/*
 * Stand-in for the platform's video editor, which SDK 35 no longer has.
 */
package android.media.videoeditor;

import java.io.IOException;

public interface VideoEditor {
    interface ExportProgressListener {
        void onProgress(VideoEditor videoEditor, String filename, int progress);
    }

    void addMediaItem(MediaItem mediaItem);

    void setAspectRatio(int aspectRatio);

    void export(String filename, int height, int bitrate, ExportProgressListener listener)
            throws IOException;

    void release();
}
