/*
 * Adds up every FabCountInfo count in a list; empty gives 0.
 */
package app.menu

fun List<FabMenuController.FabCountInfo>.sumCounts(): Int {
    return sumBy { info -> info.count }
}
