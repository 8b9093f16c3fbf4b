package standalone

/** A service that needs nothing from the container. */
interface StandaloneService

class StandaloneServiceImpl : StandaloneService
