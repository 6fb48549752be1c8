/*
 * Holds the server endpoint paths the mobile client calls; each value is a path beginning with "/"
 * that names a controller segment and an action, with no scheme, host or query string. Nothing
 * here sends requests or keeps state, so there is no call order to respect; request code elsewhere
 * reads these constants. Paths are grouped by feature: sign-in and sign-up, home, goods, cart,
 * order flow, addresses, user center, the warehouse purchase, delivery and consignment flows, and
 * the V3 shop, tasks and activities. Because every field is a compile-time String constant, the
 * Java compiler copies its value into each class that references it, so after editing a path those
 * classes must be recompiled too. Several names hold the same path, and the V2 or V3 in a name
 * does not always match the prefix of its path.
 */
package com.braneza.ecmobile.protocol;

/**
 * Declares no methods or instance fields and is used only through its static members; despite the
 * V2 in its name it also carries V3 and unversioned paths.
 */
public class ApiInterfaceV2 {
	// 找回密码
	public static final String USER_SIGNIN_V2_FORGETPWD = "/V2User/RetrieveLoginPassword";
	// 用户登录
	public static final String USER_SIGNIN_V2_LOGIN = "/V2User/UserLogin";
	// 用户注册
	public static final String USER_SIGNUP_V2_REGISTER = "/V2User/UserRegister";
	// 发送验证码
	public static final String USER_SIGNUP_V2_SENDCODE = "/V2User/SendSmsCode";
	// 修改或设置用户昵称
	public static final String USER_SIGNUP_V2_ORGANIZINGDATA = "/V2User/SetNickName";

	// 优惠码接口
	public static final String PROMOTIONCODE_V2_INDEX = "/V2User/CodeExchangeFocusImagesList"; // 拿到焦点图列表
	/**
	 * Both promotion-code paths sit under the /V2User controller, the same controller as sign-in
	 * and registration above.
	 */
	public static final String PROMOTIONCODE_V2_SUBMIT = "/V2User/CodeExchangeTicket"; // 兑换优惠码

	// 首页
	public static final String HOME_V2_INDEX = "/V2Index/Main";// 首页
	/**
	 * HOME_V2_CHECKIN_INDEX, HOME_V2_CHECKIN and INDEX_V2_CONFIG all hold "/V2Index/SiteConfig";
	 * they are separate constants, so repointing one use means editing each constant that should
	 * follow.
	 */
	public static final String HOME_V2_CHECKIN_INDEX = "/V2Index/SiteConfig";// 首页
	public static final String HOME_V2_CHECKIN = "/V2Index/SiteConfig";// 首页
	/**
	 * Top navigation shares the /V2Index controller with HOME_V2_INDEX, while HOME_V3_INDEX
	 * further down uses /V3Shop/Main instead.
	 */
	public static final String HOME_V2_MAINTOPNAV = "/V2Index/MainTopNav";// 顶部大图导航列表

	// 商品列表
	public static final String GOODS_V2_INDEX = "/V2Goods/Index";

	// 分类
	public static final String CATEGORY_V2_INDEX = "/V2Category/CategoryTree";

	// 商品文字说明
	public static final String GOODS_V2_DESC = "/V2Goods/Detail";

	// 加入收藏
	public static final String GOODS_V2_ADDTOFAV = "/V2Goods/FollowWares";

	// 购物车
	public static final String CART_V2_INDEX = "/V2Cart/CartWaresList";

	/**
	 * Every V2 cart operation in this group uses the /V2Cart controller; CART_V3_ADD and
	 * CART_V3_INDEX below use /V3ShoppingCart, so V2 and V3 carts are different endpoints.
	 */
	public static final String CART_V2_UPDATE = "/V2Cart/ModifyCartWaresNumber"; // 修改购物车单个商品数量接口

	public static final String CART_V2_DELETE = "/V2Cart/DelCartWares";
	public static final String CART_V2_ADD = "/V2Cart/AddWaresToCart";// 将商品加入购物车
	public static final String CART_V2_SETGOODSSELECTEDSTATE = "/V2Cart/SetCartSelectWares";

	// 搜索
	public static final String SEARCH_V2_INDEX = "/V2Goods/WaresList";

