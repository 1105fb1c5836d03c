/*
 * Pager adapter that cycles endlessly through three screens: main, sounds and filter. Each screen
 * has one root view, created in the constructor and reused for every position, and the screen is
 * chosen by position modulo 3. setCurrentPosition binds the presenter or screen for the page being
 * shown. handleBackPress forwards to a presenter based on the stored position, and release
 * disposes subscriptions when the adapter is no longer needed.
 */
package com.garverel.glimmer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garverel.glimmer.filter.FilterScreen;
import com.garverel.glimmer.main.MainScreenView;
import com.garverel.glimmer.main.ThemePresenter;
import com.garverel.glimmer.sounds.SoundsPresenter;
import com.garverel.glimmer.sounds.SoundsScreenHolder;

public final class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final ThemePresenter themePresenter;
    private final MainScreenView mainScreen;
    private final LayoutInflater layoutInflater;
    private final SoundsPresenter soundsPresenter;
    private final SoundsScreenHolder soundsScreen;
    private final io.reactivex.disposables.CompositeDisposable disposables;

    private FilterScreen filterScreen;

    /**
     * Holds page modulo 3 once it has been set, and starts at -1.
     */
    private int currentPosition;

    @Override
    public int getCount() {
        // An effectively unlimited count lets the user keep swiping through the cycle.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(obj, "obj");
        // The item objects are the root views themselves, since instantiateItem returns them.
        return kotlin.jvm.internal.Intrinsics.areEqual(view, obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(container, "container");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(object, "object");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(container, "container");
        // Example: position 7 gives 7 % 3 = 1, which is the sounds screen. Only a negative
        // position can reach the default case.
        switch (position % 3) {
        case 0:
            mainScreen.attachTo(container);
            return mainScreen.getRootView();
        case 1:
            soundsScreen.attachTo(container);
            return soundsScreen.getRootView();
        case 2:
            filterScreen.attachTo(container);
            return filterScreen.getRootView();
        default:
            throw new RuntimeException("invalid view position");
        }
    }

    public final void setCurrentPosition(int page) {
        // Example: page 5 gives 2, which binds the filter screen. Every other page unbinds it, so
        // the filter stays bound only while it is shown. The sounds and theme presenters are bound
        // on their own pages but are not unbound when the user leaves those pages.
        int position = page % 3;
        if (position == 2) {
            filterScreen.bind();
        } else {
            filterScreen.unbind();
        }
        if (position == 1) {
            this.soundsPresenter.bindView(soundsScreen);
        }
        if (position == 0) {
            themePresenter.attach(mainScreen);
            mainScreen.bindPresenter(themePresenter);
        }

        this.currentPosition = position;
    }

    public final boolean handleBackPress() {
        // A currentPosition of 0 or 2 consults the theme presenter, and 1 consults the sounds
        // presenter. The initial -1 gives -1 % 2 = -1, so it also goes to the sounds presenter.
        return currentPosition % 2 == 0 ? themePresenter.isLocked() : soundsPresenter.updateItems();
    }

    public final void release() {
        disposables.dispose();
        soundsPresenter.clearSubscriptions();
        themePresenter.clearSubscriptions();
    }

    public ViewPagerAdapter(MainActivity activity) {
        super();

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.mainScreen = new MainScreenView(activity);
        this.filterScreen = new FilterScreen(activity);
        this.currentPosition = -1;
        this.themePresenter = new ThemePresenter();
        this.soundsPresenter = new SoundsPresenter(activity);
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.layoutInflater = LayoutInflater.from(activity);
        // Tags 0, 1 and 2 match each screen's position % 3 value. The main and sounds screens are
        // inflated before their root views are tagged.
        this.mainScreen.inflate();
        this.mainScreen.getRootView().setTag(0);
        this.soundsScreen = new SoundsScreenHolder(this.layoutInflater);
        this.soundsScreen.inflate();
        this.soundsScreen.getRootView().setTag(1);
        this.filterScreen.getRootView().setTag(2);
    }
}
