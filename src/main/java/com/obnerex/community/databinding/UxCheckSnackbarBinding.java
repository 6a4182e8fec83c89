/*
 * Binds the ux_check_snackbar layout: a ConstraintLayout root holding an action button, a close
 * image and a message text. bind looks up each child by id in turn. At the first child not found
 * it leaves the labelled block with id still holding that missing id, so the error can name it.
 * inflate inflates without attaching, adds the view to the parent itself when asked, and passes it
 * to bind.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class UxCheckSnackbarBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton action;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView close;

    @NonNull
    public final android.widget.TextView message;

    private UxCheckSnackbarBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull com.google.android.material.button.MaterialButton action,
            @NonNull androidx.appcompat.widget.AppCompatImageView close,
            @NonNull android.widget.TextView message) {
        this.rootView = rootView;
        this.action = action;
        this.close = close;
        this.message = message;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UxCheckSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UxCheckSnackbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ux_check_snackbar, parent, false);
        if (attachToParent) {
            // A caller that passes attachToParent as true must also pass a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UxCheckSnackbarBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break leaves the failing id behind. Example:
        // if close is missing, action has already been found and id equals R.id.close when the
        // block exits.
        missingId: {
            id = R.id.action;
            com.google.android.material.button.MaterialButton action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.close;
            androidx.appcompat.widget.AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.message;
            android.widget.TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // Reached only when all three children were found. The cast assumes the layout's root
            // is a ConstraintLayout.
            return new UxCheckSnackbarBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, action, close,
                    message);
        }
        // Reached only through a break. It turns the numeric id into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
