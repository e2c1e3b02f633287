/*
 * Builds the app's server endpoint addresses by joining one of three versioned base addresses, a
 * feature path segment and a leaf resource name ending in .jhtml. The outer class holds the bases
 * and segments as private statics. The nested classes Server1, Server2 and Server3 each join only
 * their own base and expose the finished strings as public statics. Those strings are computed
 * when a nested class is first initialized, and reading the outer fields at that point initializes
 * Constant first, so the bases are always set before use. The same feature path can appear under
 * more than one version, so the nested class a caller picks decides which server version handles
 * the request.
 */
package com.evrilix.app.core.application;

/**
 * 全局常量
 */
public final class Constant {

    /**
     * Base for every Server1 field. Each base ends in a slash and differs from the others only in
     * its version segment, so base + segment + leaf yields a well-formed path. For example,
     * Server1.MEMBERINFO becomes the v1001 base followed by my/profile/memberInfo.jhtml.
     */
    private static String SERVER_URL1 = "https://server.example/app/mobile/v1001/";
    /**
     * Base for every Server2 field. It shares its host and prefix with the other two bases, so
     * moving an endpoint between versions only means moving its field to another nested class.
     */
    private static String SERVER_URL2 = "https://server.example/app/mobile/v1002/";
    /**
     * Base for every Server3 field, which holds login and registration, order listing and refund,
     * and most scan and discount calls.
     */
    private static String SERVER_URL3 = "https://server.example/app/mobile/v1003/";
    /**
     * The only public base. It is the bare host with no path and no trailing slash, and no
     * endpoint string in this class is built from it, so code appending a path to it must supply
     * the leading slash itself.
     */
    public static String POLICY_ROOT = "https://server.example";

    /**
     * Each feature segment ends in a slash and has no leading slash, and every leaf name in the
     * nested classes also starts without a slash. A new segment must keep this form or the joined
     * paths get doubled or missing separators.
     */
    private static String AUTH="auth/";
    /**
     * Shared by Server1 (profile, asset, comments and car endpoints) and Server2 (shopping cart
     * endpoints), so one segment maps to different server versions depending on the feature.
     */
    private static String MY ="my/";
    /**
     * The only segment used by all three versions: Server1 builds carousel, area, credit and city1
     * from it, Server2 builds category1, and Server3 builds category.
     */
    private static String HOME ="home/";
    private static String SEARCH ="search/";
    private static String CARD ="card/";
    private static String COUPON ="coupon/";
    private static String COMMENT ="comment/";
    private static String DISCOUNT ="discount/";
    /**
     * Used by Server1 for store info, profile, service, employee and list, and by Server3 only for
     * worktime.
     */
    private static String STORE ="store/";
    private static String FAQ ="faq/";
    /**
     * Contains an underscore, unlike the camel-case segments below. Segments are copied into paths
     * exactly as written, and URL paths are case-sensitive, so spelling and case must match the
     * server.
     */
    private static String TOP_UP_CARD ="top_up_card/";
    /**
     * Kept in camel case (invitationCode); changing its case changes the requested path.
     */
    private static String INVITATIONCODE ="invitationCode/";
    /**
     * Only Server1.PREPAID uses this segment.
     */
    private static String PAYMENT ="payment/";
    private static String GOODSCOLLECTION ="goodsCollection/";
    private static String WEIXINAPPLOGIN ="weixinAppLogin/";
    private static String ORDER ="order/";
    private static String GOODS ="goods/";
    /**
     * Merchant scan calls are split: pay_init, calculate and validation use Server1, while
     * store_info, price_difference, the order handling calls, countersign and getPaymentStatus use
     * Server3.
     */
    private static String SCAN ="scan/";
    private static String EXGRATIA ="exgratia/";
    private static String UTIL ="util/";
    private static String MESSAGE ="message/";
    private static String ALIPAY ="alipay/";
    /**
     * The leaf name repeats the segment, so Server3.CARSCARS ends in cars/cars.jhtml. ANNUAL below
     * follows the same pattern.
     */
    private static String CARS = "cars/";
    private static String ANNUAL = "annual/";
    /**
     * Endpoints on the v1001 base. The fields are not final, so each concatenation runs when this
     * class is initialized rather than being folded into callers at compile time. Each value is
     * fixed from then on: a later change to SERVER_URL1 would not reach strings already built.
     * Because the fields are public and mutable, assigning one replaces that endpoint for every
     * reader.
     */
    public static final class Server1{
        //会员信息
        public static String MEMBERINFO =SERVER_URL1+MY+ "profile/memberInfo.jhtml";
        //修改个人信息-头像
        public static String MYINFORMATION =SERVER_URL1+MY+ "profile/backavatar.jhtml";
        //修改个人信息-昵称
        public static String PROFILENICKNAME =SERVER_URL1+MY+ "profile/nickname.jhtml";
        //修改个人信息-头像
        public static String PROFILEAVATAR =SERVER_URL1+MY+ "profile/avatar.jhtml";
        //修改个人信息-性别
        public static String PROFILESEX =SERVER_URL1+MY+ "profile/sex.jhtml";
        //修改个人信息-手机号
        public static String PROFILEPHONE =SERVER_URL1+MY+ "profile/phone.jhtml";
        //修改个人信息-修改密码
        public static String PROFILEPASSWORD =SERVER_URL1+MY+ "profile/password.jhtml";
        //修改个人信息-修改微信号
        public static String PROFILEWECHAT =SERVER_URL1+MY+ "profile/wechat.jhtml";
        //资产信息
        public static String ASSETINFO =SERVER_URL1+MY+ "asset/info.jhtml";
        //资产信息-消费记录
        public static String ASSETCONSUMED =SERVER_URL1+MY+ "asset/consumed.jhtml";
        //我的评论
        public static String COMMENTS =SERVER_URL1+MY+ "comments.jhtml";
        //我的车型-车辆品牌
        public static String CARCATEGORY =SERVER_URL1+MY+ "car/category.jhtml";
        //我的车型-车辆列表
        public static String CARLIST =SERVER_URL1+MY+ "car/list.jhtml";
        //我的车型-添加车辆
        public static String CARADD =SERVER_URL1+MY+ "car/add.jhtml";
        //我的车型-删除车辆
        public static String CARDELETE =SERVER_URL1+MY+ "car/delete.jhtml";
        //我的车型-设置默认车辆
        public static String CARDEFAULT =SERVER_URL1+MY+ "car/default.jhtml";



