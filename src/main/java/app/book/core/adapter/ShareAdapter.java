/*
 * Adapts a list of WeChat share records to a RecyclerView, switching between one empty-view row
 * and one row per record. The private check showsEmptyView drives getItemCount, getItemViewType
 * and therefore which holder onCreateViewHolder builds, so the row count and the row type always
 * agree. The data list is never null: both the constructor and updateData turn null into an empty
 * list. The empty view is optional and can be set or replaced at any time; each change triggers a
 * full refresh.
 */
package app.book.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.fensazo.easyaccounting.bean.WechatShareBean;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat share records, a row each (nickname, time, state); while the list is empty the empty
 * view is the only row.
 */
public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two row types: TYPE_EMPTY appears only as the single row of an empty list, and TYPE_ITEM
     * covers every record row.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    /**
     * This field is never null, so isEmpty, size and get need no null checks.
     */
    private List<WechatShareBean> data;
    /**
     * May stay null, in which case an empty list shows no rows at all instead of a placeholder.
     */
    private View emptyView;

    public ShareAdapter(Context context, List<WechatShareBean> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Setting the view can change the row count between 0 and 1, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    /**
     * Shows this list from now on (kept by reference, not copied).
     */
    public void updateData(List<WechatShareBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        // Both conditions are needed. For example, no records and no empty view gives 0 rows of
        // TYPE_ITEM, and no records with an empty view gives 1 row of TYPE_EMPTY.
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored because the empty view, when shown, is the only row.
        return showsEmptyView() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 3 records give 3 rows, and 0 records with an empty view give 1.
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A View can have only one parent, and this same instance is reused for every empty
            // holder, so it is first detached from its layout or an earlier holder, or adding it
            // would throw.
            ViewParent oldParent = emptyView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(emptyView);
            }
            // RecyclerView needs its own LayoutParams on each child, so these replace whatever
            // params the previous parent left behind.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-view holder has nothing to bind, and data.get(0) would be out of range for an
        // empty list.
        if (!(holder instanceof ShareViewHolder)) {
            return;
        }
        ShareViewHolder row = (ShareViewHolder) holder;
        WechatShareBean bean = data.get(position);
        row.nicknameView.setText(bean.getNickname());
        row.timeView.setText(bean.getTime());
        // Only state 1 counts as success; any other value is shown as a failure.
        boolean succeeded = bean.getState() == 1;
        row.stateView.setText(succeeded ? "邀请成功" : "邀请失败");
        row.stateView.setTextColor(Color.parseColor(succeeded ? "#c01116" : "#999999"));
    }

    /**
     * Finds the three text views once per row view, so binding a record does no lookups.
     */
    static class ShareViewHolder extends RecyclerView.ViewHolder {
        final TextView nicknameView;
        final TextView timeView;
        final TextView stateView;

        ShareViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.share_item_nickname);
            timeView = itemView.findViewById(R.id.share_item_time);
            stateView = itemView.findViewById(R.id.share_item_state);
        }
    }
}
