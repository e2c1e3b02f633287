/*
 * Holds the server base addresses and the relative endpoint paths the app sends requests to. The
 * paths are grouped under folder prefixes such as my/ or order/, and each group's paths are built
 * from its prefix. Each endpoint field is its prefix plus a page name ending in .jhtml, so
 * SHOPPINGMODIFY is "my/" + "shopping/modify.jhtml" = "my/shopping/modify.jhtml". The fields are
 * public static and not final, and each concatenation is evaluated once when the class
 * initializes. Changing a prefix at runtime therefore leaves the paths already built from it
 * unchanged.
 */
package com.evrilix.app.application;

public class Constant {
	
	/**
	 * The two base addresses differ only in their version segment; nothing here chooses which one
	 * a request uses.
	 */
	public static String SERVER_URL = "https://api.carshop.example/carshop/mobile/v1001/";
	public static String SERVER_URL1 = "https://api.carshop.example/carshop/mobile/v1002/";
	/**
	 * Host root with no path, unlike the two API bases above.
	 */
	public static String POLICY_ROOT = "https://api.carshop.example";
	/**
	 * A prefix must be declared above the fields that use it, since a simple-name forward
	 * reference in a static initializer does not compile.
	 */
	public static String AUTH = "auth/";
	public static String SMS_CODE = AUTH + "sms_code.jhtml";
	public static String REGISTER = AUTH + "register.jhtml";
	public static String LOGIN = AUTH + "login.jhtml";
	public static String CHECK_VERIFY = AUTH + "check_verify.jhtml";
	public static String FORGET = AUTH + "forgot.jhtml";
	public static String LOGOUT = AUTH + "logout.jhtml";
	
	public static String MY = "my/";
	public static String MEMBERINFO = MY + "profile/memberInfo.jhtml";
	public static String CARLIST = MY + "car/list.jhtml";
	public static String MYINFORMATION = MY + "profile/backavatar.jhtml";
	public static String PROFILENICKNAME = MY + "profile/nickname.jhtml";
	public static String PROFILESEX = MY + "profile/sex.jhtml";
	public static String PROFILEUPLOAD = MY + "profile/androidUpload.jhtml";
	public static String PROFILEAVATAR = MY + "profile/avatar.jhtml";
	public static String PROFILEPHONE = MY + "profile/phone.jhtml";
	public static String PROFILEWECHAT = MY + "profile/wechat.jhtml";
	public static String PROFILEPASSWORD = MY + "profile/password.jhtml";
	public static String COMMENTS = MY + "comments.jhtml";
	public static String ASSETCONSUMED = MY + "asset/consumed.jhtml";
	/**
	 * The cart endpoints SHOPPINGMODIFY and SHOPPINGDELETE are what ShoppingTrolleyGoodAdapter
	 * sends to. Its response handler compares the returned url with SHOPPINGDELETE using equals,
	 * so the value must match exactly.
	 */
	public static String SHOPPINGLIST = MY + "shopping/list.jhtml";
	public static String SHOPPINGMODIFY = MY + "shopping/modify.jhtml";
	public static String SHOPPINGDELETE = MY + "shopping/delete.jhtml";
	public static String ASSETINFO = MY + "asset/info.jhtml";
	public static String CARCATEGORY = MY + "car/category.jhtml";
	public static String CARADD = MY + "car/add.jhtml";
	public static String CARDEFAULT = MY + "car/default.jhtml";
	public static String CARDELETE = MY + "car/delete.jhtml";
	public static String ABOUTUS = MY + "aboutUs.jhtml";
	/**
	 * Declared after the other my/ fields; order within a group does not matter once the prefix is
	 * above.
	 */
	public static String SHOPPINGADD = MY + "shopping/add.jhtml" ;
	
	public static String COUPON = "coupon/";
	public static String FREE_LIST = COUPON + "free_list.jhtml";
	public static String EXCHANGE_LIST = COUPON + "exchange_list.jhtml";
	public static String INFO = COUPON + "info.jhtml";
	public static String USABLE = COUPON + "usable.jhtml";
	/**
	 * USABLE and USABLEANDROID are separate pages under the same coupon/ prefix.
	 */
	public static String USABLEANDROID = COUPON + "usableandroid.jhtml";
	public static String FREE = COUPON + "free.jhtml";
	public static String EXCHANGE = COUPON + "exchange.jhtml";
	
