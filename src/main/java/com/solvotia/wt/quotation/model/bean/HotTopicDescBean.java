/*
 * Mutable data holder for one stock's descriptive record. It has thirty-eight string fields and
 * four lists of nested item beans, each with a plain getter and setter. No accessor validates,
 * converts or copies anything: numbers and times stay strings, lists come back as the same
 * reference that was stored, and unset fields read as null. The four nested static classes hold no
 * reference to an outer instance, so their items can be created and filled on their own before
 * being put into a list.
 */
package com.solvotia.wt.quotation.model.bean;

import java.util.List;

public class HotTopicDescBean {
    /**
     * Every scalar field is a String, including amounts, counts, rates and times. Callers must
     * parse values themselves and handle null or non-numeric text.
     */
    private String admission_fee;
    private String buy_multiple;
    private String chairman;
    private String company_address;
    private String company_secretary;
    private String crowdfunding_amount;
    private String crowdfunding_amount_use;
    private String desc_info;
    private String disorder_num;
    /**
     * The global, hk and international sell number fields are three separate strings. The bean
     * never sums or compares them.
     */
    private String global_sell_stock_number;
    private String hk_sell_stock_number;
    private String industry;
    private String international_sell_stock_num;
    /**
     * Time fields such as listing_time, result_public_time, stock_start_time and stock_end_time
     * follow no enforced format. Ordering them requires the caller to parse them first.
     */
    private String listing_time;
    private String main_business;
    private String main_shareholder;
    private String market_value;
    private String order_num;
    private String other_show;
    private String phone;
    private String profit;
    private String raise_money;
    private String recommend_people;
    private String result_public_time;
    private String secretly_price;
    /**
     * Field names are snake_case, unlike the camelCase HotTopicDetailBean. If a mapper that
     * matches keys to field names fills this class, renaming a field changes which key feeds it.
     */
    private String stock_code;
    private String stock_desc_link;
    private String stock_end_time;
    private String stock_name;
    private String stock_number;
    /**
     * stock_price and stock_price_confirm are independent strings, so setting one never changes
     * the other.
     */
    private String stock_price;
    private String stock_price_confirm;
    private String stock_start_time;
    private String subscribe_money_total;
    private String subscription;
    private String transfer_account;
    private String transfer_account_phone;
    private String winnin_rate;
    /**
     * Each list is null until its setter runs, so iterating a getter result without a null check
     * fails on an unfilled bean.
     */
    private List<GradeItemsBean> gradeItems;
    private List<InvestorItemsBean> investorItems;
    private List<PilotItemsBean> pilotItems;
    private List<ViewpointItemsBean> viewpointItems;

    /**
     * Returns the stored value unchanged. It is null if setAdmission_fee was never called.
     */
    public String getAdmission_fee() {
        return admission_fee;
    }

    /**
     * Stores the reference as given, with no trimming or checking. Null and empty strings are
     * kept.
     */
    public void setAdmission_fee(String admission_fee) {
        this.admission_fee = admission_fee;
    }

    public String getBuy_multiple() {
        return buy_multiple;
    }

