package app.survey.dependencies

import platform.ImageResourceCache

/** What the survey views need from the engine to draw themselves. */
class SurveyViewDependencies(val imageLoader: ImageResourceCache)
