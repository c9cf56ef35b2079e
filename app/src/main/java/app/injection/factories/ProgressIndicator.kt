/*
 * Turns progress requests into a stream of IndicatorData for a screen to render. Each public
 * method builds one record and emits it into a BehaviorProcessor, resolving an IndicatorType to a
 * string resource id through the ResourceMapper. observeIndicators passes records through
 * VisibilityFilter, then VisibilityUpdater, and delivers them on the Android main thread. Because
 * the processor replays its latest record object and the updater flags that same object, a later
 * subscriber does not receive an already-delivered SHOW again.
 */
package app.injection.factories

import com.norvonor.veldadex.android.R
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

class ProgressIndicator() {

    /**
     * Subscription, and with it the replay of the latest record, happens on the io scheduler;
     * records emitted later pass filter and map on the thread that called emit.
     */
    private var subscribeScheduler: Scheduler = Schedulers.io()
    private var resourceMapper: ResourceMapper = DefaultResourceMapper()
    private var mainScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
    private val dataSubject: BehaviorProcessor<IndicatorData> = BehaviorProcessor.create()
    private fun emit(indicatorData: IndicatorData) {
        dataSubject.onNext(indicatorData)
    }

    /**
     * Filter must precede map: a fresh SHOW has shown=false, passes, and is then set shown=true;
     * were the order swapped, the updater would flag it first and the filter would drop every
     * SHOW, CLOSE and DISMISS.
     */
    fun observeIndicators(): Flowable<IndicatorData> {
       return dataSubject
           .subscribeOn(subscribeScheduler)
           .filter(VisibilityFilter)
           .map(VisibilityUpdater)
           .observeOn(mainScheduler)
    }
    /**
     * RESETTING_PROTOCOLS and DELETING_CLOUD_DATA map to the same string; any type without a
     * branch, such as DEFAULT, gets the default loading text.
     */
    class DefaultResourceMapper : ResourceMapper {
        override fun getStringResId(indicator: IndicatorType): Int {
            return when (indicator) {
                IndicatorType.SYNCHRONIZING_LOGIN -> R.string.synchronizing_login
                IndicatorType.GENERATING_CODE -> R.string.generating_code
                IndicatorType.VALIDATING_CODE -> R.string.validating_code
                IndicatorType.LOGGING_OUT -> R.string.logging_out_text
                IndicatorType.DELETING_VELDADEX_ID -> R.string.deleting_veldadex_id
                IndicatorType.UNLOCKING_VELDADEX -> R.string.unlocking_veldadex
                IndicatorType.DELETING_LOGIN -> R.string.deleting_login_progress
                IndicatorType.UPDATING_CONFIGURATION -> R.string.update_configuration_progress
                IndicatorType.SENDING_TICKET -> R.string.sending_ticket
                IndicatorType.SENDING_PROTOCOLS -> R.string.protocols_sending
                IndicatorType.RESETTING_PROTOCOLS -> R.string.deleting_cloud_data
                IndicatorType.DELETING_CLOUD_DATA -> R.string.deleting_cloud_data
                IndicatorType.PURCHASING_PRO -> R.string.purchasing_pro_loading
                IndicatorType.SCANNING_CONTRACTS -> R.string.scanning_for_contracts
                IndicatorType.CHECKING_PIN -> R.string.LoginDetails_EditPIN_SavingPIN_Overlay_Title
                IndicatorType.PDF_DOWNLOADING_FROM_URL -> R.string.pdf_downloading_from_url
                else -> R.string.loading_default_text
            }
        }
    }

    interface ResourceMapper {
        fun getStringResId(indicatorType: IndicatorType): Int
    }

    /**
     * Defines the content of the progress indicator.
     *
     * @param text the text we want to display on the screen.
     */
    class IndicatorData(
            val text: String? = null,
            val textResId: Int = -1,
            val action: IndicatorAction = IndicatorAction.CHANGE
    ) {
        enum class IndicatorAction {
            SHOW, CLOSE, DISMISS, CHANGE
        }

        /**
         * Delivery flags written by VisibilityUpdater; equals, hashCode and toString leave them
         * out, so two records with the same text, resource id and action are equal whatever their
         * flags.
         */
        var shown: Boolean = false
        var dismissed: Boolean = false

        internal val actionType: IndicatorAction
            get() = action

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndicatorData) return false

            val that = other as IndicatorData?

            return text == that!!.text && textResId == that.textResId && action == that.action
        }

        /**
         * Combines the same three fields equals compares with the usual 31 multiplier, null text
         * counting as 0.
         */
        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = 31 * result + textResId
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "IndicatorData(text=$text, textResId=$textResId, action=$action)"
        }
    }

    enum class IndicatorType {
        SYNCHRONIZING_LOGIN,
        GENERATING_CODE,
        VALIDATING_CODE,
        LOGGING_OUT,
        DELETING_VELDADEX_ID,
        UNLOCKING_VELDADEX,
        DELETING_LOGIN,
        UPDATING_CONFIGURATION,
        SENDING_TICKET,
        SENDING_PROTOCOLS,
        RESETTING_PROTOCOLS,
        DELETING_CLOUD_DATA,
        DEFAULT,
        PURCHASING_PRO,
        SCANNING_CONTRACTS,
        CHECKING_PIN,
        PDF_DOWNLOADING_FROM_URL
    }

    /**
     * Text variants carry a literal string and keep textResId at -1; the IndicatorType variants
     * carry a resource id and leave text null.
     */
    fun changeText(text: String) {
        emit(IndicatorData(text = text, action = IndicatorData.IndicatorAction.CHANGE))
    }

    fun showText(text: String) {
        emit(IndicatorData(text = text, action = IndicatorData.IndicatorAction.SHOW))
    }

    fun changeIndicator(indicator: IndicatorType) {
        emit(IndicatorData(textResId =  resourceMapper.getStringResId(indicator), action = IndicatorData.IndicatorAction.CHANGE))
    }

    fun showIndicator(indicator: IndicatorType) {
        emit(IndicatorData(textResId =  resourceMapper.getStringResId(indicator), action = IndicatorData.IndicatorAction.SHOW))
    }

    /**
     * Carries no text or resource id; only the action tells CLOSE and DISMISS apart.
     */
    fun close() {
        emit(IndicatorData(action = IndicatorData.IndicatorAction.CLOSE))
    }

    fun dismiss() {
        emit(IndicatorData(action = IndicatorData.IndicatorAction.DISMISS))
    }

    /**
     * Show the default indicator to the user.
     */
    fun showDefault() {
        showIndicator(IndicatorType.DEFAULT)
    }
}
