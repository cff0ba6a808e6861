package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type View shade binding.
 *
 * @see ViewBinding
 */
public final class ViewShadeBinding implements ViewBinding {
    /**
     * This binding exposes only its root; the layout has no views bound by id.
     */
    @NonNull
    private final View rootView;

    private ViewShadeBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate view shade binding.
     *
     * @param inflater the inflater
     * @return the view shade binding
     */
    @NonNull
    public static ViewShadeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view shade binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the view shade binding
     */
    @NonNull
    public static ViewShadeBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so it is added at most once, below, and only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.view_shade, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view shade binding.
     *
     * @param rootView the root view
     * @return the view shade binding
     */
    @NonNull
    public static ViewShadeBinding bind(@NonNull View rootView) {
        // The only check bind makes; any view type is accepted as the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewShadeBinding(rootView);
    }
}
