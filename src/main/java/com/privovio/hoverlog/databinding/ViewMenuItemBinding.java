package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type View menu item binding.
 *
 * @see ViewBinding
 */
public final class ViewMenuItemBinding implements ViewBinding {
    /**
     * The layout is a single TextView, so the root and textviewTitle are the same view.
     */
    @NonNull
    private final TextView rootView;

    /**
     * The Textview title.
     */
    @NonNull
    public final TextView textviewTitle;

    private ViewMenuItemBinding(@NonNull TextView rootView, @NonNull TextView textviewTitle) {
        this.rootView = rootView;
        this.textviewTitle = textviewTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflate view menu item binding.
     *
     * @param inflater the inflater
     * @return the view menu item binding
     */
    @NonNull
    public static ViewMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view menu item binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the view menu item binding
     */
    @NonNull
    public static ViewMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; adding happens below if attachToParent is true, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.view_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view menu item binding.
     *
     * @param rootView the root view
     * @return the view menu item binding
     */
    @NonNull
    public static ViewMenuItemBinding bind(@NonNull View rootView) {
        // An explicit null check gives a named NullPointerException before the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No findViewById: the title is the root itself, so a non-TextView root throws
        // ClassCastException.
        TextView textviewTitle = (TextView) rootView;

        return new ViewMenuItemBinding((TextView) rootView, textviewTitle);
    }
}
