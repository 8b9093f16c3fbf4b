/*
 * Delivery target type that adds nothing to SingleObserver.
 */
package app.usecase.result

import observer.SingleObserver

interface Observer : SingleObserver
