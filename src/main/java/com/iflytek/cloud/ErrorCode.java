/*
 * Defines the integer result codes shared across the speech library as public static final int
 * constants, with no methods, state or call order of its own. Zero means success. The codes
 * callers mostly see sit in the 20000s: general client errors at 20001–20018 and 20999, components
 * at 21001–21005, local engines at 22001–22004, recognition at 23000–23011, AITalk at 23100–23135
 * and 23300, and synthesis at 24000–24114. The MSP_ prefixed codes span 10100 to 18000, plus -1
 * and -2, and are grouped in blocks of about a hundred, each starting from a round base value.
 * Callers compare a returned int against these names, so each value is unique, except that
 * ERROR_AISOUND_BASE and ERROR_AISOUND_UNIMPEMENTED share 24100. Java inlines these values into
 * the code that compiles against them, so changing any number only reaches callers once they are
 * recompiled.
 */
package com.iflytek.cloud;

/**
 * 错误码说明
 */
public class ErrorCode {
	/**
	 * Zero is the only success value; every other constant in the class is nonzero, and
	 * MSP_ERROR_FAIL and MSP_ERROR_EXCEPTION are negative (-1 and -2). A test such as code !=
	 * SUCCESS therefore treats every other constant as a failure, including
	 * MSP_ERROR_LOGIN_SUCCESS, which is 11000, not 0.
	 */
	public static final int SUCCESS 							= 0;

	/**
	 * MSP系统的错误码定义
	 */

	/** 插件未安装 */
	public static final int ERROR_COMPONENT_NOT_INSTALLED		= 21001;
	/** 插件不支持 */
	public static final int ERROR_ENGINE_NOT_SUPPORTED			= 21002;
	/** 插件初始化失败 */
	public static final int ERROR_ENGINE_INIT_FAIL				= 21003;
	/** 插件内部异常 */
	public static final int ERROR_ENGINE_CALL_FAIL				= 21004;
	/** 插件忙 */
	public static final int ERROR_ENGINE_BUSY					= 21005;

	/**
	 * MSC内部错误。
	 */
	public static final int ERROR_INVALID_RESULT			= 20004;//无效结果集
	
	/**
	 * 没有发现有效匹配
	 */
	public static final int ERROR_NO_MATCH					= 20005;//识别无匹配

	/**
	 * 录音机错误
	 */
	public static final int ERROR_AUDIO_RECORD				= 20006;//录音错误
	
	/**
	 * 音频超时，没有有效的音频
	 */
	public static final int ERROR_NO_SPPECH					= 20007;//音频无效
	
	/** 音频超时，没有有效音频数据 */
	public static final int ERROR_SPEECH_TIMEOUT			= 20008;//音频超时
	/** 文本为空  */
	public static final int ERROR_EMPTY_UTTERANCE			= 20009;//文本为空

    /** 错误文件操作 */
	public static final int ERROR_FILE_ACCESS				= 20010;//文件错误
	/** 未调用播放接口播放音频 */
	public static final int ERROR_PLAY_MEDIA				= 20011; //播放错误
	/** 参数无效 */
	public static final int ERROR_INVALID_PARAM				= 20012;//参数错误
	/** 合成文本过长	 */
	public static final int ERROR_TEXT_OVERFLOW				= 20013;//文本溢出
	/** 合成音频数据无效	 */
	public static final int ERROR_INVALID_DATA				= 20014;//无效数据
	
	/** 没有登录就调用需要登录的功能 */
	public static final int ERROR_LOGIN						= 20015;  //未登录
	
	/** 没有添加权限 */
	public static final int ERROR_PERMISSION_DENIED			= 20016;  //权限不足
	/** 操作被中断 */
	public static final int ERROR_INTERRUPT					= 20017;//操作中断
	
	/** 版本过低，无离线能力 */
	public static final int ERROR_VERSION_LOWER			   = 20018;//版本太低
	
	/** 没有检测到网络 */
	public static final int ERROR_NO_NETWORK				= 20001;//无网络
	/** 网络超时 */
	public static final int ERROR_NETWORK_TIMEOUT			= 20002;//网络超时
	/** 网络异常 */
	public static final int ERROR_NET_EXPECTION				= 20003;//网络异常
	


	/**
	 * 错误:未知错误
	 */
	public static final int ERROR_UNKNOWN					= 20999; 
	
	/**
	 * 能力相关错误码
	 */
	/** 本地语记引擎未初始化	 */
	public static final int ERROR_LOCAL_NO_INIT				= 22001; 
	/** 未设置本地语记资源 */
	public static final int ERROR_LOCAL_RESOURCE			= 22002;
	/** 本地语记引擎异常 */
	public static final int ERROR_LOCAL_ENGINE				= 22003;
	/** 唤醒被中断 */
	public static final int ERROR_IVW_INTERRUPT 			= 22004;
	
