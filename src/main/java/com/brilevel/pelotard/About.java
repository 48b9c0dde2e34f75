package com.brilevel.pelotard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

public class About extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder uses the host activity as its context, so this must only run while the
        // fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_drawer_info)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.sub_about_copyright))
                .setPositiveButton("ok", (dialog, which) -> {

                });
        return builder.create();
    }

}
