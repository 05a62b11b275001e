/*
 * Hosts an ExclusiveMainPageFragment. The zone to show comes either from intent extras or, when
 * none are present, from an "excno" parameter in the deep-link URI. The resulting bundle, possibly
 * null, becomes the fragment arguments, and key presses are forwarded to the fragment.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.queryexclusive.QueryExclusiveTabResult;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.ExclusiveMainPageFragment;
import com.iflytek.utility.StringUtils;

import java.util.Locale;

public class ExclusiveMainPageActivity extends BaseFragmentActivity {
    private ExclusiveMainPageFragment mainPageFragment;

    @Override
    protected BaseFragment getFragment(Intent intent) {
        mainPageFragment = new ExclusiveMainPageFragment();
        if (intent == null) {
            finish();
        }

        QueryExclusiveTabResult.ExclusiveTab info = (QueryExclusiveTabResult.ExclusiveTab) intent
                .getSerializableExtra("excinfo");
        String excId = intent
                .getStringExtra("excid");
        String userId = intent
                .getStringExtra("userid");
        String from_type = intent
                .getStringExtra("from_type");
        String locTag = intent.getStringExtra("tag_loc");
        Bundle bundle = null;
        // Any one of these is enough to use the extras: the tab info, a non-empty excid or a
        // non-empty userid. All of them are copied together, and from_type is added only when
        // present.
        if (info != null || StringUtils.isNotEmpty(excId)
                || StringUtils.isNotEmpty(userId)) {
            bundle = new Bundle();
            bundle.putSerializable(
                    "excinfo", info);
            bundle.putString("excid", excId);
            bundle.putSerializable("userid", userId);
            bundle.putString("tag_loc", locTag);
            if (from_type != null) {
                bundle.putString("from_type", from_type);
            }
        }

        // A null bundle means no usable extras, so the URI is tried next.
        if (bundle == null) {
            // 从URI过来
            Uri uri = intent.getData();
            if (uri != null) {
                // 记下，专区证固定为 KyExcDetail
                String uriPath = uri.toString().toLowerCase(Locale.getDefault());
                String id = null;

                // The prefix is matched on a lowercased copy, but the parameter is read from the
                // original URI, so the "excno" key stays case-sensitive.
                if (uriPath.startsWith("kyexcdetail")) {
                    id = uri.getQueryParameter("excno");
                }

                // 尝试用URL解析成Host?query=?,Host固定为query
                if (StringUtils.isEmpty(id)) {
                    String pfx = uri.getScheme() + "://";
                    // 不带host的URI
                    Uri tmpUri = Uri.parse(pfx + "query?" + uri.toString().substring(pfx.length()));
                    id = tmpUri.getQueryParameter("excno");
                }

                // When no id is found the bundle stays null, and the fragment receives null
                // arguments.
                if (!StringUtils.isEmpty(id)) {
                    bundle = new Bundle();
                    bundle.putString("excid", id);
                }
            }
        }

        mainPageFragment.setArguments(bundle);
        return mainPageFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mainPageFragment != null) {
            mainPageFragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
