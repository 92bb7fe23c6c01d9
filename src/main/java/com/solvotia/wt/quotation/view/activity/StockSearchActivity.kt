/*
 * Hosts the stock search screen by placing a SearchTypesFragment in flRoot. The companion
 * launchers put a search type and, optionally, a group id and type into the Intent. initLayout
 * reads the from, group id and group type extras and passes them on with the search type fixed at
 * "1".
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.quotation.view.fragment.SearchTypesFragment
import com.garrevio.common.baseclass.BasePresenter

class StockSearchActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Missing extras fall back to an empty from and -1 for group id and type; the one-argument
     * launcher, for example, yields groupId -1 and groupType -1.
     */
    override fun initLayout(root: View?) {
        super.initLayout(root)
        val from = intent.getStringExtra(FROM) ?: ""
        val groupId = intent.getIntExtra(GROUP_ID, -1)
        val groupType = intent.getIntExtra(GROUP_TYPE, -1)

        replaceFragment(R.id.flRoot, SearchTypesFragment.newInstance(from, "1", groupId, groupType))
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_search
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
    companion object {
        private const val SEARCH_TYPE = "SEARCH_TYPE"
        private const val FROM = "FROM"
        private const val GROUP_ID = "GROUP_ID"
        private const val GROUP_TYPE = "GROUP_TYPE"

        /**
         * Opens search with no group, so the fragment receives -1 for both group id and group
         * type.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, StockSearchActivity::class.java)
            intent.putExtra(SEARCH_TYPE, "1")
            context.startActivity(intent)
        }

        /**
         * Carries the group id and type through the Intent to SearchTypesFragment.
         */
        @JvmStatic
        fun startActivity(context: Context, groupId: Int, groupType: Int) {
            val intent = Intent(context, StockSearchActivity::class.java)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(GROUP_TYPE, groupType)
            intent.putExtra(SEARCH_TYPE, "1")
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, searchType: String) {
            val intent = Intent(context, StockSearchActivity::class.java)
            intent.putExtra(SEARCH_TYPE, searchType)
            context.startActivity(intent)
        }
    }

}
