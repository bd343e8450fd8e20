/*
 * Gives the incoming-call screen typed access to its accept and decline buttons, avatar, number,
 * phone type and SIM views. inflate turns the layout into a view tree, optionally adds it to a
 * parent, and hands the root to bind. bind looks up eight child ids in a fixed order and either
 * builds the holder or throws, naming the first id it did not find. getRoot returns the same root
 * that was bound, for setContentView or a parent container.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldabex.contactsandcall.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the non-null views of activity_incoming_call; instances are only created through bind().
 */
public final class ActivityIncomingCallBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast there to RelativeLayout. A layout whose top element is
     * another type fails with ClassCastException and never reaches this field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnAccept;

    @NonNull
    public final ImageView btnDecline;

    @NonNull
    public final FrameLayout frSimID;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final ImageView ivSimID;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvPhoneType;

    @NonNull
    public final AppCompatTextView tvSimID;

    private ActivityIncomingCallBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnAccept,
            @NonNull ImageView btnDecline,
            @NonNull FrameLayout frSimID,
            @NonNull CircleImageView ivAvatar,
            @NonNull ImageView ivSimID,
            @NonNull TextView tvNumber,
            @NonNull TextView tvPhoneType,
            @NonNull AppCompatTextView tvSimID) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnDecline = btnDecline;
        this.frSimID = frSimID;
        this.ivAvatar = ivAvatar;
        this.ivSimID = ivSimID;
        this.tvNumber = tvNumber;
        this.tvPhoneType = tvPhoneType;
        this.tvSimID = tvSimID;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build layout params from, so layout_*
        // attributes on the root element are dropped until the root is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching layout params, and attaching is done
        // by hand afterwards. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_incoming_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIncomingCallBinding bind(@NonNull View rootView) {
        // The first view that is missing is the one named in the error.
        int id;
        // Every lookup below breaks out of this block with id still set to the view it missed, so
        // the code after the block runs only on failure.
        missingId: {
            id = R.id.btnAccept;
            ImageView btnAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.btnDecline;
            ImageView btnDecline = ViewBindings.findChildViewById(rootView, id);
            if (btnDecline == null) {
                break missingId;
            }

            id = R.id.frSimID;
            FrameLayout frSimID = ViewBindings.findChildViewById(rootView, id);
            if (frSimID == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivSimID;
            ImageView ivSimID = ViewBindings.findChildViewById(rootView, id);
            if (ivSimID == null) {
                break missingId;
            }

            id = R.id.tvNumber;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tvPhoneType;
            TextView tvPhoneType = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneType == null) {
                break missingId;
            }

            id = R.id.tvSimID;
            AppCompatTextView tvSimID = ViewBindings.findChildViewById(rootView, id);
            if (tvSimID == null) {
                break missingId;
            }

            return new ActivityIncomingCallBinding((RelativeLayout) rootView, btnAccept, btnDecline, frSimID, ivAvatar, ivSimID, tvNumber, tvPhoneType, tvSimID);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // reads like ...:id/tvSimID rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
