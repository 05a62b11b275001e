/*
 * Builds request bodies for the server protocol and flattens XML responses into string maps.
 * Requests come in two formats: XML, built with XmlDoc and serialized by XmlPacker, and JSON,
 * built with fastjson. Every request has a "base" block of app, device, session and account
 * fields, plus a parameter block filled from ProtocolParams in list order. Depending on the
 * overload, base values come from the ApplicationConfig singleton or from fixed literals, and
 * several overloads also read HomeActivity's MAC address and App's account config. The nested
 * result classes and UpdateType carry parsed outcomes back to callers.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.xml.pack.XmlDoc;
import com.iflytek.phoneshow.player.xml.pack.XmlElement;
import com.iflytek.phoneshow.player.xml.pack.XmlPacker;
import com.iflytek.phoneshow.player.xml.pack.XmlParser;
import com.iflytek.phoneshow.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessLogicalProtocol {
	public static final String RootCategory="1000";
    /**
     * initBaseParams fills OSID, IMSI, IMEI, UserAgent and sModel. The packing methods below take
     * their base values from ApplicationConfig or literals, not from these fields.
     */
    private String mProtocolVer;
    private String OSID;
    private String APPID;
    private String IMSI;
    private String IMEI;
    private String VersionName;
    private String APN;
    private String UserAgent;
    private String sModel;

    /**
     * Maps the server's update flag: "1" gives recommend, "2" gives force, and anything else,
     * including null, gives noNeed.
     */
    private BusinessLogicalProtocol.UpdateType getUpdateType(String szVal){
    	BusinessLogicalProtocol.UpdateType updateType=BusinessLogicalProtocol.UpdateType.noNeed;
    	if(szVal!=null){
    		if(szVal.equals("1"))updateType=BusinessLogicalProtocol.UpdateType.recommend;
        	if(szVal.equals("2"))updateType=BusinessLogicalProtocol.UpdateType.force;
    	}
    	
    	return updateType;
    }
    
	 /**
	  * Returns null for null or empty input and for any parse failure, so callers must tell null
	  * apart from an empty map. The root tag is not part of any key, because flattening starts
	  * from the root's children with an empty prefix.
	  */
	 private HashMap<String,String> parseResult(String xml){
	    	if(xml==null||xml.equals(""))return null;
	    	HashMap<String,String> map=new HashMap<String,String>();
	    	try {
			XmlElement root=XmlParser.parse(xml).getRoot();
			LinkedHashMap<String, List<XmlElement>> map2=root.getSubElements();
			parseResult("",map, map2);
	    	} catch (Exception e) {
				map = null;
			}
	    	return map;
	}
	 

		    /**
		     * Flattens the tree recursively by concatenating tag names and indexes into keys. For
		     * example,
		     * <r><result><code>0</code></result><item><n>a</n></item><item><n>b</n></item></r>
		     * yields result0code=0, item0n=a and item1n=b. A container always gets its index
		     * appended, even when it is alone, while a leaf gets an index only when it repeats. A
		     * key produced twice is overwritten by the later put.
		     */
		    private void parseResult(String name,HashMap<String,String> map, LinkedHashMap<String, List<XmlElement>> mmap){
		    	 Iterator<Map.Entry<String, List<XmlElement>>> it2=mmap.entrySet().iterator();
		    	 // The iterator is advanced exactly once per entry, walking the LinkedHashMap in
		    	 // document order of the tag names.
		    	 for(int k=0;k<mmap.size();k++){
		    		 Map.Entry<String, List<XmlElement>> entry2=it2.next();
		    		 for(int jj=0;jj<entry2.getValue().size();jj++){
		    			 LinkedHashMap<String, List<XmlElement>> map3=entry2.getValue().get(jj).getSubElements();
		    			 // An element with any children is treated as a container, and its own
		    			 // text value is not stored.
		    			 if(map3!=null&&map3.size()!=0)
		    			 {
		    				 
		    				 String tempName=name+entry2.getKey();
				    		 parseResult(tempName+jj, map, map3);
		    			 }else
		    			 {
		    				// A lone leaf is keyed without an index; two sibling <id> leaves
		    				// become id0 and id1.
		    				if(1==entry2.getValue().size()) map.put(name+entry2.getKey(),entry2.getValue().get(jj).getValue());
		    				else map.put(name+entry2.getKey()+jj,entry2.getValue().get(jj).getValue());
		    			 }
		    		 }
		    	 }
			}
	 

   
    /**
     * The XML request gets a cmd element only when type is non-null, holding type.toString(), and
     * all base values come from ApplicationConfig. A null params throws inside the try, so the
     * method returns null instead of XML.
     */
    public  String packRequest(ProtocolCmdType type,ProtocolParams params) {
        String szXml=null;
        try {
            XmlDoc root = new XmlDoc();
            XmlElement rootElem = root.addRoot("request");
            if(type!=null) rootElem.addSubElement("cmd").setValue(type.toString());
            XmlElement subElem = rootElem.addSubElement("base");
            subElem.addSubElement("appcode").setValue(ApplicationConfig.getInstance().getAppCode());
            subElem.addSubElement("appid").setValue(ApplicationConfig.getInstance().getAppid());
            subElem.addSubElement("uid").setValue(ApplicationConfig.getInstance().getUid());
            subElem.addSubElement("imsi").setValue(ApplicationConfig.getInstance().getIMSI());
            subElem.addSubElement("imei").setValue(ApplicationConfig.getInstance().getIMEI());

            subElem.addSubElement("sid").setValue(ApplicationConfig.getInstance().getSid());
             subElem.addSubElement("caller").setValue(ApplicationConfig.getInstance().getInfCaller());
             subElem.addSubElement("apn").setValue(ApplicationConfig.getInstance().getApn());
             subElem.addSubElement("nettype").setValue(ApplicationConfig.getInstance().getNetworkType());
             subElem.addSubElement("protocolver").setValue(ApplicationConfig.getInstance().getProtocolver());
             subElem.addSubElement("osid").setValue(ApplicationConfig.getInstance().getOSID());
             subElem.addSubElement("ua").setValue("<![CDATA["+ApplicationConfig.getInstance().getUserAgent()+"]]>");
             
             subElem.addSubElement("version").setValue(ApplicationConfig.getInstance().getVersion());
             subElem.addSubElement("userid").setValue(ApplicationConfig.getInstance().getUserid());


            // Each ProtocolParam becomes a child of <param>, with Name as the tag and Value as the
            // text, in list order.
            subElem = rootElem.addSubElement("param");
            ArrayList<ProtocolParams.ProtocolParam> values = params.getParams();
            for (int i = 0; i < values.size(); i++) {
                subElem.addSubElement(values.get(i).Name).setValue(values.get(i).Value);
            }
            szXml = XmlPacker.pack(root);
        } catch (Exception e) {
            szXml = null;
        }

        return szXml;
    }
    
           /**
            * This XML overload has no cmd element and fixes several base values as literals. It
            * also adds mac, acc and act. A null params is allowed and leaves <param> empty.
            */
           public String packRequest(ProtocolParams params) {
                String szXml=null;
                try {
                    XmlDoc root = new XmlDoc();
                    XmlElement rootElem = root.addRoot("request");
                    XmlElement subElem = rootElem.addSubElement("base");
                     subElem.addSubElement("appcode").setValue("lyls");
                     subElem.addSubElement("appid").setValue("YOUR_APP_ID");
                     subElem.addSubElement("uid").setValue("YOUR_UID");
                     subElem.addSubElement("imsi").setValue(ApplicationConfig.getInstance().getIMSI());
                     subElem.addSubElement("imei").setValue("000000000000000");
                     
                     subElem.addSubElement("sid").setValue("YOUR_SESSION_ID");
                     subElem.addSubElement("caller").setValue(ApplicationConfig.getInstance().getInfCaller());
                     subElem.addSubElement("apn").setValue("wifi");
                     subElem.addSubElement("nettype").setValue("wifi");
                     subElem.addSubElement("protocolver").setValue("4.0.0");
                     subElem.addSubElement("osid").setValue("Android");
                     subElem.addSubElement("ua").setValue("<![CDATA["+ApplicationConfig.getInstance().getUserAgent()+"]]>");
                     
                     subElem.addSubElement("version").setValue("5.8.86");
                     subElem.addSubElement("userid").setValue(ApplicationConfig.getInstance().getUserid());
                     // Needs a live HomeActivity instance and a non-null App config; otherwise the
                     // call throws inside the try and the method returns null.
                     subElem.addSubElement("mac").setValue(HomeActivity.getInstance().getMacAddr());
                     
                     AccountInfo account = App.getInstance().getConfig().getAccountInfo();
                 	// With no account, acc and act are still added, with null values.
                 	subElem.addSubElement("acc").setValue((account==null?null:account.mAccount));
         			subElem.addSubElement("act").setValue((account == null ?null:account.mAccType));

                    subElem = rootElem.addSubElement("param");
                    if (params != null) {
                        ArrayList<ProtocolParams.ProtocolParam> values = params.getParams();
                        for (int i = 0; i < values.size(); i++) {
                            String tempString = values.get(i).Value;
                            subElem.addSubElement(values.get(i).Name).setValue(
                                    tempString);
                        }
                    }
                    szXml = XmlPacker.pack(root);
                } catch (Exception e) {
                    szXml = null;
                }
                return szXml;
            }

   /**
    * params2 entries are appended inside <base> after userid, so callers can extend the base
    * block. params2 must be non-null, or the method returns null; params may be null.
    */
   public  String packRequest(ProtocolParams params,ProtocolParams params2) {
        String szXml=null;
        try {
            XmlDoc root = new XmlDoc();
            XmlElement rootElem = root.addRoot("request");
            XmlElement subElem = rootElem.addSubElement("base");
            subElem.addSubElement("appcode").setValue(ApplicationConfig.getInstance().getAppCode());
            subElem.addSubElement("appid").setValue(ApplicationConfig.getInstance().getAppid());
            subElem.addSubElement("uid").setValue(ApplicationConfig.getInstance().getUid());
            subElem.addSubElement("imsi").setValue(ApplicationConfig.getInstance().getIMSI());
            subElem.addSubElement("imei").setValue(ApplicationConfig.getInstance().getIMEI());
            subElem.addSubElement("sid").setValue(ApplicationConfig.getInstance().getSid());
        	subElem.addSubElement("caller").setValue(ApplicationConfig.getInstance().getInfCaller());
            subElem.addSubElement("apn").setValue(ApplicationConfig.getInstance().getApn());
        	subElem.addSubElement("nettype").setValue(ApplicationConfig.getInstance().getNetworkType());
        	subElem.addSubElement("protocolver").setValue(ApplicationConfig.getInstance().getProtocolver());
        	subElem.addSubElement("osid").setValue(ApplicationConfig.getInstance().getOSID());
        	subElem.addSubElement("ua").setValue("<![CDATA["+ApplicationConfig.getInstance().getUserAgent()+"]]>");
        	
        	subElem.addSubElement("version").setValue(ApplicationConfig.getInstance().getVersion());
        	subElem.addSubElement("userid").setValue(ApplicationConfig.getInstance().getUserid());
            
        	   ArrayList<ProtocolParams.ProtocolParam> values2 = params2.getParams();
               for (int i = 0; i < values2.size(); i++) {
                   subElem.addSubElement(values2.get(i).Name).setValue(values2.get(i).Value);
               }

            subElem = rootElem.addSubElement("param");
            if (params != null) {
                ArrayList<ProtocolParams.ProtocolParam> values = params.getParams();
                for (int i = 0; i < values.size(); i++) {
                    subElem.addSubElement(values.get(i).Name).setValue(values.get(i).Value);
                }
            }
            
            szXml = XmlPacker.pack(root);
        } catch (Exception e) {
            szXml = null;
        }

        return szXml;
    }

   /**
    * 获取手机系统信息<br>
    */
   private static String GetBuildParams(String strParamsName) {
  	 String strResult = "";
       try {
           Field field = Build.class.getField(strParamsName);
           Build build = new Build();
           strResult = field != null ? (String) field.get(build).toString() : "";
       } catch (Exception e) {
  	   }

       return strResult;
   }
    
    /**
     * Requires the phone-state permission, because TelephonyManager's subscriber and device id
     * calls throw SecurityException without it; both ids may also be null.
     */
    private void initBaseParams(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = tm.getSubscriberId();
        IMEI = tm.getDeviceId();
        OSID = "Android";
        // The format is MANUFACTURER|MODEL|PRODUCT|ANDROID plus the release, so a device on
        // release 5.1 ends with "|ANDROID5.1".
        UserAgent =GetBuildParams("MANUFACTURER")+"|"+GetBuildParams("MODEL")+"|"+GetBuildParams("PRODUCT")+"|"+"ANDROID"+Build.VERSION.RELEASE;
        sModel = GetBuildParams("MODEL");
        // Overrides OSID when the model name starts with "oms" in any letter case.
        if(sModel.toLowerCase().startsWith("oms")) {
            OSID = "oms";
        }
    }
    
    /**
     * Strips the characters < > & ' " from the user agent; for example, a<b>&"c becomes abc. A
     * null input is returned as null.
     */
    private String transUaString(String ua){
        if(ua != null) {
            ua = ua.replace("<","");
            ua = ua.replace(">","");
            ua = ua.replace("&","");
            ua = ua.replace("'","");
            ua = ua.replace("\"","");
        }
        return ua;
    }

    /**
     * Builds a paged JSON request whose base values come from ApplicationConfig, plus location,
     * MAC and, when both config and account exist, acc, act and pt. The paging fields go into base
     * as strings: page 2 with pageSize 20 gives "page":"2" and "pagesize":"20", and pagesize is
     * left out when pageSize is null.
     */
    public String packJsonPageRequest(ProtocolParams params, String pageid,int page,Integer pageSize ){
    	
    	JSONObject json_out = new JSONObject();
		JSONObject json_base = new JSONObject();
		json_base.put("appid",ApplicationConfig.getInstance().getAppid());
		json_base.put("uid", ApplicationConfig.getInstance().getUid());
		
		json_base.put("imsi", ApplicationConfig.getInstance().getIMSI());
		json_base.put("imei", ApplicationConfig.getInstance().getIMEI());
		
		json_base.put("sid", ApplicationConfig.getInstance().getSid());
		json_base.put("caller", ApplicationConfig.getInstance().getInfCaller());
		json_base.put("apn", ApplicationConfig.getInstance().getApn());
		json_base.put("nettype",ApplicationConfig.getInstance().getNetworkType());
		json_base.put("protocolver", ApplicationConfig.getInstance().getProtocolver());
		json_base.put("osid", ApplicationConfig.getInstance().getOSID());
		json_base.put("ua", ApplicationConfig.getInstance().getUserAgent());
		
		json_base.put("version", ApplicationConfig.getInstance().getVersion());
		json_base.put("userid", ApplicationConfig.getInstance().getUserid());
		json_base.put("mac", HomeActivity.getInstance().getMacAddr());
		json_base.put("appcode",ApplicationConfig.getInstance().getAppCode());
		
		json_base.put("longitude", ApplicationConfig.getInstance().getLongitude());
		json_base.put("latitude", ApplicationConfig.getInstance().getLatitude());
		
		ConfigInfo config = App.getInstance().getConfig();
		if (config != null) {
			AccountInfo info = config.getAccountInfo();
			if (info != null) {
				json_base.put("acc", info.mAccount);
				json_base.put("act", info.mAccType);
				json_base.put("pt", info.mOptType);
			}
		}
		
		//分页相关
		json_base.put("pgid", pageid);
		json_base.put("page", String.valueOf(page));
		if (pageSize != null) {
			json_base.put("pagesize", String.valueOf(pageSize));
		}

		JSONObject json_param = new JSONObject();
		if (params != null) {
			ArrayList<ProtocolParams.ProtocolParam> values = params
					.getParams();
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i).Value;

				json_param.put(values.get(i).Name, value);
			}

			// The "param" key is present only when params is non-null; packJsonRequest always
			// emits its block, even when it is empty.
			json_out.put("param", json_param);
		}
		
		json_out.put("base", json_base);

		String req = json_out.toString();
		return req;
    	
    }
    public String packJsonRequest(ProtocolParams params, String key) {
    	// A null userid makes the three-argument version fall back to ApplicationConfig's user id.
    	return packJsonRequest(params, key, null);
    }
    
	/**
	 * Produces {"base":{...}, key:{...}}, and the key block is empty when params is null. A
	 * non-empty userid overrides ApplicationConfig's value. Passing "base" as key would replace
	 * the base block, since the second put overwrites the first.
	 */
	public String packJsonRequest(ProtocolParams params,String key, String userid) {
		// {"base":{},key:{}}
		JSONObject json_out = new JSONObject();
		JSONObject json_base = new JSONObject();
		json_base.put("appid", "YOUR_APP_ID");
		json_base.put("uid", "YOUR_UID");

		json_base.put("imsi", ApplicationConfig.getInstance().getIMSI());
		json_base.put("imei", "000000000000000");
		json_base.put("sid", "YOUR_SESSION_ID");
		json_base.put("caller", ApplicationConfig.getInstance().getInfCaller());
		json_base.put("apn", "wifi");
		json_base.put("nettype", "wifi");
		json_base.put("protocolver", "4.0.0");
		json_base.put("osid", ApplicationConfig.getInstance().getOSID());

		json_base.put("ua", "GiONEE|GN5001S|GN5001S|ANDROID5.1");

		json_base.put("version", "5.8.86");
		json_base.put("longitude", ApplicationConfig.getInstance().getLongitude());
		json_base.put("latitude", ApplicationConfig.getInstance().getLatitude());
		json_base.put("appcode",ApplicationConfig.getInstance().getAppCode());
		if (StringUtil.isNotEmpty(userid)) {
			json_base.put("userid", userid);
		} else {
			json_base.put("userid",ApplicationConfig.getInstance().getUserid());
		}
		json_base.put("mac", HomeActivity.getInstance().getMacAddr());
		
		ConfigInfo config = App.getInstance().getConfig();
		if (config != null) {
			AccountInfo info = config.getAccountInfo();
			if (info != null) {
				json_base.put("acc", info.mAccount);
				json_base.put("act", info.mAccType);
				json_base.put("pt", info.mOptType);
			}
		}
		
		JSONObject json_param = new JSONObject();
		if (params != null) {
			ArrayList<ProtocolParams.ProtocolParam> values = params
					.getParams();
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i).Value;

				json_param.put(values.get(i).Name, value);
			}

		}

		json_out.put("base", json_base);
		json_out.put(key, json_param);

		String req = json_out.toString();
		return req;
	}

	/**
	 * This paged variant uses a caller-chosen block name and fixed base literals. It adds pn only
	 * when the config's caller province is non-empty, and always adds puid and pcnid. As in
	 * packJsonRequest, the key block is always written, and "base" as key would overwrite it.
	 */
	public String packJsonPageRequest(ProtocolParams params,String key, String pageid,int page,Integer pageSize ){
    	
    	JSONObject json_out = new JSONObject();
		JSONObject json_base = new JSONObject();
		json_base.put("appid", "YOUR_APP_ID");
		json_base.put("uid","YOUR_UID");

		json_base.put("imsi", ApplicationConfig.getInstance().getIMSI());
		json_base.put("imei", "000000000000000");
		json_base.put("sid","YOUR_SESSION_ID");
		json_base.put("caller", ApplicationConfig.getInstance().getInfCaller());
		json_base.put("apn","wifi");
		json_base.put("nettype", "wifi");
		json_base.put("protocolver","4.0.0");
		json_base.put("osid", "Android");
		
        json_base.put("ua","GiONEE|GN5001S|GN5001S|ANDROID5.1");
		
		json_base.put("version", "5.8.86");
		json_base.put("userid", ApplicationConfig.getInstance().getUserid());
	     
		json_base.put("pgid", pageid);
		json_base.put("page", String.valueOf(page));
		if (pageSize != null) {
			json_base.put("pagesize", String.valueOf(pageSize));
		}
		json_base.put("longitude", ApplicationConfig.getInstance().getLongitude());
		json_base.put("latitude", ApplicationConfig.getInstance().getLatitude());
		
		json_base.put("mac", HomeActivity.getInstance().getMacAddr());
		json_base.put("appcode", "kyls");
		ConfigInfo config = App.getInstance().getConfig();
		if(config != null) {
			AccountInfo info = config.getAccountInfo();
			if (info != null) {
				json_base.put("acc", info.mAccount);
				json_base.put("act", info.mAccType);
				json_base.put("pt", info.mOptType);
			}
			
			// The province is read only when config exists, so a null config omits pn as well as
			// the account fields.
			String pn = config.getCallerProvince();
			if (StringUtil.isNotEmpty(pn)) {
				json_base.put("pn", pn);
			}
		}
        
		json_base.put("puid", "YOUR_PUID");
		json_base.put("pcnid", "YOUR_PCNID");
		
		JSONObject json_param = new JSONObject();
		if (params != null) {
			ArrayList<ProtocolParams.ProtocolParam> values = params
					.getParams();
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i).Value;

				json_param.put(values.get(i).Name, value);
			}

		}

		json_out.put("base", json_base);
		json_out.put(key, json_param);

		String req = json_out.toString();
		return req;
    	
    }
	
    /**
     * Holds a parsed version-check outcome, with updateType taken from the values getUpdateType
     * returns.
     */
    public static class CheckVersionResult {
        public BusinessLogicalProtocol.UpdateType updateType;
        public String sUpdateVersion;
        public String sUpdateInfo;
        public String sDownloadUrl;
    }

    public static class FeeInfo {
        public boolean bResult;
        public String sDesc;
        public String sFeeType;
        public String sFeeDesc;
        public String sFeeUrl;
    }

    public static class FeedBackResult {
        public boolean bResult;
        public String sDesc;
        /**
         * Each of these result classes keeps the protocol instance passed to its constructor; the
         * reference is final and is never reassigned.
         */
        final BusinessLogicalProtocol protocol;

        public FeedBackResult(BusinessLogicalProtocol protocol)
        {
            this.protocol = protocol;
        }
    }

    public static class ForwardFriendsResult {
        public boolean bResult;
        public String sDesc;
        final BusinessLogicalProtocol protocol;

        public ForwardFriendsResult(BusinessLogicalProtocol protocol)
        {
            this.protocol = protocol;
        }
    }

    public static class LoginResult {
        public boolean result;
        public String SID;
        public String sDescinfo;
        final BusinessLogicalProtocol protocol;

        public LoginResult(BusinessLogicalProtocol protocol)
        {
            this.protocol = protocol;
        }
    }

    public static class RegisterResult {
        public String sDesc;
        public boolean bRet;
        final BusinessLogicalProtocol protocol;

        public RegisterResult(BusinessLogicalProtocol protocol)
        {
            this.protocol = protocol;
        }
    }

    /**
     * noNeed is the fallback for any flag other than "1" or "2".
     */
    public enum UpdateType
    {
        noNeed,
        recommend,
        force
    }
}
