/*
 * Gives typed references to the seventeen views of the content_end_call layout, whose root is a
 * LinearLayout: eight AppCompatImageViews, eight CardViews and one AppCompatTextView. Callers
 * reach it through inflate, which inflates the layout and passes the root on, or through bind on a
 * root they already have. bind searches for each view by id in a fixed order, stops at the first
 * absent one and throws a NullPointerException carrying that id's resource name; when all are
 * found it builds the instance, so every public field is final and non-null.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ContentEndCallBinding implements ViewBinding {
  /**
   * The LinearLayout root handed to bind, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivAddFavorite;

  @NonNull
  public final AppCompatImageView ivBlock;

  @NonNull
  public final AppCompatImageView ivClearCallLogs;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivRemoveFavorite;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivUnblock;

  @NonNull
  public final CardView menuAddContact;

  @NonNull
  public final CardView menuAddFavorite;

  @NonNull
  public final CardView menuBlockContacts;

  @NonNull
  public final CardView menuClearCallLogs;

  @NonNull
  public final CardView menuEditContact;

  @NonNull
  public final CardView menuRemoveFavorite;

  @NonNull
  public final CardView menuShareContact;

  @NonNull
  public final CardView menuUnblockContacts;

  @NonNull
  public final AppCompatTextView tvClearCallLogs;

  /**
   * Only bind calls this constructor, after checking each of the seventeen views, so no field is
   * set to null.
   */
  private ContentEndCallBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivAdd,
      @NonNull AppCompatImageView ivAddFavorite, @NonNull AppCompatImageView ivBlock,
      @NonNull AppCompatImageView ivClearCallLogs, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivRemoveFavorite, @NonNull AppCompatImageView ivShare,
      @NonNull AppCompatImageView ivUnblock, @NonNull CardView menuAddContact,
      @NonNull CardView menuAddFavorite, @NonNull CardView menuBlockContacts,
      @NonNull CardView menuClearCallLogs, @NonNull CardView menuEditContact,
      @NonNull CardView menuRemoveFavorite, @NonNull CardView menuShareContact,
      @NonNull CardView menuUnblockContacts, @NonNull AppCompatTextView tvClearCallLogs) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivAddFavorite = ivAddFavorite;
    this.ivBlock = ivBlock;
    this.ivClearCallLogs = ivClearCallLogs;
    this.ivEdit = ivEdit;
    this.ivRemoveFavorite = ivRemoveFavorite;
    this.ivShare = ivShare;
    this.ivUnblock = ivUnblock;
    this.menuAddContact = menuAddContact;
    this.menuAddFavorite = menuAddFavorite;
    this.menuBlockContacts = menuBlockContacts;
    this.menuClearCallLogs = menuClearCallLogs;
    this.menuEditContact = menuEditContact;
    this.menuRemoveFavorite = menuRemoveFavorite;
    this.menuShareContact = menuShareContact;
    this.menuUnblockContacts = menuUnblockContacts;
    this.tvClearCallLogs = tvClearCallLogs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEndCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes yield no LayoutParams until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEndCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the inflater build LayoutParams for that parent type, while passing false
    // keeps the return value as the inflated root; passing true would return parent instead and
    // bind would be handed parent.
    View root = inflater.inflate(R.layout.content_end_call, parent, false);
    // With attachToParent true, parent must be non-null; the root is added before bind, so it
    // stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEndCallBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Every break leaves id set to the id that was just looked up and not found; a root holding
    // all seventeen views falls through to the return and never reaches the throw below.
    missingId: {
      id = R.id.ivAdd;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivAddFavorite;
      AppCompatImageView ivAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFavorite == null) {
        break missingId;
      }

      id = R.id.ivBlock;
      AppCompatImageView ivBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivBlock == null) {
        break missingId;
      }

      id = R.id.ivClearCallLogs;
      AppCompatImageView ivClearCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCallLogs == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivRemoveFavorite;
      AppCompatImageView ivRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivUnblock;
      AppCompatImageView ivUnblock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnblock == null) {
        break missingId;
      }

      // The eight CardViews are checked only after all eight image views, so when several views
      // are absent the one named is the earliest here; for instance, with ivEdit and
      // menuEditContact both missing, the message names ivEdit.
      id = R.id.menuAddContact;
      CardView menuAddContact = ViewBindings.findChildViewById(rootView, id);
      if (menuAddContact == null) {
        break missingId;
      }

      id = R.id.menuAddFavorite;
      CardView menuAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (menuAddFavorite == null) {
        break missingId;
      }

      id = R.id.menuBlockContacts;
      CardView menuBlockContacts = ViewBindings.findChildViewById(rootView, id);
      if (menuBlockContacts == null) {
        break missingId;
      }

      id = R.id.menuClearCallLogs;
      CardView menuClearCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCallLogs == null) {
        break missingId;
      }

      id = R.id.menuEditContact;
      CardView menuEditContact = ViewBindings.findChildViewById(rootView, id);
      if (menuEditContact == null) {
        break missingId;
      }

      id = R.id.menuRemoveFavorite;
      CardView menuRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (menuRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.menuShareContact;
      CardView menuShareContact = ViewBindings.findChildViewById(rootView, id);
      if (menuShareContact == null) {
        break missingId;
      }

      id = R.id.menuUnblockContacts;
      CardView menuUnblockContacts = ViewBindings.findChildViewById(rootView, id);
      if (menuUnblockContacts == null) {
        break missingId;
      }

      // Last lookup; a root missing only tvClearCallLogs still runs all sixteen earlier searches
      // before failing.
      id = R.id.tvClearCallLogs;
      AppCompatTextView tvClearCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCallLogs == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException despite every lookup having passed.
      return new ContentEndCallBinding((LinearLayout) rootView, ivAdd, ivAddFavorite, ivBlock,
          ivClearCallLogs, ivEdit, ivRemoveFavorite, ivShare, ivUnblock, menuAddContact,
          menuAddFavorite, menuBlockContacts, menuClearCallLogs, menuEditContact,
          menuRemoveFavorite, menuShareContact, menuUnblockContacts, tvClearCallLogs);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example ending in
    // id/ivShare when ivShare was the first missing, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
