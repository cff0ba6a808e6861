package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type Item event notification toast binding.
 *
 * @see ViewBinding
 */
public final class ItemEventNotificationToastBinding implements ViewBinding {
    /**
     * The layout's top-level view is kept private and returned by getRoot, and bind casts it to
     * ConstraintLayout, so a different root type in the layout fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Log event constraint layout.
     */
    @NonNull
    public final ConstraintLayout logEventConstraintLayout;

    /**
     * The Log event event info text view.
     */
    @NonNull
    public final TextView logEventEventInfoTextView;

    /**
     * The Log event params info text view.
     */
    @NonNull
    public final TextView logEventParamsInfoTextView;

    /**
     * The Log event params text view.
     */
    @NonNull
    public final TextView logEventParamsTextView;

    /**
     * The Log event text view.
     */
    @NonNull
    public final TextView logEventTextView;

    /**
     * The Log params constraint layout.
     */
    @NonNull
    public final ConstraintLayout logParamsConstraintLayout;

    private ItemEventNotificationToastBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout logEventConstraintLayout, @NonNull TextView logEventEventInfoTextView,
                                              @NonNull TextView logEventParamsInfoTextView, @NonNull TextView logEventParamsTextView,
                                              @NonNull TextView logEventTextView,
                                              @NonNull ConstraintLayout logParamsConstraintLayout) {
        this.rootView = rootView;
        this.logEventConstraintLayout = logEventConstraintLayout;
        this.logEventEventInfoTextView = logEventEventInfoTextView;
        this.logEventParamsInfoTextView = logEventParamsInfoTextView;
        this.logEventParamsTextView = logEventParamsTextView;
        this.logEventTextView = logEventTextView;
        this.logParamsConstraintLayout = logParamsConstraintLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate item event notification toast binding.
     *
     * @param inflater the inflater
     * @return the item event notification toast binding
     */
    @NonNull
    public static ItemEventNotificationToastBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item event notification toast binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the item event notification toast binding
     */
    @NonNull
    public static ItemEventNotificationToastBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false so that parent only supplies layout
        // params, and the view is added afterwards by hand; passing true here would add it twice.
        View root = inflater.inflate(R.layout.item_event_notification_toast, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item event notification toast binding.
     *
     * @param rootView the root view
     * @return the item event notification toast binding
     */
    @NonNull
    public static ItemEventNotificationToastBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be named in the error.
        int id;
        // Views are looked up in field order, and the first one missing ends the block with id
        // still set to it, so only that id is reported.
        missingId: {
            id = R.id.log_event_constraintLayout;
            ConstraintLayout logEventConstraintLayout = rootView.findViewById(id);
            if (logEventConstraintLayout == null) {
                break missingId;
            }

            id = R.id.log_event_eventInfo_textView;
            TextView logEventEventInfoTextView = rootView.findViewById(id);
            if (logEventEventInfoTextView == null) {
                break missingId;
            }

            id = R.id.log_event_paramsInfo_textView;
            TextView logEventParamsInfoTextView = rootView.findViewById(id);
            if (logEventParamsInfoTextView == null) {
                break missingId;
            }

            id = R.id.log_event_params_textView;
            TextView logEventParamsTextView = rootView.findViewById(id);
            if (logEventParamsTextView == null) {
                break missingId;
            }

            id = R.id.log_event_textView;
            TextView logEventTextView = rootView.findViewById(id);
            if (logEventTextView == null) {
                break missingId;
            }

            id = R.id.log_params_constraintLayout;
            ConstraintLayout logParamsConstraintLayout = rootView.findViewById(id);
            if (logParamsConstraintLayout == null) {
                break missingId;
            }

            // Every child has been found non-null by now, so the constructor's NonNull fields
            // hold; only the root cast can still fail.
            return new ItemEventNotificationToastBinding((ConstraintLayout) rootView,
                    logEventConstraintLayout, logEventEventInfoTextView, logEventParamsInfoTextView,
                    logEventParamsTextView, logEventTextView, logParamsConstraintLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
