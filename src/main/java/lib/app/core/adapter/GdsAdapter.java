/*
 * Binds a list of Gds goods into cells and keeps one selected position, which starts at 0 and is
 * reset to 0 by each setData. A tap moves the selection through select, then hands that goods to
 * the listener. select restyles the two affected cells directly when they are on screen and falls
 * back to notifyItemChanged otherwise. showSelected holds all the styling, so binding and
 * selecting draw a cell the same way.
 */
package lib.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The membership goods as cells of name and price; the selected cell (the first one until the user
 * taps another) is highlighted, and a tap hands the goods to the listener.
 */
public class GdsAdapter extends RecyclerView.Adapter<GdsAdapter.GdsViewHolder> {
    private static final int ACCENT = Color.parseColor("#f36040");
    private static final int TEXT = Color.parseColor("#333333");

    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * The adapter owns a copy, so changes to the caller's list do not show without another
     * setData.
     */
    private List<Gds> data = new ArrayList<>();
    /**
     * Stays 0 even for an empty list; nothing is highlighted then, since no cell exists.
     */
    private int selectedPosition = 0;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Gds gds);
    }

    public GdsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Shows a copy of the list, with the first goods selected.
     */
    public void setData(List<Gds> gds) {
        // A null list is treated as empty.
        data = gds == null ? new ArrayList<>() : new ArrayList<>(gds);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GdsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gds_item, parent, false);
        return new GdsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GdsViewHolder holder, int position) {
        final Gds gds = data.get(position);
        holder.nameView.setText(gds.getName());
        holder.priceView.setText("¥" + gds.getPrice());
        // Each bind restyles the cell, since a recycled holder still carries the look of the cell
        // it showed before.
        showSelected(holder, position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound one may be stale; NO_POSITION
            // means the cell no longer maps to data, so the tap is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            select(clicked);
            if (listener != null) {
                listener.onItemClick(data.get(clicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Moves the highlight; a cell scrolled out of sight is bound again instead.
     */
    private void select(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Tapping the selected cell again makes previous equal position, and that cell is simply
        // styled as selected twice.
        for (int changed : new int[]{previous, position}) {
            // Visible cells are restyled in place without a rebind, e.g. moving from 0 to 3 turns
            // cell 0 plain and cell 3 highlighted.
            GdsViewHolder holder = (GdsViewHolder) recyclerView.findViewHolderForAdapterPosition(changed);
            if (holder != null) {
                showSelected(holder, changed == selectedPosition);
            } else if (changed >= 0 && changed < data.size()) {
                notifyItemChanged(changed);
            }
        }
    }

    private void showSelected(GdsViewHolder holder, boolean selected) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(6 * density);
        background.setColor(selected ? Color.parseColor("#fff1ec") : Color.WHITE);
        // The stroke is at least 1 px, e.g. 3 px at density 3.0 and 1 px at density 0.75.
        background.setStroke((int) Math.max(1, density), selected ? ACCENT : Color.parseColor("#dddddd"));
        holder.itemView.setBackground(background);
        // The selected state also drives any state-based drawables inside the cell layout.
        holder.itemView.setSelected(selected);
        holder.nameView.setTextColor(selected ? ACCENT : TEXT);
        holder.priceView.setTextColor(selected ? ACCENT : TEXT);
    }

    static class GdsViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;

        GdsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.gds_item_name);
            priceView = itemView.findViewById(R.id.gds_item_price);
        }
    }
}
