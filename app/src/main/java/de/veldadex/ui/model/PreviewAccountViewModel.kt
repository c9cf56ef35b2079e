/*
 * Account data for a preview, where every field has a default, so PreviewAccountViewModel() builds
 * an empty account.
 */
package de.veldadex.ui.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Data-class equality compares balance with BigDecimal.equals, so 1.0 and 1.00 count as different,
 * and copy() shares the capabilities list.
 */
data class PreviewAccountViewModel(

    val isHidden: Boolean = false,
    val isOfflineAccount: Boolean = false,
    val id: String? = null,
    val name: String? = null,
    val nameEdited: Boolean = false,
    val balance: BigDecimal? = null,
    val identification: String? = null,
    val accountNumber: String? = null,
    val currency: String? = null,
    val logo: String? = null,
    val bankCardColor: Int = 0,
    val bankName: String? = null,
    val capabilities: MutableList<String> = mutableListOf()

) : Serializable