    public void setBuy_multiple(String buy_multiple) {
        this.buy_multiple = buy_multiple;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_secretary() {
        return company_secretary;
    }

    public void setCompany_secretary(String company_secretary) {
        this.company_secretary = company_secretary;
    }

    public String getCrowdfunding_amount() {
        return crowdfunding_amount;
    }

    public void setCrowdfunding_amount(String crowdfunding_amount) {
        this.crowdfunding_amount = crowdfunding_amount;
    }

    public String getCrowdfunding_amount_use() {
        return crowdfunding_amount_use;
    }

    public void setCrowdfunding_amount_use(String crowdfunding_amount_use) {
        this.crowdfunding_amount_use = crowdfunding_amount_use;
    }

    public String getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(String desc_info) {
        this.desc_info = desc_info;
    }

    public String getDisorder_num() {
        return disorder_num;
    }

    public void setDisorder_num(String disorder_num) {
        this.disorder_num = disorder_num;
    }

    public String getGlobal_sell_stock_number() {
        return global_sell_stock_number;
    }

    public void setGlobal_sell_stock_number(String global_sell_stock_number) {
        this.global_sell_stock_number = global_sell_stock_number;
    }

    public String getHk_sell_stock_number() {
        return hk_sell_stock_number;
    }

    public void setHk_sell_stock_number(String hk_sell_stock_number) {
        this.hk_sell_stock_number = hk_sell_stock_number;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getInternational_sell_stock_num() {
        return international_sell_stock_num;
    }

    public void setInternational_sell_stock_num(String international_sell_stock_num) {
        this.international_sell_stock_num = international_sell_stock_num;
    }

    public String getListing_time() {
        return listing_time;
    }

    public void setListing_time(String listing_time) {
        this.listing_time = listing_time;
    }

    public String getMain_business() {
        return main_business;
    }

    public void setMain_business(String main_business) {
        this.main_business = main_business;
    }

    public String getMain_shareholder() {
        return main_shareholder;
    }

    public void setMain_shareholder(String main_shareholder) {
        this.main_shareholder = main_shareholder;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOther_show() {
        return other_show;
    }

    public void setOther_show(String other_show) {
        this.other_show = other_show;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getRaise_money() {
        return raise_money;
    }

    public void setRaise_money(String raise_money) {
        this.raise_money = raise_money;
    }

    public String getRecommend_people() {
        return recommend_people;
    }

    public void setRecommend_people(String recommend_people) {
        this.recommend_people = recommend_people;
    }

    public String getResult_public_time() {
        return result_public_time;
    }

    public void setResult_public_time(String result_public_time) {
        this.result_public_time = result_public_time;
    }

    public String getSecretly_price() {
        return secretly_price;
    }

    public void setSecretly_price(String secretly_price) {
        this.secretly_price = secretly_price;
    }

    /**
     * No check ties stock_code to stock_name. Each is stored independently and either may be null
     * while the other is set.
     */
    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStock_desc_link() {
        return stock_desc_link;
    }

    public void setStock_desc_link(String stock_desc_link) {
        this.stock_desc_link = stock_desc_link;
    }

    /**
     * Returns the raw end-time text. Comparing it with getStock_start_time needs parsing, because
     * string order only matches time order if both use the same fixed-width format.
     */
    public String getStock_end_time() {
        return stock_end_time;
    }

    public void setStock_end_time(String stock_end_time) {
        this.stock_end_time = stock_end_time;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_number() {
        return stock_number;
    }

    public void setStock_number(String stock_number) {
        this.stock_number = stock_number;
    }

    public String getStock_price() {
        return stock_price;
    }

    public void setStock_price(String stock_price) {
        this.stock_price = stock_price;
    }

    public String getStock_price_confirm() {
        return stock_price_confirm;
    }

    public void setStock_price_confirm(String stock_price_confirm) {
        this.stock_price_confirm = stock_price_confirm;
    }

    public String getStock_start_time() {
        return stock_start_time;
    }

    public void setStock_start_time(String stock_start_time) {
        this.stock_start_time = stock_start_time;
    }

    public String getSubscribe_money_total() {
        return subscribe_money_total;
    }

    public void setSubscribe_money_total(String subscribe_money_total) {
        this.subscribe_money_total = subscribe_money_total;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getTransfer_account() {
        return transfer_account;
    }

    public void setTransfer_account(String transfer_account) {
        this.transfer_account = transfer_account;
    }

    public String getTransfer_account_phone() {
        return transfer_account_phone;
    }

    public void setTransfer_account_phone(String transfer_account_phone) {
        this.transfer_account_phone = transfer_account_phone;
    }

    public String getWinnin_rate() {
        return winnin_rate;
    }

    public void setWinnin_rate(String winnin_rate) {
        this.winnin_rate = winnin_rate;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through this result
     * changes the bean's contents.
     */
    public List<GradeItemsBean> getGradeItems() {
        return gradeItems;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getGradeItems.
     */
    public void setGradeItems(List<GradeItemsBean> gradeItems) {
        this.gradeItems = gradeItems;
    }

    /**
     * Returns the same investor list object that setInvestorItems stored, or null if none was set.
     */
    public List<InvestorItemsBean> getInvestorItems() {
        return investorItems;
    }

    public void setInvestorItems(List<InvestorItemsBean> investorItems) {
        this.investorItems = investorItems;
    }

    /**
     * Returns the stored pilot list reference directly. It is null when unset and may be empty.
     */
    public List<PilotItemsBean> getPilotItems() {
        return pilotItems;
    }

    public void setPilotItems(List<PilotItemsBean> pilotItems) {
        this.pilotItems = pilotItems;
    }

    /**
     * Returns the stored viewpoint list reference without copying. It is null if setViewpointItems
     * was never called.
     */
    public List<ViewpointItemsBean> getViewpointItems() {
        return viewpointItems;
    }

    public void setViewpointItems(List<ViewpointItemsBean> viewpointItems) {
        this.viewpointItems = viewpointItems;
    }

    /**
     * One grade entry made of four strings. Nothing checks that grade_url is a well-formed link or
     * that grade_fraction is numeric.
     */
    public static class GradeItemsBean {

        private String grade_company;
        private String grade_fraction;
        private String grade_type;
        private String grade_url;

        public String getGrade_company() {
            return grade_company;
        }

        public void setGrade_company(String grade_company) {
            this.grade_company = grade_company;
        }

        public String getGrade_fraction() {
            return grade_fraction;
        }

        public void setGrade_fraction(String grade_fraction) {
            this.grade_fraction = grade_fraction;
        }

        public String getGrade_type() {
            return grade_type;
        }

        public void setGrade_type(String grade_type) {
            this.grade_type = grade_type;
        }

        public String getGrade_url() {
            return grade_url;
        }

        public void setGrade_url(String grade_url) {
            this.grade_url = grade_url;
        }
    }

    /**
     * One investor entry. proportion and subscription_number are strings, so totalling proportions
     * across investorItems means parsing each one and skipping nulls.
     */
    public static class InvestorItemsBean {

        private String investor_name;
        private String proportion;
        private String subscription_number;
        private String summary_info;

        public String getInvestor_name() {
            return investor_name;
        }

        public void setInvestor_name(String investor_name) {
            this.investor_name = investor_name;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        /**
         * Returns the subscription number as text. For example, a stored "1,000" would need its
         * separator removed before Integer.parseInt accepts it.
         */
        public String getSubscription_number() {
            return subscription_number;
        }

        public void setSubscription_number(String subscription_number) {
            this.subscription_number = subscription_number;
        }

        public String getSummary_info() {
            return summary_info;
        }

        public void setSummary_info(String summary_info) {
            this.summary_info = summary_info;
        }
    }

    /**
     * One pilot entry with three independent strings for introduction, user name and position.
     */
    public static class PilotItemsBean {

        private String introduce;
        private String user_name;
        private String user_position;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_position() {
            return user_position;
        }

        public void setUser_position(String user_position) {
            this.user_position = user_position;
        }
    }

    /**
     * One viewpoint entry holding author, title, title_time and url strings. title_time has no
     * enforced format, and url is stored without validation.
     */
    public static class ViewpointItemsBean {

        private String author;
        private String title;
        private String title_time;
        private String url;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_time() {
            return title_time;
        }

        public void setTitle_time(String title_time) {
            this.title_time = title_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
