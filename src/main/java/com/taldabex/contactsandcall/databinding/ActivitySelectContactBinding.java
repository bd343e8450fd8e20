/*
 * Gives typed references to the four views the activity_select_contact layout must contain under
 * its RelativeLayout root: two FrameLayouts, a MaterialSearchView and a Toolbar. The inflate
 * methods inflate the layout and pass the root to bind; bind finds each view by id, throws a
 * NullPointerException naming the first one missing, and otherwise builds the instance through the
 * private constructor.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.taldabex.contactsandcall.R;

public final class ActivitySelectContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frContent;

  @NonNull
  public final FrameLayout frToolbar;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectContactBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frContent, @NonNull FrameLayout frToolbar,
      @NonNull MaterialSearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frContent = frContent;
    this.frToolbar = frToolbar;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no LayoutParams are made from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off here so the call returns the root, not parent; if attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_select_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectContactBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order; when both searchView and toolbar are missing, id ends up as
    // R.id.searchView, because the first break stops the search.
    missingId: {
      id = R.id.frContent;
      FrameLayout frContent = ViewBindings.findChildViewById(rootView, id);
      if (frContent == null) {
        break missingId;
      }

      id = R.id.frToolbar;
      FrameLayout frToolbar = ViewBindings.findChildViewById(rootView, id);
      if (frToolbar == null) {
        break missingId;
      }

      id = R.id.searchView;
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, else this cast throws ClassCastException.
      return new ActivitySelectContactBinding((RelativeLayout) rootView, frContent, frToolbar,
          searchView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
