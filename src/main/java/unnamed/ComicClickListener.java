/*
 * Callback from a comic row's icon, given that row's list position.
 */
package unnamed;

/**
 * The action icon of a comic row (bookmark or delete) was tapped.
 */
public interface ComicClickListener {
    void onItemAction(int position);
}