	// 订单流程
	public static final String ORDER_FLOW_V2_CHECKORDER = "/V2Order/ConfirmOrder";
	/**
	 * Confirm and submit are two separate actions, one path for each step.
	 */
	public static final String ORDER_FLOW_V2_FLOWDONE = "/V2Order/SubmitOrder";
	/**
	 * The V3 confirm and submit pair keeps the V2 action names and changes only the controller
	 * from /V2Order to /V3Order; the presale variants below use different action names on
	 * /V3Order.
	 */
	public static final String ORDER_FLOW_V3_CHECKORDER = "/V3Order/ConfirmOrder";
	public static final String ORDER_FLOW_V3_FLOWDONE = "/V3Order/SubmitOrder";

	// 收货地址
	public static final String ADDRESS_V2_ADD = "/V2User/UserAddressSave";
	public static final String ADDRESS_V2_DELETE = "/V2User/UserAddressDel";
	public static final String ADDRESS_V2_INFO = "/V2User/UserAddressDetails";
	public static final String ADDRESS_V2_LIST = "/V2User/UserAddressList";
	/**
	 * Region lookup is the only address path outside /V2User, using its own /V2Region controller.
	 */
	public static final String ADDRESS_V2_REGION = "/V2Region/GetRegionList";
	/**
	 * These two address-level ID-card paths are separate from USERCENTER_V2_UPLOADIDCARD below,
	 * which targets the unversioned /User controller.
	 */
	public static final String ADDRESS_V2_UPDATE_IDCARD_NUMBER = "/V2User/UserAddressUpdateCardNo";
	public static final String ADDRESS_V2_UPLOAD_IDCARD_IMAGE = "/V2User/UserAddressUploadIdCard";

	// 用户中心
	public static final String ORDER_ORDER_V2_ALL = "/V2Order/OrderListAll"; // 全部订单
	public static final String ORDER_ORDER_V2_WAITPAY = "/V2Order/OrderListWaitPay"; // 等待付款
	public static final String ORDER_ORDER_V2_WAITSHIP = "/V2Order/OrderListPayed"; // 等待发货
	public static final String ORDER_ORDER_V2_WAITCOMMENT = "/V2Order/OrderWaitCommentList"; // 等待评价
	public static final String ORDER_ORDER_V2_SHIPPING = "/V2Order/OrderListPayed"; // 正在配送中
	public static final String ORDER_ORDER_V2_MODIFY = "/V2Order/ModifyNotPayOrderInfo"; // 修改订单
	public static final String ORDER_ORDER_V2_DETAIL = "/V2Order/OrderDetails"; // 订单详情
	public static final String ORDER_ORDER_V2_AFFIRMRECEIVED = "/V2Order/SureReceiveOrder"; // 确认收货
	public static final String ORDER_ORDER_V2_CANCEL = "/V2Order/CancelNotPayOrder";
	public static final String ORDER_ORDER_V2_CONTINUEPAYORDER = "/V2Order/ContinuePayOrder";//继续支付
	/**
	 * Despite its V2 name this tracking path uses the unversioned /User controller, while
	 * ORDER_ORDER_V2_EXPRESS_WEB below stays under /V2Order.
	 */
	public static final String ORDER_ORDER_V2_EXPRESS = "/User/GetTracking";
	public static final String ORDER_ORDER_V2_EXPRESS_WEB = "/V2Order/OrderTrackingPage";
	/**
	 * Coupon list for ordinary orders; the warehouse purchase flow has its own CanUseTicketList
	 * action under /V2StoragePurchases in WAREHOUSE_V2_PURCHASE_CANUSETICKET.
	 */
	public static final String ORDER_ORDER_V2_BONES = "/V2Order/CanUseTicketList";// 抵扣券列表
	// 微信支付回调
	public static final String ORDER_ORDER_V2_PAYCALLBACK = "/V2Order/AppPayCallback";

	/**
	 * Share-order ticket list and ORDER_SHARE_V2_SHARE below both use /V2Order but with different
	 * actions.
	 */
	public static final String ORDER_ORDER_V2_SHAREORDER = "/V2Order/OrderSendTicketList";
	public static final String ORDER_ORDER_V2_SAVEORDERREMARK = "/V2Order/SaveOrderRemark"; // 订单备注
	
	//check是否需要上传身份证
	public static final String ORDER_FLOW_V2_CHECKMUSTIDCARD = "/User/CheckMustUploadIdCard";

	//查询个人信息
	public static final String USERCENTER_V2_INDEX = "/V2User/UserCenter";

	// 修改性别
	public static final String USERCENTER_V2_MODIFYGENDER = "/V2User/EditUserGender";
	// 修改昵称
	public static final String USERCENTER_V2_MODIFYNICKNAME = "/V2User/EditUserName";

