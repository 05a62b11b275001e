/*
 * Adds the score, id, image and tip strings of the s_set_chk reply to the common result fields.
 */
package com.iflytek.phoneshow.player.http;

public class SetHistoryCheckResult extends BaseResult {

    private static final long serialVersionUID = -311909448350818160L;
    
    public String mScore;
    
    public String mId;
    
    public String mImg;
    
    public String mTip;
    
}
