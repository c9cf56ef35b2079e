/*
 * Drives app start-up in stages. initializeApp requires the management API to have updates,
 * unpacks ground control, then refreshes the management API and sets up banks and core
 * configuration. initUnifiedLogger sets up native logging when its class is present.
 * initializeWithPassword derives keys from the stored password, opens the banking kernel and
 * store, then streams migration progress until it reports SUCCESS. Known failures come back as
 * InitializationResult statuses rather than stream errors.
 */
package de.veldadex.ui.interactor

import android.content.Context
import app.analytics.AnalyticsTracker
import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import app.model.InitializationResult
import app.migration.MigrationStep
import app.client.crypto.KeyDeriver
import app.backup.PasswordSubject
import app.backup.ProtocolPermissionStore
import app.core.storage.db.access.FieldEncryption
import app.account.offline.BackupFileStore
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.GroundControlInitializationResult
import de.veldadex.kernel.Util
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.NSLoggerTarget
import de.veldadex.kernel.banking.UnifiedLogger
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.util.FileUtils
import de.veldadex.util.configuration.CoreConfigAccessor
import de.veldadex.util.configuration.CurrencyFormatCache
import io.reactivex.Flowable
import io.reactivex.Single
import logging.remote.LogTarget
import java.io.IOException
import java.util.concurrent.Callable