	/**
	 * ASR 识别错误码
	 * 消息定义： ASR_Error
	 */
	
	/**
	 * 参数错误
	 */
	public static final int	ERROR_ASR_INVALID_PARA			= 23001;

	/**
	 * 参数值错误
	 */
	public static final int ERROR_ASR_INVALID_PARA_VALUE	= 23002;

	/**
	 * 内存不足
	 */
	public static final int ERROR_ASR_OUT_OF_MEMORY			= 23003;

	/**
	 * 创建录音机句柄失败
	 */
	public static final int ERROR_ASR_CREATE_HANDLE_FAILED	= 23004;

	/**
	 * 引擎初始化失败
	 */
	public static final int ERROR_ASR_ENGINE_INIT_FAILED		= 23005;

	/**
	 * 语音识别已经启动
	 */
	public static final int ERROR_ASR_ENGINE_STARTED		= 23006; 

	/**
	 * 语音识别没有初始化
	 */
	public static final int ERROR_ASR_ENGINE_UNINIT			= 23007; 
	
	
	/**
	 * 未检测到音频
	 */
	public static final int ERROR_ASR_SPEECH_TIMEOUT		= 23008;

	/**
	 * 无识别结果
	 */
	public static final int ERROR_ASR_NO_RECOGNIZED_RESULT		= 23009;

	/**
	 * 无效的录音机句柄
	 */
	public static final int ERROR_ASR_INVALID_HANDLE		= 23010;

	/**
	 * file access error
	 */
	public static final int ERROR_ASR_FILE_ACCESS			= 23011;

	/**
	 * 语音识别引擎异常
	 */
	public static final int ERROR_ASR_CLIENT				= 23000;

	// end ASR错误码定义
	
	
	/**
	 * TTS 错误码
	 * 消息定义:TTS_Error
	 */
	/** 参数错误 */
	public static final int ERROR_TTS_INVALID_PARA			= 24000;

	/** 参数值错误	 */
	public static final int ERROR_TTS_INVALID_PARA_VALUE 	= 24001;

	/** 内存不足 */
	public static final int ERROR_TTS_OUT_OF_MEMORY			= 24002;

	/** 无效的语音合成句柄 */
	public static final int ERROR_TTS_INVALID_HANDLE			= 24003;

	/** 创建语音合成句柄失败 */
	public static final int ERROR_TTS_CREATE_HANDLE_FAILED	= 24004;

	/** 缺少合成资源 */
	public static final int ERROR_TTS_INVALID_RESOURCE		= 24005;

	/** 无效的发音人名字 */
	public static final int ERROR_TTS_INVALID_VOICE_NAME		= 24006;

	/** 语音合成没有初始化 */
	public static final int ERROR_TTS_ENGINE_UNINIT			= 24007;

	/** 语音合成引擎初始化失败 */
	public static final int ERROR_TTS_ENGINE_INIT_FAILED		= 24008;

	/** 语音合成引擎繁忙 */
	public static final int ERROR_TTS_ENGINE_BUSY			= 24009;
	// end TTS错误码定义
	
	
	/**
	 * AIsound 错误码
	 */
	/**
	 * 功能未实现
	 */
	public static final int ERROR_AISOUND_BASE							= 24100;//功能尚未实现
	/**
	 * Holds the same value, 24100, as ERROR_AISOUND_BASE just above, so a returned code cannot
	 * tell the two names apart. A switch can use only one of them as a case label, because Java
	 * rejects duplicate case constants. The Javadoc above this line belongs to ERROR_AISOUND_BASE,
	 * not to this constant. The AISound codes that follow count up from this value, for example
	 * ERROR_AISOUND_INVALID_CSSML is 24100 + 14 = 24114.
	 */
	public static final int ERROR_AISOUND_UNIMPEMENTED					= 24100;
	/**
	 * 不支持此功能或选项
	 */
	public static final int ERROR_AISOUND_UNSUPPORTED					= 24101;
	/**
	 * 无效句柄
	 */
	public static final int ERROR_AISOUND_INVALID_HANDLE				= 24102;
	/**
	 * 无效参数
	 */
	public static final int ERROR_AISOUND_INVALID_PARA					= 24103;
	/**
	 * 无法申请到足够内存
	 */
	public static final int ERROR_AISOUND_INSUFFICIENT_HEAP				= 24104;
	/**
	 * 当前状态拒绝指令执行
	 */
	public static final int ERROR_AISOUND_STATE_REFUSE					= 24105;
	/**
	 * 无效的控制参数
	 */
	public static final int ERROR_AISOUND_INVALID_PARA_ID				= 24106;
	/**
	 * 无效的参数值
	 */
	public static final int ERROR_AISOUND_INVALID_PARA_VALUE			= 24107;
	/**
	 * 资源错误
	 */
	public static final int ERROR_AISOUND_RESOURCE						= 24108;
	/**
	 * 资源读取错误
	 */
	public static final int ERROR_AISOUND_RESOURCE_READ					= 24109;
	/**
	 * 资源大小端错误
	 */
	public static final int ERROR_AISOUND_LBENDIAN						= 24110;
	/**
	 * 资源头文件错误
	 */
	public static final int ERROR_AISOUND_HEADFILE						= 24111;
	/**
	 * 缓冲区溢出
	 */
	public static final int ERROR_AISOUND_BUFFER_OVERFLOW				= 24112;
	/**
	 * 不合法的语音合成字符标注，即IFLYTEK iSamPa
	 */
	public static final int ERROR_AISOUND_INVALID_ISAMPA				= 24113;
	/**
	 * 不合法的uch标注语言，即CSSML
	 */
	public static final int ERROR_AISOUND_INVALID_CSSML					= 24114;
	

