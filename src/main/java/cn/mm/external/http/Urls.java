/*
 * Keeps the app's endpoint addresses in one shared instance, building the MM and BOSS service URLs
 * from two host values chosen by environment. The constructor and setEnv choose the hosts and then
 * call resetUrl, which rebuilds every derived URL. The mm.host system property can replace the
 * scheme, host and port of those hosts and of the fixed external URLs through local. Most getters
 * return stored strings, while the three queue URLs are filled with MessageFormat on each call.
 * Strings a caller read before a later setEnv are not updated, so the environment should be set
 * before URLs are read.
 */
package cn.mm.external.http;

import java.text.MessageFormat;

public class Urls {
    /**
     * Created when the class loads. The constructor runs resetUrl at that moment, so mm.host must
     * already be set by the time the class is first used.
     */
    private static Urls ourInstance = new Urls();

    /**
     * These are the three values setEnv recognises; any other value leaves both hosts unchanged.
     */
    public static final int EXTERNAL_ENV = 0;
    public static final int PRODUCTION_ENV = 1;
    public static final int LOCAL_ENV = 2;
    //Url主机
    private final String MM_EXTERNAL_ENV_HOST = "https://www.portal.example:18443";
    private final String MM_PRODUCTION_ENV_HOST = "http://203.0.113.9:18088";
    private final String MM_LOCAL_ENV_HOST = "http://192.168.16.102:8080";

    private final String BOSS_EXTERNAL_ENV_HOST = "https://www.portal.example:18443";
    private final String BOSS_PRODUCTION_ENV_HOST = "http://203.0.113.9:18088";
    private final String BOSS_LOCAL_ENV_HOST = "http://192.168.16.102:8080";

    public static final String ALLINPAY_BASE_URL = "http://mscnew.koolyun.cn/aop/rest";

    private int mEnv = EXTERNAL_ENV;

    private String MM_HOST = "";

    /**
     * MM基础访问URL地址
     */
    private String MM_BASE_URL;

    /**
     * MM文件访问URL地址
     */
    private String MM_FILE_URL;

    /**
     * MM 静态文件(图片等)访问URL地址
     */
    private String MM_IMAGE_URL;


    private String BOSS_HOST = "";

    /**
     * boss平台
     * king88
     * center88
     * shop
     * activity
     * parking
     */
    private String BOSS_PLATFORM = "/BOSS";

    /**
     * Boss基础访问URL地址
     */
    private String BOSS_BASE_URL;

    /**
     * Boss 静态文件(图片等)访问URL地址
     */
    private String BOSS_IMAGE_URL;

    /**
     * 上传图片的基础URL地址
     */
    private String BOSS_UPLOAD_IMAGE_BASE_URL;

    private String KING_URL;
    private String CENTER_URL;
    private String SHOP_URL;
    private String ACTIIVTY_URL;
    private String PARK_URL;

    /**
     * 用户服务协议
     */
    public String userAgreementUrl;

    /**
     * 金融(信贷)
     */
    private String financialUrl = "https://finance-portal.example/zjsy/mobile/index.html#/in-finance";


    /**
     * 同城餐饮
     */
    private String cateringUrl = "https://finance-portal.example/zjsy/mobile/index.html#/business-list";

    /**
     * 快递
     */
    private String expressMailUrl = "http://m.58bear.com/m/";


    /**
     * 未来KiNG88
     */
    public String futureUrl = "http://203.0.113.9:18080/157D6802600/KiNG88WillOpen.html";

    /**
     * 阅读角
     */
    public String readCorner = "http://reading.example:38082/sg/Menber/reponse";

    private String mweeNearUrl = "http://api.mwee.cn/api/web/client?token=YOUR_MWEE_TOKEN&city=258&mobile={0}";
    private String mweeQueueWithLocationUrl = "http://api.mwee.cn/api/web/client?token=YOUR_MWEE_TOKEN&mobile={0}&latitude={1}&longitude={2}";
    private String mweeQueueUrl = "http://api.mwee.cn/api/web/client/mine?token=YOUR_MWEE_TOKEN&mobile={0}";

    /**
     * 微信支付异步通知地址(商品订单支付)
     */
    private String wxKingPayNotifyUrl;

    /**
     * 微信支付异步通知地址(停车支付)
     */
    private String wxParkPayNotifyUrl;

    /**
     * 用车服务地址(末尾拼接手机号)
     */
    private String carUrl = "https://commonwappre.10101111.com/join?key=YOUR_CAR_SERVICE_KEY&mobile=";

    /**
     * 服务规则(FW)
     */
    private String serviceCharges = "http://203.0.113.9:18084/htm/ServiceCharges.html";

    /**
     * 客服(KF)
     */
    private String customerService = "http://203.0.113.9:18084/htm/CustomerService.html";

    /**
     * 商城介绍(Introduce)
     */
    private String introduce = "http://203.0.113.9:18084/htm/Introduce.html";

    /**
     * wifi
     */
    private String wifi = "http://203.0.113.9:18084/htm/wifi.html";

    /**
     * Weather
     */
    private String weather = "http://weather.html5.qq.com/";

