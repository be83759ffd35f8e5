/*
 * Holds the endpoints of the app as static final strings: a few full base addresses, full page
 * addresses composed from them, and many relative paths. Post classes in this package point at a
 * path by naming one of these constants in @HttpInlet, such as CART_INDEX for the cart list or
 * STOREMEMBER_CODE for the code check. Java requires annotation values to be constant expressions,
 * so any constant used there must stay a static final String with a constant initializer. Those
 * constants are also inlined into the classes that use them at compile time, so changing one means
 * rebuilding its users.
 */
package donkey.little.com.littledonkey.conn;

/**
 * APP 接口
 *
 */
public class Conn {

    //服务器路径
    public static final String SERVICE = "https://api.service.example/index.php/index/";
    /**
     * DOWN_SERVICE is the root the other bases and the static pages extend. The agreement,
     * privacy, question and activity pages append index.php/index/config/ plus a page name to it,
     * which equals SERVICE followed by config/ and that name; for example the registration page is
     * DOWN_SERVICE plus index.php/index/config/reg, the same as SERVICE plus config/reg.
     */
    public static final String DOWN_SERVICE = "https://api.service.example/";
    /**
     * DRAW_SERVICE is DOWN_SERVICE plus index.php/, one segment shorter than SERVICE because it
     * lacks index/.
     */
    public static final String DRAW_SERVICE = "https://api.service.example/index.php/";
    /**
     * Both payment notify addresses below are WX_SERVICE plus a suffix, so changing this base
     * moves the WeChat and Alipay callbacks together.
     */
    public static final String WX_SERVICE = "https://api.service.example/index.php/interfaces/";

    //支付回调
    public static final String WX_NOTIFYURL = WX_SERVICE + "wx_pay/notifyurl";
    /**
     * Concatenating two constants is itself a constant expression, so this full address is fixed
     * at compile time like a literal.
     */
    public static final String ZFB_NOTIFYURL = WX_SERVICE + "alipay/notifyurl";

    //服务协议链接
    public static final String SERVICE_URL = DOWN_SERVICE + "index.php/index/config/fuwuxieyi";

    //注册协议链接
    public static final String USRE_AGREEMENT = DOWN_SERVICE + "index.php/index/config/reg";

    //隐私声明
    public static final String PRIVACY_STATEMENT = DOWN_SERVICE + "index.php/index/config/hide";

    //其他
    public static final String OTHER = DOWN_SERVICE + "index.php/index/config/other";

    //常见问题
    public static final String COMMON_TOPICS = DOWN_SERVICE + "index.php/index/config/question";

    //关于我们
    public static final String ABOUT_US = "config/about_us";

    //活动介绍
    public static final String ACTIVITY_INTRODUCTION = DOWN_SERVICE + "index.php/index/config/avtive";

    //同步微信 关注 ,没有跟用户手机号进行注册
    public static final String WE_CHAT_OBTAIN = "we_chat/obtain";
    /**
     * From here on the values are relative paths with no leading slash and no base. ABOUT_US is
     * relative while the other config pages above are full addresses. CAR_HELP_PHONE and
     * CONFIG_CAR_HELP_PHONE hold the same path.
     */
    public static final String WE_CHAT_OBTAIN_ZHUCE = "we_chat/obtain_zhuce";

    //注册
    public static final String REGISTER = "member/register";

    //登录
    public static final String LOGIN = "member/login";

    //修改登录密码
    public static final String MEMBER_UPDATE_PASSWORD = "member/update_password";

    //我的信息
    public static final String PERSON_INFO = "member/my";

    //修改个人资料字段
    public static final String SET_FIELD = "member/setfield";

    //车主认证
    public static final String CERTIFICATION = "member/certification";

    //领取优惠劵
    public static final String MEMBER_COUPON_GIVE = "member_coupon/give";

    //优惠劵列表
    public static final String MEMBER_COUPON_INDEX = "member_coupon/index";

    //汽车行业拥有优惠劵，领取后送优惠劵
    public static final String MEMBER_COUPON_COUNT = "member_coupon/count";

    //获取验证码
    public static final String GET_CODE = "member/get_code";

    //上传用户头像（修改头像）
    public static final String MEMBER_HEAD_PIC = "member/head_pic";

    //关于我们和联系电话返回的都是同一个地址，只是取data下面的tel或者content（联系我们）
    public static final String PLATFORM_TEL = "config/platform_tel";

    //平台设置的购买轮胎的帮助中心电话和平台设置的车辆求助电话（个人中心）
    public static final String CAR_HELP_PHONE = "config/car_help_phone";

    //帮助中心
    public static final String CONFIG_HELP = "config/help";

    //热门搜索
    public static final String CONFIG_HOT_SEARCH = "config/hot_search";

    //是否显示
    public static final String CONFIG_IS_SHOW = "config/is_show";

