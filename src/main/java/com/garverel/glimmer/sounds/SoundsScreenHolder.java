/*
 * Inflates the sounds screen layout and moves that one view between containers; inflate must run
 * before attachTo or getRootView, or rootView is still null.
 */
package com.garverel.glimmer.sounds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garverel.glimmer.R;

public final class SoundsScreenHolder
{
    private final LayoutInflater layoutInflater;
    public View rootView;

    public SoundsScreenHolder(final LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public final void attachTo(final ViewGroup viewGroup) {
        // A view can have only one parent, so it is removed from its current container first;
        // addView throws IllegalStateException on a view that still has a parent.
        final ViewGroup parent = (ViewGroup)this.rootView.getParent();
        if(parent != null) {
            parent.removeView(this.rootView);
        }
        viewGroup.addView(this.rootView);
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void inflate() {
        // Each call replaces rootView with a newly inflated view, and the old one stays in any
        // container it was added to.
        this.rootView = this.layoutInflater.inflate(R.layout.layout_screen_sounds, null, false);
    }
}
