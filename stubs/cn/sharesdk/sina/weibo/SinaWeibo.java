// Stand-in for ShareSDK's SinaWeibo platform (sign-in through its servers; see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public final class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";
}
