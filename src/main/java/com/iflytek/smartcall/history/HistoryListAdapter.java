/*
 * Binds SmartCallBaseInfo rows into recycled ringshow_list_item views. A tap goes to the
 * ItemClickListener. A long press opens a confirm dialog whose OK calls DetailPresenter.deleteRes,
 * with the AdapterListener as the result target. The membership button calls
 * AdapterListener.onOrderNow. selectedItem is set on a tap and on a confirmed delete, not on the
 * long press itself.
 */
package com.iflytek.smartcall.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.business.model.BizModel;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.phoneshow.module.res.SmartCallBaseInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.smartcall.detail.presenter.DetailPresenter;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * 设置历史：每行一个设置过的来电秀（封面、名字、设置人数、时间）。点一行打开详情，长按删除；
 * 会员买的而现在已不是会员的，显示“开通会员”。
 */
public class HistoryListAdapter extends BaseAdapter {

    /**
     * 列表上的操作（删除的结果也交给它）。
     */
    public interface AdapterListener extends DetailPresenter.DetailPresenterListener {
        void onEmptyAction();

        void onOrderNow();
    }

    private final Context context;
    private final List<SmartCallBaseInfo> items;
    private final ItemClickListener itemListener;
    private final AdapterListener listener;
    private final DetailPresenter presenter;
    /** 最近点过或长按过的一项 */
    public SmartCallBaseInfo selectedItem;

    public HistoryListAdapter(Context context, List<SmartCallBaseInfo> items, ItemClickListener itemListener,
            String showType, AdapterListener listener, DetailPresenter presenter) {
        this.context = context;
        // The caller's list is held directly, so changes to it show after notifyDataSetChanged.
        this.items = items;
        this.itemListener = itemListener;
        this.listener = listener;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SmartCallBaseInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_list_item, parent, false);
            // The header is hidden only when the view is inflated; recycled views keep it hidden.
            convertView.findViewById(R.id.rs_header).setVisibility(View.GONE);
        }
        final SmartCallBaseInfo info = getItem(position);
        ImageLoader.displayUri((SimpleDraweeView) convertView.findViewById(R.id.rs_image), info.thumbnail);
        ((TextView) convertView.findViewById(R.id.rs_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.rs_content)).setText(info.ctime);
        ((TextView) convertView.findViewById(R.id.rs_count)).setText((info.setnum != null ? info.setnum : "0") + "人设置");
        TextView status = (TextView) convertView.findViewById(R.id.rs_status);
        // The order button shows only for rows bought through MV membership while BizModel reports
        // no current membership. Hiding it resets recycled rows.
        if (info.isMVMemberBuy() && !BizModel.getInstance().isMVMember()) {
            status.setText("开通会员");
            status.setVisibility(View.VISIBLE);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderNow();
                    }
                }
            });
        } else {
            status.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = info;
                if (itemListener != null) {
                    itemListener.onItemClick(info);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(info);
                // Returning true consumes the long press, so the row's click does not fire as
                // well.
                return true;
            }
        });
        return convertView;
    }

    private void confirmDelete(final SmartCallBaseInfo info) {
        // Without a presenter, the long press does nothing.
        if (presenter == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, "确定要删除该历史？", null, "确定", "取消", false);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onClickOk() {
                selectedItem = info;
                // A missing ressrc is sent as "0".
                presenter.deleteRes(context, info.id, info.ressrc != null ? info.ressrc : "0", listener);
            }
        });
        dialog.show();
    }
}
