/*
 * A dialog telling that there is no internet connection. It keeps a visibility flag that show sets
 * and onDismiss clears.
 */
package com.jallaren.boxbattlepro.ui.error;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jallaren.boxbattlepro.R;

/** Tells that there is no internet connection. */
public class ErrorDialogFragment extends DialogFragment {
    /**
     * Set before super.show, whose fragment transaction commits asynchronously, so a caller sees
     * true even before the dialog is attached.
     */
    private boolean visible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_error, container, false);
        // dismiss leads to onDismiss, which clears the flag.
        view.findViewById(R.id.buttonClose).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        visible = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        visible = false;
        super.onDismiss(dialog);
    }

    /** True from show() until the dialog is dismissed. */
    public boolean checkVisibility() {
        return visible;
    }
}