        //首页轮播图
        public static String CAROUSEL =SERVER_URL1+HOME+"carousel.jhtml";
        //首页定位
        public static String AREA =SERVER_URL1+HOME+"area.jhtml";
        //首页信用列表提示
        public static String CREDITLIST =SERVER_URL1+HOME+"credit/list.jhtml";



        //首页搜索
        public static String SEARCH_DO=SERVER_URL1+SEARCH+"do.jhtml";
        //首页搜索提示
        public static String SEARCH_COMPLETE=SERVER_URL1+SEARCH+"complete.jhtml";



        //电子卡类型
        public static String CARD_CATEGORY=SERVER_URL1+CARD+"category.jhtml";
        //电子卡列表
        public static String CARD_LIST=SERVER_URL1+CARD+"list.jhtml";
        //电子卡详细信息
        public static String CARD_INFO=SERVER_URL1+CARD+"info.jhtml";
        //电子卡可使用信息
        public static String CARD_USABLE=SERVER_URL1+CARD+"usable.jhtml";
        //已使用的计次卡
        public static String CARD_USED=SERVER_URL1+CARD+"used.jhtml";
        //电子卡创建订单
        public static String CARD_CREATEORDER=SERVER_URL1+CARD+"createOrder.jhtml";
        //电子卡确认支付接口
        public static String CARD_ORDER_PAYMENT=SERVER_URL1+CARD+"order_payment.jhtml";
    //电子卡兑换接口
        public static String ACTIVE=SERVER_URL1+CARD+"active.jhtml";
        //电子卡按时间列表
        public static String CARD_LIST_TIME=SERVER_URL1+CARD+"listtime.jhtml";



        //我的优惠卷列表
        public static String FREE_LIST=SERVER_URL1+COUPON+"free_list.jhtml";
        //我的优惠卷
        public static String FREE=SERVER_URL1+COUPON+"free.jhtml";

