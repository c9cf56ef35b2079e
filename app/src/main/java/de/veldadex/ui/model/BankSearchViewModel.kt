/*
 * Serializable value object describing one bank's display details and login form fields; only
 * bankCountry has a default, which is null.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class BankSearchViewModel(
    val isInternalBankID: Boolean,
    val isOfflineBank: Boolean,
    val name: String,
    val bankId: String,
    val logo: String,
    val cardColor: Int,
    val loginIds: List<InputField2>,
    val secondaryLoginIds: List<InputField2>,
    val passwordField: InputField2,
    val notice: String,
    val bankCountry: SelectableItemModel? = null,
    val hasPinField: Boolean,
) : Serializable
