package app.survey.events

/** What the engine knows about the app it runs in (its locale provider). */
interface AppInfoProvider
