/*
 * Shows three purchase options with prices passed in by the caller, and reports which one the user
 * tapped. Prices come from intent extras keyed "1_coffee", "2_burger" and "3_pizza". A tap on an
 * option returns RESULT_OK with the product id under PRODUCT_ID and closes the screen. The screen
 * starts no purchase itself; the calling activity acts on the returned id.
 */
package sk.quanonia.callernotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InAppPurchaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which onClick returns the chosen product id to the caller.
     */
    public final static String PRODUCT_ID = "PRODUCT_ID";

    @BindView(R.id.icon_licence) TextView iconLicence;
    @BindView(R.id.inAppPurchaseCoffee) LinearLayout inAppPurchaseCoffee;
    @BindView(R.id.inAppPurchaseBurger) LinearLayout inAppPurchaseBurger;
    @BindView(R.id.inAppPurchasePizza) LinearLayout inAppPurchasePizza;
    @BindView(R.id.price_coffee) TextView priceCoffee;
    @BindView(R.id.price_burger) TextView priceBurger;
    @BindView(R.id.price_pizza) TextView pricePizza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in effect when the layout is inflated.
        Settings.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        // Must follow setContentView, because binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Makes links inside the licence text clickable.
        iconLicence.setMovementMethod(LinkMovementMethod.getInstance());

        inAppPurchaseCoffee.setOnClickListener(this);
        inAppPurchaseBurger.setOnClickListener(this);
        inAppPurchasePizza.setOnClickListener(this);

        // When an extra is missing, the price view keeps the text it has in the layout.
        if(getIntent().hasExtra("1_coffee")) {
            priceCoffee.setText(getIntent().getStringExtra("1_coffee"));
        }
        if(getIntent().hasExtra("2_burger")) {
            priceBurger.setText(getIntent().getStringExtra("2_burger"));
        }
        if(getIntent().hasExtra("3_pizza")) {
            pricePizza.setText(getIntent().getStringExtra("3_pizza"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back and sets no result, so the caller receives
        // RESULT_CANCELED instead of a product id.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the three option layouts register this listener, so one branch always assigns an
        // id.
        String purchasedProductId = null;
        if(v.getId() == R.id.inAppPurchaseCoffee) {
            purchasedProductId = "1_coffee";
        } else if(v.getId() == R.id.inAppPurchaseBurger) {
            purchasedProductId = "2_burger";
        } else if(v.getId() == R.id.inAppPurchasePizza) {
            purchasedProductId = "3_pizza";
        }

        Intent result = new Intent();
        result.putExtra(PRODUCT_ID, purchasedProductId);

        // The result must be set before finish so that it reaches the caller's onActivityResult.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
