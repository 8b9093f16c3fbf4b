/*
 * Suspending function object that returns its Boolean argument unchanged; invoke simply delegates
 * to invokeWithValue.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class OnBoardingBannerSuspendAction() : suspend (Boolean) -> Boolean {
    suspend fun invokeWithValue(showBanner: Boolean): Boolean {
        return showBanner
    }

    override suspend fun invoke(showBanner: Boolean): Boolean {
        return invokeWithValue(showBanner)
    }
}
