/*
 * Binds the item_search_stock layout. It resolves the add button and the two text views by ID and
 * uses the root layout itself as the search container. inflate builds the tree and calls bind,
 * which checks the IDs in order and throws on the first absent one. The private constructor then
 * stores the results.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemSearchStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addImageButton;

  /**
   * This is the same object getRoot returns, because bind fills it from the root instead of
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout searchConstraintLayout;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  private ItemSearchStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addImageButton, @NonNull ConstraintLayout searchConstraintLayout,
      @NonNull TextView stockIdTextView, @NonNull TextView stockNameTextView) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.searchConstraintLayout = searchConstraintLayout;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_search_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addImageButton;
      ImageButton addImageButton = rootView.findViewById(id);
      if (addImageButton == null) {
        break missingId;
      }

      // The root layout itself serves as the search container.
      ConstraintLayout searchConstraintLayout = (ConstraintLayout) rootView;

      // id still holds R.id.addImageButton up to this point, but nothing in between can break, so
      // the container step never reports a missing ID. A root that is not a ConstraintLayout fails
      // at the container cast with ClassCastException instead.
      id = R.id.stockIdTextView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stockNameTextView;
      TextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      return new ItemSearchStockBinding((ConstraintLayout) rootView, addImageButton,
          searchConstraintLayout, stockIdTextView, stockNameTextView);
    }
    // Reached only by a break, with id naming the first of the three looked-up views that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
