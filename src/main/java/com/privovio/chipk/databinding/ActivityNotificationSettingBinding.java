/*
 * Holds typed references to the views of the notification setting layout, so callers read fields
 * instead of calling findViewById themselves. Both inflate overloads inflate the layout and pass
 * its root to bind, which looks up the six required children in a fixed order and stops at the
 * first one it cannot find, throwing with that view's resource name. bind can also be called
 * directly on a root that is already inflated. Every field is final and set once by the private
 * constructor.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ConstraintLayout constraintLayout13;

  @NonNull
  public final View divider13;

  @NonNull
  public final ViewStub enableSettingNotificationViewStub;

  @NonNull
  public final Switch followPostSwitch;

  @NonNull
  public final TextView textView153;

  private ActivityNotificationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull ConstraintLayout constraintLayout13,
      @NonNull View divider13, @NonNull ViewStub enableSettingNotificationViewStub,
      @NonNull Switch followPostSwitch, @NonNull TextView textView153) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.constraintLayout13 = constraintLayout13;
    this.divider13 = divider13;
    this.enableSettingNotificationViewStub = enableSettingNotificationViewStub;
    this.followPostSwitch = followPostSwitch;
    this.textView153 = textView153;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately, so bind always receives the inflated root itself, whether or not it is
    // attached.
    View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backImageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.constraintLayout13;
      ConstraintLayout constraintLayout13 = rootView.findViewById(id);
      if (constraintLayout13 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = rootView.findViewById(id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.enableSettingNotificationViewStub;
      ViewStub enableSettingNotificationViewStub = rootView.findViewById(id);
      if (enableSettingNotificationViewStub == null) {
        break missingId;
      }

      id = R.id.followPostSwitch;
      Switch followPostSwitch = rootView.findViewById(id);
      if (followPostSwitch == null) {
        break missingId;
      }

      id = R.id.textView153;
      TextView textView153 = rootView.findViewById(id);
      if (textView153 == null) {
        break missingId;
      }

      return new ActivityNotificationSettingBinding((ConstraintLayout) rootView, backImageView,
          constraintLayout13, divider13, enableSettingNotificationViewStub, followPostSwitch,
          textView153);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
