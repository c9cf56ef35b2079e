package de.veldadex.util.events

import de.veldadex.util.queue.InstanceFactory

/** The signal that asks a screen to load its data again. */
typealias RefreshEvent = InstanceFactory
