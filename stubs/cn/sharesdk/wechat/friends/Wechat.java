// Stand-in for ShareSDK's Wechat platform (sign-in through its servers; see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public final class Wechat extends Platform {
	public static final String NAME = "Wechat";
}
