/*
 * Holds the views of one list row that shows an incoming-call panel and an outgoing-call panel
 * side by side. Both panels are built from the same child ids, so the constructor first finds each
 * panel container and then looks up the children inside it, which gives each set of fields its own
 * views.
 */
package com.iflytek.ui.fragment.minetab.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.R;

public class MyShowViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public SimpleDraweeView inCallThumbnail;
    public SimpleDraweeView outCallThumbnail;

    public TextView inCallTypeName;
    public TextView outCallTypeName;
    public TextView inCallTypeDesc;
    public TextView outCallTypeDesc;
    public TextView inCallChangeMv;
    public TextView outCallChangeMv;

    public TextView titleHelp;

    public MyShowViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        // The help title is looked up from the row root because it sits outside both panels.
        titleHelp = (TextView) rootView.findViewById(R.id.mine_show_title_help);

        // The lookup starts from this container and not from rootView because both panels reuse
        // the same child ids. A search from rootView would return the first match for both.
        View inCallView = rootView.findViewById(R.id.mine_in_call_show);
        inCallTypeName = (TextView) inCallView.findViewById(R.id.mv_type_name_tv);
        inCallTypeDesc = (TextView) inCallView.findViewById(R.id.mv_type_desc_tv);
        inCallThumbnail = (SimpleDraweeView) inCallView.findViewById(R.id.mv_thumbnail_sdv);
        inCallChangeMv = (TextView) inCallView.findViewById(R.id.change_mv);

        View outCallView = rootView.findViewById(R.id.mine_out_call_show);
        outCallTypeName = (TextView) outCallView.findViewById(R.id.mv_type_name_tv);
        outCallTypeDesc = (TextView) outCallView.findViewById(R.id.mv_type_desc_tv);
        outCallThumbnail = (SimpleDraweeView) outCallView.findViewById(R.id.mv_thumbnail_sdv);
        outCallChangeMv = (TextView) outCallView.findViewById(R.id.change_mv);

    }
}
