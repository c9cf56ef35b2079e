/*
 * A package-private final class with no members, so it holds no state and has no behavior.
 */
package app.navigation2;

final /* synthetic */ class NavigationSwitchMap {

}
