package de.veldadex.ui.view

/**
 * Bundles the click, long-click and drag callbacks so one object can take all three.
 */
interface InteractionListeners : android.view.View.OnClickListener, android.view.View.OnLongClickListener, android.view.View.OnDragListener
