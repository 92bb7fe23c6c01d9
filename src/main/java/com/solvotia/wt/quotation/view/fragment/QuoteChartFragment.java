/*
 * Draws a two-line history chart for one asset and shows point details on touch. loadProfit picks
 * the net-value request for 7 and the index request otherwise, and each success response goes
 * through bindProfitData. bindProfitData turns each history row into a StockQuote with a MM-dd
 * label, the index as price, the hs300 index as change, and the asset id and name as detail.
 * refreshChart then builds an average line from change and an index line from price and hands both
 * to the chart view. Touching the chart finds the nearest point on the first line and shows its
 * date, its change from the previous point and its stock name in the ViewSwitcher's second child.
 * The views must be inflated and the chart set up, in onCreateView and onActivityCreated, before a
 * load is started.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.HistoryProfit;
import com.solvotia.wt.main.bean.HistoryProfitBody;
import com.solvotia.wt.main.chart.gesture.MultiTouchCallback;
import com.solvotia.wt.main.chart.model.ChartItem;
import com.solvotia.wt.main.chart.model.PagedList;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.qiniu.chart.model.QuoteDetail;
import com.qiniu.chart.model.StockQuote;
import com.qiniu.format.ViewUtils;
import com.qiniu.quotation.format.StockFormatter;
import com.qiniu.quotation.custumview.QnLineAreaChartView;
import com.qiniu.quotation.utils.DecimalMath;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class QuoteChartFragment extends BaseStateFragment {

    /*-------------------------------UI FIELDS-------------------------------------------*/

    TextView timeView;
    TextView changePctView;
    TextView stkNameView;
    TextView bchIndexNameView;
    ViewSwitcher viewSwitcher;
    QnLineAreaChartView chartView;
    TextView hotNameView;

    /*-------------------------------CONSTANT FIELDS------------------------------------*/
    private static final String ASSET_NAME = "assetName";

    /*-------------------------------DATA FIELDS---------------------------------------*/
    //查询参数字段
    private String assetName;
    /**
     * Kept across onCreateView calls so the layout is inflated and its views are looked up only
     * once; later calls return the same view.
     */
    View rootView;

    /**
     * One StockQuote per history row in response order; its indices line up with the items of each
     * line in lineList.
     */
    private List<StockQuote> profitList = new ArrayList<>();
    /**
     * Rebuilt by refreshChart: entry 0 is the average line and entry 1 the index line, and touch
     * lookup reads entry 0.
     */
    private List<PagedList<ChartItem>> lineList = new ArrayList<>();

    /*-------------------------------LIFECYCLE-----------------------------------------*/

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_board_chart, null);
            timeView = rootView.findViewById(R.id.time);
            changePctView = rootView.findViewById(R.id.change_pct);
            stkNameView = rootView.findViewById(R.id.stk_name);
            hotNameView = rootView.findViewById(R.id.hot_name);
            bchIndexNameView = rootView.findViewById(R.id.chart_bch_index_name);
            viewSwitcher = rootView.findViewById(R.id.view_switcher);
            chartView = rootView.findViewById(R.id.lineareachart_yield);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow onCreateView, because initIntentData writes the asset name into hotNameView.
        initIntentData();
        onInitChart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    /*-------------------------------UTILS------------------------------------------------*/

    private void initIntentData() {
        Bundle args = getArguments();
        assetName = args.getString(ASSET_NAME);
        hotNameView.setText(assetName);

    }

    /**
     * Returns (cur - last) / last rounded half up to four decimals, and 0 when last is 0; for
     * example, cur 1050 and last 1000 give 0.05, and cur 1012.345 gives 0.0123.
     */
    private float calcChangeRate(double cur, double last) {
        if (last == 0) {
            return 0;
        }
        // The division is done in float and that float is what gets rounded, so the result carries
        // float precision.
        return new BigDecimal((float) ((float) (cur - last) / last)).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private PagedList<ChartItem> buildIndexLine(List<StockQuote> resource) {
        List<ChartItem> anchotItems = new ArrayList<>();
        for (StockQuote indexQuote : resource) {
            String name = indexQuote.getName();
            double close = indexQuote.getPrice();
            // Each point's y value is its price's rate against a fixed base of 1000, so a price of
            // 1100 maps to 0.1 and 900 maps to -0.1.
            float anchorX = calcChangeRate(close, 1000);
            ChartItem chartItem = new ChartItem(anchorX, name, close);
            anchotItems.add(chartItem);
        }

        PagedList<ChartItem> pagedList = new PagedList<>();
        pagedList.onMessage("HIGH");
        pagedList.setPage(StockColors.resolveColor(R.color.price_line));//通过page传递线的颜色
        pagedList.setItems(anchotItems);
        // The two lines differ only in their source value, their colour and this page size, which
        // is 1 here and 0 for the average line.
        pagedList.setPageSize(1);
        pagedList.setTotal(StockColors.resolveColor(R.color.price_line));

        return pagedList;
    }

    private PagedList<ChartItem> buildAverageLine(List<StockQuote> resource) {

        List<ChartItem> avgItems = new ArrayList<>();
        for (StockQuote priceQuote : resource) {
            String name = priceQuote.getName();
            // Change holds the hs300 index value set in bindProfitData, so this line uses the same
            // base-1000 rate as the index line.
            double price = priceQuote.getChange();
            float anchorX = calcChangeRate(price, 1000);
            ChartItem avgItem = new ChartItem(anchorX, name, price);
            avgItems.add(avgItem);
        }
        PagedList<ChartItem> pagedList = new PagedList<>();
        pagedList.onMessage("HIGH");
        pagedList.setPage(StockColors.resolveColor(R.color.average_line));//通过page传递线的颜色
        pagedList.setTotal(StockColors.resolveColor(R.color.average_line));
        pagedList.setItems(avgItems);
        pagedList.setPageSize(0);

        return pagedList;
    }

    private void setupChart() {

        // The cross line is off; touches instead show details through the ViewSwitcher.
        chartView.setShowCrossLine(false);
        //设置坐标轴以及文字、线、字的颜色
        chartView.setAxisXColor(StockColors.resolveColor(R.color.axis));
        chartView.setAxisYColor(StockColors.resolveColor(R.color.axis));

        chartView.setLongitudeFontSize(ViewUtils.dp(10));
        chartView.setLongitudeColor(StockColors.resolveColor(R.color.gray_hint));
        chartView.setLongitudeFontColor(StockColors.resolveColor(R.color.coordinates_bottom_text));

        chartView.setLatitudeFontSize(ViewUtils.dp(10));
        chartView.setLatitudeColor(StockColors.resolveColor(R.color.gray_hint));
        chartView.setLatitudeFontColor(StockColors.resolveColor(R.color.coordinates_left_text));

        //线的粗细
        chartView.setLineWidth(ViewUtils.dp(1));
        //图表最大值最小值设置
        chartView.setMaxValue(0.1f);
        chartView.setMinValue(-0.1f);
        //设置最小展示的条数
        chartView.setMinDisplayNumber(2);
        chartView.setLongitudeNum(4);

        // 设置缩放基线
        chartView.setZoomBaseLine(0);
        // 设置是否显示坐标轴标题
        chartView.setDisplayLongitudeTitle(true);
        chartView.setDisplayLatitudeTitle(true);
        // 是否显示复合图标的横坐标
        chartView.setDisplayLatitude(true);
        chartView.setDisplayLongitude(true);

        // 设置数据象限的padding
        chartView.setDataQuadrantPaddingTop(ViewUtils.dp(8));
        chartView.setDataQuadrantPaddingBottom(0);
        chartView.setDataQuadrantPaddingLeft(0);
        chartView.setDataQuadrantPaddingRight(ViewUtils.dp(10));

        //y轴标题象限的宽度
        chartView.setAxisYTitleQuadrantWidth(ViewUtils.dp(30));

        // 横坐标象限高度
        chartView.setAxisXTitleQuadrantHeight(ViewUtils.dp(15));

        chartView.setAxisXPosition(1);
        // 设置纵坐标显示位置
        chartView.setAxisYPosition(4);

        chartView.setZoomAble(false);

        //设置触摸当前直点显示内容
        chartView.setOnTouchEventListener(new MultiTouchCallback() {
            @Override
            public void onMultiTouchDown(List<Float> scaleXList, PointF clickPoint) {
                //浮层显示指标详情
                showPointInfo(clickPoint);
            }

            @Override
            public void onMultiTouchMove(List<Float> scaleXList, PointF clickPoint) {
                //浮层显示指标详情
                showPointInfo(clickPoint);
            }

            @Override
            public void onMultiTouchCancel() {
                // Switches back to child 0, hiding the point details shown in child 1.
                viewSwitcher.setDisplayedChild(0);
            }
        });
    }

    public static QuoteChartFragment newInstance(String assetName) {
        QuoteChartFragment fragment = new QuoteChartFragment();

        Bundle args = new Bundle();
        args.putString(ASSET_NAME, assetName);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Scans the first line's items and returns the index whose anchor x is closest to the touch x,
     * taking the first on ties because of the strict comparison. For anchors at x 10, 30 and 50
     * and a touch at 38, the distances are 28, 8 and 12, so the result is 1. It returns -1 when
     * there is no line or no item.
     */
    private int findNearestIndex(float anchorX) {
        if (lineList == null || lineList.size() < 1) {
            return -1;
        }
        List<ChartItem> items = lineList.get(0).getItems();
        if (items == null || items.size() < 1) {
            return -1;
        }
        float lastInternal = -1f;
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            // A single item without an anchor makes the whole search return -1, even if earlier
            // items matched.
            if (items.get(i).getAnchor() == null) {
                position = -1;
                break;
            }
            float internal = Math.abs((items.get(i).getAnchor().x - anchorX));
            // -1 marks that no candidate has been seen yet; a real distance is never negative.
            if (lastInternal > internal || lastInternal == -1f) {
                lastInternal = internal;
                position = i;
            }
        }

        return position;
    }

    /**
     * 显示十字线详细内容
     * 日期
     * 涨跌幅
     * 相应的指标
     *
     * @param point 点
     */
    private void showPointInfo(PointF point) {
        int index = findNearestIndex(point.x);
        // The index comes from lineList but is used on profitList; both have the same length after
        // refreshChart.
        if (index >= profitList.size() || index <= -1) {
            return;
        }
        StockQuote cur = profitList.get(index);
        StockQuote previous = cur;
        if (index > 0) {
            previous = profitList.get(index - 1);
        }

        // Previous ends up as the point one before cur, clamped to index 0; at index 3 it is point
        // 2, and at index 0 it is cur itself, so the shown change is 0.
        index = index - 1;
        index = index > 0 ? index : 0;
        previous = profitList.get(index);
        if (cur != null) {

            viewSwitcher.setDisplayedChild(1);

            String date = cur.getName();
            timeView.setText(date);

            // Change is the price step relative to the previous point; 1020 after 1000 gives 0.02.
            StockFormatter.setChangeText(changePctView, DecimalMath.divide(cur.getPrice() - previous.getPrice(), previous.getPrice()));

            // The detail value holds the stock name copied in bindProfitData.
            stkNameView.setText(cur.getDetail().getValue());
        }
    }

    private void refreshChart() {
        // Cleared first, so each load replaces both lines instead of adding to them.
        lineList.clear();
        lineList.add(buildAverageLine(profitList));
        lineList.add(buildIndexLine(profitList));

        chartView.setLinesData(lineList);
        chartView.setDisplayFrom(0);
        chartView.setLatitudeNum(4);
        // The display count is the first line's item count, starting from index 0, so the whole
        // series fits on screen.
        chartView.setDisplayNumber(chartView.getLinesData().get(0).getItems().size());
        chartView.invalidate();

    }

    private void bindProfitData(List<HistoryProfit> data) {
        // Null or empty data leaves the current chart and profitList as they are.
        if (data != null && data.size() > 0) {
            profitList.clear();
            int length = data.size();
            StockQuote item = null;
            HistoryProfit curHis;
            QuoteDetail detail;
            for (int i = 0; i < length; ++i) {
                curHis = data.get(i);
                item = new StockQuote();
                try {
                    // Reformats the time from yyyy-MM-dd to MM-dd; if that throws, the label falls
                    // back to the literal pattern text and the row is still added.
                    item.setName(DateUtils.reformatDate(curHis.getTime(), "yyyy-MM-dd", "MM-dd"));
                } catch (Exception e) {
                    item.setName("yyyy-MM-dd");
                }
                item.setPrice(NumberUtils.toDouble(curHis.getIndex()));
                detail = new QuoteDetail();
                detail.setSymbol(NumberUtils.toSafeString(curHis.getAssetId()));
                detail.setValue(NumberUtils.toSafeString(curHis.getStkName()));
                item.setDetail(detail);
                // Feeds the average line, while price, from the index, feeds the index line and
                // the touch change text.
                item.setChange(NumberUtils.toDouble(curHis.getHs300Index()));

                profitList.add(item);
            }

            // Redrawn once, after all rows are converted.
            refreshChart();
        }
    }

    /*-------------------------------ACTION FIELDS------------------------------------*/
    protected void onInitChart() {
        setupChart();
    }

    /**
     * 加载净值曲线
     */
    public void loadNetProfit(MarketType marketType, String assetId) {
        addSubscription(QuotationClient.getInstance()
                .getNetProfitHistory(marketType, assetId, 60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<HistoryProfitBody>() {
                    @Override
                    public void onSuccess(HistoryProfitBody body) {
                        // The benchmark name is set whenever a body arrives, even if its data list
                        // is empty and the chart is not redrawn.
                        if (body != null) {
                            bchIndexNameView.setText(body.getBchAssetName());
                        }
                        if (body != null && ListUtils.isNotEmpty(body.getData())) {
                            bindProfitData(body.getData());
                        }

                    }
                }));
    }

    /**
     * 加载指数曲线
     */
    public void loadIndexProfit(MarketType marketType, String assetId) {
        addSubscription(QuotationClient.getInstance()
                .getIndexProfitHistory(marketType, assetId, 60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<HistoryProfitBody>() {
                    @Override
                    public void onSuccess(HistoryProfitBody body) {
                        if (body != null) {
                            bchIndexNameView.setText(body.getBchAssetName());

                            // As in loadNetProfit, an empty data list updates the benchmark name
                            // but keeps the old chart.
                            if (ListUtils.isNotEmpty(body.getData())) {
                                bindProfitData(body.getData());
                            }
                        }

                    }
                }));
    }

    /**
     * 加载
     *
     * @param profit    7为净值 ，其余为收益指数
     * @param marketType marketType
     * @param assetId assetId
     */
    public void loadProfit(int profit, MarketType marketType, String assetId) {
        // Both paths feed bindProfitData, so if both are started, the response that arrives last
        // decides the chart.
        if (profit == 7) {
            loadNetProfit(marketType, assetId);
        } else {
            loadIndexProfit(marketType, assetId);
        }
    }

}
