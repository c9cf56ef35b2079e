/*
 * Holds the code step of the Veldadex ID flow: it wires the code field and the send-again text,
 * then calls onAttached so the listener can push the address and the code through showInfo. Only
 * the keyboard's done action submits, and it sends the field's full text; other editor actions
 * keep their default handling. showInfo touches the views only while they exist.
 */
package de.veldadex.ui.view.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings

/**
 * Code step of the Veldadex ID flow: the code is submitted with the keyboard's done action, and
 * "send again" asks the listener for help.
 */
class VeldadexIdCodeFragment : androidx.fragment.app.Fragment(), VeldadexIdCodeView {

    /**
     * Set only by create; otherwise null, and every callback is skipped.
     */
    private var listener: VeldadexIdCodeView.VeldadexIdCodeListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_connect_veldadex_id_code_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeEntry = view.findViewById<EditText>(ViewIds.code_entry)
        // Returning true consumes the done action; every other action returns false.
        codeEntry.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener?.submitCode(codeEntry.text.toString())
                true
            } else {
                false
            }
        }
        view.findViewById<TextView>(ViewIds.send_code_again).apply {
            text = LocalizedStrings.VeldaDexIdStrings.verifyHelpLinkMessage()
            setOnClickListener { listener?.onHelpRequested() }
        }
        // Called last, so the listener can call showInfo on fully wired views.
        listener?.onAttached(this)
    }

    override fun showInfo(email: String, code: String) {
        // Before onCreateView or after the view is destroyed there is nothing to fill, so the call
        // is ignored.
        val view = view ?: return
        view.findViewById<TextView>(ViewIds.code_sent_to_message).text = LocalizedStrings.VeldaDexIdStrings.verifyInfoText(email)
        val codeEntry = view.findViewById<EditText>(ViewIds.code_entry)
        // The text is replaced only when it differs, so passing the code already typed leaves the
        // field, its cursor included, as it is.
        if (codeEntry.text.toString() != code) {
            codeEntry.setText(code)
        }
    }

    companion object {
        fun create(listener: VeldadexIdCodeView.VeldadexIdCodeListener): VeldadexIdCodeFragment {
            val fragment = VeldadexIdCodeFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
