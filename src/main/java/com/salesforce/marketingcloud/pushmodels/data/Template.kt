package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcelable

/** A rich push layout; [type] tells which one. */
interface Template : Parcelable {
    val type: Type
    val style: Style?
    var identifier: String?

    enum class Type { CarouselFull }
}

/** A tappable element of a rich push. */
interface PushView {
    val style: Style?
    val actions: List<Action>?
}
