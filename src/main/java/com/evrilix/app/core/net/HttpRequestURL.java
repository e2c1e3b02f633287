/*
 * Holds the relative paths of the server's client endpoints, grouped into nested static classes
 * under Server1 by app area: home, login and account, WeChat, profile, orders, car wash, garage,
 * stores, maintenance, tyres, messages, reviews and activities. Nothing here builds or sends
 * requests; callers read a field such as Server1.Auth.LOGIN and pass the string on. Most values
 * start with /client/v1001/ and end in .jhtml and carry no host, so a caller has to join them to a
 * server address first. The two WeChat fields are full https URLs to the WeChat open API and are
 * used as they are. The fields are static but not final, so a read returns whatever value was last
 * assigned to that field.
 */
package com.evrilix.app.core.net;

/**
 * The outer class holds only nested classes, and every constant sits under Server1, so a reference
 * always has the form HttpRequestURL.Server1.Group.Field. Some groups repeat the same path under
 * another name. Check_Goods_Price.Check_goods_price and Order.PriceVerify both point to
 * orders/check_price. Home.StoreCollection and Mine.MyFavoriteStoreList both point to
 * favorite/favorite_list. Home.ActivityList and Active.ActiveList both point to
 * home/activity_list. Each copy is a separate field, so editing one leaves its twin on the old
 * path.
 */
public class HttpRequestURL {

	/**
	 * 服务器请求接口地址
	 */
	public static final class Server1 {

		/**
		 * 首页动态车服车况的 车况专家请求接口
		 */
		public static final class Cosmetology {
			/**
			 * 车况养护店铺列表
			 */
			public static String CosmetologyStoreList = "/client/v1001/beauty/beauty_items_store.jhtml";
			/**
			 * 车况养护进店页列表
			 */
			public static String CosmetologyProductList = "/client/v1001/beauty/beauty_store_product.jhtml";
			/**
			 * 玻璃贴膜店铺列表
			 */
			public static String SolarFilmStoreList = "/client/v1001/beauty/solar_film_store.jhtml";
			/**
			 * 玻璃 贴膜进店页列表
			 */
			public static String SolarFilmProductList = "/client/v1001/beauty/solar_film_store_product.jhtml";
		}

		/**
		 * 购买时余额支付和其他方式支付时的价格验证接口。
		 */
		public static final class Check_Goods_Price {
			/**
			 * 非余额支付验证接口
			 */
			public static String Check_goods_price = "/client/v1001/orders/check_price.jhtml";
		}

		/**
		 * 首页请求接口
		 */
		public static final class Home {
			/**
			 * 首页Banner
			 */
			public static String BannerList = "/client/v1001/home/banner_list.jhtml";
			/**
			 * 首页公告
			 */
			public static String BulletinList = "/client/v1001/home/bulletin_list.jhtml";
			/**
			 * 首页活动
			 */
			public static String ActivityList = "/client/v1001/home/activity_list.jhtml";
			/**
			 * 推荐门店
			 */
			public static String RecommendStore = "/client/v1001/home/recommend_store.jhtml";
			/**
			 * 地址列表
			 */
			public static String AreaList = "/client/v1001/area/get_area.jhtml";
			/**
			 * 店铺收藏状态获取
			 */
			public static String StoreCollection = "/client/v1001/favorite/favorite_list.jhtml";
		}

		/**
		 * Account endpoints, all under auth/. They cover login, requesting a phone code,
		 * registration, changing or resetting a password, binding a mobile number, and changing
		 * the nickname or avatar. Two avatar paths exist: ModifyImage (modify_image) and
		 * UpdateImage (update_image). They are distinct server routes, so the choice between them
		 * follows the server's route and not the similar field names. WeChat sign-in and binding
		 * live in the Wechat group, not here.
		 */
		public static final class Auth {

			/**
			 * Host-relative path for password login. It is the only field in this group written in
			 * upper case and the only one without a doc comment, so callers must use exactly this
			 * spelling. The WeChat login route is a separate field, Wechat.WechatLogin.
			 */
			public static String LOGIN = "/client/v1001/auth/login.jhtml";
			/**
			 * 获取手机验证码
			 */
			public static String GetCodes = "/client/v1001/auth/get_codes.jhtml";
			/**
			 * 注册
			 */
			public static String Register = "/client/v1001/auth/registe.jhtml";
			/**
			 * 修改密码
			 */
			public static String ModifyPassword = "/client/v1001/auth/modify_password.jhtml";
			/**
			 * 忘记密码
			 */
			public static String ForgetPassword = "/client/v1001/auth/forget_password.jhtml";
			/**
			 * 绑定手机号
			 */
			public static String ModifyMobile = "/client/v1001/auth/modify_mobile.jhtml";
			/**
			 * 修改昵称
			 */
			public static String ModifyNickname = "/client/v1001/auth/modify_nickname.jhtml";
			/**
			 * 修改头像
			 */
			public static String ModifyImage = "/client/v1001/auth/modify_image.jhtml";
			/**
			 * 修改个人信息，修改头像时使用,实际上就是上传头像
			 */
			public static String UpdateImage = "/client/v1001/auth/update_image.jhtml";
		}

