/*
 * Shows one news article. startActivity puts the news id, type and title into the intent.
 * initLayout reads them through initData, turning nulls into empty strings, puts the title in the
 * navigation bar, creates a NewsApiImpl and requests the article. The request is registered with
 * addSubscription, and its result is delivered on the Android main thread, where onNext fills the
 * title, media, date and content views. initData must run before fetchNewsDetails, which reads
 * newsId and type.
 */
package com.solvotia.wt.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.data.api.NewsApi;
import com.solvotia.wt.data.api.impl.NewsApiImpl;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.News;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.Date;

public class InformationDetailActivity extends BaseActivity {
    /**
     * Created in initLayout right before fetchNewsDetails, which uses it; null until then.
     */
    private NewsApi realTimeNewsRepo;
    @BindView(R.id.tvNewsTitle)
    TextView tvNewsTitle;
    @BindView(R.id.tvNewsMedia)
    TextView tvNewsMedia;
    @BindView(R.id.tvNewsDate)
    TextView tvNewsDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    /**
     * Set by initData from the intent, with nulls stored as empty strings.
     */
    private String newsId;
    private String type;
    private String title;

    /**
     * The extra keys here are plain literals that initData reads back, so changing one means
     * changing the other.
     */
    public static void startActivity(Context context, String newsId, String type, String title) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void fetchNewsDetails() {
        // Results are moved to the main thread because onNext writes to the text views.
        addSubscription(realTimeNewsRepo.getNews(newsId, type)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<News>() {
                    @Override
                    public void onNext(News news) {
                        // A null date becomes an empty string; it, like a non-numeric date, fails
                        // Long.valueOf and is shown blank.
                        String stringDate = NumberUtils.nullToEmpty(news.getDate());
                        String date;
                        try {
                            // The date string is read as milliseconds since the epoch, which is
                            // what java.util.Date(long) takes.
                            long longDate = Long.valueOf(stringDate);
                            date = DateUtils.formatDefault(new Date(longDate), "yyyy-MM-dd HH:mm");
                        } catch (NumberFormatException e) {
                            date = "";
                        }
                        // Each field goes through nullToEmpty, so missing parts show as blank
                        // text.
                        tvNewsTitle.setText(NumberUtils.nullToEmpty(news.getTitle()));
                        tvContent.setText(NumberUtils.nullToEmpty(news.getContent()));
                        tvNewsMedia.setText(NumberUtils.nullToEmpty(news.getMedia()));
                        tvNewsDate.setText(date);
                    }
                })
        );
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_information_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Leaves the fields unchanged when there is no intent, so they then stay null.
     */
    public void initData() {
        if (getIntent() != null) {
            newsId = NumberUtils.nullToEmpty(getIntent().getStringExtra("newsId"));
            type = NumberUtils.nullToEmpty(getIntent().getStringExtra("type"));
            title = NumberUtils.nullToEmpty(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        initData();
        // The bar shows the title passed by the caller, not the one returned with the article.
        appNavBar.setTitle(title);
        realTimeNewsRepo = new NewsApiImpl();
        fetchNewsDetails();

    }

}
