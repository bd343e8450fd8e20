/*
 * Inflates the loading dialog layout and exposes its views as typed final fields. Both inflate
 * overloads end in bind. bind checks each required child id in turn and returns a binding only
 * when all of them are present. Otherwise it throws, naming the first id it could not find. The
 * root view doubles as flPopBlank, so that field and getRoot return the same object.
 */
package com.brilavo.wedialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilavo.wedialog.R;

public final class WeDialogLoadingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout flPopBlank;

    public final RelativeLayout llContent;

    public final ProgressBar weLoadingBar;

    public final TextView weTvLoadingMsg;

    private WeDialogLoadingBinding(FrameLayout rootView, FrameLayout flPopBlank,
            RelativeLayout llContent, ProgressBar weLoadingBar, TextView weTvLoadingMsg) {
        this.rootView = rootView;
        this.flPopBlank = flPopBlank;
        this.llContent = llContent;
        this.weLoadingBar = weLoadingBar;
        this.weTvLoadingMsg = weTvLoadingMsg;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WeDialogLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attach set to false and added afterwards with addView. This
        // way parent still supplies layout params, and bind receives the layout's own root rather
        // than the parent. When attachToParent is false, the view is left detached for the caller.
        View root = inflater.inflate(R.layout.we_dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeDialogLoadingBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before testing, so a break leaves id holding the missing one.
        // For example, if ll_content is found but we_loading_bar is not, the message names
        // we_loading_bar.
        missingId: {
            // No lookup is needed here because the root itself is this view. A root that is not a
            // FrameLayout fails with ClassCastException.
            FrameLayout flPopBlank = (FrameLayout) rootView;

            id = R.id.ll_content;
            RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.we_loading_bar;
            ProgressBar weLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (weLoadingBar == null) {
                break missingId;
            }

            id = R.id.we_tv_loading_msg;
            TextView weTvLoadingMsg = ViewBindings.findChildViewById(rootView, id);
            if (weTvLoadingMsg == null) {
                break missingId;
            }

            return new WeDialogLoadingBinding((FrameLayout) rootView, flPopBlank, llContent,
                    weLoadingBar, weTvLoadingMsg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
