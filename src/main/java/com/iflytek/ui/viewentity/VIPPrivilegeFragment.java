/*
 * Shows the VIP privilege page: the user's avatar, a greeting line with the user's name or phone
 * number, a list of descriptions and the customer-service contacts. createView inflates the
 * layout, binds the views and fills the list, then calls initUserStatus. initUserStatus fills the
 * avatar and greeting, then calls initQQAndCaller for the contacts, then asks the hosting activity
 * to refresh its title bar. The user data comes from UserManager2's ConfigInfo, and the contact
 * data from the application's QueryConfigsResult.
 */
package com.iflytek.ui.viewentity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.control.dialog.DescriptionAdapter;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class VIPPrivilegeFragment extends BaseFragment
{
    private TextView mServerQQ;
    private TextView mServerCaller;
    private TextView mVipDesc;
    private SimpleDraweeView mUserIcon;

    /**
     * The fragment takes no parameters, so it gets an empty Bundle as its arguments.
     */
    public static VIPPrivilegeFragment getInstance()
    {
        VIPPrivilegeFragment myFragment = new VIPPrivilegeFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with no parent, so it gets no layout params from a container; the
        // next line sets match-parent params explicitly.
        View view = inflater.inflate(R.layout.open_diyring_layout_at_mine, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListView mDescList = (ListView) view.findViewById(R.id.desc_list);
        mServerQQ = (TextView) view.findViewById(R.id.kuyin_server_qq);
        mServerCaller = (TextView) view.findViewById(R.id.kuyin_server_caller);
        mUserIcon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
        mVipDesc = (TextView) view.findViewById(R.id.kuyin_vip_desc);

        // The list's rows come entirely from DescriptionAdapter; this fragment only attaches it.
        DescriptionAdapter adapter = new DescriptionAdapter(mActivity);
        mDescList.setAdapter(adapter);
        initUserStatus();
        return view;
    }

    /**
     * Expects the ConfigInfo and its account info to be non-null, because both are dereferenced
     * without checks. If the avatar URL is empty, the image view keeps whatever the layout shows.
     */
    private void initUserStatus()
    {
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        String url = config.getAccountInfo().mHeadPicUrl;
        if (!StringUtils.isEmpty(url))
        {
            ImageLoader.loadImage(mUserIcon , url);
        }

        String name = config.getNickName();
        String phoneNumber = config.getCaller();
        // The nickname takes priority, and the caller number is used only when there is no
        // nickname. If both are null, no colour span is applied below.
        if (name == null)
        {
            name = phoneNumber;
        }

        String nameText = String.format(getResources().getString(R.string.open_kuyin_vip_desc), name);
        SpannableString ss = new SpannableString(nameText);
        if (name != null)
        {
            int length = nameText.length();
            int color = getResources().getColor(R.color.open_kuyin_vip_phonenum_color);
            // Colours everything from character 8 to the end of the formatted text. For example, a
            // 20-character result colours characters 8 to 20. The fixed offset therefore depends
            // on how long the resource template's prefix is before the name.
            ss.setSpan(new ForegroundColorSpan(color), 8, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mVipDesc.setText(ss);
        // Runs after the greeting is set. The title-bar refresh that follows runs last, and it
        // needs mActivity to be a BaseTitleFragmentActivity.
        initQQAndCaller();

        ((BaseTitleFragmentActivity)mActivity).refreshTitleBar();
    }

    /**
     * If the application has no QueryConfigsResult, neither contact view is touched, and both keep
     * their layout text.
     */
    private void initQQAndCaller()
    {
        QueryConfigsResult queryConfigs = MyApplication.getInstance().getQueryConfigsResult();
        if (queryConfigs != null)
        {
            // The mServerQQ view is set to the open_kuyin_server_wx string resource.
            mServerQQ.setText(R.string.open_kuyin_server_wx);
            ArrayList<String> callers = queryConfigs.mCallerList;
            if (callers != null && !callers.isEmpty())
            {
                // Only the first two numbers are shown. For example, callers ["a","b","c"] with an
                // empty separator give "VIP客服电话：a、b".
                if (callers.size() >= 2)
                {
                    String tempSep = queryConfigs.mCallerSep;
                    if (StringUtils.isEmpty(tempSep))
                    {
                        tempSep = "、";
                    }

                    String callersStr = callers.get(0) + tempSep + callers.get(1);
                    mServerCaller.setText(String.format("VIP客服电话：%s", callersStr));
                }
                else
                {
                    String callersStr = callers.get(0);
                    mServerCaller.setText(String.format("VIP客服电话：%s", callersStr));
                }
            }
            else
            {
                // A null or empty caller list falls back to the number stored as a string
                // resource.
                String callersStr = getResources().getString(R.string.open_kuyin_server_caller_num);
                mServerCaller.setText(String.format("VIP客服电话：%s", callersStr));
            }
        }
    }

    @Override
    public CharSequence getTitle()
    {
        return getContext().getString(R.string.mypage_open_lvzuan);
    }
}
