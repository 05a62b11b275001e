package com.iflytek.ui.create;

/**
 * After another ring started, the comment list drops its playing mark.
 */
public class ResetPlayStateTask implements Runnable {
    final CreateRingDetailEntity entity;

    public ResetPlayStateTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity.mCommentAdapter != null) {
            entity.mCommentAdapter.notifyDataSetChanged();
        }
    }
}
