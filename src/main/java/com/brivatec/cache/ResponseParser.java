/*
 * Turns JSON replies from the server into the shared static lists and fields of OfflineDataLoader,
 * and queues offline-package downloads. Each JSON parse method reads the reply's status and msg
 * keys, then reads one payload shape: update info, access token, scenic, city, voice or spot
 * lists, spot detail, or home theme. It writes what it finds into OfflineDataLoader, and most
 * return an int where 0 means success and negatives mark failures. Some calls depend on earlier
 * ones: the outline and download steps look up spots that the scenic list parsers placed in
 * imageTasks, the outline keeps only voices already in voicerMap, and parseSpotDetail indexes into
 * introTasks. The instance methods also post Bundle commands to the two Handlers and call back
 * into the loader passed to the constructor.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.brivatec.meguide.BrivatecApp;
import com.brivatec.users.UpdateInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no parsed data of its own; every result goes into OfflineDataLoader's static fields or out
 * through the handlers.
 */
public final class ResponseParser {
	
	/**
	 * Receives the download command bundles from startScenicDownload, which calls obtainMessage on
	 * it directly, so it has to be set before that method runs.
	 */
	Handler downloadHandler = null;
	/**
	 * Receives the command bundles that parseSpotDetail and scanOfflineFiles post for the UI.
	 */
	Handler uiHandler = null;
	/**
	 * Loader called back after instance parses, through sendImageUpdate, decodeLocalImages and
	 * loadIntros.
	 */
	OfflineDataLoader dataStore = null;
	