class InitializeAppUseCase(
  private val passwordStorage: PasswordSubject,
  private val protocolPermissions: ProtocolPermissionStore,
  private val bankingAPI: BankingAPI,
  private val keyGenerator: KeyDeriver,
  private val entitlementsProvider: EntitlementsProvider,
  private val managementApiOperationRunner: ManagementApiOperationRunner,
  private val context: Context,
  private val fileUtils: FileUtils,
  private val analyticsCollector: AnalyticsTracker,
  private val dataReceiver: DataReceiver,
  private val budgetStateListenerUseCase: BudgetStateListenerUseCase,
) {

  private var logTarget: LogTarget? = null

  @Throws(InitializationException::class)
  fun initGroundControl(): Single<GroundControlInitializationResult> {
    // Deferred until subscription; an IOException from unpacking becomes ERROR_UNKNOWN instead of
    // an error signal.
    return Single.fromCallable(Callable {
      try {
        bankingAPI.initGroundControl(entitlementsProvider)
      } catch (e : IOException) {
        GroundControlInitializationResult.ERROR_UNKNOWN
      }
    })
  }

  fun initializeApp(): Single<InitializationResult> {
    // Checked when the method is called, not on subscribe, so the exception reaches the caller
    // directly.
    if (!managementApiOperationRunner.hasUpdates()) {
      throw IllegalStateException("ManagementAPI has not been initialized yet!")
    }

    return initGroundControl()
      .map {
        when (it) {
          GroundControlInitializationResult.SUCCESS -> {
            try {
              // A failed refresh does not stop start-up.
              managementApiOperationRunner.runOperation(RefreshManagementApi)
            } catch (e: ManagementApiException) {
              // Nothing to do
            }

            bankingAPI.initFinBanks()

            bankingAPI.preinitialize()

            setUpCoreConfiguration()

            InitializationResult(InitializationResult.InitializationStatus.SUCCESS, null)
          }
          GroundControlInitializationResult.ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING ->
            InitializationResult(InitializationResult.InitializationStatus.ERROR_NOT_ENOUGH_STORAGE_FOR_GC, null)

          GroundControlInitializationResult.ERROR_UNKNOWN ->
            InitializationResult(InitializationResult.InitializationStatus.ERROR, null)
        }
      }
  }

  // Returns false when the native logger class is not available
  fun initUnifiedLogger(): Single<Boolean> {
    return Single.fromCallable(Callable {
      try {
        val classLoader = javaClass.classLoader
        // Loading the class by name turns a missing native logger into ClassNotFoundException,
        // which yields false; any other exception still propagates.
        classLoader!!.loadClass(UnifiedLogger::class.qualifiedName)

        // Without a log target the logger starts disabled with no sink; otherwise messages are
        // forwarded, with arguments reordered to the LogTarget signature.
        UnifiedLogger.initialize(logTarget != null, if (logTarget == null) null else
          object : NSLoggerTarget() {
            override fun log(level: Int, domain: String, file: String, line: Int, function: String, message: String) {
              logTarget!!.log(file, line, function, domain, level, message)
            }
          })
        UnifiedLogger.log(LogLevel.INFO,
          "APP",
          "InitializeAppUseCase",
          0L, "initGroundControlFinBanksAndConfiguration",
          "*** APP STARTED ***",
          "")
      } catch (e: Exception) {
        if (e !is ClassNotFoundException) {
          throw e
        }
        return@Callable false
      }
      true
    })
  }


  fun initializeWithPassword(): Flowable<InitializationResult> {
    return passwordStorage.getPasswordFlowable()
      .firstElement()
      .toSingle(PasswordSubject.Password(""))
      .map {
        // This derived key serves both field encryption and the store configuration opened in
        // onBankingKernelInitialized.
        val transportKey = keyGenerator.deriveKey(it.value)
        FieldEncryption.store(transportKey)
        try {
          // The kernel is keyed with a SHA-256 hash of the password, separate from the derived
          // transport key.
          val bankingKernelKey = Util.SHA256(it.value)!!
          val isNewDb = bankingAPI.initBankingKernel(bankingKernelKey)
          // A freshly created kernel database revokes any earlier protocol permission.
          if (isNewDb) {
            protocolPermissions.revokeProtocolPermission()
          }
        } catch (e: RuntimeException) {
          // An ERROR result skips migrations, because MigrationResultFlatMapper passes
          // non-MIGRATIONS results through unchanged.
          return@map InitializationResult(InitializationResult.InitializationStatus.ERROR, null)
        }

        dataReceiver.subscribeToBankingAPI()

        onBankingKernelInitialized(transportKey)

        // MIGRATIONS makes MigrationResultFlatMapper switch to the migration progress stream.
        InitializationResult(InitializationResult.InitializationStatus.MIGRATIONS, null)
      }
      .flatMapPublisher(MigrationResultFlatMapper)
      .map {
        // Only the Done step becomes SUCCESS, after the budget listener is started and files are
        // archived; earlier steps and errors pass through as they are.
        if (it.status == InitializationResult.InitializationStatus.MIGRATIONS &&
          it.migrationStatus?.step == MigrationStep.Done) {
          startBudgetStateListener()

          try {
            fileUtils.archiveFiles()
          }
          catch (e: IOException) {
            // An archiving failure is printed and does not block SUCCESS.
            e.printStackTrace()
          }
          InitializationResult(InitializationResult.InitializationStatus.SUCCESS, null)
        } else {
          it
        }
      }
  }

  private fun setUpCoreConfiguration() {
    val config = CoreConfigAccessor(bankingAPI)

    // Subscribes the configuration accessor, then uses it as the JSON source for currency formats
    // and for the analytics event whitelist.
    config.subscribe()
    CurrencyFormatCache.instance.setJsonProvider(config::getElement)
    analyticsCollector.setWhitelist(config.getTrackedEventWhitelist())
  }

  private fun startBudgetStateListener() = budgetStateListenerUseCase.start()

  /** Opens the store with the key derived from the password; the first opening keeps that key for the password checks. */
  private fun onBankingKernelInitialized(key: ByteArray) {
    RealmConfigurationHolder.initialize(context, key)
    try {
      // readKey throwing KeyMissingException marks the first opening; only then is the key saved,
      // so later openings never overwrite it.
      BackupFileStore.instance.readKey()
    } catch (e: BackupFileStore.KeyMissingException) {
      BackupFileStore.instance.saveKey(key)
    }
  }

  private class InitializationException : RuntimeException()
}
