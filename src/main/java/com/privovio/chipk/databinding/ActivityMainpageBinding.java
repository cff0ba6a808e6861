/*
 * Binds the main page layout's views to typed fields: the top bar, marquee, fragment container,
 * morning news entry and tab layout. Both inflate overloads end in bind, which looks up the
 * fifteen views one by one inside a labeled block. The first null breaks out of the block with its
 * id still held in the shared local id, and the code after the block turns that id into an error
 * message. The return inside the block runs only when every lookup succeeds, so every instance
 * holds fifteen non-null views.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.privovio.chipk.R;

/**
 * Binding for R.layout.activity_mainpage: the main page's top bar, marquee, page container,
 * morning-news entry and bottom tabs.
 */
public final class ActivityMainpageBinding implements ViewBinding {
  /**
   * Private; reached through getRoot as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout mainpageTopBarConstraintLayout;

  @NonNull
  public final ImageView punchCardImageView;

  @NonNull
  public final FrameLayout mainpageTopViewFrameLayout;

  @NonNull
  public final TextView mainpageTitleTextView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView textViewNotificationUnreadcount;

  @NonNull
  public final ConstraintLayout marqueeConstraintLayout;

  @NonNull
  public final TextView marqueeAnnouncementTextView;

  @NonNull
  public final ImageView closeMarqueeImageView;

  @NonNull
  public final FrameLayout mainpageFragmentContainer;

  @NonNull
  public final ConstraintLayout morningNewsConstraintLayout;

  @NonNull
  public final ImageView morningNewsCheckImageView;

  @NonNull
  public final TextView morningNewsTextView;

  @NonNull
  public final TextView morningNewsCheckTextView;

  @NonNull
  public final TabLayout mainpageTabLayout;

  /**
   * Takes all views by position. Several share a type (four ImageViews, five TextViews, three
   * ConstraintLayouts and two FrameLayouts), so the argument list at the end of bind must keep
   * this exact order.
   */
  private ActivityMainpageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout mainpageTopBarConstraintLayout,
      @NonNull ImageView punchCardImageView,
      @NonNull FrameLayout mainpageTopViewFrameLayout,
      @NonNull TextView mainpageTitleTextView,
      @NonNull ImageView notificationImageView,
      @NonNull TextView textViewNotificationUnreadcount,
      @NonNull ConstraintLayout marqueeConstraintLayout,
      @NonNull TextView marqueeAnnouncementTextView,
      @NonNull ImageView closeMarqueeImageView,
      @NonNull FrameLayout mainpageFragmentContainer,
      @NonNull ConstraintLayout morningNewsConstraintLayout,
      @NonNull ImageView morningNewsCheckImageView,
      @NonNull TextView morningNewsTextView,
      @NonNull TextView morningNewsCheckTextView,
      @NonNull TabLayout mainpageTabLayout) {
    this.rootView = rootView;
    this.mainpageTopBarConstraintLayout = mainpageTopBarConstraintLayout;
    this.punchCardImageView = punchCardImageView;
    this.mainpageTopViewFrameLayout = mainpageTopViewFrameLayout;
    this.mainpageTitleTextView = mainpageTitleTextView;
    this.notificationImageView = notificationImageView;
    this.textViewNotificationUnreadcount = textViewNotificationUnreadcount;
    this.marqueeConstraintLayout = marqueeConstraintLayout;
    this.marqueeAnnouncementTextView = marqueeAnnouncementTextView;
    this.closeMarqueeImageView = closeMarqueeImageView;
    this.mainpageFragmentContainer = mainpageFragmentContainer;
    this.morningNewsConstraintLayout = morningNewsConstraintLayout;
    this.morningNewsCheckImageView = morningNewsCheckImageView;
    this.morningNewsTextView = morningNewsTextView;
    this.morningNewsCheckTextView = morningNewsCheckTextView;
    this.mainpageTabLayout = mainpageTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root handed to bind, the view whose tree holds every field.
    return rootView;
  }

  @NonNull
  public static ActivityMainpageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only for layout params. The manual attach below happens before
    // bind, which searches the root's own tree either way.
    View root = inflater.inflate(R.layout.activity_mainpage, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainpageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each findViewById, so a break
    // leaves the failing id behind for the message after the block.
    int id;
    // A labeled block: break missingId jumps to just past its closing brace and skips the return,
    // so leaving the block that way always means a view was absent.
    missingId: {
    id = R.id.mainpage_topBar_constraintLayout;
    ConstraintLayout mainpageTopBarConstraintLayout = rootView.findViewById(id);
    if (mainpageTopBarConstraintLayout == null) {
      break missingId;
    }

    id = R.id.punch_card_imageView;
    ImageView punchCardImageView = rootView.findViewById(id);
    // For example, if the top bar is found but punch_card_imageView is absent, this break leaves
    // id equal to R.id.punch_card_imageView, and the later lookups are never tried.
    if (punchCardImageView == null) {
      break missingId;
    }

    id = R.id.mainpage_topView_frameLayout;
    FrameLayout mainpageTopViewFrameLayout = rootView.findViewById(id);
    if (mainpageTopViewFrameLayout == null) {
      break missingId;
    }

    id = R.id.mainpage_title_textView;
    TextView mainpageTitleTextView = rootView.findViewById(id);
    if (mainpageTitleTextView == null) {
      break missingId;
    }

    id = R.id.notification_imageView;
    ImageView notificationImageView = rootView.findViewById(id);
    if (notificationImageView == null) {
      break missingId;
    }

    id = R.id.textView_notification_unreadcount;
    TextView textViewNotificationUnreadcount = rootView.findViewById(id);
    if (textViewNotificationUnreadcount == null) {
      break missingId;
    }

    id = R.id.marquee_constraintLayout;
    ConstraintLayout marqueeConstraintLayout = rootView.findViewById(id);
    if (marqueeConstraintLayout == null) {
      break missingId;
    }

    id = R.id.marquee_announcement_textView;
    TextView marqueeAnnouncementTextView = rootView.findViewById(id);
    if (marqueeAnnouncementTextView == null) {
      break missingId;
    }

    id = R.id.close_marquee_imageView;
    ImageView closeMarqueeImageView = rootView.findViewById(id);
    if (closeMarqueeImageView == null) {
      break missingId;
    }

    id = R.id.mainpage_fragment_container;
    FrameLayout mainpageFragmentContainer = rootView.findViewById(id);
    if (mainpageFragmentContainer == null) {
      break missingId;
    }

    id = R.id.morning_news_constraintLayout;
    ConstraintLayout morningNewsConstraintLayout = rootView.findViewById(id);
    if (morningNewsConstraintLayout == null) {
      break missingId;
    }

    id = R.id.morning_news_check_imageView;
    ImageView morningNewsCheckImageView = rootView.findViewById(id);
    if (morningNewsCheckImageView == null) {
      break missingId;
    }

    id = R.id.morning_news_textView;
    TextView morningNewsTextView = rootView.findViewById(id);
    if (morningNewsTextView == null) {
      break missingId;
    }

    id = R.id.morning_news_check_textView;
    TextView morningNewsCheckTextView = rootView.findViewById(id);
    if (morningNewsCheckTextView == null) {
      break missingId;
    }

    id = R.id.mainpage_tabLayout;
    TabLayout mainpageTabLayout = rootView.findViewById(id);
    if (mainpageTabLayout == null) {
      // Last check; reaching the return below means all fifteen lookups found a view.
      break missingId;
    }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      // The arguments follow the constructor's order.
      return new ActivityMainpageBinding((LinearLayout) rootView, mainpageTopBarConstraintLayout, punchCardImageView, mainpageTopViewFrameLayout, mainpageTitleTextView, notificationImageView, textViewNotificationUnreadcount, marqueeConstraintLayout, marqueeAnnouncementTextView, closeMarqueeImageView, mainpageFragmentContainer, morningNewsConstraintLayout, morningNewsCheckImageView, morningNewsTextView, morningNewsCheckTextView, mainpageTabLayout);
    }
    // getResourceName gives the full name, of the form package:id/entry, for the id left by the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first absent view in lookup order, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
