package app.clock

/**
 * Repositorio simple para obtener y actualizar los datos de proceso.
 * No depende del Context de Android.
 */
typealias ProcessData = Map<String, SuggestAdapter>

interface ProcessDataRepository {
    fun getKey(): String
    // getData depends on merging an empty map returning the stored data unchanged.
    fun getData(): ProcessData = merge(emptyMap())
    fun merge(processDataMap: ProcessData?): ProcessData
    fun reset()

    fun isComplete(processDataMap: ProcessData): Boolean
    fun isValid(processDataMap: ProcessData): Boolean
}
