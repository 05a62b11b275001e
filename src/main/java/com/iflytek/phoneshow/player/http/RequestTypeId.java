/*
 * Defines a flat table of integer request-type identifiers, one public static final int per kind
 * of server request, with no state and no methods. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it; changing a number here only reaches those
 * callers once they are recompiled. The values run from 100 to 299 but are not declared in numeric
 * order (the first field is 104, and 100 appears tenth), so scan the whole list before choosing a
 * number for a new id.
 */
package com.iflytek.phoneshow.player.http;

/**
 * Members are read through the class name: for example, RequestTypeId.QUERY_CONFIG_REQUEST_ID
 * gives 102. Because every id is a plain int, the compiler cannot catch an id passed where some
 * other int is expected, and it cannot catch two names that share one value.
 */
public class RequestTypeId {
	/**
	 * 开通彩铃的请求标识
	 */
	public static final int OPEN_COLORRING_REQUEST_ID = 104;
	/**
	 * 取得随机码的请求标识
	 */
	public static final int QUERY_RANDOMCODE_REQUEST_ID = 103;
	/**
	 * 检测更新的请求标识
	 */
	public static final int CHECK_VERSION_REQUEST_ID = 106;

	/**
	 * 提交意见反馈的请求标识
	 */
	public static final int USER_ADVICE_REQUEST_ID = 107;
	/**
	 * 登录语音彩铃的请求标识
	 */
	public static final int LOGIN_MUSIC_CLUB_REQUEST_ID = 105;
	/**
	 * 取得配置信息的请求标识
	 */
	public static final int QUERY_CONFIG_REQUEST_ID = 102;
	/**
	 * 取得更新信息的请求标识
	 */
	public static final int QUERY_UPDATE_REQUEST_ID = 101;
	/**
	 * 查询默认彩铃
	 */
	public static final int QUERY_DEFAULT_RING = 108;
	/**
	 * 取得主播彩铃表
	 */
	public static final int QUERY_ANCHOR_LIST_RING = 109;
	/**
	 * 取得背景彩铃表
	 */
	public static final int QUERY_BGMUSIC_LIST_RING = 100;
	/**
	 * 取得文字彩铃表
	 */
	public static final int QUERY_TEXT_CATEGORY_LIST_RING = 111;
	/**
	 * 取得文字彩铃内容表
	 */
	public static final int QUERY_TEXT_CONTENT_LIST_RING = 112;
	/**
	 * 查询语音皮肤列表的请求标识
	 */
	public static final int QUERY_VOICE_SKIN_LIST_REQUEST_ID = 116;
	/**
	 * 合成彩铃接口
	 */
	public static final int DIY_RING_BY_TTS = 113;
	/**
	 * 查询系统时间接口ID
	 */
	public static final int GET_SYSTEM_TIME = 114;
	/**
	 * 查询声秀彩铃分类接口ID
	 */
	public static final int QUERY_VOICESHOW_CATEGORY_REQUEST_ID = 115;
	/**
	 * 修改用户资料接口
	 */
	public static final int MODIFY_USER_INFO_REQUEST_ID = 117;
	/**
	 * 查询用户信息的请求标识
	 */
	public static final int QUERY_USER_INFO_REQUEST_ID = 118;
	/**
	 * 上报push信息的请求标识
	 */
	public static final int QUERY_PUSH_INFO = 119;
	/**
	 * 查询铃音超市给第三方系统的接口的请求标识
	 */
	public static final int QUERY_RING_RES_LIST = 120;
	/**
	 * 制作并分享的请求标识
	 */
	public static final int MAKE_AND_SHARE_REQUEST_ID = 121;
	/**
	 * 制作并设置彩铃的请求标识
	 */
	public static final int MAKE_AND_SET_COLORRING_REQUEST_ID = 122;
	/**
	 * 制作并设置通讯录彩铃的请求标识
	 */
	public static final int MAKE_AND_SET_LOCAL_RING_REQUEST_ID = 123;
	/**
	 * 查询录音分类的请求标识
	 */
	public static final int QUERY_SOUND_CATEGORY_REQUEST_ID = 124;
	/**
	 * 查询录音列表的请求标识
	 */
	public static final int QUERY_SOUND_LIST_REQUEST_ID = 125;
	/**
	 * 删除彩铃的请求标识
	 */
	public static final int DELETE_COLORRING_REQUEST_ID = 126;
	/**
	 * 更新动态列表的请求标识
	 */
	public static final int QUERY_DYNAMICLIST_REQUEST_ID = 127;
	/**
	 * 请求play上次选中的首页
	 */
	public static final int REQUEST_MAIN_PAGE_REQUEST_ID = 128;
	/**
	 * 刷新动态列表的请求标识
	 */
	public static final int REFRESH_DYNAMICLIST_REQUEST_ID = 129;
	/**
	 * 按照id设置彩铃的请求标识
	 */
	public static final int SET_COLORRING_BYID_V3 = 130;
	/**
	 * 查询作品列表的请求标识
	 */
	public static final int QUERY_MY_RING_WORK_REQUEST_ID = 131;
	/**
	 * 查询喜欢作品列表的请求标识
	 */
	public static final int QUERY_LIKE_DYMLIST_REQUEST_ID = 132;
	/**
	 * 设置和取消喜欢的请求标识
	 */
	public static final int SET_OR_CANCEL_LIKE_REQUEST_ID = 133;
	/**
	 * 新增评论的请求标识
	 */
	public static final int ADD_COMMENT_REQUEST_ID = 134;
	/**
	 * 设置本地铃音的请求标识
	 */
	public static final int SET_LOCAL_RING_REQUEST_ID = 135;
	/**
	 * 通用的分享的接口
	 */
	public static final int SHARE_DYM_REQUEST_ID = 136;
	/**
	 * 查询彩铃作品列表的请求标识
	 */
	public static final int QUERY_COLOR_RING_WORK_REQUEST_ID = 137;
	/**
	 * 绑定帐号的接口
	 */
	public static final int BIND_ACCOUNT_REQUEST_ID = 138;
	/**
	 * 查询系统消息列表的接口
	 */
	public static final int QUERY_SYSTEM_MESSAGE_REQUEST_ID = 139;
	/**
	 * 删除制作列表内容的接口
	 */
	public static final int DELETE_RING_WORK_REQUEST_ID = 140;
	/**
	 * 查询好友状态的接口
	 */
	public static final int QUERY_SEARCH_FRIENDS_STATUS_REQUEST_ID = 141;
	/**
	 * 查询录音模板
	 */
	public static final int QUERY_VOICE_MODEL_ID = 142;
	/**
	 * 查询splash图片地址的接口
	 */
	public static final int QUERY_SPLASHIMAGES_ID = 143;
	/**
	 * 查询动态详情的请求标识
	 */
	public static final int QUERY_DYMDETAIL_REQUEST_ID2 = 144;
	/**
	 * 设置和取消关注用户的请求标识
	 */
	public static final int SET_OR_CANCEL_ENJOY_USER_REQUEST_ID = 145;
	/**
	 * 查询分享作品列表的请求标识
	 */
	public static final int QUERY_SHARE_DYMLIST_REQUEST_ID = 146;
	/**
	 * 查询下载作品列表的请求标识
	 */
	public static final int QUERY_DOWNLOAD_DYMLIST_REQUEST_ID = 147;
	/**
	 * 查询关注用户的请求标识
	 */
	public static final int QUERY_ENJOY_USER_REQUEST_ID = 148;
	/**
	 * 取得示例的请求
	 */
	public static final int QUERY_RECORD_EXAMPLES_REQUEST_ID = 150;
	/**
	 * 删除下载的请求
	 */
	public static final int DELETE_DOWNLOAD_WORK = 149;
	/**
	 * 免费试用发布的请求
	 */
	public static final int TAKE_FREEUSE_DIYRING = 151;
	/**
	 * 查询彩铃素材至二级目录的请求 视频背景音乐分类请求
	 */
	public static final int QUERY_BACKGROUNDMUSIC_CATEGORY_ID = 152;
	/**
	 * 查询彩铃素材至三级目录的请求 视频背景音乐子分类请求
	 */
	public static final int QUERY_BACKGROUNDMUSIC_PAGE_ID = 153;
	/**
	 * 提交彩铃任务的请求
	 */
	public static final int SUBMIT_COLORRING_TASK_REQUEST_ID = 154;
	/**
	 * 制作并提交彩铃任务的请求
	 */
	public static final int MAKE_AND_SUBMIT_COLORRING_TASK_REQUEST_ID = 155;
	/**
	 * 查询任务状态的请求
	 */
	public static final int QUERY_TASK_STATUS_REQUEST_ID = 156;
	/**
	 * 查询彩铃状态的请求
	 */
	public static final int QUERY_USER_RING_STATUS_REQUEST_ID = 157;
	/**
	 * 检测好友是否是本客户端使用着
	 */
	public static final int QUERY_FRIEND_USECLIENT_REQUEST_ID = 158;
	/**
	 * 查询热搜关键词的请求标识
	 */
	public static final int QUERY_KEYWORDS_REQUEST_ID = 159;
	/**
	 * 最新彩铃
	 */
	public static final int QUERY_NEW_RING = 160;

