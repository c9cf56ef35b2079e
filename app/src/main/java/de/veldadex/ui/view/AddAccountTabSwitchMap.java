/*
 * Final class with an empty body: no fields, no methods, no state.
 */
package de.veldadex.ui.view;

public final class AddAccountTabSwitchMap {

}
