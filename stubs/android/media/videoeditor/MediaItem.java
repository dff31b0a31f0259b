/*
 * Stand-in for the platform's video editor, which SDK 35 no longer has: a media file added to an
 * editor.
 */
package android.media.videoeditor;

public abstract class MediaItem {
    public static final int RENDERING_MODE_BLACK_BORDER = 0;

    private final String mFilename;

    protected MediaItem(VideoEditor editor, String mediaItemId, String filename, int renderingMode) {
        mFilename = filename;
    }

    public String getFilename() {
        return mFilename;
    }
}
