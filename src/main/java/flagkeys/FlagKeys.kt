package flagkeys

/**
 * "native_home_enabled" -> "nativeHomeEnabled": the first word stays as it is, each later word
 * starts with a capital; a key without underscores is returned unchanged.
 */
fun String.snakeToLowerCamelCase(): String =
    split('_').filter { it.isNotEmpty() }.mapIndexed { index, word ->
        if (index == 0) word else word.replaceFirstChar { it.uppercaseChar() }
    }.joinToString("")
