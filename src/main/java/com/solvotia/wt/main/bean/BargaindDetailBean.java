/*
 * Holds one trade execution record as received: entrust and allocation ids, trade numbers and
 * source, broker seat, executed amount, balance and price, dates and times, account and client
 * codes, direction, market and order references. Three ids are primitive ints and the rest are
 * strings. Every accessor only reads or writes its field, and no value is parsed, formatted or
 * checked against another. Field names match the camelCase keys in the list below, so a name-based
 * mapper can fill the bean without annotations.
 */
package com.solvotia.wt.main.bean;

/**
 * description：交易明细
 */
public class BargaindDetailBean {
    /**
     * actionEntrustNo	int	委托序号
     * allocationId	int	交易员分配ID
     * bargainNo	string	成交编号
     * bargainSource	string	成交来源
     * bargainType	string	成交类型
     * brokerSeatName	string	券商席位名称
     * brokerSeatNo	string	券商席位号
     * businessAmount	string	成交数量
     * businessBalance	string	成交余额
     * businessDate	string	成交日期
     * businessNo	string	成交编号
     * businessPrice	string	成交价格
     * businessTime	string	成交时间
     * clearDate	string	清算日期
     * clientId	string	股东代码
     * entrustBs	string	买卖方向
     * exchangeType	string	交易市场
     * fundAccount	string	资金账户
     * initDate	string	原委托日期
     * opEntrustWay	string	委托方式
     * orderId	string	订单ID
     * orderTxnReference	string	订单标识id
     *
     * orgId	string	营业部编码
     * reportNo	string	申报号
     * stockCode	string	证券代码
     * subDetailId	int	交易明细具体id
     * thirdbrokerId	string	券商编码
     * tradeDate	string	交易日期
     * tradeId	string	交易标识id
     *
     */

    private int actionEntrustNo;
    /**
     * Int ids default to 0 when a key is absent, so 0 cannot be told apart from a missing id; the
     * same holds for actionEntrustNo.
     */
    private int allocationId;
    /**
     * bargainNo and businessNo are separate strings, and nothing here keeps them equal.
     */
    private String bargainNo;
    private String bargainSource;
    private String bargainType;
    private String brokerSeatName;
    /**
     * Seat name and number are stored independently; the bean never looks one up from the other.
     */
    private String brokerSeatNo;
    /**
     * Amount, balance and price stay as text, so their digits are kept exactly as sent. Parse them
     * with a decimal type before arithmetic; the bean never checks that the balance equals amount
     * times price.
     */
    private String businessAmount;
    private String businessBalance;
    /**
     * Date and time fields are unparsed strings in whatever format the server sends, and
     * businessDate, clearDate, initDate and tradeDate are each kept independently.
     */
    private String businessDate;
    private String businessNo;
    private String businessPrice;
    private String businessTime;
    private String clearDate;
    /**
     * Account codes are kept as text, so leading zeros in them are preserved.
     */
    private String clientId;
    /**
     * Direction is a raw code string with no enum; compare it by value with equals.
     */
    private String entrustBs;
    /**
     * Market code as sent, not validated here.
     */
    private String exchangeType;
    private String fundAccount;
    private String initDate;
    private String opEntrustWay;
    /**
     * orderId, orderTxnReference and tradeId are distinct references kept side by side; none is
     * derived from another.
     */
    private String orderId;
    private String orderTxnReference;
    private String orgId;
    private String reportNo;
    private String stockCode;
    /**
     * Primitive int like the two ids above, so an absent value becomes 0.
     */
    private int subDetailId;
    /**
     * Broker code as a raw string; no lookup or validation happens here.
     */
    private String thirdbrokerId;
    private String tradeDate;
    private String tradeId;

    /**
     * Getters return the stored field unchanged, including null for absent strings, so callers
     * must guard before parsing.
     */
    public int getActionEntrustNo() {
        return actionEntrustNo;
    }

    public int getAllocationId() {
        return allocationId;
    }

    public String getBargainNo() {
        return bargainNo;
    }

    public String getBargainSource() {
        return bargainSource;
    }

    public String getBargainType() {
        return bargainType;
    }

    public String getBrokerSeatName() {
        return brokerSeatName;
    }

    public String getBrokerSeatNo() {
        return brokerSeatNo;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public String getBusinessBalance() {
        return businessBalance;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getClearDate() {
        return clearDate;
    }

    public String getClientId() {
        return clientId;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getInitDate() {
        return initDate;
    }

    public String getOpEntrustWay() {
        return opEntrustWay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTxnReference() {
        return orderTxnReference;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getSubDetailId() {
        return subDetailId;
    }

    public String getThirdbrokerId() {
        return thirdbrokerId;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * Setters store the value without checks, so an empty or malformed string is kept as is.
     */
    public void setActionEntrustNo(int actionEntrustNo) {
        this.actionEntrustNo = actionEntrustNo;
    }

    public void setAllocationId(int allocationId) {
        this.allocationId = allocationId;
    }

    public void setBargainNo(String bargainNo) {
        this.bargainNo = bargainNo;
    }

    public void setBargainSource(String bargainSource) {
        this.bargainSource = bargainSource;
    }

    public void setBargainType(String bargainType) {
        this.bargainType = bargainType;
    }

    public void setBrokerSeatName(String brokerSeatName) {
        this.brokerSeatName = brokerSeatName;
    }

    public void setBrokerSeatNo(String brokerSeatNo) {
        this.brokerSeatNo = brokerSeatNo;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public void setBusinessBalance(String businessBalance) {
        this.businessBalance = businessBalance;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public void setOpEntrustWay(String opEntrustWay) {
        this.opEntrustWay = opEntrustWay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTxnReference(String orderTxnReference) {
        this.orderTxnReference = orderTxnReference;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setSubDetailId(int subDetailId) {
        this.subDetailId = subDetailId;
    }

    public void setThirdbrokerId(String thirdbrokerId) {
        this.thirdbrokerId = thirdbrokerId;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
