/*
 * Binds one call-log row rooted in a CardView, giving typed access to 13 child views: text fields,
 * images, a RelativeLayout and two FrameLayouts. inflate builds the tree from
 * R.layout.item_call_log and hands its root to bind. bind finds each child ID in declaration order
 * and returns a complete instance, or throws naming the first ID absent from the layout.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ItemCallLogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout btnCall;

  /**
   * Typed as ImageView, not a checkable widget, so it carries no checked state; CheckBox methods
   * such as isChecked are not available on it.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final FrameLayout frSimID;

  @NonNull
  public final ImageView ivCallType;

  @NonNull
  public final ImageView ivSimID;

  @NonNull
  public final RelativeLayout rlCallLog;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  /**
   * The only AppCompatTextView here; the view with R.id.tvSimID must be assignable to it,
   * otherwise the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvSimID;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemCallLogBinding(@NonNull CardView rootView, @NonNull FrameLayout btnCall,
      @NonNull ImageView checkbox, @NonNull FrameLayout frSimID, @NonNull ImageView ivCallType,
      @NonNull ImageView ivSimID, @NonNull RelativeLayout rlCallLog, @NonNull TextView tvDay,
      @NonNull TextView tvDuration, @NonNull TextView tvMobile, @NonNull TextView tvName,
      @NonNull TextView tvNumber, @NonNull AppCompatTextView tvSimID, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.checkbox = checkbox;
    this.frSimID = frSimID;
    this.ivCallType = ivCallType;
    this.ivSimID = ivSimID;
    this.rlCallLog = rlCallLog;
    this.tvDay = tvDay;
    this.tvDuration = tvDuration;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvSimID = tvSimID;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ItemCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the row itself; parent only supplies
    // LayoutParams, and attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.item_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallLogBinding bind(@NonNull View rootView) {
    int id;
    // Each check records its ID before the lookup, so a break leaves id naming the first missing
    // child; for example, a layout without tvDay passes the rlCallLog check, then breaks with id
    // equal to R.id.tvDay.
    missingId: {
      id = R.id.btnCall;
      FrameLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.frSimID;
      FrameLayout frSimID = ViewBindings.findChildViewById(rootView, id);
      if (frSimID == null) {
        break missingId;
      }

      id = R.id.ivCallType;
      ImageView ivCallType = ViewBindings.findChildViewById(rootView, id);
      if (ivCallType == null) {
        break missingId;
      }

      id = R.id.ivSimID;
      ImageView ivSimID = ViewBindings.findChildViewById(rootView, id);
      if (ivSimID == null) {
        break missingId;
      }

      id = R.id.rlCallLog;
      RelativeLayout rlCallLog = ViewBindings.findChildViewById(rootView, id);
      if (rlCallLog == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvSimID;
      AppCompatTextView tvSimID = ViewBindings.findChildViewById(rootView, id);
      if (tvSimID == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to CardView only after all 13 lookups succeed, so a root of another class
      // throws ClassCastException here, not the missing-ID error.
      return new ItemCallLogBinding((CardView) rootView, btnCall, checkbox, frSimID, ivCallType,
          ivSimID, rlCallLog, tvDay, tvDuration, tvMobile, tvName, tvNumber, tvSimID, tvTime);
    }
    // getResourceName turns the failing ID into its package:type/entry name, so the exception
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
