package app.bottomsheet

interface FlowSource {

    /**
     * The three getters return the same type and differ only by name.
     */
    fun getPrimaryState(): h.d_2<h.h_2>
    fun getSecondaryState(): h.d_2<h.h_2>
    fun getTertiaryState(): h.d_2<h.h_2>
}
