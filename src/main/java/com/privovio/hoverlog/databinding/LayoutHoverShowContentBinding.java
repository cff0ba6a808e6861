package com.privovio.hoverlog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.hoverlog.R;

/**
 * The type Layout hover show content binding.
 *
 * @see ViewBinding
 */
public final class LayoutHoverShowContentBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so the layout's top-level view must stay one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Check box linear layout.
     */
    @NonNull
    public final LinearLayout checkBoxLinearLayout;

    /**
     * The Firebase enable checkbox.
     */
    @NonNull
    public final CheckBox firebaseEnableCheckbox;

    /**
     * The Flurry enable checkbox.
     */
    @NonNull
    public final CheckBox flurryEnableCheckbox;

    /**
     * The Log exist time seek bar.
     */
    @NonNull
    public final SeekBar logExistTimeSeekBar;

    /**
     * The Seek bar progress indicator text view.
     */
    @NonNull
    public final TextView seekBarProgressIndicatorTextView;

    /**
     * The Seek bar progress minus button.
     */
    @NonNull
    public final Button seekBarProgressMinusButton;

    /**
     * The Seek bar progress plus button.
     */
    @NonNull
    public final Button seekBarProgressPlusButton;

    /**
     * The User behavior enable checkbox.
     */
    @NonNull
    public final CheckBox userBehaviorEnableCheckbox;

    private LayoutHoverShowContentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull LinearLayout checkBoxLinearLayout, @NonNull CheckBox firebaseEnableCheckbox,
                                          @NonNull CheckBox flurryEnableCheckbox, @NonNull SeekBar logExistTimeSeekBar,
                                          @NonNull TextView seekBarProgressIndicatorTextView,
                                          @NonNull Button seekBarProgressMinusButton, @NonNull Button seekBarProgressPlusButton,
                                          @NonNull CheckBox userBehaviorEnableCheckbox) {
        this.rootView = rootView;
        this.checkBoxLinearLayout = checkBoxLinearLayout;
        this.firebaseEnableCheckbox = firebaseEnableCheckbox;
        this.flurryEnableCheckbox = flurryEnableCheckbox;
        this.logExistTimeSeekBar = logExistTimeSeekBar;
        this.seekBarProgressIndicatorTextView = seekBarProgressIndicatorTextView;
        this.seekBarProgressMinusButton = seekBarProgressMinusButton;
        this.seekBarProgressPlusButton = seekBarProgressPlusButton;
        this.userBehaviorEnableCheckbox = userBehaviorEnableCheckbox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate layout hover show content binding.
     *
     * @param inflater the inflater
     * @return the layout hover show content binding
     */
    @NonNull
    public static LayoutHoverShowContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root is left unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate layout hover show content binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the layout hover show content binding
     */
    @NonNull
    public static LayoutHoverShowContentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps the view from being attached twice;
        // parent supplies only layout params.
        View root = inflater.inflate(R.layout.layout_hover_show_content, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind layout hover show content binding.
     *
     * @param rootView the root view
     * @return the layout hover show content binding
     */
    @NonNull
    public static LayoutHoverShowContentBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be named in the error.
        int id;
        // Eight required children are checked in turn; the first null breaks out with id naming
        // it, and the rest are not looked up.
        missingId: {
            id = R.id.check_box_linearLayout;
            LinearLayout checkBoxLinearLayout = rootView.findViewById(id);
            if (checkBoxLinearLayout == null) {
                break missingId;
            }

            id = R.id.firebase_enable_checkbox;
            CheckBox firebaseEnableCheckbox = rootView.findViewById(id);
            if (firebaseEnableCheckbox == null) {
                break missingId;
            }

            id = R.id.flurry_enable_checkbox;
            CheckBox flurryEnableCheckbox = rootView.findViewById(id);
            if (flurryEnableCheckbox == null) {
                break missingId;
            }

            id = R.id.log_exist_time_seekBar;
            SeekBar logExistTimeSeekBar = rootView.findViewById(id);
            if (logExistTimeSeekBar == null) {
                break missingId;
            }

            id = R.id.seekBar_progress_indicator_textView;
            TextView seekBarProgressIndicatorTextView = rootView.findViewById(id);
            if (seekBarProgressIndicatorTextView == null) {
                break missingId;
            }

            id = R.id.seekBar_progress_minus_button;
            Button seekBarProgressMinusButton = rootView.findViewById(id);
            if (seekBarProgressMinusButton == null) {
                break missingId;
            }

            id = R.id.seekBar_progress_plus_button;
            Button seekBarProgressPlusButton = rootView.findViewById(id);
            if (seekBarProgressPlusButton == null) {
                break missingId;
            }

            id = R.id.user_behavior_enable_checkbox;
            CheckBox userBehaviorEnableCheckbox = rootView.findViewById(id);
            if (userBehaviorEnableCheckbox == null) {
                break missingId;
            }

            // All eight lookups succeeded, so the constructor receives no null view.
            return new LayoutHoverShowContentBinding((ConstraintLayout) rootView, checkBoxLinearLayout,
                    firebaseEnableCheckbox, flurryEnableCheckbox, logExistTimeSeekBar,
                    seekBarProgressIndicatorTextView, seekBarProgressMinusButton,
                    seekBarProgressPlusButton, userBehaviorEnableCheckbox);
        }
        // The failing id is resolved to its resource name so the error names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
