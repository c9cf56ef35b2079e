package de.veldadex.util.queue

/** The names under which streams pass the bare signal [InstanceFactory]. */
typealias Event = InstanceFactory

typealias LifecycleEvent = InstanceFactory
