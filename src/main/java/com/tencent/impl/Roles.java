/*
 * Maps a role name to capture settings. Four anchor roles have fixed resolution strings; other
 * roles are looked up in a JSON config string whose data.conf array holds one object per role,
 * with optional video and audio sections. getResolution reads the current OpenSdk config through
 * getRoleConfigParams, while getRoleAudioConfigParams reads the audio section of a config string
 * passed in. Both parsers start from default parameter objects and fill only the fields present,
 * so an unknown role yields the defaults.
 */
package com.tencent.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.interfaces.CommonParam;

/**
 * 集合了各个场景下的配置
 */
public class Roles
{
    private static final String TAG = "OpenSdk|Roles";

    public static final String ANCHOR = "anchor";

    public static final String ANCHOR_960 = "anchor|960";

    public static final String ANCHOR_1280 = "anchor|1280";

    public static final String ANCHOR_1080 = "anchor|1080";

    public static final String AUDIENCE = "audience";

    public static final String USER = "user";

    public static final String LIANMAI = "lianmai";

    public static final String LIANMAIANCHOR = "lianmaianchor";

    public static final String KTVLIANMAI = "ktvlianmain";
    
    public static final String OFFICEROOMLIANMAI = "officeRoomlianmain";

    public static final String LINKROOMANCHOR = "linkroomanchor";

    public static final String GAMELIANMAI = "gamelianmai";
    
    public static final String VOICELIANMAI = "voicelianmai";

    public static final String LOWDELAY = "LowDelayGuest";

    public String current = "anchor";

    /**
     * 根据角色获取分辨率
     * @param role
     */
    public static String getResolution(String role)
    {
        try
        {
            // equalsIgnoreCase is called on the constant, so a null role falls through to the
            // config lookup.
            if (ANCHOR.equalsIgnoreCase(role))
            {
                return "368x640";
            }
            else if (ANCHOR_960.equalsIgnoreCase(role))
            {
                return "540x960";
            }
            else if (ANCHOR_1280.equalsIgnoreCase(role))
            {
                return "720x1280";
            }
            else if (ANCHOR_1080.equalsIgnoreCase(role))
            {
                return "1920x1080";
            }
            else
            {
                CommonParam.CaptureParameter config = getRoleConfigParams(role,
                        AVConfig.getOpenSdkConfig().toString());
                // Height is written before width: format_fix_height 640 with format_fix_width 368
                // gives "640x368".
                if (config != null)
                    return config.mHeight + "x" + config.mWidth;
                
            }
            return "unknown";
        } catch (Exception e)
        {
        	// Parse and config errors from the lookup end here and the method answers "unknown".
        	LogUtils.getLogger().printException(e);
        }
        return "unknown";
    }

