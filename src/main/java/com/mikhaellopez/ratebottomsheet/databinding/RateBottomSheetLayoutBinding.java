/*
 * Gives typed access to the six views of rate_bottom_sheet_layout under a FrameLayout root. The
 * inflate overloads create the root and pass it to bind. bind looks up each child by id in the
 * order cancel, later, no, ok, message, title, and returns a binding only when all six are
 * present. Otherwise it throws a NullPointerException naming the first id not found. The private
 * constructor assigns every field once.
 */
package com.mikhaellopez.ratebottomsheet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.ratebottomsheet.R;

/**
 * Helper class to inflate 'rate_bottom_sheet_layout'.
 * Layout file location: 'layout/rate_bottom_sheet_layout.xml'.
 */
public final class RateBottomSheetLayoutBinding implements ViewBinding {

  private final FrameLayout rootView;

  /**
   * The cancel control is typed as an ImageView and the "no" control as a TextView rather than a
   * Button, matching the classes the lookups in bind assign them to.
   */
  public final ImageView btnRateBottomSheetCancel;

  public final Button btnRateBottomSheetLater;

  public final TextView btnRateBottomSheetNo;

  public final Button btnRateBottomSheetOk;

  public final TextView textRateBottomSheetMessage;

  public final TextView textRateBottomSheetTitle;

  private RateBottomSheetLayoutBinding(FrameLayout rootView,
      ImageView btnRateBottomSheetCancel, Button btnRateBottomSheetLater,
      TextView btnRateBottomSheetNo, Button btnRateBottomSheetOk,
      TextView textRateBottomSheetMessage, TextView textRateBottomSheetTitle) {
    this.rootView = rootView;
    this.btnRateBottomSheetCancel = btnRateBottomSheetCancel;
    this.btnRateBottomSheetLater = btnRateBottomSheetLater;
    this.btnRateBottomSheetNo = btnRateBottomSheetNo;
    this.btnRateBottomSheetOk = btnRateBottomSheetOk;
    this.textRateBottomSheetMessage = textRateBottomSheetMessage;
    this.textRateBottomSheetTitle = textRateBottomSheetTitle;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated FrameLayout as the result; inflating with attach set to
    // true would return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.rate_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks to the throw below with id still set to that view's id. For example,
    // if only the title is absent, all five earlier lookups succeed and the message names
    // textRateBottomSheetTitle.
    missingId: {
      id = R.id.btnRateBottomSheetCancel;
      // The returned view is cast to the declared type at this assignment, so a view with the
      // right id but an unrelated class raises ClassCastException instead of being skipped.
      ImageView btnRateBottomSheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRateBottomSheetCancel == null) {
        break missingId;
      }

      id = R.id.btnRateBottomSheetLater;
      Button btnRateBottomSheetLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRateBottomSheetLater == null) {
        break missingId;
      }

      id = R.id.btnRateBottomSheetNo;
      TextView btnRateBottomSheetNo = ViewBindings.findChildViewById(rootView, id);
      if (btnRateBottomSheetNo == null) {
        break missingId;
      }

      id = R.id.btnRateBottomSheetOk;
      Button btnRateBottomSheetOk = ViewBindings.findChildViewById(rootView, id);
      if (btnRateBottomSheetOk == null) {
        break missingId;
      }

      id = R.id.textRateBottomSheetMessage;
      TextView textRateBottomSheetMessage = ViewBindings.findChildViewById(rootView, id);
      if (textRateBottomSheetMessage == null) {
        break missingId;
      }

      id = R.id.textRateBottomSheetTitle;
      TextView textRateBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRateBottomSheetTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; a root of any other class fails with
      // ClassCastException.
      return new RateBottomSheetLayoutBinding((FrameLayout) rootView, btnRateBottomSheetCancel,
          btnRateBottomSheetLater, btnRateBottomSheetNo, btnRateBottomSheetOk,
          textRateBottomSheetMessage, textRateBottomSheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