	/**
	 * AITalk 错误码
	 */
	/**
	 * 缓冲区溢出
	 */
	public static final int ERROR_AITALK_BUFFER_OVERFLOW				= 23103;
	/**
	 * 普通错误
	 */
	public static final int ERROR_AITALK_FAILED							= 23104;
	/**
	 * 不支持
	 */
	public static final int ERROR_AITALK_NOT_SUPPORTED					= 23105;
	/**
	 * 内存不足
	 */
	public static final int ERROR_AITALK_OUT_OF_MEMORY					= 23106;
	/**
	 * 无有效资源
	 */
	public static final int ERROR_AITALK_INVALID_RESOURCE				= 23107;
	/**
	 * 未找到文件
	 */
	public static final int ERROR_AITALK_NOT_FOUND						= 23108;
	/**
	 * 无效的语法
	 */
	public static final int ERROR_AITALK_INVALID_GRAMMAR				= 23109;
	/**
	 * 无效的调用
	 */
	public static final int ERROR_AITALK_INVALID_CALL					= 23110;
	/**
	 * 语法错误
	 */
	public static final int ERROR_AITALK_SYNTAX_ERROR					= 23111;
	/**
	 * 引擎重置
	 */
	public static final int ERROR_AITALK_RESET							= 23112;
	/**
	 * 播放结束时使用
	 */
	public static final int ERROR_AITALK_ENDED							= 23113;
	/**
	 * 当前转换器空闲状态，播放结束将设为此状态
	 */
	public static final int ERROR_AITALK_IDLE							= 23114;
	/**
	 * 无法保存文件
	 */
	public static final int ERROR_AITALK_CANNOT_SAVE_FILE				= 23115;
	/**
	 * 文法名非法，仅支持字母和数字
	 */
	public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME			= 23116;
	/**
	 * 当前无可用音频
	 */
	public static final int ERROR_AITALK_BUFFER_EMPTY					= 23117;
	/**
	 * 未读result
	 */
	public static final int ERROR_AITALK_GET_RESULT						= 23118;
	/**
	 * 超时
	 */
	public static final int ERROR_AITALK_REACT_OUT_TIME					= 23119;
	/**
	 * 语音过长
	 */
	public static final int ERROR_AITALK_SPEECH_OUT_TIME				= 23120;
	/**
	 * 截音
	 */
	public static final int ERROR_AITALK_AUDIO_CUT						= 23121;
	/**
	 * 语音过短
	 */
	public static final int ERROR_AITALK_AUDIO_LOWER					= 23122;
	/**
	 * 权限不足,如使用需要联网识别的语法
	 */
	public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS		= 23123;
	/**
	 * 识别有误，建议重说
	 */
	public static final int ERROR_AITALK_RESULT_ERROR					= 23124;
	/**
	 * 语音尾点过晚
	 */
	public static final int ERROR_AITALK_SHORT_PAUSE					= 23125;
	/**
	 * 当前忙
	 */
	public static final int ERROR_AITALK_BUSY							= 23126;
	/**
	 * 语法未更新
	 */
	public static final int ERROR_AITALK_GRM_NOT_UPDATE					= 23127;
	/**
	 * 引擎已开启
	 */
	public static final int ERROR_AITALK_STARTED						= 23128;
	/**
	 * 引擎已停止
	 */
	public static final int ERROR_AITALK_STOPPED						= 23129;
	/**
	 * 引擎已启动
	 */
	public static final int ERROR_AITALK_ALREADY_STARTED				= 23130;
	/**
	 * 引擎已停止
	 */
	public static final int ERROR_AITALK_ALREADY_STOPPED				= 23131;
	/**
	 * 堆队列溢出
	 */
	public static final int ERROR_AITALK_TOO_MANY_COMMAND				= 23132;
	/**
	 * 引擎停止后继续push音频
	 */
	public static final int ERROR_AITALK_WAIT							= 23133;
	/**
	 * 错误使用
	 */
	public static final int ERROR_AITALK_MAE_RIGHT						= 23134;
	/**
	 * 错误使用
	 */
	public static final int ERROR_AITALK_MAE_WRONG						= 23135;
	/**
	 * 普通错误
	 */
	public static final int ERROR_AITALK_FALSE							= 23100;
	/**
	 * 无权限
	 */
	public static final int ERROR_AITALK_PERMISSION_DENIED				= 23101;
	/**
	 * 无效参数或字符串
	 */
	public static final int ERROR_AITALK_INVALID_PARA					= 23102;

