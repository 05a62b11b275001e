package com.iflytek.stat;

/**
 * Full ring show details attached as ext. priv is "0" for public and "1" for private, and the type
 * fields hold numeric codes as strings, as listed beside each field.
 */
public class RingShowExt extends Ext{
	public String ringshowid;//铃声秀id
	public String ringshowname;//铃声秀名字
	public String ringshowcreatedtime;//铃声秀创建时间
	public String ringshowaword;//铃声秀寄语
	public String activityid;//参与活动id
	public String labelids;//打标id
	public String priv;//0公开，1私密
	public String pics;//铃声秀截图
	public String showerid;//秀机主id
	public String showername;//秀机主名字
	public String showerlocation;//秀机主所在地
	public String showersex;//秀机主性别
	public String showersmallimgurl;//秀机主小头像
	public String showerphonemodel;//秀机主手机型号
	/**
	 * Codes run from 1 to 7; a value outside that range has no meaning listed here.
	 */
	public String ringfromtype;//铃声来源 1求铃2送给我3通知4分享5自己设6歌曲秀7铃音猜猜看
	public String ringno;//铃音编号
	public String ringname;//铃音名
	public String floweramount;//总共收到鲜花数
	public String setcs;//设铃采纳率
	public String wksrctype;//制作视频类型1单张照片视频2多张照片视频 3拍视频 4载入视频
	public String fromtype;//视频来源1:PC端2:手机客户端本地上传3：手机拍摄
}
