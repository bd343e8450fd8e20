/*
 * Wraps the item_native_ads layout, whose root view is itself the NativeAdsView. The binding
 * therefore holds one object twice: as the root and as the nativeAdsView field. bind looks up no
 * child views; it only checks for null and casts.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldabex.contactsandcall.R;
import com.taldabex.contactsandcall.base.customview.NativeAdsView;

public final class ItemNativeAdsBinding implements ViewBinding {
  @NonNull
  private final NativeAdsView rootView;

  @NonNull
  public final NativeAdsView nativeAdsView;

  private ItemNativeAdsBinding(@NonNull NativeAdsView rootView,
      @NonNull NativeAdsView nativeAdsView) {
    this.rootView = rootView;
    this.nativeAdsView = nativeAdsView;
  }

  @Override
  @NonNull
  public NativeAdsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_native_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdsBinding bind(@NonNull View rootView) {
    // This explicit check is the only validation here, and a null root throws with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type, such as one inflated from another layout, fails here with
    // ClassCastException.
    NativeAdsView nativeAdsView = (NativeAdsView) rootView;

    return new ItemNativeAdsBinding((NativeAdsView) rootView, nativeAdsView);
  }
}
