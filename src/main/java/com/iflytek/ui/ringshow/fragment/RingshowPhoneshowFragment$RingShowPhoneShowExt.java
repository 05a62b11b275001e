package com.iflytek.ui.ringshow.fragment;

import com.iflytek.stat.RingShowSimpleExt;

/**
 * Statistics payload that adds the setting user's id, name and sex to the ringshow stat fields.
 */
class RingshowPhoneshowFragment$RingShowPhoneShowExt extends RingShowSimpleExt
{

    public String setterid;
    public String settername;
    public String settersex;
    final RingshowPhoneshowFragment fragment;

    RingshowPhoneshowFragment$RingShowPhoneShowExt(RingshowPhoneshowFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

}
