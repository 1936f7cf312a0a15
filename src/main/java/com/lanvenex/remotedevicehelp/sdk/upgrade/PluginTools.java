/*
 * Downloads a plugin package, checks it against an expected MD5 and reads its remotesdk.xml
 * descriptor. When the descriptor names a positive minimum host version, the code stores the
 * descriptor as JSON and extracts the package. download sets the fileName field, and after the
 * transfer callback fires, unzipFile builds every path from downloadDir plus that name, so
 * download must run first. parseConfig walks the pull-parser events, parseConfigField handles each
 * recognised tag, and parseHostDepends and parseFile consume the nested blocks.
 */
package com.lanvenex.remotedevicehelp.sdk.upgrade;

import android.content.Context;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.utils.RtNetworkHelp;
import com.lanvenex.remotedevicehelp.sdk.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PluginTools {

    private String lastError = "";
    private PluginConfig config = null;
    public boolean isUpdating = false;

    /**
     * Name of the package last passed to download; unzipFile reads it later to build its paths.
     */
    protected String fileName;

    /**
     * Directory for packages and extracted files. Paths are formed as downloadDir + fileName with
     * no separator added, so the value needs a trailing one, e.g. "/data/plugins/" + "pkg.zip".
     */
    public static String downloadDir;
    private static String upgradeUrl =
            "https://upgrade.example/i-tvbin/upgrade_apk/get_app_upgrade_info?tv_cgi_ver=2.0&";
    private static String configBaseName = "remotesdk";

    private static String apkPath;

    /**
     * Holder idiom: instance is created only when this nested class is first accessed, and class
     * initialization runs once.
     */
    private static class PluginToolsHolder {
        protected static final PluginTools instance = new PluginTools();

    }

    /**
     * Looks up one entry by its exact name and parses it with parseConfig. It returns null when
     * the entry is absent or the archive can't be opened. The finally block closes the stream and
     * the archive on every path, including the early return.
     */
    private PluginConfig readConfigFromZip(String srcZip, String zipEntryName) {
        PluginConfig config = null;
        ZipFile zipFile = null;
        InputStream inputStream = null;
        try {
            File zip = new File(srcZip);
            zipFile = new ZipFile(zip);

            ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
            if (zipEntry == null) {
                return null;
            }
            inputStream = zipFile.getInputStream(zipEntry);
            if (inputStream != null) {
                config = parseConfig(inputStream);
            }
        } catch (Exception e) {
            ICLog.error("PluginTools", "readConfigFromZip Exception " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Starts an asynchronous download of url into downloadDir, named after the last path segment
     * of the url. The success callback verifies and extracts the file using the given md5.
     */
    protected void download(final Context context, String url,  final String md5) {
        fileName = getFileName(url);
        RtNetworkHelp.getInstance().downloadFile(
                url, downloadDir, fileName, new RtNetworkHelp.CallbackData<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        unzipFile(md5);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ICLog.info("PluginTools", "download file failed");
                        // Error code 1 still tries the package already in downloadDir, but only
                        // when no file exists at apkPath. Any other code clears the stored
                        // "apkName" string.
                        if (code == 1) {
                            if (!Tools.fileExists(apkPath)) {
                                unzipFile(md5);
                            }
                        } else {
                            Tools.putSharedString(context, "apkName", "");
                        }
                    }
                });
    }

    protected void unzipFile(String md5) {
        // A mismatching hash stops here, before the archive is opened, so nothing is parsed or
        // extracted.
        if (Tools.checkMd5(downloadDir + fileName, md5)) {
            PluginConfig pluginConfig =
                    readConfigFromZip(downloadDir + fileName, configBaseName + ".xml");

            if (pluginConfig != null) {
                String info = pluginConfig.toJson().toString();
                ICLog.info("PluginTools", "unzipFile getConfig:" + pluginConfig.toJson().toString());
                // hostMinVersion is set only from a host_info block, so a descriptor without one,
                // or with min_ver 0, is logged and not extracted. The JSON is saved under "info"
                // before extraction, so it stays stored even if unzip then throws.
                if (pluginConfig.hostMinVersion > 0) {
                    Tools.putSharedString(AppContext.get(), "info", info);
                    try {
                        Tools.unzip(downloadDir + fileName, downloadDir);
                    } catch (Exception e) {
                        ICLog.info("PluginTools", "unzip file error");
                        e.printStackTrace();
                    }
                } else {
                    ICLog.error("PluginTools", "unzipFile getConfig fail,can't get hostMinVersion");
                }
            }
        } else {
            ICLog.info("PluginTools", "download file md5 not match");
        }
    }

    private static String getFileName(String url) {
        // Keeps the last path segment: "h/a/pkg.zip" gives "pkg.zip". split drops trailing empty
        // strings, so "h/a/" gives "a".
        String[] str = url.split(File.separator);
        return str[str.length - 1];
    }

    /**
     * If creating or feeding the parser fails, null is returned. Once the first event has been
     * handled, a later exception is logged and the config filled so far is returned.
     */
    public PluginConfig parseConfig(InputStream inputStream) {
        PluginConfig config = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        config = new PluginConfig();
                        break;
                    case XmlPullParser.START_TAG:
                        parseConfigField(config, parser);
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            ICLog.error("PluginTools", "readPluginXml error:" + e.getMessage());
        }
        return config;
    }

    private void parseConfigField(PluginConfig config, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (config == null) {
            return;
        }
        // Tag names match case-insensitively. Any unlisted tag, the root included, is left
        // untouched, so the outer loop goes on into its children. Integer.parseInt throws on
        // non-numeric text, which ends parsing inside parseConfig.
        String name = parser.getName();
        if ("patch_ver".equalsIgnoreCase(name)) {
            config.patchVersionCode = Integer.parseInt(parser.nextText());
        } else if ("patch_ver_name".equalsIgnoreCase(name)) {
            config.patchVersionName = parser.nextText();
        } else if ("patch_name".equalsIgnoreCase(name)) {
            config.patchName = parser.nextText();
        } else if ("type".equalsIgnoreCase(name)) {
            config.type = Integer.parseInt(parser.nextText());
        } else if ("host_info".equalsIgnoreCase(name)) {
            config.hostDepends = parseHostDepends(parser);
            // Only the first host's range is copied to the config; e.g. hosts with min_ver 5 and 9
            // give hostMinVersion 5.
            if (config.hostDepends.size() > 0) {
                config.hostMinVersion = config.hostDepends.get(0).hostMinVersion;
                config.hostMaxVersion = config.hostDepends.get(0).hostMaxVersion;
            }
        } else if ("files".equalsIgnoreCase(name)) {
            // Consumes the whole files block. Each child must be a file element, or require
            // throws, and files stays null when the block is empty.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                parser.require(XmlPullParser.START_TAG, null, "file");
                if (config.files == null) {
                    config.files = new ArrayList<>();
                }
                config.files.add(parseFile(parser));
                parser.require(XmlPullParser.END_TAG, null, "file");
            }
        }
    }

    private List<PluginDepend> parseHostDepends(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        List<PluginDepend> dependList = new ArrayList<>();

        // The outer loop walks host elements until the closing host_info tag. The inner loop reads
        // each child's text, so a child that holds nested elements makes nextText throw.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            PluginDepend depend = new PluginDepend();
            parser.require(XmlPullParser.START_TAG, null, "host");

            while (parser.nextTag() != XmlPullParser.END_TAG) {
                String tagName = parser.getName();
                String text = parser.nextText();
                if ("name".equalsIgnoreCase(tagName)) {
                    depend.name = text;
                } else if ("min_ver".equalsIgnoreCase(tagName)) {
                    depend.hostMinVersion = Integer.parseInt(text);
                } else if ("max_ver".equalsIgnoreCase(tagName)) {
                    depend.hostMaxVersion = Integer.parseInt(text);
                }
                parser.require(XmlPullParser.END_TAG, null, tagName);
            }
            parser.require(XmlPullParser.END_TAG, null, "host");
            dependList.add(depend);
        }
        return dependList;
    }

    private PluginFile parseFile(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        PluginFile pluginFile = new PluginFile();
        // Text-only children with other names are read and ignored. The loop stops at the file end
        // tag, which the caller then checks with require.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            String tagName = parser.getName();
            String text = parser.nextText();
            if ("file_name".equalsIgnoreCase(tagName)) {
                pluginFile.fileName = text;
            } else if ("file_md5".equalsIgnoreCase(tagName)) {
                pluginFile.md5 = text;
            }
            parser.require(XmlPullParser.END_TAG, null, tagName);
        }
        return pluginFile;
    }
}
