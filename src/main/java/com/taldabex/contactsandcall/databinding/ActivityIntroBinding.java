/*
 * Gives the intro screen typed access to its pager, its dots indicator and the next button.
 * inflate builds the layout and passes its root to bind, which looks up the three ids in order and
 * throws on the first that is absent. getRoot returns that root.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.taldabex.contactsandcall.R;
import com.torteren.dotsindicator.DotsIndicator;

/**
 * Holds the non-null views of activity_intro; instances are only created through bind().
 */
public final class ActivityIntroBinding implements ViewBinding {
    /**
     * Holds the same view bind received, cast to RelativeLayout, so any other top element in
     * activity_intro makes bind throw ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton btnNext;

    @NonNull
    public final DotsIndicator dotsIndicator;

    @NonNull
    public final ViewPager2 pager;

    private ActivityIntroBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton btnNext,
            @NonNull DotsIndicator dotsIndicator,
            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.dotsIndicator = dotsIndicator;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added only when attachToParent is true, so a caller
        // that passes true must also pass a non-null parent.
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        // The first view that is missing is the one named in the error.
        int id;
        // A null lookup leaves id on the missing view and jumps past the return to the error
        // below.
        missingId: {
            id = R.id.btnNext;
            ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.dotsIndicator;
            DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new ActivityIntroBinding((RelativeLayout) rootView, btnNext, dotsIndicator, pager);
        }
        // The message carries the id's full resource name, so a missing pager is reported by name
        // rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
