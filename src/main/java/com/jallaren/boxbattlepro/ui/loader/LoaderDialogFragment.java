package com.jallaren.boxbattlepro.ui.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jallaren.boxbattlepro.R;

/** A spinner shown over the screen while a page or a request loads. */
public class LoaderDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loader, container, false);
    }
}
