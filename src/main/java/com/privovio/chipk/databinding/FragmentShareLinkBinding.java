/*
 * Holds the share-link screen's views: two buttons, three text views and an image under a
 * ConstraintLayout root. inflate builds the tree and hands its root to bind, which looks up the
 * six children one by one, throws at the first absent one, and only then constructs the binding. A
 * caller thus gets either a binding whose fields are all non-null or an exception. Nothing is
 * cached, so each call yields a new binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_share_link: the referral link, its share buttons and counts.
 */
public final class FragmentShareLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button copyLinkButton;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView rewardHistoryTextView;

  @NonNull
  public final Button shareLinkButton;

  @NonNull
  public final ImageView shareLinkImageView;

  @NonNull
  public final TextView shareTimesTextView;

  private FragmentShareLinkBinding(@NonNull ConstraintLayout rootView, @NonNull Button copyLinkButton, @NonNull TextView linkTextView, @NonNull TextView rewardHistoryTextView, @NonNull Button shareLinkButton, @NonNull ImageView shareLinkImageView, @NonNull TextView shareTimesTextView) {
    this.rootView = rootView;
    this.copyLinkButton = copyLinkButton;
    this.linkTextView = linkTextView;
    this.rewardHistoryTextView = rewardHistoryTextView;
    this.shareLinkButton = shareLinkButton;
    this.shareLinkImageView = shareLinkImageView;
    this.shareTimesTextView = shareTimesTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back detached, without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_link, parent, false);
    // Precondition: when attachToParent is true the parent must be non-null, since addView is
    // called on it directly. The view is added only after inflation, so the returned root stays
    // the layout's own.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareLinkBinding bind(@NonNull View rootView) {
    // Checks run in this fixed order, so when several views are absent the message names the first
    // one tried. The text appends getResourceName's full form, package:id/entry, e.g. ending in
    // id/copy_link_button, so the id can be traced straight back to the layout file.
    Button copyLinkButton = rootView.findViewById(R.id.copy_link_button);
    if (copyLinkButton == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.copy_link_button)));
    }
    TextView linkTextView = rootView.findViewById(R.id.link_textView);
    if (linkTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.link_textView)));
    }
    TextView rewardHistoryTextView = rootView.findViewById(R.id.reward_history_textView);
    if (rewardHistoryTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.reward_history_textView)));
    }
    Button shareLinkButton = rootView.findViewById(R.id.share_link_button);
    if (shareLinkButton == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.share_link_button)));
    }
    ImageView shareLinkImageView = rootView.findViewById(R.id.share_link_imageView);
    if (shareLinkImageView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.share_link_imageView)));
    }
    TextView shareTimesTextView = rootView.findViewById(R.id.share_times_textView);
    if (shareTimesTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.share_times_textView)));
    }
    // Reached only after all six checks pass; the root cast throws ClassCastException if the view
    // is not a ConstraintLayout.
    return new FragmentShareLinkBinding((ConstraintLayout) rootView, copyLinkButton, linkTextView, rewardHistoryTextView, shareLinkButton, shareLinkImageView, shareTimesTextView);
  }
}
