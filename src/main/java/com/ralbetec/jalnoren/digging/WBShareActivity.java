/*
 * Empty activity that inherits all its behavior from Umeng's WBShareCallBackActivity.
 */
package com.ralbetec.jalnoren.digging;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{

    public WBShareActivity()
    {
    }
}