    /**
     * These start as relative paths. resetUrl replaces the last three with absolute URLs under
     * KING_URL, but xing_yun_mall and the parking paths keep their declared values unless a setter
     * changes them.
     */
    private String xing_yun_mall = "/king88/toKaxinzhe";
    private String coupon_url = "/king88/toBonusTicket";
    private String my_vip_url = "/king88/toBonusStore";
    private String my_coupon_url = "/king88/toMyBonusTicket";

    private String booking_park_url = "/parking/parkingBooking/1_0";
    private String cancel_booking_park_url = "/cancelParkingBooking/1_0";
    private String my_parking_info = "/getParkingBookingInfo/1_0";
    private String zero_pay = "/parking/parkingPayCompleted";

    public String getZero_pay() {
        return zero_pay;
    }

    public void setZero_pay(String zero_pay) {
        this.zero_pay = zero_pay;
    }

    public String getMy_parking_info() {
        return my_parking_info;
    }

    public void setMy_parking_info(String my_parking_info) {
        this.my_parking_info = my_parking_info;
    }

    public String getCancel_booking_park_url() {
        return cancel_booking_park_url;
    }

    public void setCancel_booking_park_url(String cancel_booking_park_url) {
        this.cancel_booking_park_url = cancel_booking_park_url;
    }

    public static Urls getInstance() {
        return ourInstance;
    }

    /**
     * Starts from the external hosts, the same choice setEnv makes for EXTERNAL_ENV.
     */
    private Urls() {
        MM_HOST = MM_EXTERNAL_ENV_HOST;
        BOSS_HOST = BOSS_EXTERNAL_ENV_HOST;

        resetUrl();
    }

    /**
     * The hosts must be final before any derived URL is built from them, so the local calls come
     * first. Calling local again on a later setEnv gives the same result, because replacing a host
     * with the same override changes nothing.
     */
    private void resetUrl() {
        // 设了系统属性 mm.host 时，所有主机都换成它
        MM_HOST = local(MM_HOST);
        BOSS_HOST = local(BOSS_HOST);
        // Once rewritten, these URLs keep the override host for the instance's lifetime. Clearing
        // the property later does not bring back the declared hosts, because local then returns
        // the stored value unchanged.
        financialUrl = local(financialUrl);
        cateringUrl = local(cateringUrl);
        expressMailUrl = local(expressMailUrl);
        futureUrl = local(futureUrl);
        readCorner = local(readCorner);
        mweeNearUrl = local(mweeNearUrl);
        mweeQueueWithLocationUrl = local(mweeQueueWithLocationUrl);
        mweeQueueUrl = local(mweeQueueUrl);
        carUrl = local(carUrl);
        serviceCharges = local(serviceCharges);
        customerService = local(customerService);
        introduce = local(introduce);
        wifi = local(wifi);
        weather = local(weather);

        //移动互联平台访问URL地址
        MM_BASE_URL = MM_HOST + "/mm/mm";
        MM_FILE_URL = MM_HOST + "/mm/app";
        MM_IMAGE_URL = MM_HOST + "/mm";

        //移动商务平台访问URL地址
        BOSS_BASE_URL = BOSS_HOST + BOSS_PLATFORM + "/services";
        // Images are served from the same base as the services.
        BOSS_IMAGE_URL = BOSS_BASE_URL;

        BOSS_UPLOAD_IMAGE_BASE_URL = BOSS_BASE_URL + "/util/ImageUpload";

        KING_URL = BOSS_BASE_URL + "/king88";
        CENTER_URL = BOSS_BASE_URL + "/center88";
        SHOP_URL = BOSS_BASE_URL + "/shop";
        ACTIIVTY_URL = BOSS_BASE_URL + "/activity";
        PARK_URL = BOSS_BASE_URL + "/parking";

        // Gives the same string as KING_URL + "/protocol", built directly from host and platform.
        userAgreementUrl = BOSS_HOST + BOSS_PLATFORM + "/services/king88/protocol";

        //微信支付异步通知地址(商品订单支付)
        wxKingPayNotifyUrl = SHOP_URL + "/OrderPaymentForWx";
        //微信支付异步通知地址(停车支付)
        wxParkPayNotifyUrl = PARK_URL + "/parkingPayHandlerForWX/1_0";

        // These overwrite the relative initial values with absolute ones on every reset.
        coupon_url = KING_URL + "/toBonusTicket";
        my_vip_url = KING_URL + "/toBonusStore";
        my_coupon_url = KING_URL + "/toMyBonusTicket";
    }

    /** 系统属性：设了（如 http://127.0.0.1:8080）时，所有地址的主机都指向它 */
    public static final String HOST_PROPERTY = "mm.host";

    /** url 的 scheme://host:port 换成 mm.host（没设时原样返回） */
    public static String local(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int scheme = url.indexOf("://");
        // Relative paths have no "://" and are returned unchanged.
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        // If no slash follows the host, the URL becomes the bare override, and anything after the
        // host is dropped.
        return path < 0 ? host : host + url.substring(path);
    }