	// 上传头像
	public static final String USERCENTER_V2_UPLOADAVATARS = "/V2User/EditUserAvatars";
	// 上传用户身份证信息
	public static final String USERCENTER_V2_UPLOADIDCARD = "/User/UploadUserIdCard";

	// 修改登录密码
	public static final String USERCENTER_V2_LOGINPW = "/V2User/EditUserLoginPassword";

	// 提交分享奖励信息
	public static final String ORDER_SHARE_V2_SHARE = "/V2Order/ShareOrder";

	// 优惠券
	public static final String USERCENTER_V2_TICKETS = "/V2User/UserTicketList";
	// 积分列表
	public static final String USERCENTER_V2_INTEGRAL = "/V2User/UserIntegralList";

	// 个人中心邀请好友接口
	public static final String USERCENTER_V2_INVITEFRIEND = "/V2User/InviteFriends";

	// 个人中心填写邀请码列表
	public static final String USERCENTER_V2_INVITECODE_LIST = "/V2User/InviteCodeList";

	// 个人中心填写邀请码
	public static final String USERCENTER_V2_INVITECODE_INFO = "/V2User/CheckUserInviteQualify";

	// 用户退出登录
	public static final String USERCENTER_V2_USERLOGOUT = "/V2User/UserLogout";

	// APP VAS(Value-added services) 增值服务（分销分成）
	// 增值服務詳情
	public static final String USERCENTER_V2_VAS_DATA = "/V2User/VasDetail";
	// 提交VAS修改
	public static final String USERCENTER_V2_VAS_ORDERSUBMIT = "/V2User/SubmitVasOrder";
	//vas 微信支付回调
	public static final String USERCENTER_V2_VAS_PAYCALLBACK = "/V2Order/AppPayVasCallback";


	// 选择支付方式
	public static final String PAYMENT_V2_PAYMENTLIST = "/V2Payment/PaymentList";

	// 仓库
	// 检查申请条件
	public static final String WAREHOUSE_V2_CHECKAPPLYCONDITION = "/V2Storage/CheckApplyCondition";

	// 申请仓库
	public static final String WAREHOUSE_V2_SUBMITAPPLY = "/V2Storage/SubmitApply";

	// 获取仓库信息
	public static final String WAREHOUSE_V2_CONFIG = "/V2Storage/StorageConfig";

	// 仓库中心
	public static final String WAREHOUSE_V2_CENTER_BALANCE = "/V2Storage/UserStorageMyBalance";// 余额
	public static final String WAREHOUSE_V2_CENTER_GOODSPROFIT = "/V2Storage/StorageWaresRankList";// 商品收益
	public static final String WAREHOUSE_V2_CENTER_PROFITSDETAIL = "/V2Storage/UserIncomeList";// 收益明细
	public static final String WAREHOUSE_V2_CENTER_MYGOODS = "/V2Storage/UserAllStorageWaresList";// 我的好物
	public static final String WAREHOUSE_V2_CENTER_MYGOODSDETAIL = "/V2Storage/UserStorageWaresInfo";// 我的好物详情
	/**
	 * History lists split by controller: purchase orders under /V2StoragePurchases, delivery
	 * orders under /V2StorageDelivery, while balance, income and goods views above use /V2Storage.
	 */
	public static final String WAREHOUSE_V2_CENTER_HISTORY_PURCHASE = "/V2StoragePurchases/PurchasesOrderList";// 采购单历史列表
	public static final String WAREHOUSE_V2_CENTER_HISTORY_PURCHASE_DETAIL = "/V2StoragePurchases/PurchasesOrderInfo";// 采购单历史单据详情
	public static final String WAREHOUSE_V2_CENTER_HISTORY_PURCHASE_MODIFY = "/V2StoragePurchases/ModifyUnpayPurchasesOrderInfo";// 修改未支付采购单
	public static final String WAREHOUSE_V2_CENTER_HISTORY_PURCHASE_CANCEL = "/V2StoragePurchases/CancelPurchasesOrderUnpay";// 取消采购订单
	public static final String WAREHOUSE_V2_CENTER_HISTORY_PURCHASE_CONTINUEPAY = "/V2StoragePurchases/ContinuePayPurchasesOrder";// 继续支付采购单
	/**
	 * The V3 continue-pay paths keep the V2 controllers and differ from the V2 paths only by a
	 * leading "n" on the action, as in "/V2StoragePurchases/nContinuePayPurchasesOrder" beside
	 * "ContinuePayPurchasesOrder"; submit constants and ORDER_ORDER_V3_CONTINUEPAYORDER follow the
	 * same pattern.
	 */
	public static final String WAREHOUSE_V3_CENTER_HISTORY_PURCHASE_CONTINUEPAY = "/V2StoragePurchases/nContinuePayPurchasesOrder";// 继续支付采购单
	public static final String WAREHOUSE_V2_CENTER_HISTORY_SENDOUT = "/V2StorageDelivery/DeliveryOrderList";// 发货单历史列表
	public static final String WAREHOUSE_V2_CENTER_HISTORY_SENDOUT_DETAIL = "/V2StorageDelivery/DeliveryOrderInfo";// 发货单历史详情
	public static final String WAREHOUSE_V2_CENTER_HISTORY_SENDOUT_MODIFY = "/V2StorageDelivery/ModifyNotPayDeliveryOrder";// 修改未支付发货单
	public static final String WAREHOUSE_V2_CENTER_HISTORY_SENDOUT_CANCEL = "/V2StorageDelivery/CancelDeliveryOrderUnpay";// 取消发货订单
	public static final String WAREHOUSE_V2_CENTER_HISTORY_SENDOUT_CONTINUEPAY = "/V2StorageDelivery/ContinuePayDeliveryOrder";// 继续支付发货单
	/**
	 * Same "n"-prefixed action pattern as the purchase V3 continue-pay path, here on
	 * /V2StorageDelivery.
	 */
	public static final String WAREHOUSE_V3_CENTER_HISTORY_SENDOUT_CONTINUEPAY = "/V2StorageDelivery/nContinuePayDeliveryOrder";// 继续支付发货单

