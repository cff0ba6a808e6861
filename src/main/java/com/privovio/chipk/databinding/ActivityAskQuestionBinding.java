/*
 * Binds the activity_ask_question layout, rooted in a ConstraintLayout, to sixteen final typed
 * fields. inflate creates the view tree and passes its root to bind; bind can also take a root
 * inflated elsewhere. bind searches that root for each id in turn and builds the binding through
 * the private constructor only when none is missing, throwing a NullPointerException that names
 * the first missing id otherwise. Callers then reach the views through these fields and the root
 * through getRoot.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityAskQuestionBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; bind casts it to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView askInfoImageView;

  @NonNull
  public final ImageView backImageView;

  /**
   * A Barrier is a ConstraintLayout helper that is still a View, so bind finds it by id like the
   * widgets and callers can use its helper methods without a cast.
   */
  @NonNull
  public final Barrier barrier14;

  @NonNull
  public final ImageView clearPickImageImageView;

  @NonNull
  public final ConstraintLayout constraintLayout26;

  @NonNull
  public final TextView createQuestionTextView;

  /**
   * Typed only as View: bind requires a view with this id but not any particular subclass.
   */
  @NonNull
  public final View divider14;

  @NonNull
  public final ImageView imageView55;

  @NonNull
  public final LinearLayout pickPictureLinearLayout;

  @NonNull
  public final ConstraintLayout previewPickedImageConstraintLayout;

  @NonNull
  public final ImageView previewPickedImageImageView;

  @NonNull
  public final ConstraintLayout questionBottomMenuConstraintLayout;

  @NonNull
  public final EditText questionInputEditText;

  @NonNull
  public final RecyclerView quickQuestionRecyclerView;

  @NonNull
  public final TextView textView183;

  @NonNull
  public final TextView textView184;

  /**
   * Only bind calls this, after its null checks, so all seventeen stored references are non-null.
   */
  private ActivityAskQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView askInfoImageView, @NonNull ImageView backImageView,
      @NonNull Barrier barrier14, @NonNull ImageView clearPickImageImageView,
      @NonNull ConstraintLayout constraintLayout26, @NonNull TextView createQuestionTextView,
      @NonNull View divider14, @NonNull ImageView imageView55,
      @NonNull LinearLayout pickPictureLinearLayout,
      @NonNull ConstraintLayout previewPickedImageConstraintLayout,
      @NonNull ImageView previewPickedImageImageView,
      @NonNull ConstraintLayout questionBottomMenuConstraintLayout,
      @NonNull EditText questionInputEditText, @NonNull RecyclerView quickQuestionRecyclerView,
      @NonNull TextView textView183, @NonNull TextView textView184) {
    this.rootView = rootView;
    this.askInfoImageView = askInfoImageView;
    this.backImageView = backImageView;
    this.barrier14 = barrier14;
    this.clearPickImageImageView = clearPickImageImageView;
    this.constraintLayout26 = constraintLayout26;
    this.createQuestionTextView = createQuestionTextView;
    this.divider14 = divider14;
    this.imageView55 = imageView55;
    this.pickPictureLinearLayout = pickPictureLinearLayout;
    this.previewPickedImageConstraintLayout = previewPickedImageConstraintLayout;
    this.previewPickedImageImageView = previewPickedImageImageView;
    this.questionBottomMenuConstraintLayout = questionBottomMenuConstraintLayout;
    this.questionInputEditText = questionInputEditText;
    this.quickQuestionRecyclerView = quickQuestionRecyclerView;
    this.textView183 = textView183;
    this.textView184 = textView184;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root keeps no container layout parameters and
   * is not placed in any hierarchy.
   */
  @NonNull
  public static ActivityAskQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true the root is added afterwards, so the
   * view handed to bind is always the layout root, while the parent still supplies layout
   * parameters during inflation.
   */
  @NonNull
  public static ActivityAskQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ask_question, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException and the
    // inflated tree is not returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id.
    int id;
    // The labeled block is the only path to the error code below: a failed lookup breaks out with
    // id set to that lookup's id, while success returns from inside.
    missingId: {
      // Lookups follow this order, so with several ids absent the message names the earliest, here
      // askInfoImageView before any other.
      id = R.id.askInfoImageView;
      ImageView askInfoImageView = rootView.findViewById(id);
      if (askInfoImageView == null) {
        break missingId;
      }

      id = R.id.backImageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      // findViewById matches the root or any descendant, so the barrier is found wherever it sits
      // under rootView.
      id = R.id.barrier14;
      Barrier barrier14 = rootView.findViewById(id);
      if (barrier14 == null) {
        break missingId;
      }

      id = R.id.clearPickImageImageView;
      ImageView clearPickImageImageView = rootView.findViewById(id);
      if (clearPickImageImageView == null) {
        break missingId;
      }

      id = R.id.constraintLayout26;
      ConstraintLayout constraintLayout26 = rootView.findViewById(id);
      if (constraintLayout26 == null) {
        break missingId;
      }

      id = R.id.createQuestionTextView;
      TextView createQuestionTextView = rootView.findViewById(id);
      if (createQuestionTextView == null) {
        break missingId;
      }

      id = R.id.divider14;
      View divider14 = rootView.findViewById(id);
      if (divider14 == null) {
        break missingId;
      }

      id = R.id.imageView55;
      ImageView imageView55 = rootView.findViewById(id);
      if (imageView55 == null) {
        break missingId;
      }

      id = R.id.pickPictureLinearLayout;
      LinearLayout pickPictureLinearLayout = rootView.findViewById(id);
      if (pickPictureLinearLayout == null) {
        break missingId;
      }

      id = R.id.previewPickedImageConstraintLayout;
      ConstraintLayout previewPickedImageConstraintLayout = rootView.findViewById(id);
      if (previewPickedImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.previewPickedImageImageView;
      ImageView previewPickedImageImageView = rootView.findViewById(id);
      if (previewPickedImageImageView == null) {
        break missingId;
      }

      id = R.id.question_bottom_menu_constraintLayout;
      ConstraintLayout questionBottomMenuConstraintLayout = rootView.findViewById(id);
      if (questionBottomMenuConstraintLayout == null) {
        break missingId;
      }

      id = R.id.questionInputEditText;
      EditText questionInputEditText = rootView.findViewById(id);
      if (questionInputEditText == null) {
        break missingId;
      }

      id = R.id.quickQuestionRecyclerView;
      RecyclerView quickQuestionRecyclerView = rootView.findViewById(id);
      if (quickQuestionRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView183;
      TextView textView183 = rootView.findViewById(id);
      if (textView183 == null) {
        break missingId;
      }

      id = R.id.textView184;
      TextView textView184 = rootView.findViewById(id);
      if (textView184 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even when
      // every id was found.
      return new ActivityAskQuestionBinding((ConstraintLayout) rootView, askInfoImageView,
          backImageView, barrier14, clearPickImageImageView, constraintLayout26,
          createQuestionTextView, divider14, imageView55, pickPictureLinearLayout,
          previewPickedImageConstraintLayout, previewPickedImageImageView,
          questionBottomMenuConstraintLayout, questionInputEditText, quickQuestionRecyclerView,
          textView183, textView184);
    }
    // getResourceName gives the full name of the failed id, package:id/entry, so a missing
    // textView184 yields a message ending in :id/textView184.
    String missingId = rootView.getResources().getResourceName(id);
    // All-or-nothing: bind returns a complete binding or throws, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
