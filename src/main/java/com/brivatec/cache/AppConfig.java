/*
 * Holds process-wide mutable settings as public static fields, plus helpers for distance, password
 * encryption and offline scenic packages. The package helpers share packageFile, which picks the
 * first file in a scenic id's folder. readPackage parses that file as JSON, and parseFile turns
 * the JSON into a ScenicSpot appended to OfflineDataLoader.imageTasks. Every failure is reported
 * as an OfflineDataParseException carrying two codes.
 */
package com.brivatec.cache;

import android.os.Environment;
import android.util.Base64;

import com.brivatec.loader.CacheFileUtils;

import java.io.File;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局配置: 服务器地址, 屏幕参数, 选择数量上限, 距离计算, 加密, 离线景点包的读取.
 */
public final class AppConfig {

	// 服务器根地址(不带结尾的"/"), 由系统属性 meguide.server 设置; 四个名字同一个值.
	public static String baseUrl = System.getProperty("meguide.server", "http://localhost:8090");
	/**
	 * These copies are taken once at class initialisation, so assigning baseUrl later leaves the
	 * other three names at the old value.
	 */
	public static String serverUrl = baseUrl;
	public static String SERVER_URL = baseUrl;
	public static String imageBaseUrl = baseUrl;

	// 屏幕参数, BrivatecApp.onCreate 中设置
	public static float density = 1.0f;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	// 摇一摇图片按屏幕像素宽度显示的倍率
	public static float screenScale = 1.0f;

	// 选择数量上限
	public static int MAX_PHOTO_NUMBER = 4;
	public static int MAX_AUDIO_CLIP_NUMBER = 4;
	public static int maxSelectCount = 4;
	public static int maxMediaCount = 4;
	public static int maxVideoSizeMb = 50;
	public static int maxAudioSizeMb = 10;
	// 网格满时隐藏添加格
	public static int hiddenPhotoPosition = MAX_PHOTO_NUMBER;
	public static int hiddenMediaPosition = maxMediaCount;
	public static int hiddenAudioPosition = MAX_AUDIO_CLIP_NUMBER;
	public static int listWidth = 320;
	public static int photoPickLimit = 10;
	public static int userInfoStatus = 0;
	// 获取MIC的等待时间(毫秒)
	public static int micWaitMillis = 1000;

	/**
	 * 两点间的距离(米), 经度在前.
	 */
	public static double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine form: s is the central angle in radians, which the line below scales to
		// metres. Two points one degree of latitude apart at the same longitude give s ≈
		// 0.0174533, or about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		return calculateDistance(lng1, lat1, lng2, lat2);
	}

	/**
	 * AES/ECB/PKCS5Padding, 密钥为key(UTF-8)的MD5, 输出不换行的Base64. 服务器以同样方式解密.
	 */
	public static String encryptPassword(String key, String plain) throws OfflineDataParseException {
		try {
			// The 16-byte MD5 digest serves directly as an AES-128 key. Any failure, including a
			// null key or null text, becomes the code pair (0, 0).
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5, "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new OfflineDataParseException(0, 0);
		}
	}

	public static String encrypt(String key, String plain) throws OfflineDataParseException {
		return encryptPassword(key, plain);
	}

	/**
	 * 离线景点包: /sdcard/brivatec/offline/scenic/<id>/ 下的文件, 内容是一个景点的JSON
	 * (id, name, intro, thumb_path, img_path, lat, lng), 图片在 /sdcard/brivatec/offline/jpeg/<id>/ 下.
	 */
	private static File packageFile(String id) {
		File[] files = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/brivatec/offline/scenic/" + id).listFiles();
		// Null when the folder is missing, is not a folder, or is empty. Otherwise the result is
		// whichever entry listFiles returns first, and listFiles guarantees no order.
		return (files == null || files.length == 0) ? null : files[0];
	}

	private static JSONObject readPackage(String id) throws OfflineDataParseException {
		File file = packageFile(id);
		if (file == null) {
			throw new OfflineDataParseException(1, 32513);
		}
		// A missing file and an unreadable one both map to 32513; only text that is not a JSON
		// object gives 32515.
		String text = CacheFileUtils.readFile(file.getPath());
		if (text == null) {
			throw new OfflineDataParseException(1, 32513);
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new OfflineDataParseException(1, 32515);
		}
	}

	public static void validateFile(String id) throws OfflineDataParseException {
		File file = packageFile(id);
		if (file == null) {
			throw new OfflineDataParseException(1, 32513);
		}
		// Checks only that the file exists and has non-zero length (32514), without reading it;
		// readFile goes further and parses it.
		if (file.length() == 0) {
			throw new OfflineDataParseException(1, 32514);
		}
	}

	public static void readFile(String id) throws OfflineDataParseException {
		readPackage(id);
	}

	/**
	 * 由离线包重建 imageTasks 中该景点的条目(已有同id的条目时不变).
	 */
	public static void parseFile(String id) throws OfflineDataParseException {
		JSONObject json = readPackage(id);
		try {
			// The JSON id must equal the folder id as text, so folder "07" holding id 7 fails with
			// 32516.
			if (!String.valueOf(json.getInt("id")).equals(id)) {
				throw new OfflineDataParseException(1, 32516);
			}
			// A matching entry returns early, so calling parseFile twice for one id adds a single
			// spot.
			for (int i = 0; i < OfflineDataLoader.imageTasks.size(); i++) {
				if (OfflineDataLoader.imageTasks.get(i).id == json.getInt("id")) {
					return;
				}
			}
			String jpegPath = Environment.getExternalStorageDirectory().getPath()
					+ "/brivatec/offline/jpeg/" + id;
			ScenicSpot spot = new ScenicSpot();
			spot.id = json.getInt("id");
			spot.title = json.getString("name");
			spot.intro = json.getString("intro");
			// Plain concatenation with no separator: id "7" and thumb_path "/t.jpg" give
			// ".../offline/jpeg/7/t.jpg", so stored paths must begin with a slash.
			spot.thumbPath = jpegPath + json.getString("thumb_path");
			spot.imagePath = jpegPath + json.getString("img_path");
			spot.latitude = json.getDouble("lat");
			spot.longitude = json.getDouble("lng");
			OfflineDataLoader.imageTasks.add(spot);
		} catch (JSONException e) {
			// Missing fields or wrong types land here and share code 32516 with the id mismatch.
			// imageTasks changes only through the final add.
			throw new OfflineDataParseException(1, 32516);
		}
	}
}
