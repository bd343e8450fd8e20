/*
 * Gives typed references to the views of the activity_outgoing_call layout, whose root is a
 * RelativeLayout. Both inflate methods inflate that layout and hand the root to bind, and bind can
 * also be called directly on a root inflated elsewhere. bind looks up thirteen views by id under
 * the root, throws a NullPointerException naming the first one absent, and otherwise passes them
 * all to the private constructor. So any instance that exists has a non-null, final view in every
 * field.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityOutgoingCallBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the same object bind received, not a fresh
   * lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final AppCompatCheckBox cbHold;

  @NonNull
  public final AppCompatCheckBox cbKeypad;

  @NonNull
  public final AppCompatCheckBox cbMute;

  @NonNull
  public final AppCompatCheckBox cbSpeaker;

  @NonNull
  public final FrameLayout frSimID;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivSimID;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPhoneType;

  @NonNull
  public final AppCompatTextView tvSimID;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to build an instance and every field has already passed its
   * null check.
   */
  private ActivityOutgoingCallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDecline, @NonNull AppCompatCheckBox cbHold,
      @NonNull AppCompatCheckBox cbKeypad, @NonNull AppCompatCheckBox cbMute,
      @NonNull AppCompatCheckBox cbSpeaker, @NonNull FrameLayout frSimID,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivSimID, @NonNull TextView tvHold,
      @NonNull TextView tvNumber, @NonNull TextView tvPhoneType, @NonNull AppCompatTextView tvSimID,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnDecline = btnDecline;
    this.cbHold = cbHold;
    this.cbKeypad = cbKeypad;
    this.cbMute = cbMute;
    this.cbSpeaker = cbSpeaker;
    this.frSimID = frSimID;
    this.ivAvatar = ivAvatar;
    this.ivSimID = ivSimID;
    this.tvHold = tvHold;
    this.tvNumber = tvNumber;
    this.tvPhoneType = tvPhoneType;
    this.tvSimID = tvSimID;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutgoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams from the root's layout_ attributes; a
    // container that adds the root later supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutgoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets LayoutParams suited to it, but attaching is left off so
    // the call returns the new root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_outgoing_call, parent, false);
    // A true flag needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attached, the root is already inside parent before bind runs, so a missing view throws
    // after the add.
    return bind(root);
  }

  @NonNull
  public static ActivityOutgoingCallBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id just
    // searched for, skipping the return; only a root with all thirteen views reaches the
    // constructor.
    missingId: {
      id = R.id.btnDecline;
      ImageView btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.cbHold;
      AppCompatCheckBox cbHold = ViewBindings.findChildViewById(rootView, id);
      if (cbHold == null) {
        break missingId;
      }

      id = R.id.cbKeypad;
      AppCompatCheckBox cbKeypad = ViewBindings.findChildViewById(rootView, id);
      if (cbKeypad == null) {
        break missingId;
      }

      id = R.id.cbMute;
      AppCompatCheckBox cbMute = ViewBindings.findChildViewById(rootView, id);
      if (cbMute == null) {
        break missingId;
      }

      id = R.id.cbSpeaker;
      AppCompatCheckBox cbSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeaker == null) {
        break missingId;
      }

      id = R.id.frSimID;
      FrameLayout frSimID = ViewBindings.findChildViewById(rootView, id);
      if (frSimID == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivSimID;
      ImageView ivSimID = ViewBindings.findChildViewById(rootView, id);
      if (ivSimID == null) {
        break missingId;
      }

      id = R.id.tvHold;
      TextView tvHold = ViewBindings.findChildViewById(rootView, id);
      if (tvHold == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvPhoneType;
      TextView tvPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneType == null) {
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

      // The cast needs the root itself to be a RelativeLayout; another root type throws
      // ClassCastException here even after every lookup succeeded.
      return new ActivityOutgoingCallBinding((RelativeLayout) rootView, btnDecline, cbHold,
          cbKeypad, cbMute, cbSpeaker, frSimID, ivAvatar, ivSimID, tvHold, tvNumber, tvPhoneType,
          tvSimID, tvTime);
    }
    // Reached only through a break. If btnDecline is found but cbHold is not, id is R.id.cbHold
    // and getResourceName gives the full name in package:type/entry form, ending in id/cbHold,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
