/*
 * Inflates or wraps the blocked-contacts screen layout and exposes its four required child views
 * as final fields. Both inflate overloads end in bind, which looks each view up by id in a fixed
 * order. It then either builds the binding through the private constructor or throws, naming the
 * first id it could not find. The root view must be a RelativeLayout.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ActivityBlockedContactsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frToolbar;

    @NonNull
    public final RecyclerView rvBlockedContacts;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvNoBlockedContact;

    private ActivityBlockedContactsBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout frToolbar, @NonNull RecyclerView rvBlockedContacts,
            @NonNull Toolbar toolbar, @NonNull TextView tvNoBlockedContact) {
        this.rootView = rootView;
        this.frToolbar = frToolbar;
        this.rvBlockedContacts = rvBlockedContacts;
        this.toolbar = toolbar;
        this.tvNoBlockedContact = tvNoBlockedContact;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached root: with no parent, no parent layout params are applied and
     * nothing is attached, so the caller must attach getRoot() itself.
     */
    @NonNull
    public static ActivityBlockedContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBlockedContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater give the root the parent's
        // layout params, while the addView below stays the only attach step; parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_blocked_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBlockedContactsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be named in the error.
        int id;
        // A break leaves this block with id still holding the failed lookup and skips the return.
        // For example, a missing rvBlockedContacts yields "Missing required view with ID:
        // com.taldabex.contactsandcall:id/rvBlockedContacts".
        missingId: {
            id = R.id.frToolbar;
            FrameLayout frToolbar = ViewBindings.findChildViewById(rootView, id);
            if (frToolbar == null) {
                break missingId;
            }

            id = R.id.rvBlockedContacts;
            RecyclerView rvBlockedContacts = ViewBindings.findChildViewById(rootView, id);
            if (rvBlockedContacts == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvNoBlockedContact;
            TextView tvNoBlockedContact = ViewBindings.findChildViewById(rootView, id);
            if (tvNoBlockedContact == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a RelativeLayout, even
            // when every child lookup succeeded.
            return new ActivityBlockedContactsBinding((RelativeLayout) rootView, frToolbar,
                    rvBlockedContacts, toolbar, tvNoBlockedContact);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
