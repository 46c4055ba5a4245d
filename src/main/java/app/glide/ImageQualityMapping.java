/*
 * Table indexed by ImageQuality ordinal: LOW maps to 1, every other constant 0.
 */
package app.glide;

import com.drataza.pad.util.DeviceUtils;

public abstract class ImageQualityMapping {
    // Lookup table used by when-expressions over ImageQuality
    public static final int[] BRANCH_BY_QUALITY;

    static {
        int[] mapping = new int[DeviceUtils.ImageQuality.values().length];
        try {
            // If LOW is absent at run time, its entry stays 0 and class setup continues.
            mapping[DeviceUtils.ImageQuality.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        BRANCH_BY_QUALITY = mapping;
    }
}
