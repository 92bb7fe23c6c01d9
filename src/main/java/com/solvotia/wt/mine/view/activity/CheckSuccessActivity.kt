/*
 * Screen whose done button and back key both store is_double_check as 1, post a CheckTypeEvent and
 * finish. A second button opens a guide PDF with a localized title. The left navigation icon is
 * hidden, so the done button and back key are the exits shown on screen.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.solvotia.wt.R
import com.solvotia.wt.event2.CheckTypeEvent
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.activity.PdfActivity
import com.garrevio.common.baseclass.BasePresenter

import kotlinx.android.synthetic.main.activity_check_success.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckSuccessActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CheckSuccessActivity::class.java))
        }

    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Done and back run the same three steps in the same order, so a change to one must be
        // mirrored in the other.
        tvDone.onClick {
            UserPrefs.putUserInt("is_double_check", 1)
            EventBus.getDefault().post(CheckTypeEvent(1402))
            finish()
        }

        tvGuide.onClick {
            // Opens the guide without finishing, so this screen stays underneath and the flag is
            // not written.
            PdfActivity.startActivity(this@CheckSuccessActivity,
                getString(R.string.guide_reduce_risk_title),
                "http://webcdn.app.example/guide.pdf"
            )
        }

        // Back key goes through the same flag, event and finish steps as the done button, and its
        // false return value goes to BaseActivity's callback handling.
        setOnBackPressedListener(object : BaseActivity.BackPressCallback {
            override fun doBack(): Boolean {
                UserPrefs.putUserInt("is_double_check", 1)
                EventBus.getDefault().post(CheckTypeEvent(1402))
                finish()
                return false
            }
        })
        // With the left icon hidden, leaving by the back key still records the flag through the
        // callback above.
        appNavBar.setIvLeftVisibility(View.GONE)
        appNavBar.setTitle(getString(R.string.double_check_title))
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_check_success
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
