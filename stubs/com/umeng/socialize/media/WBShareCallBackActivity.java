package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng share SDK's Weibo callback activity (the SDK is not served by any
 * registry here): Weibo hands the share result back by starting it, and it finishes, so the
 * user is back in the app.
 */
public class WBShareCallBackActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }
}
