/*
 * Gives callers typed handles to the premium_version_dialog layout: a ConstraintLayout root
 * holding an upgrade button, a cancel image, a price text and several numbered image and text
 * views. Both inflate overloads build the tree and pass its root to bind. bind checks all twelve
 * child ids in a fixed order, then either returns a holder whose fields never change or throws,
 * naming the first absent id.
 */
package com.taldabex.contactsandcall.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class PremiumVersionDialogBinding implements ViewBinding {
  /**
   * Stored as ConstraintLayout, which bind produces by casting, so getRoot hands callers that type
   * directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvPrice;

  private PremiumVersionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUpgrade,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView31,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView ivCancel,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView31,
      @NonNull TextView textView4, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView31 = imageView31;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.ivCancel = ivCancel;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView31 = textView31;
    this.textView4 = textView4;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumVersionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumVersionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams. With false, the call
    // returns the dialog's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.premium_version_dialog, parent, false);
    // parent must be non-null whenever this is true, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumVersionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The checks go from btnUpgrade through the image views and ivCancel, then the text views,
    // ending at tvPrice. A break leaves the block with id set to the lookup that failed. If
    // imageView4 and tvPrice are both missing, only imageView4 is reported.
    missingId: {
      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView31;
      ImageView imageView31 = ViewBindings.findChildViewById(rootView, id);
      if (imageView31 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all twelve views are found. A root of another
      // type throws ClassCastException here, not the missing-id exception.
      return new PremiumVersionDialogBinding((ConstraintLayout) rootView, btnUpgrade, imageView2,
          imageView3, imageView31, imageView4, imageView5, ivCancel, textView2, textView3, textView31,
          textView4, tvPrice);
    }
    // The failed int id becomes its resource name, for example package:id/tvPrice, so the error
    // names the exact entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
