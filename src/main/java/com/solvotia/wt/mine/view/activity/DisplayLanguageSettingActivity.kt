/*
 * Screen for choosing the app language from four radio buttons that map to the codes "1" to "4".
 * On load it reads the stored code from LANGUAGE_CONFIG, with "1" as the default, and checks the
 * matching button. Checking a button whose code differs from the stored one highlights the save
 * text. Saving writes the language and country for the checked button to UserPrefs and sends them
 * as one "language-country" string with the user id to the server. On success it stores the code,
 * applies the locale, shows a toast and clears the activity stack back to the main screen.
 * onDestroy unsubscribes the pending request.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.ActivityStack
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.network.BaseApiCallback
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class DisplayLanguageSettingActivity : BaseActivity<BasePresenter<*>>(),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the code stored when the screen opened. initRbClick compares each clicked code against
     * it.
     */
    private var language: String? = null
    private var type: Int = -1

    /**
     * This fires for both checking and unchecking. For example, with "1" stored, picking English
     * first unchecks auto, which calls initRbClick("1") and changes nothing. It then checks
     * English, which calls initRbClick("4") and highlights the save text.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.rbSimplifiedChinese -> initRbClick("2")
            R.id.rbftChinese -> initRbClick("3")
            R.id.rbEnglish -> initRbClick("4")
            R.id.auto -> initRbClick("1")
        }
    }

    override fun getLayoutResource() = R.layout.activity_display_language_setting

    override fun useNewArchitecture() = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        mySetStatusBarColor()
        // Listeners are attached before initBar checks the stored button, so that check also
        // reaches onCheckedChanged. It does not highlight save, because initBar sets the language
        // field first.
        initListeners()
        initBar()
    }

    private fun initBar() {
        language = UserPrefs.getCommonStringOr("LANGUAGE_CONFIG", "1")

        appNavBar.setSaveVisibility(View.VISIBLE)
        appNavBar.setTitle(getString(R.string.language))
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        appNavBar.setSaveTextColor(resources.getColor(R.color.ui_text_save_def))
        appNavBar.setSaveButton(getString(R.string.btn_save),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // languageConfig stays null if no button is checked, and onSuccess would then store
                    // null under LANGUAGE_CONFIG.
                    var languageConfig: String? = null
                    // Each branch sets the pair that later forms the request string. For example,
                    // English gives "en" and "US", so the request sends "en-US".
                    when (findViewById<RadioGroup>(R.id.radioLang).checkedRadioButtonId) {
                        R.id.rbSimplifiedChinese -> {
                            languageConfig = "2"
                            UserPrefs.putCommonString("SP_LANGUAGE", "zh")
                            UserPrefs.putCommonString("SP_COUNTRY", "CN")
                        }
                        R.id.rbftChinese -> {
                            languageConfig = "3"
                            UserPrefs.putCommonString("SP_LANGUAGE", "zh")
                            UserPrefs.putCommonString("SP_COUNTRY", "HK")
                        }
                        R.id.rbEnglish -> {
                            languageConfig = "4"
                            UserPrefs.putCommonString("SP_LANGUAGE", "en")
                            UserPrefs.putCommonString("SP_COUNTRY", "US")
                        }
                        R.id.auto -> {
                            languageConfig = "1"
                            UserPrefs.putCommonString("SP_LANGUAGE", "")
                            UserPrefs.putCommonString("SP_COUNTRY", "")
                        }
                    }

                    // The subscription holder is created on the first save only.
                    if (mCompositeSubscription == null) {
                        mCompositeSubscription = CompositeSubscription()
                    }
                    // This local shadows the field. It is read back from the prefs just written
                    // and captured by the callback below.
                    val language =
                        UserPrefs.getCommonString("SP_LANGUAGE") + "-" + UserPrefs.getCommonString("SP_COUNTRY")
                    // Results are delivered on the main thread, so onSuccess can show a toast and
                    // change activities.
                    mCompositeSubscription!!.add(
                        ApiRepository.getInstance()
                            .updateLanguage(
                                language,
                                AccountHelper.getUserId()
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseApiCallback<Any>(this@DisplayLanguageSettingActivity) {
                                override fun onSuccess(t: Any?) {
                                    UserPrefs.putCommonString("LANGUAGE_CONFIG", languageConfig)
                                    // A page made while the request went applied the old setting
                                    // and may have put the system's language back in the prefs.
                                    UserPrefs.putCommonString("SP_LANGUAGE", language.substringBefore("-"))
                                    UserPrefs.putCommonString("SP_COUNTRY", language.substringAfter("-"))
                                    // The locale is applied from the values just rewritten, before
                                    // the toast and before the stack is cleared to the main
                                    // screen.
                                    LocaleUtils.applyLanguage(
                                        this@DisplayLanguageSettingActivity,
                                        UserPrefs.getCommonString("SP_LANGUAGE"),
                                        UserPrefs.getCommonString("SP_COUNTRY")
                                    )
                                    ToastHelper.showToastText(getString(R.string.modify_success))
                                    ActivityStack.getInstance().clearToMain()
                                }

                                // On error, the new SP_LANGUAGE and SP_COUNTRY written by the
                                // click stay in the prefs, while LANGUAGE_CONFIG keeps its old
                                // code.
                                override fun onErrorHandled(e: Throwable?) {
                                    super.onErrorHandled(e)
                                }
                            })
                    )
                }


            })

        when (language) {
            "1" -> findViewById<RadioGroup>(R.id.radioLang).check(R.id.auto)
            "2" -> findViewById<RadioGroup>(R.id.radioLang).check(R.id.rbSimplifiedChinese)
            "3" -> findViewById<RadioGroup>(R.id.radioLang).check(R.id.rbftChinese)
            "4" -> findViewById<RadioGroup>(R.id.radioLang).check(R.id.rbEnglish)
        }
    }

    private fun initListeners() {
        findViewById<RadioButton>(R.id.rbSimplifiedChinese).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.auto).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rbftChinese).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rbEnglish).setOnCheckedChangeListener(this)
    }

    /**
     * This only ever turns the highlight on. Going back to the stored option leaves save
     * highlighted.
     */
    private fun initRbClick(clickItem: String) {
        if (language != clickItem) {
            appNavBar.setSaveTextColor(resources.getColor(R.color.ui_text_FF2A63E4))
        }
    }

    companion object {
        /**
         * Opens this screen from any Context by an explicit intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, DisplayLanguageSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * Unsubscribing drops a request still in flight, so its onSuccess no longer runs after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription!!.hasSubscriptions()) {
                mCompositeSubscription!!.unsubscribe()
            }
        }
    }
}
