/*
 * Connects the About dialog to its layout, the way ButterKnife does. The constructor looks up four
 * required views by id and casts each to its type. The lookup fails if a view is missing or of the
 * wrong type. unbind clears those fields and the held target, and it may run only once per
 * binding.
 */
package sk.quanonia.callernotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutDialog_ViewBinding implements Unbinder {
  private AboutDialog target;

  @UiThread
  public AboutDialog_ViewBinding(AboutDialog target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when the lookup fails.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.btnPrivacePolices = Utils.findRequiredViewAsType(source, R.id.btnPrivacePolices, "field 'btnPrivacePolices'", Button.class);
    target.btnOpenSourceLicenses = Utils.findRequiredViewAsType(source, R.id.btnOpenSourceLicenses, "field 'btnOpenSourceLicenses'", Button.class);
    target.btnRateApp = Utils.findRequiredViewAsType(source, R.id.btnRateApp, "field 'btnRateApp'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutDialog target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.btnPrivacePolices = null;
    target.btnOpenSourceLicenses = null;
    target.btnRateApp = null;
  }
}