    /** 通联支付接口地址 */
    public String getAllInPayUrl() {
        // The constant itself is never rewritten; the override is applied fresh on each call.
        return local(ALLINPAY_BASE_URL);
    }

    /**
     * An unrecognised env is still stored and still triggers a rebuild, which leaves the URLs
     * pointing at the current hosts.
     */
    public void setEnv(int env) {
        mEnv = env;

        if (mEnv == EXTERNAL_ENV) {
            MM_HOST = MM_EXTERNAL_ENV_HOST;
            BOSS_HOST = BOSS_EXTERNAL_ENV_HOST;
        } else if (mEnv == PRODUCTION_ENV) {
            MM_HOST = MM_PRODUCTION_ENV_HOST;
            BOSS_HOST = BOSS_PRODUCTION_ENV_HOST;
        } else if (mEnv == LOCAL_ENV) {
            MM_HOST = MM_LOCAL_ENV_HOST;
            BOSS_HOST = BOSS_LOCAL_ENV_HOST;
        }

        resetUrl();
    }

    public String getBooking_park_url() {
        return booking_park_url;
    }

    public void setBooking_park_url(String booking_park_url) {
        this.booking_park_url = booking_park_url;
    }


    /**
     * 得到MM基础访问URL地址
     */
    public String getMMBaseUrl() {
        return MM_BASE_URL;
    }

    /**
     * 得到MM文件访问URL地址
     */
    public String getMMFileBaseUrl() {
        return MM_FILE_URL;
    }

    /**
     * 得到MM静态文件(图片等)访问URL地址
     */
    public String getMMImageBaseUrl() {
        return MM_IMAGE_URL;
    }

    /**
     * 到Boss基础访问URL地址
     */
    public String getBossBaseUrl() {
        return BOSS_BASE_URL;
    }

    /**
     * 得到 Boss 静态文件(图片等)访问URL地址
     */
    public String getBossImageUrl() {
        return BOSS_IMAGE_URL;
    }

    /**
     * 得到上传图片的基础URL地址
     */
    public String getBossUploadImageBaseUrl() {
        return BOSS_UPLOAD_IMAGE_BASE_URL;
    }

    /**
     * 得到会员平台的基础URL地址
     */
    public String getCenterBaseUrl() {
        return CENTER_URL;
    }

    /**
     * 得到king88平台的基础URL地址
     */
    public String getKingBaseUrl() {
        return KING_URL;
    }

    /**
     * 得到商城平台的基础URL地址
     */
    public String getShopBaseUrl() {
        return SHOP_URL;
    }

    /**
     * 得到活动平台的基础URL地址
     */
    public String getActivityBaseUrl() {
        return ACTIIVTY_URL;
    }

    /**
     * 得到停车平台的基础URL地址
     */
    public String getParkBaseUrl() {
        return PARK_URL;
    }

    /**
     * 获取用户服务协议地址
     *
     * @return 用户服务协议地址
     */
    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }


    /**
     * 获取金融(信贷)地址
     *
     * @return Url
     */
    public String getFinancialUrl() {
        return financialUrl;
    }


    /**
     * 获取同城餐饮地址
     *
     * @return Url
     */
    public String getCateringUrl() {
        return cateringUrl;
    }

    /**
     * 获取58快递
     *
     * @return Url
     */
    public String getExpressMailUrl() {
        return expressMailUrl;
    }

    public String getMallIntroduceUri() {
        return introduce;
    }

    public String getFutureUrl() {
        return coupon_url;
    }


    public String getXingYunMallUrl() {
        return xing_yun_mall;
    }

    /**
     * Unlike UrlUtility.format, the mobile number is inserted without URL encoding, and a null
     * argument appears as "null".
     */
    public String getMWEENearUrl(String mobile) {
        String formatUrl = mweeNearUrl;
        return MessageFormat.format(formatUrl, mobile);
    }

    /**
     * Fills {0} to {2} in order, so the order of the arguments must match the template.
     */
    public String getMWEENearUrl(String mobile, String latitude, String longitude) {
        String formatUrl = mweeQueueWithLocationUrl;
        return MessageFormat.format(formatUrl, mobile, latitude, longitude);
    }

    /**
     * The template has one placeholder, so it takes only the mobile number.
     */
    public String getMWEEQueueUrl(String mobile) {
        String formatUrl = mweeQueueUrl;
        return MessageFormat.format(formatUrl, mobile);
    }


    /**
     * 得到微信支付异步通知地址(商品订单支付)
     */
    public String getWXKingPayNotifyUrl() {
        return wxKingPayNotifyUrl;
    }

    /**
     * 得到微信支付异步通知地址(停车支付)
     */
    public String getWXParkPayNotifyUrl() {
        return wxParkPayNotifyUrl;
    }


    public String getCarUrl() {
        return carUrl;
    }

    public String getServiceCharges() {
        return serviceCharges;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getWifi() {
        return wifi;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Returns the absolute URL under KING_URL that resetUrl set.
     */
    public String getMyVip() {
        return my_vip_url;
    }

    public String getMyCouponUrl() {
        return my_coupon_url;
    }
}
