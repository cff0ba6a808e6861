/*
 * Gives typed, non-null references to the fourteen views of the activity_search layout, among them
 * two RecyclerViews, an EditText, an ImageButton and several text views and ConstraintLayouts.
 * inflate builds the tree from R.layout.activity_search and passes its root to bind. bind checks
 * each id in a fixed order, throws on the first absent one, and otherwise fills the binding
 * through the private constructor. The root must be a ConstraintLayout, which getRoot returns.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Only bind can create an instance, since the constructor is private, so all fourteen public
 * fields are non-null once a binding exists.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Private and returned through getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView clearHistoricalStockTextView;

  @NonNull
  public final ConstraintLayout historicalStockTitleConstraintLayout;

  @NonNull
  public final TextView historicalStockTitleTextView;

  @NonNull
  public final RecyclerView popularStockRecyclerView;

  @NonNull
  public final ConstraintLayout popularStockTitleConstraintLayout;

  @NonNull
  public final TextView popularStockTitleTextView;

  /**
   * Looked up separately from popularStockRecyclerView under its own id; the binding configures
   * neither, so it sets no adapter or layout manager on either list.
   */
  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final ConstraintLayout resultTitleConstraintLayout;

  @NonNull
  public final TextView resultTitleTextView;

  @NonNull
  public final ConstraintLayout searchConstraintLayout;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageButton searchImageButton;

  @NonNull
  public final ConstraintLayout titleConstraintLayout;

  /**
   * Stores references only; every argument is checked by bind before this runs.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull TextView clearHistoricalStockTextView,
      @NonNull ConstraintLayout historicalStockTitleConstraintLayout,
      @NonNull TextView historicalStockTitleTextView,
      @NonNull RecyclerView popularStockRecyclerView,
      @NonNull ConstraintLayout popularStockTitleConstraintLayout,
      @NonNull TextView popularStockTitleTextView, @NonNull RecyclerView resultRecyclerView,
      @NonNull ConstraintLayout resultTitleConstraintLayout,
      @NonNull TextView resultTitleTextView, @NonNull ConstraintLayout searchConstraintLayout,
      @NonNull EditText searchEditText, @NonNull ImageButton searchImageButton,
      @NonNull ConstraintLayout titleConstraintLayout) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.clearHistoricalStockTextView = clearHistoricalStockTextView;
    this.historicalStockTitleConstraintLayout = historicalStockTitleConstraintLayout;
    this.historicalStockTitleTextView = historicalStockTitleTextView;
    this.popularStockRecyclerView = popularStockRecyclerView;
    this.popularStockTitleConstraintLayout = popularStockTitleConstraintLayout;
    this.popularStockTitleTextView = popularStockTitleTextView;
    this.resultRecyclerView = resultRecyclerView;
    this.resultTitleConstraintLayout = resultTitleConstraintLayout;
    this.resultTitleTextView = resultTitleTextView;
    this.searchConstraintLayout = searchConstraintLayout;
    this.searchEditText = searchEditText;
    this.searchImageButton = searchImageButton;
    this.titleConstraintLayout = titleConstraintLayout;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because true would make the inflater return
    // parent, and bind would then search and cast the parent instead of the layout's root.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Manual attach: parent must be non-null whenever attachToParent is true, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path after the block; the block itself can only end in
    // return, so falling through never happens.
    missingId: {
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.clear_historical_stock_textView;
      TextView clearHistoricalStockTextView = rootView.findViewById(id);
      if (clearHistoricalStockTextView == null) {
        break missingId;
      }

      id = R.id.historical_stock_title_constraintLayout;
      ConstraintLayout historicalStockTitleConstraintLayout = rootView.findViewById(id);
      if (historicalStockTitleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.historical_stock_title_textView;
      TextView historicalStockTitleTextView = rootView.findViewById(id);
      if (historicalStockTitleTextView == null) {
        break missingId;
      }

      id = R.id.popular_stock_recyclerView;
      RecyclerView popularStockRecyclerView = rootView.findViewById(id);
      if (popularStockRecyclerView == null) {
        break missingId;
      }

      id = R.id.popular_stock_title_constraintLayout;
      ConstraintLayout popularStockTitleConstraintLayout = rootView.findViewById(id);
      if (popularStockTitleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.popular_stock_title_textView;
      TextView popularStockTitleTextView = rootView.findViewById(id);
      if (popularStockTitleTextView == null) {
        break missingId;
      }

      // Example: if result_recyclerView is absent, the seven lookups before it succeed, the break
      // leaves id set to R.id.result_recyclerView, and the six lookups after it are skipped.
      id = R.id.result_recyclerView;
      RecyclerView resultRecyclerView = rootView.findViewById(id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      id = R.id.result_title_constraintLayout;
      ConstraintLayout resultTitleConstraintLayout = rootView.findViewById(id);
      if (resultTitleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.result_title_textView;
      TextView resultTitleTextView = rootView.findViewById(id);
      if (resultTitleTextView == null) {
        break missingId;
      }

      id = R.id.search_constraintLayout;
      ConstraintLayout searchConstraintLayout = rootView.findViewById(id);
      if (searchConstraintLayout == null) {
        break missingId;
      }

      id = R.id.search_editText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_imageButton;
      // findViewById casts its generic result on assignment, so a view with this id that is not an
      // ImageButton throws ClassCastException here rather than the missing-view error.
      ImageButton searchImageButton = rootView.findViewById(id);
      if (searchImageButton == null) {
        break missingId;
      }

      id = R.id.title_constraintLayout;
      ConstraintLayout titleConstraintLayout = rootView.findViewById(id);
      if (titleConstraintLayout == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, backImageView,
          clearHistoricalStockTextView, historicalStockTitleConstraintLayout,
          historicalStockTitleTextView, popularStockRecyclerView, popularStockTitleConstraintLayout,
          popularStockTitleTextView, resultRecyclerView, resultTitleConstraintLayout,
          resultTitleTextView, searchConstraintLayout, searchEditText, searchImageButton,
          titleConstraintLayout);
    }
    // getResourceName converts the failing id into its full package:type/entry name so the
    // exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