	/**
	 * 文法编译错误码
	 */
	public static final int ERROR_AITALK_GRM_ERR						= 23300;

	
	/**
	 * 插件错误
	 * @hide
	 */
	public static final int MSP_ERROR_FAIL                  = -1;
	/**
	 * Exception
	 * @hide
	 */
	public static final int MSP_ERROR_EXCEPTION             = -2;
	/**
	 * 一般错误
	 * @hide
	 */
	public static final int MSP_ERROR_GENERAL               = 10100;
	/**
	 * 内存不足
	 * @hide
	 */
	public static final int MSP_ERROR_OUT_OF_MEMORY         = 10101;
	/**
	 * 文件未找到
	 * @hide
	 */
	public static final int MSP_ERROR_FILE_NOT_FOUND        = 10102;
	/**
	 * 不支持
	 * @hide
	 */
	public static final int MSP_ERROR_NOT_SUPPORT           = 10103;
	/**
	 * 未实现
	 * @hide
	 */
	public static final int MSP_ERROR_NOT_IMPLEMENT         = 10104;
	/**
	 * 访问错误
	 * @hide
	 */
	public static final int MSP_ERROR_ACCESS                = 10105;
	/**
	 * 无效参数
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_PARA          = 10106;
	/**
	 * 无效参数值
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_PARA_VALUE    = 10107;
	/**
	 * 无效句柄
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_HANDLE        = 10108;

	/**
	 * 无效的数据
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_DATA          = 10109;

	/**
	 * 没有授权、失败或者已过期
	 * @hide
	 */
	public static final int MSP_ERROR_NO_LICENSE            = 10110;
	/**
	 * 未初始化
	 * @hide
	 */
	public static final int MSP_ERROR_NOT_INIT              = 10111;
	/**
	 * 空句柄
	 * @hide
	 */
	public static final int MSP_ERROR_NULL_HANDLE           = 10112;
	/**
	 * 缓冲溢出
	 * @hide
	 */
	public static final int MSP_ERROR_OVERFLOW              = 10113;
	/**
	 * 超时
	 * @hide
	 */
	public static final int MSP_ERROR_TIME_OUT              = 10114;
	/**
	 * 打开文件失败
	 * @hide
	 */
	public static final int MSP_ERROR_OPEN_FILE             = 10115;
	/**
	 * 未找到数据、信息或资源
	 * @hide
	 */
	public static final int MSP_ERROR_NOT_FOUND             = 10116;
	/**
	 * 缓冲区不足
	 * @hide
	 */
	public static final int MSP_ERROR_NO_ENOUGH_BUFFER      = 10117;
	/**
	 * 无数据
	 * @hide
	 */
	public static final int MSP_ERROR_NO_DATA               = 10118;
	/**
	 *没有更多数据
	 * @hide
	 */
	public static final int MSP_ERROR_NO_MORE_DATA          = 10119;
	/**
	 * 没有响应数据
	 * @hide
	 */
	public static final int MSP_ERROR_NO_RESPONSE_DATA      = 10120;
	/**
	 *已经存在
	 * @hide
	 */
	public static final int MSP_ERROR_ALREADY_EXIST         = 10121;
	/**
	 *加载模块
	 * @hide
	 */
	public static final int MSP_ERROR_LOAD_MODULE           = 10122;
	/**
	 * 忙
	 * @hide
	 */
	public static final int MSP_ERROR_BUSY                  = 10123;
	/**
	 * 无效配置项
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_CONFIG        = 10124;
	/**
	 *版本检查
	 * @hide
	 */
	public static final int MSP_ERROR_VERSION_CHECK         = 10125;
	/**
	 * 取消
	 * @hide
	 */
	public static final int MSP_ERROR_CANCELED              = 10126;
	/**
	 * 无效的媒体类型
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_MEDIA_TYPE    = 10127;
	/**
	 *配置信息初始化
	 * @hide
	 */
	public static final int MSP_ERROR_CONFIG_INITIALIZE     = 10128;
	/**
	 * 创建句柄
	 * @hide
	 */
	public static final int MSP_ERROR_CREATE_HANDLE         = 10129;
	/**
	 *编码库未加载
	 * @hide
	 */
	public static final int MSP_ERROR_CODING_LIB_NOT_LOAD   = 10130;
	/**
	 * 用户取消
	 * @hide
	 */
	public static final int MSP_ERROR_USER_CANCELLED        = 10131;