        //我的兑换卷列表
        public static String EXCHANGE_LIST=SERVER_URL1+COUPON+"exchange_list.jhtml";
        //我的兑换卷
        public static String EXCHANGE=SERVER_URL1+COUPON+"exchange.jhtml";
        //兑换详情
        public static String INFO=SERVER_URL1+COUPON+"info.jhtml";
        //卡券可使用列表
        public static String USABLE=SERVER_URL1+COUPON+"usable.jhtml";



        //获取评论
        public static String COMMENT_LIST=SERVER_URL1+COMMENT+"list.jhtml";
        //新增评论
        public static String COMMENT_ADD=SERVER_URL1+COMMENT+"addandroid.jhtml";
        //评论删除
        public static String COMMENT_DELETE=SERVER_URL1+COMMENT+"delete.jhtml";



        //商家活动列表
        public static String SUBJECTSLIST=SERVER_URL1+DISCOUNT+"subjects/list.jhtml";




        //店铺信息
        public static String STORE_INFO=SERVER_URL1 +STORE+ "info.jhtml";
        //店铺简介
        public static String STORE_PROFILE=SERVER_URL1 +STORE+ "profile.jhtml";
        //店铺服务
        public static String STORE_SERVICE=SERVER_URL1 +STORE+ "service.jhtml";
        //店铺员工
        public static String STORE_EMPLOYEE=SERVER_URL1 +STORE+ "employee.jhtml";
        //店铺列表
        public static String STORE_LIST=SERVER_URL1 +STORE+ "list.jhtml";



        //问题列表
        public static String FAQ_LIST = SERVER_URL1 + FAQ + "list.jhtml";
        //意见反馈提交
        public static String FAQ_FEEDBACK = SERVER_URL1 + FAQ + "feedback.jhtml";
        //更多问题
        public static String FAQ_MORE = SERVER_URL1 + FAQ + "more.jhtml";
        //文章详情
        public static String FAQ_DETAIL = SERVER_URL1 + FAQ + "detail.jhtml";
        //文章关键字
        public static String FAQ_SEARCH = SERVER_URL1 + FAQ + "search.jhtml";


        //邀请码-分享卡券
        public static String INVITATIONCODE_SHARE =SERVER_URL1+INVITATIONCODE+ "share.jhtml";
        //邀请码-邀请人注册
        public static String INVITATIONCODE_INVITATION =SERVER_URL1+INVITATIONCODE+"invitation.jhtml";
        //邀请码-奖励设置
        public static String INVITATIONCODE_REWARDSETTING =SERVER_URL1+INVITATIONCODE+ "rewardSetting.jhtml";
        //邀请码-是否兑换信息
        public static String INVITATIONCODE_EXCHANGE =SERVER_URL1+INVITATIONCODE+ "exchange.jhtml";
        //预付
        public static String PREPAID =SERVER_URL1+PAYMENT+ "prepaid.jhtml";



        //商家扫描
        public static String SCAN_PAY_INIT=SERVER_URL1 +SCAN+ "pay_init.jhtml";
        //商家扫描结算
        public static String SCAN_CALCULATE=SERVER_URL1 +SCAN+"calculate.jhtml";
        //商家扫描检验优惠活动卡信息
        public static String SCAN_VALIDATION=SERVER_URL1 +SCAN+ "validation.jhtml";


        //城市列表
        public static String CITY=SERVER_URL1 +HOME+"city1.jhtml";

        //更新接口
        public static String UTIL_UPDATE = SERVER_URL1 + UTIL + "update.jhtml";

    }
    /**
     * Endpoints on the v1002 base, covering logout, SMS and verification, password reset,
     * third-party binding, goods collection, cart and messages. Register, login and phone live in
     * Server3 instead. ORDER_PAYMENT here and Server3.ORDER_PAYMENT share the leaf
     * order/order_payment.jhtml and differ only in version, so the class named at the call site
     * decides which server receives the payment.
     */
    public static final class Server2{
        //首页分类
        public static String HOME_CATEGORY =SERVER_URL2+HOME+"category1.jhtml";



