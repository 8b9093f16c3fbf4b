package com.talsano.surveys.infrastructure.network.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

interface TalsanoImageLoader {
    fun load(url: String, target: ImageView)
}

class TalsanoImageLoaderImpl(private val context: Context?) : TalsanoImageLoader {
    override fun load(url: String, target: ImageView) {
        Glide.with(context ?: target.context).load(url).into(target)
    }
}
