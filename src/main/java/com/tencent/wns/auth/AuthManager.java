/*
 * Keeps the app's logged-in accounts in one shared map and dispatches each auth request to a
 * helper chosen by login type. The map is loaded once from an encrypted Option string when the
 * singleton is built, and every change that goes through saveClients is written back. A single
 * client can sit under several keys, namely its uid, openid, uin as text or any key it was looked
 * up by. The remove methods therefore sweep every key that points to a matching client. All map
 * access is guarded by synchronizing on the map itself, so compound steps such as remove, put and
 * save run as one unit.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.oauth.OAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 认证登录管理类
 */
public class AuthManager {
	public static final String CLIENTS_KEY = "AuthManager.CLIENTS";

	public static final String TAG = "AuthManager";

	/**
	 * 所有账号，N（uin和openid都保存到该map）
	 */
	private static final Map<String, OAuthClient> clients = new HashMap<String, OAuthClient>();

	/**
	 * Static fields initialize in source order, so the map above already exists when this
	 * constructor calls recoveryClients.
	 */
	private static AuthManager instance = new AuthManager();

	private AuthManager() {
		recoveryClients();
	}

	public static AuthManager getInstance() {
		return instance;
	}

	/**
	 * 从配置文件重新获取存储账号保存的数据
	 */
	private void recoveryClients() {
		String clientsData = Option.getString(CLIENTS_KEY, "");

		if (clientsData.length() <= 0) {
			WnsLogUtils.i(TAG, "recoveryClients count= 0");
			return;
		}

		// Loading reverses saveClients: hex decode, then TEA-decrypt with the device key; if
		// decryption returns null, the map stays empty.
		byte[] cipherBytes = Convert.hexStrToBytes(clientsData);
		byte saveKey[] = getSaveKey();
		TeaCryptor cryptor = new TeaCryptor(saveKey);
		byte[] dst = cryptor.decrypt(cipherBytes);
		if (dst == null) {
			WnsLogUtils.w(TAG, "recoveryClients decrypt failed");
			return;
		}
		clientsData = new String(dst);

		if (clientsData.length() <= 0) {
			return;
		}

		// string example:welcome;hello|1234123413|openq;
		String[] rawData = clientsData.split(";");

		// Records that fail to parse are logged as "NULL" and skipped, so one bad record does not
		// stop the others from loading.
		synchronized (clients) {
			/**账号信息以uid为key存入clients*/
			for (String c : rawData) {
				if (c.length() > 0) {
					OAuthClient client = OAuthClient.clientFactory(c.split("\\|"));
					String log = "NULL";
					if (client != null) {
						clients.put(client.getUid(), client);
						log = client.toSimpleString();
					}
					WnsLogUtils.i(TAG, "recoveryClients client= " + log);
				}
			}
			WnsLogUtils.i(TAG, "recoveryClients count= " + clients.size());
		}// synchronized (clients)

	}

	/**
	 * The key is the bytes of the device's ANDROID_ID; it is null when that id is missing or the
	 * lookup throws.
	 */
	private byte[] getSaveKey() {
		byte saveKey[] = null;
		try {
			String aid = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (aid != null) {
				saveKey = aid.getBytes();
			}

		} catch (Exception e) {
			WnsLogUtils.w(TAG, "getSaveKey failed,do something", e);
		}

		return saveKey;
	}

	/**
	 * 移除账号并保存信息
	 */
	public void removeAndSave(String nameAccount) { 
		// Remove and save share one lock hold, so no other thread sees the removal before it is
		// persisted.
		synchronized (clients) {
			remove(nameAccount);
			saveClients();
		}
	}

	/**
	 * Each client is written as its toString form followed by ';', then TEA-encrypted and
	 * hex-encoded. An empty map, or a failed encryption, deletes the stored key instead of leaving
	 * old data behind.
	 */
	private void saveClients() {
		StringBuilder sb = new StringBuilder();
		synchronized (clients) {
			/**将所有账号信息封装成字符串保存在Option中*/
			for (OAuthClient client : clients.values()) {
				sb.append(client.toString()).append(";");
			}

			String saveStr;

			if (sb.length() == 0) {// 第一时间删除
				Option.remove(CLIENTS_KEY).commit();
			} else {

				saveStr = sb.toString();
				TeaCryptor cryptor = new TeaCryptor(getSaveKey());
				byte[] cipherBytes = cryptor.encrypt(saveStr.getBytes());

				if (cipherBytes != null) {
					saveStr = Convert.bytesToHexStr(cipherBytes);
					Option.putString(CLIENTS_KEY, saveStr).commit();
				} else {
					Option.remove(CLIENTS_KEY).commit();
					WnsLogUtils.w(TAG, "saveClients encrypt failed");
				}

			}

			WnsLogUtils.i(TAG, "saveClients client size=" + clients.size() + ", save str len=" + sb.length());
		}

	}

