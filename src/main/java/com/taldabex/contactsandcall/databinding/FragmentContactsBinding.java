/*
 * Gives typed references to the IndexFastScrollRecyclerView and TextView that the
 * fragment_contacts layout must contain under its RelativeLayout root. Either inflate method loads
 * the layout and passes the root to bind; bind finds both views by id, throws a
 * NullPointerException with the first missing view's resource name, and otherwise builds the
 * instance via the private constructor.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IndexFastScrollRecyclerView rvContacts;

  @NonNull
  public final TextView tvNoContacts;

  private FragmentContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull IndexFastScrollRecyclerView rvContacts, @NonNull TextView tvNoContacts) {
    this.rootView = rootView;
    this.rvContacts = rvContacts;
    this.tvNoContacts = tvNoContacts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes give no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root rather than parent because attaching is off; a true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // If rvContacts is found but tvNoContacts is not, id is R.id.tvNoContacts at the break and the
    // thrown message names it.
    missingId: {
      id = R.id.rvContacts;
      IndexFastScrollRecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.tvNoContacts;
      TextView tvNoContacts = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContacts == null) {
        break missingId;
      }

      // Casting requires a RelativeLayout root; otherwise ClassCastException.
      return new FragmentContactsBinding((RelativeLayout) rootView, rvContacts, tvNoContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
