/*
 * Wraps an inflated activity_system_setting layout, whose root must be a LinearLayout, in an
 * object that exposes thirteen of its child views as typed final fields: eight TextViews, one
 * ImageView and four SwitchCompat toggles. The inflate overloads build the view tree and pass its
 * root to bind. Callers that already hold an inflated tree call bind directly. bind looks up every
 * view by id before it calls the private constructor, so an instance exists only once all thirteen
 * were found. The object keeps no state beyond these references, and getRoot hands back the root
 * that bind received.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivitySystemSettingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor from bind's checked lookups, so it
   * stays non-null for the life of the binding.
   */
  @NonNull
  public final TextView activateProductKeyTextView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final SwitchCompat bioLockSwitch;

  @NonNull
  public final TextView communityRulesTextView;

  @NonNull
  public final TextView copyrightPolicyTextView;

  @NonNull
  public final TextView disclaimerTextView;

  @NonNull
  public final TextView logoutTextView;

  @NonNull
  public final TextView notificationSettingsTextView;

  @NonNull
  public final SwitchCompat patternLockSwitch;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final SwitchCompat screenAlwaysOnSwitch;

  @NonNull
  public final TextView termsOfServiceTextView;

  @NonNull
  public final SwitchCompat topActionBarSwitch;

  /**
   * Private so that bind is the only way to build an instance; it stores its arguments as given
   * and relies on bind's null tests, doing none of its own.
   */
  private ActivitySystemSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activateProductKeyTextView, @NonNull ImageView backImageView,
      @NonNull SwitchCompat bioLockSwitch, @NonNull TextView communityRulesTextView,
      @NonNull TextView copyrightPolicyTextView, @NonNull TextView disclaimerTextView,
      @NonNull TextView logoutTextView, @NonNull TextView notificationSettingsTextView,
      @NonNull SwitchCompat patternLockSwitch, @NonNull TextView privacyPolicyTextView,
      @NonNull SwitchCompat screenAlwaysOnSwitch, @NonNull TextView termsOfServiceTextView,
      @NonNull SwitchCompat topActionBarSwitch) {
    this.rootView = rootView;
    this.activateProductKeyTextView = activateProductKeyTextView;
    this.backImageView = backImageView;
    this.bioLockSwitch = bioLockSwitch;
    this.communityRulesTextView = communityRulesTextView;
    this.copyrightPolicyTextView = copyrightPolicyTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.logoutTextView = logoutTextView;
    this.notificationSettingsTextView = notificationSettingsTextView;
    this.patternLockSwitch = patternLockSwitch;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.screenAlwaysOnSwitch = screenAlwaysOnSwitch;
    this.termsOfServiceTextView = termsOfServiceTextView;
    this.topActionBarSwitch = topActionBarSwitch;
  }

  /**
   * Returns the very view that was passed to bind, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent LayoutParams to build for the root, and the
   * root's own layout_ attributes from the XML go unused.
   */
  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's root rather than
   * parent, and a non-null parent only supplies matching LayoutParams. Attaching is a separate
   * addView step, which needs parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first one with no match under rootView; the
   * views after it are never looked up. For example, if bio_lock_switch is absent, the
   * activate_product_key and back_imageView lookups succeed, and id still holds the
   * bio_lock_switch id at the break. rootView must itself be a LinearLayout, or the cast in the
   * final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.activate_product_key_textView;
      // findViewById searches rootView and all its descendants. Its generic result is cast to the
      // local's type, so a view of the wrong class under this id fails with ClassCastException
      // rather than returning null.
      TextView activateProductKeyTextView = rootView.findViewById(id);
      if (activateProductKeyTextView == null) {
        break missingId;
      }

      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.bio_lock_switch;
      SwitchCompat bioLockSwitch = rootView.findViewById(id);
      if (bioLockSwitch == null) {
        break missingId;
      }

      id = R.id.community_rules_textView;
      TextView communityRulesTextView = rootView.findViewById(id);
      if (communityRulesTextView == null) {
        break missingId;
      }

      id = R.id.copyright_policy_textView;
      TextView copyrightPolicyTextView = rootView.findViewById(id);
      if (copyrightPolicyTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_textView;
      TextView disclaimerTextView = rootView.findViewById(id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.logout_textView;
      TextView logoutTextView = rootView.findViewById(id);
      if (logoutTextView == null) {
        break missingId;
      }

      id = R.id.notification_settings_textView;
      TextView notificationSettingsTextView = rootView.findViewById(id);
      if (notificationSettingsTextView == null) {
        break missingId;
      }

      id = R.id.pattern_lock_switch;
      SwitchCompat patternLockSwitch = rootView.findViewById(id);
      if (patternLockSwitch == null) {
        break missingId;
      }

      id = R.id.privacy_policy_textView;
      TextView privacyPolicyTextView = rootView.findViewById(id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.screen_always_on_switch;
      SwitchCompat screenAlwaysOnSwitch = rootView.findViewById(id);
      if (screenAlwaysOnSwitch == null) {
        break missingId;
      }

      id = R.id.terms_of_service_textView;
      TextView termsOfServiceTextView = rootView.findViewById(id);
      if (termsOfServiceTextView == null) {
        break missingId;
      }

      id = R.id.top_action_bar_switch;
      SwitchCompat topActionBarSwitch = rootView.findViewById(id);
      if (topActionBarSwitch == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new ActivitySystemSettingBinding((LinearLayout) rootView, activateProductKeyTextView,
          backImageView, bioLockSwitch, communityRulesTextView, copyrightPolicyTextView,
          disclaimerTextView, logoutTextView, notificationSettingsTextView, patternLockSwitch,
          privacyPolicyTextView, screenAlwaysOnSwitch, termsOfServiceTextView, topActionBarSwitch);
    }
    // getResourceName yields the package:type/entry form, so the message names the exact missing
    // id. It throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and both inflate
    // overloads true for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
