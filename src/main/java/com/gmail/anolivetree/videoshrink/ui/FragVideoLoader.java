package com.gmail.anolivetree.videoshrink.ui;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.gmail.anolivetree.videoshrink.MyMediaVideoItem;
import com.gmail.anolivetree.videoshrink.MyReflectionException;
import com.gmail.anolivetree.videoshrink.MyVideoEditor;
import com.gmail.anolivetree.videoshrink.MyVideoEditorFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FragVideoLoader extends Fragment implements Runnable {
    private Thread th;
    private VideoInfo info = null;
    /**
     * Guards info, which the loader thread writes and the UI thread reads through getVideoLoadInfo
     * and onSaveInstanceState.
     */
    private final Object lock = new Object();
    /**
     * Created in onActivityCreated on the UI thread, so the results posted by deliverResult run
     * there.
     */
    private Handler handler;

    public static FragVideoLoader newInstance(Intent data) {
        Bundle bundle = new Bundle();
        // The Intent is kept in the arguments, so run can read it through getIntent.
        bundle.putParcelable("data", data);
        FragVideoLoader f = new FragVideoLoader();
        f.setArguments(bundle);

        return f;
    }

    private Intent getIntent() {
        return getArguments().getParcelable("data");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps th, info and the running thread across configuration
        // changes.
        setRetainInstance(true);

        // A restored info means onActivityCreated will not start another load.
        if (savedInstanceState != null) {
            synchronized (lock) {
                info = savedInstanceState.getParcelable("info");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the thread only once, since a retained instance keeps th, and not at all when
        // info was restored.
        if (info == null && th == null) {
            handler = new Handler();
            th = new Thread(this);
            th.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        synchronized (lock) {
            if (info != null) {
                outState.putParcelable("info", info);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (th != null) {
            // run checks the interrupt after the file step, and the copy loop checks it between
            // chunks.
            th.interrupt();
        }
    }

    public VideoInfo getVideoLoadInfo() {
        synchronized (lock) {
            return info;
        }
    }

    @Override
    public void run() {
        try {
            VideoInfo info = new VideoInfo();
            loadVideoFile(getIntent(), info);
            // An interrupt during loadVideoFile means nothing is delivered to the target fragment.
            if (th.isInterrupted()) {
                Log.i("VideoShrink", "interrupted");
            } else {
                loadVideoFileInfo(info);
                synchronized (lock) {
                    this.info = info;
                }
                deliverResult(this.info, null);
            }
        } catch (Exception e) {
            deliverResult(null, e);
        }
    }

    // Hands the result to the target fragment on the UI thread.
    private void deliverResult(final VideoInfo info, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The caller must set a FragShrinkParam as target fragment before the result
                // arrives, or the cast fails.
                FragShrinkParam f = (FragShrinkParam) getTargetFragment();
                f.onVideoInfoLoaded(info, e);
            }
        });
    }

    void loadVideoFile(Intent intent, VideoInfo info) {
        info.mIsImported = false;
        Uri uri = intent.getData();
        if (!uri.toString().startsWith("file://")) {
            String columns[]
                    = new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DISPLAY_NAME};
            Cursor c = null;
            String mimeTypeFromColumn = null;
            try {
                c = getActivity().getContentResolver().query(uri, columns, null, null, null);
                if (c != null) {
                    c.moveToFirst();
                    int colMimeType = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                    if (colMimeType >= 0) {
                        mimeTypeFromColumn = c.getString(colMimeType);
                    }
                    int colDisplayName = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (colDisplayName >= 0) {
                        String displayName = c.getString(colDisplayName);
                    }
                    int colFileName = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (colFileName >= 0) {
                        String fileName = c.getString(colFileName);
                        File file = new File(fileName);
                        if (file.exists() && file.isFile() && file.canRead()) {
                            info.mFilePath = fileName;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed media store query is only logged, and control falls through to the copy
                // below.
                Log.i("FragShrinkParam", "cannot read video info from Media Store");
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // fallback: copy the content into an import file
            try {
                // The extension comes from the provider's reported type first, then from the media
                // store column, then ".mp4". Example: a provider type of "video/webm" gives
                // ".webm", while unknown types in both places give ".mp4".
                String mimeTypeFromUri = getActivity().getContentResolver().getType(uri);
                String ext = MimeUtil.getExtFromMimeType(mimeTypeFromUri);
                if (ext == null) {
                    ext = MimeUtil.getExtFromMimeType(mimeTypeFromColumn);
                    if (ext == null) {
                        ext = ".mp4";
                    }
                }
                // The file is named by the current time in milliseconds plus the extension, in the
                // VideoShrink/imported directory.
                String importFileName = createImportPath() + "/" + System.currentTimeMillis() + ext;
                FileOutputStream fout = new FileOutputStream(importFileName);
                InputStream is = null;
                try {
                    is = getActivity().getContentResolver().openInputStream(uri);
                    // Copies in 8 KB chunks. An interrupt ends the copy early, and run then sees
                    // the interrupt and delivers nothing.
                    byte[] buf = new byte[8192];
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        if (th != null && th.isInterrupted()) {
                            break;
                        }
                        fout.write(buf, 0, len);
                    }
                } finally {
                    fout.close();
                    if (is != null) {
                        is.close();
                    }
                }
                info.mFilePath = importFileName;
                // Marks that the path points to a copy made here rather than the caller's own
                // file.
                info.mIsImported = true;
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            info.mFilePath = uri.getPath();
        }
    }

    private String createImportPath() {
        // Creates VideoShrink/imported and an empty .nomedia file so media scanners skip the
        // copies; a failure to create the marker is ignored.
        File base = new File(Environment.getExternalStorageDirectory(), "VideoShrink");
        File path = new File(base, "imported");
        path.mkdirs();
        try {
            File nomedia = new File(path, ".nomedia");
            nomedia.createNewFile();
        } catch (IOException e) {
        }
        return path.getPath();
    }

    private void loadVideoFileInfo(VideoInfo info) throws IOException, MyReflectionException {
        // Opens the file as a media item in a temporary editor project, and the finally block
        // releases the editor even when reading fails.
        String projPath = prepareProjectPath();
        MyVideoEditor editor = MyVideoEditorFactory.create(projPath);
        try {
            MyMediaVideoItem item = new MyMediaVideoItem(editor, "0", info.mFilePath);
            info.mOrgWidth = item.getWidth();
            info.mOrgHeight = item.getHeight();
            info.mOrgDurationMs = item.getDuration();
            info.mOrgVideoBitrate = item.getVideoBitrate();
            info.mOrgAspectRatio = item.getAspectRatio();
            try {
                // A thumbnail failure leaves it null instead of failing the whole load.
                info.mOrgThumbnail = item.getThumbnail(128, 128, 0L);
            } catch (Exception e) {
                info.mOrgThumbnail = null;
            }
        } finally {
            editor.release();
        }
    }

    private String prepareProjectPath() {
        // The editor's project directory is VideoShrink/tmpdir, with its own .nomedia marker.
        File path = new File(Environment.getExternalStorageDirectory(), "VideoShrink");
        File projPath = new File(path, "tmpdir");
        projPath.mkdirs();
        try {
            File nomedia = new File(projPath, ".nomedia");
            nomedia.createNewFile();
        } catch (IOException e) {
        }
        return projPath.getPath();
    }
}
