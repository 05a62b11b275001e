/*
 * Opens the column list for a Category passed under "key_category", or closes at once when that
 * extra is missing.
 */
package com.iflytek.ui;

import android.content.Intent;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.ColumnListEntity;

/** 专栏列表页 */

public class ColumnListActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity initViewEntity() {
        Intent intent = getIntent();
        // from_pid is optional and is passed on as it stands, even when it is null.
        Category category = (Category) intent.getSerializableExtra("key_category");
        if (category == null) {
            finish();
            return null;
        }
        String from_pid = intent.getStringExtra("from_pid");
        return new ColumnListEntity(this, MyApplication.getInstance(), this, category, from_pid);
    }
}