		/**
		 * 首次登录流程
		 */
		public static final class Welcome {
			/**
			 * 版本检测
			 */
			public static String VersionCheck = "/client/v1001/version/version_info.jhtml";
		}

		/**
		 * 微信绑定时
		 */
		public static final class Wechat {
			/**
			 * 获取Public_info
			 */
			public static String GetPublicInfo = "/client/v1001/wechat/get_public_info.jhtml";
			/**
			 * 微信登录
			 */
			public static String WechatLogin = "/client/v1001/wechat/wechat_login.jhtml";
			/**
			 * 微信注册账户绑定
			 */
			public static String WechatBind = "/client/v1001/wechat/wechat_bind.jhtml";
			/**
			 * 微信接口：获取access_token与openid
			 */
			public static String GetAccesstokenOpenid = "https://api.weixin.qq.com/sns/oauth2/access_token";
			/**
			 * 微信接口：获取用户信息（unionid）
			 */
			public static String GetUnionID = "https://api.weixin.qq.com/sns/userinfo";
			/**
			 * 微信解除绑定
			 */
			public static String Wechatnbind = "/client/v1001/wechat/wechat_unbind.jhtml";
		}


		/**
		 * 个人中心
		 */
		public static final class Mine {
			/**
			 * 洗车卡激活
			 */
			public static String CardCouponActive ="/client/v1001/car_wash/card_coupon_activate.jhtml";
			/**
			 * 评论达人信息、所有订单数、待处理订单数与待评价订单数
			 */
			public static String MyOrder ="/client/v1001/customer_order/my_order_list.jhtml";
			/**
			 * 圈子历史订单列表
			 */
			public static String HistoryOrderList ="/client/v1001/order_old/list.jhtml";
			/**
			 * 订单删除
			 */
			public static String DeleteOrder ="/client/v1001/customer_order/delete_order.jhtml";
			/**
			 * 列表收藏
			 */
			public static String FavoriteStore ="/client/v1001/favorite/favorite_store.jhtml";
			/**
			 * 列表收藏文章
			 */
			public static String FavoriteArticle ="/client/v1001/favorite/favorite_article.jhtml";
			/**
			 * 列表收藏店铺收藏列表
			 */
			public static String MyFavoriteStoreList ="/client/v1001/favorite/favorite_list.jhtml";
			/**
			 * 我的评论
			 */
			public static String MyAppraisal ="/client/v1001/customer/my_appraisal.jhtml";
		}

		/**
		 * 创建订单时的各种验证
		 */
		public static final class Order {
			/**
			 * 校验金额
			 */
			public static String PriceVerify = "/client/v1001/orders/check_price.jhtml";
			/**
			 * 检测是否是余额付款
			 */
			public static String PriceVerifyCard = "/client/v1001/orders/check_card_status.jhtml";
			/**
			 * 创建余额付款订单
			 */
			public static String CreateCardOrder = "/client/v1001/orders/create_card_order.jhtml";
			/**
			 * 创建订单，下一步
			 */
			public static String CreateOrder = "/client/v1001/orders/create_order.jhtml";
			/**
			 * 洗车卡支付
			 */
			public static String WashCarCardPayOrder = "/client/v1001/pay/card_pay.jhtml";
			/**
			 * 检测订单是否过期
			 */
			public static String IsOrderExpire = "/client/v1001/orders/check_order_status.jhtml";
			/**
			 * 支付订单
			 */
			public static String PayOrder = "/client/v1001/pay/order_pay.jhtml";
			/**
			 * 校验订单状态
			 */
			public static String CheckOrderstatus = "/client/v1001/pay/verify_order.jhtml";
			/**
			 * 可用优惠卷
			 */
			public static String UseableCoupon = "/client/v1001/coupon/usable_coupon.jhtml";
			/**
			 * 订单详情
			 */
			public static String OrderDetails = "/client/v1001/orders/order_detail.jhtml";
			/**
			 * 申请退款
			 */
			public static String ApplyRefund = "/client/v1001/orders/refund.jhtml";
		}

		/**
		 * 人员到店页和订单检测页的详细
		 */
		public static final class WashCar {
			/**
			 * 所有洗车店铺
			 */
			public static String WashCarStoreList = "/client/v1001/car_wash/store_list.jhtml";
			/**
			 * 所有洗车店铺详情
			 */
			public static String WashCarDetail = "/client/v1001/car_wash/carwash_detail.jhtml";
			/**
			 * 洗车卡激活
			 */
			public static String WashCarCardActive = "/client/v1001/car_wash/card_active.jhtml";
			/**
			 * 洗车卡详情
			 */
			public static String WashCarCardDetail = "/client/v1001/customer/car_wash_detail.jhtml";
			/**
			 * 洗车卡可用列表
			 */
			public static String Useable_WashCard = "/client/v1001/car_wash/enable_car_wash.jhtml";
			/**
			 * 洗车卡激活后的洗车卡列表
			 */
			public static String WashCarCardList = "/client/v1001/car_wash/car_wash_card.jhtml";
		}

