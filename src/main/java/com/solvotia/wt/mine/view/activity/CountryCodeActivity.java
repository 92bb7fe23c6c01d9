/*
 * Lets the user pick a country calling code from a sectioned list and returns it to the caller.
 * startForResult opens the screen from a fragment. Tapping a non-header row puts the code in the
 * result under EXTRA_COUNTRY_CODE and finishes, and getExtraCountryCode reads it back. initLayout
 * sets up the adapter, the cancel action, the letter slide bar and the search box, then asks the
 * presenter to load. onCountryCodeList keeps the full list in lists, which both the letter jump
 * and the search filter read. An empty result switches the screen to its empty state.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.mine.model.bean.CountryCodeBean;
import com.solvotia.wt.mine.presenter.CountryCodePresenter;
import com.solvotia.wt.mine.view.CountryCodeView;
import com.solvotia.wt.mine.view.adapter.CountryCodeAdapter;
import com.solvotia.wt.widget.slideBar.SlideBar;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区域号码activity
 */
public class CountryCodeActivity extends BaseActivity<CountryCodePresenter> implements CountryCodeView {
    /**
     * The same key is written into the result intent on selection and read by getExtraCountryCode,
     * so the two must stay equal.
     */
    public static final String EXTRA_COUNTRY_CODE="country_code";

    /**
     * Returns null when the intent is null or has no code. A cancel finishes without setting a
     * result, so the caller gets null data and this returns null.
     */
    public static String getExtraCountryCode(Intent intent) {
        if (null != intent) {
            return intent.getStringExtra(EXTRA_COUNTRY_CODE);
        }
        return null;
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getContext(), CountryCodeActivity.class);
        // The fragment receives the result in its own onActivityResult under the given
        // requestCode.
        fragment.startActivityForResult(i, requestCode);
    }

    private CountryCodeAdapter mAdapter;
    private int selectedPosition;
    /**
     * lists holds the full unfiltered list. Search results go into new lists and never replace it,
     * which is why clearing the search can restore every row.
     */
    private List<CountryCodeBean> lists=null;

    /**
     * 垂直滚动RecyclerView到selectedPosition位置(前提->RecyclerView布局为LinearLayoutManager)
     */
    public void MoveToPosition(LinearLayoutManager mLayoutManager, RecyclerView recyclerView, int itemIndex) {
        // There are three cases. If selectedPosition is at or above the first visible row, or
        // below the last, scrollToPosition brings it into view. If it is on screen, the matching
        // child is pinned to the top instead.
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        if (selectedPosition <= firstItem) {
            recyclerView.scrollToPosition(selectedPosition);

        } else if (selectedPosition <= lastItem) {
            // Child views are indexed from the first visible row. With firstItem 3 and
            // selectedPosition 6, child 3 is the target, and scrolling by its top moves it to the
            // top edge.
            int top = recyclerView.getChildAt(selectedPosition - firstItem).getTop();
            recyclerView.scrollBy(0, top);

        } else {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }


    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_country_code);
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        final RecyclerView mRecyclerView = ViewUtils.findView(rootView, R.id.rv_country_code);
        SlideBar mSlideBar = ViewUtils.findView(rootView, R.id.mSlideBar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(CountryCodeActivity.this));
        mRecyclerView.setAdapter(mAdapter = new CountryCodeAdapter());
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, so while a search is active the
                // position maps into the filtered list.
                CountryCodeBean countryCodeBean = mAdapter.getItem(position);
                // Section header rows carry no code and are ignored, so only real entries end the
                // screen.
                if (null != countryCodeBean && !countryCodeBean.isHeader) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_COUNTRY_CODE, countryCodeBean.getCode());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        appNavBar.setNavigationIcon(0, null);
        // The cancel action finishes without setResult, so the caller sees a cancelled result.
        appNavBar.setActionText(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Results arrive in onCountryCodeList, which fills lists; until then lists is null and the
        // slide bar and search listeners below do nothing.
        presenter.loadCountryCodes(CountryCodeActivity.this);
        mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChange(boolean isTouch, String cur_word) {
                if (null == lists) {
                    return;
                }
                int sPosition = -1;
                // Scans for the first header whose text contains the touched letter. With header
                // "A" at index 0 and "B" at index 5, touching B gives sPosition 6.
                for (int index = 0; index < lists.size(); index++) {
                    String letter = lists.get(index).header;
                    if (!TextUtils.isEmpty(letter)) {
                        // contains is used rather than equals, so a header holding more than one
                        // character matches any of them. The first match in list order wins.
                        if (letter.contains(cur_word)) {
                            // 滚动到该分组标题的下一项
                            sPosition = index + 1;
                            break;
                        }
                    }
                }
                // When no header contains the letter, sPosition stays -1 and the list does not
                // move.
                if (sPosition != -1) {
                    mRecyclerView.smoothScrollToPosition(sPosition);
                }
            }
        });
        EditText mEditText = ViewUtils.findView(rootView, R.id.et_Search);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 根据搜索框内容，判断显示全部数据还是部分数据
            @Override
            public void afterTextChanged(Editable s) {
                if (null == lists) {
                    return;
                }
                // Keeps rows whose country contains the typed text as a case-sensitive substring,
                // so typing "an" matches any country with "an" inside. Rows with a null country
                // never match.
                if (null != s && s.toString().length() > 0) {
                    List<CountryCodeBean> mCountryCodeResult = new ArrayList<>();
                    for (CountryCodeBean stock : lists) {
                        if (null != stock.getCountry()) {
                            if (stock.getCountry().contains(s.toString())) {
                                mCountryCodeResult.add(stock);
                            }
                        }
                    }
                    mAdapter.setNewData(mCountryCodeResult);

                } else {
                    // Empty text shows the full stored list again.
                    mAdapter.setNewData(lists);
                }
            }
        });
        appNavBar.setTitle(getString(R.string.country_code_title));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_country_code;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void onCountryCodeList(List<CountryCodeBean> list) {
        // The list is stored before it reaches the adapter, so the slide bar and search stop
        // ignoring input from this point on.
        this.lists=list;
        mAdapter.setNewData(list);
    }


    @Override
    public void onCountryCodeListEmpty() {
        // Only the view state changes here. lists stays null, so the slide bar and search remain
        // inactive.
        setState(IStateView.ViewState.EMPTY);
    }
}
