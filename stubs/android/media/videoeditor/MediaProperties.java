/*
 * Stand-in for the platform's video editor, which SDK 35 no longer has: the aspect ratios,
 * resolutions and video bitrates that the platform editor supports.
 */
package android.media.videoeditor;

import android.util.Pair;

/**
 * Gives fixed tables of aspect ratio codes, resolutions and bitrates, and picks the nearest ratio
 * for a size by comparing it with each ratio's first resolution. The ratio constants are
 * package-private here, while the platform class made them public.
 */
public class MediaProperties {
    static final int ASPECT_RATIO_3_2 = 1;
    static final int ASPECT_RATIO_16_9 = 2;
    static final int ASPECT_RATIO_4_3 = 3;
    static final int ASPECT_RATIO_5_3 = 4;
    static final int ASPECT_RATIO_11_9 = 5;

    private static final int[] ASPECT_RATIOS = {
            ASPECT_RATIO_3_2, ASPECT_RATIO_16_9, ASPECT_RATIO_4_3, ASPECT_RATIO_5_3, ASPECT_RATIO_11_9
    };

    private static final int[] VIDEO_BITRATES = {
            28000, 40000, 64000, 96000, 128000, 192000, 256000, 384000, 512000, 800000, 2000000,
            5000000, 8000000
    };

    public static int[] getAllSupportedAspectRatios() {
        return ASPECT_RATIOS.clone();
    }

    @SuppressWarnings("unchecked")
    public static Pair<Integer, Integer>[] getSupportedResolutions(int aspectRatio) {
        int[] sizes;
        switch (aspectRatio) {
            case ASPECT_RATIO_3_2:
                sizes = new int[] {720, 480, 1080, 720};
                break;
            case ASPECT_RATIO_16_9:
                sizes = new int[] {640, 360, 848, 480, 1280, 720, 1920, 1080};
                break;
            case ASPECT_RATIO_4_3:
                sizes = new int[] {320, 240, 640, 480, 960, 720};
                break;
            case ASPECT_RATIO_5_3:
                sizes = new int[] {800, 480, 1200, 720};
                break;
            case ASPECT_RATIO_11_9:
                sizes = new int[] {176, 144, 352, 288};
                break;
            default:
                throw new IllegalArgumentException("Unknown aspect ratio: " + aspectRatio);
        }
        Pair<Integer, Integer>[] resolutions = new Pair[sizes.length / 2];
        for (int i = 0; i < resolutions.length; i++) {
            resolutions[i] = new Pair<Integer, Integer>(sizes[2 * i], sizes[2 * i + 1]);
        }
        return resolutions;
    }

    public static int[] getSupportedVideoBitrates() {
        return VIDEO_BITRATES.clone();
    }

    /**
     * The supported aspect ratio nearest to width / height.
     */
    static int nearestAspectRatio(int width, int height) {
        double ratio = (double) width / height;
        int nearest = ASPECT_RATIOS[0];
        for (int aspectRatio : ASPECT_RATIOS) {
            if (Math.abs(toDouble(aspectRatio) - ratio) < Math.abs(toDouble(nearest) - ratio)) {
                nearest = aspectRatio;
            }
        }
        return nearest;
    }

    private static double toDouble(int aspectRatio) {
        Pair<Integer, Integer> size = getSupportedResolutions(aspectRatio)[0];
        return (double) size.first / size.second;
    }
}