	/**
	 * Only the instance methods use the three references stored here; the static methods work on
	 * OfflineDataLoader's static state alone.
	 */
	public ResponseParser(OfflineDataLoader cache, Handler msgHandlerUi, Handler msgHandlerDownload) {
		dataStore = cache;
		uiHandler = msgHandlerUi;
		downloadHandler = msgHandlerDownload;
	}
	
	
	/**
	 * Fills a new OfflineDataLoader.userSession from the response object when status is "0000" and
	 * returns 0. A string field that is empty or the text "null" gets six spaces instead, size
	 * gets 0, and date gets a fixed timestamp. Any other status returns -1, except "0015", which
	 * returns -100. A missing status, msg or response, or a missing one of the seven response
	 * keys, also returns -1.
	 */
	public static int parseUpdateInfo(JSONObject jsResult) 
	{
		int ret = 0;
		
		try
		{
			String status = null;

			status = jsResult.getString("status");
			// The value is discarded, but getString still throws when msg is absent, so a reply
			// without msg fails with -1; the other parsers read msg the same way.
			jsResult.getString("msg");
			
			if (status != null && status.equals("0000")) 
			{
				JSONObject json_responseData = jsResult.getJSONObject("response");
				
				if (json_responseData != null) 
				{
	
					// userSession is replaced before any field is read, so a key missing partway
					// leaves a new, partly filled object in place even though -1 is returned.
					OfflineDataLoader.userSession = new UpdateInfo();
	
					String strUrl = json_responseData.getString("url");
					// getString turns a JSON null into the text "null", so that text is treated
					// like an empty value; the same test recurs for every optional field below.
					if (strUrl != null && strUrl.equals("null") == false && strUrl.equals("")   == false) 
					{
						OfflineDataLoader.userSession.url = strUrl;
					} 
					else 
					{
						OfflineDataLoader.userSession.url = "      ";
					}

					String strVer = json_responseData.getString("version");
					if (strVer != null && strVer.equals("null") == false && strVer.equals("")  == false) 
					{
						OfflineDataLoader.userSession.version = strVer;
					} 
					else 
					{
						OfflineDataLoader.userSession.version = "      ";
					}

					String strKey = json_responseData.getString("appKey");
					if (strKey != null && strKey.equals("null") == false &&strKey.equals("") == false) 
					{
						OfflineDataLoader.userSession.appKey = strKey;
					} 
					else 
					{
						OfflineDataLoader.userSession.appKey = "      ";
					}

					String strSize = json_responseData.getString("file_size");
					if (strSize != null && strSize.equals("null") == false && strSize.equals("") == false) 
					{
						// file_size has to be integer text such as "2048", since Integer.valueOf
						// is applied to it as is.
						OfflineDataLoader.userSession.size = Integer.valueOf(strSize);
					} 
					else 
					{
						OfflineDataLoader.userSession.size = 0;
					}
					
					String strDesc = json_responseData.getString("desc");
					if (strDesc != null && strDesc.equals("null") == false && strDesc.equals("") == false) 
					{
						OfflineDataLoader.userSession.description = strDesc;
					} 
					else 
					{
						OfflineDataLoader.userSession.description = "      ";
					}
					
					String strMD5 = json_responseData.getString("file_md5");
					if (strMD5 != null && strMD5.equals("null") == false && strMD5.equals("") == false) 
					{
						OfflineDataLoader.userSession.md5 = strMD5;
					} 
					else 
					{
						OfflineDataLoader.userSession.md5 = "      ";
					}
					
					String strTime = json_responseData.getString("date");
					if (strTime != null && strTime.equals("null") == false && strTime.equals("") == false) 
					{
						OfflineDataLoader.userSession.date = strTime;
					} 
					else 
					{
						OfflineDataLoader.userSession.date = "2015-03-20 12:00:00";
					}					
				}
			} else
			{
				// Example: status "0015" gives -100, and status "0001" gives -1.
				int errCode = -1;
				if (status != null && status.equals("0015") == true) 
				{
					errCode = -100;
				}
				ret = errCode;
			}

		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Updates the spot in imageTasks whose id matches inputScenicId with its package,
	 * picture-package and per-voice data from response.outline. Returns 0 on full success, -1 when
	 * no such spot exists, -2 when pic is missing but audio has entries, -3 when audio is empty,
	 * and -4 when pic is missing and audio is empty. It returns -5 on any other JSON failure,
	 * including a missing audio array. inputScenicId has to be integer text.
	 */
	public static int parseScenicOutline(JSONObject jsResult, String inputScenicId) 
	{
		ScenicSpot spotTemp = null;
		int idxTemp = -1;
		for(int i = 0; i < OfflineDataLoader.imageTasks.size(); i++)
		{
			// inputScenicId is parsed on every pass, so non-numeric text throws
			// NumberFormatException before any spot is touched.
			if(OfflineDataLoader.imageTasks.get(i).id == Integer.valueOf(inputScenicId).intValue())
			{
				spotTemp = OfflineDataLoader.imageTasks.get(i);
				idxTemp = i;
				break;
			}
		}
		
		// No spot with this id is in imageTasks, and nothing is changed.
		if(spotTemp == null)
		{
			return -1;
		}		
		
		int ret = 0;
		JSONArray audioArray = null;
		
		int ret_JAudioArray = 0;
		
		int i = 0;
		
		try
		{
			jsResult.getString("status");
			jsResult.getString("msg");
					
			JSONObject json_responseData = jsResult.getJSONObject("response");	
			JSONObject json_outline = json_responseData.getJSONObject("outline");
				
			if(json_outline != null)
			{
				// org.json's getJSONObject throws rather than returning null, so a missing outline
				// or scenic object ends in the outer catch with -5.
				JSONObject json_scenic =  json_outline.getJSONObject("scenic");
				if(json_scenic != null)
				{
					// The scenic package file name goes into packageFile, its checksum into packageMd5,
					// its size into packageSize and its version into version. Absent values reset
					// these to null or 0.
					String CachePath = json_outline.getJSONObject("scenic").getString("file_path");
					spotTemp.packageFile = null;
					if (CachePath != null && CachePath.equals("null") == false && CachePath.equals("")  == false)
					{
						spotTemp.packageFile = CachePath;						
					}	

					String DataPath = json_outline.getJSONObject("scenic").getString("file_md5");
					spotTemp.packageMd5 = null;
					if (DataPath != null && DataPath.equals("null") == false && DataPath.equals("") == false)
					{
						spotTemp.packageMd5 = DataPath;						
					}	
					
					String FileSize = json_outline.getJSONObject("scenic").getString("file_size");
					spotTemp.packageSize = 0;
					if (FileSize != null && FileSize.equals("null") == false && FileSize.equals("") == false)
					{
						spotTemp.packageSize = Integer.valueOf(FileSize).intValue();						
					}
					
					String FileVer = json_outline.getJSONObject("scenic").getString("version");
					spotTemp.version = 0;
					if (FileVer != null && FileVer.equals("null") == false && FileVer.equals("") == false)
					{
						spotTemp.version = Integer.valueOf(FileVer).intValue();						
					}
					
				}
				
				// A missing or malformed "pic" entry is reported through the return code
				JSONObject json_picArray = null;
				try
				{
					// Both reads sit in this inner try, so a missing pic object, or a pic without
					// file_path, sets -2 and skips the picture fields, leaving their earlier
					// values unchanged.
					json_picArray = json_outline.getJSONObject("pic");
					
					json_outline.getJSONObject("pic").getString("file_path");
					ret_JAudioArray = 0;
				
				} catch (JSONException e) {
					e.printStackTrace();
					
					ret_JAudioArray = -2;
					json_picArray = null;
				}	
				
				if(json_picArray != null)
				{									
					String DataPath = json_outline.getJSONObject("pic").getString("file_path");
					spotTemp.picPackageFile = null;
					if (DataPath != null && DataPath.equals("null") == false && DataPath.equals("") == false)
					{
						spotTemp.picPackageFile = DataPath;	
					}	
					
					String OriPicUrl = json_outline.getJSONObject("pic").getString("file_md5");
					spotTemp.picPackageMd5 = null;
					if (OriPicUrl != null && OriPicUrl.equals("null") == false  && OriPicUrl.equals("") == false)
					{
						spotTemp.picPackageMd5 = OriPicUrl;
					}
					
					String OriPicSize = json_outline.getJSONObject("pic").getString("file_size");
					spotTemp.picPackageSize = 0;
					if (OriPicSize != null && OriPicSize.equals("null") == false && OriPicSize.equals("") == false)
					{
						spotTemp.picPackageSize = Integer.valueOf(OriPicSize).intValue();	
					}										
		
					String OriVersion = json_outline.getJSONObject("pic").getString("version");
					spotTemp.picPackageVersion = 0;
					if (OriVersion != null && OriVersion.equals("null") == false && OriVersion.equals("") == false)
					{
						spotTemp.picPackageVersion = Integer.valueOf(OriVersion).intValue();	
					}
					
				}
				
				// getJSONArray throws when audio is absent, so that case reaches the outer catch
				// with -5, not the -3 or -4 branch below.
				audioArray = json_outline.getJSONArray("audio");
	
				if (audioArray != null && audioArray.length() > 0) 
				{
					for (i = 0; i < audioArray.length(); i++) 
					{
						String VoiceId = audioArray.getJSONObject(i).getString("voice_id");
						// Only voices already loaded into voicerMap by parseVoiceList are kept;
						// unknown voice_id entries are skipped silently.
						VoicerInfo voicer = OfflineDataLoader.voicerMap.get(VoiceId);
						if(voicer != null)
						{
							String param = voicer.param;
							// Example: voice_id "7" whose voicer param is "p1" stores voiceParams
							// "7" to "p1", and stores the path, size and version under "p1". These
							// maps are only added to here, so entries from an earlier outline
							// remain unless the same key comes again.
							spotTemp.voiceParams.put(VoiceId, param);

							String CacheUrl = audioArray.getJSONObject(i).getString("file_path");
							if (CacheUrl != null && CacheUrl.equals("null") == false && CacheUrl.equals("")  == false)
							{
								spotTemp.voicePaths.put(param, CacheUrl);														
							} 
							
							String CacheSize = audioArray.getJSONObject(i).getString("file_size");
							if (CacheSize != null && CacheSize.equals("null") == false && CacheSize.equals("")  == false)
							{
								spotTemp.voiceSizes.put(param, Integer.valueOf(CacheSize)); 														
							}
							
							String CacheVersion = audioArray.getJSONObject(i).getString("version");
							if (CacheVersion != null && CacheVersion.equals("null") == false && CacheVersion.equals("")  == false)
							{	
								spotTemp.voiceVersions.put(param, Integer.valueOf(CacheVersion));							
							}
						}
					}	
					
					// With audio present, the result is whatever the pic step produced: 0, or -2
					// when pic failed.
					ret = ret_JAudioArray;
				}
				else
				{
					// Example: pic missing and audio [] gives -4, while pic present and audio []
					// gives -3.
					if(ret_JAudioArray == -2)
					{
						ret = -4;
					}
					else
					{
						ret = -3;
					}
				}
				
				// Writes the same instance back at the index found at the start; the changes above
				// were already made on that shared object.
				OfflineDataLoader.imageTasks.set(idxTemp, spotTemp);
			}	
		}
		catch (JSONException e) 
		{
			ret = -5;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Runs AppConfig's validate, read and parse steps, in that order, for the offline package
	 * named by CityId. Returns 0 only when parseFile completes without throwing. A validation
	 * failure returns -1 at once, while a read failure is only logged and parsing is still
	 * attempted.
	 */
	public static int loadOfflinePackage(String CityId)
	{
		int ret = -1;

		try 
		{
			AppConfig.validateFile(CityId);
		} 
		catch (OfflineDataParseException e)
		{	
			e.printStackTrace();
			return ret;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ret;
		}
		
		try 
		{
			// Exceptions here do not stop the method; parseFile below decides the result.
			AppConfig.readFile(CityId);
		} 
		catch (OfflineDataParseException e)
		{	
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try 
		{
			AppConfig.parseFile(CityId);
			ret = 0;
		} 
		catch (OfflineDataParseException e)
		{	
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Returns 0 only when status reads "0000", else -1.
	 * userSession is set to null whenever both keys are present, whatever the outcome.
	 */
	public static int parseEmptyResult(JSONObject jsResult) 
	{
		int ret = -1;
		
		try
		{
			String msg = null;

			String status = jsResult.getString("status");
			msg = jsResult.getString("msg");
			
			OfflineDataLoader.userSession = null;
			
			if (status != null && status.equals("0000") == true) 
			{
				ret  = 0;
			}
		}
		catch (JSONException e)
		{	
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Stores the response's access_token in OfflineDataLoader.accessToken. Returns 0 for status
	 * "0000" and -2 for any other status. It returns -1 when status, msg, response or access_token
	 * is missing; with another status, response is never read.
	 */
	public static int parseAccessToken(JSONObject jsResult) 
	{
		int ret = 0;
		
		try 
		{
			String status = jsResult.getString("status");
			jsResult.getString("msg");

			if (status != null && status.equals("0000")) 
			{
				JSONObject json_responseData = jsResult.getJSONObject("response");

				if (json_responseData != null) 
				{ 
					OfflineDataLoader.accessToken = json_responseData.getString("access_token");		
				}
				
				ret = 0;
			} 
			else
			{
				ret = -2;
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Replaces imageTasks with one ScenicSpot per entry of response.scenic and returns 0, or -1 on
	 * a JSON failure. The list is cleared before anything is parsed, so a failure leaves it
	 * holding only the spots read before the bad entry.
	 */
	public static int parseScenicList(JSONObject jsResult) 
	{	
		if(OfflineDataLoader.imageTasks.size() > 0)
		{
			OfflineDataLoader.imageTasks.clear();			
		}
		
		int ret = 0;
		
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
						
			JSONObject json_responseData = jsResult.getJSONObject("response");
			JSONArray json_spotArray = json_responseData.getJSONArray("scenic");
			if (json_spotArray != null) 
			{
				for (int i = 0; i < json_spotArray.length(); i++) 
				{
					ScenicSpot spotTemp = new ScenicSpot();
					
					// id, name and intro are required in each entry; a missing one throws and ends
					// the loop with -1.
					spotTemp.id = json_spotArray.getJSONObject(i).getInt("id");

					spotTemp.title = json_spotArray.getJSONObject(i).getString("name");

					spotTemp.intro = json_spotArray.getJSONObject(i).getString("intro");

					String thumb_url = json_spotArray.getJSONObject(i).getString("thumb_path");
					spotTemp.thumbPath = null;
					if (thumb_url != null && thumb_url.equals("null") == false && thumb_url.equals("") == false ) 
					{
						// The relative path is appended to baseUrl directly, with no separator
						// inserted between them.
						spotTemp.thumbPath = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(thumb_url).toString();
					}

					String url = json_spotArray.getJSONObject(i).getString("img_path");
					spotTemp.imagePath = null;
					if (url != null && url.equals("null") == false && url.equals("") == false ) 
					{
						spotTemp.imagePath = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(url).toString();	
					}

					String distance = json_spotArray.getJSONObject(i).getString("distance");
					spotTemp.distance = -1;
					if (distance != null && distance.equals("null") == false && distance.equals("") == false ) 
					{
						// The distance text is parsed as a double and cast to int, truncating
						// toward zero: "12.7" becomes 12 and "-0.5" becomes 0.
						spotTemp.distance = (int)Double.parseDouble(distance);	
					}

					String favorites = json_spotArray.getJSONObject(i).getString("favorites");
					// Defaults when a value is absent: distance and favoriteCount -1, stars 3,
					// praiseCount -1.
					spotTemp.favoriteCount = -1;
					if (favorites != null && favorites.equals("null") == false && favorites.equals("") == false ) 
					{
						// favorites, stars and praises have to be integer text when present;
						// Integer.parseInt does not accept decimals such as "3.5".
						spotTemp.favoriteCount = Integer.parseInt(favorites);	
					}
					
					String stars = json_spotArray.getJSONObject(i).getString("stars");
					spotTemp.stars = 3;
					if (stars != null && stars.equals("null") == false && stars.equals("") == false ) 
					{
						spotTemp.stars = Integer.parseInt(stars);	
					}

					String cityTemp = json_spotArray.getJSONObject(i).getString("praises");
					spotTemp.praiseCount = -1;
					if (cityTemp != null && cityTemp.equals("null") == false && cityTemp.equals("") == false) 
					{
						spotTemp.praiseCount = Integer.parseInt(cityTemp);	
					}
		
					OfflineDataLoader.imageTasks.add(spotTemp);
				}

			}
			

		} 
		catch (JSONException e) 
		{
			ret = -1;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Unlike parseScenicList, city and scenic sit at the top level of the reply, not under
	 * response. The city id goes into defaultCityId and its name into defaultCity. Every spot needs
	 * lat and lng; a missing one aborts with -1 after the earlier spots are added.
	 */
	public static int parseCityScenicList(JSONObject jsResult) 
	{	
		if(OfflineDataLoader.imageTasks.size() > 0)
		{
			OfflineDataLoader.imageTasks.clear();			
		}

		int ret = 0;
		
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
						

			// city has to be an object with id and name; otherwise nothing is added and -1 is
			// returned, with imageTasks already emptied.
			JSONObject json_responseData = jsResult.getJSONObject("city");
			OfflineDataLoader.defaultCityId = json_responseData.getString("id");
			OfflineDataLoader.defaultCity = json_responseData.getString("name");
			
			JSONArray json_spotArray = jsResult.getJSONArray("scenic");
			if (json_spotArray != null) 
			{

				for (int i = 0; i < json_spotArray.length(); i++) 
				{
					ScenicSpot spotTemp = new ScenicSpot();
					
					spotTemp.id = json_spotArray.getJSONObject(i).getInt("id");

					spotTemp.title = json_spotArray.getJSONObject(i).getString("name");

					spotTemp.intro = json_spotArray.getJSONObject(i).getString("intro");

					String thumb_url = json_spotArray.getJSONObject(i).getString("thumb_path");
					spotTemp.thumbPath = null;
					if (thumb_url != null && thumb_url.equals("null") == false && thumb_url.equals("") == false ) 
					{
						spotTemp.thumbPath = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(thumb_url).toString();
					}

					String url = json_spotArray.getJSONObject(i).getString("img_path");
					spotTemp.imagePath = null;
					if (url != null && url.equals("null") == false && url.equals("") == false ) 
					{
						spotTemp.imagePath = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(url).toString();	
					}

					String distance = json_spotArray.getJSONObject(i).getString("distance");
					spotTemp.distance = -1;
					if (distance != null && distance.equals("null") == false && distance.equals("") == false ) 
					{
						// Here distance keeps its fractional part ("12.7" stays 12.7), while
						// parseScenicList truncates it.
						spotTemp.distance = Double.parseDouble(distance);
					}

					String favorites = json_spotArray.getJSONObject(i).getString("favorites");
					spotTemp.favoriteCount = -1;
					if (favorites != null && favorites.equals("null") == false && favorites.equals("") == false ) 
					{
						spotTemp.favoriteCount = Integer.parseInt(favorites);	
					}
					
					String stars = json_spotArray.getJSONObject(i).getString("stars");
					spotTemp.stars = 3;
					if (stars != null && stars.equals("null") == false && stars.equals("") == false ) 
					{
						spotTemp.stars = Integer.parseInt(stars);	
					}

					String cityTemp = json_spotArray.getJSONObject(i).getString("praises");
					spotTemp.praiseCount = -1;
					if (cityTemp != null && cityTemp.equals("null") == false && cityTemp.equals("") == false) 
					{
						spotTemp.praiseCount = Integer.parseInt(cityTemp);	
					}
					
					spotTemp.latitude = json_spotArray.getJSONObject(i).getDouble("lat");
					spotTemp.longitude = json_spotArray.getJSONObject(i).getDouble("lng");
					
					OfflineDataLoader.imageTasks.add(spotTemp);
				}

			}
			

		} 
		catch (JSONException e) 
		{
			ret = -1;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Stores the version in cityListVersion, CityList in cities and HotCity in hotCities. Each
	 * list is cleared only once its array is found, so a missing HotCity gives -1 after
	 * cities was already replaced.
	 */
	public static int parseCityList(JSONObject jsResult) 
	{	
		int ret = 0;
				
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
						
			JSONObject json_responseData = jsResult.getJSONObject("city");
			// The version is stored before either array is read, so it changes even when a later
			// step fails.
			OfflineDataLoader.cityListVersion = json_responseData.getString("version");
				
			JSONArray json_cachedArray = json_responseData.getJSONArray("CityList");
			if(json_cachedArray != null)
			{
				if(OfflineDataLoader.cities.size() > 0)
				{
					OfflineDataLoader.cities.clear();
				}
				
				for(int i = 0; i < json_cachedArray.length(); i++)
				{
					City cityTemp = new City();
					
					cityTemp.id = json_cachedArray.getJSONObject(i).getString("id");
					cityTemp.name = json_cachedArray.getJSONObject(i).getString("name");
					// CityList entries also need py; HotCity entries below are read without it, so
					// their pinyin is left unset here.
					cityTemp.pinyin = json_cachedArray.getJSONObject(i).getString("py");
					
					OfflineDataLoader.cities.add(cityTemp);
				}
			}
			
			JSONArray json_spotArray = json_responseData.getJSONArray("HotCity");
			if(json_spotArray != null)
			{
				if(OfflineDataLoader.hotCities.size() > 0)
				{
					OfflineDataLoader.hotCities.clear();
				}
				
				for(int i = 0; i < json_spotArray.length(); i++)
				{
					City cityTemp = new City();
					
					cityTemp.id = json_spotArray.getJSONObject(i).getString("id");
					cityTemp.name = json_spotArray.getJSONObject(i).getString("name");
					
					OfflineDataLoader.hotCities.add(cityTemp);
				}
				
			}
		} 
		catch (JSONException e) 
		{
			ret = -1;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Adds voices to voicerMap keyed by id. A repeated id replaces the earlier entry, and the map is
	 * never cleared here, so voices from earlier replies stay. Entries without an id are skipped.
	 */
	public static int parseVoiceList(JSONObject jsResult) 
	{	
		int ret = 0;
				
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
							
			// voice sits at the top level of the reply, not under response.
			JSONArray json_voiceArray = jsResult.getJSONArray("voice");
			if(json_voiceArray != null)
			{
				for(int i = 0; i < json_voiceArray.length(); i++)
				{
					VoicerInfo voicer = new VoicerInfo();
					
					String id = json_voiceArray.getJSONObject(i).getString("id");
					if(id != null && id.equals("null") == false && id.equals("")  == false)
					{
						voicer.id = id;
					}
					else
					{
						continue;
					}
					
					String name = json_voiceArray.getJSONObject(i).getString("name");
					if(name != null && name.equals("null") == false && name.equals("")  == false)
					{
						voicer.name = name;
					}
					else
					{
						voicer.name = null;
					}
					
					String lang = json_voiceArray.getJSONObject(i).getString("lang");
					if(lang != null && lang.equals("null") == false && lang.equals("")  == false)
					{
						voicer.lang = lang;
					}
					else
					{
						voicer.lang = null;
					}
					
					String type = json_voiceArray.getJSONObject(i).getString("type");
					if(type != null && type.equals("null") == false && type.equals("")  == false)
					{
						voicer.type = type;
					}
					else
					{
						voicer.type = null;
					}
					
					String param = json_voiceArray.getJSONObject(i).getString("param");
					if(param != null && param.equals("null") == false && param.equals("")  == false)
					{
						voicer.param = param;
					}
					else
					{
						// A missing param falls back to a fixed default name, so every stored
						// voicer has a non-null param, which the outline and download steps use as
						// a map key and compare with equals.
						voicer.param = "xiaoyan";
					}
					
					OfflineDataLoader.voicerMap.put(voicer.id, voicer);
				}
			}
		} 
		catch (JSONException e) 
		{
			ret = -1;
			e.printStackTrace();
		}
		
		return ret;
	}	
	
	/**
	 * Appends one ScenicBase per entry of response.spot to introTasks without clearing it first,
	 * unlike parseRouteSpots, which replaces the list. Returns 0, or -1 on a JSON failure or any
	 * other exception, such as non-numeric praises or route_seq text. Spots added before the
	 * failure stay in the list.
	 */
	public static int parseSpotList(JSONObject jsResult) 
	{	
		int ret = 0;
				
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
		
			JSONObject json_responseData = jsResult.getJSONObject("response");
			JSONArray json_spotArray = json_responseData.getJSONArray("spot");
		
			if (json_spotArray != null) 
			{
				for (int i = 0; i < json_spotArray.length(); i++) 
				{
					ScenicBase spotTemp = new ScenicBase();
									
					spotTemp.id = json_spotArray.getJSONObject(i).getInt("id");

					spotTemp.name = json_spotArray.getJSONObject(i).getString("name");

					String thumb_url = json_spotArray.getJSONObject(i).getString("thumb_path");
					spotTemp.thumbUrl = null;
					if (thumb_url != null && thumb_url.equals("null") == false && thumb_url.equals("") == false ) 
					{
						spotTemp.thumbUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(thumb_url).toString();
					}

					String url = json_spotArray.getJSONObject(i).getString("img_path");
					spotTemp.imageUrl = null;
					if (url != null && url.equals("null") == false && url.equals("") == false ) 
					{
						spotTemp.imageUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(url).toString();	
					}

					String tempNum = json_spotArray.getJSONObject(i).getString("lng");
					if (tempNum != null && tempNum.equals("null") == false && tempNum.equals("") == false ) 
					{
						spotTemp.longitudeText = tempNum;
						spotTemp.longitude = Double.parseDouble(tempNum);
					}
					else
					{
						// A missing lng falls back to the device's current longitude and leaves
						// longitudeText null, so longitudeText tells a server value from a fallback. lat is
						// handled the same way.
						spotTemp.longitudeText = null;
						spotTemp.longitude = BrivatecApp.currentLongitude;
					}
					
					tempNum = json_spotArray.getJSONObject(i).getString("lat");
					if (tempNum != null && tempNum.equals("null") == false && tempNum.equals("") == false ) 
					{
						spotTemp.latitudeText = tempNum;
						spotTemp.latitude = Double.parseDouble(tempNum);
					}
					else
					{
						spotTemp.latitudeText = null;
						spotTemp.latitude = BrivatecApp.currentLatitude;
					}

					String favorites = json_spotArray.getJSONObject(i).getString("praises");
					if (favorites != null && favorites.equals("null") == false && favorites.equals("") == false ) 
					{
						spotTemp.praises = Integer.parseInt(favorites);	
					}	
					else
					{
						spotTemp.praises = -1;
					}
					
					String ImgAlt = json_spotArray.getJSONObject(i).getString("img_alt");
					if (ImgAlt != null && ImgAlt.equals("null") == false && ImgAlt.equals("") == false ) 
					{
						spotTemp.imageAlt = ImgAlt;	
					}
					else
					{
						// imageAlt is never null after parsing; an absent value is stored as an
						// empty string.
						spotTemp.imageAlt = "";
					}
					
					String RouteSeq = json_spotArray.getJSONObject(i).getString("route_seq");
					if (RouteSeq != null && RouteSeq.equals("null") == false && RouteSeq.equals("") == false ) 
					{
						spotTemp.routeSeq = Integer.parseInt(RouteSeq);	
					}
					else
					{
						// -1 marks a spot with no route position; parseRouteSpots places any
						// routeSeq of 0 or below after the numbered spots.
						spotTemp.routeSeq = -1;
					}
					
					OfflineDataLoader.introTasks.add(spotTemp);
				}
			}
		} 
		catch (JSONException e) 
		{
			ret = -1;
			
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			ret = -1;
			
			e.printStackTrace();
		}
		
		return ret;
	}	
	
	/**
	 * Rebuilds the home banner caches from response.theme and refreshes placeholderBitmap,
	 * downloading each image over HTTP inside this call. The downloads block the calling thread,
	 * and Android rejects network access on the main thread, so this has to run elsewhere. Errors
	 * are logged, not returned.
	 */
	public static void parseHomeTheme(JSONObject jsResult)
	{	
				
		try {
			jsResult.getString("status");
			jsResult.getString("msg");
			
			JSONObject json_responseData = null;

			try
			{
				// A missing response empties both banner caches. If response is present but theme
				// or home_top_banner is missing, the method throws before the clears below, and
				// the caches keep their old contents.
				json_responseData = jsResult.getJSONObject("response");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				OfflineDataLoader.bitmapCache.clear();
				OfflineDataLoader.textCache.clear();
				
				return;
			}

			JSONObject json_theme = json_responseData.getJSONObject("theme");
				
			json_theme.getString("name");
			
			JSONArray json_array_banner = json_theme.getJSONArray("home_top_banner");
			OfflineDataLoader.bitmapCache.clear();
			OfflineDataLoader.textCache.clear();
			if (json_array_banner != null) 
			{
				for (int i = 0; i < json_array_banner.length(); i++)
				{
					String Url = json_array_banner.getJSONObject(i).getString("img_url");
					
					// img_alt is read only so that an entry without it throws and ends the method,
					// keeping the banners already added and skipping the background.
					json_array_banner.getJSONObject(i).getString("img_alt");
					
					String JumpUrl = json_array_banner.getJSONObject(i).getString("jump_url");
												
					if (Url!= null && Url.equals("") == false && Url.equals("null") == false)
					{
						Bitmap bitmapTemp  = null;
						
						String pathUrl = AppConfig.baseUrl + Url;
						
						URL iconUrl = null;
						HttpURLConnection conn = null;
						
						try 
						{
							iconUrl = new URL(pathUrl);
							conn = (HttpURLConnection) iconUrl.openConnection();
							// Both limits are ten seconds; the read timeout bounds each wait for
							// data, not the whole transfer.
							conn.setConnectTimeout(10000);
							conn.setReadTimeout(10000);
							conn.setDoInput(true);
							conn.setDoOutput(false);
							
							// decodeStream returns null for data it cannot decode, and an
							// exception also leaves bitmapTemp null; either way the banner is
							// skipped below.
							bitmapTemp = BitmapFactory.decodeStream(conn.getInputStream());

						} 
						catch (Exception e) 
						{
							e.printStackTrace();

						}
						finally 
						{
							if (conn != null) 
							{
								conn.disconnect();
							}
						}
						
						if(JumpUrl == null || JumpUrl.equals("") == true || JumpUrl.equals("null") == true)
						{
							// An empty or "null" jump target becomes the "null_URL" marker, so
							// textCache never holds null or an empty string.
							JumpUrl = "null_URL";
						}
						
						// The bitmap and its jump URL are added together after both caches were
						// cleared together, so index i in bitmapCache always pairs with index i in
						// textCache.
						if(bitmapTemp != null)
						{
							OfflineDataLoader.bitmapCache.add(bitmapTemp);
							OfflineDataLoader.textCache.add(JumpUrl);
						}
					}
				}
			}
					
			// home_background is required. If it is absent, the method throws after the banners
			// are stored, which keeps them but leaves placeholderBitmap unchanged.
			JSONObject json_background = json_theme.getJSONObject("home_background");
							
			if (json_background != null)
			{
				String Url = json_background.getString("img_url");
				
				if (Url!= null && Url.equals("") == false && Url.equals("null") == false)
				{
					String pathUrl = AppConfig.baseUrl + Url;
					URL iconUrl = null;
					HttpURLConnection conn = null;
					
					try 
					{
						iconUrl = new URL(pathUrl);
						conn = (HttpURLConnection) iconUrl.openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						conn.setDoInput(true);
						conn.setDoOutput(false);
						
						// An undecodable response sets placeholderBitmap to null, while an
						// exception before this assignment keeps the previous bitmap.
						OfflineDataLoader.placeholderBitmap = BitmapFactory.decodeStream(conn.getInputStream());
					
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						
					} 
					finally 
					{
						if (conn != null) 
						{
							conn.disconnect();
						}
					}
				}
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}	
		
		return;
	}		
	
	/**
	 * Queues download requests for the scenic spot whose id equals CityId parsed as an int; a
	 * non-numeric CityId throws NumberFormatException. Returns -1 when no spot in imageTasks has
	 * that id, otherwise 0 once the batch is posted. parseScenicOutline must have filled the
	 * spot's package fields and voicePaths first.
	 */
	public final int startScenicDownload(String CityId)
	{
		ScenicSpot spotTemp = null;
		for(int i = 0; i < OfflineDataLoader.imageTasks.size(); i++)
		{
			if(OfflineDataLoader.imageTasks.get(i).id == Integer.valueOf(CityId).intValue())
			{
				spotTemp = OfflineDataLoader.imageTasks.get(i);
				break;
			}
		}
		
		if(spotTemp == null)
		{
			return -1;
		}		
				
		String storagePath = Environment.getExternalStorageDirectory().getPath();
		String basePath = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true)
		{
			basePath = storagePath;				
		}
				 
		// One progress step per voice path, plus two for the scenic and picture packages: three
		// voice paths give a total of 5.
		int TotalProgress = spotTemp.voicePaths.size() + 2;

		
		String voicePath = null;
		
		File curFilePath = null;
		String saveFile = null;
		
		saveFile = basePath + "/brivatec";
		curFilePath = new File(saveFile);
		// File.mkdir creates only the last path component, so each level from brivatec down to the
		// spot's id folder is created in turn; the results are not checked.
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}			

		String dataPath = saveFile + "/offline";
		curFilePath = new File(dataPath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		dataPath += "/scenic";
		curFilePath = new File(dataPath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}	
		
		String cityPath = dataPath + File.separator + CityId;
		curFilePath = new File(cityPath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		String jpegPath = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true)
		{
			jpegPath = storagePath;
		}
		
		// The jpeg and voice folders are created here even when no picture package or voice is
		// queued later.
		jpegPath += "/brivatec/offline/jpeg";
		curFilePath = new File(jpegPath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		jpegPath += File.separator + CityId;
		curFilePath = new File(jpegPath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true)
		{
			voicePath = storagePath;
		}
		
		voicePath += "/brivatec/offline/voice";
		curFilePath = new File(voicePath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		voicePath += File.separator + CityId;
		curFilePath = new File(voicePath);
		if(curFilePath.exists() == false)
		{
			curFilePath.mkdir();
		}
		
		// Queue the downloads: scenic package, picture package, then each offline voice
		String OfflineDir = "/brivatec/offline/scenic";
		String CurDir = OfflineDir + File.separator + CityId;
		String serverFile = spotTemp.packageFile;
		
		// The scenic package is always queued as step 1, using the reseed download URL and a
		// local_prefix relative to the external storage root, which matches the folders created
		// above. packageFile is passed as it stands, null included.
		Message msg = downloadHandler.obtainMessage();
		Bundle b = new Bundle();
		// Every message posted here carries cmd 55, including the final is_last one.
		b.putInt("cmd", 55);

		String DataUrl = AppConfig.baseUrl + "/app/do/download/reseed/true/?file=";
		b.putString("url", DataUrl);
		String StrParamIdTemp = serverFile;

		b.putString("filename", StrParamIdTemp);
		b.putString("local_prefix", CurDir + File.separator);
		String reseed = "false";
		b.putString("reseed", reseed);
		b.putString("Scenic_ID", CityId);
		b.putInt("Total_Progress", TotalProgress);
		b.putInt("current_Progress", 1);
		msg.setData(b);
		msg.sendToTarget();
		
		String JpegTmp;
		
		// The picture package is queued as step 2 only when parseScenicOutline stored a file name
		// in picPackageFile.
		if(spotTemp.picPackageFile != null && spotTemp.picPackageFile.equals("") == false && spotTemp.picPackageFile.equals("null") == false)
		{
			// The picture package uses the plain download URL, without the reseed path used for
			// step 1.
			JpegTmp = "/brivatec/offline/jpeg";
			cityPath = JpegTmp + File.separator + CityId;
				
			Message msgTemp = downloadHandler.obtainMessage();
			Bundle bTemp = new Bundle();
			bTemp.putInt("cmd", 55);

			bTemp.putString("url", AppConfig.baseUrl + "/app/do/download/?file=");
							
			bTemp.putString("filename", spotTemp.picPackageFile);
			bTemp.putString("local_prefix", cityPath + File.separator);		
			bTemp.putString("reseed", "false");
			bTemp.putString("Scenic_ID", CityId);
			bTemp.putInt("Total_Progress", TotalProgress);
			bTemp.putInt("current_Progress", 2);
			msgTemp.setData(bTemp);
			msgTemp.sendToTarget();					
		}
			
		// Voice steps start at 3 whether or not the picture package was queued, and skipped voices
		// take no number. Example: a total of 5 from three voice paths, one of them not selected,
		// gives current_Progress 3 and 4, so the last step posted is 4.
		int TempCounter = 1;
		
		for ( Map.Entry<String, String> entry:spotTemp.voicePaths.entrySet()) 
		{
			String k = entry.getKey();
			String v = entry.getValue();
			
			if(v == null || v.equals("") == true || v.equals("null") == true)
			{
				continue;
			}
		
			int IdxTemp = -1;
			// A voice is queued only if its param matches an entry in voicerList whose offline flag
			// is set. The first matching entry decides.
			for(int i = 0; i < OfflineDataLoader.voicerList.size(); i++)
			{
				// voicePaths keys come from voicerMap params in parseScenicOutline, so a voice is
				// downloaded only when its param also appears in voicerList.
				if(OfflineDataLoader.voicerList.get(i).param.equals(k) == true)
				{
					IdxTemp = i;
					break;
				}
			}
			
			if(IdxTemp < 0 || OfflineDataLoader.voicerList.get(IdxTemp).selected == false)
			{
				continue;
			}
			
			// The spot's voice folder is rebuilt and created if needed for each voice, before the
			// param subfolder is added.
			voicePath = null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true)
			{
				voicePath = storagePath;				
			}
			
			voicePath += "/brivatec/offline/voice" + File.separator + CityId;
			curFilePath = new File(voicePath);
			if(curFilePath.exists() == false)
			{
				curFilePath.mkdir();
			}
						
			String VoiceDir = "/brivatec/offline/voice";
			// The local folder is brivatec/offline/voice/<CityId>/<param>/ relative to the storage
			// root, and the remote name is the path stored in voicePaths.
			CurDir = VoiceDir + File.separator + CityId + File.separator + k + File.separator;
			serverFile = v;
			
			voicePath += File.separator + k;
			curFilePath = new File(voicePath);
			if(curFilePath.exists() == false)
			{
				curFilePath.mkdir();
			}

			Message msgT = downloadHandler.obtainMessage();
			Bundle bT = new Bundle();
			bT.putInt("cmd", 55);

			bT.putString("url", AppConfig.baseUrl + "/app/do/download/?file=");
							
			bT.putString("filename", serverFile);
			bT.putString("local_prefix", CurDir);		
			bT.putString("reseed", "false");
			bT.putString("Scenic_ID", CityId);
			bT.putInt("Total_Progress", TotalProgress);
			bT.putInt("current_Progress", TempCounter + 2);
			msgT.setData(bT);
			msgT.sendToTarget();

			TempCounter++;

		}
		
		// A closing message with is_last "yes" and the spot id is queued on the same Handler after
		// all the downloads; it carries no url or filename.
		Message msgT = downloadHandler.obtainMessage();
		Bundle bT = new Bundle();
		bT.putInt("cmd", 55);


		bT.putString("is_last", "yes");
		bT.putString("Scenic_ID", CityId);
		msgT.setData(bT);
		msgT.sendToTarget();

		return 0;
	}
	
	/**
	 * Copies content and version from the response into the introTasks entry at idx, then raises
	 * its cacheStatus and asks the loader to send an image update. idx has to be a valid index,
	 * because the lookup happens before the try and a bad index throws IndexOutOfBoundsException
	 * to the caller. Returns 0, or -1 when status, msg, isnew, response, content or version is
	 * missing; in that case cacheStatus and the loader are left untouched.
	 */
	public final int parseSpotDetail(JSONObject jsResult, int idx) 
	{	
		int ret = 0;
		
		ScenicBase spotTemp = OfflineDataLoader.introTasks.get(idx);
		
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
			
			// isnew is read only as a required key; its value is not used.
			jsResult.getInt("isnew");

			JSONObject json_responseData = jsResult.getJSONObject("response");

			if (json_responseData != null)
			{
				
				String IntroText = json_responseData.getString("content");
				
				if(IntroText != null && IntroText.equals("null") == false && IntroText.equals("") == false)
				{
					spotTemp.content = IntroText;
					
				}
				else
				{
					// Empty or "null" content becomes six spaces, so content is never null or
					// empty after a successful parse.
					spotTemp.content = "      ";
				}
				
				int VersionInt = json_responseData.getInt("version");
				spotTemp.version = VersionInt;
				
			}
			
			// cmd 44 goes to the UI only for the first spot, and it is posted before cacheStatus
			// is raised below.
			if(idx == 0)
			{
				Message msg = uiHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("cmd", 44);
				msg.setData(b);
				msg.sendToTarget();	
			}
			
		} 
		catch (JSONException e) 
		{
			ret = -1;
			e.printStackTrace();
			return ret;
		}
		
		
		spotTemp.cacheStatus++;
		dataStore.sendImageUpdate();
		
		return ret;
	}	
	
	/**
	 * Rebuilds the offline list from the entries under brivatec/offline/scenic on external
	 * storage, passing each entry name to AppConfig's validate, read and parse steps in that
	 * order. A failure at any step skips that entry and moves to the next; unlike
	 * loadOfflinePackage, a read failure also skips. imageTasks is cleared first, whatever the
	 * scan then finds.
	 */
	public final void scanOfflineFiles()
	{
		String strParent = Environment.getExternalStorageDirectory().getPath();
		String strScenicPath = strParent + File.separator + "brivatec"  + File.separator + 
				"offline" + File.separator + "scenic"  + File.separator;
		
		OfflineDataLoader.imageTasks.clear();
		
		File scenicFile = new File(strScenicPath);
		// listFiles returns null when the folder does not exist or cannot be read, and every
		// listed entry, file or folder, is tried as a name.
		File[] cityFiles = scenicFile.listFiles();
		String cityTemp = null;
		if(cityFiles != null && cityFiles.length > 0)
		{
			for(int i = 0; i< cityFiles.length; i++)
			{
				cityTemp = cityFiles[i].getName();
				
				try 
				{
					AppConfig.validateFile(cityTemp);
				} 
				catch (OfflineDataParseException e)
				{	
					e.printStackTrace();
					
					continue;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					
					continue;
				}
				
				try 
				{
					AppConfig.readFile(cityTemp);
				} 
				catch (OfflineDataParseException e)
				{
					e.printStackTrace();
					
					continue;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					
					continue;
				}
				
				try 
				{
					AppConfig.parseFile(cityTemp);
				} 
				catch (OfflineDataParseException e)
				{
					e.printStackTrace();
					
					continue;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					continue;
					
				}				
			}

			// cmd 53 and decodeLocalImages run once after the loop whenever at least one entry was
			// listed, even if every entry failed. An empty or missing folder posts nothing and
			// leaves imageTasks empty.
			Message msg = uiHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("cmd", 53);
			msg.setData(b);
			msg.sendToTarget();	
			
			dataStore.decodeLocalImages();
		}
	}
	
	/**
	 * Replaces introTasks with the spots of response.spot, reorders them by routeSeq, then calls
	 * loadIntros and returns 0. On a JSON or other failure it returns -1 without reordering or
	 * calling loadIntros, leaving the spots parsed so far in the list.
	 */
	public final int parseRouteSpots(JSONObject jsResult)
	{
		int ret = -1;
		
		if(OfflineDataLoader.introTasks.size() > 0)
		{
			OfflineDataLoader.introTasks.clear();
		}
		
		try 
		{
			jsResult.getString("status");
			jsResult.getString("msg");
			
			JSONObject json_responseData = jsResult.getJSONObject("response");
			JSONArray json_spotArray = json_responseData.getJSONArray("spot");
			if (json_spotArray != null) 
			{
				for (int i = 0; i < json_spotArray.length(); i++) 
				{
					ScenicBase spotTemp = new ScenicBase();
									
					spotTemp.id = json_spotArray.getJSONObject(i).getInt("id");

					spotTemp.name = json_spotArray.getJSONObject(i).getString("name");

					String thumb_url = json_spotArray.getJSONObject(i).getString("thumb_path");
					spotTemp.thumbUrl = null;
					if (thumb_url != null && thumb_url.equals("null") == false && thumb_url.equals("") == false ) 
					{
						spotTemp.thumbUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(thumb_url).toString();
					}

					String url = json_spotArray.getJSONObject(i).getString("img_path");
					spotTemp.imageUrl = null;
					if (url != null && url.equals("null") == false && url.equals("") == false ) 
					{
						spotTemp.imageUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(url).toString();	
					}

					String tempNum = json_spotArray.getJSONObject(i).getString("lng");
					if (tempNum != null && tempNum.equals("null") == false && tempNum.equals("") == false ) 
					{
						spotTemp.longitudeText = tempNum;
						spotTemp.longitude = Double.parseDouble(tempNum);
					}
					else
					{
						spotTemp.longitudeText = null;
						spotTemp.longitude = BrivatecApp.currentLongitude;
					}
					
					tempNum = json_spotArray.getJSONObject(i).getString("lat");
					if (tempNum != null && tempNum.equals("null") == false && tempNum.equals("") == false ) 
					{
						spotTemp.latitudeText = tempNum;
						spotTemp.latitude = Double.parseDouble(tempNum);
					}
					else
					{
						spotTemp.latitudeText = null;
						spotTemp.latitude = BrivatecApp.currentLatitude;
					}

					String favorites = json_spotArray.getJSONObject(i).getString("praises");
					if (favorites != null && favorites.equals("null") == false && favorites.equals("") == false ) 
					{
						spotTemp.praises = Integer.parseInt(favorites);	
					}	
					else
					{
						spotTemp.praises = -1;
					}
					
					String ImgAlt = json_spotArray.getJSONObject(i).getString("img_alt");
					if (ImgAlt != null && ImgAlt.equals("null") == false && ImgAlt.equals("") == false ) 
					{
						spotTemp.imageAlt = ImgAlt;	
					}
					else
					{
						spotTemp.imageAlt = "";
					}
					
					String RouteSeq = json_spotArray.getJSONObject(i).getString("route_seq");
					if (RouteSeq != null && RouteSeq.equals("null") == false && RouteSeq.equals("") == false ) 
					{
						spotTemp.routeSeq = Integer.parseInt(RouteSeq);	
					}
					else
					{
						spotTemp.routeSeq = -1;
					}
					
					OfflineDataLoader.introTasks.add(spotTemp);
				}
			}

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			
			return ret;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			
			return ret;
		}
		
		// Order spots by route sequence; spots without one are appended afterwards
		Map<Integer, ScenicBase> mapTmp = new HashMap<Integer, ScenicBase>();
		// Numbered spots are keyed by routeSeq, and the others get distinct negative keys -1, -2
		// and so on, so they never overwrite each other. Two spots with the same positive routeSeq
		// share a key, and the later one replaces the earlier.
		int tmpKey = -1;
		int routeCounter = 0;
		for(int i = 0; i < OfflineDataLoader.introTasks.size(); i++)
		{
			ScenicBase spotTmp = OfflineDataLoader.introTasks.get(i);
			if(spotTmp.routeSeq > 0)
			{
				mapTmp.put(spotTmp.routeSeq, spotTmp);
			}		
			else
			{
				mapTmp.put(tmpKey, spotTmp);
				tmpKey--;
			}
			
			// routeCounter ends as the largest routeSeq, which bounds the walk below.
			if(spotTmp.routeSeq > routeCounter)
			{
				routeCounter = spotTmp.routeSeq;
			}
		}
		
		OfflineDataLoader.introTasks.clear();
		
		ScenicBase spotTmp = null;
		// Walking from 1 to routeCounter emits numbered spots in ascending order and skips gaps.
		// Example: spots A, B, C, D with routeSeq 2, -1, 1, -1 get keys 2, -1, 1, -2, and the
		// order becomes C, A, then B and D.
		for(int i = 1; i <= routeCounter; i++)
		{
			spotTmp = mapTmp.get(i);

			if(spotTmp != null)
			{
				OfflineDataLoader.introTasks.add(spotTmp);
			}
		}
		
		// Unnumbered spots follow in HashMap iteration order, which is unspecified and need not
		// match their order in the reply.
		for (Map.Entry<Integer,ScenicBase> entry:mapTmp.entrySet()) 
		{
            int  k = entry.getKey();
            ScenicBase v = entry.getValue();
            if(k < 0)
            {
            	spotTmp = v;
            	OfflineDataLoader.introTasks.add(spotTmp);
            }
		}
		
		// loadIntros runs only after introTasks holds the final order.
		dataStore.loadIntros();
		
		return 0;
	}
}
