/*
 * Shows the About dialog. It inflates the about layout into an AlertDialog and binds the views
 * with ButterKnife. It fills in the app version and wires three buttons: two open a URL from
 * string resources, and the third shows a licenses dialog built from fixed notices. The view
 * binding has to happen before any bound field is used.
 */
package sk.quanonia.callernotes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

/**
 * About dialog with app version, privacy policy, rating and open source licenses
 */
public class AboutDialog extends DialogFragment {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.btnPrivacePolices)
    Button btnPrivacePolices;

    @BindView(R.id.btnOpenSourceLicenses)
    Button btnOpenSourceLicenses;

    @BindView(R.id.btnRateApp)
    Button btnRateApp;

    /**
     * Takes no arguments, so a caller passes nothing into the dialog.
     */
    public static AboutDialog createInstance() {
        return new AboutDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflating with a null root attaches the view to nothing, because the AlertDialog hosts
        // it through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_about, null);

        // A null listener on the OK button leaves it to the default behaviour of closing the
        // dialog.
        builder.setView(dialogView).setPositiveButton(R.string.ok, null);

        // Fills the annotated fields from the inflated view; the Unbinder it returns is not kept.
        ButterKnife.bind(this, dialogView);

        // set version name
        PackageInfo pInfo;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;

            // If versionName is "1.4" and versionCode is 14, the text becomes the version label
            // followed by " 1.4 (14)".
            tvVersion.setText(getString(R.string.version) + " " + version + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version view keeps whatever text the layout gave it, and the dialog
            // is still created.
            e.printStackTrace();
        }

        btnPrivacePolices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL comes from a string resource, and startActivity hands it to whichever
                // app handles ACTION_VIEW for that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_polices_url)));
                startActivity(browserIntent);
            }
        });

        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_url)));
                startActivity(browserIntent);
            }
        });

        btnOpenSourceLicenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Notice noticeGson = createNoticeApache("Gson", "https://github.com/google/gson",
                        "Copyright 2008 Google Inc.");
                final Notice noticeButterknife = createNoticeApache("Butterknife", "https://github.com/JakeWharton/butterknife",
                        "Copyright 2013 Jake Wharton");
                final Notice noticeDBFlow = createNoticeMIT("DBFlow", "https://github.com/agrosner/DBFlow",
                        "Copyright (c) 2014 Raizlabs");
                final Notice noticeAndroidInAppBilling = createNoticeApache("android-inapp-billing-v3",
                        "https://github.com/anjlab/android-inapp-billing-v3",
                        "Copyright 2014 AnjLab");
                final Notice noticeRateMyApp = createNoticeMIT("RateMyApp", "https://github.com/zalnevex/RateMyApp",
                        "Copyright (c) 2013 Mario Sangiorgio");
                final Notice noticeLicenseDialog = createNoticeApache("LicensesDialog", "http://psdev.de",
                        "Copyright 2013 Philip Schiffer <admin@psdev.de>");

                // The order of the addNotice calls decides the order of the list, which is not the
                // order in which the notices were created.
                final Notices notices = new Notices();
                notices.addNotice(noticeButterknife);
                notices.addNotice(noticeDBFlow);
                notices.addNotice(noticeGson);
                notices.addNotice(noticeRateMyApp);
                notices.addNotice(noticeAndroidInAppBilling);
                notices.addNotice(noticeLicenseDialog);

                new LicensesDialog.Builder(getActivity())
                        .setNotices(notices)
                        .build()
                        .show();
            }
        });

        return builder.create();
    }

    /**
     * Builds a notice under the Apache License 2.0; createNoticeMIT below differs only in the
     * license object.
     */
    private Notice createNoticeApache(String title, String url, String copyright) {
        return new Notice(title, url, copyright, new ApacheSoftwareLicense20());
    }

    private Notice createNoticeMIT(String title, String url, String copyright) {
        return new Notice(title, url, copyright, new MITLicense());
    }

}
