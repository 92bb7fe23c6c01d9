/*
 * Builds one SelfStockFragment page per follow group, from the group's id, flag and name. The
 * group name is used as the page title.
 */
package com.solvotia.wt.quotation.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.quotation.view.fragment.SelfStockFragment
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.view.BaseFragmentPagerAdapter

class FollowGroupPagerAdapter(fm: FragmentManager, dataList: List<FollowGroup>) :
    BaseFragmentPagerAdapter<FollowGroup>(fm, dataList) {

    override fun getFragment(currentPostion: Int, bean: FollowGroup): Fragment =
        SelfStockFragment.newInstance(
            bean.group_id,
            bean.flag, bean.group_name
        )

    /**
     * A null list or a position at or past the list size returns an empty title instead of
     * throwing. For example, position 3 with two groups gives "".
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (dataList == null || position >= CollectionUtils.size(
                dataList
            )
        ) "" else dataList[position].group_name
    }
}