	// 首頁
	public static String HOME = "home/";
	public static String CAROUSEL = HOME + "carousel.jhtml";
	public static String CREDITLIST = HOME + "credit/list.jhtml";
	/**
	 * CITY resolves to home/city1.jhtml. HOME_CATEGORY uses category1.jhtml while CATEGORY uses
	 * category.jhtml, so they are different pages.
	 */
	public static String CITY = HOME + "city1.jhtml";
	public static String AREA = HOME + "area.jhtml";
	public static String CATEGORY = HOME + "category.jhtml";
	public static String HOME_CATEGORY = HOME + "category1.jhtml";
	
	// 搜索
	public static String SEARCH = "search/";
	public static String SEARCH_DO = SEARCH + "do.jhtml";
	public static String SEARCH_COMPLETE = SEARCH + "complete.jhtml";
	
	// 發現
	public static String DISCOUNT = "discount/";
	public static String DAILY = DISCOUNT + "daily.jhtml";
	public static String SUBJECTS = DISCOUNT + "subjects.jhtml";
	public static String SUBJECTSLIST = DISCOUNT + "subjects/list.jhtml";
	
	// 訂單
	public static String ORDER = "order/";
	/**
	 * LIST and ADD have generic names but resolve to order/list.jhtml and order/add.jhtml, not to
	 * any other group's list or add page.
	 */
	public static String LIST = ORDER + "list.jhtml";
	public static String ADD = ORDER + "add.jhtml";
	public static String ORDER_PAYMENT = ORDER + "order_payment.jhtml";
	public static String ORDER_DETAIL = ORDER + "detail.jhtml";
	public static String ORDER_REFUND = ORDER + "refund.jhtml";
	public static String ORDER_CANCEL = ORDER + "cancel.jhtml";
	public static String ORDER_DELETE = ORDER+"delete.jhtml";
	/**
	 * The path is spelled washcar_paymentmoth.jhtml and has to match the server exactly.
	 */
	public static String ORDER_WASHCAR_PAYMENTMOTH=ORDER+"washcar_paymentmoth.jhtml";
	public static String ORDER_PAY_INIT=ORDER+"pay_init.jhtml";
	
	// 商户
	public static String STORE = "store/";
	public static String STORE_LIST = STORE + "list.jhtml";
	public static String STORE_INFO = STORE + "info.jhtml";
	public static String STORE_PROFILE = STORE + "profile.jhtml";
	public static String STORE_SERVICE = STORE + "service.jhtml";
	public static String STORE_EMPLOYEE = STORE + "employee.jhtml";
	
	// 評論
	public static String COMMENT = "comment/";
	public static String COMMENT_LIST = COMMENT + "list.jhtml";
	/**
	 * The comment add page is addandroid.jhtml, not add.jhtml.
	 */
	public static String COMMENT_ADD = COMMENT + "addandroid.jhtml";
	public static String COMMENT_DELETE = COMMENT + "delete.jhtml";
	
	// 卡
	public static String CARD = "card/";
	public static String CARD_CATEGORY = CARD + "category.jhtml";
	public static String CARD_LIST = CARD + "list.jhtml";
	public static String CARD_LIST_TIME = CARD + "listtime.jhtml";
	public static String CARD_INFO = CARD + "info.jhtml";
	public static String CARD_USABLE = CARD + "usable.jhtml";
	public static String CARD_USED = CARD + "used.jhtml";
	/**
	 * Named without the CARD_ prefix but resolves to card/active.jhtml.
	 */
	public static String ACTIVE = CARD + "active.jhtml";
	
	// 幫助與反饋
	public static String FAQ = "faq/";
	public static String FAQ_LIST = FAQ + "list.jhtml";
	public static String FAQ_SEARCH = FAQ + "search.jhtml";
	public static String FAQ_FEEDBACK = FAQ + "feedback.jhtml";
	public static String FAQ_MORE = FAQ + "more.jhtml";
	public static String FAQ_DETAIL = FAQ + "detail.jhtml";
	
