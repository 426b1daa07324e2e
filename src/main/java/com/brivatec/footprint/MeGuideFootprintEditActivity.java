/*
 * Edits one footprint: a title, a catalog, an address, a date, free text, and the photos, videos
 * and audio clips attached to it. onCreate builds the form and three grids, registers
 * readyCallback with NetDataLoader, clears the shared static selection lists, and either starts a
 * new FootprintRecord or loads one from MeGuideFootprintActivity.footprintList. Every network
 * action is a Message sent to the loader's handler, with a Bundle whose "cmd" selects the action:
 * downloads while loading, one upload per newly selected file, and a final insert or update post.
 * pendingItems, keyed by file name, links server media to local files and becomes the "media"
 * array that saveFootprint sends.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.media.AudioAlbumHelper;
import com.brivatec.media.AudioGridAdapter;
import com.brivatec.media.ImageManager;
import com.brivatec.media.ImageUtils;
import com.brivatec.media.MediaAlbumHelper;
import com.brivatec.media.MediaSelectionAdapter;
import com.brivatec.media.MediaSelection;
import com.brivatec.media.NoScrollAudioGridView;
import com.brivatec.media.NoScrollGridView;
import com.brivatec.media.NoScrollMediaGridView;
import com.brivatec.media.PhotoGridAdapter;
import com.brivatec.media.SelectionHolder;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;
import com.brivatec.loader.NetDataLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeGuideFootprintEditActivity extends Activity {

	NoScrollGridView imageGrid;
	NoScrollMediaGridView mediaGrid;
	NoScrollAudioGridView audioGrid;

	/**
	 * These are static so code outside this instance can reach the current adapters. onCreate
	 * replaces them for each new screen, and loadFootprint and onActivityResult reload them after
	 * the shared lists change.
	 */
	public static PhotoGridAdapter imageAdapter;
	public static MediaSelectionAdapter mediaAdapter;
	public static AudioGridAdapter audioAdapter;

	/**
	 * These singletons are fetched and initialised in onCreate with the application context; the
	 * audio and video helpers also receive this activity.
	 */
	public static ImageManager imageCache;
	public static AudioAlbumHelper audioCache;
	public static MediaAlbumHelper videoCache;

	EditText titleEdit;
	Spinner catalogSpinner;
	EditText addressEdit;
	EditText dateTimeEdit;
	EditText textEdit;
	
	/**
	 * recordVideo and takePhoto store here the output files they hand to the camera.
	 * onActivityResult reads them back when the matching request returns, because the path is not
	 * taken from the result intent.
	 */
	String videoPath = "";
	private String photoPath = "";
	String audioPath = "";

	static String logTag = "MeGuideFootprintEditActivity";
	
	/**
	 * This is registered as the loader's UI handler. Each registration loop in this class calls
	 * setUiHandler again until getUiHandler returns non-null.
	 */
	EditHandler readyCallback = new EditHandler(this);
	
	/**
	 * This is the loader's loop handler. Every request here is a Message obtained from it, and it
	 * is re-read after registration in onCreate, onActivityResult and onRestoreInstanceState.
	 */
	Handler handler;
	
	/**
	 * This is either a fresh FootprintRecord or the footprintList entry picked by itemIndex.
	 * saveFootprint compares the form against its fields so that only changed values are sent.
	 */
	FootprintRecord footprint = null;
	/**
	 * saveFootprint sends this date text. loadFootprint seeds it from startDate, so an untouched
	 * date is left out of the request.
	 */
	String date = "";
	/**
	 * This comes from the "param_index" extra and is -1 when the extra is missing, which starts a
	 * new footprint.
	 */
	int itemIndex;
	
	
	private AdapterView.OnItemClickListener imageItemClickListener = new EditPhotoClickListener(this);
				
	private AdapterView.OnItemClickListener mediaItemClickListener = new EditMediaClickListener(this);
		
	private AdapterView.OnItemClickListener audioItemClickListener = new EditAudioClickListener(this);
					
	private Button.OnClickListener saveClickListener = new SaveClickListener(this);
			
	
	private LinearLayout imageLayout;
	private LinearLayout mediaLayout;
	private LinearLayout audioLayout;
	
	/**
	 * Because it is static it is shared across instances; saveFootprint dismisses it and sets it
	 * back to null when there is nothing to save.
	 */
	static ProgressDialog progressDialog = null;
	/**
	 * Holds server-side media keyed by upload name, which is a file name. loadFootprint fills it,
	 * isUploaded looks files up in it, and saveFootprint turns each entry into one "media" item.
	 * It is cleared in loadFootprint and in onDestroy.
	 */
	public static HashMap<String, UploadRecord> pendingItems = new HashMap<String, UploadRecord>();
	
	/**
	 * With no listener given, a ScanLogListener is passed instead, so every scan has a callback.
	 */
	void scanFiles(String[] files, MediaScannerConnection.OnScanCompletedListener listener) {
		if (listener != null) {
			MediaScannerConnection.scanFile(this, files, null, listener);
		} else {
			MediaScannerConnection.scanFile(this, files, null, new ScanLogListener(this));
		}
	}
	
	/**
	 * Returns null when dir/name resolves outside dir or canonicalisation fails, and otherwise
	 * returns the plain join. Example: dir ".../media" with "a.jpg" gives ".../media/a.jpg", while
	 * "../a.jpg" resolves to ".../footprint/a.jpg", which lacks the ".../media/" prefix, so the
	 * result is null.
	 */
	private static String mediaFilePath(String dir, String name) {
		File base = new File(dir);
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, name).getCanonicalPath();
			if (!targetPath.startsWith(basePath + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return dir + "/" + name;
	}

	/**
	 * Copies the record into the form, then sorts each media item. An item already on the device
	 * goes into its shared list; one that is missing gets a download message targeting the media
	 * folder. The method uses handler and all three adapters, so onCreate calls it only after
	 * setting them.
	 */
	private void loadFootprint() {
		titleEdit.setText(footprint.title);
        // catalog is stored as a decimal string and used directly as the spinner position; a
        // non-numeric value makes Integer.valueOf throw.
        catalogSpinner.setSelection(Integer.valueOf(footprint.catalog).intValue());
        addressEdit.setText(footprint.address);
        dateTimeEdit.setText(footprint.startDate);
        textEdit.setText(footprint.text);
        
        date = footprint.startDate;
        
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        String state = Environment.getExternalStorageState();

        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = null;
        }

        // mkdir creates only the last level, so brivatec, footprint and media are each checked and
        // created in turn.
        sdCardDir += "/brivatec";
        File brivatec = new File(sdCardDir);
		if (!brivatec.exists())
			brivatec.mkdir();
		sdCardDir += "/footprint";
		brivatec = new File(sdCardDir);
		if (!brivatec.exists())
			brivatec.mkdir();
		sdCardDir += "/media";
		brivatec = new File(sdCardDir);
		if (!brivatec.exists())
			brivatec.mkdir();
		
		pendingItems.clear();
		
		if (footprint.mediaList.size() > 0) {
			for (int i = 0; i < footprint.mediaList.size(); i++) {
				UploadRecord item = new UploadRecord(this);
				
				// Each item is put into pendingItems before its type is checked, so it stays
				// listed even when its download is skipped below.
				item.uploadId = footprint.mediaList.get(i).id;
				item.name = footprint.mediaList.get(i).fileName;
				item.uploadName = footprint.mediaList.get(i).uploadName;
				item.path = footprint.mediaList.get(i).filePath;
				pendingItems.put(item.uploadName, item);
				
				// A fileType of 1 feeds the photo list, 2 feeds the audio list and 3 feeds a media
				// scan; any other value is only recorded in pendingItems.
				if (footprint.mediaList.get(i).fileType == 1) {
					String filepath = ImageManager.findImagePath(footprint.mediaList.get(i).uploadName);
					if (filepath == null) {
						// not available locally: ask the loader to download it
						String filename = mediaFilePath(sdCardDir, footprint.mediaList.get(i).uploadName);
						// A name that would resolve outside the media folder gets no download
						// message.
						if (filename == null) continue;
						Message msg = handler.obtainMessage();
		        		Bundle bundle = new Bundle();

		        		bundle.putInt("cmd", 145);
        				// The server location is filePath followed by fileName, while the local
        				// copy is named after uploadName.
        				bundle.putString("url", AppConfig.SERVER_URL + footprint.mediaList.get(i).filePath + footprint.mediaList.get(i).fileName);
        				bundle.putInt("type", footprint.mediaList.get(i).fileType);
        				bundle.putString("filename", filename);

        				msg.setData(bundle);
        				msg.sendToTarget();

					} else {
						// Photos found beyond MAX_PHOTO_NUMBER are not listed.
						if (ImageUtils.paths.size() < AppConfig.MAX_PHOTO_NUMBER) {
							ImageUtils.paths.add(filepath);
						}
					}
				} else if (footprint.mediaList.get(i).fileType == 2) {
					String filepath = AudioAlbumHelper.queryPathByName(footprint.mediaList.get(i).uploadName);
					if (filepath == null) {
						String filename = mediaFilePath(sdCardDir, footprint.mediaList.get(i).uploadName);
						if (filename == null) continue;
						Message msg = handler.obtainMessage();
		        		Bundle bundle = new Bundle();

		        		bundle.putInt("cmd", 145);
        				bundle.putString("url", AppConfig.SERVER_URL + footprint.mediaList.get(i).filePath + footprint.mediaList.get(i).fileName);
        				bundle.putInt("type", footprint.mediaList.get(i).fileType);
        				bundle.putString("filename", filename);

        				msg.setData(bundle);
        				msg.sendToTarget();											
					} else {
						// selectedPaths and selectedTypes stay aligned, with one "audio" type
						// added per path.
						if (SelectionHolder.selectedPaths.size() < AppConfig.MAX_AUDIO_CLIP_NUMBER) {
							SelectionHolder.selectedPaths.add(filepath);
							SelectionHolder.selectedTypes.add("audio");
						}
					}
				} else if (footprint.mediaList.get(i).fileType == 3) {
					String videopath = MediaAlbumHelper.findVideoPath(footprint.mediaList.get(i).uploadName);
					if (videopath == null) {
						String filename = mediaFilePath(sdCardDir, footprint.mediaList.get(i).uploadName);
						if (filename == null) continue;
						Message msg = handler.obtainMessage();
		        		Bundle bundle = new Bundle();

		        		bundle.putInt("cmd", 145);
        				bundle.putString("url", AppConfig.SERVER_URL + footprint.mediaList.get(i).filePath + footprint.mediaList.get(i).fileName);
        				bundle.putInt("type", footprint.mediaList.get(i).fileType);
        				bundle.putString("filename", filename);

        				msg.setData(bundle);
        				msg.sendToTarget();															
					} else {
						// A video found on the device is not added to a list here; scanFiles hands
						// it to ScanAddListener instead.
						scanFiles(new String[] {videopath}, new ScanAddListener(this));
					}
				}
			}
			
			// The grids are refreshed once after the loop, and only when the record had media.
			PhotoGridAdapter.reloadImages();
			imageAdapter.notifyDataSetChanged();
	        
			audioAdapter.reloadAudios();
			audioAdapter.notifyDataSetChanged();

			mediaAdapter.reloadMedia();
			mediaAdapter.notifyDataSetChanged();
		}
 
	}

	/**
	 * Queues the "lasted" marker (command 125) behind the uploads on the loader thread; its reply
	 * (126 with "lasted") makes EditHandler save the footprint once every upload has answered.
	 */
	void uploadPendingImages() {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("cmd", 125);
		bundle.putString("lasted", "lasted");
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/**
	 * Runs only when at least one of title, address or text is non-empty, since && binds tighter
	 * than ||. It builds one JSON object, puts it in the "querys" form field and sends a message
	 * with cmd 240 to the FootPrint endpoint, along with access_token and a "do" of update or
	 * insert.
	 */
	void saveFootprint() {
		String title = titleEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String text = textEdit.getText().toString();
		if (title != null && !title.equals("") || address != null && !address.equals("") || text != null && !text.equals("")) {
			String dateAdded = date;
			int catalog = catalogSpinner.getSelectedItemPosition();
			JSONArray mediaArray = new JSONArray();
			JSONObject query = new JSONObject();
			String querys;
			try {
				// Each pendingItems entry becomes one array element. "update" and "upload" send
				// the id, an action and the upload name as "comment"; "del" sends only the id and
				// the action.
				for (Map.Entry<String, UploadRecord> entry : pendingItems.entrySet()) {
					UploadRecord item = entry.getValue();
					JSONObject media = new JSONObject();
					// An entry with any other type still adds an empty object to the array.
					switch (item.type) {
					case "update":
						media.put("id", item.uploadId);
						media.put("do", "update");
						media.put("comment", item.uploadName);
						break;
					case "upload":
						media.put("id", item.uploadId);
						media.put("do", "add");
						media.put("comment", item.uploadName);
						break;
					case "del":
						media.put("id", item.uploadId);
						media.put("do", "del");
						break;
					default:
						break;
					}
					mediaArray.put(media);
				}
				// A blank title is replaced by a fixed default for both "tagname" and "title".
				if (title != null && !title.equals("")) {
					query.put("tagname", title);
					query.put("title", title);
				} else {
					query.put("tagname", "新的足迹");
					query.put("title", "新的足迹");
				}
				// The date, address and text are sent only when they differ from the record. The
				// catalog is always sent, as the spinner position in string form.
				if (!dateAdded.equals(footprint.startDate)) {
					query.put("date", dateAdded);
				}
				if (!address.equals(footprint.address)) {
					query.put("address", address);
				}
				query.put("catalog", String.valueOf(catalog));
				if (!text.equals(footprint.text)) {
					query.put("text", text);
				}
				// no stored location yet: send the current one
				if (footprint.latitude == null || footprint.latitude.equals("")) {
					query.put("latitude", String.valueOf(BrivatecApp.currentLatitude));
					query.put("longitude", String.valueOf(BrivatecApp.currentLongitude));
				}
				query.put("media", mediaArray);
				// id >= 0 marks a footprint the server already holds: its id is sent and the
				// request is an update, otherwise an insert.
				if (footprint.id >= 0) {
					query.put("id", String.valueOf(footprint.id));
				}
				querys = query.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				querys = null;
			}
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();

			bundle.putInt("cmd", 240);
			bundle.putString("url", AppConfig.SERVER_URL + "/app/do/FootPrint");

			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
			// For a record with id 7 the post carries do=update and a querys containing "id":"7";
			// for a new record with id -1 it carries do=insert and no id.
			if (footprint.id >= 0) {
				postParameters.add(new BasicNameValuePair("do", "update"));
			} else {
				postParameters.add(new BasicNameValuePair("do", "insert"));
			}
			postParameters.add(new BasicNameValuePair("querys", querys));

			ArrayList list = new ArrayList();
			list.add(postParameters);

			bundle.putParcelableArrayList("list", list);

			msg.setData(bundle);
			msg.sendToTarget();
		} else {
			// An empty form sends nothing: any progress dialog is closed and a toast is shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Toast.makeText(this, "您还没有添加足迹内容", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when the file's name is in pendingItems and not deleted: it is the footprint's media,
	 * or its upload has answered.
	 */
	private static boolean isUploaded(String path) {
		UploadRecord done = pendingItems.get(new File(path).getName());
		return done != null && !done.type.equals("del");
	}

	/**
	 * Queues one upload (command 125) per selected photo. A photo that isUploaded is skipped, and
	 * so is, for an existing footprint, one whose file name matches an upload name in its media.
	 */
	private void uploadPictures() {
		if (ImageUtils.paths.size() > 0) {
			for (int i = 0; i < ImageUtils.paths.size(); i++) {
				if (isUploaded(ImageUtils.paths.get(i))) continue;
				// an existing footprint already has the files listed in its media
				if (footprint.id >= 0) {
					// The last path segment, which is the file name, is matched against each media
					// item's uploadName in a linear search.
					String segs[] = ImageUtils.paths.get(i).split(File.separator);
					String name = segs[segs.length - 1];
				
					boolean hit = false;
					for (int j = 0; j < footprint.mediaList.size(); j++) {
						if (footprint.mediaList.get(j).uploadName.equals(name)) {
							hit = true;
							break;
						}
					}
				
					if (hit) continue;
				}
				Message msg = handler.obtainMessage();
        		Bundle bundle = new Bundle();

        		bundle.putInt("cmd", 125);
				bundle.putString("url", AppConfig.SERVER_URL + "/app/do/uploads?type=pic");
				
				bundle.putString("file", ImageUtils.paths.get(i));
				bundle.putString("type", "pic");
				// "arr_index" is the photo's position in ImageUtils.paths at the moment it is
				// queued.
				bundle.putInt("arr_index", i);
				// The posted filename is the last segment of the trimmed path.
				String segs[] = ImageUtils.paths.get(i).trim().split(File.separator);
				String file_name = segs[segs.length - 1];
											
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();	
				postParameters.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				postParameters.add(new BasicNameValuePair("filename", file_name));
					
				ArrayList list = new ArrayList();
				list.add(postParameters);

				bundle.putParcelableArrayList("list", list);
						
        		msg.setData(bundle);
        		msg.sendToTarget();											

			}
		}
	}
	

	/**
	 * Uses the same filters and message shape as uploadPictures, applied to
	 * MediaSelection.selectedPaths and sent to the video upload URL.
	 */
	final void uploadVideos() {
		if (MediaSelection.selectedPaths.size() > 0) {
			for (int i = 0; i < MediaSelection.selectedPaths.size(); i++) {
				if (isUploaded(MediaSelection.selectedPaths.get(i))) continue;
				if (footprint.id >= 0) {
					String segs[] = MediaSelection.selectedPaths.get(i).split(File.separator);
					String name = segs[segs.length - 1];
				
					boolean hit = false;
					for (int j = 0; j < footprint.mediaList.size(); j++) {
						if (footprint.mediaList.get(j).uploadName.equals(name)) {
							hit = true;
							break;
						}
					}
				
					if (hit) continue;
				}
				Message msg = handler.obtainMessage();
        		Bundle bundle = new Bundle();

        		bundle.putInt("cmd", 125);
				bundle.putString("url", AppConfig.SERVER_URL + "/app/do/uploads?type=video");
				
				bundle.putString("file", MediaSelection.selectedPaths.get(i));
				// The Bundle type is "media" while the URL asks for type=video.
				bundle.putString("type", "media");
				bundle.putInt("arr_index", i);
				String segs[] = MediaSelection.selectedPaths.get(i).trim().split(File.separator);
				String file_name = segs[segs.length - 1];
											
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();	
				postParameters.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				postParameters.add(new BasicNameValuePair("filename", file_name));
					
				ArrayList list = new ArrayList();
				list.add(postParameters);

				bundle.putParcelableArrayList("list", list);
						
        		msg.setData(bundle);
        		msg.sendToTarget();											

			}
		}
	}
	
	/**
	 * Uses the same filters and message shape as uploadPictures, applied to
	 * SelectionHolder.selectedPaths and sent to the audio upload URL with type "audio".
	 */
	private void uploadAudios() {
		if (SelectionHolder.selectedPaths.size() > 0) {
			for (int i = 0; i < SelectionHolder.selectedPaths.size(); i++) {
				if (isUploaded(SelectionHolder.selectedPaths.get(i))) continue;
				if (footprint.id >= 0) {
					String segs[] = SelectionHolder.selectedPaths.get(i).split(File.separator);
					String name = segs[segs.length - 1];
				
					boolean hit = false;
					for (int j = 0; j < footprint.mediaList.size(); j++) {
						if (footprint.mediaList.get(j).uploadName.equals(name)) {
							hit = true;
							break;
						}
					}
				
					if (hit) continue;
				}
				Message msg = handler.obtainMessage();
        		Bundle bundle = new Bundle();

        		bundle.putInt("cmd", 125);
				bundle.putString("url", AppConfig.SERVER_URL + "/app/do/uploads?type=audio");
				
				bundle.putString("file", SelectionHolder.selectedPaths.get(i));
				bundle.putString("type", "audio");
				bundle.putInt("arr_index", i);
				String segs[] = SelectionHolder.selectedPaths.get(i).trim().split(File.separator);
				String file_name = segs[segs.length - 1];
											
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();	
				postParameters.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				postParameters.add(new BasicNameValuePair("filename", file_name));
					
				ArrayList list = new ArrayList();
				list.add(postParameters);

				bundle.putParcelableArrayList("list", list);
						
        		msg.setData(bundle);
        		msg.sendToTarget();											

			}
		}
	}

	/**
	 * Looks up the video's MediaStore _ID by its file path, has MediaStore produce a MICRO_KIND
	 * thumbnail bitmap, then reads the stored thumbnail's file path. Returns null when either
	 * lookup finds no row.
	 */
	public final MediaThumbnail loadVideoThumbnail(ContentResolver cr, String videopath) {
		MediaThumbnail videoThumbnail = new MediaThumbnail(this);
		videoThumbnail.thumbnail = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;                     //Disable Dithering mode
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;   //Set the preferred bitmap config to use when decoding

		String where = Video.Media.DATA + " = ?";
		Log.v(logTag, "where = " + where);
		// The path is bound as a selection argument, so it must match the DATA column exactly.
		Cursor cursor = cr.query(Video.Media.EXTERNAL_CONTENT_URI, new String[] {Video.Media._ID}, where, new String[] {videopath}, null);
		Log.v(logTag, "cursor = " + cursor);
		if (cursor == null || cursor.getCount() == 0)
		    return null;
		
		cursor.moveToFirst();
		String videoId = cursor.getString(cursor.getColumnIndex(Video.Media._ID));  
		Log.v(logTag, "videoId = " + videoId);
		
		if (videoId != null) {
			cursor.close();
			videoThumbnail.thumbnail = Video.Thumbnails.getThumbnail(cr, Long.parseLong(videoId), Video.Thumbnails.MICRO_KIND, options);
			Log.v(logTag, "bitmap = " + videoThumbnail.thumbnail);
			where = Video.Thumbnails.VIDEO_ID + " = " + videoId;
			Log.v(logTag, "where = " + where);
			cursor = cr.query(Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {Video.Thumbnails._ID, Video.Thumbnails.VIDEO_ID, Video.Thumbnails.DATA}, where, null, null);
			// With no thumbnail row the result is null, even though a bitmap was already built.
			if (cursor == null || cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			videoThumbnail.path = cursor.getString(cursor.getColumnIndex(Video.Thumbnails.DATA)); 
			Log.v(logTag, "videoThumbnail = " + videoThumbnail.path);
			cursor.close();
			return videoThumbnail;
		}

		return null;		
	}

	/**
	 * Creates DCIM/Camera if needed, names the file after the current time with a .jpg extension,
	 * keeps its path in photoPath and starts the camera with request 32. Without mounted storage
	 * only a toast is shown.
	 */
	public final void takePhoto() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File fs = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!fs.exists()) {
				fs.mkdirs();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			DateFormat format = new DateFormat();
			String name = format.format("yyyyMMdd-hhmmss", Calendar
					.getInstance(Locale.CHINA))
					+ ".jpg";
			File file = new File(fs, name);
			photoPath = file.getPath();

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 32);
		} else {
			Toast.makeText(MeGuideFootprintEditActivity.this, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does the same as takePhoto but with .mp4, videoPath and request 24.
	 */
	public final void recordVideo() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File fs = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!fs.exists()) {
				fs.mkdirs();
			}

			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			DateFormat format = new DateFormat();
			String name = format.format("yyyyMMdd-hhmmss", Calendar
					.getInstance(Locale.CHINA))
					+ ".mp4";
			File file = new File(fs, name);
			videoPath = file.getPath();

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 24);
		} else {
			Toast.makeText(MeGuideFootprintEditActivity.this, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Re-registers with the loader first, because the upload calls below send through handler.
	 * Request 24 is a recorded video, 25 an audio clip, 32 a camera photo, 33 and 34 photo
	 * changes, 35 and 36 video changes, and 37 and 38 audio changes; any failed result does
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// register the UI handler with the network loader and wait until it is set
		do {
			NetDataLoader.setUiHandler(readyCallback);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (NetDataLoader.getUiHandler() == null);
		handler = NetDataLoader.getLoopHandler();

		switch (requestCode) {
		case 24:
			if (resultCode == RESULT_OK) {
				// A recorded video is scanned with ScanAddPathListener rather than added to a list
				// here.
				scanFiles(new String[] {videoPath}, new ScanAddPathListener(this));
			}
			break;
		case 25:
			if (resultCode == RESULT_OK) {
				scanFiles(new String[] {audioPath}, null);
				if (resultCode == RESULT_OK) {
					// At the cap the clip is scanned but neither listed nor uploaded; the grid is
					// still reloaded.
					if (SelectionHolder.selectedPaths.size() < AppConfig.MAX_AUDIO_CLIP_NUMBER) {
						if (resultCode == RESULT_OK) {
							SelectionHolder.selectedPaths.add(audioPath);
							SelectionHolder.selectedTypes.add("audio");
							
							uploadAudios();
                        }
					}
					audioAdapter.reloadAudios();
					audioAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 32:
			if (resultCode == RESULT_OK) {
				scanFiles(new String[] {photoPath}, null);
				if (resultCode == RESULT_OK) {
					// At MAX_PHOTO_NUMBER the photo is scanned but neither listed nor uploaded;
					// the grid is still reloaded.
					if (ImageUtils.paths.size() < AppConfig.MAX_PHOTO_NUMBER) {
						if (resultCode == RESULT_OK) {
							ImageUtils.paths.add(photoPath);
							uploadPictures();
                        }
					}
					PhotoGridAdapter.reloadImages();
					imageAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 33:
			if (resultCode == RESULT_OK) {
				// Requests 33 and 34 leave ImageUtils.paths unchanged here. They reload the grid
				// from it and queue uploads for photos that are not yet known.
				PhotoGridAdapter.reloadImages();
				imageAdapter.notifyDataSetChanged();
				uploadPictures();
			}
			break;
		case 34:
			if (resultCode == RESULT_OK) {
				PhotoGridAdapter.reloadImages();
				imageAdapter.notifyDataSetChanged();
				uploadPictures();
			}
			break;
		case 35:
			if (resultCode == RESULT_OK) {
				// Requests 35 and 36 reload the media grid from MediaSelection and queue uploads
				// for new videos.
				mediaAdapter.reloadMedia();
				mediaAdapter.notifyDataSetChanged();
				uploadVideos();
			}
			break;
		case 36:
			if (resultCode == RESULT_OK) {
				mediaAdapter.reloadMedia();
				mediaAdapter.notifyDataSetChanged();
				uploadVideos();
			}
			break;
		case 37:
			if (resultCode == RESULT_OK) {
				// Requests 37 and 38 reload the audio grid from SelectionHolder and queue uploads
				// for new clips.
				audioAdapter.reloadAudios();
				audioAdapter.notifyDataSetChanged();
				uploadAudios();
			}
			break;
		case 38:
			if (resultCode == RESULT_OK) {
				audioAdapter.reloadAudios();
				audioAdapter.notifyDataSetChanged();
				uploadAudios();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meguide_footprint_edit_activity);
		// A screen rebuilt while the camera was open gets back the path it gave the camera.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		
		Button cancelButton = (Button) findViewById(R.id.meguide_footprint_edit_activity_return_button);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		Button saveButton = (Button) findViewById(R.id.meguide_footprint_edit_activity_option_button);
		saveButton.setText("保存");
		saveButton.setOnClickListener(saveClickListener);

		titleEdit = (EditText) findViewById(R.id.meguide_footprint_edit_activity_title_edittext);
				
		catalogSpinner = (Spinner) findViewById(R.id.meguide_footprint_edit_activity_cataloglabel_spinner);

		// The spinner's items come from a string-array resource, and the selected position is the
		// catalog value that gets saved.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.meguide_footprint_edit_catalog_arry, R.layout.cataloglabel_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		catalogSpinner.setAdapter(adapter);
		catalogSpinner.setOnItemSelectedListener(new EmptySelectionListener(this));

		addressEdit = (EditText) findViewById(R.id.meguide_footprint_edit_activity_address_edittext);

		dateTimeEdit = (EditText) findViewById(R.id.meguide_footprint_edit_activity_date_time_edittext);
		dateTimeEdit.setOnTouchListener(new DateTimeTouchListener(this));

		textEdit = (EditText) findViewById(R.id.meguide_footprint_edit_activity_text_edittext);
		
		imageLayout = (LinearLayout) findViewById(R.id.meguide_footprint_edit_activity_image_layout);
		mediaLayout = (LinearLayout) findViewById(R.id.meguide_footprint_edit_activity_media_layout);
		audioLayout = (LinearLayout) findViewById(R.id.meguide_footprint_edit_activity_audio_layout);

		imageGrid = (NoScrollGridView) findViewById(R.id.meguide_footprint_edit_activity_image_noScrollgridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		imageAdapter = new PhotoGridAdapter(this, imageGrid, ImageUtils.bitmaps);
		PhotoGridAdapter.reloadImages();
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(imageItemClickListener);

		mediaGrid = (NoScrollMediaGridView) findViewById(R.id.meguide_footprint_edit_activity_media_noScrollgridview);
		mediaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mediaAdapter = new MediaSelectionAdapter(this, mediaGrid);
		mediaAdapter.reloadMedia();
		mediaGrid.setAdapter(mediaAdapter);
		mediaGrid.setOnItemClickListener(mediaItemClickListener);


		audioGrid = (NoScrollAudioGridView) findViewById(R.id.meguide_footprint_edit_activity_audio_noScrollgridview);
		audioGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		audioAdapter = new AudioGridAdapter(this, audioGrid);
		audioAdapter.reloadAudios();
		audioGrid.setAdapter(audioAdapter);
		audioGrid.setOnItemClickListener(audioItemClickListener);

		// Blocks the main thread in 100 ms steps until the loader reports a UI handler. handler
		// must be set before loadFootprint sends download messages.
		do {
	        	
		   	NetDataLoader.setUiHandler(readyCallback);
		
		   	try {
		   		Thread.sleep(100);
		   	} catch (InterruptedException e) {
		   		e.printStackTrace();
		   	}
	    	
		} while (NetDataLoader.getUiHandler() == null);
		handler = NetDataLoader.getLoopHandler();
		
		imageCache = ImageManager.getInstance();
		imageCache.init(getApplicationContext());
		
		audioCache = AudioAlbumHelper.getInstance();
		audioCache.init(getApplicationContext(), this);
		
		videoCache = MediaAlbumHelper.getInstance();
		videoCache.init(getApplicationContext(), this);

		
		// The selection lists are static and shared, so they are emptied before loadFootprint
		// fills them with this record's media.
		ImageUtils.paths.clear();
		MediaSelection.selectedPaths.clear();
		MediaSelection.selectedThumbnails.clear();
		MediaSelection.bitmaps.clear();
		
		SelectionHolder.selectedPaths.clear();
		SelectionHolder.selectedTypes.clear();
		
		itemIndex = this.getIntent().getIntExtra("param_index", -1);
		if (itemIndex < 0) {
			footprint = new FootprintRecord();
			
		} else {
			// footprint is the same object as the list entry, so changes to its fields show up in
			// that list.
			footprint = MeGuideFootprintActivity.footprintList.get(itemIndex);
			
			loadFootprint();
		}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onDestroy() {
		
		// Empties every shared list and pendingItems before the activity goes, so the next edit
		// screen starts empty.
		ImageUtils.paths.clear();
		MediaSelection.selectedPaths.clear();
		MediaSelection.selectedThumbnails.clear();
		MediaSelection.bitmaps.clear();
		
		SelectionHolder.selectedPaths.clear();
		SelectionHolder.selectedTypes.clear();
		pendingItems.clear();
		
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only re-registers readyCallback; handler keeps the value it already had.
		do {
        	
	    	NetDataLoader.setUiHandler(readyCallback);
	    	
	    	try {
	            Thread.sleep(100);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
        	
		} while (NetDataLoader.getUiHandler() == null);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		do {
        	
	    	NetDataLoader.setUiHandler(readyCallback);
	    	
	    	try {
	            Thread.sleep(100);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
        	
		} while (NetDataLoader.getUiHandler() == null);
		// After re-registering, handler is re-read from the loader.
		handler = NetDataLoader.getLoopHandler();
	}

	/**
	 * 准备停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
