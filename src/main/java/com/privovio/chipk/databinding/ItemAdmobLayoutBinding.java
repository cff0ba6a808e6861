/*
 * Wraps the item_admob_layout view tree, whose root is a NativeAdView from the Google Mobile Ads
 * library, in a holder with typed references to an inner ConstraintLayout and three text views.
 * inflate creates the tree and passes it to bind. bind finds the four children by ID and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ItemAdmobLayoutBinding implements ViewBinding {
  /**
   * Typed as NativeAdView rather than a plain layout, so getRoot hands callers the ad view
   * directly.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ConstraintLayout admobLayout;

  @NonNull
  public final TextView sponsorTextView;

  @NonNull
  public final TextView textViewAdBody;

  @NonNull
  public final TextView textViewAdBuyer;

  private ItemAdmobLayoutBinding(@NonNull NativeAdView rootView,
      @NonNull ConstraintLayout admobLayout, @NonNull TextView sponsorTextView,
      @NonNull TextView textViewAdBody, @NonNull TextView textViewAdBuyer) {
    this.rootView = rootView;
    this.admobLayout = admobLayout;
    this.sponsorTextView = sponsorTextView;
    this.textViewAdBody = textViewAdBody;
    this.textViewAdBuyer = textViewAdBuyer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdmobLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the returned View is the layout root, not the
    // parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.item_admob_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order; a break keeps the failed ID in id for the error message below
    // the block.
    missingId: {
      id = R.id.admobLayout;
      ConstraintLayout admobLayout = rootView.findViewById(id);
      if (admobLayout == null) {
        break missingId;
      }

      id = R.id.sponsor_textView;
      TextView sponsorTextView = rootView.findViewById(id);
      if (sponsorTextView == null) {
        break missingId;
      }

      id = R.id.textView_ad_body;
      TextView textViewAdBody = rootView.findViewById(id);
      if (textViewAdBody == null) {
        break missingId;
      }

      id = R.id.textView_ad_buyer;
      TextView textViewAdBuyer = rootView.findViewById(id);
      if (textViewAdBuyer == null) {
        break missingId;
      }

      // The root must be a NativeAdView; a layout whose top element is another type throws a
      // ClassCastException here.
      return new ItemAdmobLayoutBinding((NativeAdView) rootView, admobLayout, sponsorTextView,
          textViewAdBody, textViewAdBuyer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
