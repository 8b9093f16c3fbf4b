package com.bravatec.android.lib.media.classes

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.hls.HlsMediaSource
import g7.k0_2
import g7.v_2
import java.io.File
import m6.t_2
import p6.p0_2
import s6.g_2
import s6.l_2
import s6.m_2
import t6.c_2
import t6.p_2
import t6.r_2

object VideoUtils {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the size passed to the evictor.
     */
    private const val CACHE_SIZE = 50 * 1024 * 1024L
    lateinit var cache: r_2

    @JvmStatic
    fun buildLocalMediaSource(uri: Uri, context: Context): v_2 {
        val dataSourceFactory = l_2.a_2(context)
        return getMediaSource(dataSourceFactory, uri, context)
    }

    @JvmStatic
    fun buildMediaSource(uri: Uri, context: Context): v_2 {
        val dataSourceFactory = m_2.b_2()
        return getMediaSource(dataSourceFactory, uri, context)
    }

    @JvmStatic
    fun getMediaSource(
        dataSourceFactory: g_2.a_2,
        uri: Uri,
        context: Context
    ): v_2 {
        // The shared cache is built lazily on first use, so callers need not call initCache
        // beforehand.
        if (!this::cache.isInitialized) {
            initCache(context)
        }
        val cacheFactory = c_2.c_3()
        cacheFactory.d(cache)
        cacheFactory.e(dataSourceFactory)
        when (val type = p0_2.z0(uri)) {
            // HLS stream
            2 -> return HlsMediaSource.Factory(cacheFactory)
                .createMediaSource(t_2.a(uri))
            // progressive media
            4 -> return k0_2.b_2(cacheFactory)
                .b(t_2.a(uri))
            else -> {
                // Only types 2 and 4 are handled; any other value from the type lookup fails here.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    @JvmStatic
    fun initCache(context: Context) {
        val cacheDir = File(context.cacheDir, "media")
        val evictor = p_2(CACHE_SIZE)
        val db = r6.c_2(context)
        cache = r_2(cacheDir, evictor, db)
    }
}