	/**
	 * 无效操作
	 * @hide
	 */
	public static final int MSP_ERROR_INVALID_OPERATION     = 10132;
	/**
	 * 消息不完整
	 * @hide
	 */
	public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE  = 10133;
	/**
	 * 使用激活中止
	 * @hide
	 */
	public static final int MSP_ERROR_USER_ACTIVE_ABORT     = 10136;
	/**
	 * Grammar构建忙
	 * @hide
	 */
	public static final int MSP_ERROR_BUSY_GRMBUILDING      = 10137;
	/**
	 * LEX更新忙
	 * @hide
	 */
	public static final int MSP_ERROR_BUSY_LEXUPDATING      = 10138;

	/**
	 * http错误码基
	 * @hide
	 */
	public static final int MSP_ERROR_HTTP_BASE             = 12000;

	/***************************************************
	 * modables
	 **************************************************/
	/**
	 * isv错误码基
	 * @hide
	 */
	public static final int MSP_ERROR_ISV_NO_USER = 13000;
	/**
	 * 业务错误码基
	 * @hide
	 */
	public static final int MSP_ERROR_BIZ_BASE    = 17000;

	/**
	 * 加载模块错误码基
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_BASE            = 16000;
	/**
	 * 模块没有找到
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_NOT_FOUND       = 16001;
	/**
	 * 追加文件无效
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN  = 16002;
	/**
	 * 装载程序失败
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_LOADCODE        = 16003;
	/**
	 * 调用之前
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_PRECALL         = 16004;
	/**
	 * 运行时异常
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION = 16005;
	/**
	 * 已经加载
	 * @hide
	 */
	public static final int MSP_ERROR_LMOD_ALREADY_LOADED  = 16006;

	/**
	 * LUA错误码基数
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_BASE             = 14000;
	/**
	 * 运行时产出
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_YIELD            = 14001;
	/**
	 * 一般运行时处理错误
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_ERRRUN           = 14002;
	/**
	 * 语法错误
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_ERRSYNTAX        = 14003;
	/**
	 * 内存错误
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_ERRMEM           = 14004;
	/**
	 * 错误处理程序中的错误
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_ERRERR           = 14005;
	/**
	 * 无效参数
	 * @hide
	 */
	public static final int MSP_ERROR_LUA_INVALID_PARAM    = 14006;

	/**
	 * 存储错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_BASE              = 15000;
	/**
	 * MySQL服务初始化错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MYSQL_INITFAIL    = 15001;
	/**
	 * Redis服务初始化错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_REDIS_INITFAIL    = 15002;
	/**
	 * netdss服务初始化错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_NETDSS_INITFAIL   = 15003;
	/**
	 *Tair服务初始化错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_TAIR_INITFAIL     = 15004;

	/**
	 * 邮件会话创建错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL = 15006;
	/**
	 * 邮件登录失败
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL   = 15007;
	/**
	 * user连接验证失败
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL = 15008;
	/**
	 *邮件用户登录密码错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_PWD_ERR 		= 15009;
	/**
	 * 邮件socket连接错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR 	= 15010;
	/**
	 * 邮件服务初始化失败
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL	= 15011;

	/**
	 * 存储邮件服务没有初始化打开配置
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT      = 15012;
	/**
	 * 错误邮件服务线程池已满
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL    = 15013;
	/**
	 * 过滤策略参数非法
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL  = 15014;
	/**
	 *过滤策略参数过长
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG  = 15015;
	/**
	 * 参数为空错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PARAM_NULL			 = 15016;
	/**
	 * 错误报警数量太多
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL 		 = 15017;
	/**
	 * Python脚本不存在
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST 		 = 15020;
	/**
	 * Python脚本导入格式不对
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED 	 = 15021;
	/**
	 * Python脚本调用函数不存在
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC 		 = 15022;
	/**
	 * 数据格式非法
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL 		 = 15023;
	/**
	 * Redis没有连接
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_REDIS_NOT_CONN 		 = 15024;
	/**
	 * 过滤格式策略没有找上
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY = 15025;
	/**
	 * Tair服务连接错误
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_TAIR_CONNECT 			 = 15026;
	/**
	 * 处理模块数据非法
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID 	 = 15027;
	/**
	 * 报警组为空
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL 		 = 15028;
	/**
	 * 控制处理为空
	 * @hide
	 */
	public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL 	 = 15029;

