/*
 * Wraps the start_screen layout, whose root is itself a CoordinatorLayout, and exposes that one
 * view both as the root and as the coordinator field. inflate never lets the inflater attach the
 * view; it adds the view to the parent itself when asked and then passes it to bind. bind casts
 * the root directly, so a layout whose root is another type fails with a ClassCastException.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnerex.community.R;

public final class StartScreenBinding implements ViewBinding {
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    private StartScreenBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
            @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout coordinator) {
        this.rootView = rootView;
        this.coordinator = coordinator;
    }

    @Override
    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StartScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StartScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.start_screen, parent, false);
        if (attachToParent) {
            // A caller that passes attachToParent as true must also pass a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StartScreenBinding bind(@NonNull View rootView) {
        // This checks for null at run time, which the annotation alone does not.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        androidx.coordinatorlayout.widget.CoordinatorLayout coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView;

        return new StartScreenBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, coordinator);
    }
}