	// 仓库交易
	public static final String WAREHOUSE_V2_TRANSACTION_LIST = "/V2User/UserBalanceList"; // 资金交易列表
	/**
	 * Transaction list, detail and filter live under /V2User rather than a storage controller,
	 * despite the WAREHOUSE prefix in their names.
	 */
	public static final String WAREHOUSE_V2_TRANSACTION_DETAIL = "/V2User/UserBalanceDetails";// 交易单据详情
	public static final String WAREHOUSE_V2_TRANSACTION_FILTER = "/V2User/UserBalanceFilter"; // 交易筛选条件列表

	public static final String WAREHOUSE_V2_WAREHOUSE_LIST = "/V2Storage/UserStorageWaresList";// 仓库商品列表
	/**
	 * The V3 stock list moves to a /V3UserStorage controller but keeps the V2 action name
	 * UserStorageWaresList.
	 */
	public static final String WAREHOUSE_V3_WAREHOUSE_LIST = "/V3UserStorage/UserStorageWaresList";// 仓库商品列表（包含全部、购买的好物、代销的好物）
	public static final String WAREHOUSE_V3_WAREHOUSE_AVALIABLELIST = "/V3UserStorage/PullStorageNotPresellWaresList";// 仓库可拉取的商品列表
	/**
	 * Moves warehouse stock into the V3 cart, so it sits under /V3ShoppingCart beside CART_V3_ADD
	 * rather than under a storage controller.
	 */
	public static final String WAREHOUSE_V3_WAREHOUSE_ADDGOODSLISTTOCART = "/V3ShoppingCart/AddUserStorageWaresToShoppingCart";//从仓库中把商品加到购物车
	public static final String WAREHOUSE_V2_CASHOUT_SUBMIT = "/V2Storage/DoWithdrawal";// 提交提现申请
	public static final String WAREHOUSE_V2_CASHOUT_LIST = "/V2Category/CategoryTree";// 可提现到账户类型

	/** 交易密码 **/
	public static final String WAREHOUSE_V2_SECURITYPASSWORD_CHECK = "/V2User/VerifySafetyPassword"; // 验证是否存在交易密码
	/**
	 * Safety-password check, create and edit all use /V2User, not /V2Storage.
	 */
	public static final String WAREHOUSE_V2_SECURITYPASSWORD_SET = "/V2User/CreateSafetyPassword"; // 创建交易密码
	public static final String WAREHOUSE_V2_SECURITYPASSWORD_MODIFY = "/V2User/EditSafetyPassword";// 修改密码

	// 安全账户
	public static final String WAREHOUSE_V2_GETSECURITYACCOUNTINFO = "/V2Storage/UserSafeAccountInfo"; // 获取提现账号信息
	public static final String WAREHOUSE_V2_CREATESECURITYACCOUNT = "/V2Storage/UserSafeAccountSet"; // 设置提现账号
	/**
	 * Changing the withdrawal account and changing the safety password each have their own send
	 * and verify SMS pair, under /V2Storage and /V2User respectively.
	 */
	public static final String WAREHOUSE_V2_SENDSMSCODE_FORMODIFYSECURITYACCOUNT = "/V2Storage/SendModifySafeAccountSmsCode";// 给绑定手机发送验证码