	// 商品
	public static String GOODS = "goods/";
	/**
	 * Field and path both use the spelling paramter, and TOP_UP_CARD_PARAMTER does the same under
	 * its own folder.
	 */
	public static String GOODS_PARAMTER = GOODS + "paramter.jhtml";
	public static String GOODS_DESCRIPTION = GOODS + "description.jhtml";
	public static String GOODS_LIST = GOODS + "list.jhtml";
	public static String GOODS_INFO = GOODS + "info.jhtml";
	/**
	 * The same page name store_info.jhtml also exists under scan/ as SCAN_STORE_INFO.
	 */
	public static String GOODS_STORE_INFO = GOODS+"store_info.jhtml";
	public static String GOODS_CAR_WASH = GOODS+"car_wash.jhtml";
	
	// 工具
	public static String UTIL = "util/";
	public static String UTIL_UPDATE = UTIL + "update.jhtml";
	
	// 充值卡
	public static String TOP_UP_CARD = "top_up_card/";
	public static String TOP_UP_CARD_LIST = TOP_UP_CARD + "list.jhtml";
	public static String TOP_UP_CARD_INFO = TOP_UP_CARD + "info.jhtml";
	public static String TOP_UP_CARD_DESCRIPTION = TOP_UP_CARD + "description.jhtml";
	public static String TOP_UP_CARD_PARAMTER = TOP_UP_CARD + "paramter.jhtml";
	
	// 卡2
	public static String CARD_ = "card/";
	public static String CARD_CREATEORDER = CARD_ + "createOrder.jhtml";
	/**
	 * Same page name as ORDER_PAYMENT but under card/, giving card/order_payment.jhtml rather than
	 * order/order_payment.jhtml.
	 */
	public static String CARD_ORDER_PAYMENT = CARD_ + "order_payment.jhtml";

	// 預存
	public static String PAYMENT = "payment/";
	public static String PREPAID = PAYMENT + "prepaid.jhtml";
	
	// 扫描
	public static String SCAN = "scan/";
	public static String SCAN_STORE_INFO = SCAN + "store_info.jhtml";
	/**
	 * Mirrors ORDER_PAY_INIT under the scan/ folder: scan/pay_init.jhtml.
	 */
	public static String SCAN_PAY_INIT = SCAN + "pay_init.jhtml";
	public static String SCAN_HANDLE_ORDER = SCAN + "handle_order.jhtml";
	public static String SCAN_CALCULATE = SCAN + "calculate.jhtml";
	public static String SCAN_VALIDATION = SCAN + "validation.jhtml";
	
	//商品收藏
	public static String GOODSCOLLECTION = "goodsCollection/";
	public static String GOODSCOLLECTION_ADD = GOODSCOLLECTION + "add.jhtml";
	public static String GOODSCOLLECTION_LIST = GOODSCOLLECTION + "list.jhtml";
	public static String GOODSCOLLECTION_CANCEL = GOODSCOLLECTION + "cancel.jhtml";
	
	//微信第三方登录
	public static String WEIXINAPPLOGIN = "weixinAppLogin/";
	/**
	 * These paths serve third-party WeChat login and the phone and user steps that follow it.
	 */
	public static String WEIXINAPPLOGIN_LOGIN = WEIXINAPPLOGIN + "login.jhtml";
	public static String WEIXINAPPLOGIN_PHONE = WEIXINAPPLOGIN + "phone.jhtml";
	public static String WEIXINAPPLOGIN_USER = WEIXINAPPLOGIN + "user.jhtml";
	public static String WEIXINAPPLOGIN_WECHAT = WEIXINAPPLOGIN + "wechat.jhtml";
	
	//邀请码
	public static String INVITATIONCODE = "invitationCode/";
	public static String INVITATIONCODE_SHARE = INVITATIONCODE + "share.jhtml";
	public static String INVITATIONCODE_INVITATION = INVITATIONCODE + "invitation.jhtml";
	public static String INVITATIONCODE_REWARDSETTING = INVITATIONCODE + "rewardSetting.jhtml";
	/**
	 * Resolves to invitationCode/exchange.jhtml, distinct from the coupon group's EXCHANGE at
	 * coupon/exchange.jhtml.
	 */
	public static String INVITATIONCODE_EXCHANGE = INVITATIONCODE + "exchange.jhtml";
}
