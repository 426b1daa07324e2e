/*
 * Carries one progress value posted by ScenicListHandler for cmd 47 and applies it to the
 * activity's progress dialog; with no dialog the value is dropped.
 */
package com.brivatec.introduce;

final class ProgressUpdater implements Runnable {
  final ScenicListHandler owner;
  private final int progress;

  ProgressUpdater(final ScenicListHandler owner, int progress) {
    this.owner = owner;
    this.progress = progress;
  }
  
  @Override
  public final void run() {
    if (owner.activity.progressDialog != null){
      owner.activity.progressDialog.setProgress(progress);
    }
  }
}