	/**
	 * 处理请求超过门限
	 */
	public static final int MSP_ERROR_MMP_PROC_THRESHOLD  = 15018;
	/**
	 * server端超过处理门限
	 */
	public static final int MSP_ERROR_MMP_SERVER_THRESHOLD = 15019;

	/**
	 * 日志总大小超限
	 * @hide
	 */
	public static final int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE = 18000;

	/**
	 * MSP命令错误码
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_GENERAL           = 10300;
	/**
	 * 解析错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_PARSE_ERROR       = 10301;
	/**
	 * 创建错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_BUILD_ERROR       = 10302;
	/**
	 * 参数错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_PARAM_ERROR       = 10303;
	/**
	 * 消息内容为空
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_CONTENT_EMPTY     = 10304;
	/**
	 * 无效的消息头类型
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE      = 10305;
	/**
	 * 无效的消息头长度
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH    = 10306;
	/**
	 * 无效的消息头编码格式
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE    = 10307;
	/**
	 * 消息key错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_KEY        = 10308;
	/**
	 * 关键字错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_KEY_EMPTY         = 10309;
	/**
	 * session ID错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY  = 10310;
	/**
	 * 登录id错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY    = 10311;
	/**
	 * 同步ID错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY     = 10312;
	/**
	 * 应用ID为空
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_APP_ID_EMPTY      = 10313;
	/**
	 * 外部ID为空
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY   = 10314;
	/**
	 * 无效的命令ID
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_CMD       = 10315;
	/**
	 * 无效的主题
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_SUBJECT   = 10316;
	/**
	 * 无效的版本
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_VERSION   = 10317;
	/**
	 *命令ID错误
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_NO_CMD            = 10318;
	/**
	 * 缺少主题
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_NO_SUBJECT        = 10319;
	/**
	 * 缺少版本信息
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_NO_VERSION        = 10320;
	/**
	 * MSSP为空
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_MSSP_EMPTY        = 10321;
	/**
	 * 创建新的response
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_NEW_RESPONSE      = 10322;
	/**
	 * 新的内容生成
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_NEW_CONTENT       = 10323;
	/**
	 * 无效的会话ID
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_SESSION_ID        = 10324;
	/**
	 * 无效的消息内容
	 * @hide
	 */
	public static final int MSP_ERROR_MSG_INVALID_CONTENT   = 10325;
	
	/**
	 * TTS 错误
	 * @hide
	 */
	public static final int MSP_ERROR_TTS_GENERAL           = 10600;
	/**
	 * 文本结尾
	 * @hide
	 */
	public static final int MSP_ERROR_TTS_TEXTEND           = 10601;
	/**
	 * 文本为空
	 * @hide
	 */
	public static final int MSP_ERROR_TTS_TEXT_EMPTY        = 10602;

	/**
	 * LTTS error due to running failure
	 * @hide
	 */
	public static final int MSP_ERROR_TTS_LTTS_ERROR        = 10603;

	/**
	 * REC 错误码
	 * @hide
	 */
	public static final int MSP_ERROR_REC_GENERAL           = 10700;
	public static final int MSP_ERROR_REC_INACTIVE          = 10701;
	/**
	 * REC base plus two (10700 + 2). The REC values run with no gaps from 10700 to 10709, so the
	 * test 10700 <= code && code <= 10709 matches every name in the block and nothing outside it.
	 */
	public static final int MSP_ERROR_REC_GRAMMAR_ERROR     = 10702;
	/**
	 * Offset 3 from the REC base of 10700; no other block in the class uses a value between 10700
	 * and 10799.
	 */
	public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS        = 10703;
	/**
	 * Offset 4 from 10700. Any new REC code added here has to stay unique in the class, because
	 * callers tell errors apart by their int value alone.
	 */
	public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR         = 10704;
	/**
	 * Offset 5 from 10700. This number differs from MSP_ERROR_INVALID_MEDIA_TYPE (10127) in the
	 * general MSP block, so the two media type errors cannot be confused when compared by value.
	 */
	public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE        = 10705;
	/**
	 * Offset 6 from the REC base of 10700.
	 */
	public static final int MSP_ERROR_REC_INVALID_LANGUAGE          = 10706;
	/**
	 * Offset 7 from 10700; the three URI codes take the consecutive values 10707, 10708 and 10709.
	 */
	public static final int MSP_ERROR_REC_URI_NOT_FOUND     = 10707;
	/**
	 * Offset 8 from 10700. This number differs from the general MSP_ERROR_TIME_OUT (10114), so a
	 * timeout reported as this REC code does not match a check against that constant.
	 */
	public static final int MSP_ERROR_REC_URI_TIMEOUT       = 10708;
	/**
	 * Last value in the REC block (10700 + 9). The next unused number, 10710, appears nowhere else
	 * in the class.
	 */
	public static final int MSP_ERROR_REC_URI_FETCH_ERROR   = 10709;

