/*
 * Wraps the login reward screen layout in typed view references. These include a ViewPager2 for
 * the reward pages, left and right turn images, page number and title text, a reminder CheckBox
 * with its label, close and confirm controls, guidelines and several container layouts. Instances
 * come from inflate, which builds the layout and passes its root to bind, or from bind directly on
 * an existing tree. bind resolves each child id in order and throws naming the first one missing,
 * except parentConstrainLayout, which is the root itself rather than a looked-up child.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.chipk.R;

public final class ActivityLoginRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout animationFrameLayout;

  /**
   * ImageFilterView is the ConstraintLayout library's ImageView subclass; the view in the layout
   * must be that type, or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageFilterView backgroundImageView;

  @NonNull
  public final ImageView checkInRecordImageView;

  @NonNull
  public final ImageFilterView closeImageView;

  @NonNull
  public final TextView confirmTextView;

  /**
   * Together with constraintLayout46, these two numbered containers are required like every other
   * id; bind fails if either is absent.
   */
  @NonNull
  public final ConstraintLayout constraintLayout45;

  @NonNull
  public final ConstraintLayout constraintLayout46;

  @NonNull
  public final TextView gotAlreadyTextView;

  /**
   * Guidelines only serve as layout anchors and draw nothing, but bind still treats both as
   * required views.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView leftTurnImageView;

  @NonNull
  public final TextView pageNumberTextView;

  /**
   * Holds the same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final ConstraintLayout parentConstrainLayout;

  @NonNull
  public final ConstraintLayout progressConstrainLayout;

  @NonNull
  public final CheckBox reminderCheckBox;

  @NonNull
  public final TextView reminderTextView;

  @NonNull
  public final ViewPager2 rewardViewPager2;

  @NonNull
  public final ImageView rightTurnImageView;

  @NonNull
  public final TextView titleTextView;

  private ActivityLoginRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout animationFrameLayout, @NonNull ImageFilterView backgroundImageView,
      @NonNull ImageView checkInRecordImageView, @NonNull ImageFilterView closeImageView,
      @NonNull TextView confirmTextView, @NonNull ConstraintLayout constraintLayout45,
      @NonNull ConstraintLayout constraintLayout46, @NonNull TextView gotAlreadyTextView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ImageView leftTurnImageView, @NonNull TextView pageNumberTextView,
      @NonNull ConstraintLayout parentConstrainLayout,
      @NonNull ConstraintLayout progressConstrainLayout, @NonNull CheckBox reminderCheckBox,
      @NonNull TextView reminderTextView, @NonNull ViewPager2 rewardViewPager2,
      @NonNull ImageView rightTurnImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.animationFrameLayout = animationFrameLayout;
    this.backgroundImageView = backgroundImageView;
    this.checkInRecordImageView = checkInRecordImageView;
    this.closeImageView = closeImageView;
    this.confirmTextView = confirmTextView;
    this.constraintLayout45 = constraintLayout45;
    this.constraintLayout46 = constraintLayout46;
    this.gotAlreadyTextView = gotAlreadyTextView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.leftTurnImageView = leftTurnImageView;
    this.pageNumberTextView = pageNumberTextView;
    this.parentConstrainLayout = parentConstrainLayout;
    this.progressConstrainLayout = progressConstrainLayout;
    this.reminderCheckBox = reminderCheckBox;
    this.reminderTextView = reminderTextView;
    this.rewardViewPager2 = rewardViewPager2;
    this.rightTurnImageView = rightTurnImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below rather than by the inflater, so a parent is
    // needed whenever it is true.
    View root = inflater.inflate(R.layout.activity_login_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that after a break it identifies the failing view.
    // The one step without a lookup, for parentConstrainLayout, leaves id unchanged.
    missingId: {
      id = R.id.animation_frameLayout;
      FrameLayout animationFrameLayout = rootView.findViewById(id);
      if (animationFrameLayout == null) {
        break missingId;
      }

      id = R.id.background_imageView;
      ImageFilterView backgroundImageView = rootView.findViewById(id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.check_in_record_imageView;
      ImageView checkInRecordImageView = rootView.findViewById(id);
      if (checkInRecordImageView == null) {
        break missingId;
      }

      id = R.id.close_imageView;
      ImageFilterView closeImageView = rootView.findViewById(id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.confirm_textView;
      TextView confirmTextView = rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout45;
      ConstraintLayout constraintLayout45 = rootView.findViewById(id);
      if (constraintLayout45 == null) {
        break missingId;
      }

      id = R.id.constraintLayout46;
      ConstraintLayout constraintLayout46 = rootView.findViewById(id);
      if (constraintLayout46 == null) {
        break missingId;
      }

      id = R.id.got_already_textView;
      TextView gotAlreadyTextView = rootView.findViewById(id);
      if (gotAlreadyTextView == null) {
        break missingId;
      }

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

      id = R.id.left_turn_imageView;
      ImageView leftTurnImageView = rootView.findViewById(id);
      if (leftTurnImageView == null) {
        break missingId;
      }

      id = R.id.page_number_textView;
      TextView pageNumberTextView = rootView.findViewById(id);
      if (pageNumberTextView == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by id, so no null check is needed and id keeps
      // R.id.page_number_textView. A root that is not a ConstraintLayout throws ClassCastException
      // here, not the missing-view exception.
      ConstraintLayout parentConstrainLayout = (ConstraintLayout) rootView;

      id = R.id.progress_constrainLayout;
      ConstraintLayout progressConstrainLayout = rootView.findViewById(id);
      if (progressConstrainLayout == null) {
        break missingId;
      }

      id = R.id.reminder_checkBox;
      CheckBox reminderCheckBox = rootView.findViewById(id);
      if (reminderCheckBox == null) {
        break missingId;
      }

      id = R.id.reminder_TextView;
      TextView reminderTextView = rootView.findViewById(id);
      if (reminderTextView == null) {
        break missingId;
      }

      id = R.id.reward_viewPager2;
      ViewPager2 rewardViewPager2 = rootView.findViewById(id);
      if (rewardViewPager2 == null) {
        break missingId;
      }

      id = R.id.right_turn_imageView;
      ImageView rightTurnImageView = rootView.findViewById(id);
      if (rightTurnImageView == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is cast again here and passed both as the root and, through
      // parentConstrainLayout, as a field. Both arguments therefore refer to one view.
      return new ActivityLoginRewardBinding((ConstraintLayout) rootView, animationFrameLayout,
          backgroundImageView, checkInRecordImageView, closeImageView, confirmTextView,
          constraintLayout45, constraintLayout46, gotAlreadyTextView, guideline1, guideline2,
          leftTurnImageView, pageNumberTextView, parentConstrainLayout, progressConstrainLayout,
          reminderCheckBox, reminderTextView, rewardViewPager2, rightTurnImageView, titleTextView);
    }
    // For example, a layout lacking reward_viewPager2 passes every check through
    // reminder_TextView, breaks with id set to R.id.reward_viewPager2, and throws
    // NullPointerException whose message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