	/**
	 * 认证
	 */
	public int auth(RemoteData.AuthArgs authArgs, IRemoteCallback listener) throws RemoteException {
		// Types 4, 3, 1, 9, 7, 8 and 2 each return their helper's result. Type 0 only sets the
		// domain, and any other type does nothing; both return -1.
		int loginType = authArgs.getLoginType();

		switch (loginType) {
		case 4:
			return QQAuthHelper.getInstance().auth(authArgs, listener);

		case 3:
			return QQOAuthHelper.getInstance().auth(authArgs, listener);

		case 1:
			return WeChatOAuthHelper.getInstance().auth(authArgs, listener);

		case 9:
			return BusiAuthHelper.getInstance().auth(authArgs, listener);

		case 7:
		case 8:
			return TinyQQAuthHelper.getInstance().auth(authArgs, listener);

		case 2:
			return AnonyAuthHelper.getInstance().auth(authArgs, listener);

		case 0:
			WnsGlobal.setDomain(authArgs.getDomain());
			break;

		default:
			break;
		}

		return -1;
	}

	public void clear() {
		synchronized (clients) {
			clients.clear();
			saveClients();
		}
	}

	/**
	 * 移除
	 * @param key openid或uid(或uin)
	 */
	public void remove(String key) {
		// Null or empty keys are ignored. Besides the exact key, every entry whose client matches
		// it by openid, uid or uin text is dropped, which clears all alias keys of that client.
		if (key == null || key.length() == 0) {
			return;
		}
		synchronized (clients) {
			clients.remove(key);

			Iterator<Map.Entry<String, OAuthClient>> it = clients.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, OAuthClient> entry = it.next();

				OAuthClient oAuthClient = entry.getValue();
				if (key.equals(oAuthClient.getOpenId()) || key.equals(oAuthClient.getUid()) || key.equals(String.valueOf(oAuthClient.getUin()))) {
					it.remove();
				}
			}
		}
	}

	/**
	 * 添加账户
	 */
	public void addClient(String key, OAuthClient client) { 
		synchronized (clients) {
			// Old entries go before the put, otherwise the sweep for the client's own ids would
			// delete the entry just added; clearing the new client's ids also removes a stale copy
			// stored under another key.
			remove(key);
			remove(client);
			clients.put(key, client);

			WnsLogUtils.i(TAG, "saveClients client=" + client.toSimpleString());
			saveClients();
		}
	}

	private void remove(OAuthClient client) {
		if (client == null) {
			return;
		}
		remove(String.valueOf(client.getUin()));
		remove(client.getOpenId());
		remove(client.getUid());
	}
 
	public void setUid(String key, UserId uid) {
		if (uid == null) {
			return;
		}

		synchronized (clients) {
			OAuthClient client = getClient(key);

			if (client != null) {
				// The B2 ticket is read under the old uin before the client is re-keyed. For
				// example, with old uin 100 and new uin 200, the ticket stored for 100 is saved
				// again under 200; an unchanged uin returns early and saves nothing.
				long oriUin = client.getUin();
				if (oriUin == uid.uin) {
					WnsLogUtils.i(TAG, "same uid,nothing changed");
					return;
				}

				B2Ticket oriB2 = TicketDB.getLocalB2Ticket(oriUin);
				WnsLogUtils.i(TAG, "setUid nameAccount=" + key + ", uid=" + uid + ", oriUin=" + oriUin + ", oriB2=" + oriB2);

				remove(client);
				client.setUserId(uid);
				WnsLogUtils.i(TAG, "saveClients client=" + client.toSimpleString());
				clients.put(client.getUid(), client);

				saveClients();

				if (oriB2 != null) {
					TicketDB.saveB2Ticket(uid.uin, oriB2, true);
				}

			}
		}
	}

	public long getUin(String key) {
		OAuthClient client = getClient(key);

		return (client != null) ? client.getUin() : -1;
	}

	public String getUid(String key) {
		OAuthClient client = getClient(key);

		return (client != null) ? client.getUid() : null;
	}

	public UserId getUserId(String key) {
		OAuthClient client = getClient(key);

		return (client != null) ? client.getUserId() : null;
	}

	public int getLoginType(String key) {
		// Key "999" maps straight to type 2, the type that auth sends to the anonymous helper,
		// without a map lookup; an unknown key gives 0.
		if ("999".equals(key)) {
			return 2;
		}
		OAuthClient client = getClient(key);

		return (client != null) ? client.getLoginType() : 0;
	}

	public String getNameAccount(long uin) {
		OAuthClient client = getClient(String.valueOf(uin));

		return (client != null) ? client.getOpenId() : null;
	}

	public String getNameAccount(String openid) { // 兼容uid
		OAuthClient client = getClient(openid);

		return (client != null) ? client.getOpenId() : null;
	}

	public OAuthToken getRefreshToken(String openid) {
		OAuthClient client = getClient(openid);

		return (client != null) ? client.getRefToken() : null;
	}

	public OAuthToken getAccessToken(String openid) {
		OAuthClient client = getClient(openid);

		return (client != null) ? client.getAccToken() : null;
	}

	public void setAccessToken(String openid, OAuthToken at) {
		synchronized (clients) {
			OAuthClient client = getClient(openid);
			if (client != null) {
				client.setAccToken(at);
				saveClients();
			}
		}
	}

	public boolean isRefTokenAvailable(String openid) {
		boolean ret = false;
		OAuthToken refToken = getRefreshToken(openid);
		if (refToken != null) {
			int loginType = AuthManager.getInstance().getLoginType(openid);

			// Only types 3 and 1 read a server TTL from config. A positive TTL is checked with
			// isExpired(realTtl), a TTL of 0 falls back to the token's own expiry, and a negative
			// TTL always reports the token as unusable.
			long realTtl = 0;

			switch (loginType) {
			case 3:
				realTtl = ConfigManager.getInstance().getSetting().getLong("StateExpireTimeQQ", 0);
				break;

			case 1:
				realTtl = ConfigManager.getInstance().getSetting().getLong("StateExpireTimeWechat", 0);
				break;
			}

			if (realTtl > 0 && !refToken.isExpired(realTtl)) {
				ret = true;
				WnsLogUtils.i(AuthManager.TAG, "token valid with server realTtl=" + realTtl);

			} else if (realTtl == 0 && !refToken.isExpired()) {
				ret = true;

			} else {
				WnsLogUtils.w(AuthManager.TAG, "token expired time=" + realTtl);
			}
		}

		return ret;
	}

	public AccountInfo getAccountInfo(String openid, int loginType) {
		if (openid == null) {
			return null;
		}
		OAuthClient client = getClient(openid);

		return client2Account(client);
	}

	public AccountInfo getAccountInfo(String openid) {
		OAuthClient client = getClient(openid);

		return client2Account(client);
	}

	private AccountInfo client2Account(OAuthClient client) {
		AccountInfo ret = new AccountInfo();
		if (client != null) {
			ret.setNameAccount(client.getOpenId());
			ret.setOpenId(client.getOpenId());
			ret.setUin(client.getUin());
			ret.setUserId(client.getUserId());
			ret.setLoginTime(System.currentTimeMillis());
			ret.setLocalLoginType(client.loginType);
			ret.setRegister(client.isRegister);

			UserInfoObj userInfo = client.userInfo;
			if (userInfo != null) {
				ret.setNickName(userInfo.getNickName());
				ret.setCity(userInfo.getCity());
				ret.setClosed(userInfo.isClosed());
				ret.setCountry(userInfo.getCountry());

				// Gender text "男" becomes 1, "女" becomes 0, and any other or null value becomes
				// -1.
				String genderStr = userInfo.getGender();
				if (genderStr != null) {
					if (genderStr.equals("男")) {
						ret.setGender(1);
					} else if (genderStr.equals("女")) {
						ret.setGender(0);
					} else {
						ret.setGender(-1);
					}
				} else {
					ret.setGender(-1);
				}
				ret.setLogo(userInfo.getLogo());
				ret.setProvince(userInfo.getProvince());
			}// end if
		}

		// An AccountInfo is always built, but null is returned when no client was found.
		return (client != null) ? ret : null;
	}

	public UserInfoObj getUserInfo(String openid) {
		OAuthClient client = getClient(openid);

		return (client == null) ? null : client.userInfo;
	}

	/**
	 * 获取账户信息
	 * @param key
	 * @return OAuthClient 
	 */
	private OAuthClient getClient(String key) {
		if (key == null) { 
			return null;
		}

		synchronized (clients) {
			OAuthClient client = clients.get(key);
			// When the direct lookup misses, the first client matching by openid, uin text or uid
			// is found by a linear scan. It is then stored under the key as well, so the next
			// lookup is direct and remove's sweep will clear that alias.
			if (client == null) { // 如果通过openid或uin获取不到账号信息
				for (Map.Entry<String, OAuthClient> e : clients.entrySet()) {
					if (e.getValue().getOpenId().equals(key) || key.equals(String.valueOf(e.getValue().getUin())) || key.equals(e.getValue().getUid())) {
						client = e.getValue();
						break;
					}
				}

				if (client != null) {
					clients.put(key, client);
				}
			}

			return client;
		}
	}

}
