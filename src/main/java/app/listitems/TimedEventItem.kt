package app.listitems

/**
 * Item de lista para eventos com data/hora.
 */
class TimedEventItem(
    override val itemType: Int = 1,
    override val timestamp: Long,

    /** Título do evento */
    val title: String,

    /** Mensagem/texto do evento */
    val message: String?,

    /** Data do evento (opcional) */
    val eventDate: String? = null,

    /** Número de convidados (opcional) */
    val guestsCount: Int? = null
) : TimestampedListItem
