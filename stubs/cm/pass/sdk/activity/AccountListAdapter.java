package cm.pass.sdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cm.pass.sdk.account.UserInfo;

import java.util.List;

/**
 * Stand-in for the China Mobile passport SDK's account list (not served): one row a kept account;
 * a tap picks it (while items are enabled) and tells the click listener; the picked row shows
 * "登录中" and, once signed in, "登录成功".
 */
public class AccountListAdapter extends BaseAdapter {

    public interface AccountClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    public List<UserInfo> accounts;
    public AccountClickListener clickListener;
    public boolean itemsEnabled = true;
    public boolean loginSucceeded;
    public int selection = -1;

    public AccountListAdapter(Context context, List<UserInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.DKGRAY);
        String name = getItem(position).getUserName();
        String state = position != selection ? "" : loginSucceeded ? "  登录成功" : "  登录中";
        row.setText((name == null ? "" : name) + state);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsEnabled && clickListener != null) {
                    setSelection(position);
                    clickListener.onItemClick(position);
                }
            }
        });
        return row;
    }
}
