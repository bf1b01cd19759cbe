package app.cancel;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.util.List;
import java.util.Objects;

public final class TagCanceller {
    public static final TagCanceller INSTANCE = new TagCanceller();

    private TagCanceller() {
    }

    // Cancels the first call of the client's dispatcher whose request carries the given tag.
    public static final void cancelByTag(OkHttpClient client, Object tag) {
        // Only the first matching call is cancelled: the queued calls are searched before the running ones,
        // and the method returns at the first match.
        Dispatcher dispatcher = client.dispatcher();
        List<Call> queuedCalls = dispatcher.queuedCalls();
        for (Call call : queuedCalls) {
            // Objects.equals lets a null tag match a call whose request has no tag.
            if (Objects.equals(tag, call.request().tag())) {
                call.cancel();
                return;
            }
        }
        List<Call> runningCalls = dispatcher.runningCalls();
        for (Call call : runningCalls) {
            if (Objects.equals(tag, call.request().tag())) {
                call.cancel();
                return;
            }
        }
    }
}
