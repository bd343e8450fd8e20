package com.taldabex.contactsandcall.base.customview;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class FadePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // The position argument is unused, so every page is treated alike wherever it sits.
        page.setAlpha(0f);
        page.setVisibility(View.VISIBLE);

        // Bring the page back to full opacity without a visible animation
        page.animate().alpha(1f).setDuration(0);

    }
}
