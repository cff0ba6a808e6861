/*
 * Collects typed references to the views of the article page layout, whose children include a
 * WebView, a row of tag buttons and a loading container. Inflating goes through inflate, which
 * hands the root to bind. bind resolves all eleven children in declaration order, stops at the
 * first one that is absent and throws a NullPointerException naming its resource. The root is kept
 * as a LinearLayout and returned by getRoot, and all fields are final once the private constructor
 * has run.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityOceanArticlePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFirstTag;

  @NonNull
  public final Button buttonSecondTag;

  @NonNull
  public final Button buttonThirdTag;

  @NonNull
  public final Button buttonToKChart;

  @NonNull
  public final ImageButton imageButtonNotePageBack;

  @NonNull
  public final LinearLayout linearLayoutLoading;

  @NonNull
  public final LinearLayout linearLayoutTags;

  /**
   * Bound like any other child. findViewById is generic, so if the layout puts this id on a view
   * that is not a WebView, assigning the result throws ClassCastException.
   */
  @NonNull
  public final WebView oceanArticlePageView;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final ImageButton shareNewsButton;

  @NonNull
  public final TextView textViewOceanArticlePageTitle;

  private ActivityOceanArticlePageBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonFirstTag, @NonNull Button buttonSecondTag,
      @NonNull Button buttonThirdTag, @NonNull Button buttonToKChart,
      @NonNull ImageButton imageButtonNotePageBack, @NonNull LinearLayout linearLayoutLoading,
      @NonNull LinearLayout linearLayoutTags, @NonNull WebView oceanArticlePageView,
      @NonNull Space rightSpace, @NonNull ImageButton shareNewsButton,
      @NonNull TextView textViewOceanArticlePageTitle) {
    this.rootView = rootView;
    this.buttonFirstTag = buttonFirstTag;
    this.buttonSecondTag = buttonSecondTag;
    this.buttonThirdTag = buttonThirdTag;
    this.buttonToKChart = buttonToKChart;
    this.imageButtonNotePageBack = imageButtonNotePageBack;
    this.linearLayoutLoading = linearLayoutLoading;
    this.linearLayoutTags = linearLayoutTags;
    this.oceanArticlePageView = oceanArticlePageView;
    this.rightSpace = rightSpace;
    this.shareNewsButton = shareNewsButton;
    this.textViewOceanArticlePageTitle = textViewOceanArticlePageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOceanArticlePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOceanArticlePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater always gets false. When it is true, addView
    // attaches the root afterwards, and the returned binding wraps the root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_ocean_article_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOceanArticlePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error path. Control reaches the return only when all eleven views are found.
    missingId: {
      id = R.id.button_First_Tag;
      Button buttonFirstTag = rootView.findViewById(id);
      if (buttonFirstTag == null) {
        break missingId;
      }

      id = R.id.button_Second_Tag;
      Button buttonSecondTag = rootView.findViewById(id);
      if (buttonSecondTag == null) {
        break missingId;
      }

      id = R.id.button_Third_Tag;
      Button buttonThirdTag = rootView.findViewById(id);
      if (buttonThirdTag == null) {
        break missingId;
      }

      id = R.id.button_To_kChart;
      Button buttonToKChart = rootView.findViewById(id);
      if (buttonToKChart == null) {
        break missingId;
      }

      id = R.id.imageButton_notePage_back;
      ImageButton imageButtonNotePageBack = rootView.findViewById(id);
      if (imageButtonNotePageBack == null) {
        break missingId;
      }

      id = R.id.linearLayout_Loading;
      LinearLayout linearLayoutLoading = rootView.findViewById(id);
      if (linearLayoutLoading == null) {
        break missingId;
      }

      id = R.id.linearLayout_Tags;
      LinearLayout linearLayoutTags = rootView.findViewById(id);
      if (linearLayoutTags == null) {
        break missingId;
      }

      id = R.id.oceanArticle_page_view;
      WebView oceanArticlePageView = rootView.findViewById(id);
      if (oceanArticlePageView == null) {
        break missingId;
      }

      id = R.id.rightSpace;
      Space rightSpace = rootView.findViewById(id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.share_news_button;
      ImageButton shareNewsButton = rootView.findViewById(id);
      if (shareNewsButton == null) {
        break missingId;
      }

      id = R.id.textView_oceanArticlePage_Title;
      TextView textViewOceanArticlePageTitle = rootView.findViewById(id);
      if (textViewOceanArticlePageTitle == null) {
        break missingId;
      }

      // Every reference has been checked for null by this point, so the @NonNull fields hold for
      // each binding this method returns.
      return new ActivityOceanArticlePageBinding((LinearLayout) rootView, buttonFirstTag,
          buttonSecondTag, buttonThirdTag, buttonToKChart, imageButtonNotePageBack,
          linearLayoutLoading, linearLayoutTags, oceanArticlePageView, rightSpace, shareNewsButton,
          textViewOceanArticlePageTitle);
    }
    // For example, if button_First_Tag through linearLayout_Tags are present but
    // oceanArticle_page_view is absent, id still holds that WebView's id, and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
