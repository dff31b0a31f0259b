/*
 * Maps a fixed set of video MIME types to file extensions with a leading dot; FragVideoLoader uses
 * it to name imported copies.
 */
package com.gmail.anolivetree.videoshrink.ui;

import java.util.HashMap;

public class MimeUtil {
    private static HashMap<String, String> map = new HashMap<String, String>();

    static {
        map.put("video/3gpp", ".3gp");
        map.put("video/mpeg4", ".mp4");
        map.put("video/mp2t", ".ts");
        map.put("video/webm", ".webm");
        map.put("video/x-matroska", ".mkv");
    }

    /**
     * The lookup lowercases the type first, so "VIDEO/3GPP" gives ".3gp"; null or unlisted types
     * return null.
     */
    public static String getExtFromMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        return map.get(mimeType.toLowerCase());
    }
}
