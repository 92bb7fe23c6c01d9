/*
 * Binds saved UserBean accounts into the rows of a switch-user list. Each row shows the nickname,
 * stock account, a masked login name and the avatar. It also shows an open-status label, which is
 * hidden once the status is "3", and a marker on the row of the signed-in user. Tapping the mark
 * icon flips isMark on the item, writes the whole data list back to UserPrefs as JSON and redraws,
 * so the saved list and the screen agree.
 */
package com.solvotia.wt.mine.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.UserBean
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.widget.CircleImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.JsonUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

class SwitchUserAdapter : CommonQuickAdapter<UserBean>(R.layout.item_switch_user, null) {

    override fun convert(holder: BaseViewHolder?, item: UserBean?) {
        if (holder == null || item == null) return

        // 填充数据
        holder.setText(R.id.tvUserNickname, item.nickName)
        holder.setText(R.id.tvCustomerNum, item.stockAccount)
          // The status code picks a string resource, and an unknown code yields null, which is
          // then set as the label text.
          when (item.openStatus) {
            "0" -> mContext.getString(R.string.account_status_not_open)
            "1" -> mContext.getString(R.string.account_status_process)
            "2" -> mContext.getString(R.string.account_status_reject)
            "3" -> mContext.getString(R.string.account_status_open_success)
            "4" -> mContext.getString(R.string.account_status_account_cancelled)
            "5" -> mContext.getString(R.string.account_status_unpaid)
            else -> null
        }.let {   status ->

            if(item.openStatus =="3"){

                holder.setVisible(R.id.tv_user_open_status,false)

            }else{

                holder.setVisible(R.id.tv_user_open_status,true)
                holder.setText(R.id.tv_user_open_status,status)
            }

        }


        // Phone is passed as both the first and the second argument, so email is used only when
        // phone is null or empty.
        holder.setText(R.id.tvUserName, "(" + formatUserName(item.phone, item.phone, item.email) + ")")

        val ivMark = holder.getView<ImageView>(R.id.ivMark)

        // 设置标记选中状态
        ivMark.setImageResource(if (item.isMark) R.drawable.icon_marked else R.drawable.icon_unmarked)

        // 绑定点击事件
        ivMark.setOnClickListener {
            // The item inside data is changed directly, so the JSON saved next already holds the
            // new value along with every other row.
            item.isMark = !item.isMark

            // 保存数据
            UserPrefs.putCommonString(
                "LOGGED_IN_USERS",
                JsonUtils.toJson(data)
            )

            notifyDataSetChanged()
        }
        StockFormatUtils
            .loadImage(mContext, item.avatar, holder.getView<CircleImageView>(R.id.ivUserInfoHead))

        val currentUser = holder.getView<TextView>(R.id.tvCurrentUser)
        // Only the row whose userId equals the signed-in id shows the marker. All other rows hide
        // it, whether their session is empty or not.
        if (item.userId == AccountHelper.getUserId()) {
            currentUser.visibility = View.VISIBLE
        } else {
            if(TextUtils.isEmpty(item.session)){
                currentUser.visibility = View.GONE

             }else{
                currentUser.visibility = View.GONE

            }
        }

    }

    /**
     * Checks the three arguments in order and masks the first non-empty one. If all three are null
     * or empty, it returns a fallback string resource.
     */
    fun formatUserName(userAccount: String?, phone: String?, email: String?): String {
        // 定义脱敏函数
        val desensitize: (String) -> String = { value ->
            if (value.contains("@")) {
                // 邮箱脱敏 - 开头最多4位替换为****，其余内容保留
                val regex = Pattern.compile(".{0,4}(.+@.+)")
                val matcher: Matcher = regex.matcher(value)
                matcher.replaceAll("****$1")
            } else {
                // 手机号脱敏 - 显示前3位和后4位，中间用****代替
                val regex = Pattern.compile("(.{3}).+(.{4})")
                // The greedy .+ backs off to leave exactly four characters for the last group:
                // "13812345678" becomes "138****5678". Strings shorter than eight characters don't
                // match and come back unchanged.
                val matcher: Matcher = regex.matcher(value)
                matcher.replaceAll("$1****$2")
            }
        }

        // 1. 优先显示 userAccount (脱敏处理)
        if (!userAccount.isNullOrEmpty()) {
            return desensitize(userAccount)
        }

        // 2. 次选显示 phone (脱敏处理)
        if (!phone.isNullOrEmpty()) {
            return desensitize(phone)
        }

        // 3. 最后显示 email (脱敏处理)
        if (!email.isNullOrEmpty()) {
            return desensitize(email)
        }

        // 4. 都为空时返回固定字符串
        return mContext.getString(R.string.third_party_login)
    }


}
