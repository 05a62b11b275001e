/*
 * Forwards a click on a row's delete icon to the listener held by the adapter, and does nothing
 * when the adapter has none.
 */
package com.iflytek.phoneshow.activity.album;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    SelectedPhotoAdapter adapter;

    DeleteClickListener(SelectedPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.mListener != null){
            adapter.mListener.onClick(v);
        }
    }
}
