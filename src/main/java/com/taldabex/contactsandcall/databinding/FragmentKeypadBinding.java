/*
 * Gives typed access to the fragment_keypad layout: a number field inside a card, a number pad,
 * add-contact and delete buttons, and call, copy and message action rows. It also includes a
 * nested contacts layout exposed through its own binding. Both inflate overloads build the layout
 * and then call bind. bind finds every child once, in field order, and builds the nested binding
 * from the included view. The result is one object with each field checked non-null, or an
 * exception that names the first id it could not find.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torteren.numberkeypad.MaterialNumberpad;
import com.taldabex.contactsandcall.R;

public final class FragmentKeypadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final AppCompatImageButton btnAddContact;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final LinearLayout buttonActionCall;

  @NonNull
  public final LinearLayout buttonActionCopy;

  @NonNull
  public final LinearLayout buttonActionMessage;

  @NonNull
  public final CardView cvNumber;

  @NonNull
  public final AppCompatEditText edtNumber;

  /**
   * This holds a binding rather than a view. The widgets of the included layout are reached as
   * fragmentContacts fields, not as direct fields of this class.
   */
  @NonNull
  public final FragmentContactsBinding fragmentContacts;

  @NonNull
  public final AppCompatImageView imageActionCall;

  @NonNull
  public final AppCompatImageView imageActionCopy;

  @NonNull
  public final AppCompatImageView imageActionDelete;

  @NonNull
  public final MaterialNumberpad numPad;

  @NonNull
  public final LinearLayout numpadRowCall;

  @NonNull
  public final RelativeLayout rlNumber;

  private FragmentKeypadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull AppCompatImageButton btnAddContact,
      @NonNull AppCompatImageButton btnDelete, @NonNull LinearLayout buttonActionCall,
      @NonNull LinearLayout buttonActionCopy, @NonNull LinearLayout buttonActionMessage,
      @NonNull CardView cvNumber, @NonNull AppCompatEditText edtNumber,
      @NonNull FragmentContactsBinding fragmentContacts,
      @NonNull AppCompatImageView imageActionCall, @NonNull AppCompatImageView imageActionCopy,
      @NonNull AppCompatImageView imageActionDelete, @NonNull MaterialNumberpad numPad,
      @NonNull LinearLayout numpadRowCall, @NonNull RelativeLayout rlNumber) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnAddContact = btnAddContact;
    this.btnDelete = btnDelete;
    this.buttonActionCall = buttonActionCall;
    this.buttonActionCopy = buttonActionCopy;
    this.buttonActionMessage = buttonActionMessage;
    this.cvNumber = cvNumber;
    this.edtNumber = edtNumber;
    this.fragmentContacts = fragmentContacts;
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
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. The attachToParent check
    // below does the attaching, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it at the first missing
    // view. For example, if everything up to edtNumber is found but fragmentContacts is absent,
    // the exception names fragmentContacts and no later lookup runs.
    missingId: {
      // activityMain is the root view itself, taken by cast with no lookup. It always matches
      // getRoot(), and a root that is not a RelativeLayout throws ClassCastException before any
      // child is searched.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.btnAddContact;
      AppCompatImageButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.cvNumber;
      CardView cvNumber = ViewBindings.findChildViewById(rootView, id);
      if (cvNumber == null) {
        break missingId;
      }

      id = R.id.edtNumber;
      AppCompatEditText edtNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtNumber == null) {
        break missingId;
      }

      id = R.id.fragmentContacts;
      // The included layout is found as a plain View because its own binding, built next, works
      // out the types of its children.
      View fragmentContacts = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContacts == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. An error inside the included
      // layout is therefore raised before the image, pad and row views below are checked.
      FragmentContactsBinding binding_fragmentContacts = FragmentContactsBinding.bind(fragmentContacts);

      id = R.id.image_action_call;
      AppCompatImageView imageActionCall = ViewBindings.findChildViewById(rootView, id);
      if (imageActionCall == null) {
        break missingId;
      }

      id = R.id.image_action_copy;
      AppCompatImageView imageActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageActionCopy == null) {
        break missingId;
      }

      id = R.id.image_action_delete;
      AppCompatImageView imageActionDelete = ViewBindings.findChildViewById(rootView, id);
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

      // Arguments follow the constructor's parameter order. Several share a type, such as the
      // three LinearLayout action rows and the three image views, so swapping two would still
      // compile but bind the wrong widgets.
      return new FragmentKeypadBinding((RelativeLayout) rootView, activityMain, btnAddContact,
          btnDelete, buttonActionCall, buttonActionCopy, buttonActionMessage, cvNumber, edtNumber,
          binding_fragmentContacts, imageActionCall, imageActionCopy, imageActionDelete, numPad,
          numpadRowCall, rlNumber);
    }
    // Only reached through a break, when id names the missing view. The resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