	/**
	 * 查询分享主题列表
	 */
	public static final int QUERY_SHARE_THEME = 161;
	/**
	 * 设置运营商彩铃
	 */
	public static final int SET_OPERATOR_COLORRING_REQUEST_ID = 162;
	/**
	 * 查询好友软件列表
	 */
	public static final int QUERY_APP_LIST = 163;
	/**
	 * 查询App更新
	 */
	public static final int QUERY_UPDATE_CLIENT = 164;
	/**
	 * 查询CALL音设置信息请求
	 */
	public static final int QUERY_CALLOUT_INFO_REQUEST_ID = 165;
	/**
	 * 更新下载总量
	 */
	public static final int UPDATE_APP_DOWNLOAD_TIMES = 166;
	/**
	 * 更新铃音下载状态
	 */
	public static final int UPDATE_DOWNLOAD_RING_STATUS = 167;
	/**
	 * 删除彩铃制作列表内容的接口
	 */
	public static final int DELETE_RING_REQUEST_ID = 168;
	/**
	 * 分享统计
	 */
	public static final int SHARE_EVENT = 169;
	/**
	 * 添加问答
	 */
	public static final int ADD_ONE_ASK_REQUEST_ID = 170;
	/**
	 * 查询关注用户的动态
	 */
	public static final int QUERY_ENJOY_USER_DYNAMIC_REQUEST_ID = 171;
	/**
	 * 添加用户自定义定制幻灯片的接口
	 */
	public static final int ADD_USER_CHANNEL_REQUEST_ID = 172;
	/**
	 * 删除用户自定义定制幻灯片的接口
	 */
	public static final int DEL_USER_CHANNEL_REQUEST_ID = 173;
	/**
	 * 查询首页资源
	 */
	public static final int QUERY_HOME_RES = 174;
	/**
	 * 查询exclusiveDetail
	 */
	public static final int QUERY_EXCLUSIVE_DETAIL = 175;
	/**
	 * 查询资源专辑
	 */
	public static final int QUERY_ALBUM_RES = 176;
	/**
	 * 查询专辑
	 */
	public static final int QUERY_ALBUM = 177;
	/**
	 * 查询铃声套装
	 */
	public static final int QUERY_SUIT = 178;
	/**
	 * 查询铃你所想-我的消息
	 */
	public static final int QUERY_SEEKRING_ABOUT_ME = 179;
	/**
	 * 查询专辑评论
	 */
	public static final int QUERY_ALBUM_COMMENT = 180;
	/**
	 * 查询套装评论
	 */
	public static final int QUERY_SUIT_COMMENT = 181;
	/**
	 * 查询铃声评论
	 */
	public static final int QUERY_RING_COMMENT = 182;
	/**
	 * 添加专辑评论
	 */
	public static final int ADD_ALBUM_COMMENT = 183;
	/**
	 * 添加套装评论
	 */
	public static final int ADD_SUIT_COMMENT = 184;
	/**
	 * 添加铃声评论
	 */
	public static final int ADD_RING_COMMENT = 185;
	/**
	 * 添加铃你所想追问
	 */
	public static final int APPEND_SEEKRING_DESC = 186;
	/**
	 * 删除铃你所想
	 */
	public static final int DEL_SEEKRING = 187;
	/**
	 * 采纳铃你所想
	 */
	public static final int TAKE_SEEKRING_ANSWER = 188;
	/**
	 * 回答铃你所想
	 */
	public static final int ANSWER_SEEKRING = 189;
	/**
	 * 铃你所想资源
	 */
	public static final int QUERY_ASK_RING_RES = 190;
	/**
	 * 查询专享Tab
	 */
	public static final int QUERY_EXCLUSIVE_TAB = 191;
	/**
	 * 查询铃你所想-铃你所想
	 */
	public static final int QUERY_SEEKRING_ANSWER = 192;
	/**
	 * 查询专享铃声
	 */
	public static final int QUERY_EXCLUSIVE_RES_RING = 193;
	/**
	 * 查询专享套装
	 */
	public static final int QUERY_EXCLUSIVE_RES_SUIT = 194;
	/**
	 * 查询专享专辑
	 */
	public static final int QUERY_EXCLUSIVE_RES_ALBUM = 195;
	/**
	 * 专享搜索
	 */
	public static final int SEARCH_RING_AND_SUIT = 196;
	/**
	 * 查询更多套装
	 */
	public static final int GET_MORE_SUIT = 197;
	/**
	 * 查询回复
	 */
	public static final int QUERY_REPLY = 198;
	/**
	 * 套装回复
	 */
	public static final int QUERY_SUIT_REPLAY = 199;
	/**
	 * 专辑回复
	 */
	public static final int QUERY_ALBUM_REPLAY = 200;
	/**
	 * 铃你所想 - 分享url交换
	 */
	public static final int QUERY_SHARE_EXC = 201;
	/**
	 * 查询联通币
	 */
	public static final int QUERY_USER_MONEY_REQUEST = 202;
	/**
	 * 查询点友动态
	 */
	public static final int QUERY_FRIEND_DYNAMIC_REQUEST_ID = 203;
	/**
	 * 查询和点友相关的系统提示
	 */
	public static final int QUERY_SYSTEM_PUSH_MESSAGE_REQUEST_ID = 204;
	/**
	 * 查询和用户相关的推送提示
	 */
	public static final int QUERY_USER_PUSH_MESSAGE_REQUEST_ID = 205;
	/**
	 * 查询专辑详情和下面的铃声
	 */
	public static final int QUERY_RING_AND_CMT = 206;
	/**
	 * 参与活动接口
	 */
	public static final int JOIN_ACT = 207;
	/**
	 * 查询精选套装
	 */
	public static final int GET_JING_SUIT = 208;
	/**
	 * 查询铃你所想详情
	 */
	public static final int QUERY_SEEKRING_DETAIL = 209;
	/**
	 * 
	 * 分享专辑到铃你所想
	 */
	public static final int SHARE_ALBUM = 210;
	/**
	 * 分享套装到签名
	 * */
	public static final int SHARE_SUIT = 211;
	/**
	 * 事件运营统计
	 * */
	public static final int EVT_STAT = 212;
	/**
	 * 查询未读用户消息的数量
	 */
	public static final int QUERY_UNREAD_USER_MESSAGE_COUNT = 213;

