package com.garverel.glimmer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garverel.glimmer.filter.FilterScreen;
import com.garverel.glimmer.main.MainScreenView;
import com.garverel.glimmer.main.ThemePresenter;
import com.garverel.glimmer.sounds.SoundsPresenter;
import com.garverel.glimmer.sounds.SoundsScreenHolder;

public final class ViewPagerAdapter extends b.n.a.a_2 {
    private final ThemePresenter dreamStates;
    private final MainScreenView firstPage;
    private final LayoutInflater layoutInflater;
    private final SoundsPresenter secondPage;
    private final SoundsScreenHolder thirdPage;
    private final d.a.v.a_2 disposables;

    private FilterScreen filterModel;

    private int currentPosition;

    @Override
    public int d() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean h(View view, Object obj) {
        f.l.b.c_2.e(view, "view");
        f.l.b.c_2.e(obj, "obj");
        return f.l.b.c_2.a(view, obj);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        f.l.b.c_2.e(container, "container");
        f.l.b.c_2.e(object, "object");
    }

    @Override
    public Object g(ViewGroup container, int position) {
        f.l.b.c_2.e(container, "container");
        switch (position % 3) {
        case 0:
            firstPage.attachTo(container);
            return firstPage.getView();
        case 1:
            thirdPage.attachTo(container);
            return thirdPage.getView();
        case 2:
            filterModel.attachTo(container);
            return filterModel.getView();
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
        disposables.f();
        secondPage.clearSubscriptions();
    }

    public ViewPagerAdapter(MainActivity activity) {
        super();

        f.l.b.c_2.e(activity, "activity");

        this.firstPage = new MainScreenView(activity);
        this.filterModel = new FilterScreen(activity);
        this.currentPosition = -1;
        this.dreamStates = new ThemePresenter();
        this.secondPage = new SoundsPresenter(activity);
        this.disposables = new d.a.v.a_2();
        this.layoutInflater = LayoutInflater.from(activity);
        this.firstPage.inflate();
        this.firstPage.getView().setTag(0);
        LayoutInflater inflater = this.layoutInflater;
        f.l.b.c_2.d(inflater, "layoutInflater");
        this.thirdPage = new SoundsScreenHolder(inflater);
        this.thirdPage.inflate();
        this.thirdPage.getView().setTag(1);
        this.filterModel.getView().setTag(2);
    }
}
