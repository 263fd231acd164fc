/*
 * Holds every server endpoint as a static string constant. SERVER_URL is read once, when the class
 * initializes, from the system property "newsapp.server", with the built-in default used when the
 * property is absent. Setting the property after the class has loaded therefore changes nothing.
 * BASE_URL is SERVER_URL plus "mobile/", and nearly every other constant appends a path to it.
 * START_AD and WAP_DOWNLOAD are the exceptions: they append directly to SERVER_URL. URL_HEAD ends
 * in "id=", so callers append an id to it. Each constant is a separate string, so editing one
 * never changes another, even when two spell the same path, as TIMEURL and TIMESETTING do.
 */
package com.pellalix.news.utils;

/**
 * （拼装网络基础地址）
 */
public class UrlUtils {
	// 网址
	public static final String SERVER_URL = System.getProperty("newsapp.server", "https://m.newsapp.example/");
	/**
	 * 基础网址
	 */
	public static final String BASE_URL = SERVER_URL + "mobile/";

	/**
	 * 启动广告网址
	 */
	public static final String START_AD = SERVER_URL + "mobile/syAdvertImg/getSyAdevertImgByType.jhtml";
	/**
	 * 注册网址
	 */
	public static final String REGISTER_URL = BASE_URL + "common/memberRegister.jhtml";
	/**
	 * 登录网址
	 */
	public static final String LOGIN_URL = BASE_URL + "common/memberLogin.jhtml";

	/**
	 * 第三方登录
	 */
	public static final String BINDACCOUNTLOGIN = BASE_URL + "common/bindAccountLogin.jhtml";

	/**
	 * 第三方账户注册网址
	 */
	public static final String BINDACCOUNTREGISTER = BASE_URL + "common/bindAccountRegister.jhtml";

	/**
	 * 判断第三方是否已与个人账号绑定
	 */
	public static final String LOGINBYOPENID = BASE_URL + "/common/loginByOpenId.jhtml";
	/**
	 * 修改登录密码网址
	 */
	public static final String MODIFYPASSWORD_URL = BASE_URL + "member/member/modifyPassword.jhtml";
	/**
	 * 忘记登录密码网址
	 */
	public static final String FORGETPASSWORD_URL = BASE_URL + "common/forgotPassword.jhtml";
	/**
	 * 获取邮箱验证码
	 */
	public static final String SENDEMAILCODE = BASE_URL + "common/sendEmailCode.jhtml";
	/**
	 * 获取手机验证码
	 */
	public static final String MOBILECODE_URL = BASE_URL + "common/sendMobileCode.jhtml";
	/**
	 * 首页广告图片
	 */
	public static final String HOME_URL = BASE_URL + "syAdvertImg/getSyAdvertImg.jhtml";
	/**
	 * 默认红包广告
	 */
	public static final String PERSONDEFAULT = BASE_URL + "/syAdvertImg/getDefaultAdImg.jhtml";
	/**
	 * 修改会员信息
	 */
	public static final String MODIFYMEMBERINFO = BASE_URL + "member/member/modifyMemberInfo.jhtml";
	/**
	 * 获取会员信息
	 */
	public static final String MEMBERINFO = BASE_URL + "member/member/memberInfo.jhtml";
	/**
	 * 获取会员红包信息
	 * 
	 */
	public static final String MEMBERREDENVEINFO = BASE_URL + "member/memberRedEnveInfo.jhtml";
	/**
	 * 获取会员全部金额信息
	 * 
	 */
	public static final String ALLAMOUNTINFO = BASE_URL + "member/member/allAmountInfo.jhtml";

	/**
	 * 会员签到
	 * 
	 */
	public static final String MEMBERSIGNIN = BASE_URL + "member/member/memberSignIn.jhtml";
	/**
	 * 判断是否可以抢红包
	 */
	public static final String BEGINROBURL = BASE_URL + "member/redEnve/isAbleGrabRedEnve.jhtml";
	/**
	 * 获取发红包显示金额，易流币
	 * 
	 */
	public static final String BUILDREDAMOUNT = BASE_URL + "member/redEnve/buildRedAmount";
	/**
	 * 余额提现
	 */
	public static final String MEMBERWITHDRAW = BASE_URL + "member/member/memberWithDraw.jhtml";
	/**
	 * 充值易流币
	 * 
	 */
	public static final String MEMBERRECHARGE = BASE_URL + "member/member/memberRecharge.jhtml";
	/**
	 * 更改支付密码
	 */
	public static final String MODIFYPAYPASSWORD = BASE_URL + "member/member/modifyPayPassword.jhtml";
	/**
	 * 设置支付密码
	 */
	public static final String SETPAYPASSWORD = BASE_URL + "member/member/setPayPassword.jhtml";
	/**
	 * 忘记支付密码
	 */
	public static final String FORGETPAYPASSWORD = BASE_URL + "member/member/forgetPayPassword.jhtml";

