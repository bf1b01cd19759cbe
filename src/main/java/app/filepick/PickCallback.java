/*
 * Callback contract with five variants for reporting a picked list, alone or with a uri, a flag or
 * a name.
 */
package app.filepick;

import android.net.Uri;

import java.util.List;

public interface PickCallback {
    void onPicked(List list, Uri uri);

    void onPickedWithFlag(List list, Uri uri, boolean flag);

    void onPickedNamed(List list, String name);

    void onPickedList(List list);

    void onPickedAll(List list);
}
