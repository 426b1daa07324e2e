/*
 * Receives replies from OfflineDataLoader's worker, picked by the Bundle's int "cmd", and turns
 * them into UI work on the activity. List-changing commands post adapter refreshes. cmd 67 builds
 * OfflineDataLoader.voicerList from the matching spot in imageTasks and then opens the download
 * dialog. cmd 54 shows a failure toast, and cmd 47 forwards download progress. Any other command
 * is ignored.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivatec.cache.VoicerInfo;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicSpot;

import java.util.Map;

public final class ScenicListHandler extends Handler {
  final MeGuideScenicListActivity activity;
/**
 * The no-argument Handler constructor binds to the calling thread's Looper; the activity creates
 * this handler in onCreate, so messages run on the main thread.
 */
public ScenicListHandler(MeGuideScenicListActivity activity) {
	super();
	this.activity = activity;
}
@Override
public final void handleMessage(Message message) {
  super.handleMessage(message);
  Bundle bundle = message.getData();
  switch (bundle.getInt("cmd")) {
    case 53: {
      // activity.handler is this same handler, so the refresh runs as a later message on the same
      // queue, after this one returns.
      activity.handler.post(new ScenicAdapterRefresher(this));
      break;
    }
    case 112: {
        activity.handler.post(new ScenicAdapterRefreshWithCity(this));
        break;
      }
    case 58: {
        activity.handler.post(new ScenicAdapterRefresher(this));
        break;
      }
    case 57: {
        activity.handler.post(new ScenicAdapterRefresher(this));
        break;
      }
    case 67: {
      String scenicId = bundle.getString("Scenic_ID");
      int code = bundle.getInt("rt_code");
      if (code == 0 || code == -2) {
        ScenicSpot spot = null;
        for (int i=0; i<OfflineDataLoader.imageTasks.size(); i++) {
	      // scenicId must parse as an integer. spot stays null when no task has this id.
	      if (OfflineDataLoader.imageTasks.get(i).id == Integer.valueOf(scenicId).intValue()) {
	        spot = OfflineDataLoader.imageTasks.get(i);
	        break;
	      }
        }
        // A reply for a scenic no longer in the list (it was reloaded meanwhile) is dropped.
        if (spot == null) {
          break;
        }
        // 将触发的信号为ID的景点按所在的城市代码进行分组
        OfflineDataLoader.voicerList.clear();
        // Each tag key must exist in voicerMap, and each value must exist in voiceSizes.
        for (Map.Entry<String, String> entry : spot.voiceParams.entrySet()) {
	      String key = entry.getKey();  // This is the voicer id
	      String value = entry.getValue();
	      VoicerInfo element = new VoicerInfo();
	      VoicerInfo from = OfflineDataLoader.voicerMap.get(key); // Find voicer from voicerMap
	      element.id = from.id;
	      element.name = from.name;
	      element.lang = from.lang;
	      element.type = from.type;
	      element.param = from.param;
	      element.downloadSizeMb = 0;
	      element.selected = false;
	      
	      // Each voicer's total includes the spot's shared package and picture sizes plus its own
	      // voice size; for example, 2,097,152 + 1,048,576 + 1,048,576 = 4,194,304 bytes.
	      int length = spot.packageSize + spot.picPackageSize;
	      int count = spot.voiceSizes.get(value).intValue();
	      element.downloadSizeMb = length + count;
	      // bytes to MB
	      element.downloadSizeMb = element.downloadSizeMb / 1024 / 1024;
	      element.selected = false;
	      OfflineDataLoader.voicerList.add(element);
        }
        // Posted after the loop, so the dialog opens with voicerList complete.
        activity.handler.post(new OfflineDownloadDialogShower(this));
      } else {
        Toast.makeText(this.activity, "服务器上无离线数据供下载!", Toast.LENGTH_LONG).show();
      }
      break;
    }
    case 54: {
        activity.handler.post(new DownloadFailedToast(this));
        break;
    }
    case 47: {
      int ret = bundle.getInt("offline_get_progress");
      // The value is copied into the runnable, so later progress messages do not change what this
      // one applies.
      activity.handler.post(new ProgressUpdater(this, ret));
      break;
    }
    default: break;
  }
}
}