	/**
	 * 校验提现支付密码
	 * 
	 */
	public static final String CHECKPAYPASSWORD = BASE_URL + "member/member/checkPayPassword.jhtml";

	/**
	 * 校验电子邮箱
	 */
	public static final String CHECKEMAIL = BASE_URL + "member/member/checkEmail.jhtml";
	/**
	 * 绑定银行卡
	 */
	public static final String BINDTOBANKCARD = BASE_URL + "member/member/bindToBankCard.jhtml";
	/**
	 * 绑定手机号
	 */
	public static final String MODIFYMOBILENUMBER = BASE_URL + "member/member/modifyMobileNumber.jhtml";

	/**
	 * 积分历史记录
	 */
	public static final String MEMBERINTEGRALINFO = BASE_URL + "member/member/memberIntegralList.jhtml";
	/**
	 * 充值历史记录
	 */
	public static final String MEMBERRECHARGEINFO = BASE_URL + "member/member/memberRechargeList.jhtml";
	/**
	 * 提现历史记录
	 */
	public static final String MEMBERWITHDRAWINFO = BASE_URL + "member/member/memberWithDrawList.jhtml";
	/**
	 * 获取会员功能权限列表
	 * 
	 */
	public static final String MEMBERFUNCSETTING = BASE_URL + "member/member/memberFuncSetting";
	/**
	 * 修改易流币，余额，积分，提现处理
	 * 
	 */
	public static final String TOTALAMOUNT = BASE_URL + "member/member/totalAmount.jhtml";
	/**
	 * 登出
	 */
	public static final String MEMBERLOGOUT = BASE_URL + "member/member/memberLogout.jhtml";

	/**
	 * 充值网址
	 */
	public static final String PAY = BASE_URL + "member/redEnve/getSendRedEnveRequestParamsUrl.jhtml";
	/**
	 * 保存红包
	 */
	public static final String SENDURL = BASE_URL + "member/redEnve/saveSendRedEnve.jhtml";
	/**
	 * 重新发送红包
	 */
	public static final String RESENDURL = BASE_URL + "member/redEnve/updateSendRedEnve.jhtml";

	/**
	 * 发红包网址
	 */
	public static final String SENDMoneyURL = BASE_URL + "member/redEnve/sendRedEnveAmount.jhtml";
	/**
	 * 抢红包网址
	 */
	public static final String ROBRobURL = BASE_URL + "member/redEnve/getRedAmountFromRedis.jhtml";

	/**
	 * 抢红包网址
	 */
	public static final String ROBMoneyURL = BASE_URL + "member/redEnve/grabedRedEnveAmount.jhtml";
	/**
	 * 点击抢一个是否足够网址
	 */
	public static final String ROBURL = BASE_URL + "member/redEnve/clickAndGrabRedEnve.jhtml";
	/**
	 * 点击抢后详情界面信息
	 */
	public static final String PHOTODETURL = BASE_URL + "member/redEnve/sendMemberDetailByRedEnveCode.jhtml";
	/**
	 * 红包点击数量
	 */
	public static final String GETREDENVECLICKCOUNT = BASE_URL + "member/redEnveClickSum/getRedEnveClickCount.jhtml";
	/**
	 * 地点
	 */
	public static final String PLACEFORM = BASE_URL + "member/redEnveClickSum/city.jhtml";
	/**
	 * 时间
	 */
	public static final String TIMEFORM = BASE_URL + "member/redEnveClickSum/hour.jhtml";
	/**
	 * 抢个人信息网址
	 */
	public static final String ROBDETURL1 = BASE_URL + "member/redEnve/clickAndGrabedRedEnveDetail.jhtml";
	/**
	 * Spells the same path as SENDDETAILListURL, grabedRedEnveListByRedEnveCode.jhtml under
	 * member/redEnve/. It resolves to SERVER_URL, then "mobile/", then that path. Both are
	 * separate final constants, so changing the path here leaves SENDDETAILListURL pointing at the
	 * old one. Any caller that must reach the same endpoint as the other constant then has to be
	 * updated too. The same holds for SENDDETAILURL and SENDDELURL, which also share one path.
	 */
	public static final String ROBDETURL2 = BASE_URL + "member/redEnve/grabedRedEnveListByRedEnveCode.jhtml";
	/**
	 * 发送红包列表
	 */
	public static final String SENDLISTURL = BASE_URL + "member/redEnve/individualSendRedEnveList.jhtml";
	/**
	 * 抢个人信息网址
	 */
	public static final String ROBPERSONURL = BASE_URL + "member/redEnve/sendRedEnveList.jhtml";

