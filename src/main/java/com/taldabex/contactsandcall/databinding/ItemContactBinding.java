/*
 * Binds a contact row, keeping typed references to its seven required child views. Unlike the
 * other bindings, its root stays a plain View and is never cast. bind therefore accepts any root
 * whose hierarchy holds those IDs, and either returns a full instance or throws with the first ID
 * it could not find.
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

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * btnCall is an ImageView here but a FrameLayout in ItemCallLogBinding, so code shared between
   * the two rows cannot treat this field as one type.
   */
  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final FrameLayout btnMessage;

  @NonNull
  public final ImageView checkboxContact;

  /**
   * CircleImageView from the circleimageview library; the view found under R.id.ivAvatar must be
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlContact;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private ItemContactBinding(@NonNull View rootView, @NonNull ImageView btnCall,
      @NonNull FrameLayout btnMessage, @NonNull ImageView checkboxContact,
      @NonNull CircleImageView ivAvatar, @NonNull RelativeLayout rlContact, @NonNull TextView tvName,
      @NonNull TextView tvNumber) {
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
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root pointing at the inflated row instead of parent; attaching, if asked, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the ID that was missing; for
    // example, no tvName view means id equals R.id.tvName when the block exits.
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

      // No cast on rootView here, so a root of any View subclass is accepted once all seven
      // children are found.
      return new ItemContactBinding(rootView, btnCall, btnMessage, checkboxContact, ivAvatar,
          rlContact, tvName, tvNumber);
    }
    // The resource name turns the numeric ID into readable text, so the NullPointerException names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
