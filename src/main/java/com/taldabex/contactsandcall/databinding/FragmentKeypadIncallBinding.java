/*
 * Gives typed access to the fragment_keypad_incall layout: a number field, a number pad,
 * add-contact and delete buttons, and call, copy and message action rows under a RelativeLayout
 * root, also exposed as activityMain. It uses plain widget types, with no card and no nested
 * binding. Both inflate overloads build the layout and call bind, which finds each child once, in
 * field order. bind either returns a binding with every field set or throws naming the first id it
 * could not find.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torteren.numberkeypad.MaterialNumberpad;
import com.taldabex.contactsandcall.R;

public final class FragmentKeypadIncallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ImageButton btnAddContact;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final LinearLayout buttonActionCall;

  @NonNull
  public final LinearLayout buttonActionCopy;

  @NonNull
  public final LinearLayout buttonActionMessage;

  @NonNull
  public final EditText edtNumber;

  @NonNull
  public final ImageView imageActionCall;

  @NonNull
  public final ImageView imageActionCopy;

  @NonNull
  public final ImageView imageActionDelete;

  @NonNull
  public final MaterialNumberpad numPad;

  @NonNull
  public final LinearLayout numpadRowCall;

  @NonNull
  public final RelativeLayout rlNumber;

  private FragmentKeypadIncallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull ImageButton btnAddContact,
      @NonNull ImageButton btnDelete, @NonNull LinearLayout buttonActionCall,
      @NonNull LinearLayout buttonActionCopy, @NonNull LinearLayout buttonActionMessage,
      @NonNull EditText edtNumber, @NonNull ImageView imageActionCall,
      @NonNull ImageView imageActionCopy, @NonNull ImageView imageActionDelete,
      @NonNull MaterialNumberpad numPad, @NonNull LinearLayout numpadRowCall,
      @NonNull RelativeLayout rlNumber) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnAddContact = btnAddContact;
    this.btnDelete = btnDelete;
    this.buttonActionCall = buttonActionCall;
    this.buttonActionCopy = buttonActionCopy;
    this.buttonActionMessage = buttonActionMessage;
    this.edtNumber = edtNumber;
    this.imageActionCall = imageActionCall;
    this.imageActionCopy = imageActionCopy;
    this.imageActionDelete = imageActionDelete;
    this.numPad = numPad;
    this.numpadRowCall = numpadRowCall;
    this.rlNumber = rlNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeypadIncallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadIncallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the check below, so the root is
    // added once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_keypad_incall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadIncallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each lookup first stores its id, so a break leaves id at the view that was missing. If
    // btnAddContact and btnDelete are found but button_action_call is not, the exception names
    // button_action_call and no later view is searched.
    missingId: {
      // activityMain is the root itself, cast rather than looked up, so it is the same object
      // getRoot() returns. A root that is not a RelativeLayout fails here with ClassCastException
      // before any child is searched.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.btnAddContact;
      ImageButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.button_action_call;
      LinearLayout buttonActionCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionCall == null) {
        break missingId;
      }

      id = R.id.button_action_copy;
      LinearLayout buttonActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionCopy == null) {
        break missingId;
      }

      id = R.id.button_action_message;
      LinearLayout buttonActionMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionMessage == null) {
        break missingId;
      }

      id = R.id.edtNumber;
      // edtNumber is typed as a plain EditText here, so any EditText subclass in the layout
      // satisfies the assignment.
      EditText edtNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtNumber == null) {
        break missingId;
      }

      id = R.id.image_action_call;
      ImageView imageActionCall = ViewBindings.findChildViewById(rootView, id);
      if (imageActionCall == null) {
        break missingId;
      }

      id = R.id.image_action_copy;
      ImageView imageActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageActionCopy == null) {
        break missingId;
      }

      id = R.id.image_action_delete;
      ImageView imageActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageActionDelete == null) {
        break missingId;
      }

      id = R.id.numPad;
      MaterialNumberpad numPad = ViewBindings.findChildViewById(rootView, id);
      if (numPad == null) {
        break missingId;
      }

      id = R.id.numpad_row_call;
      LinearLayout numpadRowCall = ViewBindings.findChildViewById(rootView, id);
      if (numpadRowCall == null) {
        break missingId;
      }

      id = R.id.rlNumber;
      RelativeLayout rlNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlNumber == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The three LinearLayout rows and the
      // three ImageViews share types, so a swap would compile but bind the wrong views.
      return new FragmentKeypadIncallBinding((RelativeLayout) rootView, activityMain, btnAddContact,
          btnDelete, buttonActionCall, buttonActionCopy, buttonActionMessage, edtNumber,
          imageActionCall, imageActionCopy, imageActionDelete, numPad, numpadRowCall, rlNumber);
    }
    // Only reached through a break, with id set to the missing view. getResourceName turns the
    // number into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
