/*
 * Hosts a search screen that picks one of two search-bar layouts by launch source, debounces typed
 * text and sends it to the stock search child page or to mPresenter depending on searchType, and
 * keeps the input hint in step with the selected pager page. newInstance packs the launch values
 * into arguments, and initLayout reads them back before building anything, so the fragment needs
 * those arguments. The pager listener, the text stream and the event handlers all share
 * searchType, keyword and etCondition. etCondition must be inflated in initLayout before any of
 * them runs. EventBus events can refill the box or rerun the last search.
 */
package com.solvotia.wt.quotation.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.quotation.event.CountEvent
import com.jakewharton.rxbinding.widget.RxTextView
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.NullUtils
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.fragment_search_types.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SearchTypesFragment : BaseStateFragment<BasePresenter<*>>() {

    /**
     * Launch source; only the exact value "trade_page" changes the layout and the hints.
     */
    private var from: String = ""
    /**
     * "0" routes searches to mPresenter, while "1" or empty routes them to the stock page;
     * selecting a pager page overwrites it.
     */
    private var searchType: String? = null
    /**
     * Nullable because it is read through a nullable arguments bundle; null means the keyboard is
     * not opened.
     */
    private var showSoftKeyboard: Boolean? = true
    private var groupType = -1

    private lateinit var etCondition: EditText
    private var stockSearchFragment: StockSearchFragment? = null
    private var mPresenter: StubFragment? = null
    /**
     * Last debounced text, reused when a CountEvent asks for the search to run again.
     */
    private var keyword = ""
    private var groupId: Int = -1

    @SuppressLint("CheckResult")
    override fun initLayout(view: View) {
        super.initLayout(view)
        from = NullUtils.null2String(arguments?.getString(FROM))
        searchType = arguments?.getString(SEARCH_TYPE)
        showSoftKeyboard = arguments?.getBoolean(ISSHOWSOFTKEYBOARD)
        // Uses !!, so the fragment must be created with arguments; a missing GROUP_TYPE yields -1.
        groupType = arguments!!.getInt(GROUP_TYPE, -1)
        isTradePage()
        groupId = arguments?.getInt(GROUP_ID, -1) ?: -1

        var clearTV: ImageView
        // The stub is inflated once, in one branch or the other, and both layouts must provide the
        // etCondition and ivClear ids.
        if (isTradePage()) {
            //交易页，尺寸与其它页的ui不一样，所以xml不一样
            vsSearch.layoutResource = R.layout.layout_trade_search
            (vsSearch.inflate() as ViewGroup).let {
                etCondition = it.findViewById(R.id.etCondition)
                clearTV = it.findViewById(R.id.ivClear)
            }
        } else {
            vsSearch.layoutResource = R.layout.layout_quotation_search
            (vsSearch.inflate() as ViewGroup).let {
                etCondition = it.findViewById(R.id.etCondition)
                clearTV = it.findViewById(R.id.ivClear)

                // Hides the keyboard before finishing the host activity so it does not stay open
                // over the previous screen.
                it.findViewById<TextView>(R.id.tvCancel).onClick {
                    val imm: InputMethodManager =
                        activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(etCondition.windowToken, 0)
                    activity!!.finish()
                }
            }
        }

        // search as the user types, once the input has been still for 500 ms
        RxTextView.textChanges(etCondition)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ReportingSubscriber<CharSequence>() {
                override fun onNext(text: CharSequence?) {
                    keyword = text.toString()
                    // Empty text clears both result sources whatever searchType is, for example
                    // after the clear button is tapped.
                    if (TextUtils.isEmpty(keyword)) {
                        clearTV.visibility = View.GONE
                        stockSearchFragment?.searchStock(keyword)
                        mPresenter?.loadData(keyword)
                    } else {
                        clearTV.visibility = View.VISIBLE
                        // A searchType other than "0", "1" or empty triggers no search at all for
                        // non-empty text.
                        if (TextUtils.equals(searchType, "1") || TextUtils.isEmpty(searchType)) {
                            stockSearchFragment?.searchStock(keyword)
                        } else if (TextUtils.equals(searchType, "0")) {
                            mPresenter?.loadData(keyword)
                        }
                    }
                }
            })

        setupViewPager()
        // Null or empty searchType opens on page 0, and any other value opens on page 1.
        if (TextUtils.equals(searchType, "0") || TextUtils.isEmpty(searchType)) {
            viewPager.currentItem = 0
            updateHint()
        } else {
            viewPager.currentItem = 1
            updateHint()
        }

        clearTV.onClick {
            etCondition.setText("")
        }

        // True only when passed explicitly, because getBoolean on a missing key gives false.
        if (showSoftKeyboard == true) {
            // Delayed so the view can be laid out; the check skips the keyboard if the activity is
            // gone or finishing by then.
            etCondition.postDelayed({
                if (activity != null && !activity!!.isFinishing) {
                    etCondition.requestFocus()
                    val inputManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(etCondition, 0)
                }
            }, 500)
        }
    }


    private fun setupViewPager() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Switching pages sets searchType and reruns the current text against the matching
            // source, so results follow the tab.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    searchType = "0"
                    etCondition.hint = requireContext().getString(R.string.fund_search_hint)
                    if (!TextUtils.isEmpty(etCondition.text.toString())) {
                        mPresenter?.loadData(etCondition.text.toString())
                    }
                } else {
                    searchType = "1"
                    if (isTradePage()) {
                        etCondition.hint = requireContext().getString(R.string.trade_search_hint)
                    } else {
                        etCondition.hint = requireContext().getString(R.string.search_hint)
                    }

                    if (!TextUtils.isEmpty(etCondition.text.toString())) {
                        stockSearchFragment?.searchStock(etCondition.text.toString())
                    }
                }
            }
        })
        val fragments = ArrayList<Fragment>()
        val fragmentTitles = ArrayList<String>()
        stockSearchFragment = StockSearchFragment.newInstance(from, groupId, groupType)
        fragments.add(stockSearchFragment!!)
        fragmentTitles.add(getString(R.string.stock))

        // Keeps every page alive so that switching tabs keeps their state; the limit is set both
        // before and after the adapter is attached.
        viewPager.offscreenPageLimit = fragments.size

        val adapter = TabPagerAdapter2(childFragmentManager, fragments, fragmentTitles);
        viewPager.adapter = adapter;
        tlSearchType.setViewPager(viewPager)
        viewPager.offscreenPageLimit = fragments.size
    }

    /**
     * Decides the layout and hint text; TextUtils.equals makes this an exact, case-sensitive
     * match.
     */
    private fun isTradePage(): Boolean {
        return TextUtils.equals("trade_page", from)
    }


    /**
     * Applies the same hint rule as onPageSelected but does not rerun a search.
     */
    private fun updateHint() {
        if (TextUtils.equals(searchType, "0")) {
            etCondition.hint = requireContext().getString(R.string.fund_search_hint)
        } else {
            if (isTradePage()) {
                etCondition.hint = requireContext().getString(R.string.trade_search_hint)
            } else {
                etCondition.hint = requireContext().getString(R.string.search_hint)
            }
        }

    }

    /**
     * The new text goes through the debounced stream, so a search follows about 500 ms later; the
     * cursor is placed at the end.
     */
    fun setSearchText(search: String) {
        etCondition.setText(search)
        etCondition.setSelection(search.length)
    }

    companion object {

        private const val FROM = "FROM"

        private const val SEARCH_TYPE = "SEARCH_TYPE"
        private const val ISSHOWSOFTKEYBOARD = "ISSHOWSOFTKEYBOARD"

        private const val GROUP_ID = "GROUP_ID"
        private const val GROUP_TYPE = "GROUP_TYPE"

        @JvmStatic
        fun newInstance(
            from: String,
            searchType: String,
            optionalId: Int,
            groupType: Int,
            showSoftKeyboard: Boolean = true
        ): SearchTypesFragment {
            val fragment = SearchTypesFragment()
            val args = Bundle()
            args.putString(FROM, from)
            args.putString(SEARCH_TYPE, searchType)
            // optionalId is stored as the group id that initLayout reads back and passes to the
            // stock page.
            args.putInt(GROUP_ID, optionalId)
            args.putInt(GROUP_TYPE, groupType)
            args.putBoolean(ISSHOWSOFTKEYBOARD, showSoftKeyboard)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_search_types

    override fun getRootViewBackgroundColorResId(): Int = R.color.search_activity_bg

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams) {
        // Only events whose kind is 1108 are handled; all others are ignored.
        if (event.kind == 1108) {
            val stockCode = NullUtils.null2String(event.stockCode)
            etCondition.setFocusable(true)
            etCondition.setFocusableInTouchMode(true)
            etCondition.requestFocus()
            etCondition.postDelayed({
                if (activity != null && !activity!!.isFinishing) {
                    val inputManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(etCondition, 0)
                }
            }, 500)
            // Setting the text feeds the debounced watcher, which then searches for the code; the
            // keyboard opens separately after 500 ms.
            etCondition.setText(stockCode)
            etCondition.setSelection(stockCode.length)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CountEvent) {
        // A count of 1 reruns the stock search and 2 reruns the mPresenter load with the last
        // keyword; other counts do nothing.
        when (event.count) {
            1 -> {
                stockSearchFragment?.searchStock(keyword)
            }
            2 -> {
                mPresenter?.loadData(keyword)
            }
        }
    }
}
