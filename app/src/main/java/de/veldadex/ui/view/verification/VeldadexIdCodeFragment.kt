package de.veldadex.ui.view.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

/**
 * Page of the verification flows that takes the code sent by e-mail and hands it to its listener.
 */
class VeldadexIdCodeFragment : Fragment(), VeldadexIdCodeView {

    private var listener: VeldadexIdCodeView.VeldadexIdCodeListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_veldadex_id_code_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.veldadex_id_code_help_button).text = LocalizedStrings.VeldaDexIdStrings.verifyHelpAlertTitle()
        view.findViewById<Button>(R.id.veldadex_id_code_submit_button).setOnClickListener {
            listener?.submitCode(view.findViewById<EditText>(R.id.veldadex_id_code_input).text.toString())
        }
        view.findViewById<Button>(R.id.veldadex_id_code_help_button).setOnClickListener { listener?.onHelpRequested() }
        listener?.onAttached(this)
    }

    override fun showInfo(email: String, code: String) {
        view?.findViewById<TextView>(R.id.veldadex_id_code_email)?.text = email
        view?.findViewById<EditText>(R.id.veldadex_id_code_input)?.setText(code)
    }

    companion object {
        fun create(listener: VeldadexIdCodeView.VeldadexIdCodeListener): VeldadexIdCodeFragment =
            VeldadexIdCodeFragment().also { it.listener = listener }
    }
}
