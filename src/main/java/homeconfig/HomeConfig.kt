package homeconfig

/** The home screen's configuration; the full main view model only holds one (null until set). */
class HomeConfig