	/**
	 * 上报咪咕手机铃声
	 */
	public static final int SET_MIGU_MOBILERING = 214;
	
	/**
	 * 平台统计（第三方登陆使用 ）
	 */
	public static final int STAT_PLATFORM = 215;
	
	/**
	 * 查询专辑关联的动态
	 */
	public static final int QUERY_RING_WITH_LINK = 216;
	
	/**
	 * 查询配音匹配词
	 */
	public static final int QUERY_SEARCH_MATCH_WORD = 217;
	
	/**
	 * 查询专辑关联的动态 铃你所想推送
	 */
	public static final int QUERY_RING_WITH_LINK_FOR_MSG = 218;
	
	/**
	 * 铃你所想推送专属专辑
	 */
	public static final int QUERY_ALBUM_FOR_MSG = 219;
	
	/**
	 * 查询歷史情景設置
	 */
	public static final int QUERT_HISTORY_COLORRING = 220;
	
	/**
	 * 查詢默認鈴聲
	 */
	public static final int QUERT_DEFAULT_COLORRING = 221;
	
	/**
	 * 刪除歷史情景設置
	 */
	public static final int DELETE_SETRING_HISTORY = 222;
	
	/**
	 *查詢分享主題
	 * */
	public static final int Q_DIYTHEME = 223;
	
