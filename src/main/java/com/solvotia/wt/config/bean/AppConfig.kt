/*
 * Holds app-wide settings as mutable fields. Most switches are Int flags where 0 is off and 1 is
 * on, and the tab list is one colon-separated string.
 */
package com.solvotia.wt.config.bean

/**
 * Every property has a default, so AppConfig() with no arguments gives a full fallback config; for
 * example, the tab string splits into four tabs.
 */
data class AppConfig(

    //持仓资产刷新时间
    var positionRefreshInterval: Int = 2,

    //行情页面tab列表，多个tab以:分隔，格式如 HK:US:ETF:IPO
    var quotationTabListStr:String="HK:US:ETF:IPO",

    //IPO是否展示行情页
    var financeIPOStatus:Int=0,

    //是否展示U股限价查询入口的开关的0/1(关/开) 默认关闭
    var openUsQuotationFilter:Int=0,

    //基金首页tab列表
    var fundHomePageTabList:String="publicFund",

    //IPO优惠标识 （1:开启，0:关闭）
    var ipoCouponTipStatus:Int=0,

    //基金公募优惠标识（1:开启，0:关闭）
    var fundPublicCouponTipStatus:Int = 0,

    //首页交易区域展示投资大礼包的字段
    var openAmountGift:String="",

    //港股卖出、转股存入页面署理引荐人的字段，管理员可根据需要来隐藏
    var serviceAdvisor:String="",

    //进入首页后立即展开配资模块相关协议内容入口字段，管理员可根据需要来隐藏
    var homeServiceAdvisor:String="",

    //复用的认证链接
    var certificationUrl:String = "",

    //证监会弹窗是否弹出过的标记
    var securitiesRegulatorDateState:String="0"
)
