/*
 * Binds the views of the fragment_custom_group_pager layout to typed fields so callers can reach
 * them without their own lookups. Either inflate overload creates the view tree and passes its
 * root to bind, and bind may also be called directly on a tree that is already inflated. bind
 * searches the tree once for each required id, in a fixed order, and stops at the first id it
 * cannot find. That id's resource name goes into a NullPointerException, so a binding is never
 * built with a null field. The finished object only holds references to those views and does no
 * further lookups.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Once constructed, every public field refers to a view found under getRoot(), because bind
 * returns an instance only after each lookup has succeeded.
 */
public final class FragmentCustomGroupPagerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as CoordinatorLayout because bind casts its argument to that
   * class. A root of any other class fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under R.id.changeLayoutFloatingActionButton, the first id bind looks up, so a layout
   * missing this view is reported before any other missing id.
   */
  @NonNull
  public final FloatingActionButton changeLayoutFloatingActionButton;

  @NonNull
  public final LinearLayout changeLayoutLinearLayout;

  @NonNull
  public final FloatingActionButton changePeriodFloatingActionButton;

  @NonNull
  public final LinearLayout changePeriodLinearLayout;

  @NonNull
  public final FloatingActionButton changeSortFloatingActionButton;

  @NonNull
  public final LinearLayout changeSortLinearLayout;

  /**
   * Declared as plain View, so bind does no cast for it and any view class carrying this id is
   * accepted.
   */
  @NonNull
  public final View clickExpandCountdownEventView;

  @NonNull
  public final View clickExpandDailyEventView;

  @NonNull
  public final View clickExpandEventView;

  @NonNull
  public final ImageView closeCollapseDailyEventImageView;

  @NonNull
  public final ImageView closeCollapseEventImageView;

  @NonNull
  public final ImageView closeExpandCountdownEventImageView;

  @NonNull
  public final ImageView closeExpandDailyEventImageView;

  @NonNull
  public final ImageView closeExpandEventImageView;

  @NonNull
  public final ConstraintLayout collapseDailyEventConstraintLayout;

  @NonNull
  public final ImageView collapseDailyEventImageView;

  @NonNull
  public final ConstraintLayout collapseEventConstraintLayout;

  @NonNull
  public final ImageView collapseEventImageView;

  @NonNull
  public final FrameLayout customGroupForumContainerFrameLayout;

  @NonNull
  public final ConstraintLayout customGroupStockContainerConstraintLayout;

  @NonNull
  public final TabLayout customGroupTabLayout;

  @NonNull
  public final ConstraintLayout dailyEventConstraintLayout;

  @NonNull
  public final FloatingActionButton editCustomGroupFloatingActionButton;

  @NonNull
  public final LinearLayout editCustomGroupLinearLayout;

  @NonNull
  public final ConstraintLayout eventConstraintLayout;

  @NonNull
  public final ConstraintLayout expandCountdownEventConstraintLayout;

  @NonNull
  public final ImageView expandCountdownEventImageView;

  @NonNull
  public final ConstraintLayout expandDailyEventConstraintLayout;

  @NonNull
  public final ImageView expandDailyEventImageView;

  @NonNull
  public final ConstraintLayout expandEventConstraintLayout;

  @NonNull
  public final ImageView expandEventImageView;

  @NonNull
  public final TextView foldDailyEventTextView;

  @NonNull
  public final TextView foldEventCountdownTextView;

  @NonNull
  public final TextView foldEventTextView;

  /**
   * bind casts to TextSwitcher, so the view carrying hour_countdown_textSwitcher in the layout
   * must be a TextSwitcher or a subclass of it.
   */
  @NonNull
  public final TextSwitcher hourCountdownTextSwitcher;

  @NonNull
  public final FloatingActionButton menuFloatingActionButton;

  @NonNull
  public final TextSwitcher minuteCountdownTextSwitcher;

  /**
   * Lottie animation view. The cast in bind requires that class, or a subclass, in the layout.
   */
  @NonNull
  public final LottieAnimationView mouseLottieView;

  @NonNull
  public final TextSwitcher secondCountdownTextSwitcher;

  /**
   * The field name follows the layout id textView214 exactly, and the same holds for the other
   * numbered TextView and View fields below.
   */
  @NonNull
  public final TextView textView214;

  @NonNull
  public final TextView textView222;

  @NonNull
  public final TextView textView224;

  @NonNull
  public final TextView textView227;

  @NonNull
  public final TextView textView228;

  /**
   * Like view39 and view40, it is held as plain View and bound without a cast.
   */
  @NonNull
  public final View view38;

  @NonNull
  public final View view39;

  @NonNull
  public final View view40;

  /**
   * Found by the last lookup in bind. It is reached only when every earlier id has resolved.
   */
  @NonNull
  public final ViewPager2 viewpagerCustomGroup;

  /**
   * Private, so bind is the only way to create a binding. It stores the references it is given and
   * checks nothing itself, because bind has already ensured none is null.
   */
  private FragmentCustomGroupPagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton changeLayoutFloatingActionButton,
      @NonNull LinearLayout changeLayoutLinearLayout,
      @NonNull FloatingActionButton changePeriodFloatingActionButton,
      @NonNull LinearLayout changePeriodLinearLayout,
      @NonNull FloatingActionButton changeSortFloatingActionButton,
      @NonNull LinearLayout changeSortLinearLayout, @NonNull View clickExpandCountdownEventView,
      @NonNull View clickExpandDailyEventView, @NonNull View clickExpandEventView,
      @NonNull ImageView closeCollapseDailyEventImageView,
      @NonNull ImageView closeCollapseEventImageView,
      @NonNull ImageView closeExpandCountdownEventImageView,
      @NonNull ImageView closeExpandDailyEventImageView,
      @NonNull ImageView closeExpandEventImageView,
      @NonNull ConstraintLayout collapseDailyEventConstraintLayout,
      @NonNull ImageView collapseDailyEventImageView,
      @NonNull ConstraintLayout collapseEventConstraintLayout,
      @NonNull ImageView collapseEventImageView,
      @NonNull FrameLayout customGroupForumContainerFrameLayout,
      @NonNull ConstraintLayout customGroupStockContainerConstraintLayout,
      @NonNull TabLayout customGroupTabLayout,
      @NonNull ConstraintLayout dailyEventConstraintLayout,
      @NonNull FloatingActionButton editCustomGroupFloatingActionButton,
      @NonNull LinearLayout editCustomGroupLinearLayout,
      @NonNull ConstraintLayout eventConstraintLayout,
      @NonNull ConstraintLayout expandCountdownEventConstraintLayout,
      @NonNull ImageView expandCountdownEventImageView,
      @NonNull ConstraintLayout expandDailyEventConstraintLayout,
      @NonNull ImageView expandDailyEventImageView,
      @NonNull ConstraintLayout expandEventConstraintLayout,
      @NonNull ImageView expandEventImageView, @NonNull TextView foldDailyEventTextView,
      @NonNull TextView foldEventCountdownTextView, @NonNull TextView foldEventTextView,
      @NonNull TextSwitcher hourCountdownTextSwitcher,
      @NonNull FloatingActionButton menuFloatingActionButton,
      @NonNull TextSwitcher minuteCountdownTextSwitcher,
      @NonNull LottieAnimationView mouseLottieView,
      @NonNull TextSwitcher secondCountdownTextSwitcher, @NonNull TextView textView214,
      @NonNull TextView textView222, @NonNull TextView textView224, @NonNull TextView textView227,
      @NonNull TextView textView228, @NonNull View view38, @NonNull View view39,
      @NonNull View view40, @NonNull ViewPager2 viewpagerCustomGroup) {
    // Many parameters share a type, such as the five FloatingActionButton parameters and the many
    // ImageView parameters. A call that swaps two of them would still compile, so the argument
    // list in bind must match this parameter order one to one.
    this.rootView = rootView;
    this.changeLayoutFloatingActionButton = changeLayoutFloatingActionButton;
    this.changeLayoutLinearLayout = changeLayoutLinearLayout;
    this.changePeriodFloatingActionButton = changePeriodFloatingActionButton;
    this.changePeriodLinearLayout = changePeriodLinearLayout;
    this.changeSortFloatingActionButton = changeSortFloatingActionButton;
    this.changeSortLinearLayout = changeSortLinearLayout;
    this.clickExpandCountdownEventView = clickExpandCountdownEventView;
    this.clickExpandDailyEventView = clickExpandDailyEventView;
    this.clickExpandEventView = clickExpandEventView;
    this.closeCollapseDailyEventImageView = closeCollapseDailyEventImageView;
    this.closeCollapseEventImageView = closeCollapseEventImageView;
    this.closeExpandCountdownEventImageView = closeExpandCountdownEventImageView;
    this.closeExpandDailyEventImageView = closeExpandDailyEventImageView;
    this.closeExpandEventImageView = closeExpandEventImageView;
    this.collapseDailyEventConstraintLayout = collapseDailyEventConstraintLayout;
    this.collapseDailyEventImageView = collapseDailyEventImageView;
    this.collapseEventConstraintLayout = collapseEventConstraintLayout;
    this.collapseEventImageView = collapseEventImageView;
    this.customGroupForumContainerFrameLayout = customGroupForumContainerFrameLayout;
    this.customGroupStockContainerConstraintLayout = customGroupStockContainerConstraintLayout;
    this.customGroupTabLayout = customGroupTabLayout;
    this.dailyEventConstraintLayout = dailyEventConstraintLayout;
    this.editCustomGroupFloatingActionButton = editCustomGroupFloatingActionButton;
    this.editCustomGroupLinearLayout = editCustomGroupLinearLayout;
    this.eventConstraintLayout = eventConstraintLayout;
    this.expandCountdownEventConstraintLayout = expandCountdownEventConstraintLayout;
    this.expandCountdownEventImageView = expandCountdownEventImageView;
    this.expandDailyEventConstraintLayout = expandDailyEventConstraintLayout;
    this.expandDailyEventImageView = expandDailyEventImageView;
    this.expandEventConstraintLayout = expandEventConstraintLayout;
    this.expandEventImageView = expandEventImageView;
    this.foldDailyEventTextView = foldDailyEventTextView;
    this.foldEventCountdownTextView = foldEventCountdownTextView;
    this.foldEventTextView = foldEventTextView;
    this.hourCountdownTextSwitcher = hourCountdownTextSwitcher;
    this.menuFloatingActionButton = menuFloatingActionButton;
    this.minuteCountdownTextSwitcher = minuteCountdownTextSwitcher;
    this.mouseLottieView = mouseLottieView;
    this.secondCountdownTextSwitcher = secondCountdownTextSwitcher;
    this.textView214 = textView214;
    this.textView222 = textView222;
    this.textView224 = textView224;
    this.textView227 = textView227;
    this.textView228 = textView228;
    this.view38 = view38;
    this.view39 = view39;
    this.view40 = view40;
    this.viewpagerCustomGroup = viewpagerCustomGroup;
  }

  /**
   * Returns the view passed to bind, which is the view to hand to the framework as the fragment's
   * content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from, so layout_* attributes
   * on the XML root are not applied to the returned root.
   */
  @NonNull
  public static FragmentCustomGroupPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies LayoutParams for the root view. attachToParent only controls
   * whether the root is then added to it.
   */
  @NonNull
  public static FragmentCustomGroupPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. With true, LayoutInflater would return the parent rather than
    // the layout's own root, and bind would then search the wrong view and cast it to
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_custom_group_pager, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, for example by a fragment. findViewById searches rootView
   * and all its descendants, so the ids may sit at any depth.
   */
  @NonNull
  public static FragmentCustomGroupPagerBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return at its end.
    // Control then falls to the throw, with id still holding the id that failed. For example, if
    // only click_expand_event_view is absent, the six lookups before it and
    // clickExpandDailyEventView succeed, and the exception names that id alone.
    missingId: {
      // The order of these lookups decides which id gets reported when several are absent. The
      // earliest one in this sequence wins.
      id = R.id.changeLayoutFloatingActionButton;
      // A view found under this id but of another class throws ClassCastException here, not the
      // NullPointerException below.
      FloatingActionButton changeLayoutFloatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (changeLayoutFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.changeLayoutLinearLayout;
      LinearLayout changeLayoutLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (changeLayoutLinearLayout == null) {
        break missingId;
      }

      id = R.id.changePeriodFloatingActionButton;
      FloatingActionButton changePeriodFloatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (changePeriodFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.changePeriodLinearLayout;
      LinearLayout changePeriodLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (changePeriodLinearLayout == null) {
        break missingId;
      }

      id = R.id.changeSortFloatingActionButton;
      FloatingActionButton changeSortFloatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (changeSortFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.changeSortLinearLayout;
      LinearLayout changeSortLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (changeSortLinearLayout == null) {
        break missingId;
      }

      // This resource id is in snake_case while the field is camelCase. A failure here reports the
      // snake_case name that getResourceName returns.
      id = R.id.click_expand_countdown_event_view;
      // No cast is needed because the field is a plain View.
      View clickExpandCountdownEventView = rootView.findViewById(id);
      if (clickExpandCountdownEventView == null) {
        break missingId;
      }

      id = R.id.clickExpandDailyEventView;
      View clickExpandDailyEventView = rootView.findViewById(id);
      if (clickExpandDailyEventView == null) {
        break missingId;
      }

      id = R.id.click_expand_event_view;
      View clickExpandEventView = rootView.findViewById(id);
      if (clickExpandEventView == null) {
        break missingId;
      }

      id = R.id.closeCollapseDailyEventImageView;
      ImageView closeCollapseDailyEventImageView = (ImageView) rootView.findViewById(id);
      if (closeCollapseDailyEventImageView == null) {
        break missingId;
      }

      id = R.id.close_collapse_event_imageView;
      ImageView closeCollapseEventImageView = (ImageView) rootView.findViewById(id);
      if (closeCollapseEventImageView == null) {
        break missingId;
      }

      id = R.id.close_expand_countdown_event_imageView;
      ImageView closeExpandCountdownEventImageView = (ImageView) rootView.findViewById(id);
      if (closeExpandCountdownEventImageView == null) {
        break missingId;
      }

      id = R.id.closeExpandDailyEventImageView;
      ImageView closeExpandDailyEventImageView = (ImageView) rootView.findViewById(id);
      if (closeExpandDailyEventImageView == null) {
        break missingId;
      }

      id = R.id.close_expand_event_imageView;
      ImageView closeExpandEventImageView = (ImageView) rootView.findViewById(id);
      if (closeExpandEventImageView == null) {
        break missingId;
      }

      id = R.id.collapseDailyEventConstraintLayout;
      ConstraintLayout collapseDailyEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (collapseDailyEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapseDailyEventImageView;
      ImageView collapseDailyEventImageView = (ImageView) rootView.findViewById(id);
      if (collapseDailyEventImageView == null) {
        break missingId;
      }

      id = R.id.collapse_event_constraintLayout;
      ConstraintLayout collapseEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (collapseEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapse_event_imageView;
      ImageView collapseEventImageView = (ImageView) rootView.findViewById(id);
      if (collapseEventImageView == null) {
        break missingId;
      }

      // Typed FrameLayout, so the layout must use that class or a subclass for this id.
      id = R.id.customGroupForumContainerFrameLayout;
      FrameLayout customGroupForumContainerFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (customGroupForumContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.customGroupStockContainerConstraintLayout;
      ConstraintLayout customGroupStockContainerConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (customGroupStockContainerConstraintLayout == null) {
        break missingId;
      }

      // TabLayout comes from the Material components library, and the cast needs that class or a
      // subclass in the layout.
      id = R.id.customGroupTabLayout;
      TabLayout customGroupTabLayout = (TabLayout) rootView.findViewById(id);
      if (customGroupTabLayout == null) {
        break missingId;
      }

      id = R.id.daily_event_constraintLayout;
      ConstraintLayout dailyEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (dailyEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.editCustomGroupFloatingActionButton;
      FloatingActionButton editCustomGroupFloatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (editCustomGroupFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.editCustomGroupLinearLayout;
      LinearLayout editCustomGroupLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (editCustomGroupLinearLayout == null) {
        break missingId;
      }

      id = R.id.event_constraintLayout;
      ConstraintLayout eventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (eventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expand_countdown_event_constraintLayout;
      ConstraintLayout expandCountdownEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (expandCountdownEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expand_countdown_event_imageView;
      ImageView expandCountdownEventImageView = (ImageView) rootView.findViewById(id);
      if (expandCountdownEventImageView == null) {
        break missingId;
      }

      id = R.id.expandDailyEventConstraintLayout;
      ConstraintLayout expandDailyEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (expandDailyEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandDailyEventImageView;
      ImageView expandDailyEventImageView = (ImageView) rootView.findViewById(id);
      if (expandDailyEventImageView == null) {
        break missingId;
      }

      id = R.id.expand_event_constraintLayout;
      ConstraintLayout expandEventConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (expandEventConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expand_event_imageView;
      ImageView expandEventImageView = (ImageView) rootView.findViewById(id);
      if (expandEventImageView == null) {
        break missingId;
      }

      id = R.id.foldDailyEventTextView;
      TextView foldDailyEventTextView = (TextView) rootView.findViewById(id);
      if (foldDailyEventTextView == null) {
        break missingId;
      }

      id = R.id.fold_event_countdown_textView;
      TextView foldEventCountdownTextView = (TextView) rootView.findViewById(id);
      if (foldEventCountdownTextView == null) {
        break missingId;
      }

      id = R.id.fold_event_textView;
      TextView foldEventTextView = (TextView) rootView.findViewById(id);
      if (foldEventTextView == null) {
        break missingId;
      }

      // The three countdown TextSwitcher lookups for hour, minute and second are separate steps.
      // Each can fail on its own and name only its own id.
      id = R.id.hour_countdown_textSwitcher;
      TextSwitcher hourCountdownTextSwitcher = (TextSwitcher) rootView.findViewById(id);
      if (hourCountdownTextSwitcher == null) {
        break missingId;
      }

      id = R.id.menuFloatingActionButton;
      FloatingActionButton menuFloatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (menuFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.minute_countdown_textSwitcher;
      TextSwitcher minuteCountdownTextSwitcher = (TextSwitcher) rootView.findViewById(id);
      if (minuteCountdownTextSwitcher == null) {
        break missingId;
      }

      // The cast requires a LottieAnimationView, or a subclass, under this id.
      id = R.id.mouseLottieView;
      LottieAnimationView mouseLottieView = (LottieAnimationView) rootView.findViewById(id);
      if (mouseLottieView == null) {
        break missingId;
      }

      id = R.id.second_countdown_textSwitcher;
      TextSwitcher secondCountdownTextSwitcher = (TextSwitcher) rootView.findViewById(id);
      if (secondCountdownTextSwitcher == null) {
        break missingId;
      }

      id = R.id.textView214;
      TextView textView214 = (TextView) rootView.findViewById(id);
      if (textView214 == null) {
        break missingId;
      }

      id = R.id.textView222;
      TextView textView222 = (TextView) rootView.findViewById(id);
      if (textView222 == null) {
        break missingId;
      }

      id = R.id.textView224;
      TextView textView224 = (TextView) rootView.findViewById(id);
      if (textView224 == null) {
        break missingId;
      }

      id = R.id.textView227;
      TextView textView227 = (TextView) rootView.findViewById(id);
      if (textView227 == null) {
        break missingId;
      }

      id = R.id.textView228;
      TextView textView228 = (TextView) rootView.findViewById(id);
      if (textView228 == null) {
        break missingId;
      }

      // These three lookups return View directly, so only a missing id can stop them.
      id = R.id.view38;
      View view38 = rootView.findViewById(id);
      if (view38 == null) {
        break missingId;
      }

      id = R.id.view39;
      View view39 = rootView.findViewById(id);
      if (view39 == null) {
        break missingId;
      }

      id = R.id.view40;
      View view40 = rootView.findViewById(id);
      if (view40 == null) {
        break missingId;
      }

      // When this check passes, all 48 views have been found, and the next statement is reached.
      id = R.id.viewpagerCustomGroup;
      ViewPager2 viewpagerCustomGroup = (ViewPager2) rootView.findViewById(id);
      if (viewpagerCustomGroup == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only here, after every lookup, so a root of the
      // wrong class surfaces only after all ids have been found.
      return new FragmentCustomGroupPagerBinding((CoordinatorLayout) rootView,
          changeLayoutFloatingActionButton, changeLayoutLinearLayout,
          changePeriodFloatingActionButton, changePeriodLinearLayout,
          changeSortFloatingActionButton, changeSortLinearLayout, clickExpandCountdownEventView,
          clickExpandDailyEventView, clickExpandEventView, closeCollapseDailyEventImageView,
          closeCollapseEventImageView, closeExpandCountdownEventImageView,
          closeExpandDailyEventImageView, closeExpandEventImageView,
          collapseDailyEventConstraintLayout, collapseDailyEventImageView,
          collapseEventConstraintLayout, collapseEventImageView, customGroupForumContainerFrameLayout,
          customGroupStockContainerConstraintLayout, customGroupTabLayout,
          dailyEventConstraintLayout, editCustomGroupFloatingActionButton,
          editCustomGroupLinearLayout, eventConstraintLayout, expandCountdownEventConstraintLayout,
          expandCountdownEventImageView, expandDailyEventConstraintLayout,
          expandDailyEventImageView, expandEventConstraintLayout, expandEventImageView,
          foldDailyEventTextView, foldEventCountdownTextView, foldEventTextView,
          hourCountdownTextSwitcher, menuFloatingActionButton, minuteCountdownTextSwitcher,
          mouseLottieView, secondCountdownTextSwitcher, textView214, textView222, textView224,
          textView227, textView228, view38, view39, view40, viewpagerCustomGroup);
    }
    // Reached only through a break. getResourceName gives the id in package:type/entry form, so
    // the message names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown as an unchecked NullPointerException, so callers of bind or inflate
    // get no compile-time signal of it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
