/*
 * Joins the chart library's gesture and value-selection listener interfaces into one type with no
 * members of its own.
 */
package de.veldadex.ui.view.balancechart;

import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

interface BalanceChartDataProvider extends OnChartGestureListener, OnChartValueSelectedListener {

}
