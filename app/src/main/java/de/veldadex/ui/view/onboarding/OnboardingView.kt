package de.veldadex.ui.view.onboarding

/**
 * The welcome pages of the first start (NewOnboardingView): the page shown, and the two ways on, as a new user or
 * as one who already uses the app.
 */
interface OnboardingView {

    fun setListener(listener: OnboardingListener)

    fun setPage(page: Int)

    interface OnboardingListener {
        fun onPageSelected(position: Int)
        fun onAlreadyUsingVeldadex()
        fun onNewUser()
    }
}
