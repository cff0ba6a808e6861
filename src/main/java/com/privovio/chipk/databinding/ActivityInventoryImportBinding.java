/*
 * Gives typed access to the views of the inventory import screen, including two EditText inputs,
 * the import Button and a security notice section. inflate creates the layout from its resource
 * and forwards the root to bind, while bind alone can wrap a tree that already exists. bind checks
 * fourteen child ids in a fixed order and throws as soon as one is absent, so a returned instance
 * holds only non-null references. All references are final once constructed.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityInventoryImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountEditText;

  @NonNull
  public final TextView accountTextView;

  /**
   * Typed as ImageButton, so the view under back_imageView in this layout must be an ImageButton
   * or a subclass; any other type fails with ClassCastException inside bind.
   */
  @NonNull
  public final ImageButton backImageView;

  @NonNull
  public final Button importInventoryButton;

  @NonNull
  public final ConstraintLayout inputConstraintLayout;

  @NonNull
  public final TextView inputTextView;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final ConstraintLayout securityConstraintLayout;

  @NonNull
  public final TextView securityContentTextView;

  @NonNull
  public final ImageView securityImageView;

  @NonNull
  public final ConstraintLayout securityTitleConstraintLayout;

  @NonNull
  public final TextView securityTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityInventoryImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountEditText, @NonNull TextView accountTextView,
      @NonNull ImageButton backImageView, @NonNull Button importInventoryButton,
      @NonNull ConstraintLayout inputConstraintLayout, @NonNull TextView inputTextView,
      @NonNull EditText passwordEditText, @NonNull TextView passwordTextView,
      @NonNull ConstraintLayout securityConstraintLayout,
      @NonNull TextView securityContentTextView, @NonNull ImageView securityImageView,
      @NonNull ConstraintLayout securityTitleConstraintLayout,
      @NonNull TextView securityTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.accountEditText = accountEditText;
    this.accountTextView = accountTextView;
    this.backImageView = backImageView;
    this.importInventoryButton = importInventoryButton;
    this.inputConstraintLayout = inputConstraintLayout;
    this.inputTextView = inputTextView;
    this.passwordEditText = passwordEditText;
    this.passwordTextView = passwordTextView;
    this.securityConstraintLayout = securityConstraintLayout;
    this.securityContentTextView = securityContentTextView;
    this.securityImageView = securityImageView;
    this.securityTitleConstraintLayout = securityTitleConstraintLayout;
    this.securityTitleTextView = securityTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventoryImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventoryImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the root is attached at most once. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_inventory_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventoryImportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw while id still holds
    // the failing id. The success path returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.account_editText;
      // findViewById searches rootView and all its descendants and yields null when no view
      // carries this id. A view of another type under the id fails with ClassCastException at this
      // assignment.
      EditText accountEditText = rootView.findViewById(id);
      if (accountEditText == null) {
        break missingId;
      }

      id = R.id.account_textView;
      TextView accountTextView = rootView.findViewById(id);
      if (accountTextView == null) {
        break missingId;
      }

      id = R.id.back_imageView;
      ImageButton backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.import_inventory_button;
      Button importInventoryButton = rootView.findViewById(id);
      if (importInventoryButton == null) {
        break missingId;
      }

      id = R.id.input_constraintLayout;
      ConstraintLayout inputConstraintLayout = rootView.findViewById(id);
      if (inputConstraintLayout == null) {
        break missingId;
      }

      id = R.id.input_textView;
      TextView inputTextView = rootView.findViewById(id);
      if (inputTextView == null) {
        break missingId;
      }

      id = R.id.password_editText;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_textView;
      TextView passwordTextView = rootView.findViewById(id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.security_constraintLayout;
      ConstraintLayout securityConstraintLayout = rootView.findViewById(id);
      if (securityConstraintLayout == null) {
        break missingId;
      }

      id = R.id.security_content_textView;
      TextView securityContentTextView = rootView.findViewById(id);
      if (securityContentTextView == null) {
        break missingId;
      }

      id = R.id.security_imageView;
      ImageView securityImageView = rootView.findViewById(id);
      if (securityImageView == null) {
        break missingId;
      }

      id = R.id.security_title_constraintLayout;
      ConstraintLayout securityTitleConstraintLayout = rootView.findViewById(id);
      if (securityTitleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.security_title_textView;
      TextView securityTitleTextView = rootView.findViewById(id);
      if (securityTitleTextView == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The arguments are positional. Swapping two of the same type, such as two TextViews, would
      // compile yet bind views to the wrong fields.
      return new ActivityInventoryImportBinding((ConstraintLayout) rootView, accountEditText,
          accountTextView, backImageView, importInventoryButton, inputConstraintLayout,
          inputTextView, passwordEditText, passwordTextView, securityConstraintLayout,
          securityContentTextView, securityImageView, securityTitleConstraintLayout,
          securityTitleTextView, titleTextView);
    }
    // For example, if every lookup before password_editText succeeds and that one fails, id is
    // R.id.password_editText and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
