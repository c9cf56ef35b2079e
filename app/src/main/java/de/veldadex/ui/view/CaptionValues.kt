/*
 * Names the two parts of a caption and value string pair.
 */
package de.veldadex.ui.view

fun Pair<String, String>.caption() = this.first

fun Pair<String, String>.value() = this.second
