/*
 * Background thread that downloads the update APK from the address in updateInfo and reports
 * progress on the given dialog. It hands the file to installApk only if the archive has this app's
 * package name and the same signatures as the installed app. Any failure, a mismatch included,
 * posts message 4 to versionCheckHandler, which shows the download-failed toast on the main
 * thread.
 */
package com.norrora.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.norrora.update.ApkDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class DownloadThread extends Thread {
	DownloadThread(SettingsFragment _owner, ProgressDialog pd) {
		owner = _owner;
		this.pd = pd;
	}

	final SettingsFragment	owner;
	private final ProgressDialog	pd;

	@Override
	public final void run() {
		try {
			File apkFile = ApkDownloader.downloadApk(
					owner.updateInfo.getAvatar(), pd);
			// Waits three seconds after the download completes before checking the file.
			sleep(3000);
			if (!isSignedLikeThisApp(apkFile)) {
				throw new IOException("APK package or signature does not match this application");
			}
			owner.installApk(apkFile);
			pd.dismiss(); // 结束掉进度条对话框
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 4;
			owner.versionCheckHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	private boolean isSignedLikeThisApp(File apkFile)
			throws PackageManager.NameNotFoundException {
		Context context = owner.context;
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		// Rejects an archive the package manager cannot parse, one with a different package name,
		// or one without signatures.
		if (archive == null
				|| !context.getPackageName().equals(archive.packageName)
				|| archive.signatures == null) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES);
		// Arrays.equals compares the signature arrays element by element in order, so a different
		// count or order also fails, as does an installed app without signatures.
		return installed.signatures != null && installed.signatures.length > 0
				&& Arrays.equals(archive.signatures, installed.signatures);
	}
}
