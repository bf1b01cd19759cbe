/*
 * Declares header, footer and item counts, a view type and an emptiness check for a list source.
 */
package adapter;

public interface ItemSource {
    int getHeaderCount();

    int getFooterCount();

    int getViewType();

    boolean isEmpty();

    int getItemCount();
}
