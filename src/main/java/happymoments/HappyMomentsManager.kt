package happymoments

/** The main screen's happy-moments prompt; the main screen holds it and nothing of it is called yet. */
class HappyMomentsManager
