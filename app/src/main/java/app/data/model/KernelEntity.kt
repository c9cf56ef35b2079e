package app.data.model

/**
 * A stored model that mirrors an object of the banking kernel: it keeps the kernel's object id and
 * the alias name that the lists sort by.
 */
interface KernelEntity : ModelProxy {
    var kernelObjectID: String
    var aliasName: String

    /** The kernel object id under the spelling the mappers use. */
    var kernelObjectId: String get() = kernelObjectID; set(value) { kernelObjectID = value }
}
