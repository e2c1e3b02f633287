/*
 * Defines the string constants used as storage keys, grouped by welcome state, server and
 * location, app version, user profile and order counts, car details, access and refresh tokens,
 * and car classification. Every member is a public static final String, and no two share a value,
 * so each one names a separate entry. The constant names do not predict the stored text: UserToken
 * is "token", CarTime is "time" and AreaList is "arealist", and the values mix camelCase and
 * snake_case. Stored names are case-sensitive, so if data was already saved under a value,
 * changing that value's spelling leaves the data unreachable under the new name.
 */
package com.evrilix.app.core.application;

/**
 * As compile-time constants, these values are copied into each class that reads them when that
 * class is compiled, so changing one means recompiling those readers as well. The class has no
 * instance state, and instances made through its implicit constructor carry nothing.
 */
public class SharedPreferencesKey {
	/** 用户第一次打开APP */
	public static final String WelcomeFlag = "welcomeFlag";
	/** 服务器地址key */
	public static final String ServerIpKey = "serverIp";
	/** 地区列表key */
	public static final String AreaList = "arealist";
	/** 城市名key */
	public static final String CityName = "cityName";
	/** 城市ID key */
	public static final String CityID = "cityId";
	/** 纬度key */
	public static final String Latitude = "latitude";
	/** 经度key */
	public static final String Longitude = "longitude";
	/** 版本号key */
	public static final String VersionCode = "version_code";
	/** 版本名字key */
	public static final String VersionName = "version_name";
	/** 更新描述key */
	public static final String VersionDescription = "version_description";
	/** 版本标记key */
	public static final String VersionFlag = "version_flag";
	/** 下载新版本地址 */
	public static final String VersionDownloadUrl = "version_download_url";
	/** 地址 */
	public static final String Address = "address";
	/** 省份 */
	public static final String Province = "province";
	/** 地区名称 */
	public static final String AreaName = "area_name";
	/** 地区ID */
	public static final String AreaId = "area_id";
	/** 用户token key */
	public static final String UserToken = "token";
	/** 用户昵称 key */
	public static final String UserNickName = "user_nickname";
	/** 用户头像 key */
	public static final String UserImage = "user_image";
	/** 用户分组 key */
	public static final String UserGroup = "user_group";
	/** 用户绑定手机号 key */
	public static final String UserMobile = "user_mobile";
	/** 用户补全信息 key */
	public static final String UserCompleted = "user_completed";
	/** 用户注册时间 key */
	public static final String UserRegisterDate = "user_register_date";
	/** 用户未支付数量 key */
	public static final String UserUnpaid = "user_unpaid";
	/** 用户未消费数量 key */
	public static final String UserUnconsumed = "user_unconsumed";
	/** 用户未评价数量 key */
	public static final String UserUnevaluated = "user_unevaluated";
	/** 用户是否绑定微信 */
	public static final String UserHasWechat = "user_hasWechat";
	/** 修改车-品牌 */
	public static final String CarBrand = "carBrand";
	/** 修改车-车系 */
	public static final String CarSeries = "carSeries";
	/** 修改车-车型 */
	public static final String CarModel = "carModel";
	/** 修改车-车型logo */
	public static final String CarLogo = "carLogo";
	/** 修改车-上牌时间 */
	public static final String CarTime = "time";
	/** 修改车-里程数 */
	public static final String CarMileage = "mileage";
	/** 修改车-类型 */
	public static final String CarType = "carType";
	/** 公众号appid */
	public static final String PublicNum = "publicNum_appid";
	/** 公众号secret */
	public static final String PublicSecret = "publicNum_secret";
	/** access_token */
	public static final String Access_token = "access_token";
	/** 用户授权的作用域 */
	public static final String Scope = "scope";
	/** 刷新access_token */
	public static final String Refresh_token = "refresh_token";
	/** access_token接口调用凭证的超时时间，单位（秒） */
	public static final String Expires_in = "expires_in";
	/** 用户唯一标识 */
	public static final String Openid = "openid";
	/** 	用户unionid */
	public static final String UserUnionID = "user_unionid";
	/** 车辆分类ID */
	public static final String CarCategoryId = "car_category_id";
	/** 附近门店列表 车辆分类图 */
	public static final String CatImages = "catImages";
	/** 车辆ID */
	public static final String CarId = "car_id";
	/** 是否为默认车辆 */
	public static final String IsDefault = "isDefault";
	/** 是否为平行进口车 */
	public static final String IsParallelImports = "is_parallel_imports";
}
