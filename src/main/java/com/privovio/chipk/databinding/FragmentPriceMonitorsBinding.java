/*
 * Holds typed references to the views of the price monitors layout, so callers read fields instead
 * of repeating lookups. Both inflate overloads inflate R.layout.fragment_price_monitors and hand
 * the root to bind. bind finds each required id under that root, wraps the two included layouts in
 * their own binding objects, and passes everything to the private constructor. getRoot returns the
 * outermost ConstraintLayout for the caller to place. If a required view is absent, bind throws
 * NullPointerException naming it, so no instance is built.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class FragmentPriceMonitorsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addButton;

    @NonNull
    public final TextView conditionTextView;

    /**
     * Holds a binding for the included layout rather than the included view itself. bind builds it
     * from the view found under empty_include.
     */
    @NonNull
    public final IncludeEventBinding emptyInclude;

    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ConstraintLayout headerConstraintLayout;

    /**
     * Like emptyInclude, this is a nested binding built from the view found under loading_include,
     * not a plain view.
     */
    @NonNull
    public final IncludeLoadingBinding loadingInclude;

    @NonNull
    public final RecyclerView monitorRecyclerView;

    @NonNull
    public final ConstraintLayout monitorStatusConstraintLayout;

    @NonNull
    public final TextView monitorStatusTextView;

    @NonNull
    public final ConstraintLayout stockConstraintLayout;

    @NonNull
    public final TextView stockTextView;

    /**
     * Private, so instances come only from bind, and only after each argument has been checked
     * non-null. Every field is final and is set once here.
     */
    private FragmentPriceMonitorsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addButton,
                                         @NonNull TextView conditionTextView, @NonNull IncludeEventBinding emptyInclude,
                                         @NonNull Guideline guideline1, @NonNull Guideline guideline2,
                                         @NonNull ConstraintLayout headerConstraintLayout,
                                         @NonNull IncludeLoadingBinding loadingInclude,
                                         @NonNull RecyclerView monitorRecyclerView,
                                         @NonNull ConstraintLayout monitorStatusConstraintLayout,
                                         @NonNull TextView monitorStatusTextView,
                                         @NonNull ConstraintLayout stockConstraintLayout,
                                         @NonNull TextView stockTextView) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.conditionTextView = conditionTextView;
        this.emptyInclude = emptyInclude;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.headerConstraintLayout = headerConstraintLayout;
        this.loadingInclude = loadingInclude;
        this.monitorRecyclerView = monitorRecyclerView;
        this.monitorStatusConstraintLayout = monitorStatusConstraintLayout;
        this.monitorStatusTextView = monitorStatusTextView;
        this.stockConstraintLayout = stockConstraintLayout;
        this.stockTextView = stockTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPriceMonitorsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPriceMonitorsBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the parent only supplies layout params and
        // the call returns the layout's own root rather than the parent. Attaching is then done by
        // hand below.
        View root = inflater.inflate(R.layout.fragment_price_monitors, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPriceMonitorsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each step stores the id before its lookup, so on a break, id names exactly the view that
        // failed. The block's only normal exit is the return at its end.
        missingId: {
            id = R.id.add_button;
            TextView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.condition_textView;
            TextView conditionTextView = rootView.findViewById(id);
            if (conditionTextView == null) {
                break missingId;
            }

            id = R.id.empty_include;
            View emptyInclude = rootView.findViewById(id);
            if (emptyInclude == null) {
                break missingId;
            }
            // Built right after the include's view is found, so this call runs before any later id
            // is checked.
            IncludeEventBinding binding_emptyInclude = IncludeEventBinding.bind(emptyInclude);

            id = R.id.guideline1;
            Guideline guideline1 = rootView.findViewById(id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = rootView.findViewById(id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.header_constraintLayout;
            ConstraintLayout headerConstraintLayout = rootView.findViewById(id);
            if (headerConstraintLayout == null) {
                break missingId;
            }

            id = R.id.loading_include;
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            IncludeLoadingBinding binding_loadingInclude = IncludeLoadingBinding.bind(loadingInclude);

            id = R.id.monitor_recyclerView;
            RecyclerView monitorRecyclerView = rootView.findViewById(id);
            if (monitorRecyclerView == null) {
                break missingId;
            }

            id = R.id.monitor_status_constraintLayout;
            ConstraintLayout monitorStatusConstraintLayout = rootView.findViewById(id);
            if (monitorStatusConstraintLayout == null) {
                break missingId;
            }

            id = R.id.monitor_status_textView;
            TextView monitorStatusTextView = rootView.findViewById(id);
            if (monitorStatusTextView == null) {
                break missingId;
            }

            id = R.id.stock_constraintLayout;
            ConstraintLayout stockConstraintLayout = rootView.findViewById(id);
            if (stockConstraintLayout == null) {
                break missingId;
            }

            id = R.id.stock_textView;
            TextView stockTextView = rootView.findViewById(id);
            if (stockTextView == null) {
                break missingId;
            }

            // All twelve required views have been found by this point, and the cast needs the root
            // to be a ConstraintLayout.
            return new FragmentPriceMonitorsBinding((ConstraintLayout) rootView, addButton,
                    conditionTextView, binding_emptyInclude, guideline1, guideline2,
                    headerConstraintLayout, binding_loadingInclude, monitorRecyclerView,
                    monitorStatusConstraintLayout, monitorStatusTextView, stockConstraintLayout,
                    stockTextView);
        }
        // getResourceName returns the name in package:type/entry form. For example, if add_button
        // is found but condition_textView is not, the message ends in id/condition_textView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
