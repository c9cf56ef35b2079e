/*
 * Unchecked exception that carries only a message string.
 */
package app.account.offline

class RepositoryException(message: String) : RuntimeException(message)
