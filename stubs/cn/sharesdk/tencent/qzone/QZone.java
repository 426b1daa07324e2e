// Stand-in for ShareSDK's QZone platform (sign-in through its servers; see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public final class QZone extends Platform {
	public static final String NAME = "QZone";
}
