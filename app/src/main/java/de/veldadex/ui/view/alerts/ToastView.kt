/*
 * Declares a consumer of nullable toast states and the fixed set of message types a toast can
 * carry.
 */
package de.veldadex.ui.view.alerts

import app.di.presenters.ToastQueue
import de.veldadex.ui.view.StateConsumer

interface ToastView : StateConsumer<ToastView.ToastState?> {

    /**
     * Wraps a ToastQueue.InfoToast. Its infoType selects a fixed message, and a null infoType
     * means the toast's own text is used.
     */
    class ToastState(val infoToast: ToastQueue.InfoToast)

    /**
     * AndroidToastView.accept has one branch for each constant.
     */
    enum class MessageType {
        FINANCIAL_PLAN_CREATED,
        EXPORT_TO_FILE_FAILED,
        BACKUP_ALREADY_EXIST,
        BACKUP_CREATED,
        EMPTY_DATABASE,
        COULD_NOT_FIND_BACKUP_FILE,
        COULD_NOT_LOAD_BACKUP_FILES,
        CRASH_REPORT_SENT,
        UNKNOWN_EXCEPTION,
        LOADING_MAP_MARKERS,
        DEFAULT_SUCCESS_TOAST_MESSAGE,
        NO_PERMISSION_GRANTED,
        SUPPORT_TICKET_SENT_SUCCESSFULLY
    }
}
