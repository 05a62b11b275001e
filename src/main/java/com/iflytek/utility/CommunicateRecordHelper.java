/*
 * Holds CommunicateRecord, a serializable record of one contact's name, number, checked flag and
 * id with plain getters and setters. Name, number and flag are also public fields, while the id is
 * reachable only through its accessors.
 */
package com.iflytek.utility;

import java.io.Serializable;

public final class CommunicateRecordHelper{

    public static class CommunicateRecord implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mContactName;
        public String mUserNumber;
        /**
         * A boxed Boolean, so it is null until set, and getIsChecked then returns null.
         */
        public Boolean mIsChecked;
        private String mId;

        public String getContactName(){
            return this.mContactName;
        }

        public void setContactName(String name){
            this.mContactName = name;
        }

        public String getUserNumber(){
            return this.mUserNumber;
        }

        public void setUserNumber(String phoneNum){
            this.mUserNumber = phoneNum;
        }

        public Boolean getIsChecked(){
            return this.mIsChecked;
        }
        public void setIsChecked(Boolean bIsChecked){
            this.mIsChecked = bIsChecked;
        }
        
        public void setId(String id){
            this.mId =id;
        }
        public String getId(){
            return this.mId;
        }

    }
}
