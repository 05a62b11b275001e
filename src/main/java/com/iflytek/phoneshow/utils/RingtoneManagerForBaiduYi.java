/*
 * Extends the standard setter for one device model: after the normal update it also writes the
 * ringtone URI into each inserted SIM's own settings, by reflection on a telephony class outside
 * the public SDK. It can also check whether the first SIM's stored URI matches a given file.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 百度易设置铃声
 */
public class RingtoneManagerForBaiduYi extends RingtoneManagerStanderd {

    /**
     * Internal codes choosing whether the reflective helpers touch the per-SIM call ringtone or
     * the SMS tone.
     */
    private final static int TYPE_CALLRINGTONE = 0x01;
    private final static int TYPE_SMSRINGTONE = 0x02;

    /**
     * Finds the SIM info class and its setters by name, then for each inserted SIM reads its id
     * field and calls the call or SMS setter with that id and the URI string. Any exception is
     * swallowed, so where the class is absent only the standard setting takes effect.
     */
    private void setRingByReflect(Context context,Uri ringtoneUri,int RingType){
        try{
            Class SIMInfo = Class.forName("android.provider.Telephony$SIMInfo");
            Method getInsertedSIMList = SIMInfo.getMethod("getInsertedSIMList", Context.class);

            Method setScmCallRing = SIMInfo.getMethod("setCallRingTone", Context.class,String.class,long.class);
            Method setScmSmsRing = SIMInfo.getMethod("setSMSRingTone", Context.class,String.class,long.class);

            for(Object mList : (List) getInsertedSIMList.invoke(null, context)){
                Long mSimId = SIMInfo.getField("mSimId").getLong(mList);
                switch (RingType){
                    case TYPE_CALLRINGTONE:
                        setScmCallRing.invoke(mList,context,ringtoneUri.toString(),mSimId);
                        break;
                    case TYPE_SMSRINGTONE:
                        setScmSmsRing.invoke(mList, context,ringtoneUri.toString(),mSimId);
                        break;
                    default:

                }
            }

        }catch(Exception e){

        }
    }

    /**
     * Resolves the path to its media URI and compares it with the call or SMS ringtone field of
     * the first inserted SIM only; a missing URI or any exception gives false.
     */
    private boolean isRingApplyedByReflect(Context context,String sdcardDir,int RingType){
        boolean res = false;
        try{
            Uri ringUri = getRingUri(context,sdcardDir);
            if(ringUri == null){
                return res;
            }
            Class SIMInfo = Class.forName("android.provider.Telephony$SIMInfo");
            Method getInsertedSIMList = SIMInfo.getMethod("getInsertedSIMList", Context.class);
            String mUri = ringUri.toString();
            String mFigerUri = "";
            List list = (List)getInsertedSIMList.invoke(null, context);
            if(list.size() > 0){
                Object mList = list.get(0);
                switch (RingType){
                    case TYPE_CALLRINGTONE:
                        Object mFigerUriObject = SIMInfo.getField("mCallRingTone").get(mList);
                        if(mFigerUriObject != null){
                            mFigerUri = mFigerUriObject.toString();
                        }
                        break;
                    case TYPE_SMSRINGTONE:
                        Object mFigerUriObject1 = SIMInfo.getField("mSmsRingTone").get(mList);
                        if(mFigerUriObject1 != null){
                            mFigerUri = mFigerUriObject1.toString();
                        }
                        break;
                    default:
                        break;
                }
            }

            res = mUri.equals(mFigerUri);
        }catch(Exception e){
            res = false;
        }
        return res;
    }

    /**
     * Runs the standard update first, then mirrors it per SIM when the first requested type equals
     * the first entry of the ringtone type array (call) or of the SMS type array.
     */
    @Override
    protected void setRingByType(Context context,String[] setTypes,Uri ringTonUri){
        super.setRingByType(context,setTypes,ringTonUri);
        if(getRingtoneType()[0].equals(setTypes[0])){
            setRingByReflect(context,ringTonUri,TYPE_CALLRINGTONE);
        }else if(getSmsType()[0].equals(setTypes[0])){
            setRingByReflect(context,ringTonUri,TYPE_SMSRINGTONE);
        }
    }

}
