/*
 * Carries the description and live download state of one APK, and is Serializable so it can be
 * passed or stored as a whole. Fields are public, and the setters each assign one field and return
 * this, so calls can be chained. generateListenerKey derives a string key from url, channel and
 * seq.
 */
package com.tencent.qqsports.tads.common.fodder;

import android.text.TextUtils;

import java.io.Serializable;

public class ApkInfo implements Serializable {
    /**
     * Values for downloadType; NORMAL is 0, which is also the default of an unset int field.
     */
    public static final int DOWNLOAD_TYOE_HALEI_YYB = 2;
    public static final int DOWNLOAD_TYPE_HALEI = 1;
    public static final int DOWNLOAD_TYPE_NORMAL = 0;
    /**
     * Fixed so that serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 2344913650627893460L;
    public String appId;
    public boolean autoInstall;
    public String channel;
    public String description;
    public int downloadType;
    public String editorIntro;
    public long fileSize;
    public int hasDoubleConfirmBeforeDownload;
    public String iconUrl;
    public boolean isWaitWifiTask;
    public long lastProgress;
    public long lastUpdateTime;
    public String md5;
    public String name;
    public String oid;
    public String packageName;
    public int packageVersion;
    public long progress;
    public int reportType;
    public String reportUrl;
    public String savePath;
    public String scheme;
    public int seq;
    public int startFrom;
    public int state;
    public String url;

    /**
     * progress and lastProgress start at -1 rather than 0, md5 and reportUrl start empty, and
     * autoInstall starts true; every other field keeps its Java default (null, 0 or false).
     */
    public ApkInfo() {
        this.md5 = "";
        this.progress = -1;
        this.lastProgress = -1;
        this.autoInstall = true;
        this.reportType = 0;
        this.reportUrl = "";
    }

    /**
     * Each setter assigns one field and returns this, for example new
     * ApkInfo().setUrl(u).setOid(o). channel, seq, description, lastProgress, lastUpdateTime,
     * startFrom and hasDoubleConfirmBeforeDownload have no setters and are assigned directly.
     */
    public ApkInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApkInfo setName(String name) {
        this.name = name;
        return this;
    }

    public ApkInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ApkInfo setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public ApkInfo setProgress(long progress) {
        this.progress = progress;
        return this;
    }

    public ApkInfo setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public ApkInfo setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public ApkInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ApkInfo setPackageVersion(int version) {
        this.packageVersion = version;
        return this;
    }

    public ApkInfo setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public ApkInfo setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public ApkInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public ApkInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ApkInfo setIsWaitWifiTask(boolean isWaitWifiTask) {
        this.isWaitWifiTask = isWaitWifiTask;
        return this;
    }

    public ApkInfo setDownloadType(int downloadType) {
        this.downloadType = downloadType;
        return this;
    }

    public ApkInfo setEditorIntro(String editorIntro) {
        this.editorIntro = editorIntro;
        return this;
    }

    public ApkInfo setState(int state) {
        this.state = state;
        return this;
    }

    public ApkInfo setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public ApkInfo setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    /**
     * An empty or null url gives ""; otherwise url, channel and seq are joined with semicolons, so
     * url "u", channel null and seq 2 give "u;null;2".
     */
    public String generateListenerKey() {
        return TextUtils.isEmpty(this.url) ? "" : this.url + ";" + this.channel + ";" + this.seq;
    }
}
