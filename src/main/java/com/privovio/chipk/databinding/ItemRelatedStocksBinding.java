/*
 * Binds the related-stocks item layout: a title, a Flow helper and five StockTagView slots, each
 * looked up once and held in a final field. inflate builds the layout and delegates to bind. bind
 * either returns a complete binding or throws an exception that names the first absent ID.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.forum.v3.tag.StockTagView;

public final class ItemRelatedStocksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Flow helper that positions the views it references; its reference list comes
   * from the layout, and this class does not change it.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView relatedStockTitleTextView;

  /**
   * Exactly five tag slots are bound, numbered 1 to 5 to match the layout IDs stock_tag_view_1
   * through stock_tag_view_5.
   */
  @NonNull
  public final StockTagView stockTagView1;

  @NonNull
  public final StockTagView stockTagView2;

  @NonNull
  public final StockTagView stockTagView3;

  @NonNull
  public final StockTagView stockTagView4;

  @NonNull
  public final StockTagView stockTagView5;

  private ItemRelatedStocksBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull TextView relatedStockTitleTextView, @NonNull StockTagView stockTagView1,
      @NonNull StockTagView stockTagView2, @NonNull StockTagView stockTagView3,
      @NonNull StockTagView stockTagView4, @NonNull StockTagView stockTagView5) {
    this.rootView = rootView;
    this.flow = flow;
    this.relatedStockTitleTextView = relatedStockTitleTextView;
    this.stockTagView1 = stockTagView1;
    this.stockTagView2 = stockTagView2;
    this.stockTagView3 = stockTagView3;
    this.stockTagView4 = stockTagView4;
    this.stockTagView5 = stockTagView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedStocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. Attaching happens below, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_related_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedStocksBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Checks run in field order: flow, then the title, then tags 1 to 5. If several views are
    // missing, only the earliest one is reported.
    missingId: {
      id = R.id.flow;
      Flow flow = rootView.findViewById(id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.related_stock_title_textView;
      TextView relatedStockTitleTextView = rootView.findViewById(id);
      if (relatedStockTitleTextView == null) {
        break missingId;
      }

      id = R.id.stock_tag_view_1;
      StockTagView stockTagView1 = rootView.findViewById(id);
      if (stockTagView1 == null) {
        break missingId;
      }

      id = R.id.stock_tag_view_2;
      StockTagView stockTagView2 = rootView.findViewById(id);
      if (stockTagView2 == null) {
        break missingId;
      }

      id = R.id.stock_tag_view_3;
      StockTagView stockTagView3 = rootView.findViewById(id);
      if (stockTagView3 == null) {
        break missingId;
      }

      id = R.id.stock_tag_view_4;
      StockTagView stockTagView4 = rootView.findViewById(id);
      if (stockTagView4 == null) {
        break missingId;
      }

      id = R.id.stock_tag_view_5;
      StockTagView stockTagView5 = rootView.findViewById(id);
      if (stockTagView5 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout or a subclass of it; otherwise
      // ClassCastException is thrown and no binding is returned.
      return new ItemRelatedStocksBinding((ConstraintLayout) rootView, flow,
          relatedStockTitleTextView, stockTagView1, stockTagView2, stockTagView3, stockTagView4,
          stockTagView5);
    }
    // Example: with stock_tag_view_4 absent, id still holds R.id.stock_tag_view_4 when the block
    // exits, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
