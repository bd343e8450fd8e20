/*
 * Gives the main screen typed access to its toolbar, search view, view pager and bottom bar.
 * inflate creates the view tree and hands its root to bind. bind resolves four ids in turn and
 * either returns the holder or throws for the first one not found. getRoot exposes the bound root
 * for setContentView.
 */
package com.taldabex.contactsandcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.roughike.bottombar.BottomBar;
import com.taldabex.contactsandcall.R;

/**
 * Holds the non-null views of activity_main; instances are only created through bind().
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Set from the view given to bind; the cast there requires activity_main's top element to be a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomBar bottomBar;

    @NonNull
    public final MaterialSearchView searchView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityMainBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomBar bottomBar,
            @NonNull MaterialSearchView searchView,
            @NonNull Toolbar toolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the inflater does not apply the root's own layout_* attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; addView below does it only on request, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The first view that is missing is the one named in the error.
        int id;
        // Leaving this block by break is the only way to reach the throw, and id then names the
        // lookup that returned null.
        missingId: {
            id = R.id.bottomBar;
            BottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.searchView;
            MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, bottomBar, searchView, toolbar, viewPager);
        }
        // The resource name, not the raw integer, goes into the NullPointerException so the
        // failing view can be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
