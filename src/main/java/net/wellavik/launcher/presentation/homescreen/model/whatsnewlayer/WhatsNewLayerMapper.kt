package net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer

import com.google.gson.Gson
import com.bravatec.android.lib.base.classes.Link
import entity.WhatsNewLayerEntity
import model.WhatsNewLayer

fun WhatsNewLayerEntity.getMap() = WhatsNewLayer(
    title = title,
    description = description,
    carousel = WhatsNewLayer.WhatsNewCarousel(
        title = carousel?.title,
        items = carousel?.items?.map { item ->
            WhatsNewLayer.WhatsNewCarouselItem(
                title = item.title,
                whatsNewLayoutType = item.layoutType?.name?.let {
                    // valueOf throws IllegalArgumentException if the entity enum name has no
                    // same-named constant here.
                    WhatsNewLayer.WhatsNewCarouselItem.WhatsNewLayoutType.valueOf(it)
                },
                imageUrl = item.imageUrl,
                subtitle = item.subtitle,
                link = Link(
                    title = item.link?.title ?: "",
                    url = item.link?.url ?: "",
                    data = Gson().toJsonTree(item.link?.data)
                )
            )
        }
    ),
    button = WhatsNewLayer.WhatsNewButton(
        title = button?.text,
        url = button?.url
    )
)
