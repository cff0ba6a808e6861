/*
 * Binds the P coin page layout, a FrameLayout root holding one WebView: inflate builds it and bind
 * checks that the WebView exists before wrapping both.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_p_coin_page: the P coin web page.
 */
public final class FragmentPCoinPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child resolved; a layout without it makes bind throw rather than return a binding
   * with a null field.
   */
  @NonNull
  public final WebView pCoinWebView;

  private FragmentPCoinPageBinding(@NonNull FrameLayout rootView, @NonNull WebView pCoinWebView) {
    this.rootView = rootView;
    this.pCoinWebView = pCoinWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPCoinPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPCoinPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false; attachToParent true then adds the root to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_p_coin_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPCoinPageBinding bind(@NonNull View rootView) {
    WebView pCoinWebView = rootView.findViewById(R.id.p_coin_webView);
    if (pCoinWebView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.p_coin_webView)));
    }
    // The cast requires the layout's top view to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new FragmentPCoinPageBinding((FrameLayout) rootView, pCoinWebView);
  }
}
