/*
 * Binds the item_admob_layout_discuss layout, rooted in a NativeAdView, to typed fields for a
 * rounded image, a button, an image view and four text views. Both inflate overloads inflate
 * detached, add the result to the parent if asked, then call bind. bind finds seven children by
 * ID, takes the root itself as adViewUnifiedNativeAdView, and builds the holder. Any absent ID
 * ends in a NullPointerException carrying that ID's resource name.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.mobilebackend.generalTools.RoundedImageView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ItemAdmobLayoutDiscussBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final RoundedImageView adImageView;

  /**
   * Holds the same object as the private root, so this field and getRoot() give one NativeAdView
   * instance.
   */
  @NonNull
  public final NativeAdView adViewUnifiedNativeAdView;

  @NonNull
  public final TextView advisorTextView;

  @NonNull
  public final Button callToActionButton;

  @NonNull
  public final ImageView contentImageImageView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView donateTextView;

  @NonNull
  public final TextView headLineTextView;

  private ItemAdmobLayoutDiscussBinding(@NonNull NativeAdView rootView,
      @NonNull RoundedImageView adImageView, @NonNull NativeAdView adViewUnifiedNativeAdView,
      @NonNull TextView advisorTextView, @NonNull Button callToActionButton,
      @NonNull ImageView contentImageImageView, @NonNull TextView contentTextView,
      @NonNull TextView donateTextView, @NonNull TextView headLineTextView) {
    this.rootView = rootView;
    this.adImageView = adImageView;
    this.adViewUnifiedNativeAdView = adViewUnifiedNativeAdView;
    this.advisorTextView = advisorTextView;
    this.callToActionButton = callToActionButton;
    this.contentImageImageView = contentImageImageView;
    this.contentTextView = contentTextView;
    this.donateTextView = donateTextView;
    this.headLineTextView = headLineTextView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdmobLayoutDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobLayoutDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admob_layout_discuss, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobLayoutDiscussBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and a break leaves id at the ID that failed, so the first absent
    // view in this order is the one reported.
    missingId: {
      id = R.id.adImageView;
      RoundedImageView adImageView = rootView.findViewById(id);
      if (adImageView == null) {
        break missingId;
      }

      // The root is cast in place rather than looked up, so a root that is not a NativeAdView
      // throws a ClassCastException here, before advisorTextView and the later views are searched.
      NativeAdView adViewUnifiedNativeAdView = (NativeAdView) rootView;

      id = R.id.advisorTextView;
      TextView advisorTextView = rootView.findViewById(id);
      if (advisorTextView == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      Button callToActionButton = rootView.findViewById(id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.contentImageImageView;
      ImageView contentImageImageView = rootView.findViewById(id);
      if (contentImageImageView == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.donate_textView;
      TextView donateTextView = rootView.findViewById(id);
      if (donateTextView == null) {
        break missingId;
      }

      id = R.id.headLineTextView;
      TextView headLineTextView = rootView.findViewById(id);
      if (headLineTextView == null) {
        break missingId;
      }

      // This cast repeats the one made for adViewUnifiedNativeAdView and succeeds whenever that
      // one did.
      return new ItemAdmobLayoutDiscussBinding((NativeAdView) rootView, adImageView,
          adViewUnifiedNativeAdView, advisorTextView, callToActionButton, contentImageImageView,
          contentTextView, donateTextView, headLineTextView);
    }
    // Reached only after a failed lookup; getResourceName turns the int ID kept by the break into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
