/*
 * Picks the survey translation that best fits a locale string. The locale is first cut to at most
 * two hyphen-separated parts, then tried as an exact match, then through fixed Chinese script
 * groups, then by bare language code. Every match ignores case and only considers translations
 * whose id equals the survey id. Also maps a language tag to a layout direction.
 */
package app.insets

import android.text.TextUtils
import com.talsano.surveys.entities.survey.translations.SurveyTranslation
import java.util.Locale

/**
 * Multilingual locales resolver, capable of finding the most suitable translation.
 */
object TranslationResolver {

    /**
     * Keeps at most the first two parts, e.g. "zh-Hant-TW" becomes "zh-Hant" and "en" stays "en".
     */
    fun normalizeLanguage(locale: String): String =
        locale.split("-").take(2).joinToString("-")

    private fun findTranslation(
        surveyId: String,
        locale: String,
        translations: List<SurveyTranslation>
    ): SurveyTranslation? = translations.firstOrNull {
        it.id == surveyId && it.languageCode.equals(locale, ignoreCase = true)
    }

    private fun findByLanguage(
        surveyId: String,
        locale: String,
        translations: List<SurveyTranslation>
    ): SurveyTranslation? = findTranslation(surveyId, locale.substringBefore("-"), translations)


    fun resolveTranslation(
        surveyId: String,
        locale: String,
        translations: List<SurveyTranslation>
    ): SurveyTranslation? {
        val normalizedLocale = normalizeLanguage(locale)
        // The Chinese step runs before the language-only step, so "zh-hk" finds a "zh-tw" or
        // "zh-hant" entry instead of a plain "zh" one.
        return findTranslation(surveyId, normalizedLocale, translations) // exact match
            ?: findChineseVariant(surveyId, normalizedLocale, translations) // Chinese variant fallback
            ?: findByLanguage(surveyId, normalizedLocale, translations) // language-only fallback
    }

    val traditionalLocales = listOf("zh-tw", "zh-hant", "zh-hk", "zh-mo")
    val simplifiedLocales = listOf("zh", "zh-hans", "zh-cn", "zh-sg")

    fun findChineseVariant(
        surveyId: String,
        locale: String,
        translations: List<SurveyTranslation>
    ): SurveyTranslation? {
        // Lowercased because both locale lists are lowercase. A zh code in neither list, e.g.
        // "zh-xx", returns null and falls through to the language-only step.
        val normalized = locale.lowercase(Locale.US)

        return when {
            !normalized.startsWith("zh") -> null

            normalized in traditionalLocales ->
                findTranslation(surveyId, "zh-tw", translations)
                    ?: findTranslation(surveyId, "zh-hant", translations)

            normalized in simplifiedLocales ->
                findTranslation(surveyId, "zh", translations)
                    ?: findTranslation(surveyId, "zh-hans", translations)

            else -> null
        }
    }

    /**
     * Returns the layout direction of a given locale string using Android's native utility.
     */
    fun getLayoutDirection(languageTag: String): Int {
        val locale = Locale.forLanguageTag(languageTag) // Convert from BCP-47 to Locale
        return TextUtils.getLayoutDirectionFromLocale(locale)
    }
}
