// Stand-in for the WeChat SDK's WXAppExtendObject: app data (extInfo) carried by a WeChat message.
package cn.sharesdk.wechat.utils;

public final class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
