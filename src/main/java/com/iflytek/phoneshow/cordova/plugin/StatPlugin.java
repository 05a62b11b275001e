package com.iflytek.phoneshow.cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

/**
 * 统计的插件
 */
public class StatPlugin extends BasePlugin{
    /**
     * 统计的回调值
     */
    private static final String STAT_CONTEXT = "cdv_statistic";
    /**
     * 插件版本
     * @return
     */
    @Override
    public String getVersion() {
        return "1.0.1";
    }
    /**
     * 获取插件提供的接口
     * @return 插件提供的接口
     */
    @Override
    public String getFunctions() {
       // The function name equals the single action this plugin accepts in execute.
       return STAT_CONTEXT;
    }
    /**
     * 跟js代码交互的方法
     * @param action 接口名
     * @param params 参数
     * @param cb 回调方法
     * @return
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, String params, CallbackContext cb) throws JSONException {
        boolean result = false;
        // Only the action "cdv_statistic" is accepted; returning true only marks it handled and
        // sends no callback result, and params are not used.
        if(STAT_CONTEXT.equals(action)){
            result = true;

        }else{
            // Any other action gets an error callback and false is returned.
            callBackError(cb, action);
        }
        return result;

    }
    /**
     * 统计具体操作
     * @param params 参数
     */
    private void logStat(String params){
        // Shows the raw params string as a long toast.
        toast(params);
    }
}
