/*
 * Maps each licensing Feature to a fixed camelCase name string; the names need not match the
 * constants, as APPICON maps to "addIcon".
 */
package app.util

import de.veldadex.kernel.licensing.Feature

fun Feature.featureName() = when(this){
    Feature.APPICON -> "addIcon"
    Feature.BANKINGFETCH -> "bankingFetch"
    Feature.CONTACTSUPPORT -> "contactSupport"
    Feature.DIRECTDEBIT -> "directDebit"
    Feature.EXPORTBRANDING -> "exportBranding"
    Feature.HIDDENTIMELINE -> "hiddenTimeline"
    Feature.PAYMENT -> "payment"
    Feature.ADDLOGIN -> "addLogin"
    Feature.SUBSCRIPTION -> "subscription"
    Feature.SYNCHRONIZELOGIN -> "synchronizeLogin"
}
