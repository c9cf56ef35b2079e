package app.data.model

/**
 * A stored model that mirrors an object of the banking kernel: it keeps the kernel's object id and
 * the alias name that the lists sort by.
 */
interface KernelEntity : ModelProxy {
    var kernelObjectID: String
    var aliasName: String
}
