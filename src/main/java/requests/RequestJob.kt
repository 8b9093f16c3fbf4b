package requests

/** A request the main screen runs; nothing of it is called yet. */
class RequestJob
