/*
 * Sets a step count and size, then marks one step, with a dot by default.
 */
package app.menu

interface DottedStepSetter {
    fun setStepSize(stepCount: Int, stepSize: Int)
    fun setDottedStep(step: Int, withDot: Boolean = true)
}