	public static final String WAREHOUSE_V2_CHECKSMSCODE_FORMODIFYSECURITACCOUNT = "/V2Storage/VerifyModifySafeAccountSmsCode";// 验证修改收款账户验证码

	public static final String WAREHOUSE_V2_SENDSMSCODE_FORMODIFYSECURITYCODE = "/V2User/SendModifySafetyPasswordSmsCode"; // 给绑定手机发送验证码
	public static final String WAREHOUSE_V2_CHECKSMSCODE_FORMODIFYSECURITYCODE = "/V2User/VerifyModifySafetyPasswordSmsCode"; // 验证修改密码验证码

	/**
	 * Identity paths under /V2User: one adds the card number, the other verifies it.
	 */
	public static final String WAREHOUSE_V2_ADDUSERINFO = "/V2User/AddUserCardNo"; // 添加用户信息
	public static final String WAREHOUSE_V2_CHECK_IDCARDNUMBER = "/V2User/IdcardVerifyUserIdentity"; // 校验用户身份证号码

	/* 仓库-代销 */
	public static final String WAREHOUSE_V2_CONSIGNMENT_DATA = "/V2StorageConsignSell/UserConsignQueueList"; // 获取代销商品数据
	/**
	 * Every consignment operation, including the agreement fetch and acceptance below, uses the
	 * /V2StorageConsignSell controller.
	 */
	public static final String WAREHOUSE_V2_CONSIGNMENT_TAKEOUTGOODS = "/V2StorageConsignSell/UserOutConsignSellQueueWares"; // 把商品从代销队列中移除
	public static final String WAREHOUSE_V2_CONSIGNMENT_ADDTOCONSIGMENT = "/V2StorageConsignSell/AddConsignSellToQueue"; // 把商品加到代销队列中
	public static final String WAREHOUSE_V2_CONSIGNMENT_WARESNUMBERCOUNT = "/V2StorageConsignSell/ConsignSellWaresNumberCount"; // 获取当前参与代售的商品数量
	public static final String WAREHOUSE_V2_CONSIGNMENT_GET_CONSIGNMENT_AGREEMENT = "/V2StorageConsignSell/ConsignSellAgreementContent"; // 获取代销协议内容
	public static final String WAREHOUSE_V2_CONSIGNMENT_AGREE_CONSIGNMENT_AGREEMENT = "/V2StorageConsignSell/AgreeConsignSellAgreement"; // 同意代销协议内容

	/* 购货清单 */
	public static final String WAREHOUSE_V2_PURCHASELIST_ADD = "/V2StoragePurchases/AddWaresToPurchasesOrder"; // 加入采购单
	/**
	 * The purchase list has the same add, list, change-quantity, delete and select operations as
	 * the cart, under /V2StoragePurchases; the delivery list below repeats the set under
	 * /V2StorageDelivery.
	 */
	public static final String WAREHOUSE_V2_PURCHASELIST_INDEX = "/V2StoragePurchases/PurchasesOrderWaresList"; // 获得商品列表
	public static final String WAREHOUSE_V2_PURCHASELIST_UPDATE = "/V2StoragePurchases/ModifyPurchasesOrderWaresNumber"; // 修改商品列表SKU数量
	public static final String WAREHOUSE_V2_PURCHASELIST_DELETE = "/V2StoragePurchases/PurchasesOrderDeleteWares";// 删除商品
	public static final String WAREHOUSE_V2_PURCHASELIST_SETGOODSSELECTEDSTATE = "/V2StoragePurchases/PurchasesOrderSelectWares"; // 设置商品的选中状态

