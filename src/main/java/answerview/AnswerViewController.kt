package answerview

/**
 * Combines the theme state with the answer view lookup that depends on it.
 */
internal interface AnswerViewController : ThemeStore, AnswerViewFactory
