/*
 * Holds string constants, which as interface fields are implicitly public static final, naming
 * keys for commands, user, resource, song, paging and similar fields. Most values are the
 * lowercase form of the field name. Several differ from their Java names, and a few names share
 * one value, so go by the string value when matching keys.
 */
package com.iflytek.phoneshow.player;

public interface TagName {
	/**
	 * Cmd further down holds the same value.
	 */
	String cmd = "cmd";
	String base = "base";
	String result = "result";
	String userinfo = "userinfo";
	String UString = "ustring";
	String sync = "sync";

	String SCENE = "scene";
	String OprCode = "oprcode";
	String appType = "apptype";
	String msgtype = "msgtype";
	String MAC = "mac";
	String Number = "number";
	String ActId = "actid";
	String Use = "use";
	String HelpNo = "helpno";
	/**
	 * The value is "contact", not a phone or email key.
	 */
	String PhoneNumEmail = "contact";
	String Caller = "caller";
	String Password = "password";
	String LoginCaller = "logincaller";
	String LoginPwd = "loginpwd";
	String LoginName = "loginname";
	String Sex = "sex";
	String Figures = "figures";
	String Cacheid = "cacheid";
	String DownFrom = "downfrom";
	String ResourceType = "resourcetype";
	String ResourceId = "resourceid";
	String MemberLevel = "memberlevel";
	String OperType = "opertype";
	String NewPassword = "newpassword";
	String OldPassword = "oldpassword";
	String anchorid = "anchorid";
	String ObjType = "objtype";
	String ObjId = "objid";
	String TopicId = "topicid";
	String ThemeId = "themeid";
	String Rcode = "rcode";
	String BindType = "bindtype";
	String RandomCode = "randomcode";
	String EMail = "email";
	String Nickname = "nickname";
	String LoginEmail = "loginemail";
	String SongId = "songid";
	String SongName = "songname";
	String AdvertisingNo = "advertisingno";
	/**
	 * The value is "objname", whatever the field name's spelling.
	 */
	String ObjNama = "objname";
	String SingerName = "singername";
	String SingerNo = "singerno";
	String DYMID = "dymid";
	String PT = "pt";
	String VersionNo = "versionno";
	String KeyWord = "keyword";
	String PN = "pn";
	String AppId = "appid";
	String ImgSizeType = "imgsizetype";
	String Version = "version";
	String SearchType = "searchtype";
	String Uid = "uid";
	String OperatorNo = "operatorno";
	String APPCODE = "appcode";
	String Ua = "ua";
	/**
	 * The value is spelled "albumid".
	 */
	String AblumId = "albumid";
	String CommentScore = "commentscore";
	String CommentContent = "commentcontent";
	String CommentType = "commenttype";
	String ChallageType = "challagetype";
	String Latitude = "latitude";
	String Longitude = "longitude";
	String ChallengeHistoryId = "challengehistoryid";
	String DymType = "dymtype";
	String Freeflow = "freeflow";
	String Freetrial = "freetrial";
	String IMEI = "imei";
	String IMSI = "imsi";
	String BizId = "bizid";
	String RadioId = "radioid";
	/**
	 * The value is "adviceinfo", unrelated to the field name.
	 */
	String ClinetOpinionContent = "adviceinfo";
	String QueryType = "querytype";
	String QueryId = "queryid";
	String ProtocolVer = "protocolver";
	String Time = "time";
	String ACT = "act";
	String Info = "info";
	String RingType = "ringtype";
	String Settype = "settype";
	String total = "total";
	String Pwd = "pwd";
	String Username = "username";
	String ACC = "acc";
	String updateversion = "updateversion";
	String From = "from";
	String CLICKSRC = "clicksrc";
	String CANSHARE = "canshare";
	String CANSETCOLORRING = "cansetcolorring";
	String log = "log";
	String CANSETLOCAL = "cansetlocal";
	String sid = "sid";
	String format = "format";
	String sms = "sms";
	String smscategory = "smscategory";
	String categorytype = "categorytype";
	String Start = "start";
	/**
	 * count further down holds the same value.
	 */
	String Count = "count";
	String Aid = "aid";
	String ProtocolNo = "protocolno";
	String status = "status";
	String ChannelID = "channelid";
	String ProvinceNo = "provinceno";
	String usedapp = "usedapp";
	String Duration = "duration";
	String token = "token";
	String desc = "desc";
	String ringname = "ringname";
	String ring = "ring";
	String count = "count";
	String needupdate = "needupdate";
	String updateinfo = "updateinfo";
	/**
	 * The value keeps its camel case, "dictUrl", unlike most keys here.
	 */
	String dictURL = "dictUrl";
	String name = "name";
	String puid = "puid";
	String hand9 = "hand9";
	/**
	 * The pinyin keys spell out the word in their values: "pinyin9" and "pinyin26".
	 */
	String py9 = "pinyin9";
	String hand26 = "hand26";
	String py26 = "pinyin26";
	String typeid = "typeid";
	String pcnid = "pcnid";
	String categoryname = "categoryname";
	String parentid = "parentid";
	String id = "id";

	String content = "content";
	String textcontent = "textcontent";
	String downloadurl = "downloadurl";
	String picurl = "picurl";
	String type = "type";
	String pagesize = "pagesize";
	String page = "page";
	/**
	 * Differs only in case from descinfo further down. String comparison is case-sensitive, so the
	 * two are distinct keys.
	 */
	String descInfo = "descInfo"; // 描述
	String baseurl = "baseurl";// 地址
	String categoryid = "categoryid";
	String title = "title";
	String adstitle = "adstitle";// 广告标题
	String adscontent = "adscontent";// 广告内容
	String feeType = "feetype";// 条目类型

	String isuncheck = "isuncheck";

	String bgaudiourl = "bgaudiourl";
	/**
	 * The value is shortened to "qrybase".
	 */
	String querybase = "qrybase";
	String feeUrl = "feeurl";
	String feeDesc = "feedesc";
	String freeType = "freetype";// 免费下载标识
	
	String param = "param";

	String Cmd = "cmd";
	String T = "t";

	String usetime = "usetime";
	/**
	 * The value is "apn".
	 */
	String ap = "apn";
	String audioUrl = "audiourl";
	String nettype = "nettype";
	String os = "os";
	String request = "request";

	String evtid = "evtid";
	String starttime = "starttime";
	String Endtime = "endtime";
	String acctype = "acctype";
	String ispreset = "ispreset";

	String replyuserid = "replyuserid";
	String srctype = "srctype";
	String pgid = "pgid";
	String workid = "workid";

	/**
	 * Same value as Password above.
	 */
	String password = "password";

	String lastPushInfoId = "lastpushinfoid";
	String register_type = "registertype";
	String login_type = "logintype";
	
	String haschild = "haschild";

	String Score = "score";
	String UserId = "userid";
	String account = "account";
	String descinfo = "descinfo";
	/**
	 * Same value as DownFrom above, "downfrom".
	 */
	String downloadFrom = "downfrom";
	String osid = "osid";
	String sysmsg = "sysmsg";
	String templateid = "templateid";
	String templatename = "templatename";
	String url = "url";
}
