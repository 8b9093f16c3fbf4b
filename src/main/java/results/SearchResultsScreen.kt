package results

/** A screen of search results: closing it dismisses the search. */
interface SearchResultsScreen
