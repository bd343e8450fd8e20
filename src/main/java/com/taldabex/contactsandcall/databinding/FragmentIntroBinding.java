/*
 * Gives typed access to the views of the fragment_intro layout: a button, an image and two text
 * views under a RelativeLayout root, which is also exposed as rlMain. Callers can call inflate,
 * which builds the layout and binds it, or call bind on a view they already inflated. Each child
 * is found once in bind, so a layout that lacks any of these ids fails when the binding is
 * created, not later when a field is used.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class FragmentIntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView ivIntro;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMessage;

  private FragmentIntroBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView ivIntro, @NonNull RelativeLayout rlMain,
      @NonNull TextView tvDescription, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIntro = ivIntro;
    this.rlMain = rlMain;
    this.tvDescription = tvDescription;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here. The attachToParent check below
    // does that, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Children are checked in field order, with id holding the one just tried. If btnAction and
    // ivIntro are found but tvDescription is missing, the break leaves id at tvDescription, and
    // the message below names it.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivIntro;
      ImageView ivIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivIntro == null) {
        break missingId;
      }

      // rlMain is the root itself, cast rather than looked up. It and getRoot() return the same
      // object, and it can never be the missing view.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // rootView is cast again for the private root field. A root that is not a RelativeLayout has
      // already thrown ClassCastException at the rlMain cast.
      return new FragmentIntroBinding((RelativeLayout) rootView, btnAction, ivIntro, rlMain,
          tvDescription, tvMessage);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
