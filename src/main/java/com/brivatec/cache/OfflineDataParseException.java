/*
 * Exception that carries a file kind and an error code and builds a readable message in its
 * constructor. The message is a fixed prefix plus one fragment for a known kind (1 to 3) and one
 * for a known code. Non-positive or unknown values add nothing. printStackTrace also writes the
 * message to the Android log.
 */
package com.brivatec.cache;

import android.util.Log;

public final class OfflineDataParseException extends Exception {
	private static String TAG = "OfflineDataParseException";
	public int errorKind = 0;
	public int errorCode = 0;
	public String detail = "";
	public String message = "";
	public OfflineDataParseException(int kind, int code) {
		super();
		this.errorKind = kind;
		this.errorCode = code;
		detail = null;
		message = "解析离线数据出错:";
	
		// The kind checks are separate ifs on one value, so at most one kind fragment is added
		// after the generic file-type fragment.
		if(this.errorKind > 0) {
			message += "文件类型   ";
			if(this.errorKind == 1) {
				message += "景点文本   ";
			}
			if(this.errorKind == 2) {
				message += "图片压缩包   ";
			}
			if(this.errorKind == 3) {
				message += "音频压缩包   ";
			}
		}
		
		if(this.errorCode > 0) {
			// Each code adds the common " DataList  Error " tag and then its own fragment.
			// Example: code 32515 appends that tag and the format fragment, while code 32517
			// appends nothing.
			if(this.errorCode == 32513) {
				message += " DataList  Error ";
				message += "文件不存在   ";
			}
			if(this.errorCode == 32514) {
				message += " DataList  Error ";
				message += "文件大小不正确   ";
			}
			if(this.errorCode == 32515) {
				message += " DataList  Error ";
				message += "文件格式不正确   ";
			}
			if(this.errorCode == 32516) {
				message += " DataList  Error ";
				message += "所给景点数据完整性检查失败   ";
			}
			if(this.errorCode == 32544) {
				message += " DataList  Error ";
				message += "解密出错   ";
			}
		}
		if(detail != null && detail.equals("")) {
			message = detail;
		}
	}
	@Override
	public final void printStackTrace() {
		super.printStackTrace();
		Log.e(TAG, message);
	}
}
