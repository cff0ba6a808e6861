package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type Layout log show container binding.
 *
 * @see ViewBinding
 */
public final class LayoutLogShowContainerBinding implements ViewBinding {
    /**
     * The root is cast to ConstraintLayout in bind, so changing the layout root type breaks
     * binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Log show item recycler view.
     */
    @NonNull
    public final RecyclerView logShowItemRecyclerView;

    private LayoutLogShowContainerBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull RecyclerView logShowItemRecyclerView) {
        this.rootView = rootView;
        this.logShowItemRecyclerView = logShowItemRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate layout log show container binding.
     *
     * @param inflater the inflater
     * @return the layout log show container binding
     */
    @NonNull
    public static LayoutLogShowContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout log show container binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the layout log show container binding
     */
    @NonNull
    public static LayoutLogShowContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching happens below so it is done once.
        View root = inflater.inflate(R.layout.layout_log_show_container, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind layout log show container binding.
     *
     * @param rootView the root view
     * @return the layout log show container binding
     */
    @NonNull
    public static LayoutLogShowContainerBinding bind(@NonNull View rootView) {
        // With a single required view no labeled block is needed; a missing RecyclerView throws
        // straight away, naming its id.
        int id = R.id.log_show_item_recyclerView;
        RecyclerView logShowItemRecyclerView = rootView.findViewById(id);
        if (logShowItemRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView must be a ConstraintLayout or this cast throws.
        return new LayoutLogShowContainerBinding((ConstraintLayout) rootView, logShowItemRecyclerView);
    }
}
