package search

/** The main screen's search; nothing calls it. */
class SearchManager
