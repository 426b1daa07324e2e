package com.brivatec.introduce;

/**
 * Runs after cmd 67 has filled OfflineDataLoader.voicerList, and opens the download dialog using
 * downloadConfirmListener.
 */
final class OfflineDownloadDialogShower implements Runnable {
  final ScenicListHandler owner;

  OfflineDownloadDialogShower(final ScenicListHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    OfflineVoicerDialog dialog = new OfflineVoicerDialog(owner.activity, owner.activity.downloadConfirmListener);
    dialog.show();
  }
}
