package auth

/**
 * Options the main screen hands with a native sign-in request (`openNativeLogin`). The callers
 * only ever build the default options.
 */
class AuthOptions private constructor() {
    class Builder {
        fun build(): AuthOptions = AuthOptions()
    }
}
