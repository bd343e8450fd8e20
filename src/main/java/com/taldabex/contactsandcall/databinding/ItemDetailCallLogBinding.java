/*
 * Binds a call-log detail row rooted in a CardView, holding 11 child views. It has the fields of
 * ItemCallLogBinding minus btnCall and checkbox, and types tvSimID as a plain TextView. inflate
 * builds R.layout.item_detail_call_log without attaching, optionally adds it to parent, then hands
 * the root to bind. bind looks up each ID in order and either builds the instance or throws with
 * the first missing ID's name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ItemDetailCallLogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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
   * A plain TextView, while ItemCallLogBinding types its tvSimID as AppCompatTextView; code that
   * needs AppCompatTextView methods works with that row's field but not with this one.
   */
  @NonNull
  public final TextView tvSimID;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only caller; it stores the views unchanged after bind has checked each
   * one for null.
   */
  private ItemDetailCallLogBinding(@NonNull CardView rootView, @NonNull FrameLayout frSimID,
      @NonNull ImageView ivCallType, @NonNull ImageView ivSimID, @NonNull RelativeLayout rlCallLog,
      @NonNull TextView tvDay, @NonNull TextView tvDuration, @NonNull TextView tvMobile,
      @NonNull TextView tvName, @NonNull TextView tvNumber, @NonNull TextView tvSimID,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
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
    // Returns the CardView passed to bind, so callers can use card methods without a cast.
    return rootView;
  }

  @NonNull
  public static ItemDetailCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row itself rather than parent; attaching is done afterwards
    // by addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_detail_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailCallLogBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the layout lacks tvTime, the ten earlier lookups succeed, the last check breaks
    // with id equal to R.id.tvTime, and the message ends in id/tvTime.
    missingId: {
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
      TextView tvSimID = ViewBindings.findChildViewById(rootView, id);
      if (tvSimID == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast to CardView happens only after all lookups succeed, so a root of another class
      // throws ClassCastException here instead of the missing-ID error.
      return new ItemDetailCallLogBinding((CardView) rootView, frSimID, ivCallType, ivSimID,
          rlCallLog, tvDay, tvDuration, tvMobile, tvName, tvNumber, tvSimID, tvTime);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
