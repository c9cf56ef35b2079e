/*
 * Renders account transactions as a PDF sized for the locale's usual paper and writes it to the
 * app's external cache directory. Paper size is chosen from the default locale and converted from
 * mils to points before the banking API renders. The branding flag is read from the settings
 * repository of the database that createSingle supplies. As with the other exporters, empty output
 * yields an empty Optional and IOExceptions are logged and emitted as errors.
 */
package de.veldadex.ui.interactor.export

import android.content.Context
import android.print.PrintAttributes
import app.backup.RealmWriter
import app.data.model.SettingKey
import app.persistence.createSingle
import app.util.settingRepository
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.Optional
import de.veldadex.util.TimeFormatter
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import kotlin.math.roundToLong

class PdfExporter(
    private val bankingAPI: BankingAPI,
    private val context: Context
) : BaseInteractor() {

    fun exportPdf(accountTransactions: ArrayList<AccountTransactions>): Single<Optional<File>> {
        // Evaluated when exportPdf is called, not on subscription, so a locale change in between
        // is not picked up.
        val mediaSize = getMediaSize()

        // Detail layout applies to no accounts, or one account holding at most one transaction;
        // e.g. one account with 3 transactions, or two accounts, gives false.
        val isTransactionDetail = accountTransactions.size <= 1 && (accountTransactions.isEmpty() || accountTransactions[0].transactions.size <= 1)

        return createSingle { database: RealmWriter, emitter ->
            val pdfData = bankingAPI.createPDF(
                accountTransactions, isTransactionDetail,
                database.settingRepository.findOrDefault(SettingKey.HideVeldadexBrandingInExportBool).isEnabledFlag,
                toPoints(mediaSize.widthMils), toPoints(mediaSize.heightMils)
            )
            // Rendering happens before this check, so disposal only suppresses delivery.
            if (!emitter.isDisposed) {
                if (pdfData.isNotEmpty()) {
                    try {
                        val file = File(context.externalCacheDir, "${TimeFormatter.exportFileName()}.pdf")
                        FileOutputStream(file).use { fileOutputStream ->
                            fileOutputStream.write(pdfData)
                        }
                        emitter.onSuccess(Optional.of(file))
                    } catch (e: IOException) {
                        DebugLog.e("Error while creating PDF file.", "Error message: ${e.message}")
                        emitter.onError(e)
                    }
                } else {
                    emitter.onSuccess(Optional.empty())
                }
            }
        }
    }

    /**
     * Only US and Canada map to Letter; every other country, including an empty country code,
     * falls through to A4.
     */
    private fun getMediaSize(): PrintAttributes.MediaSize {
        val currentLocale = Locale.getDefault()

        currentLocale.country?.let {
            when (it) {
                Locale.US.country -> return PrintAttributes.MediaSize.NA_LETTER
                Locale.CANADA.country -> return PrintAttributes.MediaSize.NA_LETTER
            }
        }
        return PrintAttributes.MediaSize.ISO_A4
    }

    // Converts thousandths of an inch to points (72 per inch).
    private fun toPoints(mils: Int): Int {
        // Letter is 8500 x 11000 mils: 8.5 * 72 = 612 and 11 * 72 = 792 points; fractions round to
        // the nearest point.
        return ((((mils / 1000.0) * 72).roundToLong()).toInt())
    }
}