    /**
     * 根据角色从配置中获取采集参数
     *
     * @param strRole
     *
     */
	public static CommonParam.CaptureParameter getRoleConfigParams(String strRole,
			String confStr) {
		CommonParam.CaptureParameter captureParameter = new CommonParam.CaptureParameter();
		JsonParser parser = new JsonParser();
		// Nothing is caught here: malformed JSON or a top level that is not an object throws to
		// the caller, and getResolution catches it.
		JsonObject core = parser.parse(confStr).getAsJsonObject();
		// do/while(false) is a block that break can leave, jumping to the logging and return.
		do {
			if (core == null)
				break;

			JsonElement data = core.get("data");
			if (data == null || !data.isJsonObject())
				break;

			data = data.getAsJsonObject();
			JsonElement jsonArray = data.getAsJsonObject().get("conf");

			if (jsonArray != null && jsonArray.isJsonArray()) {
				int len = jsonArray.getAsJsonArray().size();
				// The loop does not stop at a match, so when several entries share a role, fields
				// from later ones overwrite earlier ones.
				for (int i = 0; i < len; i++) {
					JsonElement jsonObject = jsonArray.getAsJsonArray().get(i);
					if (jsonObject == null || !jsonObject.isJsonObject())
						continue;

					JsonElement roleElement = jsonObject.getAsJsonObject()
							.get("role");
					if (roleElement == null
							|| (!roleElement.isJsonPrimitive()))
						continue;

					String role = roleElement.getAsJsonPrimitive().getAsString();
					// Role names match ignoring case, e.g. "Anchor" matches "anchor".
					if (role.compareToIgnoreCase(strRole) == 0) {
						JsonObject roleElementObj = jsonObject.getAsJsonObject();
						if (roleElementObj == null)
							continue;
						JsonElement video = roleElementObj.get("video");
						if (video != null && video.isJsonObject()) {
							JsonElement fps = video.getAsJsonObject().get("fps");
							if (fps != null) {
								// A value that getAsInt cannot read as a number throws out of the
								// method.
								captureParameter.mFps = fps.getAsInt();
							}

							JsonElement format_fix_height = video
									.getAsJsonObject().get("format_fix_height");
							if (format_fix_height != null) {
								captureParameter.mHeight = format_fix_height
										.getAsInt();
							}

							JsonElement format_fix_width = video
									.getAsJsonObject().get("format_fix_width");
							if (format_fix_width != null) {
								captureParameter.mWidth = format_fix_width
										.getAsInt();
							}
						}
					}
				}
			}

		} while (false);
		LogUtils.getLogger().i(TAG, captureParameter.toString());
		return captureParameter;
	}

	/**
	 * 获取正确的role对应的配置,因为有多个role
	 *
	 */
	public static CommonParam.AudioConfigParameterForOpensdk getRoleAudioConfigParams(
			String strRole, String confStr) {
		CommonParam.AudioConfigParameterForOpensdk audioConfig = new CommonParam.AudioConfigParameterForOpensdk();

		// Unlike the video parser, any exception is caught and logged, and the fields filled
		// before the failure are returned.
		try {
			JsonParser parser = new JsonParser();
			JsonObject core = parser.parse(confStr).getAsJsonObject();
			do {
				if (core == null)
					break;

				JsonElement data = core.get("data");
				if (data == null || !data.isJsonObject())
					break;

				data = data.getAsJsonObject();
				JsonElement jsonArray = data.getAsJsonObject().get("conf");
				if (jsonArray != null && jsonArray.isJsonArray()) {
					int len = jsonArray.getAsJsonArray().size();
					for (int i = 0; i < len; i++) {
						JsonElement jsonObject = jsonArray.getAsJsonArray()
								.get(i);
						if (jsonObject == null || !jsonObject.isJsonObject())
							continue;

						JsonElement roleElement = jsonObject.getAsJsonObject()
								.get("role");
						if (roleElement == null
								|| (!roleElement.isJsonPrimitive()))
							continue;

						String role = roleElement.getAsJsonPrimitive()
								.getAsString();
						if (role.compareToIgnoreCase(strRole) == 0) {
							JsonObject roleElementObj = jsonObject
									.getAsJsonObject();
							if (roleElementObj == null)
								continue;
							JsonElement audio = roleElementObj.get("audio");
							if (audio != null && audio.isJsonObject()) {
								JsonElement aec = audio.getAsJsonObject().get(
										"aec");
								if (aec != null) {
									// Only the value 1 enables AEC; 0 or 2 both disable it.
									audioConfig.mEnableAEC = aec.getAsInt() == 1;
								}
								JsonElement auScheme = audio.getAsJsonObject()
										.get("au_scheme");
								if (auScheme != null) {
									// au_scheme is stored as the integer given, without range
									// checks.
									audioConfig.mAudioScheme = auScheme
											.getAsInt();
								}
							}
						}
					}
				}

			} while (false);
		} catch (Exception e) {
			LogUtils.getLogger().e(TAG, e.getMessage());
		}
		return audioConfig;
	}

}
