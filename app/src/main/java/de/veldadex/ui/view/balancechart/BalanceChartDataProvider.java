package de.veldadex.ui.view.balancechart;

import e.e.a.a.j.c_2;
import e.e.a.a.j.d_2;

/**
 * Joins both interfaces into one type, so a single provider serves both.
 */
interface BalanceChartDataProvider extends c_2, d_2 {

}
