// Stands in for the quick RecyclerView adapter library (BaseItemViewHolder), which is not served here.
package app.recycler.base.quick.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A row of a {@link BaseItemAdapter}, with helpers to fill its views.
 */
public class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with this id. */
    public BaseItemViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }
}
