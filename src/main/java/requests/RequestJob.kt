package requests

/** A request the main screen runs; nothing calls it. */
class RequestJob
