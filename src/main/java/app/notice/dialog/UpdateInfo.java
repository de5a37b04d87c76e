/*
 * Holds update details read from a string map. The constructor looks up each field by key; missing
 * text fields become empty strings, and the three numbers are parsed from the map value or a
 * default string. A null map leaves every field at its Java default: null strings, zero numbers
 * and false flags. force and downloaded are never read from the map; UpdateDialogTask sets
 * downloaded after checking for a saved file.
 */
package app.notice.dialog;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.util.HashMap;

/**
 * 升级信息封装类
 */
public class UpdateInfo {
    /**
     * Changed only through setForce.
     */
    public boolean force;
    public boolean downloaded;
    public String title;
    public String url;
    public String content;
    /**
     * UpdateDialogTask parses this value as an integer dialog type, not as a hash.
     */
    public String md5;
    public String fileName;
    public int type;
    public int versionCode;
    public int size;

    public UpdateInfo(HashMap<String, String> map) {
        if(map!=null) {
			this.title = getStringOrDefault(map, Decrypter.decrypt2(new byte[]{}, 161), "");
			this.url = getStringOrDefault(map, StringDecoder.decode(new byte[]{},
					74), "");
			this.content = getStringOrDefault(map, Decrypter.decrypt2(new byte[]{}, 212), "");
			this.md5 = getStringOrDefault(map, StringDecoder.decode(new byte[]{},
					175), "");
			this.fileName = getStringOrDefault(map, StringDecoder.decode(new byte[]{},
					89), "");
			// Integer.parseInt throws NumberFormatException if the map holds non-integer text for
			// this key.
			this.type = Integer.parseInt(getStringOrDefault(map, StringDecoder.decode(new byte[]{},
					88), Decrypter.decrypt2(new byte[]{}, 234)));
			this.versionCode = Integer.parseInt(getStringOrDefault(map, Decrypter.decrypt2(new byte[]{}, 226), StringDecoder.decode(new byte[]{},
					92)));
			this.size = Integer.parseInt(getStringOrDefault(map, StringDecoder.decode(new byte[]{},
					94), Decrypter.decrypt2(new byte[]{}, 189)));
		}
    }

    public boolean isForce() {
        return this.force;
    }

    public int getType() {
        return this.type;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * containsKey is checked instead of testing get for null, so a key mapped to null returns null
     * rather than the default.
     */
    public final String getStringOrDefault(HashMap<String, String> hashMap, String key, String defValue) {
        if (hashMap.containsKey(key)) {
            return hashMap.get(key);
        }
        return defValue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDelay(long delay) {
    }

    public void setForce(boolean force) {
        this.force = force;
    }

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public int getSize() {
		return size;
	}

	public String getContent() {
		return content;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public String getFileName() {
		return this.fileName;
	}
}