	/**
	 * RES Error
	 * resource loading/releasing
	 */
	public static final int MSP_ERROR_RES_GENERAL           = 10500;
	public static final int MSP_ERROR_RES_LOAD              = 10501;
	/**
	 * Offset 2 from the RES base of 10500. The RES block fills 10500 to 10511 without gaps and
	 * sits between the DB codes (10400–10407) and the MSP TTS codes (10600–10603).
	 */
	public static final int MSP_ERROR_RES_FREE              = 10502;
	/**
	 * Offset 3 from 10500.
	 */
	public static final int MSP_ERROR_RES_MISSING           = 10503;
	/**
	 * Offset 4 from 10500; the two INVALID codes that follow take 10505 and 10506.
	 */
	public static final int MSP_ERROR_RES_INVALID_NAME      = 10504;
	/**
	 * Offset 5 from 10500.
	 */
	public static final int MSP_ERROR_RES_INVALID_ID        = 10505;
	/**
	 * Offset 6 from 10500.
	 */
	public static final int MSP_ERROR_RES_INVALID_IMG       = 10506;
	/**
	 * Offset 7 from 10500.
	 */
	public static final int MSP_ERROR_RES_WRITE             = 10507;
	/**
	 * Offset 8 from 10500.
	 */
	public static final int MSP_ERROR_RES_LEAK              = 10508;
	/**
	 * Offset 9 from 10500.
	 */
	public static final int MSP_ERROR_RES_HEAD              = 10509;
	/**
	 * Offset 10 from 10500.
	 */
	public static final int MSP_ERROR_RES_DATA              = 10510;
	/**
	 * Highest RES code, 10500 + 11 = 10511. A range check for resource errors must include this
	 * upper bound, or this code will be missed.
	 */
	public static final int MSP_ERROR_RES_SKIP              = 10511;

	/**
	 * EP error code
	 * @hide
	 */

	public static final int MSP_ERROR_EP_GENERAL            = 10800;
	public static final int MSP_ERROR_EP_NO_SESSION_NAME    = 10801;
	/**
	 * Offset 2 from the EP base of 10800.
	 */
	public static final int MSP_ERROR_EP_INACTIVE           = 10802;
	/**
	 * Last EP code, 10800 + 3. The EP block covers just 10800 to 10803.
	 */
	public static final int MSP_ERROR_EP_INITIALIZED		  = 10803;

	/**
	 * Speech User Verification error code
	 * @hide
	 */
	public static final int MSP_ERROR_TUV_GENERAL           = 10900;
	public static final int MSP_ERROR_TUV_GETHIDPARAM       = 10901;
	/**
	 * Offset 2 from 10900.
	 */
	public static final int MSP_ERROR_TUV_TOKEN             = 10902;
	/**
	 * Offset 3 from 10900.
	 */
	public static final int MSP_ERROR_TUV_CFGFILE           = 10903;
	/**
	 * Offset 4 from 10900.
	 */
	public static final int MSP_ERROR_TUV_RECV_CONTENT      = 10904;
	/**
	 * Last TUV code, 10900 + 5. The TUV block runs from 10900 to 10905 with no gaps.
	 */
	public static final int MSP_ERROR_TUV_VERFAIL           = 10905;

	/**
	 * DB Error code
	 * @hide
	 */
	public static final int MSP_ERROR_DB_GENERAL            = 10400;
	public static final int MSP_ERROR_DB_EXCEPTION          = 10401;
	/**
	 * Offset 2 from 10400.
	 */
	public static final int MSP_ERROR_DB_NO_RESULT          = 10402;
	/**
	 * Offset 3 from 10400. It is separate from MSP_ERROR_LOGIN_INVALID_USER (11005) in the login
	 * block, so the two are told apart by value.
	 */
	public static final int MSP_ERROR_DB_INVALID_USER       = 10403;
	/**
	 * Offset 4 from 10400. It is separate from the login block's MSP_ERROR_LOGIN_INVALID_PWD
	 * (11006).
	 */
	public static final int MSP_ERROR_DB_INVALID_PWD        = 10404;
	/**
	 * Offset 5 from 10400.
	 */
	public static final int MSP_ERROR_DB_CONNECT            = 10405;
	/**
	 * Offset 6 from 10400.
	 */
	public static final int MSP_ERROR_DB_INVALID_SQL        = 10406;
	/**
	 * Last DB code, 10400 + 7. The DB block runs from 10400 to 10407 without gaps.
	 */
	public static final int MSP_ERROR_DB_INVALID_APPID      = 10407;

