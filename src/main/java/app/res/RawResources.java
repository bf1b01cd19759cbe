package app.res;

import com.velritec.officer.R;

/**
 * Raw resource ids by name: the bundled sample images.
 */
public abstract class RawResources {
    public static final int sampleImage100 = R.raw.sample_image_100;
    public static final int sampleImage101 = R.raw.sample_image_101;
    public static final int sampleImage102 = R.raw.sample_image_102;
    public static final int sampleImage103 = R.raw.sample_image_103;
    public static final int sampleImage105 = R.raw.sample_image_105;
}