    //拉取所有大分类,接口规范参考新闻列表，id=1的没有作用
    public static final String SINGLE_LEFT_ONE = "Single/left_one";

    //点击分类拉取右侧页面,接口规范参考新闻列表，id=1的没有作用
    public static final String SINGLE_RIGHT_TWO = "single/right_two";

    //点击新闻拉取内容,接口规范参考新闻详情，id=1的没有作用
    public static final String SINGLE_DETAILS = "single/details";

    //app查看自由入驻的类别列表（参考自由入驻模块，只是左右的ID问题）
    public static final String SINGLE_LEFT_ONE2 = "single/left_one2";

    //获取门店列表
    public static final String SHOP_INDEX2 = "shop/index2";

    //查看某一个门店的详情
    public static final String SHOP_VIEW = "shop/view";

    //轮胎分类
    public static final String GOODS_TYPE_LEFT = "goods_type/left";

    //轮胎列表
    public static final String GOODS_TYPE_RIGHT = "goods_type/right";

    //商品搜索
    public static final String GOODS_INDEX = "goods/index";

    //店铺详情下面的服务列表
    public static final String GOODS_ATTR_LIST = "goods/attr_list";

    //加入购物车
    public static final String CART_CREATE = "cart/create";

    //购物车列表
    public static final String CART_INDEX = "cart/index";

    //清空购物车
    public static final String DESTORY_ALL = "cart/destory_all";

    //浏览足迹
    public static final String GOODS_HISTORY_INDEX = "goods/history_index";

    //清除足迹
    public static final String GOODS_DELETE_GOODS_HISTORY = "goods/delete_goods_history";

    //获取微信二维码
    public static final String MEMBER_GET_CAR_QRCODE = "member/get_car_qrcode";

    //商家的联系方式
    public static final String SHOP_SPEC_ATTR = "goods/shop_spec_attr";

    //首页参数 购物车数量跟调查问卷是否显示等
    public static final String INDEX_INDEX = "index/index";

    //添加到预约里面
    public static final String SERVICE_ORDER_YUYUE = "service_order/yuyue";

    //修改购物车数量
    public static final String UPDATE_NUMBER = "cart/update_number";

    //删除购物车
    public static final String CART_DESTORY = "cart/destory";

    //选择车型预约
    public static final String SERVICE_ORDER_TYPE = "service_order/type";

    //预约页面选择优惠劵
    public static final String ORDER_SERVICE_UPDATE_COUPON = "order/service_update_coupon";

    //修改服务大分类列表
    public static final String ORDER_SERVICE_UPDATE = "order/service_update";

    //获取我的车
    public static final String MY_CAR_LIST = "member/my_car_list";

    //新增车辆
    public static final String MY_CAR_CREATE = "member/my_car_create";

    //修改车辆
    public static final String MY_CAR_UPDATE = "member/my_car_update1";

    //获取预约站点列表
    public static final String SERVICE_ORDER_STATION = "service_order/station";

    //获取预约时间列表
    public static final String SERVICE_ORDER_TIME = "service_order/time";

    //删除车辆
    public static final String MY_CAR_DESTORY = "member/my_car_destory";

    //客服电话(总平台电话)
    public static final String CONFIG_CAR_HELP_PHONE = "config/car_help_phone";

    //添加地址
    public static final String ADDRESS_CREATE = "member_address/create";

    //获取地址列表
    public static final String ADDRESS_INDEX = "member_address/index";

    //修改地址信息
    public static final String ADDRESS_UPDATE = "member_address/update";

    //删除地址
    public static final String ADDRESS_DESTROY = "member_address/destroy";

    //获取订单详情
    public static final String ORDER_VIEW = "order/view";

    //获取服务流水信息和商品
    public static final String ORDER_RECORDS = "order/records";

    //轮胎详情
    public static final String GOODS_VIEW = "goods/view";

    //生成普通订单
    public static final String ORDER_CREATE = "order/create";

    //获取积分优惠取差价接口(今日轮胎等优惠活动)
    public static final String ORDER_NOW_ORDER_INVENTORY = "order/now_order_inventory";

    //获取服务预约 详情流水详情等
    public static final String SERVICE_ORDER_BILL = "service_order/bill";

    //保养订单轮胎品牌等信息
    public static final String SERVICE_ORDER_BEAUTY_TIRES = "service_order/beauty_tires";

    //子母链接处理
    public static final String SERVICE_ORDER_PROTECT = "service_order/protect";

    //可预约服务列表
    public static final String SERVICE_ORDER_YUYUELIST = "service_order/yuyuelist";

    //生成用户唯一二维码
    public static final String SERVICE_ORDER_QRCODE = "service_order/qrcode";

    //绑卡
    public static final String BIND_MEMBER_CARD = "member/bind_member_card";

    //申请提现
    public static final String DRAW_APPLY = "draw/draw/apply";

