package share

/** The main screen's share helper; nothing calls it. */
class ShareManager
