/*
 * Binds the activity_contact_detail layout. inflate() builds the view tree from the layout
 * resource and passes its root to bind(), which looks up each required child by ID and stores it
 * in a final field. The first ID that is not found stops the lookups and raises a
 * NullPointerException naming that resource, so a layout edit that drops or renames one of these
 * IDs fails when the layout is bound rather than later. The root LinearLayout also serves as
 * mainContent, so that field and getRoot() return the same view.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;
import com.taldabex.contactsandcall.base.customview.NativeAdsView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the non-null views of activity_contact_detail; instances are only created through bind().
 */
public final class ActivityContactDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it is the same object as mainContent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final ImageView ivFavorite;

    @NonNull
    public final LinearLayout llCall;

    @NonNull
    public final LinearLayout llCopy;

    @NonNull
    public final LinearLayout llMessage;

    /**
     * Not looked up by ID: bind() fills it with the root view itself.
     */
    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final CardView menuAddFavorites;

    @NonNull
    public final CardView menuBlock;

    @NonNull
    public final CardView menuCallHistory;

    @NonNull
    public final CardView menuDelete;

    @NonNull
    public final NativeAdsView nativeAdsView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvBlockStatus;

    @NonNull
    public final TextView tvFavoriteStatus;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumber;

    /**
     * Arguments come in field order, and the root is passed twice, as rootView and as mainContent.
     */
    private ActivityContactDetailBinding(@NonNull LinearLayout rootView,
            @NonNull CircleImageView ivAvatar,
            @NonNull ImageView ivFavorite,
            @NonNull LinearLayout llCall,
            @NonNull LinearLayout llCopy,
            @NonNull LinearLayout llMessage,
            @NonNull LinearLayout mainContent,
            @NonNull CardView menuAddFavorites,
            @NonNull CardView menuBlock,
            @NonNull CardView menuCallHistory,
            @NonNull CardView menuDelete,
            @NonNull NativeAdsView nativeAdsView,
            @NonNull Toolbar toolbar,
            @NonNull TextView tvBlockStatus,
            @NonNull TextView tvFavoriteStatus,
            @NonNull TextView tvName,
            @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivFavorite = ivFavorite;
        this.llCall = llCall;
        this.llCopy = llCopy;
        this.llMessage = llMessage;
        this.mainContent = mainContent;
        this.menuAddFavorites = menuAddFavorites;
        this.menuBlock = menuBlock;
        this.menuCallHistory = menuCallHistory;
        this.menuDelete = menuDelete;
        this.nativeAdsView = nativeAdsView;
        this.toolbar = toolbar;
        this.tvBlockStatus = tvBlockStatus;
        this.tvFavoriteStatus = tvFavoriteStatus;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no container to apply to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false even when attaching is asked for, so parent only
        // supplies layout params for the root; the view is added by hand below.
        View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        // Both inflate paths go through bind(), so every view is checked either way.
        return bind(root);
    }

    @NonNull
    public static ActivityContactDetailBinding bind(@NonNull View rootView) {
        // The first view that is missing is the one named in the error.
        int id;
        // Java's labelled break jumps past the return to the throw below, with id still holding
        // the last ID tried.
        missingId: {
            id = R.id.ivAvatar;
            // findChildViewById searches the views under the root; a view of another class under
            // this ID throws a ClassCastException on assignment.
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivFavorite;
            ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ivFavorite == null) {
                break missingId;
            }

            id = R.id.llCall;
            LinearLayout llCall = ViewBindings.findChildViewById(rootView, id);
            if (llCall == null) {
                break missingId;
            }

            id = R.id.llCopy;
            LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
            if (llCopy == null) {
                break missingId;
            }

            id = R.id.llMessage;
            LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
            if (llMessage == null) {
                break missingId;
            }

            // Cast rather than looked up: if the layout's root is not a LinearLayout, this throws
            // a ClassCastException before any later lookup runs.
            LinearLayout mainContent = (LinearLayout) rootView;

            id = R.id.menuAddFavorites;
            CardView menuAddFavorites = ViewBindings.findChildViewById(rootView, id);
            if (menuAddFavorites == null) {
                break missingId;
            }

            id = R.id.menuBlock;
            CardView menuBlock = ViewBindings.findChildViewById(rootView, id);
            if (menuBlock == null) {
                break missingId;
            }

            id = R.id.menuCallHistory;
            CardView menuCallHistory = ViewBindings.findChildViewById(rootView, id);
            if (menuCallHistory == null) {
                break missingId;
            }

            id = R.id.menuDelete;
            CardView menuDelete = ViewBindings.findChildViewById(rootView, id);
            if (menuDelete == null) {
                break missingId;
            }

            id = R.id.nativeAdsView;
            NativeAdsView nativeAdsView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdsView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBlockStatus;
            TextView tvBlockStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvBlockStatus == null) {
                break missingId;
            }

            id = R.id.tvFavoriteStatus;
            TextView tvFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvFavoriteStatus == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNumber;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so no field is null.
            return new ActivityContactDetailBinding((LinearLayout) rootView, ivAvatar, ivFavorite, llCall, llCopy, llMessage, mainContent, menuAddFavorites, menuBlock, menuCallHistory, menuDelete, nativeAdsView, toolbar, tvBlockStatus, tvFavoriteStatus, tvName, tvNumber);
        }
        // getResourceName gives the full name, which for this layout's name view reads as the
        // package followed by :id/tvName.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind(), and so from both inflate methods as well.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
