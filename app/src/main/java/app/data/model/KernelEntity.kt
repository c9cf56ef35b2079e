package app.data.model

/**
 * Marker interface that adds nothing to ModelProxy.
 */
interface KernelEntity : ModelProxy
