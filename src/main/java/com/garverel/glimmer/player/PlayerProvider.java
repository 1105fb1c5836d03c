/*
 * An ExoPlayer DataSource factory that hands back the one AssetDataSource given at construction on
 * every createDataSource call, instead of building a new source.
 */
package com.garverel.glimmer.player;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

final class PlayerProvider implements DataSource.Factory {

    final AssetDataSource dataSource;

    PlayerProvider(AssetDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final DataSource createDataSource() {
        return this.dataSource;
    }
}
