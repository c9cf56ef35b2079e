/*
 * Shows a profile form with first and last name fields, a round picture button and a next button.
 * showProfile fills the fields and either shows an avatar illustration or loads the picture at the
 * given path with Picasso, bypassing its memory cache and drawing the result as a circle on the
 * button's background. Taps on the picture and next buttons go to a CodeConfirmListener, the next
 * button passing both name texts. Views are found by id through a cache that is cleared in
 * onDestroyView.
 */
package de.veldadex.ui.view.verification

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import org.apache.commons.lang3.StringUtils
import com.squareup.picasso.MemoryPolicy
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings

class ConnectProfileFragment : androidx.fragment.app.Fragment(), CodeConfirmView {

    private var listener: CodeConfirmView.CodeConfirmListener? = null
    fun getListener(): CodeConfirmView.CodeConfirmListener? {
        return listener
    }

    fun setListener(listener: CodeConfirmView.CodeConfirmListener?) {
        this.listener = listener
    }

    var viewCache: HashMap<Int, View?>? = null

    private fun loadUserImage(path: String) {
        val picasso = Picasso.get()
        // Evicting the path here and skipping the memory cache below make a picture changed under
        // the same path load again instead of reusing an old bitmap.
        picasso.invalidate(path)

        val request = picasso.load(path)

        // context!! throws if the fragment is not attached when a picture is loaded.
        val placeholder = context!!.getDrawable(R.drawable.user_image_background)!!
        request.placeholder(placeholder)
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no transparency.
        request.config(Bitmap.Config.RGB_565)

        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                val drawable = RoundedBitmapDrawableFactory.create(Resources.getSystem(), bitmap)
                drawable.isCircular = true

                (findCachedView(ViewIds.user_image_button) as Button).setBackground(drawable)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                //intentionally left empty
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                // intentionally left empty
            }
        }

        (findCachedView(ViewIds.user_image_button) as Button).tag = target

        // Picasso holds a Target only weakly, so the button tag set just above keeps it alive
        // until the load ends; on failure the button background stays as it was.
        request.into(target)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_connect_veldadex_id_profile_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(ViewIds.user_image_button) as Button).setText(LocalizedStrings.VeldaDexIdStrings.statusChangePictureButtonTitle())
        (findCachedView(ViewIds.firstname_input) as EditText).setHint(LocalizedStrings.VeldaDexIdStrings.createFirstNamePlaceholderText())
        (findCachedView(ViewIds.lastname_input) as EditText).setHint(LocalizedStrings.VeldaDexIdStrings.createLastNamePlaceholderText())
        (findCachedView(ViewIds.next_button) as Button).setText(LocalizedStrings.GenericStrings.next())

        // Called before the click handlers below are set, so taps are wired only after onAttached
        // returns.
        getListener()?.onAttached(this)
        (findCachedView(ViewIds.user_image_button) as Button).setOnClickListener(View.OnClickListener {
            getListener()?.onPictureClicked()
        })
        (findCachedView(ViewIds.next_button) as Button).setOnClickListener(View.OnClickListener {
            // Sends the current texts of both name fields exactly as typed.
            getListener()?.onNextClicked(
                (findCachedView(ViewIds.firstname_input) as EditText).text.toString(),
                (findCachedView(ViewIds.lastname_input) as EditText).text.toString()
            )
        })
    }

    override fun showProfile(firstName: String, lastName: String, imagePath: String) {
        (findCachedView(ViewIds.firstname_input) as EditText).setText(firstName)
        (findCachedView(ViewIds.lastname_input) as EditText).setText(lastName)
        // When StringUtils.isEmpty(imagePath) is true, the avatar illustration is shown and nothing is
        // loaded.
        if (StringUtils.isEmpty(imagePath)) {
            (findCachedView(ViewIds.user_image_button) as Button).setBackground(context!!.getDrawable(R.drawable.illustrations_avatar))
        } else {
            loadUserImage(imagePath)
        }
    }


    // region CACHING ON "findViewById(...)"
    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment's layout by id and caches the result
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        return viewCache!!.getOrPut(viewId, {
            // Inline getOrPut lets this return leave findCachedView with null, storing nothing,
            // when no view exists yet.
            val theView = view ?: return null
            theView.findViewById<View>(viewId)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing keeps a recreated view from being served views cached from the destroyed one.
        clearViewCache()
    }

    companion object {

        /**
         * The listener is set only here or through setListener; when unset, the getListener()?.
         * calls do nothing.
         */
        fun create(listener: CodeConfirmView.CodeConfirmListener): ConnectProfileFragment {
            val fragment = ConnectProfileFragment()
            fragment.setListener(listener)

            return fragment
        }
    }
}
