package com.qiniu.quotation.format;

import android.graphics.Color;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.qiniu.quotation.utils.DecimalMath;
import com.garrevio.common.app.ApplicationHolder;

import java.text.DecimalFormat;

/**
 * 行情数值的格式化工具类
 */
public class StockFormatter {
    /**
     * 成交量（股） 小于10000>>>>>>>>>>>01股<br/>
     * 成交量（股） 10000及以上>>>>>>>>>01万股
     *
     * @param data 成交量
     * @return 带单位的成交量文本
     */
    public static String formatVolume(double data) {
        // DecimalMath.divideWithScale rounds to 2 places and df formats to two decimals, so both branches
        // show two decimals, e.g. 123456 becomes 12.35 with the ten-thousand unit.
        String value = "";
        DecimalFormat df = new DecimalFormat("0.00");
        // Exactly 10000 takes the ten-thousand unit, giving 1.00 rather than 10000.00.
        if (data >= 10000) {
            value = DecimalMath.divideWithScale(data, 10000.0, 2) + ApplicationHolder.getApplication().getString(R.string.vol_per_10000);
        } else {
            value = df.format(data) + ApplicationHolder.getApplication().getString(R.string.vol_per_1);
        }
        return value;
    }


    /**
     * 根据涨跌情况显示涨跌颜色
     *
     * @param data 涨跌值
     * @return 颜色字符串
     */

    public static String changeColor(double data) {
        if (DecimalMath.isPositive(data)) {
            return "#ff3838";
        } else if (DecimalMath.isEqual(data, 0d) || DecimalMath.isEqual(data, -999999.99d)) {
            return "#666666";
        } else {
            return "#009944";
        }
    }

    /**
     * 处理百分比，保存两位小数的的百分比，比如12.05%
     *
     * @param data 比例值
     * @param flag 是否附加百分号
     * @return 格式化后的文本
     */
    public static String formatPercent(double data, boolean flag) {
        // -999999.99 is shown as "--" before any scaling, so it never prints as a huge negative
        // percent.
        if (DecimalMath.isEqual(data, -999999.99d)) {
            return "--";
        }
        String percent;
        if (flag) {
            percent = "%";
        } else {
            percent = "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The ratio is scaled by 100, so 0.1205 prints as +12.05.
        double number = DecimalMath.multiply(data, 100.0);

        // Only positive values get an explicit "+"; zero and negatives rely on the formatter's own
        // sign.
        if (DecimalMath.isPositive(number)) {
            return "+" + df.format(number) + percent;
        } else {
            return df.format(number) + percent;
        }
    }


    public static void setChangeText(TextView tv, double data) {
        tv.setTextColor(Color.parseColor(StockFormatter.changeColor(data)));
        if (DecimalMath.isEqual(data, -999999.99d)) {
            tv.setText("--");
        } else {
            // The percent sign is appended here, not by formatPercent, so the text is built the
            // same way as with flag true.
            tv.setText(StockFormatter.formatPercent(data, false) + "%");
        }
    }

}
