/*
 * Creates a directory, with any missing parents, when nothing exists at that path.
 */
package tools;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static void ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
