/*
 * Shows a network download failure message through the activity's single toast, changing only its
 * text.
 */
package com.brivatec.introduce;

final class DownloadFailedToast implements Runnable {
  final ScenicListHandler owner;
  
  DownloadFailedToast(final ScenicListHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.activity.toast.setText("网络错误，下载失败!");
    owner.activity.toast.show();
  }
}
