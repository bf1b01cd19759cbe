package callback;

/**
 * Result of a product/plan request: onSuccess(T) or onFailure. The same channel as
 * ResultCallback, so it can be handed on wherever a ResultCallback is taken.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
