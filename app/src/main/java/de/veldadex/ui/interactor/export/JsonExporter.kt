/*
 * Writes JSON exports into the app's external cache directory. Transaction exports are wrapped in
 * an RxJava Single that emits the file, an empty Optional when the banking API returns no data, or
 * the IOException. Category exports run synchronously and signal both empty data and write failure
 * by returning null. Both use the same timestamp-based naming with a .json suffix.
 */
package de.veldadex.ui.interactor.export

import android.content.Context
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.Optional
import de.veldadex.util.TimeFormatter
import io.reactivex.Single
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayList

class JsonExporter(
    private val bankingAPI: BankingAPI,
    private val context: Context
) : BaseInteractor() {

    /**
     * Exports on subscription, mirroring the CSV path: empty output gives an empty Optional, an
     * IOException is logged and emitted as an error.
     */
    fun exportJson(accountTransactions: ArrayList<AccountTransactions>): Single<Optional<File>> {
        return Single.create { emitter ->
            val jsonDataAsByteArray = bankingAPI.createJSON(accountTransactions)
            // Kotlin decodes the bytes as UTF-8; emptiness is then tested on the text, so zero
            // bytes means no file.
            val jsonData = String(jsonDataAsByteArray)

            if (!emitter.isDisposed) {
                if (jsonData.isNotEmpty()) {
                    try {
                        val file = File(context.externalCacheDir, "${TimeFormatter.exportFileName()}.json")
                        FileWriter(file).use { it.write(jsonData) }
                        emitter.onSuccess(Optional.of(file))
                    } catch (e: IOException) {
                        DebugLog.e("Error while creating JSON file.", "Error message: ${e.message}")
                        emitter.onError(e)
                    }
                } else {
                    emitter.onSuccess(Optional.empty())
                }
            }
        }
    }

    /**
     * Blocks the calling thread while the banking API builds the data and the file is written.
     */
    fun exportCategoryJson(): File? {
        val categoryJsonDataAsByteArray = bankingAPI.createCategoryJSON()
        val categoryJsonData = String(categoryJsonDataAsByteArray)

        if (categoryJsonData.isNotEmpty()) {
            try {
                val file = File(context.externalCacheDir, "${TimeFormatter.exportFileName()}.json")
                FileWriter(file).use { it.write(categoryJsonData) }
                return file
            } catch (e: IOException) {
                // The exception is only logged; callers cannot tell a failed write from empty
                // data, since both return null.
                DebugLog.e("Error while creating JSON file.", "Error message: ${e.message}")
            }
        }
        return null
    }
}
