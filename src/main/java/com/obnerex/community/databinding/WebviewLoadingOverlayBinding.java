/*
 * Wraps the webview_loading_overlay layout, a FrameLayout root with no child views bound, so the
 * binding holds only the root. inflate inflates without attaching, adds the view to the parent
 * itself if asked, and passes it to bind. bind rejects a null view and casts any other view to
 * FrameLayout.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnerex.community.R;

public final class WebviewLoadingOverlayBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    private WebviewLoadingOverlayBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebviewLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebviewLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.webview_loading_overlay, parent, false);
        // A caller that passes attachToParent as true must also pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebviewLoadingOverlayBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no children to look up, so any FrameLayout root succeeds here.
        return new WebviewLoadingOverlayBinding((android.widget.FrameLayout) rootView);
    }
}
