/*
 * Splash screen view contract with no members beyond VisibleView.
 */
package de.veldadex.ui.view

interface SplashScreenContract : VisibleView {
}
