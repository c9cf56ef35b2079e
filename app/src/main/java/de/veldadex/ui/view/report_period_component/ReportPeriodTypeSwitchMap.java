/*
 * Maps each ReportPeriodSelectionView.Adapter.DisplayMode constant, by ordinal, to a fixed case
 * number (PERIOD_TYPE 1, LONG 2, SHORT 3) for switch statements. The static block fills the array
 * once when the class loads; any other constant reads 0.
 */
package de.veldadex.ui.view.report_period_component;

public final class ReportPeriodTypeSwitchMap {
    public static final int $SwitchMap$de$veldadex$ui$view$report_period_component$ReportPeriodSelectionView$Item$Type[] = new int[ReportPeriodSelectionView.Adapter.DisplayMode.values().length];

    static {
        $SwitchMap$de$veldadex$ui$view$report_period_component$ReportPeriodSelectionView$Item$Type[ReportPeriodSelectionView.Adapter.DisplayMode.PERIOD_TYPE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$report_period_component$ReportPeriodSelectionView$Item$Type[ReportPeriodSelectionView.Adapter.DisplayMode.LONG.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$view$report_period_component$ReportPeriodSelectionView$Item$Type[ReportPeriodSelectionView.Adapter.DisplayMode.SHORT.ordinal()] = 3;
    }
}
