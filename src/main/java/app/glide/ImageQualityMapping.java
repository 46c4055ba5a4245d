package app.glide;

import com.drataza.pad.util.DeviceUtils;

public abstract class ImageQualityMapping {
    // Lookup table used by when-expressions over ImageQuality
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DeviceUtils.ImageQuality.values().length];
        // The catch lets class loading finish if LOW is absent; entries left at 0 match no branch.
        try {
            DeviceUtils.ImageQuality quality = DeviceUtils.ImageQuality.LOW;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
