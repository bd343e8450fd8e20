/*
 * Binds activity_duplicate_contacts, whose RelativeLayout root holds a RecyclerView, a toolbar and
 * a text view. inflate() builds the view tree and hands its root to bind(). bind() checks the
 * three IDs in order and throws a NullPointerException naming the first one that is missing.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

/**
 * Holds the non-null views of activity_duplicate_contacts; instances are only created through bind().
 */
public final class ActivityDuplicateContactsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView rvDuplicateContacts;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvNoDuplicateContact;

    private ActivityDuplicateContactsBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView rvDuplicateContacts,
            @NonNull Toolbar toolbar,
            @NonNull TextView tvNoDuplicateContact) {
        this.rootView = rootView;
        this.rvDuplicateContacts = rvDuplicateContacts;
        this.toolbar = toolbar;
        this.tvNoDuplicateContact = tvNoDuplicateContact;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The RelativeLayout cast in bind(); no child field refers to it.
        return rootView;
    }

    @NonNull
    public static ActivityDuplicateContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDuplicateContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; attaching happens below, and a null parent
        // with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_duplicate_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDuplicateContactsBinding bind(@NonNull View rootView) {
        // The first view that is missing is the one named in the error.
        int id;
        // Each break leaves id at the ID that was not found, and the throw after the block uses
        // it.
        missingId: {
            id = R.id.rvDuplicateContacts;
            RecyclerView rvDuplicateContacts = ViewBindings.findChildViewById(rootView, id);
            if (rvDuplicateContacts == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvNoDuplicateContact;
            TextView tvNoDuplicateContact = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDuplicateContact == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; the root cast throws a ClassCastException
            // if the layout's root is not a RelativeLayout.
            return new ActivityDuplicateContactsBinding((RelativeLayout) rootView, rvDuplicateContacts, toolbar, tvNoDuplicateContact);
        }
        // For a missing toolbar, the message ends with the package name followed by :id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