	/**
	 * 查詢diy活動
	 * */
	public static final int Q_DIYACT = 224;
	
	/**
	 * 查詢作品
	 * */
	public static final int Q_DIYTHEME_WORKS = 225;
	
	/**
	 * 點贊作品
	 * */
	public static final int Q_PRAISE_WORK = 226;
	/**
	 * 举报作品
	 * */
	public static final int Q_ACCUSE_WORK = 227;
	
	/**
	 * 查询搜索关键字
	 * */
	public static final int Q_SEARCH_KEYS = 228;
	
	/**
	 * 保存作品
	 * */
	public static final int SAVE_WORK = 229;
	
	/**
	 * 熱門作品
	 * */
	public static final int Q_DIYTHEME_HOT_RINGS = 230;
	
	/**
	 * 最新作品
	 * */
	public static final int Q_DIYTHEME_NEW_RINGS = 231;
	
	/**
	 * 举报作品
	 * */
	public static final int REPORT_WORK = 232;
	
	/**
	 * 用户階段信息
	 * */
	public static final int QUERY_USER_RINGSTATUS = 234;
	
	/**
	 * 查詢‘使用指定鈴聲的diywk’
	 * */
	public static final int Q_DIYTHEME_SETRING_RINGS = 236;
	
	/**
	 * 查詢分享的作品
	 * */
	public static final int Q_DIYTHEME_SHARE_RINGS = 235;
	
