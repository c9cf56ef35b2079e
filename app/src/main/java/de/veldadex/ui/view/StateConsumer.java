/*
 * One-method callback receiving a value of a generic state type; lambdas can implement it.
 */
package de.veldadex.ui.view;

public interface StateConsumer<State> {
    void accept(State state);
}
