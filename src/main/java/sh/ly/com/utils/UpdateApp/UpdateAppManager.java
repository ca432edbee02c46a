/*
 * Downloads an APK update in the background, resuming from a saved byte offset, reports progress
 * to a Unity scene, and then opens the system package installer. getUpdateMsg builds per-tag paths
 * under the external storage folder and empties that folder when the current tag's folder is
 * absent. It then starts a 100 ms timer and runs the async download. The download task writes
 * chunks into a preallocated file, saves the byte count reached to a text file after each chunk,
 * and updates progress fields that the timer forwards to Unity. The paths are static and shared by
 * all instances, and getUpdateMsg must set them before the task runs.
 */
package sh.ly.com.utils.UpdateApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAppManager {

	private static final String LOGTAG = "Code_log";
	private static final String TAG = "Update_log";
	/**
	 * Root of all tag folders; delFolder empties this folder but never deletes it.
	 */
	private static final String PARENTDIR_PATH = Environment
			.getExternalStorageDirectory() + "/rxhj";
	private static String dirPath;
	private static String txtLocalPath;
	private static String apkLocalPath;
	/**
	 * Holds the index of the last byte (content length minus one), not the length; these three
	 * fields are written by the task and read by the timer thread.
	 */
	long apkSize = 0;
	long downloadSize = 0;
	int progressValue = 0;

	private Context context;
	private static final int INSTALL_TOKEN = 1;

	public UpdateAppManager(Context context) {
		this.context = context;
		// Only the first constructed manager is published as Instance.
		if (Instance == null) {
			Instance = this;
		}
	}

	public static UpdateAppManager Instance;

	private String downloadUrl; // 下载链接
	private String packageTag; // 包标识

	/**
	 * Returns true only when at least one subfolder was found; deleting plain files does not
	 * change the result, and a missing path or plain file returns false with nothing deleted.
	 */
	private boolean delAllFile(String path) { // 删除文件夹里面的文件和子文件夹
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when the path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}

	// 删除文件夹
	private void delFolder(String folderPath) {
		// Empties the folder first because File.delete does not remove a non-empty directory.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			if (!PARENTDIR_PATH.equals(folderPath)) {
				new File(folderPath).delete(); // 删除空文件夹
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns silently when no APK is on disk; FLAG_ACTIVITY_NEW_TASK allows starting the
	 * installer from a context that is not an activity.
	 */
	private void installApp() {
		File apkFile = new File(apkLocalPath);
		if (!apkFile.exists()) {
			return;
		}

		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(
				Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);
	}

	public void getUpdateMsg(String url, String buildType) {

		downloadUrl = url;
		packageTag = buildType;
		Log.e(LOGTAG, "packageTag..... " + packageTag);

		// For example, tag "a" gives rxhj/rxhj_a/rxhj.apk and rxhj/rxhj_a/rxhjfile.txt under
		// external storage.
		dirPath = PARENTDIR_PATH + "/rxhj_" + packageTag; // 存放包体文件的目录
		apkLocalPath = dirPath + "/rxhj.apk"; // 存放包体文件路径

		txtLocalPath = dirPath + "/rxhjfile.txt"; // 存放txt路径
		File dir = new File(PARENTDIR_PATH);
		if (!dir.exists()) {
			dir.mkdir();
		}

		// A new tag's folder is absent, so older tag folders and their partial downloads are
		// removed; the new folder is created later by mkdirs.
		if (!(new File(dirPath)).exists()) {
			delFolder(PARENTDIR_PATH);
		}

		new TimerUpdate().startRun(); // 开启计时器

		new downloadAsyncTask().execute();

	}

	// 执行异步下载操作
	private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			Log.e(LOGTAG, "执行至--onPreExecute");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Log.e(LOGTAG, "执行至--doInBackground");
			Integer code = null;
			HttpURLConnection connection = null;
			InputStream is = null;
			try {
				// Returning null still reaches onPostExecute, which installs whatever APK is
				// already on disk.
				if (downloadUrl == null || downloadUrl.equals("")) {
					Log.e(LOGTAG, "downloadUrl is null");
					return code;
				}
				URL url = new URL(downloadUrl);
				connection = (HttpURLConnection) url.openConnection();

				int lastCode = connection.getResponseCode();
				Log.d(TAG, "getResponseCode1 === " + lastCode);
				boolean connected = false;
				// Only one 302 redirect is followed; any other status leaves connected false.
				if (lastCode == HttpURLConnection.HTTP_OK) {
					is = connection.getInputStream();
					connected = true;
				} else if (lastCode == HttpURLConnection.HTTP_MOVED_TEMP) {
					String location = connection.getHeaderField("Location"); // 获取302跳转后的链接
					System.out.println("location " + location);
					connection = (HttpURLConnection) new URL(
							location).openConnection();
					connection.setRequestMethod("GET");

					lastCode = connection.getResponseCode();
					Log.d(TAG, "getResponseCode2 === " + lastCode);

					if (lastCode == HttpURLConnection.HTTP_OK) {
						// The redirect target replaces downloadUrl so the later range request goes
						// straight to it.
						downloadUrl = location;
						is = connection.getInputStream();
						connected = true;
					} else {
						Log.e(LOGTAG, "code is wrong");
					}
				}

				// 连接失败时文件长度按0处理
				long fileLength = 0;
				if (connected) {
					long count = connection.getContentLength();

					File file = new File(apkLocalPath);

					boolean fileMissing = false;
					if (!file.exists()) {
						Log.e(TAG, "localFile is null need download whole file");
						fileMissing = true;
					}

					if (fileMissing) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}

					// 利用RandomAccessFile创建一个指定大小的文件
					RandomAccessFile randomAccessFile = new RandomAccessFile(file,
							"rwd");
					// Preallocating to the content length lets each chunk be written at its
					// offset.
					randomAccessFile.setLength(count);
					randomAccessFile.close();

					// Ranges are inclusive, so a 1000-byte body gives fileLength 999 and the
					// request bytes=0-999.
					fileLength = count - 1;
				}

				long startIndex = 0;
				File txtFile = new File(txtLocalPath);
				if (txtFile.exists()) {
					Log.e(LOGTAG, "txtLocalPath:" + txtLocalPath + "  存在");
					FileInputStream inputStream = new FileInputStream(txtFile);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					// The first line holds the byte count reached last time; a non-numeric line
					// throws, and the task ends with null.
					String data = reader.readLine();
					int len = Integer.parseInt(data);
					startIndex += len;
					Log.e(LOGTAG, "txtLocalPath:" + txtLocalPath + "  存在"
							+ " startIndex: " + startIndex);
					inputStream.close();
				} else {
					Log.e(LOGTAG, "txtLocalPath:" + txtLocalPath + "  不存在");
				}

				Log.e(LOGTAG, "下载区间是" + startIndex + "到" + fileLength);

				// 更新大小信息
				apkSize = fileLength;

				connection = (HttpURLConnection) new URL(downloadUrl)
						.openConnection();
				connection.setRequestProperty("Range", "bytes=" + startIndex
						+ "-" + fileLength);
				Log.d(TAG, "getResponseCode3 === " + lastCode);

				int downloaded = 0;
				// Only a 206 response is written; a server that ignores Range and answers 200 ends
				// the task with null.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
					InputStream rangeStream = connection.getInputStream();
					byte[] buffer = new byte[1024 * 64]; // 每次读取64KB
					int bytesRead = 0;
					// 设置文件写入位置
					File apkFile = new File(apkLocalPath);
					RandomAccessFile raf = new RandomAccessFile(apkFile, "rwd");
					raf.seek(startIndex);
					// Counting starts at the resume offset so the percentage covers the whole
					// file.
					downloaded += startIndex;

					while ((bytesRead = rangeStream.read(buffer)) != -1) {
						raf.write(buffer, 0, bytesRead);
						downloaded += bytesRead;
						// Divides by the last index, so at completion 1000/999*100 truncates to
						// 100.
						int percent = (int) ((float) downloaded / fileLength * 100);
						Log.e(TAG, "当前下载进度：" + percent);
						publishProgress(percent);
						// On the final chunk the loop exits before downloadSize and the progress
						// file are updated.
						if (downloaded >= fileLength) {
							Log.e(LOGTAG, "执行至--readLength >= fileLength");
							break;
						}
						Log.e(TAG, "下载了" + downloaded);
						// 更新已下载大小信息
						downloadSize = downloaded;

						RandomAccessFile progressFile = new RandomAccessFile(
								txtLocalPath, "rwd");
						// Each write starts at offset 0, and because the count only grows, the new
						// digits fully cover the previous ones.
						progressFile.write((downloaded + "").getBytes());
						progressFile.close();
					}
					raf.close();
					// 下载完成后删除进度文件，同一标签的下一个包从头下载
					new File(txtLocalPath).delete();
					code = 1;

				} else {
					return code;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return code;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return code;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.e(TAG, "异步更新进度接收到的值：" + values[0]);
			progressValue = values[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs for every result, including null.
			installApp();
		}
	}

	public class TimerUpdate {
		/**
		 * Each call creates a separate Timer that starts at once and repeats every 100 ms.
		 */
		protected void startRun() {
			Log.d(TAG, "MyActivity, startRun ");
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Log.d(TAG, "MyActivity, SdkGetProgressValue "
							+ progressValue);

					// Sends the percent, the last byte index and the bytes counted before the
					// latest chunk as strings to the GameMain object.
					UnityPlayer.UnitySendMessage("GameMain", "OnVersionUpdate",
							progressValue + "");
					UnityPlayer.UnitySendMessage("GameMain",
							"OnVersionApkSize", apkSize + "");
					UnityPlayer.UnitySendMessage("GameMain",
							"OnVersionCurApkSize", downloadSize + "");
				}
			};
			timer.scheduleAtFixedRate(task, 0, 100);
		}
	}
}
