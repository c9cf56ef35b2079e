/*
 * Builds a floating action button menu with one main button (slot 0) and up to six item slots,
 * each with a button, a label and an info text, all inflated from a layout and looked up through a
 * small id-to-view cache. Callers push the item count, labels, icon resources and info strings
 * through the setters, and nothing is redrawn until toggleMenu or setFabIcon copies them into the
 * slot views. toggleMenu alternates between opening and closing, and each call runs the matching
 * animations and flips menuOpen. Taps on slot 0 or the background report onFabClicked, and taps on
 * slots 1 to 6 report onItemSelected with the 1-based slot number.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

class GlobalFABMenuView : FrameLayout, NavigationView {

    /**
     * Each constructor inflates the layout and attaches all click listeners, so the slot views
     * exist before any setter or toggleMenu call looks them up.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context)
    }

    /**
     * Nothing is redrawn when these lists change. They are only read by toggleMenu and
     * setFabIcon.
     */
    private var itemStrings: List<String> = arrayListOf()
    private var itemIcons: List<Int> = arrayListOf()
    private var itemAdditionals: List<String> = arrayListOf()

    /**
     * False means the next toggleMenu call plays the open animations, and true means it plays
     * the close animations.
     */
    private var menuOpen: Boolean = false
    /**
     * Caps how many of the six slots the update, visibility and animation methods touch. A value
     * of 0 or less touches none, and any value above 6 acts like 6 because only slots 1 to 6 are
     * checked.
     */
    private var numberOfItems: Int = 0
    /**
     * Every call through it uses a safe call, so taps and the close callback do nothing while it
     * is null.
     */
    private var listener: NavigationView.NavigationListener? = null

    /**
     * Copies itemAdditionals into the info text of each slot that is within both numberOfItems and
     * the list size, and makes that text visible. Example: with numberOfItems 4 and two
     * additionals, only slots 1 and 2 are updated. This method only ever sets info texts to
     * VISIBLE, and it leaves other slots' texts as they were.
     */
    private fun updateInfoTexts() {
        val numberOfInfos = itemAdditionals.size

        if (numberOfItems > 5 && numberOfInfos > 5) {
            val fab6Info = findCachedView(ViewIds.fab_6_info) as TextView
            fab6Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_6_info) as TextView).text = itemAdditionals[5]
        }
        if (numberOfItems > 4 && numberOfInfos > 4) {
            val fab5Info = findCachedView(ViewIds.fab_5_info) as TextView
            fab5Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_5_info) as TextView).text = itemAdditionals[4]
        }
        if (numberOfItems > 3 && numberOfInfos > 3) {
            val fab4Info = findCachedView(ViewIds.fab_4_info) as TextView
            fab4Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_4_info) as TextView).text = itemAdditionals[3]
        }
        if (numberOfItems > 2 && numberOfInfos > 2) {
            val fab3Info = findCachedView(ViewIds.fab_3_info) as TextView
            fab3Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_3_info) as TextView).text = itemAdditionals[2]
        }
        if (numberOfItems > 1 && numberOfInfos > 1) {
            val fab2Info = findCachedView(ViewIds.fab_2_info) as TextView
            fab2Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_2_info) as TextView).text = itemAdditionals[1]
        }
        if (numberOfItems > 0 && numberOfInfos > 0) {
            val fab1Info = findCachedView(ViewIds.fab_1_info) as TextView
            fab1Info.visibility = View.VISIBLE
            (findCachedView(ViewIds.fab_1_info) as TextView).text = itemAdditionals[0]
        }
    }

    /**
     * Slot n takes itemIcons[n - 1] as its image, but only when n is within both numberOfItems and
     * the icon list size. Slots outside that range keep whatever image they had before.
     */
    private fun updateFabIcons() {
        val numberOfIcons = itemIcons.size
        if (numberOfItems > 5 && numberOfIcons > 5) {
            (findCachedView(ViewIds.global_fab_6) as FloatingActionButton).setImageResource(itemIcons[5])
        }
        if (numberOfItems > 4 && numberOfIcons > 4) {
            (findCachedView(ViewIds.global_fab_5) as FloatingActionButton).setImageResource(itemIcons[4])
        }
        if (numberOfItems > 3 && numberOfIcons > 3) {
            (findCachedView(ViewIds.global_fab_4) as FloatingActionButton).setImageResource(itemIcons[3])
        }
        if (numberOfItems > 2 && numberOfIcons > 2) {
            (findCachedView(ViewIds.global_fab_3) as FloatingActionButton).setImageResource(itemIcons[2])
        }
        if (numberOfItems > 1 && numberOfIcons > 1) {
            (findCachedView(ViewIds.global_fab_2) as FloatingActionButton).setImageResource(itemIcons[1])
        }
        if (numberOfItems > 0 && numberOfIcons > 0) {
            (findCachedView(ViewIds.global_fab_1) as FloatingActionButton).setImageResource(itemIcons[0])
        }
    }

    /**
     * Slot n takes itemStrings[n - 1] as its label text under the same double bound as icons and
     * info texts. A short list leaves the later slots' labels unchanged.
     */
    private fun updateLabelTexts() {
        val numberOfStrings = itemStrings.size
        if (numberOfItems > 5 && numberOfStrings > 5) {
            (findCachedView(ViewIds.fab_6_label) as TextView).text = itemStrings[5]
        }
        if (numberOfItems > 4 && numberOfStrings > 4) {
            (findCachedView(ViewIds.fab_5_label) as TextView).text = itemStrings[4]
        }
        if (numberOfItems > 3 && numberOfStrings > 3) {
            (findCachedView(ViewIds.fab_4_label) as TextView).text = itemStrings[3]
        }
        if (numberOfItems > 2 && numberOfStrings > 2) {
            (findCachedView(ViewIds.fab_3_label) as TextView).text = itemStrings[2]
        }
        if (numberOfItems > 1 && numberOfStrings > 1) {
            (findCachedView(ViewIds.fab_2_label) as TextView).text = itemStrings[1]
        }
        if (numberOfItems > 0 && numberOfStrings > 0) {
            (findCachedView(ViewIds.fab_1_label) as TextView).text = itemStrings[0]
        }
    }

    /**
     * Wires every tappable view of every slot, whatever numberOfItems is, because it runs once at
     * construction before any count is known. Each listener reads the listener field when tapped,
     * so a listener set later still receives the events.
     */
    private fun setupClickListeners() {
        (findCachedView(ViewIds.fab_background) as RelativeLayout)?.setOnClickListener {
            listener?.onFabClicked()
        }
        // The background, the slot 0 label holder and the slot 0 button all report onFabClicked
        // instead of an item selection.
        findCachedView(ViewIds.fab_0_label_holder)!!.setOnClickListener {
            listener?.onFabClicked()
        }
        (findCachedView(ViewIds.global_fab_0) as FloatingActionButton)?.setOnClickListener {
            listener?.onFabClicked()
        }
        (findCachedView(ViewIds.fab_1_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(1)
        }
        (findCachedView(ViewIds.fab_2_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(2)
        }
        (findCachedView(ViewIds.fab_3_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(3)
        }
        (findCachedView(ViewIds.fab_4_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(4)
        }
        (findCachedView(ViewIds.fab_5_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(5)
        }
        (findCachedView(ViewIds.fab_6_label_holder) as LinearLayout)?.setOnClickListener {
            listener?.onItemSelected(6)
        }

        (findCachedView(ViewIds.fab_1_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(1)
        }
        (findCachedView(ViewIds.fab_2_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(2)
        }
        (findCachedView(ViewIds.fab_3_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(3)
        }
        (findCachedView(ViewIds.fab_4_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(4)
        }
        (findCachedView(ViewIds.fab_5_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(5)
        }
        (findCachedView(ViewIds.fab_6_label) as TextView)?.setOnClickListener {
            listener?.onItemSelected(6)
        }

        (findCachedView(ViewIds.global_fab_1) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(1)
        }
        (findCachedView(ViewIds.global_fab_2) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(2)
        }
        (findCachedView(ViewIds.global_fab_3) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(3)
        }
        (findCachedView(ViewIds.global_fab_4) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(4)
        }
        (findCachedView(ViewIds.global_fab_5) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(5)
        }
        (findCachedView(ViewIds.global_fab_6) as FloatingActionButton)?.setOnClickListener {
            listener?.onItemSelected(6)
        }
    }

    /**
     * Shows or hides the holder and button of every slot within numberOfItems. Unlike the text and
     * icon updates, this does not check the list sizes. Slot 1 also sets its label directly.
     */
    private fun setVisibilityToFabsAndLabels(visibility: Int) {
        if (numberOfItems > 5) {
            (findCachedView(ViewIds.fab_6_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_6) as FloatingActionButton)?.visibility = visibility
        }
        if (numberOfItems > 4) {
            (findCachedView(ViewIds.fab_5_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_5) as FloatingActionButton)?.visibility = visibility
        }
        if (numberOfItems > 3) {
            (findCachedView(ViewIds.fab_4_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_4) as FloatingActionButton)?.visibility = visibility
        }
        if (numberOfItems > 2) {
            (findCachedView(ViewIds.fab_3_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_3) as FloatingActionButton)?.visibility = visibility
        }
        if (numberOfItems > 1) {
            (findCachedView(ViewIds.fab_2_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_2) as FloatingActionButton)?.visibility = visibility
        }
        if (numberOfItems > 0) {
            (findCachedView(ViewIds.fab_1_label_holder) as LinearLayout)?.visibility = visibility
            (findCachedView(ViewIds.fab_1_label) as TextView)?.visibility = visibility
            (findCachedView(ViewIds.global_fab_1) as FloatingActionButton)?.visibility = visibility
        }
    }

    /**
     * Gives access to the last listener passed to setListener, or null if none was set.
     */
    fun getListener(): NavigationView.NavigationListener? = listener

    /**
     * The texts and icons are refreshed before anything is shown, so values passed to the setters
     * since the last toggle appear in this run.
     */
    override fun toggleMenu() {

        updateLabelTexts()
        updateFabIcons()
        updateInfoTexts()

        // Each animation is loaded for the direction this call goes: close when menuOpen is true
        // and open when it is false. Slots 1 to 6 each have their own animation, while labels and
        // info texts share one.
        val fab1Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_1_close else R.anim.global_fab_1_open)
        val fab2Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_2_close else R.anim.global_fab_2_open)
        val fab3Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_3_close else R.anim.global_fab_3_open)
        val fab4Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_4_close else R.anim.global_fab_4_open)
        val fab5Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_5_close else R.anim.global_fab_5_open)
        val fab6Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_6_close else R.anim.global_fab_6_open)
        val labelsAnimation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_labels_close else R.anim.global_fab_labels_open)
        val infoTextAnimation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_labels_close else R.anim.global_fab_labels_open)
        val fab0Animation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.global_fab_0_close else R.anim.global_fab_0_open)
        val backgroundAnimation = AnimationUtils.loadAnimation(context, if (menuOpen) R.anim.simple_fadeout_animation else R.anim.simple_fadein_animation)

        // Copies the state before menuOpen is flipped at the end of this method. The animation
        // callbacks run later and would otherwise read the flipped value and pick the wrong
        // branch.
        val localMenuOpen = menuOpen
        // When opening, the views are made visible before the animations start so the entrance
        // animations can be seen, and slot 0 switches to the close icon.
        if (!localMenuOpen) {
            setVisibilityToFabsAndLabels(View.VISIBLE)
            (findCachedView(ViewIds.fab_background) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.global_fab_0) as FloatingActionButton)?.setImageDrawable(context.getDrawable(R.drawable.ic_close))
        }
        // When closing, the views are hidden only after the background fade-out ends, and only
        // then is onNavigationClosed sent. The callback does nothing in the opening direction.
        backgroundAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(p0: Animation?) {
                if (localMenuOpen) {
                    setVisibilityToFabsAndLabels(View.GONE)
                    (findCachedView(ViewIds.fab_background) as RelativeLayout).visibility = View.GONE
                    listener?.onNavigationClosed()
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

            // At the start of a close animation, slot 0 loses its selected state.
            override fun onAnimationStart(p0: Animation?) {
                if (localMenuOpen) {
                    (findCachedView(ViewIds.global_fab_0) as FloatingActionButton)?.isSelected = false
                }
            }
        }
        )
        // A slot animates only if it is within both numberOfItems and the icon count. Example:
        // with numberOfItems 3 and two icons, slot 3 is made visible above but gets no animation.
        val numberOfIcons = itemIcons.size
        if (numberOfItems > 5 && numberOfIcons > 5) {
            (findCachedView(ViewIds.global_fab_6) as FloatingActionButton).startAnimation(fab6Animation)
            (findCachedView(ViewIds.fab_6_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_6_info) as TextView).startAnimation(infoTextAnimation)
        }
        if (numberOfItems > 4 && numberOfIcons > 4) {
            (findCachedView(ViewIds.global_fab_5) as FloatingActionButton).startAnimation(fab5Animation)
            (findCachedView(ViewIds.fab_5_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_5_info) as TextView).startAnimation(infoTextAnimation)
        }
        if (numberOfItems > 3 && numberOfIcons > 3) {
            (findCachedView(ViewIds.global_fab_4) as FloatingActionButton).startAnimation(fab4Animation)
            (findCachedView(ViewIds.fab_4_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_4_info) as TextView).startAnimation(infoTextAnimation)
        }
        if (numberOfItems > 2 && numberOfIcons > 2) {
            (findCachedView(ViewIds.global_fab_3) as FloatingActionButton).startAnimation(fab3Animation)
            (findCachedView(ViewIds.fab_3_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_3_info) as TextView).startAnimation(infoTextAnimation)
        }
        if (numberOfItems > 1 && numberOfIcons > 1) {
            (findCachedView(ViewIds.global_fab_2) as FloatingActionButton).startAnimation(fab2Animation)
            (findCachedView(ViewIds.fab_2_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_2_info) as TextView).startAnimation(infoTextAnimation)
        }
        if (numberOfItems > 0 && numberOfIcons > 0) {
            (findCachedView(ViewIds.global_fab_1) as FloatingActionButton).startAnimation(fab1Animation)
            (findCachedView(ViewIds.fab_1_label) as TextView).startAnimation(labelsAnimation)
            (findCachedView(ViewIds.fab_1_info) as TextView).startAnimation(infoTextAnimation)
        }

        (findCachedView(ViewIds.fab_background) as RelativeLayout).startAnimation(backgroundAnimation)
        (findCachedView(ViewIds.global_fab_0) as FloatingActionButton)?.startAnimation(fab0Animation)

        // Flipped at once rather than when the animation ends, so a second call during an
        // animation starts the opposite direction.
        menuOpen = !menuOpen
    }

    /**
     * Re-applies icons from itemIcons to the slot buttons using the current numberOfItems, without
     * toggling the menu.
     */
    override fun setFabIcon(enabled: Boolean) {
        updateFabIcons()
    }

    /**
     * The setters only store the new values. They take effect on the next toggleMenu, and for
     * icons also on setFabIcon.
     */
    override fun setItemAdditionals(itemAdditionals: List<String>) {
        this.itemAdditionals = itemAdditionals
    }

    override fun setItemIcons(itemIcons: List<Int>) {
        this.itemIcons = itemIcons
    }

    override fun setItemStrings(itemStrings: List<String>) {
        this.itemStrings = itemStrings
    }

    override fun setListener(listener: NavigationView.NavigationListener?) {
        this.listener = listener
    }

    /**
     * Moves slot 0 and its label holder up when active, for example to clear a bottom navigation
     * bar. The main button's bottom margin switches between two dimension resources, and the label
     * holder gets the bottom navigation height or 0. Nothing changes unless the button's params
     * are MarginLayoutParams, and the params are reassigned so the view requests a new layout.
     */
    override fun setNavigationViewOffsetActive(active: Boolean) {
        val layoutParams = (findCachedView(ViewIds.global_fab_0) as FloatingActionButton).layoutParams

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin =
                resources.getDimension(
                    if (active)
                        R.dimen.floating_button_and_bottom_navigation_spacer_height
                    else
                        R.dimen.floating_button_height
                )
                    .toInt()
            (findCachedView(ViewIds.global_fab_0) as FloatingActionButton)?.layoutParams = layoutParams

            // Fetched from the cache twice, which returns the same view each time as long as the
            // first lookup found it.
            val labelHolderLayoutParams = findCachedView(ViewIds.fab_0_label_holder)!!.layoutParams as ViewGroup.MarginLayoutParams
            labelHolderLayoutParams.bottomMargin =
                if (active) resources.getDimension(R.dimen.bottom_navigation_view_height).toInt() else 0
            findCachedView(ViewIds.fab_0_label_holder)?.layoutParams = labelHolderLayoutParams
        }
    }

    /**
     * Affects only later calls to the update, visibility and toggle methods. Views already shown
     * or hidden stay as they are until the next toggle.
     */
    override fun setNumberOfItems(numberOfItems: Int) {
        this.numberOfItems = numberOfItems
    }

    /**
     * Maps view ids to views. It is created on the first lookup, and findViewById runs at most
     * once per id that it finds.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Method to get views out of a map-based cache to reduce calls to findViewById
     * @param id The unique xml id of the view from the layout
     */
    fun findCachedView(id: Int): View? {
        // The null check lets the cache be created lazily on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // getOrPut treats a stored null as missing, so an id that findViewById cannot find is
        // looked up again on every call and never cached.
        return viewCache?.getOrPut(id) {
            findViewById(id)
        }
    }

    /**
     * Inflates the XML layout resource and sets up the click listeners.
     * @param context The context required for inflation of the menu view
     */
    private fun inflateLayout(context: Context) {
        // inflate the menu layout into this view
        val layoutInflater = LayoutInflater.from(context)
        // Attaches the inflated layout directly to this view, so findViewById on this view can
        // find every slot. Click listeners must be set up after this step.
        layoutInflater.inflate(R.layout.global_fab_menu_view, this, true)
        setupClickListeners()
    }

    override fun show2() {
    }

    override fun hide() {
    }
}
