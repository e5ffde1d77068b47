/*
 * Adds no members; all of its behavior comes unchanged from WXCallbackActivity.
 */
package com.garsalix.panorama.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