    //查看提现记录
    public static final String DRAW_DRAW_COUNT = "draw/draw/count";

    //将服务订单设置为验证过期
    public static final String SERVICE_ORDER_YEAR_CHECK = "service_order/year_check";

    //新闻列表
    public static final String NEWS_INDEX = "news/index";

    //礼品兑换首页
    public static final String GIFT_INDEX = "gift/index";

    //我的礼品
    public static final String MEMBER_MY_GIFT = "member/my_gift";

    //礼品详情
    public static final String GIFT_DETAIL = "gift/detail";

    //礼品兑换
    public static final String GIFT_ORDER_CREATE = "gift_order/create";

    //车卡管理
    public static final String MEMBER_CARD = "member/card";

    //车卡记录
    public static final String MEMBER_CARD_RECORDS = "member/card_records";

    //再给一次积分:如果返回的data里有goods这个区块说明是轮胎,否则没有
    public static final String GIFT_ORDER_GIFT2_VIEW = "gift_order/gift2_view";

    //再给一次积分接口
    public static final String GIFT_ORDER_GIFT2_AGREE = "gift_order/gift2_agree";

    //统计会员持有的轮胎和钱（虚拟和实际）数量（美容预约用 用轮胎换服务）
    public static final String MEMBER_TYRE = "member/tyre";

    //轮胎更换支付
    public static final String ORDER_GIFT_AGREE = "order/gift_agree";

    //取胎申请接口
    public static final String MEMBER_TAKE_TYRE = "member/take_tyre";

    //店主核销页面轮胎列表
    public static final String STOREMEMBER_MEMBER = "storemember/member";

    //店员搜索
    public static final String STOREMEMBER_SEARCH = "storemember/search";

    //扫码核销
    public static final String STOREMEMBER_CODE = "storemember/code";

    //添加评价
    public static final String EVALUATE_CREATE = "service_order/evaluate_create";

    //核销记录
    public static final String STOREMEMBER_ORDER_LIST = "storemember/order_list";

    //核销记录详情
    public static final String STOREMEMBER_ORDER_CONTENT = "storemember/order_content";

    //评价列表
    public static final String GIFT_EVALUATE_INDEX = "gift/evaluate_index";

    //取消预约
    public static final String SERVICE_ORDER_YUYUE_CANCEL = "service_order/yuyue_cancel";

    //消息列表
    public static final String MEMBER_MESSAGE_INDEX = "member_message/index";

    //物流消息
    public static final String MEMBER_MESSAGE_SHIPPING = "member_message/shipping";

    //消息标记已读
    public static final String SET_READ = "member_message/set_read";

    //消息查看详情
    public static final String MEMBER_MESSAGE_VIEW = "member_message/view";

    //删除消息
    public static final String MEMBER_MESSAGE_DELETE = "member_message/delete";

    //普通订单取消
    public static final String ORDER_CANCEL = "order/cancel";

    //取消订单原因
    public static final String ORDER_CANCEL_REASON = "order/cancel_reason";

    //清空浏览足迹
    public static final String GOODS_DELETE_ALL = "goods/delete_all";

    //我的消息列表（赠与和其它）
    public static final String ORDER_MY = "order/my";

    //订单列表
    public static final String ORDER_INDEX = "order/index";

    //反馈列表
    public static final String FEEDBACK_LIST = "feedback/feedback_list";

    //提交反馈
    public static final String FEEDBACK_CREATE = "feedback/feedback_create";

    //申请理赔还是取消理赔
    public static final String LIPEI_CREATE = "lipei/create";

    //申请中的状态
    public static final String LIPEI_INDEX = "lipei/index";

    //是否能申请理赔
    public static final String LIPEI_IS_CREATE = "lipei/is_create";

    //店员登录
    public static final String MEMBER_LOGIN_STAFF = "member/login_staff";

    //赠送接口
    public static final String ORDER_GIFT_VIEW = "order/gift_view";

    //取消轮胎订单原因
    public static final String ORDER_REFUND_REASON = "order/refund_reason";

    //退款流程1、2、3共用此路径（不管是职能工程师还是平台操作）
    public static final String ORDER_REFUND = "order/refund";

    //确认收货接口
    public static final String ORDER_CONFIRM_GOODS = "order/confirm_goods";

    //提交退货服务接口
    public static final String ORDER_REFUND_GOODS = "order/refund_goods";

    //Code核销
    public static final String STOREMEMBER_SUBMIT = "storemember/submit";

    //检查升级接口
    public static final String CONFIG_CHECK_UPDATE = "config/check_update";

    //指定客户
    public static final String ORDER_MEMBER_CARD_VIEW = "order/member_card_view";

    //指定客户同意或拒绝
    public static final String ORDER_MEMBER_CARD_AGREE = "order/member_card_agree";

    //门店列表
    public static final String SHOP_INDEX = "shop/index";

}
