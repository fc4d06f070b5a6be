/*
 * Looks up InAppPurchaseActivity's seven views by id, checks each against its expected type, and
 * assigns them to the activity's fields. No listeners are attached, so unbind only clears the
 * target and nulls those fields. A second unbind throws IllegalStateException.
 */
package sk.quanonia.callernotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InAppPurchaseActivity_ViewBinding implements Unbinder {
    private InAppPurchaseActivity target;

    @UiThread
    public InAppPurchaseActivity_ViewBinding(InAppPurchaseActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InAppPurchaseActivity_ViewBinding(InAppPurchaseActivity target, View source) {
        this.target = target;

        // The string appears only in the exception message when the id is missing or the view is
        // not a TextView.
        target.iconLicence = Utils.findRequiredViewAsType(source, R.id.icon_licence, "field 'iconLicence'", TextView.class);
        target.inAppPurchaseCoffee = Utils.findRequiredViewAsType(source, R.id.inAppPurchaseCoffee, "field 'inAppPurchaseCoffee'", LinearLayout.class);
        target.inAppPurchaseBurger = Utils.findRequiredViewAsType(source, R.id.inAppPurchaseBurger, "field 'inAppPurchaseBurger'", LinearLayout.class);
        target.inAppPurchasePizza = Utils.findRequiredViewAsType(source, R.id.inAppPurchasePizza, "field 'inAppPurchasePizza'", LinearLayout.class);
        target.priceCoffee = Utils.findRequiredViewAsType(source, R.id.price_coffee, "field 'priceCoffee'", TextView.class);
        target.priceBurger = Utils.findRequiredViewAsType(source, R.id.price_burger, "field 'priceBurger'", TextView.class);
        target.pricePizza = Utils.findRequiredViewAsType(source, R.id.price_pizza, "field 'pricePizza'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InAppPurchaseActivity target = this.target;
        // A second unbind throws here instead of quietly nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconLicence = null;
        target.inAppPurchaseCoffee = null;
        target.inAppPurchaseBurger = null;
        target.inAppPurchasePizza = null;
        target.priceCoffee = null;
        target.priceBurger = null;
        target.pricePizza = null;
    }
}
