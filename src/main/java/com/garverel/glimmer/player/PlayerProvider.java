package com.garverel.glimmer.player;

import c.a.a.b.n0.c_2;
import c.a.a.b.n0.g_2;

final class PlayerProvider implements g_2.a_2 {

    final c_2 dataSource;

    PlayerProvider(c_2 dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final g_2 a() {
        return this.dataSource;
    }
}