	/**
	 * Each flow has its own AppPayCallback path: orders under /V2Order and /V3Order, purchase
	 * orders here, delivery orders under /V2StorageDelivery, and paid services at
	 * /V2Order/AppPayVasCallback, so a payment result must be reported through the constant for
	 * its own flow.
	 */
	public static final String WAREHOUSE_V2_PURCHASE_PAYCALLBACK = "/V2StoragePurchases/AppPayCallback"; // 仓库购货清单提交后的支付结果回调
	public static final String WAREHOUSE_V2_PURCHASE_CHECKOUT = "/V2StoragePurchases/PurchasesOrderConfirm"; // 订单检查
	public static final String WAREHOUSE_V2_PURCHASE_FLOWDONE = "/V2StoragePurchases/PurchasesOrderSubmit"; // 提交订单
	/**
	 * V3 submit keeps /V2StoragePurchases and only adds a leading "n" to the action name.
	 */
	public static final String WAREHOUSE_V3_PURCHASE_FLOWDONE = "/V2StoragePurchases/nPurchasesOrderSubmit"; // 提交订单
	public static final String WAREHOUSE_V2_MARKET_DATA = "/V2StoragePurchases/PurchasesIndex"; // 获取新进商品和热销商品
	public static final String WAREHOUSE_V2_PURCHASE_CANUSETICKET = "/V2StoragePurchases/CanUseTicketList";// 获取可用抵扣券信息
	/**
	 * Market search, detail and specs use /V2Goods with storage-specific actions, while
	 * MARKET_GOODS_DESC holds the same "/V2Goods/Detail" as GOODS_V2_DESC.
	 */
	public static final String WAREHOUSE_V2_MARKET_SEARCH = "/V2Goods/StorageWaresList";
	public static final String WAREHOUSE_V2_MARKET_GOODS_DETAIL = "/V2Goods/StorageIndex";
	public static final String WAREHOUSE_V2_MARKET_GOODS_DESC = "/V2Goods/Detail";
	public static final String WAREHOUSE_V2_MARKET_GOODS_SPECS = "/V2Goods/StorageWaresSpecsConfigInfo";

	/* 发货清单 */
	public static final String WAREHOUSE_V2_SENDOUTLIST_ADD = "/V2StorageDelivery/AddWaresToDeliveryOrder"; // 加入发货单
	/**
	 * Delivery-list operations mirror the purchase list one for one under /V2StorageDelivery.
	 */
	public static final String WAREHOUSE_V2_SENDOUTLIST_INDEX = "/V2StorageDelivery/DeliveryOrderWaresList"; // 获得发货单商品列表
	public static final String WAREHOUSE_V2_SENDOUTLIST_UPDATE = "/V2StorageDelivery/ModifyDeliveryOrderWaresNumber"; // 修改发货单商品数量
	public static final String WAREHOUSE_V2_SENDOUTLIST_DELETE = "/V2StorageDelivery/DeliveryOrderDeleteWares"; // 删除发货单商品
	public static final String WAREHOUSE_V2_SENDOUTLIST_SETGOODSSELECTEDSTATE = "/V2StorageDelivery/DeliveryOrderSelectWares"; // 设置发货单商品的选中状态

	public static final String WAREHOUSE_V2_SENDOUT_CHECKORDER = "/V2StorageDelivery/DeliveryOrderConfirm"; // 发货单检查
	public static final String WAREHOUSE_V2_SENDOUT_FLOWDONE = "/V2StorageDelivery/DeliveryOrderSubmit"; // 提交发货单
	/**
	 * As with purchases, the V3 delivery submit differs from the V2 path only by the leading "n"
	 * on the action.
	 */
	public static final String WAREHOUSE_V3_SENDOUT_FLOWDONE = "/V2StorageDelivery/nDeliveryOrderSubmit"; // 提交发货单
	public static final String WAREHOUSE_V2_SENDOUT_PAYCALLBACK = "/V2StorageDelivery/AppPayCallback"; // 发货单支付结果回调

	// 集采计划
	public static final String MAJORBUSINESS_V3_INDEX = "/V3MainWares/UserMainWaresIndex";
	/**
	 * Bulk-purchase plan operations all use the /V3MainWares controller.
	 */
	public static final String MAJORBUSINESS_V3_ADDGOODS = "/V3MainWares/CreateUserMainWares";
	public static final String MAJORBUSINESS_V3_GOODS_SELECT_LIST = "/V3MainWares/MainWaresSelectList";
	public static final String MAJORBUSINESS_V3_REMOVEGOODS = "/V3MainWares/DeleteExpiredMainWares";
	public static final String MAJORBUSINESS_V3_RENEWAL = "/V3MainWares/RenewalMainWares";
	public static final String MAJORBUSINESS_V3_CHANGE_MBDAY = "/V3MainWares/ReplaceWechatAdWares";

