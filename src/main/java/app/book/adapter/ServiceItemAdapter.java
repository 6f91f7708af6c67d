/*
 * Fills su_item_layout rows for a list of ServiceItemBean entries, showing the added time, a
 * status label, the type, the title and the description. The numeric status is mapped to one of
 * three labels.
 */
package app.book.adapter;

import app.recycler.base.quick.adapter.BaseItemAdapter;
import app.recycler.base.quick.adapter.BaseItemViewHolder;

import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.ky.jz.fy.R;

import java.util.List;

public class ServiceItemAdapter extends BaseItemAdapter<ServiceItemBean, BaseItemViewHolder> {
    public ServiceItemAdapter(List<ServiceItemBean> data) {
        super(R.layout.su_item_layout,data);
    }

    @Override
    protected void convert(BaseItemViewHolder helper, ServiceItemBean item) {
        helper.setText(R.id.tv_time,item.getAddtime());
        // Statuses 0 and 1 both show "awaiting reply", 2 shows "replied" and 99 shows "resolved".
        // Any other value keeps the default "awaiting reply" label, because the switch has no
        // default branch.
        String state="待回复"; int status = item.getStatus();
        switch(status){
            case 0:
            case 1:
                state="待回复";
                break;
            case 2:
                state="已回复";
                break;
            case 99:
                state="已解决";
                break;
        }
        helper.setText(R.id.tv_state,state);
        helper.setText(R.id.tv_type,"类型："+item.getType());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_content,item.getDescribe());
    }
}
