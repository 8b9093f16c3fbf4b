package app.preferences.store

import android.content.Context
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/** What app/preferences/di binds HappyMomentsPreferences as; no caller reads a member of it. */
interface HappyMomentsPreferencesContract

/** The happy moments' preferences store on the named preferences file. */
class HappyMomentsPreferences(
    private val context: Context,
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String,
) : HappyMomentsPreferencesContract
