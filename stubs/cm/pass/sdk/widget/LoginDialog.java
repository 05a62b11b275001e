package cm.pass.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.pass.sdk.request.base.SdkConfig;

/** Stand-in for the China Mobile passport SDK's terms dialog (not served): shows the service terms. */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        setTitle("服务条款");
        TextView text = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(SdkConfig.agreementText == null || SdkConfig.agreementText.length() == 0
                ? "使用本机号码登录即表示同意中国移动认证服务条款。" : SdkConfig.agreementText);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        setContentView(scroll);
    }
}