	/**
	 * 抢满了领取信息
	 */
	public static final String ROBLISTURL = BASE_URL + "member/redEnve/grabedRedEnveList.jhtml";
	/**
	 * 个人详情信息
	 */
	public static final String SENDDETAILURL = BASE_URL + "member/redEnve/sendRedEnveDetailByRedEnveCode.jhtml";
	/**
	 * 领取红包信息
	 */
	public static final String SENDDETAILListURL = BASE_URL + "member/redEnve/grabedRedEnveListByRedEnveCode.jhtml";
	/**
	 * 抢个人详情信息网址
	 */
	public static final String SENDDELURL = BASE_URL + "member/redEnve/sendRedEnveDetailByRedEnveCode.jhtml";
	/**
	 * 抢个人看详情信息网址
	 */
	public static final String RDELURL = BASE_URL + "member/redEnve/grabRedEnveDetailByRedEnveCode.jhtml";
	/**
	 * 获取秒、分间隔算法网址
	 */
	public static final String TIMEURL = BASE_URL + "funcSetting/timeSetting.jhtml";
	/**
	 * 时间设置
	 */
	public static final String TIMESETTING = BASE_URL + "funcSetting/timeSetting.jhtml";

	/**
	 * 红包点击积累量
	 */
	public static final String SHAREDETAIL = BASE_URL + "member/redEnve/shareDetailList.jhtml";
	/**
	 * 更多红包点击积累量
	 */
	public static final String SHAREDETAILMORE = BASE_URL + "member/redEnve/shareDetailList2.jhtml";
	/**
	 * 资产交易明细
	 */
	public static final String SHAREMONEY = BASE_URL + "member/redEnve/shareMoneyList.jhtml";
	/**
	 * 获取发送时间间隔
	 */
	public static final String SENDTIMESETTING = BASE_URL + "funcSetting/redEnveParams.jhtml";

	/**
	 * 发送时间设置
	 */
	public static final String SETFUNCSETTING = BASE_URL + "funcSetting/setFuncSetting.jhtml";
	/**
	 * 获取发送时间设置
	 */
	public static final String GETFUNCSETTING = BASE_URL + "funcSetting/getFuncSettingList.jhtml";
	/**
	 * 提现到余额
	 */
	public static final String WITHDRAWCASH = BASE_URL + "member/accountDetail/withDrawCash.jhtml";

	/**
	 * 提现到红利
	 */
	public static final String WITHDRAWCASHRED = BASE_URL + "member/accountDetail/withDrawCashRed.jhtml";

	/**
	 * 提现到易流币
	 */
	public static final String WITHDRAWCASHRECHARGE = BASE_URL + "member/accountDetail/withDrawCashRecharge.jhtml";

	// 客户端下载页
	public static final String WAP_DOWNLOAD = SERVER_URL + "index.html";
	/**
	 * 推送
	 */
	public static final String DEVICEREGISTER = BASE_URL + "jpushMessage/deviceRegister.jhtml";
	/**
	 * Lies in the jpushMessage group with DEVICEREGISTER and PUSHMESSAGEALL. All three append
	 * their path to BASE_URL, so they resolve under SERVER_URL plus "mobile/jpushMessage/". This
	 * one ends in pushMessage.jhtml. PUSHMESSAGEALL differs only in ending with
	 * pushMessageAll.jhtml. Moving the push endpoints to another path prefix means editing all
	 * three constants, since nothing here derives them from a shared prefix.
	 */
	public static final String PUSHMESSAGE = BASE_URL + "jpushMessage/pushMessage.jhtml";
	/**给全体会员推送消息
	 */
	public static final String PUSHMESSAGEALL = BASE_URL + "jpushMessage/pushMessageAll.jhtml";

	/**
	 * 更新
	 */
	public static final String AUTOUPDATE = BASE_URL + "androidUpdate/autoUpdate.jhtml";
	/**
	 * 软件反馈意见
	 */
	public static final String FEEDBACK = BASE_URL + "funcSetting/feedback.jhtml";

	
	
	
	//菜单接口
	public static final String NEWS_HOME_CATEGORY = BASE_URL + "infor/getAllCategory.jhtml";
	
	//新闻列表接口
	public static final String NEWS_INFOR = BASE_URL + "infor/getInforByCategory.jhtml";
			
	//主站链接
	public static final String URL_HEAD = BASE_URL+ "infor/shareInformation.jhtml?id=";
	
	//提交评论
	public static final String NEWS_UPDATE = BASE_URL + "infor/submitComment.jhtml";
	
	//获取评论
	public static final String NEWS_GETCOMMENT = BASE_URL + "infor/getCommentByInfor.jhtml";
	
	//获得文章内容
	public static final String NEWS_INFORCONTENT = BASE_URL + "infor/getInforContent.jhtml";
	
	//推送
	public static final String NEWS_DETAIL_PUSH = BASE_URL + "infor/pushNews.jhtml";
	
	//帮助页面
	public static final String GETHELPPAGE = BASE_URL + "news/getHelpPage.jhtml";
	
	//信息列表
	public static final String GETMESSAGELIST = BASE_URL + "news/getMessageList.jhtml";
	
	//获取新闻
	public static final String GETNEWS = BASE_URL + "news/getNews.jhtml";
	
	
}
