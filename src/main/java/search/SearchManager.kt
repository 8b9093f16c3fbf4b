package search

/** The main screen's search; nothing of it is called yet. */
class SearchManager
