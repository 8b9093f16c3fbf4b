package app.review4

/**
 * Command to handle review requests.
 */
interface ReviewCommand {

    /**
     * Executes the review command.
     */
    operator fun invoke()
}
