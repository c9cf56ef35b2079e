package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.Account2 as AccountRecord
import app.data.model.UserGroupRecord
import app.util.accountRepository
import app.util.findAll
import app.util.groupRepository
import app.util.toRealmList
import io.realm.RealmList
import io.realm.RealmResults

class GroupRepository(db: RealmDatabase) : BaseRealmRepository<UserGroupRecord>(db) {

	object ClearEmptyGroupsAction : (TransactionScope) -> Unit {

		override fun invoke(session: TransactionScope) {
			val reader = session.database.openReader()
			reader.groupRepository.queryEmptyGroups().let { emptyGroups ->
				session.deleteAll(emptyGroups)
			}
		}
	}

	class GroupOrderAction(
		private val groupIds: List<String>
	) : (TransactionScope) -> Unit {

		override fun invoke(session: TransactionScope) {
			// Earlier ids get higher creation values. For three ids the first gets 2, the second 1
			// and the last 0.
			groupIds.forEachIndexed { index, accountGroupId ->
				session.upsertById(UserGroupRecord::class.java, accountGroupId) { accountGroup ->
					accountGroup.setCreationValue(creation = (groupIds.size - (index + 1)).toLong())
				}
			}
		}
	}

	/** Query all [UserGroupRecord]s that no active, visible account belongs to */
	private fun queryEmptyGroups(async: Boolean = false): RealmResults<UserGroupRecord> {
		val query = db.query(AccountRecord::class.java)
		query.equalTo("active", true)
		query.equalTo("hidden", false)
		query.isNotEmpty("groups")

		// The keys are the identifiers of groups that have at least one active, non-hidden
		// account.
		val groupsToAccount = query.findAll().groupBy { account -> account.group!!.identifier }

		val groups = groupsToAccount.keys
		return createQuery().run {
			// This negates the following in(), so only groups whose id is not among those keys are
			// returned.
			not()
			`in`("id", groups.toTypedArray())
			findAll(async)
		}
	}

	/** Query all [UserGroupRecord]s with at least one account */
	fun queryNonEmptyGroups(async: Boolean = false): RealmResults<UserGroupRecord> {
		return createQuery().run {
			isNotEmpty("accounts")
			findAll(async)
		}
	}

	/**
	 * Deletes all [UserGroupRecord]s that no active, visible [AccountRecord] belongs to.
	 */
	fun deleteEmptyGroups() {
		RealmWriter.runOnWriterThread(ClearEmptyGroupsAction)
	}

	/**
	 * Assigns [accountIds] to the group referenced by [groupId]. Prior assignments of the
	 * [accountIds] are deleted
	 *
	 * @param groupName the name of the group referenced by [groupId]
	 * @param accountIds list of account ids, can be a single account id
	 * @param groupId the group identifier, or null to create a new group
	 */
	fun assignAccounts(groupName: String, accountIds: List<String>, groupId: String?) {
		RealmWriter.runOnWriterThread { session ->
			val accountRepository = session.database.openReader().accountRepository
			val selectedAccounts = accountRepository.findByIds(accountIds)

			selectedAccounts
				.filter { account ->
					val currentGroup = account.group
					// Keeps accounts that are already in a group other than the target. With a
					// null groupId, every grouped account is taken out of its current group.
					currentGroup != null && (groupId == null || groupId != currentGroup.identifier)
				}
				.forEach { account ->
					val currentGroup = account.group!!
					currentGroup.accounts.remove(account)
					session.update(currentGroup)
				}

			// A null groupId, or one that matches no group, yields a new group.
			val selectedGroup = groupId?.let { session.database.openReader().groupRepository.findById(it) } ?: UserGroupRecord()
			updateElement(selectedGroup) { group ->
				group.setAlias(groupName)
				group.accounts = selectedAccounts.toRealmList()
			}
		}
		// Removes groups that the removals above left without accounts.
		deleteEmptyGroups()
	}

	override fun getModelClass(): Class<UserGroupRecord> =
		UserGroupRecord::class.java

	/**
	 *
	 * Update order of accounts within a group. New order is given by the order of Ids list
	 *
	 * @param accountIdsPerGroup Map of group identifiers. Value is the list of ordered account identifiers
	 */
	fun updateAccountOrder(accountIdsPerGroup: Map<String, List<String>>) {
		RealmWriter.runOnWriterThread { session ->
			val groups = session.database.groupRepository.findByIds(accountIdsPerGroup.keys)
			val groupToAccounts = accountIdsPerGroup.toList().map { (group, accounts) ->
				group to accounts.map { id -> session.database.openReader().accountRepository.findById(id) }.filterNotNull()
			}.toMap()

			// The sort index counts down from the list size, so three accounts get 3, 2 and 1.
			// Unknown ids were dropped above, so the indices stay contiguous.
			groupToAccounts.forEach { (_, accounts) ->
				accounts.forEachIndexed { index, account ->
					account.sortIndex = (accounts.size - index).toLong()
					session.update(account)
				}
			}

			// Membership is cleared first, so the group holds only the accounts listed for it, in
			// the given order.
			groups.forEach { group ->
				group.accounts.clear()
				groupToAccounts[group.identifier]?.let { accounts ->
					group.accounts = RealmList(*accounts.toTypedArray())
				}
			}

			session.updateAll(groups)
			deleteEmptyGroups()
		}
	}

	/** Re-order groups, based on the given list [groups] */
	fun reorderGroups(groups: List<UserGroupRecord>) {
		// The order follows the list, so the first group gets the highest creation value.
		val groupIds = groups.map { group -> group.identifier }
		RealmWriter.runOnWriterThread(GroupOrderAction(groupIds))
	}
}
