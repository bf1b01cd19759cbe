/*
 * Receives picked files; FilePicker passes null when a pick is cancelled or yields nothing.
 */
package app.media;

import java.util.List;

public interface FilesCallback {
    void onResult(List<FileInfo> infos);
}
