package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type View toolbar navigator binding.
 *
 * @see ViewBinding
 */
public final class ViewToolbarNavigatorBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top-level view must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Content container.
     */
    @NonNull
    public final FrameLayout contentContainer;

    /**
     * The Toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    private ViewToolbarNavigatorBinding(@NonNull LinearLayout rootView,
                                        @NonNull FrameLayout contentContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate view toolbar navigator binding.
     *
     * @param inflater the inflater
     * @return the view toolbar navigator binding
     */
    @NonNull
    public static ViewToolbarNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view toolbar navigator binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the view toolbar navigator binding
     */
    @NonNull
    public static ViewToolbarNavigatorBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives only layout params here; attaching is done below, once.
        View root = inflater.inflate(R.layout.view_toolbar_navigator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view toolbar navigator binding.
     *
     * @param rootView the root view
     * @return the view toolbar navigator binding
     */
    @NonNull
    public static ViewToolbarNavigatorBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be named in the error.
        int id;
        // contentContainer is checked before toolbar; whichever is missing first is named in the
        // error.
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = rootView.findViewById(id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Both children were found; only the LinearLayout cast can still fail.
            return new ViewToolbarNavigatorBinding((LinearLayout) rootView, contentContainer, toolbar);
        }
        // Turns the missing view's numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
