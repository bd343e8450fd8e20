/*
 * Gives typed references to the RecyclerView and TextView that the fragment_call_log layout must
 * hold under its RelativeLayout root. inflate loads the layout and calls bind, which finds both
 * views by id and throws a NullPointerException naming the first missing one rather than returning
 * a partly filled instance.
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

public final class FragmentCallLogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvCallLogs;

  @NonNull
  public final TextView tvNoCallHistory;

  private FragmentCallLogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvCallLogs, @NonNull TextView tvNoCallHistory) {
    this.rootView = rootView;
    this.rvCallLogs = rvCallLogs;
    this.tvNoCallHistory = tvNoCallHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no LayoutParams come from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the root itself; attachToParent true then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallLogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // rvCallLogs is searched first, so if both views are absent the message names rvCallLogs.
    missingId: {
      id = R.id.rvCallLogs;
      RecyclerView rvCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvCallLogs == null) {
        break missingId;
      }

      id = R.id.tvNoCallHistory;
      TextView tvNoCallHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCallHistory == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentCallLogBinding((RelativeLayout) rootView, rvCallLogs, tvNoCallHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
