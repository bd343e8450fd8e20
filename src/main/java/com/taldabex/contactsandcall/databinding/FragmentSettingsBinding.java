/*
 * Holds typed references to the views of the settings layout, a ScrollView holding cards, icons
 * and text views, so callers reach them as fields instead of repeated lookups. The inflate
 * overloads build the view tree from R.layout.fragment_settings and pass its root to bind. bind
 * looks up each of the 24 required child IDs in a fixed order. It either returns a fully populated
 * instance or throws naming the first ID it could not find. Every public field is final and set
 * once by the private constructor, so an instance never holds a null view.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A plain View, unlike the typed widgets below, so only View methods are available on it without
   * a cast.
   */
  @NonNull
  public final View endView;

  @NonNull
  public final FrameLayout frSimID;

  @NonNull
  public final AppCompatImageView ivBlockContacts;

  @NonNull
  public final AppCompatImageView ivCalls;

  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final AppCompatImageView ivDuplicateContacts;

  @NonNull
  public final AppCompatImageView ivMoreApp;

  @NonNull
  public final AppCompatImageView ivRate;

  @NonNull
  public final AppCompatImageView ivShare;

  /**
   * Typed as the framework ImageView while the other icon fields are AppCompatImageView. bind
   * assigns whatever view carries R.id.ivSimID to this type, so a view of an incompatible class
   * makes that assignment throw ClassCastException.
   */
  @NonNull
  public final ImageView ivSimID;

  @NonNull
  public final AppCompatImageView ivThemes;

  @NonNull
  public final AppCompatImageView ivUpgrade;

  /**
   * This and the following eight CardView fields are only references; nothing here sets listeners
   * or state on any view.
   */
  @NonNull
  public final CardView menuBlockContacts;

  @NonNull
  public final CardView menuCalls;

  @NonNull
  public final CardView menuContactUs;

  @NonNull
  public final CardView menuDuplicateContacts;

  @NonNull
  public final CardView menuMoreApp;

  @NonNull
  public final CardView menuRateApp;

  @NonNull
  public final CardView menuShareApp;

  @NonNull
  public final CardView menuThemes;

  @NonNull
  public final CardView menuUpgrade;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView tvCalls;

  @NonNull
  public final AppCompatTextView tvSimID;

  /**
   * Private, so bind is the only way to build an instance. It stores the arguments unchanged and
   * checks nothing, because bind has already rejected any missing view.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull View endView,
      @NonNull FrameLayout frSimID, @NonNull AppCompatImageView ivBlockContacts,
      @NonNull AppCompatImageView ivCalls, @NonNull AppCompatImageView ivContact,
      @NonNull AppCompatImageView ivDuplicateContacts, @NonNull AppCompatImageView ivMoreApp,
      @NonNull AppCompatImageView ivRate, @NonNull AppCompatImageView ivShare,
      @NonNull ImageView ivSimID, @NonNull AppCompatImageView ivThemes,
      @NonNull AppCompatImageView ivUpgrade, @NonNull CardView menuBlockContacts,
      @NonNull CardView menuCalls, @NonNull CardView menuContactUs,
      @NonNull CardView menuDuplicateContacts, @NonNull CardView menuMoreApp,
      @NonNull CardView menuRateApp, @NonNull CardView menuShareApp, @NonNull CardView menuThemes,
      @NonNull CardView menuUpgrade, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView tvCalls, @NonNull AppCompatTextView tvSimID) {
    this.rootView = rootView;
    this.endView = endView;
    this.frSimID = frSimID;
    this.ivBlockContacts = ivBlockContacts;
    this.ivCalls = ivCalls;
    this.ivContact = ivContact;
    this.ivDuplicateContacts = ivDuplicateContacts;
    this.ivMoreApp = ivMoreApp;
    this.ivRate = ivRate;
    this.ivShare = ivShare;
    this.ivSimID = ivSimID;
    this.ivThemes = ivThemes;
    this.ivUpgrade = ivUpgrade;
    this.menuBlockContacts = menuBlockContacts;
    this.menuCalls = menuCalls;
    this.menuContactUs = menuContactUs;
    this.menuDuplicateContacts = menuDuplicateContacts;
    this.menuMoreApp = menuMoreApp;
    this.menuRateApp = menuRateApp;
    this.menuShareApp = menuShareApp;
    this.menuThemes = menuThemes;
    this.menuUpgrade = menuUpgrade;
    this.textView = textView;
    this.tvCalls = tvCalls;
    this.tvSimID = tvSimID;
  }

  /**
   * Returns the same view passed to bind, narrowed to ScrollView so callers can use scrolling
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no LayoutParams from a container; use the
   * three-argument form when the view will sit in a known ViewGroup.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when attaching, makes inflate return the layout's own root rather
    // than parent, which bind needs; parent is still passed so the root receives LayoutParams
    // suited to that container.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Attaching after inflation puts the view in parent while root keeps pointing at the
      // inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each step below sets id before its lookup and breaks out of this block on null, skipping the
    // constructor and falling through to the error path; a full pass returns from inside the
    // block.
    missingId: {
      id = R.id.endView;
      // findChildViewById returns null when no view in rootView's hierarchy carries this ID. The
      // result is assigned to the declared type, so a view of an incompatible class throws
      // ClassCastException instead of breaking out.
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.frSimID;
      FrameLayout frSimID = ViewBindings.findChildViewById(rootView, id);
      if (frSimID == null) {
        break missingId;
      }

      id = R.id.ivBlockContacts;
      AppCompatImageView ivBlockContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivBlockContacts == null) {
        break missingId;
      }

      id = R.id.ivCalls;
      AppCompatImageView ivCalls = ViewBindings.findChildViewById(rootView, id);
      // Example: if endView, frSimID and ivBlockContacts are found but ivCalls is not, this break
      // leaves id equal to R.id.ivCalls and none of the later lookups run.
      if (ivCalls == null) {
        break missingId;
      }

      id = R.id.ivContact;
      AppCompatImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ivDuplicateContacts;
      AppCompatImageView ivDuplicateContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivDuplicateContacts == null) {
        break missingId;
      }

      id = R.id.ivMoreApp;
      AppCompatImageView ivMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreApp == null) {
        break missingId;
      }

      id = R.id.ivRate;
      AppCompatImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivSimID;
      ImageView ivSimID = ViewBindings.findChildViewById(rootView, id);
      if (ivSimID == null) {
        break missingId;
      }

      id = R.id.ivThemes;
      AppCompatImageView ivThemes = ViewBindings.findChildViewById(rootView, id);
      if (ivThemes == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      AppCompatImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.menuBlockContacts;
      CardView menuBlockContacts = ViewBindings.findChildViewById(rootView, id);
      if (menuBlockContacts == null) {
        break missingId;
      }

      id = R.id.menuCalls;
      CardView menuCalls = ViewBindings.findChildViewById(rootView, id);
      if (menuCalls == null) {
        break missingId;
      }

      id = R.id.menuContactUs;
      CardView menuContactUs = ViewBindings.findChildViewById(rootView, id);
      if (menuContactUs == null) {
        break missingId;
      }

      id = R.id.menuDuplicateContacts;
      CardView menuDuplicateContacts = ViewBindings.findChildViewById(rootView, id);
      if (menuDuplicateContacts == null) {
        break missingId;
      }

      id = R.id.menuMoreApp;
      CardView menuMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (menuMoreApp == null) {
        break missingId;
      }

      id = R.id.menuRateApp;
      CardView menuRateApp = ViewBindings.findChildViewById(rootView, id);
      if (menuRateApp == null) {
        break missingId;
      }

      id = R.id.menuShareApp;
      CardView menuShareApp = ViewBindings.findChildViewById(rootView, id);
      if (menuShareApp == null) {
        break missingId;
      }

      id = R.id.menuThemes;
      CardView menuThemes = ViewBindings.findChildViewById(rootView, id);
      if (menuThemes == null) {
        break missingId;
      }

      id = R.id.menuUpgrade;
      CardView menuUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgrade == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvCalls;
      AppCompatTextView tvCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvCalls == null) {
        break missingId;
      }

      id = R.id.tvSimID;
      AppCompatTextView tvSimID = ViewBindings.findChildViewById(rootView, id);
      if (tvSimID == null) {
        break missingId;
      }

      // rootView is cast to ScrollView only after every child is found, so a root of another class
      // fails with ClassCastException rather than the missing-ID message.
      return new FragmentSettingsBinding((ScrollView) rootView, endView, frSimID, ivBlockContacts,
          ivCalls, ivContact, ivDuplicateContacts, ivMoreApp, ivRate, ivShare, ivSimID, ivThemes,
          ivUpgrade, menuBlockContacts, menuCalls, menuContactUs, menuDuplicateContacts,
          menuMoreApp, menuRateApp, menuShareApp, menuThemes, menuUpgrade, textView, tvCalls,
          tvSimID);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for instance ending
    // in id/ivCalls, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of the 24 IDs therefore fails here at bind time instead of leaving a
    // null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
