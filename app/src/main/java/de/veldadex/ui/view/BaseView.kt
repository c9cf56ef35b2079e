package de.veldadex.ui.view

/**
 * The common supertype of the screens' view contracts (AccountsView, ExchangeRatesView, ...); it
 * declares no members of its own.
 */
interface BaseView
