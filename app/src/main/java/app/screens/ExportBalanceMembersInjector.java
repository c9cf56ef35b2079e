/*
 * Supplies a TransactionListFragment with seven collaborators: three exporters, a progress holder,
 * a fetch requester, balance graph preferences and a categorization interactor. Each method
 * assigns its argument to one field and returns, so none of them depends on another having run.
 * The three exporter setters match those in ExportMembersInjector, which fills
 * TransactionDetailsFragment instead.
 */
package app.screens;

import de.veldadex.ui.interactor.BalanceGraphPreferences;
import de.veldadex.ui.interactor.FetchRequester;
import de.veldadex.ui.interactor.ProgressHolder;
import de.veldadex.ui.interactor.TransactionCategoryInteractor;
import de.veldadex.ui.interactor.export.CsvExporter;
import de.veldadex.ui.interactor.export.JsonExporter;
import de.veldadex.ui.interactor.export.PdfExporter;

public final class ExportBalanceMembersInjector {
    public static void injectCreatePdfUseCase(TransactionListFragment instance, PdfExporter pdfExporter) {
        instance.createPdfUseCase = pdfExporter;
    }

    public static void injectCreateCsvUseCase(TransactionListFragment instance, CsvExporter csvExporter) {
        instance.createCsvUseCase = csvExporter;
    }

    public static void injectCreateJsonUseCase(TransactionListFragment instance, JsonExporter jsonExporter) {
        instance.createJsonUseCase = jsonExporter;
    }

    /**
     * The progress holder and the fetch requester set here and below are the same pair of types
     * that HomeMembersInjector and StartFetchProgressMembersInjector give HomeFragment and
     * SharesScreen.
     */
    public static void injectGetProgressUseCase(TransactionListFragment instance, ProgressHolder progressHolder) {
        instance.getProgressUseCase = progressHolder;
    }

    public static void injectStartFetchUseCase(TransactionListFragment instance, FetchRequester fetchRequester) {
        instance.startFetchUseCase = fetchRequester;
    }

    public static void injectBalanceGraphVisibilityUseCase(TransactionListFragment instance, BalanceGraphPreferences balanceGraphPreferences) {
        instance.balanceGraphVisibilityUseCase = balanceGraphPreferences;
    }

    public static void injectCategorizeTransactionsUseCase(TransactionListFragment instance, TransactionCategoryInteractor transactionCategoryInteractor) {
        instance.categorizeTransactionsUseCase = transactionCategoryInteractor;
    }
}