	/**
	 * 查詢達人
	 * */
	public static final int Q_TALENTS = 237;
	/**
	 * 查詢分享主題
	 * */
	public static final int Q_SHARE_THEMES = 238;
	
	/**
	 * 保存授权信息接口
	 */
	public static final int Q_SAVE_SHARE_INFO = 239;
	
	/**
	 * 查询TTS模板列表
	 */
	public static final int Q_TTSTEMPLATE_LIST = 240;
	
	/**
	 * 排行作品接口
	 */
	public static final int Q_RANK_TOP = 240;
	
	/**
	 * 获取outline信息
	 */
	public static final int Q_COL_LIST = 242;
	
	/**
	 * 根据colID返回类别列表
	 */
	public static final int Q_COL_RES = 243;
	
	/**
	 * 排行作品资源接口
	 */
	public static final int Q_RANK_TOP_RES = 244;
	
	/**
	 * 获取配置项
	 */
	public static final int Q_CFGS = 245;
	
	/**
	 * 分享短信接口
	 */
	public static final int S_TTS_SH = 246;
	
	/**
	 * 分享短信接口
	 */
	public static final int S_VOICE_SH = 247;
	
	/**
	 * 获取分享切入相关信息
	 */
	public static final int S_CUT_SH = 248;
	
	/**
	 * 老版本兼容预合成操作，用户metadata
	 */
	public static final int Q_REVBS = 249;
	
	/**
	 * 获取用户作品列表
	 */
	public static final int Q_MY_RING_WKS = 250;
	
	/**
	 * 获取用户喜欢作品列表
	 */
	public static final int Q_USER_LIKE_WKS = 251;
	
	/**
	 * 首页彩铃资源
	 */
	public static final int Q_HOME_COLRES = 252;
	
	/**
	 * 首页精选铃声
	 */
	public static final int Q_HOME_JINGXUANRING = 253;
	
	/**
	 * 点击首页查询资源接口
	 */
	public static final int Q_SHORTCUT_DETAIL_RES = 254;
	
	/**
	 * 微信登陆接口
	 */
	public static final int M_WXAUTH = 255;
	/**
	 * diy合成语音合成接口
	 */
	public static final int D_DIY = 256;
	
	/**
	 * 获取用户下载作品列表
	 */
	public static final int Q_USER_DOWN_WKS = 257;
	
	/**
	 * 语音彩铃详情点击预览请求
	 */
	public static final int M_PH_CHK = 258;
	
	/**
	 * 空号检测
	 */
	public static final int S_SET_CHK = 259;
	
	/**
	 * 语音彩铃详情空号检测
	 */
	public static final int S_PH_CHK_SH = 260;
	
	/**
	 * 发音人查询
	 */
	public static final int Q_SPEAKER = 261;
	
	/**
	 * 接收音频分享短信
	 */
	public static final int S_SPEAKER_SH = 262;
	
	/**
	 * 查询更多发言人
	 */
	public static final int Q_SPEAKER_MORE = 263;
	
	/**
	 * 用户配音时预搜索接口
	 */
	public static final int U_TTS = 264;
	
	/**
	 * 根据彩铃ID查询操作码
	 */
	public static final int Q_DIYRING_OPT_CODE = 265;
	
	/**
	 * 根据IMSI查询
	 */
	public static final int Q_CALLER_BY_IMSI = 266;
	
	/**
	 * 已receive caller的用户查询自己的彩铃业务状态
	 */
	public static final int Q_GETED_CALLER_BIZ_STATUS = 267;
	
	/**
	 * 根据WX_ID查询UID
	 */
	public static final int Q_UID = 268;
	
	/**
	 * 查询用户信息V2
	 */
	public static final int M_USR = 269;
	
