/*
 * Gives callers typed handles to the themes_dialog layout: four CardViews named amoled, dark,
 * darkSlateGrey and light, and four AppCompatTextViews named to match, all under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up all
 * eight ids in order and either returns the finished holder or throws, naming the first one it
 * could not find.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ThemesDialogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because of the cast in bind, so getRoot needs no cast by callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView amoled;

  @NonNull
  public final CardView dark;

  @NonNull
  public final CardView darkSlateGrey;

  @NonNull
  public final CardView light;

  @NonNull
  public final AppCompatTextView tvAmoled;

  @NonNull
  public final AppCompatTextView tvDark;

  @NonNull
  public final AppCompatTextView tvDarkSlateGrey;

  @NonNull
  public final AppCompatTextView tvLight;

  private ThemesDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView amoled,
      @NonNull CardView dark, @NonNull CardView darkSlateGrey, @NonNull CardView light,
      @NonNull AppCompatTextView tvAmoled, @NonNull AppCompatTextView tvDark,
      @NonNull AppCompatTextView tvDarkSlateGrey, @NonNull AppCompatTextView tvLight) {
    this.rootView = rootView;
    this.amoled = amoled;
    this.dark = dark;
    this.darkSlateGrey = darkSlateGrey;
    this.light = light;
    this.tvAmoled = tvAmoled;
    this.tvDark = tvDark;
    this.tvDarkSlateGrey = tvDarkSlateGrey;
    this.tvLight = tvLight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the dialog root comes back for bind. Attaching to the parent,
    // if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.themes_dialog, parent, false);
    // When this is true, a null parent reaches addView, so callers that attach must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemesDialogBinding bind(@NonNull View rootView) {
    int id;
    // All four cards are looked up before any of the text views. If both the dark card and tvDark
    // are missing, only dark is reported, because the first failure ends the search.
    missingId: {
      id = R.id.amoled;
      CardView amoled = ViewBindings.findChildViewById(rootView, id);
      if (amoled == null) {
        break missingId;
      }

      id = R.id.dark;
      CardView dark = ViewBindings.findChildViewById(rootView, id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.darkSlateGrey;
      CardView darkSlateGrey = ViewBindings.findChildViewById(rootView, id);
      if (darkSlateGrey == null) {
        break missingId;
      }

      id = R.id.light;
      CardView light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.tvAmoled;
      AppCompatTextView tvAmoled = ViewBindings.findChildViewById(rootView, id);
      if (tvAmoled == null) {
        break missingId;
      }

      id = R.id.tvDark;
      AppCompatTextView tvDark = ViewBindings.findChildViewById(rootView, id);
      if (tvDark == null) {
        break missingId;
      }

      id = R.id.tvDarkSlateGrey;
      AppCompatTextView tvDarkSlateGrey = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkSlateGrey == null) {
        break missingId;
      }

      id = R.id.tvLight;
      AppCompatTextView tvLight = ViewBindings.findChildViewById(rootView, id);
      if (tvLight == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last, so a wrong root type fails here only when all
      // eight ids were found.
      return new ThemesDialogBinding((ConstraintLayout) rootView, amoled, dark, darkSlateGrey,
          light, tvAmoled, tvDark, tvDarkSlateGrey, tvLight);
    }
    // The int left in id is turned into its resource name, such as package:id/tvLight, to say
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