		/**
		 * 车库
		 */
		public static final class Garage {
			/**
			 * 品牌车系车型[树形图]
			 */
			public static String CategoryNew = "/client/v1001/car_category/car/categorynew.jhtml";
			/**
			 * 车辆列表页
			 */
			public static String GarageList = "/client/v1001/garage/list.jhtml";
			/**
			 * 添加车辆
			 */
			public static String AddCar = "/client/v1001/garage/add_car.jhtml";
			/**
			 * 修改用户车辆信息
			 */
			public static String ModifyInfo = "/client/v1001/garage/modify_info.jhtml";
			/**
			 * 设置默认车辆
			 */
			public static String SetupDefault = "/client/v1001/garage/setup_default.jhtml";
			/**
			 * 删除车辆
			 */
			public static String DelCar = "/client/v1001/garage/del_car.jhtml";
		}

		/**
		 * 店铺详情
		 */
		public static final class Store {
			/**
			 * 店铺详情
			 */
			public static String StoreDetail = "/client/v1001/store/store_detail.jhtml";
			/**
			 * 门店评论列表
			 */
			public static String StoreAppraises = "/client/v1001/appraise/store_appraises.jhtml";
			/**
			 * 门店列表
			 */
			public static String StoreList = "/client/v1001/store/store_list.jhtml";
		}

		/**
		 * 保养
		 */
		public static final class Maintain {
			/**
			 * 获取保养所有商品名称
			 */
			public static String MaintenanceItem = "/client/v1001/maintenance/maintenance_item.jhtml";
			/**
			 * 获取保养所有商店
			 */
			public static String MaintainStoreList = "/client/v1001/maintenance/maintenance_store.jhtml";
			/**
			 * 服务匹配-查询结果
			 */
			public static String MaintainServiceMatchResult = "/client/v1001/maintenance/maintenance_store_product.jhtml";
			/**
			 * 品牌推荐
			 */
			public static String MaintainBrandRecommend = "/client/v1001/maintenance/maintenance_brand_recommend.jhtml";
			/**
			 * 轮胎/保养进店页商品列表
			 */
			public static String MaintainProductListChange = "/client/v1001/maintenance/product_list_change.jhtml";
		}

		/**
		 * 轮胎详情
		 */
		public static final class Tyre {
			/**
			 * 获取商品信息
			 */
			public static String TyreStoreProduct = "/client/v1001/tyre/tyre_store_product.jhtml";
		}

		/**
		 * 消息中心
		 */
		public static final class Message {
			/**
			 * 一键狗卡支付订单的推送列表
			 */
			public static String OderNotification = "/client/v1001/orders/get_member_message.jhtml";
			/**
			 * 消息列表
			 */
			public static String MessageList = "/client/v1001/information/message_list.jhtml";
			/**
			 * 获取未读消息数量与订单数量
			 */
			public static String MessageUnreadNum = "/client/v1001/personal/getmess.jhtml";
			/**
			 * 消息是否已读
			 */
			public static String MessageIsRead = "/client/v1001/information/is_read.jhtml";
			/**
			 * 消息删除
			 */
			public static String MessageDelete = "/client/v1001/information/del_message.jhtml";
		}

		/**
		 * Review endpoints, all under appraise/. They cover listing the user's reviews, appending
		 * a follow-up to an existing review, submitting tags and submitting a new review.
		 * MyCommentList points to appraise/my_appraisal, while Mine.MyAppraisal points to
		 * customer/my_appraisal. These are two different server routes despite the near-identical
		 * names, so pick between them by path.
		 */
		public static final class MyComment {

			/**
			 * 评论列表
			 */
			public static String MyCommentList = "/client/v1001/appraise/my_appraisal.jhtml";
			/**
			 * 评论二次增加
			 */
			public static String MyCommentAppend = "/client/v1001/appraise/append_appraise.jhtml";
			/**
			 * 评论标签提交
			 */
			public static String MyCommentTags = "/client/v1001/appraise/appraise_tags.jhtml";
			/**
			 * 评论提交
			 */
			public static String MyCommentAdd = "/client/v1001/appraise/add_appraise.jhtml";

		}

		/**
		 * Activity endpoints. ActiveList holds the same home/activity_list path as
		 * Home.ActivityList. ActiveStoreList points to activity/store_list and ActiveMatching to
		 * activity/product_list. Judge what each returns by its path rather than by its doc
		 * comment.
		 */
		public static final class Active {
			/**
			 * 所有活动
			 */
			public static String ActiveList = "/client/v1001/home/activity_list.jhtml";
			/**
			 * 活动所有商品
			 */
			public static String ActiveStoreList = "/client/v1001/activity/store_list.jhtml";
			/**
			 * 所有商品活动ID
			 */
			public static String ActiveMatching = "/client/v1001/activity/product_list.jhtml";
		}
	}
}
