/*
 * Wraps the row_empty_item layout, whose root is a single TextView; inflate builds that view and
 * bind casts it, so rootView and textViewItem refer to the same object.
 */
package com.lorririx.sheetselection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorririx.sheetselection.R;

/**
 * Helper class to inflate 'row_empty_item'.
 * Layout file location: 'layout/row_empty_item.xml'.
 */
public final class RowEmptyItemBinding implements ViewBinding {

  private final TextView rootView;

  public final TextView textViewItem;

  private RowEmptyItemBinding(TextView rootView, TextView textViewItem) {
    this.rootView = rootView;
    this.textViewItem = textViewItem;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the TextView as the returned view; the optional parent only supplies
    // layout params until addView attaches it.
    View root = inflater.inflate(R.layout.row_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEmptyItemBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException named "rootView" before the cast runs;
    // a root that is not a TextView fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textViewItem = (TextView) rootView;

    return new RowEmptyItemBinding((TextView) rootView, textViewItem);
  }
}
