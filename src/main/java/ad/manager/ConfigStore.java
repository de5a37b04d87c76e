package ad.manager;

import app.ads.core.json.JsonMapper;
import app.util.codec.Decrypter;
import app.util.codec.text.cipher.Decrypter2;

import java.util.HashMap;

public class ConfigStore {
    public HashMap<String, String> values;

    public ConfigStore() {
        super();
        this.values = null;
    }

    public String getDefaultValue() {
        return this.getValue(Decrypter2.decrypt(new byte[0], 183));
    }

    // Returns an empty string when nothing is loaded or the key is missing.
    public String getValue(String key) {
        String result;
        if(this.values != null) {
            result = this.values.get(key);
        }
        else {
            result = null;
        }

        return result == null ? "" : result;
    }

    // Keeps the parsed map only if it contains the required key.
    public boolean load(String rawJson) {
        HashMap<String, String> parsed = JsonMapper.jsonToMap(rawJson);
        String requiredKey = Decrypter2.decrypt(new byte[0], 90);
        boolean hasKey = parsed.containsKey(requiredKey);

        if (hasKey) {
            this.values = parsed;
        }

        return hasKey;
    }

    public String getFallback() {
        return this.getValue(Decrypter.decrypt2(new byte[0], 129));
    }
}
