package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;
import com.privovio.hoverlog.hover.TabSelectorView;

/**
 * The type View hover menu content binding.
 *
 * @see ViewBinding
 */
public final class ViewHoverMenuContentBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top-level view must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Container.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * The Tabselector.
     */
    @NonNull
    public final TabSelectorView tabselector;

    /**
     * The View content container.
     */
    @NonNull
    public final FrameLayout viewContentContainer;

    private ViewHoverMenuContentBinding(@NonNull LinearLayout rootView,
                                        @NonNull LinearLayout container, @NonNull TabSelectorView tabselector,
                                        @NonNull FrameLayout viewContentContainer) {
        this.rootView = rootView;
        this.container = container;
        this.tabselector = tabselector;
        this.viewContentContainer = viewContentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate view hover menu content binding.
     *
     * @param inflater the inflater
     * @return the view hover menu content binding
     */
    @NonNull
    public static ViewHoverMenuContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view hover menu content binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the view hover menu content binding
     */
    @NonNull
    public static ViewHoverMenuContentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added below, so parent sets only layout params unless
        // attachToParent asks for adding.
        View root = inflater.inflate(R.layout.view_hover_menu_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view hover menu content binding.
     *
     * @param rootView the root view
     * @return the view hover menu content binding
     */
    @NonNull
    public static ViewHoverMenuContentBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // The container field is the root itself, not a child found by id, so it can never be
            // missing; it and rootView refer to the same view.
            LinearLayout container = (LinearLayout) rootView;

            // Only the two child views can be missing; the first one absent leaves its id in id
            // for the message.
            id = R.id.tabselector;
            TabSelectorView tabselector = rootView.findViewById(id);
            if (tabselector == null) {
                break missingId;
            }

            id = R.id.view_content_container;
            FrameLayout viewContentContainer = rootView.findViewById(id);
            if (viewContentContainer == null) {
                break missingId;
            }

            return new ViewHoverMenuContentBinding((LinearLayout) rootView, container, tabselector,
                    viewContentContainer);
        }
        // The failing id's resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
