/*
 * Registers each SDK activity with the AuthManager singleton on creation; AuthActivity unregisters
 * itself when it closes.
 */
package cm.pass.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import cm.pass.sdk.utils.AuthManager;

public class BaseActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AuthManager.getInstance(this);
    AuthManager.register(this);
  }
}
