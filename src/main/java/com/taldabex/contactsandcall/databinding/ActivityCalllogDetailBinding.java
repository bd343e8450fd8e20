/*
 * Binds the call-log detail screen, a CoordinatorLayout root with an app bar, collapsing toolbar,
 * avatar image, three LinearLayout rows, a RecyclerView and three TextViews, to typed fields.
 * inflate builds the tree and passes it to bind. bind looks up thirteen child views in a fixed
 * order and throws on the first absent one, naming its id. One field is not looked up but is the
 * root itself.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taldabex.contactsandcall.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityCalllogDetailBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * The view with id ivAvatar must be a CircleImageView or subclass, or the assignment in bind
     * throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final CircleImageView ivAvatar;

    /**
     * Typed as plain View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llCall;

    @NonNull
    public final LinearLayout llCopy;

    @NonNull
    public final LinearLayout llMessage;

    /**
     * Not looked up: bind assigns it the root itself, so mainContent and rootView always refer to
     * the same CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout mainContent;

    @NonNull
    public final RecyclerView rvCallLogs;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvMobile;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumber;

    private ActivityCalllogDetailBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ConstraintLayout headerLayout, @NonNull CircleImageView ivAvatar,
            @NonNull View line, @NonNull LinearLayout llCall, @NonNull LinearLayout llCopy,
            @NonNull LinearLayout llMessage, @NonNull CoordinatorLayout mainContent,
            @NonNull RecyclerView rvCallLogs, @NonNull Toolbar toolbar, @NonNull TextView tvMobile,
            @NonNull TextView tvName, @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerLayout = headerLayout;
        this.ivAvatar = ivAvatar;
        this.line = line;
        this.llCall = llCall;
        this.llCopy = llCopy;
        this.llMessage = llMessage;
        this.mainContent = mainContent;
        this.rvCallLogs = rvCallLogs;
        this.toolbar = toolbar;
        this.tvMobile = tvMobile;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCalllogDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and stays detached; the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalllogDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, the explicit addView attaches, and parent may be
        // null only when attachToParent is false.
        View root = inflater.inflate(R.layout.activity_calllog_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCalllogDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be named in the error.
        int id;
        // Each failed check breaks here with id holding that view's id. For example, a layout that
        // lacks tvMobile but has every earlier view produces "Missing required view with ID:
        // com.taldabex.contactsandcall:id/tvMobile".
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // The R.id name collapsing_toolbar differs from the field name collapsingToolbar, so
            // searching the layout for the field name will not find it.
            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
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

            // This cast runs after the first eight lookups, so a root that is not a
            // CoordinatorLayout throws ClassCastException here, even if later views are also
            // absent.
            CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

            id = R.id.rvCallLogs;
            RecyclerView rvCallLogs = ViewBindings.findChildViewById(rootView, id);
            if (rvCallLogs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvMobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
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

            // The root is passed twice, once as rootView for getRoot and once as mainContent.
            return new ActivityCalllogDetailBinding((CoordinatorLayout) rootView, appbar,
                    collapsingToolbar, headerLayout, ivAvatar, line, llCall, llCopy, llMessage,
                    mainContent, rvCallLogs, toolbar, tvMobile, tvName, tvNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
