/*
 * Exception that always carries the message "Mutation interrupted".
 */
package animation.core

import errors.BaseException

internal class MutationInterruptedException : BaseException("Mutation interrupted")