	// 注册流程
	public static final String USER_SIGNUP_V3_PREREGISTERATION ="/V3User/PreRegistration";
	/**
	 * V3 registration steps all use /V3User and are separate from the V2 UserRegister path near
	 * the top.
	 */
	public static final String USER_SIGNUP_V3_PAYMENTPARAM ="/V3User/RegPaymentParam";
	public static final String USER_SIGNUP_V3_COMPLETE ="/V3User/CompletePayment";
	public static final String USER_SIGNUP_V3_ADDRESS ="/V3User/SetShippingAddress";
	public static final String USER_SIGNUP_V3_GIFTLIST ="/V3User/RegistrationPacksList";
	public static final String USER_SIGNUP_V3_CHOOSEGIFT ="/V3User/ChooseRegistrationPack";
	
	//V3 订单
	public static final String ORDER_ORDER_V3_ALL = "/V3Order/OrderListAll"; // 全部订单
	public static final String ORDER_ORDER_V3_WAITPAY = "/V3Order/OrderListWaitPay"; // 等待付款
	/**
	 * V3 order lists have distinct actions for awaiting receipt and awaiting shipment.
	 */
	public static final String ORDER_ORDER_V3_SHIPPING = "/V3Order/OrderListWaitReceipt"; // 正在配送中
	public static final String ORDER_ORDER_V3_WAITSHIP = "/V3Order/OrderListWaitShip"; // 等待发货
	public static final String ORDER_ORDER_V3_DETAIL = "/V3Order/OrderDetails"; // 订单详情
	//取消订单
	public static final String ORDER_ORDER_V3_CANCEL = "/V3Order/CancelNotPayOrder";
	//微信回调
	public static final String ORDER_ORDER_V3_PAYCALLBACK = "/V3Order/AppPayCallback";
	/**
	 * Named V3 but pointing to /V2Order with an "n"-prefixed action, not to /V3Order like the
	 * other V3 order paths.
	 */
	public static final String ORDER_ORDER_V3_CONTINUEPAYORDER = "/V2Order/nContinuePayOrder";
	
	//商业增值
	public static final String MBCARD_V3_MBCARDLIST = "/V3MainCard/MainCardList";
	/**
	 * Adding a comment shares the /V2Comment controller with COMMENT_V2_LIST and COMMENT_V2_COUNT
	 * below.
	 */
	public static final String COMMENT_V2_ADD = "/V2Comment/AddComment"; // 订单商品评价
	
	//修改配送方式
	public static final String EXPRESS_V2_CHANGEEXPRESS = "/V2Order/ChangeExpress";
	/**
	 * The carrier list and change both use /V2Order; EXPRESS_V3_CHANGEEXPRESS below keeps the
	 * ChangeExpress action but moves to /V3Order.
	 */
	public static final String EXPRESS_V2_EXPRESSLIST = "/V2Order/SuppliersExpressList";
	//收藏 改价 到货通知
	public static final String GOODS_V2_SETGOODSARRIVAL = "/V2Goods/SetArrivalNotice";
	/**
	 * Arrival and price-drop notices share the /V2Goods controller with favorites.
	 */
	public static final String  PRICEREDUCE_V2_SET = "/V2Goods/SetReduceNotice";//添加降价通知
	public static final String  PRICEREDUCE_V2_DATA = "/V2Goods/ReduceNotice";//获取降价通知列表

	//商品评论
	public static final String COMMENT_V2_LIST = "/V2Comment/CommentList"; // 商品评论列表
	public static final String COMMENT_V2_COUNT = "/V2Comment/CommentCount"; // 商品评论数量
	
	//V2 财务
	public static final String FINANCE_V2_ACCOUNT_LIST = "/V2User/CollectionAccount";
	public static final String FINANCE_V2_LIST = "/V2User/UserFinanceList";
	public static final String FINANCE_V2_RECORD_DATA = "/V2User/FinanceEditView";
	public static final String FINANCE_V2_RECORD_DELETE = "/V2User/DelFinanceData";
    /**
     * Saving a finance record uses /V2Order, while every other finance path here uses /V2User.
     */
    public static final String FINANCE_V2_RECORD_SAVE  = "/V2Order/SaveUserFinanceData";
    public static final String FINANCE_V2_DETAIL  = "/V2User/UserFinanceDetail";
    
    //V2 返利
    public static final String USERCENTER_V2_REBATE_LIST = "/V2User/UserRebateList";
    public static final String USERCENTER_V2_REBATE_FILTER = "/V2User/UserRebateFilter";
    public static final String USERCENTER_V2_REBATE_DETAIL = "/V2User/UserRebateDetail";
    /**
     * Invite link uses the unversioned /User controller despite the V2 name.
     */
    public static final String USERCENTER_V2_INVAITELINK = "/User/InviteLink";
    
