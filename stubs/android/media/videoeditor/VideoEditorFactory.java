/*
 * Stand-in for the platform's video editor, which SDK 35 no longer has. There is no renderer here:
 * export writes the output as a copy of the added item's file, reporting its progress up to 100.
 */
package android.media.videoeditor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoEditorFactory {

    public static VideoEditor create(String projectPath) {
        return new CopyingVideoEditor();
    }

    private static class CopyingVideoEditor implements VideoEditor {
        private MediaItem mMediaItem;

        @Override
        public void addMediaItem(MediaItem mediaItem) {
            mMediaItem = mediaItem;
        }

        @Override
        public void setAspectRatio(int aspectRatio) {
            // No renderer: the output keeps the item's own frames.
        }

        @Override
        public void export(String filename, int height, int bitrate, ExportProgressListener listener)
                throws IOException {
            FileInputStream in = new FileInputStream(mMediaItem.getFilename());
            try {
                OutputStream out = new FileOutputStream(filename);
                try {
                    long total = in.getChannel().size();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        listener.onProgress(this, filename, (int) (done * 100 / total));
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }

        @Override
        public void release() {
        }
    }
}
