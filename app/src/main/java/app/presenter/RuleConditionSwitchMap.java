/*
 * A package-private final class with no members, so it holds no state and has no behavior.
 */
package app.presenter;

final /* synthetic */ class RuleConditionSwitchMap {

}
