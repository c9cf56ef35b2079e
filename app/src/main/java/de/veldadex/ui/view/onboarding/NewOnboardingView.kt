/*
 * Shows three feature pages in a swipeable pager with two buttons below, and forwards page changes
 * and button taps to the listener given to setListener. The pages list pairs each headline with
 * its description, and the inner adapter builds one page view per position from it. The listener
 * may be set after construction; until then events are dropped, because every call goes through
 * the nullable listener. setPage moves the pager, and the page change listener reports the new
 * position back to the listener when the position differs from the current one.
 */
package de.veldadex.ui.view.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings.OnboardingStrings

/**
 * The welcome pages: three feature pages to swipe through, and below them the buttons for a new user and for one who
 * already uses the app.
 */
class NewOnboardingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), OnboardingView {

    /**
     * Null until setListener is called; every callback goes through a null-safe call, so taps and
     * swipes before then reach no one.
     */
    private var listener: OnboardingView.OnboardingListener? = null

    /**
     * Each pair is headline to description, indexed by pager position; its size, 3, is the
     * adapter's page count.
     */
    private val pages = listOf(
        OnboardingStrings.welcomeFirstFeatureHeadlineText() to OnboardingStrings.welcomeFirstFeatureDescriptionText(),
        OnboardingStrings.welcomeSecondFeatureHeadlineText() to OnboardingStrings.welcomeSecondFeatureDescriptionText(),
        OnboardingStrings.welcomeThirdFeatureHeadlineText() to OnboardingStrings.welcomeThirdFeatureDescriptionText()
    )

    private val pager: ViewPager

    init {
        // Attaches the inflated layout to this FrameLayout, so the findViewById calls below find
        // the pager and buttons inside it; they must come after this line.
        LayoutInflater.from(context).inflate(R.layout.new_onboarding_view, this, true)
        pager = findViewById(R.id.onboarding_pager)
        pager.adapter = FeaturePagerAdapter()
        // Fires for every newly selected page, whether reached by a swipe or through setPage.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                listener?.onPageSelected(position)
            }
        })
        findViewById<Button>(R.id.onboarding_new_user_button).apply {
            text = OnboardingStrings.welcomeNewUserButtonTitle()
            setOnClickListener { listener?.onNewUser() }
        }
        findViewById<Button>(R.id.onboarding_existing_user_button).apply {
            text = OnboardingStrings.welcomeExistingUserButtonTitle()
            setOnClickListener { listener?.onAlreadyUsingVeldadex() }
        }
    }

    override fun setListener(listener: OnboardingView.OnboardingListener) {
        this.listener = listener
    }

    override fun setPage(page: Int) {
        pager.currentItem = page
    }

    private inner class FeaturePagerAdapter : PagerAdapter() {
        override fun getCount() = pages.size

        /**
         * instantiateItem returns the page view itself as the key object, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // attachToRoot is false because the page is added to the container explicitly two
            // lines below, as ViewPager expects instantiateItem to do.
            val page = LayoutInflater.from(container.context).inflate(R.layout.new_onboarding_page, container, false)
            page.findViewById<TextView>(R.id.onboarding_page_headline).text = pages[position].first
            page.findViewById<TextView>(R.id.onboarding_page_description).text = pages[position].second
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The cast holds because the key returned by instantiateItem is the view it added.
            container.removeView(item as View)
        }
    }
}
