/*
 * Reads and writes values addressed by InputFieldKeyPath. resolveValue walks the key paths in
 * order and returns the first non-null hit. It can read a global Setting2, a setting or metadata
 * label of one BankAccountRecord, the management customer info, or a setting shared across all
 * records. applyInputValues runs on the writer thread and sends each value's key paths to
 * applyKeyPath. Only the two setting types are written there, either created or updated, or
 * deleted when the value is null.
 */
package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.BankAccountRecord
import app.data.model.Setting2
import app.data.model.ValueType
import app.data.model.settingForKey
import com.norvonor.veldadex.android.Application
import de.veldadex.kernel.banking.InputFieldKeyPath
import de.veldadex.kernel.banking.InputFieldKeyPathType
import de.veldadex.kernel.banking.InputFieldValue
import de.veldadex.kernel.licensing.ManagementAPI
import app.util.financialPlanRepository
import app.util.settingRepository
import javax.inject.Inject

class InputFieldResolver(private val db: RealmDatabase) {

	init {
		// managementAPI is lateinit without an initializer, so injecting here is not overwritten
		// by the later declaration.
		Application.accessor.component.inject(this)
	}

	@Inject
	lateinit var managementAPI: ManagementAPI

	class SettingOrderComparator<T> : Comparator<T> {
		override fun compare(left: T, right: T): Int {
			left as Setting2
			right as Setting2
			// Sorts in ascending order, so firstOrNull below picks the setting with the smallest
			// longitude. Arguments that are not Setting2 throw ClassCastException.
			return compareValues(left.longitude, right.longitude)
		}
	}

	fun applyInputValues(inputValues: List<InputFieldValue>, financialPlanId: String?) {
		RealmWriter.runOnWriterThread { session ->

			val financialPlan = if (financialPlanId != null) {
				session.database.financialPlanRepository.findById(financialPlanId)
			} else {
				null
			} ?: return@runOnWriterThread

			inputValues.forEach {
				applyInputValue(it, financialPlan, session)
				// The plan is saved after each input value, after all of that value's key paths
				// have been applied.
				session.update(financialPlan)
			}
		}
	}

	/** Returns the first non-null value found for the given [keyPaths] */
	fun resolveValue(keyPaths: List<InputFieldKeyPath>, financialPlanId: String?): String? {
		val financialPlan = if (financialPlanId != null) {
			db.query(BankAccountRecord::class.java).apply {
				equalTo("id", financialPlanId)
			}.findFirst()
		} else null

		// List order is priority: if the first path yields null, the next is tried, and so on.
		keyPaths.forEach { keyPath ->
			val result = when (keyPath.type) {
				InputFieldKeyPathType.SETTING ->
					keyPath.path
						?.let { settingKey ->
							db.query(Setting2::class.java).apply {
								equalTo("keyRaw", settingKey)
							}.findFirst()
						}?.stringValueOrNull

				InputFieldKeyPathType.FINANCIALPLANSETTING ->
					keyPath.path
						?.let { settingKey ->
							if (financialPlan == null) null else financialPlan.settingForKey(settingKey)
						}?.stringValueOrNull

				InputFieldKeyPathType.FINANCIALPLANMETADATA ->
					financialPlan?.metaData?.firstOrNull { metaData ->
						metaData.kind == keyPath.path
					}?.label

				InputFieldKeyPathType.MANAGEMENTCUSTOMERINFOFULLNAME -> {
					val customer = managementAPI.customerInfo()
					// For example, "Ann" and "Lee" give "Ann Lee". This branch always yields a
					// String, possibly empty, so reaching it always ends the search.
					listOf(customer.firstname, customer.lastname).joinToString(" ").trim()
				}

				InputFieldKeyPathType.MANAGEMENTCUSTOMERINFOEMAIL ->
					managementAPI.customerInfo().email

				InputFieldKeyPathType.LASTFINANCIALPLANSETTING ->
					keyPath.path?.let { settingKey ->
						db.query(BankAccountRecord::class.java).apply {
							// The query keeps only plans holding any setting with this key.
							// flatMap then gathers all of their settings, so the filter must
							// re-select the matching ones before sorting.
							equalTo("settings.keyRaw", settingKey)
						}.findAll().flatMap { financialPlan ->
							financialPlan.settings
						}.filter { settings ->
							settings.keyRawText == settingKey
						}.sortedWith(SettingOrderComparator())
							.firstOrNull()
					}?.stringValueOrNull

				else -> null
			}
			if (result != null) {
				return result
			}
		}
		return null
	}

	private fun applyInputValue(
		inputValue: InputFieldValue,
		plan: BankAccountRecord,
		session: TransactionScope
	) {
		inputValue.keyPaths.forEach { keyPath ->
			applyKeyPath(inputValue.value, keyPath, plan, session)
		}
	}

	/** Stores [value] in the setting [keyPath] points to, or deletes that setting if [value] is null */
	private fun applyKeyPath(
		value: String?,
		keyPath: InputFieldKeyPath,
		plan: BankAccountRecord?,
		session: TransactionScope
	) {
		when (keyPath.type) {
			// Writes the global setting found by key, not one attached to the plan.
			InputFieldKeyPathType.SETTING ->
				keyPath.path?.let { settingKey ->
					val settingRepository = session.database.settingRepository
					var setting = settingRepository.findByKey(settingKey)
					if (value != null) {
						if (setting == null) {
							setting = session.createNew(Setting2::class.java)
						}

						setting.keyRaw = settingKey
						setting.sortOrder = ValueType.STRING.rawValue
						setting.stringValue = value
						session.update(setting)
					} else if (setting != null) {
						session.delete(setting, true)
					}
				}
			InputFieldKeyPathType.FINANCIALPLANSETTING ->
				keyPath.path?.let { settingKey ->
					var setting = if (plan == null) null else plan.settingForKey(settingKey)
					if (value != null) {
						// Checked before creation, so only a newly created setting is appended to
						// the plan's list, because an existing one is already in it.
						val isNew = setting == null
						if (setting == null) {
							setting = session.createNew(Setting2::class.java)
						}

						setting.keyRaw = settingKey
						setting.sortOrder = ValueType.STRING.rawValue
						if (isNew) {
							plan?.settings?.add(setting)
						}
						setting.stringValue = value
						session.update(setting)
					} else if (setting != null) {
						session.delete(setting, true)
					}
				}

			else -> {
			}
		}
	}
}
