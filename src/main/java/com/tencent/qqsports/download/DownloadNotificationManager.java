/*
 * Keeps one status-bar notification per task registered through startNotify, and redraws it as
 * download events arrive. startNotify stores a NotifyInfo (id, title, icon, channel) in a
 * concurrent map keyed by task id. Each event looks the entry up through show, which builds and
 * posts the notification, and does nothing for a task with no entry. Error and completion post a
 * last, dismissible notification and then drop the entry, so later events for that task post
 * nothing. stopNotify drops the entry and cancels what is showing.
 */
package com.tencent.qqsports.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 下载状态栏通知: shows the progress of the tasks it was asked to show, then done or failed.
 */
public class DownloadNotificationManager implements DownloadListener {
    private static final int NOTIFY_ID_BASE = 0x4000;

    private final Map<String, NotifyInfo> mNotifyInfos = new ConcurrentHashMap<>();

    private static final class NotifyInfo {
        final int id;
        final String name;
        final int icon;
        final String channelId;

        NotifyInfo(int id, String name, int icon, String channelId) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.channelId = channelId;
        }
    }

    public void startNotify(String taskId, String name, int icon, String channelId) {
        if (taskId != null) {
            // The id keeps the low 12 bits of the task id's hash above the base, so ids fall in
            // 0x4000..0x4FFF; a hash of 0x12345 gives 0x4000 + 0x345 = 0x4345, and two tasks whose
            // hashes share those 12 bits get the same id.
            mNotifyInfos.put(taskId, new NotifyInfo(NOTIFY_ID_BASE + (taskId.hashCode() & 0xfff), name, icon, channelId));
        }
    }

    public void stopNotify(String taskId) {
        // The entry is removed even when no NotificationManager is available, so the task stops
        // getting updates either way.
        NotifyInfo info = taskId != null ? mNotifyInfos.remove(taskId) : null;
        NotificationManager manager = getManager();
        if (info != null && manager != null) {
            manager.cancel(info.id);
        }
    }

    private static NotificationManager getManager() {
        return (NotificationManager) CApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void show(String taskId, String text, int percent, boolean ongoing) {
        NotifyInfo info = taskId != null ? mNotifyInfos.get(taskId) : null;
        NotificationManager manager = getManager();
        if (info == null || manager == null) {
            return;
        }
        Context context = CApplication.getAppContext();
        Notification.Builder builder = info.channelId != null
                ? new Notification.Builder(context, info.channelId) : new Notification.Builder(context);
        // An icon of 0 takes the system download icon, because a notification needs a small icon
        // to be posted.
        builder.setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.stat_sys_download)
                .setContentTitle(info.name)
                .setContentText(text)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        // A negative percent, which the error event passes, shows no progress bar.
        if (percent >= 0) {
            builder.setProgress(100, percent, false);
        }
        manager.notify(info.id, builder.build());
    }

    @Override
    public void onDownloadProgress(String taskId, String url, String filePath, long completeSize, long totalSize,
                                   int percent, DownloadRequest request) {
        // Ongoing keeps the progress notification from being swiped away while bytes are still
        // coming.
        show(taskId, percent + "%", percent, true);
    }

    @Override
    public void onDownloadPaused(String taskId, String url, String filePath, long completeSize, long totalSize,
                                 int responseCode, DownloadRequest request) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25; an unknown total shows 0.
        int percent = totalSize > 0 ? (int) (completeSize * 100 / totalSize) : 0;
        show(taskId, "已暂停 " + percent + "%", percent, false);
    }

    @Override
    public void onDownloadError(String taskId, String url, String filePath, long completeSize, long totalSize,
                                int errCode, DownloadRequest request) {
        show(taskId, "下载失败", -1, false);
        // The entry is removed only after the final notification is posted, because show needs the
        // entry to find the id and title.
        mNotifyInfos.remove(taskId);
    }

    @Override
    public void onDownloadComplete(String taskId, String url, String filePath, long completeSize, long totalSize,
                                   DownloadRequest request) {
        show(taskId, "下载完成", 100, false);
        mNotifyInfos.remove(taskId);
    }
}
