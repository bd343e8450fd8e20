/*
 * Holds typed references to the views of the dialog_sheet_selection layout. Both inflate overloads
 * build the LinearLayout root and pass it to bind, which looks up each required child by id in a
 * fixed order. It returns a binding only when every child is found; otherwise it throws, naming
 * the first id it could not find. The private constructor sets every field once.
 */
package com.lorririx.sheetselection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorririx.sheetselection.R;

/**
 * Helper class to inflate 'dialog_sheet_selection'.
 * Layout file location: 'layout/dialog_sheet_selection.xml'.
 */
public final class DialogSheetSelectionBinding implements ViewBinding {

  /**
   * Root of the bound tree, returned by getRoot; it is the same object as rootLayout.
   */
  private final LinearLayout rootView;

  public final AppCompatImageButton buttonSearch;

  public final MaterialCardView draggedIndicator;

  public final RecyclerView recyclerViewSelectionItems;

  public final LinearLayout rootLayout;

  public final SearchView searchView;

  public final TextView textViewTitle;

  public final ViewSwitcher viewSwitcherHeader;

  private DialogSheetSelectionBinding(LinearLayout rootView, AppCompatImageButton buttonSearch,
      MaterialCardView draggedIndicator, RecyclerView recyclerViewSelectionItems,
      LinearLayout rootLayout, SearchView searchView, TextView textViewTitle,
      ViewSwitcher viewSwitcherHeader) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.draggedIndicator = draggedIndicator;
    this.recyclerViewSelectionItems = recyclerViewSelectionItems;
    this.rootLayout = rootLayout;
    this.searchView = searchView;
    this.textViewTitle = textViewTitle;
    this.viewSwitcherHeader = viewSwitcherHeader;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-supplied layout params and is not
   * attached.
   */
  @NonNull
  public static DialogSheetSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; with true, inflate would return
    // the parent and bind would search the wrong view. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_sheet_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block and skips the return, while id still holds the id
    // being tried, so the error below names the first missing view. For example, if the first
    // three views are found but searchView is absent, id equals R.id.searchView when the throw
    // runs.
    missingId: {
      id = R.id.buttonSearch;
      AppCompatImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.draggedIndicator;
      MaterialCardView draggedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (draggedIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerViewSelectionItems;
      RecyclerView recyclerViewSelectionItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSelectionItems == null) {
        break missingId;
      }

      // rootLayout is the root itself rather than a child, so it is cast instead of looked up; a
      // root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewSwitcherHeader;
      ViewSwitcher viewSwitcherHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcherHeader == null) {
        break missingId;
      }

      return new DialogSheetSelectionBinding((LinearLayout) rootView, buttonSearch,
          draggedIndicator, recyclerViewSelectionItems, rootLayout, searchView, textViewTitle,
          viewSwitcherHeader);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
