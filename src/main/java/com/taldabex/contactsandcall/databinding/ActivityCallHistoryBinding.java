/*
 * Binds the call-history screen layout, whose root must be a RelativeLayout, to its content
 * container and toolbar. inflate creates the view tree and hands it to bind. bind checks frContent
 * and then toolbar in that order, so when both are absent only frContent is named in the thrown
 * error.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;

public final class ActivityCallHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frContent;

    @NonNull
    public final Toolbar toolbar;

    private ActivityCallHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout frContent, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.frContent = frContent;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params; attaching happens below, so parent must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_call_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCallHistoryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be named in the error.
        int id;
        // Breaking out skips the constructor call; id then names the failed lookup, and
        // getResourceName turns it into a package:type/entry string for the message.
        missingId: {
            id = R.id.frContent;
            FrameLayout frContent = ViewBindings.findChildViewById(rootView, id);
            if (frContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // A binding is only returned once both lookups found a view, which is what the NonNull
            // fields rely on.
            return new ActivityCallHistoryBinding((RelativeLayout) rootView, frContent, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
