/*
 * Turns account transactions into a CSV file in the app's external cache directory and delivers it
 * through an RxJava Single. The banking API produces the CSV bytes, which are written unchanged.
 * An empty result yields an empty Optional instead of a file, and write failures are logged and
 * emitted as errors.
 */
package de.veldadex.ui.interactor.export

import android.content.Context
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.Optional
import de.veldadex.util.TimeFormatter
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

class CsvExporter(
    private val bankingAPI: BankingAPI,
    private val context: Context
) {

    fun exportCsv(
        accountTransactions: ArrayList<AccountTransactions>
    ): Single<Optional<File>> {
        // Work runs at subscription time; any exception thrown from createCSV inside this block is
        // routed to onError by Single.create.
        return Single.create { emitter ->
            val csvData = bankingAPI.createCSV(accountTransactions, "")

            // The CSV is built before this check, so a disposed subscriber still costs the
            // generation but receives nothing.
            if (!emitter.isDisposed) {
                if (csvData.isNotEmpty()) {
                    try {
                        // FileOutputStream truncates an existing file, so a second export
                        // resolving to the same name replaces the first.
                        val file = File(context.externalCacheDir, "${TimeFormatter.exportFileName()}.csv")
                        FileOutputStream(file).use { fileOutputStream ->
                            fileOutputStream.write(csvData)
                        }
                        emitter.onSuccess(Optional.of(file))
                    } catch (e: IOException) {
                        DebugLog.e("Error while creating CSV file.", "Error message: ${e.message}")
                        emitter.onError(e)
                    }
                } else {
                    emitter.onSuccess(Optional.empty())
                }
            }
        }
    }
}
