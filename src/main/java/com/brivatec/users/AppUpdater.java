/*
 * Prompts the user to update the app, shows a progress dialog while a background thread downloads
 * the package, and hands the downloaded file to the system installer. The constructor builds the
 * package path under external storage from the session version. showUpdateDialog shows the prompt.
 * showDownloadDialog shows the progress view and starts downloadTask on a new thread. installApk
 * only proceeds when the file's signatures match the installed app's. The progress and cancel
 * fields are shared between the dialog callbacks and the download task.
 */
package com.brivatec.users;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

import java.io.File;
import java.util.Arrays;

public final class AppUpdater {
	
	Dialog progressDialog;
	ProgressBar progressBar;

	/**
	 * Static, so each new AppUpdater overwrites the directory and path that installApk reads for
	 * every instance.
	 */
	static String downloadDir = null;
	static String apkPath = null;
	/**
	 * Read during field initialisation, so OfflineDataLoader.userSession must already be set when
	 * an AppUpdater is built.
	 */
	String apkUrl = OfflineDataLoader.userSession.url;
	Context context;
	
	Thread downloadThread;
	int downloadProgress;
	boolean cancelled = false;
	
	private Dialog updateDialog;
	private String updateMessage = "有最新的软件包哦，亲快下载吧~";
	
	public AppUpdater(Context _context) {
		context = _context;
		
		downloadDir = Environment.getExternalStorageDirectory().getPath();	
	    downloadDir += File.separator + "brivatec" + File.separator;
	    // Example: for session version 2.1 the path ends in brivatec/MeGuide-2.1.apk under
	    // external storage.
	    apkPath = downloadDir + "MeGuide-" + OfflineDataLoader.userSession.version + ".apk";
	}
	
	// 安装已下载的安装包
	static void installApk(AppUpdater updater) {
		File apkFile = new File(apkPath);
		// If the file is missing or the check fails, the call does nothing.
		if (apkFile.exists() && isSignedLikeInstalledApp(updater.context, apkFile)) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			updater.context.startActivity(intent);
		}
	}
	
	private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		// Rejects a file that cannot be parsed, carries no signatures, or declares a different
		// package name.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	// 显示下载进度并开始下载
	static void showDownloadDialog(AppUpdater updater) {
		AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
		builder.setTitle("软件版本更新");
		View view = LayoutInflater.from(updater.context).inflate(R.layout.updater_progress, null);
		updater.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		builder.setView(view);
		builder.setNegativeButton("", new CancelDownloadListener(updater));
		updater.progressDialog = builder.create();
		updater.progressDialog.show();
		// progressBar and progressDialog are assigned above, so they are already set when the
		// thread starts.
		updater.downloadThread = new Thread(updater.downloadTask);
		updater.downloadThread.start();
	}
	
	static void cancelDownload(AppUpdater updater) {
		// Only raises the flag; the running thread is not interrupted here.
		updater.cancelled = true;
	}
	
	public final void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("软件版本更新");  
        builder.setMessage(updateMessage);
        builder.setPositiveButton("", new DialogActionListener(this));  
        builder.setNegativeButton("", new DialogDismissListener(this));  
        updateDialog = builder.create();  
        updateDialog.show(); 
	}
	
	/**
	 * Field initialisers run before the constructor body, so these two objects receive this while
	 * context is still null.
	 */
	Handler handler =  new ProgressHandler(this);
	Runnable downloadTask = new DownloadRunnable(this);
}
