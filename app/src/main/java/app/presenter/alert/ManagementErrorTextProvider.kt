/*
 * Maps a management alert's result code to a dialog title and message, each wrapped in a
 * single-item Flowable for ManagementErrorPresenter to zip. Most codes read Android string
 * resources, and both email validation codes share one title and one text. The two OTP codes take
 * their text from VeldaDexIdStrings instead. A null error or an unlisted code falls through to the
 * server error strings. Messages also carry the error code in parentheses.
 */
package app.presenter.alert

import android.content.res.Resources
import app.di.coordinators.ManagementAlerts.ManagementAlert
import app.presenter.alert.ManagementErrorPresenter.TextProvider
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.util.LocalizedStrings.VeldaDexIdStrings
import io.reactivex.Flowable

class ManagementErrorTextProvider(private val resources: Resources) : TextProvider {

	override fun errorTitleFor(alert: ManagementAlert): Flowable<String> {
		// With a null managementAPIError the safe call yields null, which matches no case and
		// lands in else, giving the server error title.
		when (alert.managementAPIError?.resultCode) {
			ManagementAPIResultCode.ERRORNOCONNECTION -> return Flowable.just(resources.getString(R.string.No_Connection_Error_Title))
			ManagementAPIResultCode.ERROREMAILVALIDATION -> return Flowable.just(resources.getString(R.string.VeldadexID_RequestVerificationCode_Error_Title))
			ManagementAPIResultCode.ERRORWRONGEMAILVALIDATIONREQUESTTYPE -> return Flowable.just(resources.getString(R.string.VeldadexID_RequestVerificationCode_Error_Title))
			ManagementAPIResultCode.ERRORPASSWORDWRONG -> return Flowable.just(resources.getString(R.string.Wrong_Password_Title))
			ManagementAPIResultCode.ERRORSERVERERROR -> return Flowable.just(resources.getString(R.string.Server_Error_Title))
			ManagementAPIResultCode.ERROROTPWRONG -> return Flowable.just(resources.getString(R.string.Verification_Code_Not_Valid_Title))
			ManagementAPIResultCode.ERROROTPREQUESTFAILED -> return Flowable.just(VeldaDexIdStrings.instance.createOrLoginValidationNotPossibleErrorAlertTitle())
			ManagementAPIResultCode.ERROROTPTIMEOUT -> return Flowable.just(VeldaDexIdStrings.instance.verifyTimeoutAlertTitle())
			else -> return Flowable.just(resources.getString(R.string.Server_Error_Title))
		}
	}

	override fun errorMessageFor(alert: ManagementAlert): Flowable<String> {
		// Built before the when by string concatenation: errorCode 42 gives " (42)", and a null
		// managementAPIError gives " (null)".
		val errorCodeText = " (" + alert.managementAPIError?.errorCode + ")"

		// The cases follow the same order as errorTitleFor, so each code's message matches its
		// title; a newly added code needs a branch in both methods.
		when (alert.managementAPIError?.resultCode) {
			ManagementAPIResultCode.ERRORNOCONNECTION -> return Flowable.just(resources.getString(R.string.No_Connection_Error_Text) + errorCodeText)
			ManagementAPIResultCode.ERROREMAILVALIDATION -> return Flowable.just(resources.getString(R.string.VeldadexID_RequestVerificationCode_Error_Text) + errorCodeText)
			ManagementAPIResultCode.ERRORWRONGEMAILVALIDATIONREQUESTTYPE -> return Flowable.just(resources.getString(R.string.VeldadexID_RequestVerificationCode_Error_Text) + errorCodeText)
			ManagementAPIResultCode.ERRORPASSWORDWRONG -> return Flowable.just(resources.getString(R.string.Wrong_Password_Text) + errorCodeText)
			ManagementAPIResultCode.ERRORSERVERERROR -> return Flowable.just(resources.getString(R.string.Server_Error_Text) + errorCodeText)
			ManagementAPIResultCode.ERROROTPWRONG -> return Flowable.just(resources.getString(R.string.Verification_Code_Not_Valid_Text) + errorCodeText)
			// The two OTP cases take their text from VeldaDexIdStrings and, unlike every other
			// branch, add no error-code suffix.
			ManagementAPIResultCode.ERROROTPREQUESTFAILED -> return Flowable.just(VeldaDexIdStrings.instance.createOrLoginValidationNotPossibleErrorAlertMessage())
			ManagementAPIResultCode.ERROROTPTIMEOUT -> return Flowable.just(VeldaDexIdStrings.instance.verifyTimeoutAlertMessage())
			else -> return Flowable.just(resources.getString(R.string.Server_Error_Text) + errorCodeText)
		}
	}
}
