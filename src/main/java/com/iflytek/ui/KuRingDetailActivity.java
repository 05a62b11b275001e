/*
 * Picks and shows a detail fragment for either a ring album or a suit through
 * BaseFragmentActivity's getFragment hook. Arguments come from a "key_item" bundle holding a
 * serialized AlbumItem or SuitItem, or from a kyalbumdetail or kysuitdetail deep link. A deep
 * link's id is turned into a bundle with type "3" for albums or "2" for suits. Anything that
 * resolves to neither type finishes the screen. Back presses go to the album fragment, which
 * either leaves full screen or handles back itself.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.KuRingDetailFragment;
import com.iflytek.ui.fragment.SuitDetailFragment;

/**
 * 铃声专辑或套装详情
 */
@SuppressLint("DefaultLocale")
public class KuRingDetailActivity extends BaseFragmentActivity {

    /**
     * fragment类型 不显示
     */
    private final int invalidType = -1;

    /**
     * fragment类型 铃声专辑
     */
    private final int albumType = 1;

    /**
     * fragment类型 套装
     */
    private final int suitType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent pixel format lets the window surface keep an alpha channel.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected BaseFragment getFragment(Intent intent) {
        BaseFragment fragment = null;
        Bundle bundle = intent.getBundleExtra("key_item");
        if (bundle == null) {
            Uri data = intent.getData();
            if (data != null) {
                String uriString = data.toString();
                // For any other scheme, queryName stays empty and type stays null. Even if an id
                // is found, the bundle then has a null type and resolves to neither fragment.
                String queryName = "";
                String type = null;
                if (uriString.toLowerCase().startsWith("kyalbumdetail")) {
                    queryName = "albumno";
                    type = "3";
                } else if (uriString.toLowerCase().startsWith("kysuitdetail")) {
                    queryName = "suitno";
                    type = "2";
                }
                String albumNo = data.getQueryParameter(queryName);
                if (albumNo == null) {
                    String scheme = data.getScheme() + "://";
                    Uri uri = Uri.parse(scheme + "query?"
                            + data.toString().substring(scheme.length()));
                    albumNo = uri.getQueryParameter(queryName);
                }
                if (albumNo != null) {
                    bundle = new Bundle();
                    bundle.putString("kuring_res_id", albumNo);
                    bundle.putString("kuring_res_type", type);
                }
            }
        }
        if (bundle == null) {
            KuRingDetailActivity.this.finish();
        } else {
            int type = invalidType;
            AlbumItem album = (AlbumItem)bundle.getSerializable("kuring_album");
            SuitItem suit = (SuitItem)bundle.getSerializable("kuring_suit");
            // An album and a suit together, or a res type other than "3" or "2", leave
            // invalidType, and the screen finishes below.
            if (album == null && suit == null) {
                // 通过uri中的参数传递过来
                String resid = bundle.getString("kuring_res_id");
                String resType = bundle.getString("kuring_res_type");
                if (resid != null && resType != null && resType.equals("3")) {
                    type = albumType;
                } else if (resid != null && resType != null && resType.equals("2")) {
                    type = suitType;
                }
            } else if (album != null && suit == null) {
                type = albumType;
            } else if (album == null && suit != null) {
                type = suitType;
            }

            if (type == albumType) {
                mFragment = new KuRingDetailFragment();
            } else if (type == suitType) {
                mFragment = new SuitDetailFragment();
            }else{
                // The screen finishes and null is returned, so the caller gets no fragment.
                KuRingDetailActivity.this.finish();
                return fragment;
            }
            // The whole bundle, with any serialized item or res id and type, becomes the
            // fragment's arguments.
            mFragment.setArguments(bundle);
            fragment = mFragment;
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back switches to portrait instead of leaving; otherwise the album
        // fragment's onBack decides. Suit fragments fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFragment instanceof KuRingDetailFragment) {
                if (((KuRingDetailFragment)mFragment).isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                } else {
                    ((KuRingDetailFragment)mFragment).onBack();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
