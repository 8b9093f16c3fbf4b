/*
 * Builds Media3 media sources that all read through one shared SimpleCache on disk. The two
 * builders differ only in their upstream factory, a context-based default data source or a plain
 * HTTP one, and both pass it to getMediaSource. That method creates the cache on first use, wraps
 * the upstream in a CacheDataSource factory and picks an HLS or progressive source from the URI's
 * inferred content type.
 */
package com.bravatec.android.lib.media.classes

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.File

object VideoUtils {

    /**
     * The evictor limit is in bytes: 50 * 1024 * 1024 = 52,428,800, or 50 MiB, beyond which the
     * least recently used data is dropped.
     */
    private const val CACHE_SIZE = 50 * 1024 * 1024L
    /**
     * This is assigned only by initCache.
     */
    lateinit var cache: SimpleCache

    @JvmStatic
    fun buildLocalMediaSource(uri: Uri, context: Context): MediaSource {
        val dataSourceFactory = DefaultDataSource.Factory(context)
        return getMediaSource(dataSourceFactory, uri, context)
    }

    @JvmStatic
    fun buildMediaSource(uri: Uri, context: Context): MediaSource {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        return getMediaSource(dataSourceFactory, uri, context)
    }

    @JvmStatic
    fun getMediaSource(
        dataSourceFactory: DataSource.Factory,
        uri: Uri,
        context: Context
    ): MediaSource {
        if (!this::cache.isInitialized) {
            initCache(context)
        }
        val cacheFactory = CacheDataSource.Factory()
        cacheFactory.setCache(cache)
        cacheFactory.setUpstreamDataSourceFactory(dataSourceFactory)
        when (val type = Util.inferContentType(uri)) {
            // HLS stream
            2 -> return HlsMediaSource.Factory(cacheFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            // progressive media
            4 -> return ProgressiveMediaSource.Factory(cacheFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            else -> {
                // Every other inferred type is rejected with an exception, with no fallback
                // source.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    @JvmStatic
    fun initCache(context: Context) {
        val cacheDir = File(context.cacheDir, "media")
        val evictor = LeastRecentlyUsedCacheEvictor(CACHE_SIZE)
        val db = StandaloneDatabaseProvider(context)
        // Media3 allows only one SimpleCache per folder, so this should run once; getMediaSource
        // checks isInitialized before calling it.
        cache = SimpleCache(cacheDir, evictor, db)
    }
}
