package de.veldadex.ui.view

/**
 * The common supertype of the screens' view contracts (AccountsView, ExchangeRatesView, ...): views
 * that their presenters show and hide (VisibleView); it declares no members of its own.
 */
interface BaseView : VisibleView
