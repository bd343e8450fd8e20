/*
 * Inflates the two-button dialog layout and binds its title, message text, divider and negative
 * and positive buttons to final fields. Both inflate overloads pass the new root to bind. bind
 * looks up the five children in a fixed order and stops at the first missing one, throwing with
 * that view's resource name. parentPanel is the root itself, so it and getRoot refer to the same
 * LinearLayout.
 */
package com.brilavo.wedialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilavo.wedialog.R;

public final class WeDialogNormalBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout parentPanel;

    public final Button weBtnNegative;

    public final Button weBtnPositive;

    public final View weNormalDivider;

    public final TextView weTvText;

    public final TextView weTvTitle;

    private WeDialogNormalBinding(LinearLayout rootView, LinearLayout parentPanel,
            Button weBtnNegative, Button weBtnPositive, View weNormalDivider, TextView weTvText,
            TextView weTvTitle) {
        this.rootView = rootView;
        this.parentPanel = parentPanel;
        this.weBtnNegative = weBtnNegative;
        this.weBtnPositive = weBtnPositive;
        this.weNormalDivider = weNormalDivider;
        this.weTvText = weTvText;
        this.weTvTitle = weTvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WeDialogNormalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeDialogNormalBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here, because attaching is done by addView below. With
        // attach set to true, the inflater would return the parent instead of the layout's root,
        // and bind would then look in the wrong view.
        View root = inflater.inflate(R.layout.we_dialog_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeDialogNormalBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast assumes the layout's root is a LinearLayout. Any other root type fails with
            // ClassCastException before a single lookup runs.
            LinearLayout parentPanel = (LinearLayout) rootView;

            id = R.id.we_btn_negative;
            Button weBtnNegative = ViewBindings.findChildViewById(rootView, id);
            if (weBtnNegative == null) {
                break missingId;
            }

            id = R.id.we_btn_positive;
            Button weBtnPositive = ViewBindings.findChildViewById(rootView, id);
            if (weBtnPositive == null) {
                break missingId;
            }

            id = R.id.we_normal_divider;
            // The divider is bound as a plain View, so any view type with this id satisfies the
            // check.
            View weNormalDivider = ViewBindings.findChildViewById(rootView, id);
            if (weNormalDivider == null) {
                break missingId;
            }

            id = R.id.we_tv_text;
            TextView weTvText = ViewBindings.findChildViewById(rootView, id);
            if (weTvText == null) {
                break missingId;
            }

            id = R.id.we_tv_title;
            TextView weTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (weTvTitle == null) {
                break missingId;
            }

            return new WeDialogNormalBinding((LinearLayout) rootView, parentPanel, weBtnNegative,
                    weBtnPositive, weNormalDivider, weTvText, weTvTitle);
        }
        // getResourceName turns the int id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