        //退出
        public static String LOGOUT =SERVER_URL2+AUTH+ "logout.jhtml";
        //短信验证码
        public static String SMS_CODE =SERVER_URL2+AUTH+ "sms_code.jhtml";
        //验证码验证
        public static String CHECK_VERIFY =SERVER_URL2+AUTH+ "check_verify.jhtml";
        //忘记密码
        public static String FORGET =SERVER_URL2+AUTH+"forgot.jhtml";
        //绑定第三方检查
        public static String BIND_CHECK =SERVER_URL2+AUTH+ "bind_check.jhtml";
        //绑定第三方
        public static String BIND =SERVER_URL2+AUTH+"bind.jhtml";



        //商品收藏列表
        public static String GOODSCOLLECTION_LIST =SERVER_URL2+GOODSCOLLECTION+ "list.jhtml";
        //商品收藏添加
        public static String GOODSCOLLECTION_ADD =SERVER_URL2+GOODSCOLLECTION+ "add.jhtml";
        //商品收藏取消
        public static String GOODSCOLLECTION_CANCEL =SERVER_URL2+GOODSCOLLECTION+"cancel.jhtml";


        //删除订单
        public static String ORDER_DELETE =SERVER_URL2+ORDER+"delete.jhtml";
        //洗车支付方式选择
        public static String ORDER_WASHCAR_PAYMENTMOTH =SERVER_URL2+ORDER+"washcar_paymentmoth.jhtml";
        //商品下单
        public static String ORDER_PAY_INIT =SERVER_URL2+ORDER+"pay_init.jhtml";
        //订单支付
        public static String ORDER_PAYMENT =SERVER_URL2+ORDER+"order_payment.jhtml";


        //商城商品列表
        public static String GOODS_LIST =SERVER_URL2+GOODS+"list.jhtml";
        //商品详情
        public static String GOODS_DESCRIPTION =SERVER_URL2+GOODS+"description.jhtml";
        //商品参数
        public static String GOODS_PARAMTER =SERVER_URL2+GOODS+"paramter.jhtml";
        //洗车
        public static String GOODS_CAR_WASH =SERVER_URL2+GOODS+"car_wash.jhtml";
        //取消订单
        public static String ORDER_CANCEL =SERVER_URL2+ORDER+"cancel.jhtml";



        //购物车列表
        public static String SHOPPINGLIST =SERVER_URL2+MY+ "shopping/list.jhtml";
        //购物车修改
        public static String SHOPPINGMODIFY =SERVER_URL2+MY+ "shopping/modify.jhtml";
        //购物车删除
        public static String SHOPPINGDELETE =SERVER_URL2+MY+ "shopping/delete.jhtml";
        //购物车添加
        public static String SHOPPINGADD =SERVER_URL2+MY+ "shopping/add.jhtml";


        //消息组列表
        public static String MESSAGE_MESSAGELIST =SERVER_URL2+MESSAGE+ "messageList.jhtml";
        //消息项列表
        public static String MESSAGE_MESSAGELISTBYTYPE =SERVER_URL2+MESSAGE+ "messageListByType.jhtml";
        //读取或删除消息
        public static String MESSAGE_READORDELETEMESSAGE =SERVER_URL2+MESSAGE+ "readOrDeleteMessage.jhtml";
    }
    /**
     * Endpoints on the v1003 base. Several names echo other versions with different targets.
     * CATEGORY ends in home/category.jhtml, while Server2.HOME_CATEGORY ends in
     * home/category1.jhtml. CREATEORDER ends in order/createOrder.jhtml, while
     * Server1.CARD_CREATEORDER ends in card/createOrder.jhtml. Callers must pick the exact
     * constant, not one with a similar name.
     */
    public static final class Server3{
        //注册
        public static String REGISTER =SERVER_URL3+AUTH + "register.jhtml";
        //登录
        public static String LOGIN =SERVER_URL3+AUTH + "login.jhtml";
        //短信验证码服务
        public static String PHONE =SERVER_URL3+AUTH + "phone.jhtml";


        //商品详情
        public static String GOODS_INFO =SERVER_URL3+GOODS + "info.jhtml";
        //商品店铺信息
        public static String GOODS_STORE_INFO =SERVER_URL3+GOODS + "store_info.jhtml";



