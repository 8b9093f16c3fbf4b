package share

/** The main screen's share helper; nothing of it is called yet. */
class ShareManager
