/*
 * Gives a TransactionDetailsFragment three exporters, a categorization interactor and an
 * InformationRelay, each through a static setter that writes one field without checking its
 * argument. The exporter and categorization setters match those in ExportBalanceMembersInjector
 * for TransactionListFragment.
 */
package app.screens;

import app.injection.factories.InformationRelay;
import de.veldadex.ui.interactor.TransactionCategoryInteractor;
import de.veldadex.ui.interactor.export.CsvExporter;
import de.veldadex.ui.interactor.export.JsonExporter;
import de.veldadex.ui.interactor.export.PdfExporter;

public final class ExportMembersInjector {
    public static void injectCreatePdfUseCase(TransactionDetailsFragment instance, PdfExporter pdfExporter) {
        instance.createPdfUseCase = pdfExporter;
    }

    public static void injectCreateCsvUseCase(TransactionDetailsFragment instance, CsvExporter csvExporter) {
        instance.createCsvUseCase = csvExporter;
    }

    public static void injectCreateJsonUseCase(TransactionDetailsFragment instance, JsonExporter jsonExporter) {
        instance.createJsonUseCase = jsonExporter;
    }

    public static void injectCategorizeTransactionsUseCase(TransactionDetailsFragment instance, TransactionCategoryInteractor transactionCategoryInteractor) {
        instance.categorizeTransactionsUseCase = transactionCategoryInteractor;
    }

    /**
     * The InformationRelay goes into informationHub, while InformationScreen takes the same type
     * under globalInformationHub.
     */
    public static void injectInformationHub(TransactionDetailsFragment instance, InformationRelay informationRelay) {
        instance.informationHub = informationRelay;
    }
}
