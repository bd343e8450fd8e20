/*
 * Gives callers typed handles to the native_ads layout, a LinearLayout that holds the flAds frame,
 * the EvdeNoNativeAd view mAd, shimmerViewContainer and the tvAdvertising text. inflate and bind
 * follow the usual pattern: build the tree, find each id under the root, then either construct the
 * holder or throw, naming the first id that is missing.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evdeno.admoblib.ui.EvdeNoNativeAd;
import com.taldabex.contactsandcall.R;

public final class NativeAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAds;

  @NonNull
  public final EvdeNoNativeAd mAd;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final AppCompatTextView tvAdvertising;

  private NativeAdsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAds,
      @NonNull EvdeNoNativeAd mAd, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull AppCompatTextView tvAdvertising) {
    this.rootView = rootView;
    this.flAds = flAds;
    this.mAd = mAd;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvAdvertising = tvAdvertising;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the inflated LinearLayout itself and not the
    // parent.
    View root = inflater.inflate(R.layout.native_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flAds;
      // The search covers only the views beneath rootView, so the root itself cannot satisfy any
      // of these four ids.
      FrameLayout flAds = ViewBindings.findChildViewById(rootView, id);
      if (flAds == null) {
        break missingId;
      }

      id = R.id.mAd;
      EvdeNoNativeAd mAd = ViewBindings.findChildViewById(rootView, id);
      if (mAd == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tvAdvertising;
      AppCompatTextView tvAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertising == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of the wrong type fails with
      // ClassCastException rather than the missing-id error.
      return new NativeAdsBinding((LinearLayout) rootView, flAds, mAd, shimmerViewContainer,
          tvAdvertising);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
