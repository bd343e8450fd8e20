/*
 * Gives callers typed handles to the six views in the item_favorite layout: the same set as the
 * duplicate-item binding, but without the checkbox. inflate builds the view tree and passes its
 * root to bind. bind looks up each id in turn and either returns the finished holder or throws,
 * naming the first view that is missing.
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

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final FrameLayout btnMessage;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlContact;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private ItemFavoriteBinding(@NonNull View rootView, @NonNull ImageView btnCall,
      @NonNull FrameLayout btnMessage, @NonNull CircleImageView ivAvatar,
      @NonNull RelativeLayout rlContact, @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnMessage = btnMessage;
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
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned directly rather than the parent, because attachToRoot is
    // false. Attaching is done separately below, and the parent still supplies the LayoutParams
    // type.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run from btnCall to tvNumber. If ivAvatar and tvName are both absent, the search
    // stops at ivAvatar, and only that id appears in the exception.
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

      return new ItemFavoriteBinding(rootView, btnCall, btnMessage, ivAvatar, rlContact, tvName,
          tvNumber);
    }
    // getResourceName turns the int left in id into a readable name, so the message points at the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