	/**
	 * login error code
	 * @hide
	 */

	public static final int MSP_ERROR_LOGIN_SUCCESS		  = 11000;
	/**
	 * The login block starts at MSP_ERROR_LOGIN_SUCCESS, which is 11000 and not 0, so it does not
	 * equal SUCCESS. This code is 11000 + 1, and it differs from MSP_ERROR_NO_LICENSE (10110) and
	 * MSP_ERROR_AUTH_NO_LICENSE (11200).
	 */
	public static final int MSP_ERROR_LOGIN_NO_LICENSE            = 11001;
	/**
	 * Offset 2 from the login base of 11000.
	 */
	public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID     = 11002;
	/**
	 * Offset 3 from 11000.
	 */
	public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR       = 11003;
	/**
	 * Offset 4 from 11000. It is a different value from the public ERROR_LOGIN (20015), so a check
	 * against one does not match the other.
	 */
	public static final int MSP_ERROR_LOGIN_UNLOGIN               = 11004;
	/**
	 * Offset 5 from 11000.
	 */
	public static final int MSP_ERROR_LOGIN_INVALID_USER          = 11005;
	/**
	 * Offset 6 from 11000; the login values stop here, and the block resumes only at 11099.
	 */
	public static final int MSP_ERROR_LOGIN_INVALID_PWD           = 11006;
	/**
	 * Jumps to 11099, which is 93 past 11006, the last login code before it. This is the highest
	 * value below the HCR block's 11100, so every login code falls within 11000 to 11099.
	 */
	public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR 	      = 11099;

	/**
	 * auth error code
	 * @hide
	 */
	public static final int MSP_ERROR_AUTH_NO_LICENSE               = 11200;
	public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE        = 11201;
	/**
	 * Offset 2 from 11200.
	 */
	public static final int MSP_ERROR_AUTH_INVALID_LICENSE          = 11202;
	/**
	 * Offset 3 from 11200. The codes from 11200 to 11209 are contiguous.
	 */
	public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED          = 11203;
	/**
	 * Offset 4 from 11200.
	 */
	public static final int MSP_ERROR_AUTH_NEED_MORE_DATA           = 11204;
	/**
	 * Offset 5 from 11200.
	 */
	public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED    = 11205;
	/**
	 * Offset 6 from 11200.
	 */
	public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID       = 11206;
	/**
	 * Offset 7 from 11200; the three local forbidden codes take 11207, 11208 and 11209.
	 */
	public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN      = 11207;
	/**
	 * Offset 8 from 11200.
	 */
	public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN      =  11208;
	/**
	 * Offset 9 from 11200, the last contiguous auth value.
	 */
	public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN      =  11209;
	/**
	 * The top of the auth range. Every auth constant lies between 11200 and 11250 inclusive, for
	 * example 11209 <= 11250, and no constant in the class uses 11210 to 11249.
	 */
	public static final int MSP_ERROR_AUTH_ERROR_END                = 11250;

	/**
	 * MSP HCR error code
	 */
	public static final int MSP_ERROR_HCR_GENERAL            = 11100;
	public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = 11101;
	/**
	 * Offset 2 from the HCR base of 11100.
	 */
	public static final int MSP_ERROR_HCR_CREATE             = 11102;
	/**
	 * Offset 3 from 11100.
	 */
	public static final int MSP_ERROR_HCR_DESTROY            = 11103;
	/**
	 * Offset 4 from 11100.
	 */
	public static final int MSP_ERROR_HCR_START              = 11104;
	/**
	 * Offset 5 from 11100.
	 */
	public static final int MSP_ERROR_HCR_APPEND_STROKES     = 11105;
	/**
	 * Offset 6 from 11100. It is a different value from MSP_ERROR_NOT_INIT (10111).
	 */
	public static final int MSP_ERROR_HCR_INIT               = 11106;
	/**
	 * Offset 7 from 11100.
	 */
	public static final int MSP_ERROR_HCR_POINT_DECODE       = 11107;
	/**
	 * Offset 8 from 11100.
	 */
	public static final int MSP_ERROR_HCR_DISPATCH           = 11108;
	/**
	 * Offset 9 from 11100.
	 */
	public static final int MSP_ERROR_HCR_GETRESULT          = 11109;
	/**
	 * Last HCR code, 11100 + 10. The block runs without gaps from 11100 to 11110, so the test
	 * 11100 <= code && code <= 11110 picks out exactly these names.
	 */
	public static final int MSP_ERROR_HCR_RESOURCE           = 11110;

}
