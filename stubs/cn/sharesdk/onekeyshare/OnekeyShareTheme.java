// Stand-in for ShareSDK onekeyshare's OnekeyShareTheme: the look of the share page.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
