package com.priratra.ocr.gallery;

import java.util.Random;

public final class Misc {
    private static final Random RANDOM = new Random();

    private Misc() {
    }

    /** A fresh JPEG file name: the time and a random number. */
    public static String getRandPicName() {
        return "IMG_" + System.currentTimeMillis() + "_" + RANDOM.nextInt(100000) + ".jpg";
    }
}
