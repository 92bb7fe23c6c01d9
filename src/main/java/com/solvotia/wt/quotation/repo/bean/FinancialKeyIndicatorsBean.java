/*
 * Holds a paged set of financial key indicators. The outer class carries the paging counters and
 * the list of rows, and the static nested ItemsBean is one report row. Each metric in a row is
 * paired with a YoY companion named with that suffix. Money totals are long, while ratios,
 * per-share figures and every YoY value are double. There is no computation and no JSON
 * annotation, and all numeric fields are primitives, so absent values read as 0 and name-based
 * mapping follows the accessor names.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

public class FinancialKeyIndicatorsBean {

    /**
     * Nothing here ties these three counters to each other or to the size of items. For example, a
     * bean can report pageSize 20 while items holds 5, so callers loop over items itself.
     */
    private int currentPage;
    private int pageSize;
    private int totalPages;
    /**
     * The list of report rows. It stays null until set, so check for null before iterating.
     */
    private List<ItemsBean> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * The outer setters act independently: changing currentPage neither reloads nor trims items.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores the reference as passed, so the caller's list and this bean share one object, and
     * later changes to either are seen by both.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Static nested, so a row can be created without an enclosing FinancialKeyIndicatorsBean. This
     * lets a reflective mapper build each row on its own.
     */
    public static class ItemsBean {
        /**
         * Together with reportDate and reportType this describes the row's report. None of the
         * three is validated here.
         */
        private int coverMonths;
        /**
         * The currency as text. The long amounts in this row carry no unit of their own, so
         * readers pair them with this field.
         */
        private String currency;
        /**
         * Each metric is followed by its YoY twin. Both are doubles that default to 0.0, so a YoY
         * of 0.0 can mean either no change or no data.
         */
        private double currentRatio;
        private double currentRatioYoY;
        private double debtAssetRatio;
        private double debtAssetRatioYoY;
        private double eps;
        private double epsYoY;
        private double grossProfitMargin;
        private double grossProfitMarginYoY;
        private double netAssetsPS;
        private double netAssetsPSYoY;
        /**
         * The cash-flow totals are long and hold whole numbers up to about 9.22e18, so a fraction
         * cannot be stored in them. The YoY field beside each total stays double.
         */
        private long netCashFromFinancing;
        private double netCashFromFinancingYoY;
        private long netCashFromInvesting;
        private double netCashFromInvestingYoY;
        private long netCashFromOperating;
        private double netCashFromOperatingYoY;
        private double netIncomeRatio;
        private double netIncomeRatioYoY;
        private long netProfit;
        private double netProfitYoY;
        private double operatingCashFlowPS;
        /**
         * The accessor pair for this field spells the suffix Ps, unlike its neighbour
         * operatingNetCashFlowPS. A name-based mapper therefore expects operatingCashFlowPsYoY
         * with that exact case.
         */
        private double operatingCashFlowPsYoY;
        private long operatingIncome;
        private double operatingIncomeYoY;
        private double operatingNetCashFlowPS;
        private double operatingNetCashFlowPSYoY;
        private long operatingProfit;
        private double operatingProfitYoY;
        /**
         * pb, pe and their YoY values accept any double, including negative values, NaN or
         * infinity; nothing here checks the range.
         */
        private double pb;
        private double pbYoY;
        private double pe;
        private double peYoY;
        private double quickRatio;
        private double quickRatioYoY;
        /**
         * Both are plain strings, so comparing or sorting rows by reportDate is a text comparison,
         * and mixed formats in the source would sort out of order.
         */
        private String reportDate;
        private String reportType;
        private double returnOnEquity;
        private double returnOnEquityYoY;
        private double returnOnTotalAssets;
        private double returnOnTotalAssetsYoY;
        private double salesPS;
        private double salesPSYoY;
        /**
         * The row's identifier as text. Rows in one page are not checked to share it.
         */
        private String symbol;
        /**
         * totalAssets and totalLiabilities are longs, so cast before dividing them as a ratio:
         * (double) 40 / 100 gives 0.4, while 40 / 100 in long arithmetic gives 0.
         */
        private long totalAssets;
        private double totalAssetsYoY;
        private long totalLiabilities;
        private double totalLiabilitiesYoY;

        public int getCoverMonths() {
            return coverMonths;
        }

        public String getCurrency() {
            return currency;
        }

        public double getCurrentRatio() {
            return currentRatio;
        }

        /**
         * Returns the stored YoY value unchanged. No rate is worked out from currentRatio here, so
         * the two can disagree if they are set separately.
         */
        public double getCurrentRatioYoY() {
            return currentRatioYoY;
        }

        public double getDebtAssetRatio() {
            return debtAssetRatio;
        }

        public double getDebtAssetRatioYoY() {
            return debtAssetRatioYoY;
        }

        public double getEps() {
            return eps;
        }

        public double getEpsYoY() {
            return epsYoY;
        }

        public double getGrossProfitMargin() {
            return grossProfitMargin;
        }

        public double getGrossProfitMarginYoY() {
            return grossProfitMarginYoY;
        }

        public double getNetAssetsPS() {
            return netAssetsPS;
        }

        public double getNetAssetsPSYoY() {
            return netAssetsPSYoY;
        }

        /**
         * Returns the long as stored. A caller summing the three cash-flow totals in long
         * arithmetic can pass 9.22e18 and wrap to a negative value.
         */
        public long getNetCashFromFinancing() {
            return netCashFromFinancing;
        }

        public double getNetCashFromFinancingYoY() {
            return netCashFromFinancingYoY;
        }

        public long getNetCashFromInvesting() {
            return netCashFromInvesting;
        }

        public double getNetCashFromInvestingYoY() {
            return netCashFromInvestingYoY;
        }

        public long getNetCashFromOperating() {
            return netCashFromOperating;
        }

        public double getNetCashFromOperatingYoY() {
            return netCashFromOperatingYoY;
        }

        public double getNetIncomeRatio() {
            return netIncomeRatio;
        }

        public double getNetIncomeRatioYoY() {
            return netIncomeRatioYoY;
        }

        public long getNetProfit() {
            return netProfit;
        }

        public double getNetProfitYoY() {
            return netProfitYoY;
        }

        public double getOperatingCashFlowPS() {
            return operatingCashFlowPS;
        }

        /**
         * The mixed-case name is kept as it stands and matches setOperatingCashFlowPsYoY. Both
         * must change together, or a bean mapper no longer pairs them as one property.
         */
        public double getOperatingCashFlowPsYoY() {
            return operatingCashFlowPsYoY;
        }

        public long getOperatingIncome() {
            return operatingIncome;
        }

        public double getOperatingIncomeYoY() {
            return operatingIncomeYoY;
        }

        public double getOperatingNetCashFlowPS() {
            return operatingNetCashFlowPS;
        }

        public double getOperatingNetCashFlowPSYoY() {
            return operatingNetCashFlowPSYoY;
        }

        public long getOperatingProfit() {
            return operatingProfit;
        }

        public double getOperatingProfitYoY() {
            return operatingProfitYoY;
        }

        public double getPb() {
            return pb;
        }

        public double getPbYoY() {
            return pbYoY;
        }

        public double getPe() {
            return pe;
        }

        public double getPeYoY() {
            return peYoY;
        }

        public double getQuickRatio() {
            return quickRatio;
        }

        public double getQuickRatioYoY() {
            return quickRatioYoY;
        }

        /**
         * Returns the text exactly as set; nothing parses it into a date type here.
         */
        public String getReportDate() {
            return reportDate;
        }

        public String getReportType() {
            return reportType;
        }

        public double getReturnOnEquity() {
            return returnOnEquity;
        }

        public double getReturnOnEquityYoY() {
            return returnOnEquityYoY;
        }

        public double getReturnOnTotalAssets() {
            return returnOnTotalAssets;
        }

        public double getReturnOnTotalAssetsYoY() {
            return returnOnTotalAssetsYoY;
        }

        public double getSalesPS() {
            return salesPS;
        }

        public double getSalesPSYoY() {
            return salesPSYoY;
        }

        public String getSymbol() {
            return symbol;
        }

        public long getTotalAssets() {
            return totalAssets;
        }

        public double getTotalAssetsYoY() {
            return totalAssetsYoY;
        }

        public long getTotalLiabilities() {
            return totalLiabilities;
        }

        public double getTotalLiabilitiesYoY() {
            return totalLiabilitiesYoY;
        }

        /**
         * Stores the count without a bounds check, so a negative or zero value is kept as given.
         */
        public void setCoverMonths(int coverMonths) {
            this.coverMonths = coverMonths;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrentRatio(double currentRatio) {
            this.currentRatio = currentRatio;
        }

        public void setCurrentRatioYoY(double currentRatioYoY) {
            this.currentRatioYoY = currentRatioYoY;
        }

        public void setDebtAssetRatio(double debtAssetRatio) {
            this.debtAssetRatio = debtAssetRatio;
        }

        public void setDebtAssetRatioYoY(double debtAssetRatioYoY) {
            this.debtAssetRatioYoY = debtAssetRatioYoY;
        }

        public void setEps(double eps) {
            this.eps = eps;
        }

        public void setEpsYoY(double epsYoY) {
            this.epsYoY = epsYoY;
        }

        public void setGrossProfitMargin(double grossProfitMargin) {
            this.grossProfitMargin = grossProfitMargin;
        }

        public void setGrossProfitMarginYoY(double grossProfitMarginYoY) {
            this.grossProfitMarginYoY = grossProfitMarginYoY;
        }

        public void setNetAssetsPS(double netAssetsPS) {
            this.netAssetsPS = netAssetsPS;
        }

        public void setNetAssetsPSYoY(double netAssetsPSYoY) {
            this.netAssetsPSYoY = netAssetsPSYoY;
        }

        /**
         * Takes the same primitive type as the field, so a mapper turning a fractional source
         * value into this long has to round or reject it before the call.
         */
        public void setNetCashFromFinancing(long netCashFromFinancing) {
            this.netCashFromFinancing = netCashFromFinancing;
        }

        public void setNetCashFromFinancingYoY(double netCashFromFinancingYoY) {
            this.netCashFromFinancingYoY = netCashFromFinancingYoY;
        }

        public void setNetCashFromInvesting(long netCashFromInvesting) {
            this.netCashFromInvesting = netCashFromInvesting;
        }

        public void setNetCashFromInvestingYoY(double netCashFromInvestingYoY) {
            this.netCashFromInvestingYoY = netCashFromInvestingYoY;
        }

        public void setNetCashFromOperating(long netCashFromOperating) {
            this.netCashFromOperating = netCashFromOperating;
        }

        public void setNetCashFromOperatingYoY(double netCashFromOperatingYoY) {
            this.netCashFromOperatingYoY = netCashFromOperatingYoY;
        }

        public void setNetIncomeRatio(double netIncomeRatio) {
            this.netIncomeRatio = netIncomeRatio;
        }

        public void setNetIncomeRatioYoY(double netIncomeRatioYoY) {
            this.netIncomeRatioYoY = netIncomeRatioYoY;
        }

        public void setNetProfit(long netProfit) {
            this.netProfit = netProfit;
        }

        public void setNetProfitYoY(double netProfitYoY) {
            this.netProfitYoY = netProfitYoY;
        }

        public void setOperatingCashFlowPS(double operatingCashFlowPS) {
            this.operatingCashFlowPS = operatingCashFlowPS;
        }

        /**
         * Writes the field operatingCashFlowPsYoY; callers must use this exact casing of the name.
         */
        public void setOperatingCashFlowPsYoY(double operatingCashFlowPsYoY) {
            this.operatingCashFlowPsYoY = operatingCashFlowPsYoY;
        }

        public void setOperatingIncome(long operatingIncome) {
            this.operatingIncome = operatingIncome;
        }

        public void setOperatingIncomeYoY(double operatingIncomeYoY) {
            this.operatingIncomeYoY = operatingIncomeYoY;
        }

        public void setOperatingNetCashFlowPS(double operatingNetCashFlowPS) {
            this.operatingNetCashFlowPS = operatingNetCashFlowPS;
        }

        public void setOperatingNetCashFlowPSYoY(double operatingNetCashFlowPSYoY) {
            this.operatingNetCashFlowPSYoY = operatingNetCashFlowPSYoY;
        }

        public void setOperatingProfit(long operatingProfit) {
            this.operatingProfit = operatingProfit;
        }

        public void setOperatingProfitYoY(double operatingProfitYoY) {
            this.operatingProfitYoY = operatingProfitYoY;
        }

        public void setPb(double pb) {
            this.pb = pb;
        }

        public void setPbYoY(double pbYoY) {
            this.pbYoY = pbYoY;
        }

        public void setPe(double pe) {
            this.pe = pe;
        }

        public void setPeYoY(double peYoY) {
            this.peYoY = peYoY;
        }

        public void setQuickRatio(double quickRatio) {
            this.quickRatio = quickRatio;
        }

        public void setQuickRatioYoY(double quickRatioYoY) {
            this.quickRatioYoY = quickRatioYoY;
        }

        /**
         * Accepts null or any string; nothing trims or validates it.
         */
        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public void setReturnOnEquity(double returnOnEquity) {
            this.returnOnEquity = returnOnEquity;
        }

        public void setReturnOnEquityYoY(double returnOnEquityYoY) {
            this.returnOnEquityYoY = returnOnEquityYoY;
        }

        public void setReturnOnTotalAssets(double returnOnTotalAssets) {
            this.returnOnTotalAssets = returnOnTotalAssets;
        }

        public void setReturnOnTotalAssetsYoY(double returnOnTotalAssetsYoY) {
            this.returnOnTotalAssetsYoY = returnOnTotalAssetsYoY;
        }

        public void setSalesPS(double salesPS) {
            this.salesPS = salesPS;
        }

        public void setSalesPSYoY(double salesPSYoY) {
            this.salesPSYoY = salesPSYoY;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Stores the long as given, with no check against totalLiabilities or any derived ratio.
         */
        public void setTotalAssets(long totalAssets) {
            this.totalAssets = totalAssets;
        }

        public void setTotalAssetsYoY(double totalAssetsYoY) {
            this.totalAssetsYoY = totalAssetsYoY;
        }

        public void setTotalLiabilities(long totalLiabilities) {
            this.totalLiabilities = totalLiabilities;
        }

        /**
         * Like every other setter in the row, it replaces only this value and has no side effect
         * on the paired base metric.
         */
        public void setTotalLiabilitiesYoY(double totalLiabilitiesYoY) {
            this.totalLiabilitiesYoY = totalLiabilitiesYoY;
        }
    }
}
