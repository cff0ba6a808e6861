/*
 * Holds typed references to the views of the inventory fetch screen, so callers reach each child
 * without repeated lookups. An instance comes from inflate, which builds the layout and hands its
 * root to bind, or from bind on a view tree that already exists. bind resolves every required
 * child by id and wraps the two included sub-layouts in their own binding objects. It throws,
 * naming the first id it cannot find, so a returned instance has no null references.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityInventoryFetchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brokerTextView;

  @NonNull
  public final RecyclerView fetchStatusRecyclerView;

  @NonNull
  public final ConstraintLayout fetchTitleConstraintLayout;

  @NonNull
  public final ImageView introImageView;

  /**
   * A nested binding over the included loading layout, not a View; its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final IncludeLoadingBinding loadingInclude;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView suggestionTextView;

  @NonNull
  public final IncludeTitleBarBinding titleInclude;

  private ActivityInventoryFetchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brokerTextView, @NonNull RecyclerView fetchStatusRecyclerView,
      @NonNull ConstraintLayout fetchTitleConstraintLayout, @NonNull ImageView introImageView,
      @NonNull IncludeLoadingBinding loadingInclude, @NonNull TextView statusTextView,
      @NonNull TextView suggestionTextView, @NonNull IncludeTitleBarBinding titleInclude) {
    this.rootView = rootView;
    this.brokerTextView = brokerTextView;
    this.fetchStatusRecyclerView = fetchStatusRecyclerView;
    this.fetchTitleConstraintLayout = fetchTitleConstraintLayout;
    this.introImageView = introImageView;
    this.loadingInclude = loadingInclude;
    this.statusTextView = statusTextView;
    this.suggestionTextView = suggestionTextView;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventoryFetchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for detached inflation: with no parent, the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventoryFetchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params resolve against it. Attaching is done
    // separately below, so when attachToParent is true the parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_inventory_fetch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventoryFetchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the first missing view.
    // For example, if broker_textView is found but fetch_status_recyclerView is not, the message
    // names fetch_status_recyclerView.
    missingId: {
      id = R.id.broker_textView;
      TextView brokerTextView = rootView.findViewById(id);
      if (brokerTextView == null) {
        break missingId;
      }

      id = R.id.fetch_status_recyclerView;
      RecyclerView fetchStatusRecyclerView = rootView.findViewById(id);
      if (fetchStatusRecyclerView == null) {
        break missingId;
      }

      id = R.id.fetch_title_constraintLayout;
      ConstraintLayout fetchTitleConstraintLayout = rootView.findViewById(id);
      if (fetchTitleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.intro_imageView;
      ImageView introImageView = rootView.findViewById(id);
      if (introImageView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // Reached only after the null check, so the include's binding always receives a non-null
      // view.
      IncludeLoadingBinding binding_loadingInclude = IncludeLoadingBinding.bind(loadingInclude);

      id = R.id.status_textView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.suggestion_textView;
      TextView suggestionTextView = rootView.findViewById(id);
      if (suggestionTextView == null) {
        break missingId;
      }

      id = R.id.title_include;
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_titleInclude = IncludeTitleBarBinding.bind(titleInclude);

      // If the layout's top element is not a ConstraintLayout, this cast throws ClassCastException
      // rather than the missing-view exception.
      return new ActivityInventoryFetchBinding((ConstraintLayout) rootView, brokerTextView,
          fetchStatusRecyclerView, fetchTitleConstraintLayout, introImageView,
          binding_loadingInclude, statusTextView, suggestionTextView, binding_titleInclude);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
