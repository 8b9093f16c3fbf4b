package app.review

import g41.x_2
import k41.d_2
import k41.e_2
import k41.o_2
import t00.t_2

interface ReviewApi {
    @e_2
    @o_2("android/review")
    fun sendReview(@d_2 params: Map<String, Any>): t_2<x_2<Void>>
}
