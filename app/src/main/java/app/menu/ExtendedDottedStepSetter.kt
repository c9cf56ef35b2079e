package app.menu

/**
 * Extends [DottedStepSetter]
 */
interface ExtendedDottedStepSetter : DottedStepSetter
