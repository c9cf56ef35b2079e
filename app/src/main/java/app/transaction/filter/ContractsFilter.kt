package app.transaction.filter

/**
 * Null unless findFilter returns a ContractedTransactionFilter.
 */
val TransactionFilter.contractsFilter: ContractedTransactionFilter?
    get() = findFilter(ContractedTransactionFilter::class.java) as? ContractedTransactionFilter
