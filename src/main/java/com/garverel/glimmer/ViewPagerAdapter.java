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
    private final ThemePresenter dreamStates;
    private final MainScreenView firstPage;
    private final LayoutInflater layoutInflater;
    private final SoundsPresenter secondPage;
    private final SoundsScreenHolder thirdPage;
    private final io.reactivex.disposables.CompositeDisposable disposables;

    private FilterScreen filterModel;

    private int currentPosition;

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(obj, "obj");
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
        switch (position % 3) {
        case 0:
            firstPage.attachTo(container);
            return firstPage.getRootView();
        case 1:
            thirdPage.attachTo(container);
            return thirdPage.getRootView();
        case 2:
            filterModel.attachTo(container);
            return filterModel.getRootView();
        default:
            throw new RuntimeException("invalid view position");
        }
    }

    public final void setCurrentPosition(int page) {
        int position = page % 3;
        if (position == 2) {
            filterModel.bind();
        } else {
            filterModel.unbind();
        }
        if (position == 1) {
            this.secondPage.bindView(thirdPage);
        }
        if (position == 0) {
            dreamStates.attach(firstPage);
            firstPage.bindPresenter(dreamStates);
        }

        this.currentPosition = position;
    }

    public final boolean isCurrentVisible() {
        return currentPosition % 2 == 0 ? dreamStates.isLocked() : secondPage.updateItems();
    }

    public final void release() {
        disposables.dispose();
        secondPage.clearSubscriptions();
        dreamStates.clearSubscriptions();
    }

    public ViewPagerAdapter(MainActivity activity) {
        super();

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.firstPage = new MainScreenView(activity);
        this.filterModel = new FilterScreen(activity);
        this.currentPosition = -1;
        this.dreamStates = new ThemePresenter();
        this.secondPage = new SoundsPresenter(activity);
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.layoutInflater = LayoutInflater.from(activity);
        this.firstPage.inflate();
        this.firstPage.getRootView().setTag(0);
        LayoutInflater inflater = this.layoutInflater;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflater, "layoutInflater");
        this.thirdPage = new SoundsScreenHolder(inflater);
        this.thirdPage.inflate();
        this.thirdPage.getRootView().setTag(1);
        this.filterModel.getRootView().setTag(2);
    }
}