        //每日优惠
        public static String DAILY =SERVER_URL3+DISCOUNT + "daily.jhtml";
        //商家活动
        public static String SUBJECTS =SERVER_URL3+DISCOUNT + "subjects.jhtml";



        //微信登录
        public static String WEIXINAPPLOGIN_USER =SERVER_URL3 +WEIXINAPPLOGIN + "user.jhtml";
        //微信登录
        public static String WEIXINAPPLOGIN_LOGIN =SERVER_URL3 +WEIXINAPPLOGIN + "login.jhtml";
        //微信登录
        public static String WEIXINAPPLOGIN_PHONE =SERVER_URL3 +WEIXINAPPLOGIN + "phone.jhtml";
        //微信登录
        public static String WEIXINAPPLOGIN_WECHAT = SERVER_URL3 + WEIXINAPPLOGIN + "wechat.jhtml";


        //商家扫描店铺信息
        public static String SCAN_STORE_INFO=SERVER_URL3 +SCAN+ "store_info.jhtml";
        //商家扫描差价
        public static String SCAN_PRICE_DIFFERENCE=SERVER_URL3 +SCAN+"price_difference.jhtml";
        //商家扫描处理订单
        public static String SCAN_HANDLE_ORDER=SERVER_URL3 +SCAN+ "handle_order.jhtml";
        //商家扫描确认
        public static String SCAN_WASHER_COUNTERSIGN=SERVER_URL3 +SCAN+ "countersign.jhtml";



        //订单列表
        public static String LIST=SERVER_URL3 +ORDER + "list.jhtml";
        //订单详情
        public static String ORDER_DETAIL=SERVER_URL3 +ORDER + "detail.jhtml";
        //下单
        public static String ADD =SERVER_URL3+ORDER+ "add.jhtml";
        //退款接口
        public static String ORDER_REFUND=SERVER_URL3 +ORDER + "refund.jhtml";


        //商城计次卡列表
        public static String TOP_UP_CARD_LIST =SERVER_URL3+TOP_UP_CARD+"list.jhtml";
        //计次卡详情
        public static String TOP_UP_CARD_INFO =SERVER_URL3+TOP_UP_CARD+"info.jhtml";
        //计次卡描述
        public static String TOP_UP_CARD_DESCRIPTION =SERVER_URL3+TOP_UP_CARD+"description.jhtml";
        //计次卡参数
        public static String TOP_UP_CARD_PARAMTER =SERVER_URL3+TOP_UP_CARD+"paramter.jhtml";



        //激活优惠券
        public static String ACTIVECOUPON =SERVER_URL3+COUPON+"activeCoupon.jhtml";
        //优惠活动
        public static String EXGRATIACONCERT =SERVER_URL3+EXGRATIA+"exgratiaConcert.jhtml";
        //优惠活动获取码
        public static String EXGRATIAGETCODE =SERVER_URL3+EXGRATIA+"getCode.jhtml";
        //优惠活动列表
        public static String EXGRATIAACTIVITYLIST =SERVER_URL3+EXGRATIA+"exgratiaActivityList.jhtml";


        //商家扫描处理多个订单
        public static String SCAN_HANDLE_ORDERS=SERVER_URL3 +SCAN+ "handle_orders.jhtml";
        //获取洗车订单状态
        public static String SCAN_WASHER_GETPAYMENTSTATUS=SERVER_URL3 +SCAN + "getPaymentStatus.jhtml";


        //营业时间
        public static String STORE_WORKTIME =SERVER_URL3+STORE + "worktime.jhtml";


        //分类
        public static String CATEGORY =SERVER_URL3+HOME + "category.jhtml";

        //支付宝返回信息
        public static String ALIPAY_INFO=SERVER_URL3 +ALIPAY+"info.jhtml";

        //车型列表
        public static String CARSCARS=SERVER_URL3 +CARS+"cars.jhtml";

        //年检
        public static String ANNUALANNUAL=SERVER_URL3 +ANNUAL+"annual.jhtml";

        //创建订单
        public static String CREATEORDER =SERVER_URL3+ORDER+ "createOrder.jhtml";
        //订单支付
        public static String ORDER_PAYMENT =SERVER_URL3+ORDER+"order_payment.jhtml";
    }
}