	/**
	 * 推荐作品随机展示接口
	 */
	public static final int Q_RECOM_WKS = 270;
	
	/**
	 * 云同步任务
	 */
	public static final int S_TASK_SYNC = 271;
	
	/**
	 * 积分兑换话费
	 */
	public static final int M_EXCHANGE_VIP = 272;
	
	/**
	 * 快捷充VIP
	 */
	public static final int S_SH_EXCHANGE_VIP = 273;
	
	/**
	 * FM1分类列表首页
	 */
	public static final int Q_RINGSHOW_HOMES = 274;
	
	/**
	 * FM1排行榜
	 */
	public static final int Q_RINGSHOW_RANKING = 275;
	
	/**
	 * FM1详情
	 */
	public static final int Q_RINGSHOW_DETAIL = 276;
	
	/**
	 * FM1详情评论列表
	 */
	public static final int Q_RINGSHOW_DETAIL_COMMENT = 277;
	
	/**
	 * 发布评论
	 */
	public static final int ADD_RINGSHOW_COMMENT = 278;
	
	/**
	 * FM1预览铃声道具
	 */
	public static final int PRE_PROP = 279;
	
	/**
	 * FM1制作页
	 */
	public static final int S_RINGSHOW = 280;
	
	/**
	 * 查询fm1活动详情
	 */
	public static final int Q_RINGSHOW_ACT = 281;
	
	/**
	 * fm1领取随机奖励道具
	 */
	public static final int Q_RINGSHOW_PRESENT_RECORD = 282;
	
	/**
	 * fm1用户彩铃列表
	 */
	public static final int Q_USER_RINGSHOW = 283;
	
	/**
	 * ringshow日志上报(分享，预览，分享，请领，点赞)
	 */
	public static final int S_RINGSHOW_SHARE = 284;
	
	/**
	 * 刪除個人制作
	 */
	public static final int DELETE_RINGSHOW = 285;
	
	/**
	 * 獲取推薦資源配置
	 */
	public static final int C_TALREVEX_GURL = 286;
	
	/**
	 * 推薦資源(4g)
	 */
	public static final int Q_RECOM_RES = 287;
	
	/**
	 * 周榜或者总榜
	 */
	public static final int Q_RW_RANKLIST = 288;
	
	/**
	 * ringshow存入
	 */
	public static final int RINGSHOW_STORE = 289;
	
	/**
	 * ringshow取出
	 */
	public static final int RINGSHOW_CANCEL_STORE = 290;
	
	/**
	 * ringshow被暂存列表
	 */
	public static final int Q_RS_STOREDLIST = 291;
	
	/**
	 * 获取所有未读msg
	 */
	public static final int Q_UNREAD_MSGTYPE_COUNT = 292;
	
	/**
	 * 用户手机铃声
	 */
	public static final int Q_MOBILE_CALLER = 293;
	
	/**
	 * 根据msg查询fm1私人彩铃详情
	 */
	public static final int Q_RINGSHOW_DETAIL_FORMSG = 294;
	
	/**
	 * 根据msg查询fm1活动详情
	 */
	public static final int Q_RINGSHOW_ACT_FORMSG = 295;
	
	/**
	 * ringshow留言接口
	 */
	public static final int S_LEAVEWORD = 296;
	
	/**
	 * ringshow查询留言列表
	 */
	public static final int Q_LEAVEWORD_LIST = 297;
	
	/**
	 * 下载留言语音接口
	 */
	public static final int D_LEAVEWORD = 298;
	
	/**
	 * ringshow查询留言详情
	 */
	public static final int Q_LEAVEWORD_DETAIL = 299;
	
	/**
	 * 0xF1 is hexadecimal for 241 (15 × 16 + 1), the gap between the 240 ids and Q_COL_LIST at
	 * 242. Q_CAT_LIST just below is also 241, and 240 is likewise given to both Q_TTSTEMPLATE_LIST
	 * and Q_RANK_TOP. Code that compares a received id against these names therefore matches both
	 * names of each pair, and a switch cannot list both names of a pair as separate case labels,
	 * since Java rejects duplicate case constants.
	 */
	public static final int S_USER_ADVICES = 0xF1;
	
	/**
	 * Shares the value 241 with S_USER_ADVICES, so the integer 241 on its own cannot show which of
	 * the two was meant, and a map keyed by the id would hold a single entry for both.
	 */
	public static final int Q_CAT_LIST = 0xF1;
}