    public static final String  PUSHMESSAGE_V2_CATEGORYLIST = "/V2MessagePush/UserPushMessageCategoryList";//推送消息分类
    public static final String  PUSHMESSAGE_V2_MESSAGELIST = "/V2MessagePush/UserPushMessageList";//推送消息列表
    public static final String  PUSHMESSAGE_V2_READMESSAGE = "/V2MessagePush/ReadPushMessage";//读取推送消息
    /**
     * Updates the push client id under /V2User although its neighbours use /V2MessagePush.
     */
    public static final String  PUSHMESSAGE_V2_UPDATECLIENTID = "/V2User/EditUserGeTuiClientID";//修改用户个推client_id

    /**
     * V3 search and goods detail use the /V3Shop controller instead of /V2Goods.
     */
    public static final String SEARCH_V3_INDEX = "/V3Shop/ShopWaresList";
    public static final String GOODS_V3_INDEX = "/V3Shop/ShopWaresInfo";
    

    
    public static final String HOME_V3_INDEX = "/V3Shop/Main";
    public static final String USERCENTER_V3_INDEX = "/V3User/UserCenter";
	/**
	 * A V2 /V2User path placed among the V3 user-center constants.
	 */
	public static final String USERCENTER_V2_SUBUSER_LIST = "/V2User/SubUserList";
	public static final String CART_V3_ADD = "/V3ShoppingCart/AddWaresToShoppingCart";

	public static final String CART_V3_INDEX = "/V3ShoppingCart/ShoppingCartWaresList";
	/**
	 * Changes the quantity of warehouse stock already in the V3 cart, on the same /V3ShoppingCart
	 * controller as the add path above.
	 */
	public static final String CART_V3_WAREHOUSE_GOODSNUMBER_UPDATE = "/V3ShoppingCart/ModifyUserStorageWaresNumber";
	//设置页
	public static final String INDEX_V3_CONFIG = "/V3Index/AppConfig";
	
	/**
	 * Same "/V2Index/SiteConfig" value as the two HOME_V2_CHECKIN constants; the V3 counterpart
	 * uses the AppConfig action instead.
	 */
	public static final String INDEX_V2_CONFIG = "/V2Index/SiteConfig";
	
	/**
	 * Unversioned /ScanCode controller with a lowercase "index" action, unlike the other actions
	 * in this class.
	 */
	public static final String GOODS_SCANCODE_V2_SCAN = "/ScanCode/index"; // 扫描二维码
	public static final String USERCENTER_V2_FAVORITES_LIST = "/V2Goods/FollowWaresList"; // 获取收藏列表（平台通用接口）
	/**
	 * Favorites list and favorite specs both use /V2Goods alongside GOODS_V2_ADDTOFAV.
	 */
	public static final String USERCENTER_V2_FAVORITES_GOODSATTR = "/V2Goods/FollowWaresSpecsConfigInfo";
	
	/***********************接单管理***********************/
	//去下单－预售
	public static final String ORDER_FLOW_V3_CHECKORDER_PRESELL = "/V3Order/ConfirmPresellOrder";
	/**
	 * Presale confirm and submit sit on /V3Order beside the ordinary V3 confirm and submit paths,
	 * using their own action names.
	 */
	public static final String ORDER_FLOW_V3_FLOWDONE_PRESELL = "/V3Order/SubmitPresellOrder";
	
	// 活动
	public static final String WECHATADV_V3_LIST = "/V3WechatAd/WechatAdList"; 
	/**
	 * Both activity lists use the /V3WechatAd controller.
	 */
	public static final String WECHATADV_V3_AGENT_LIST = "/V3WechatAd/AgentTaskWechatAdList";
	
	// 新手任务
	public static final String TASK_V3_INDEX = "/V3Task/MainCardTaskList";
	/**
	 * Task list, task completion and award collection all use /V3Task.
	 */
	public static final String TASK_V3_COMPLETE_WECHATADV_TASK = "/V3Task/CompleteWechatAdTask";
	public static final String TASK_V3_RECEIVE_AWARD = "/V3Task/ReceiveAward";
	
	
	// 修改拉货订单快递信息
	public static final String EXPRESS_V3_CHANGEEXPRESS = "/V3Order/ChangeExpress";
	// 获取增值服务内容
	public static final String USERCENTER_V3_VAS_DATA = "/V3PaidService/PaidServiceList";
	/**
	 * The V3 invite-code path uses /V3User with its own action rather than the V2
	 * CheckUserInviteQualify path.
	 */
	public static final String USERCENTER_V3_INVITECODE_INFO = "/V3User/InviteFriendsMain";
}
