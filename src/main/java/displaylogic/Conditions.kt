package displaylogic

enum class RangeCondition { IS, IS_NOT, IS_BETWEEN, HAS_ANY_VALUE }

enum class SingleChoiceCondition { IS, IS_NOT, HAS_ANY_VALUE }

enum class TextCondition { ANSWER_CONTAINS, ANSWER_DOES_NOT_CONTAIN, QUESTION_IS_ANSWERED, QUESTION_IS_NOT_ANSWERED, HAS_ANY_VALUE }

enum class DateCondition { HAS_ANY_VALUE, QUESTION_IS_ANSWERED, QUESTION_IS_NOT_ANSWERED }

enum class FormCondition { IS_FILLED_IN, IS_NOT_FILLED_IN, HAS_ANY_VALUE }

enum class MatrixCondition { IS, IS_NOT, IS_BETWEEN, HAS_ANY_VALUE }

enum class MultipleChoiceCondition { IS_EXACTLY, INCLUDES_ALL, INCLUDES_ANY, DOES_NOT_INCLUDE_ANY, HAS_ANY_VALUE }
