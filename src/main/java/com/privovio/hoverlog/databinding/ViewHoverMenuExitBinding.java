package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

import java.util.Objects;

/**
 * The type View hover menu exit binding.
 *
 * @see ViewBinding
 */
public final class ViewHoverMenuExitBinding implements ViewBinding {
    /**
     * The root here is the parent passed to inflate, not a view from this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * The View exit.
     */
    @NonNull
    public final ImageView viewExit;

    /**
     * The View exit gradient.
     */
    @NonNull
    public final View viewExitGradient;

    private ViewHoverMenuExitBinding(@NonNull View rootView, @NonNull ImageView viewExit,
                                     @NonNull View viewExitGradient) {
        this.rootView = rootView;
        this.viewExit = viewExit;
        this.viewExitGradient = viewExitGradient;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate view hover menu exit binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @return the view hover menu exit binding
     */
    @NonNull
    public static ViewHoverMenuExitBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // Unlike the other bindings, this layout must have a parent and is always attached to it.
        Objects.requireNonNull(parent, "parent");
        // Using the two-argument inflate attaches the layout's views directly under parent.
        inflater.inflate(R.layout.view_hover_menu_exit, parent);
        // bind searches parent, so views with these ids elsewhere in parent can be matched first.
        return bind(parent);
    }

    /**
     * Bind view hover menu exit binding.
     *
     * @param rootView the root view
     * @return the view hover menu exit binding
     */
    @NonNull
    public static ViewHoverMenuExitBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be named in the error.
        int id;
        // The first missing view breaks out with its id kept for the error.
        missingId: {
            id = R.id.view_exit;
            ImageView viewExit = rootView.findViewById(id);
            if (viewExit == null) {
                break missingId;
            }

            id = R.id.view_exit_gradient;
            View viewExitGradient = rootView.findViewById(id);
            if (viewExitGradient == null) {
                break missingId;
            }

            return new ViewHoverMenuExitBinding(rootView, viewExit, viewExitGradient);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
