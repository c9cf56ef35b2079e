package app.data.model

import app.model.RuleSource

/**
 * Says which kind of rule source an object is.
 */
interface TypeHolder {
    val type: RuleSource.RuleKind
}
