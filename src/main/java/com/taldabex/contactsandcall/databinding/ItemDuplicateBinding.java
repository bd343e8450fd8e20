/*
 * Gives callers typed handles to the seven views in the item_duplicate layout, so they need not
 * look each one up themselves. Both inflate overloads turn the layout into a view tree and pass
 * its root to bind. bind finds every required view by id, in a fixed order, and then either builds
 * the immutable holder or throws an exception that names the first id it could not find. Each call
 * gives a new instance, and instances share no state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemDuplicateBinding implements ViewBinding {
  /**
   * Kept as a plain View and never cast, so bind accepts whatever root type the layout uses.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final FrameLayout btnMessage;

  @NonNull
  public final ImageView checkboxContact;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlContact;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private ItemDuplicateBinding(@NonNull View rootView, @NonNull ImageView btnCall,
      @NonNull FrameLayout btnMessage, @NonNull ImageView checkboxContact,
      @NonNull CircleImageView ivAvatar, @NonNull RelativeLayout rlContact,
      @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnMessage = btnMessage;
    this.checkboxContact = checkboxContact;
    this.ivAvatar = ivAvatar;
    this.rlContact = rlContact;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDuplicateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDuplicateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants the view attached: with true,
    // LayoutInflater would return the parent instead of the inflated root, and bind would receive
    // the wrong view. Passing the parent still gives the root matching LayoutParams.
    View root = inflater.inflate(R.layout.item_duplicate, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDuplicateBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks straight out of this block, and id still holds the id that
    // failed. Reaching the return means all seven views were found.
    missingId: {
      id = R.id.btnCall;
      ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      FrameLayout btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.checkboxContact;
      ImageView checkboxContact = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContact == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rlContact;
      RelativeLayout rlContact = ViewBindings.findChildViewById(rootView, id);
      if (rlContact == null) {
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

      return new ItemDuplicateBinding(rootView, btnCall, btnMessage, checkboxContact, ivAvatar,
          rlContact, tvName, tvNumber);
    }
    // If tvName is the first view absent, id holds R.id.tvName, and the message shows its name in
    // package:id/tvName form rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
