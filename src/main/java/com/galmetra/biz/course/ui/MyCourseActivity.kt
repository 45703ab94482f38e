/*
 * Hosts a three-page ViewPager2 of course lists with a tab indicator and one search box shared by
 * all pages. initView wires the back button, the search field, the Cancel text and the indicator,
 * then attaches the pager and opens the page given by the SELECT_TYPE extra. Focus changes on the
 * search field decide whether Cancel and the blank overlay show. A search action drops focus and
 * the keyboard, then passes the query to every fragment. While Cancel is visible, back presses go
 * to it, so an open search is closed before the activity is.
 */
package com.galmetra.biz.course.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.presenter.MyCoursePresenter
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BaseMvpActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyCourseActivity : BaseMvpActivity<MyCoursePresenter>() {
    companion object {
        /**
         * Page indexes run from 0 to PAGE_COUNT - 1 and match COURSE_LIST, STUDY_LIST and
         * SELF_CHOOSE_LIST in that order.
         */
        const val PAGE_COUNT = 3
        const val COURSE_LIST = 0
        const val STUDY_LIST = 1
        const val SELF_CHOOSE_LIST = 2

        /**
         * With SOURCE retention the annotation is removed at compile time and does nothing at run
         * time.
         */
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
        annotation class FlagPageDef
    }

    /**
     * Read once, on first use. If the extra is absent, the pager opens on page 0.
     */
    private val selectType by lazy { intent.getIntExtra("SELECT_TYPE", COURSE_LIST) }
    /**
     * Built once. The same list goes to the pager adapter and is walked by the search code, which
     * casts every entry to UpdateRecyclerViewList, so each fragment must implement it or the cast
     * throws.
     */
    private val fragments: ArrayList<BaseFragment> by lazy { createFragments() }
    private val adapter by lazy { MyCourseFragmentStateAdapter(this, fragments) }
    private val navigatorAdapter by lazy { createNavigatorAdapter(this) }

    override fun layoutId(): Int = R.layout.biz_course_my_course_activity

    override fun createPresenter() = MyCoursePresenter()

    override fun initData() {}

    override fun initView() {
        findViewById<ImageView>(R.id.ivMyCourseActivityBackButton).setOnClickListener {
            onBackPressedSupport()
        }
        setupEditTextSearch()
        findViewById<TextView>(R.id.tvMyCourseActivityCancel).also {
            it.setOnClickListener(createCancelClickListener(it, this))
        }

        val indicator = findViewById<MagicIndicator>(R.id.indicatorMyCourseTab)
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator
        setupViewPagerWithFragments()
        // With 3 pages, a limit of 2 keeps every page retained from any position while the user
        // swipes.
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).offscreenPageLimit =
            PAGE_COUNT - 1
        // The indicator learns of pager movement only through this callback. Each scroll,
        // selection and state change is forwarded by hand so the tabs stay in step.
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                findViewById<MagicIndicator>(R.id.indicatorMyCourseTab).onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                findViewById<MagicIndicator>(R.id.indicatorMyCourseTab).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                findViewById<MagicIndicator>(R.id.indicatorMyCourseTab).onPageScrollStateChanged(
                    state
                )
            }
        })
        // Jumps without animation so the chosen page shows at once. The adapter has to be set
        // first, which setupViewPagerWithFragments does above.
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).setCurrentItem(selectType, false)
    }

    private fun setupEditTextSearch() {
        findViewById<EditText>(R.id.etMyCourseActivity).apply {
            onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    this@MyCourseActivity.findViewById<TextView>(R.id.tvMyCourseActivityCancel).also {
                        // Cancel hides only when the field loses focus while its text is blank or
                        // only whitespace. With focus, or with text left after a search, Cancel
                        // stays visible and every fragment's radio group is hidden.
                        it.visibility = if (!hasFocus && StringUtils.isTrimEmpty(
                                this@MyCourseActivity.findViewById<EditText>(R.id.etMyCourseActivity).text.toString()
                            )
                        ) {
                            View.GONE
                        } else {
                            fragments.forEach { fragment ->
                                (fragment as UpdateRecyclerViewList).hideRadioGroup()
                            }
                            View.VISIBLE
                        }
                    }
                    // The blank overlay follows focus alone, whatever the text.
                    this@MyCourseActivity.findViewById<View>(R.id.vSearchBlankView).visibility =
                        if (!hasFocus) View.GONE else View.VISIBLE
                }
            // Returns true only for the search action, marking it handled. Other IME actions fall
            // through to default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                }
                return@setOnEditorActionListener actionId == EditorInfo.IME_ACTION_SEARCH
            }
        }
    }

    private fun performSearch() {
        // Focus is dropped first, so the focus listener runs and hides the overlay before the
        // lists refresh. Cancel stays visible if the query is not blank.
        resetSearch()
        updateCurrentSelectedFragment()
    }

    private fun updateCurrentSelectedFragment() {
        // Every fragment, not only the one on screen, gets the raw, untrimmed query.
        fragments.forEach { fragment ->
            (fragment as UpdateRecyclerViewList).updateRecyclerViewListAndVisibleOfRadioGroup(
                findViewById<EditText>(
                    R.id.etMyCourseActivity
                ).text.toString()
            )

        }
    }

    private fun resetSearch() {
        findViewById<EditText>(R.id.etMyCourseActivity).clearFocus()
        // Moving focus to the parent stops it from landing back on the search field after
        // clearFocus.
        findViewById<ConstraintLayout>(R.id.clMyCourseParent).requestFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun setupViewPagerWithFragments() {
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).adapter = adapter
        findViewById<ViewPager2>(R.id.viewPagerWithFragment).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL
    }

    override fun onBackPressedSupport() {
        // While Cancel shows, back acts as a Cancel click instead of leaving the screen.
        if (findViewById<TextView>(R.id.tvMyCourseActivityCancel).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tvMyCourseActivityCancel).performClick()
        } else {
            super.onBackPressedSupport()
        }
    }
}
