/*
 * Builds the About dialog from the activity_about layout, shows the version name from BuildConfig
 * after a localized label, and makes a link text view clickable; its single OK button only closes
 * the dialog.
 */
package com.brilevel.pelotard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.brilevel.pelotard.BuildConfig;
import com.brilevel.pelotard.R;

public class ActivityAbout extends AppCompatDialogFragment {

    public ActivityAbout() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // The parent is null because setView below hands the view to the AlertDialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_about, null);

        TextView version = view.findViewById(R.id.txt_app_version);
        version.setText(getString(R.string.sub_about_app_version) + " " + BuildConfig.VERSION_NAME);
        TextView textViewLink = view.findViewById(R.id.textViewLink);
        // Without LinkMovementMethod, links in this text view would show but not respond to taps.
        textViewLink.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setView(view)
                .setPositiveButton("ok", (dialogInterface, which) -> {

                });
        return dialog.create();
    }
}
