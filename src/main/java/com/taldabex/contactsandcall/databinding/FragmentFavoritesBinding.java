/*
 * Gives typed access to the views of the fragment_favorites layout: a RelativeLayout root, a
 * RecyclerView and a TextView. Both inflate overloads build the layout and then hand it to bind,
 * which finds each child once so later code reads fields instead of searching the view tree.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvFavoriteContacts;

  @NonNull
  public final TextView tvNoFavorite;

  private FragmentFavoritesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvFavoriteContacts, @NonNull TextView tvNoFavorite) {
    this.rootView = rootView;
    this.rvFavoriteContacts = rvFavoriteContacts;
    this.tvNoFavorite = tvNoFavorite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can size the root. Attaching is left to the check
    // below, so the root is added once and only when asked.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in field order, and id always holds the id just tried. For example, if
    // rvFavoriteContacts is found but tvNoFavorite is not, the exception names tvNoFavorite.
    missingId: {
      id = R.id.rvFavoriteContacts;
      RecyclerView rvFavoriteContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteContacts == null) {
        break missingId;
      }

      id = R.id.tvNoFavorite;
      TextView tvNoFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFavorite == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root type throws ClassCastException
      // here instead of the missing-view exception.
      return new FragmentFavoritesBinding((RelativeLayout) rootView, rvFavoriteContacts,
          tvNoFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
