package app.cancel;

import F9.e_2;
import F9.p_2;
import F9.z_2;

import java.util.List;
import java.util.Objects;

public final class TagCanceller {
    public static final TagCanceller INSTANCE = new TagCanceller();

    private TagCanceller() {
    }

    // Cancels the first call of the client's dispatcher whose request carries the given tag.
    public static final void cancelByTag(z_2 client, Object tag) {
        // Only the first matching call is cancelled: the j() list is searched before the k() list,
        // and the method returns at the first match.
        p_2 d = client.d();
        List<e_2> runningAsync = d.j();
        for (e_2 call : runningAsync) {
            // Objects.equals lets a null tag match a call whose l() is null.
            if (Objects.equals(tag, call.T().l())) {
                call.cancel();
                return;
            }
        }
        List<e_2> runningSync = d.k();
        for (e_2 call : runningSync) {
            if (Objects.equals(tag, call.T().l())) {
                call.cancel();
                return;
            }
        }
    }
}
