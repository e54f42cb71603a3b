/*
 * Callback for a tapped or long-pressed item, given its view and position.
 */
package app.callbacks;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, boolean isLongClick);
}
