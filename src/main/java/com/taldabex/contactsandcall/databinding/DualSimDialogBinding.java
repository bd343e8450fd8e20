/*
 * Gives typed references to the eight views of the dual_sim_dialog layout, whose root is a
 * LinearLayout: a CheckBox, two ImageViews, two RelativeLayouts and three TextViews, three of them
 * named in pairs with suffixes 1 and 2. inflate loads the layout and forwards the root to bind,
 * which can also be used alone. bind finds each view by id, throws a NullPointerException naming
 * the first missing one, and otherwise builds an instance whose final fields are all non-null.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class DualSimDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbUseThis;

  @NonNull
  public final ImageView iconSim1;

  @NonNull
  public final ImageView iconSim2;

  @NonNull
  public final RelativeLayout rlSim1;

  @NonNull
  public final RelativeLayout rlSim2;

  @NonNull
  public final TextView tvCarrierName1;

  @NonNull
  public final TextView tvCarrierName2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after each of the eight lookups returned a view.
   */
  private DualSimDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbUseThis,
      @NonNull ImageView iconSim1, @NonNull ImageView iconSim2, @NonNull RelativeLayout rlSim1,
      @NonNull RelativeLayout rlSim2, @NonNull TextView tvCarrierName1,
      @NonNull TextView tvCarrierName2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbUseThis = cbUseThis;
    this.iconSim1 = iconSim1;
    this.iconSim2 = iconSim2;
    this.rlSim1 = rlSim1;
    this.rlSim2 = rlSim2;
    this.tvCarrierName1 = tvCarrierName1;
    this.tvCarrierName2 = tvCarrierName2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualSimDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes produce no LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualSimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root rather than parent, while parent still shapes
    // the root's LayoutParams; adding to parent is done by hand below.
    View root = inflater.inflate(R.layout.dual_sim_dialog, parent, false);
    // A true flag requires a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualSimDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup breaks here with id still naming it, so the throw below reports that view;
    // lookups follow field order, so if rlSim1 and tvTitle are both missing, rlSim1 is the one
    // reported.
    missingId: {
      id = R.id.cbUseThis;
      CheckBox cbUseThis = ViewBindings.findChildViewById(rootView, id);
      if (cbUseThis == null) {
        break missingId;
      }

      id = R.id.iconSim1;
      ImageView iconSim1 = ViewBindings.findChildViewById(rootView, id);
      if (iconSim1 == null) {
        break missingId;
      }

      id = R.id.iconSim2;
      ImageView iconSim2 = ViewBindings.findChildViewById(rootView, id);
      if (iconSim2 == null) {
        break missingId;
      }

      id = R.id.rlSim1;
      RelativeLayout rlSim1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSim1 == null) {
        break missingId;
      }

      id = R.id.rlSim2;
      RelativeLayout rlSim2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSim2 == null) {
        break missingId;
      }

      id = R.id.tvCarrierName1;
      TextView tvCarrierName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierName1 == null) {
        break missingId;
      }

      id = R.id.tvCarrierName2;
      TextView tvCarrierName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierName2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when all
      // eight views were found.
      return new DualSimDialogBinding((LinearLayout) rootView, cbUseThis, iconSim1, iconSim2, rlSim1,
          rlSim2, tvCarrierName1, tvCarrierName2, tvTitle);
    }
    // Reached only via a break; getResourceName gives the id's full package:type/entry name, which
    // is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
