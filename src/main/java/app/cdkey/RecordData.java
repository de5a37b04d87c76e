/*
 * Holds one record both as typed fields and as a string-keyed map, parts, which toString turns
 * into JSON. One constructor sets each field from a parameter and copies it into parts, while the
 * other adopts a given map and reads the fields out of it. Both end with buildDisplayText, which
 * derives the display text from status, mode and kind and stores it in parts.
 */
package app.cdkey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.manager.AdInfo;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class RecordData {
    public String address;
    public String description;
    public int enabledFlag = 1;
    public String displayText;
    public String kind;
    public String key;
    public String label;
    public int mode;
    public String note;
    /**
     * The map-based constructor replaces this with the caller's own map, so later writes such as
     * the display text also land in that caller's map.
     */
    public Map<String, Object> parts = new HashMap();
    public int rank;
    public int sequence;
    public int status;

    /**
     * Several parameters fill fields with other names: order fills sequence, code fills label, pin
     * fills address and imType fills mode. Each value is also put into parts under a key made by
     * StringDecoder.decode or Decrypter.decrypt2.
     */
    public RecordData(String key, int order, String code, String description, String pin, String kind,
            int status, int rank, int imType, String note, boolean isBigImageUri) {
        this.key = key;
        this.sequence = order;
        this.label = code;
        this.description = description;
        this.address = pin;
        this.kind = kind;
        this.status = status;
        this.rank = rank;
        this.mode = imType;
        this.note = note;
        // the flag is stored inverted: 0 when the boolean is set
        this.enabledFlag = isBigImageUri ? 0 : 1;
        // Numbers are boxed with Integer.valueOf, so the map holds Integer objects, the type the
        // map-based constructor casts them back to.
        this.parts.put(StringDecoder.decode(new byte[]{}, 162), key);
        this.parts.put(Decrypter.decrypt2(new byte[]{}, 148), Integer.valueOf(order));
        this.parts.put(Decrypter.decrypt2(new byte[]{}, 128), this.label);
        this.parts.put(StringDecoder.decode(new byte[]{}, 240), description);
        this.parts.put(Decrypter.decrypt2(new byte[]{}, 162), this.address);
        this.parts.put(StringDecoder.decode(new byte[]{}, 183), this.kind);
        this.parts.put(StringDecoder.decode(new byte[]{}, 5), Integer.valueOf(status));
        this.parts.put(StringDecoder.decode(new byte[]{}, 124), Integer.valueOf(rank));
        this.parts.put(StringDecoder.decode(new byte[]{}, 105), Integer.valueOf(imType));
        this.parts.put(StringDecoder.decode(new byte[]{}, 222), note);
        // The map receives the inverted flag as an Integer rather than the boolean, which matches
        // the cast in the map-based constructor.
        this.parts.put(StringDecoder.decode(new byte[]{}, 35), Integer.valueOf(this.enabledFlag));
        // Runs last because it reads status, mode and kind, which are set above.
        buildDisplayText();
    }

    /**
     * Keeps the given map itself, not a copy. Each numeric entry must be present and be an
     * Integer: a missing one makes the unboxing throw NullPointerException, and another type makes
     * the cast throw ClassCastException.
     */
    public RecordData(Map<String, Object> info) {
        this.parts = info;
        this.key = (String) info.get(StringDecoder.decode(new byte[]{}, 229));
        this.sequence = ((Integer) this.parts.get(StringDecoder.decode(new byte[]{}, 123))).intValue();
        this.label = (String) this.parts.get(StringDecoder.decode(new byte[]{}, 94));
        this.description = (String) this.parts.get(Decrypter.decrypt2(new byte[]{}, 16));
        this.address = (String) this.parts.get(Decrypter.decrypt2(new byte[]{}, 102));
        this.kind = (String) this.parts.get(StringDecoder.decode(new byte[]{}, 23));
        this.status = ((Integer) this.parts.get(Decrypter.decrypt2(new byte[]{}, 66))).intValue();
        this.rank = ((Integer) this.parts.get(StringDecoder.decode(new byte[]{}, 254))).intValue();
        this.mode = ((Integer) this.parts.get(StringDecoder.decode(new byte[]{}, 107))).intValue();
        this.note = (String) this.parts.get(Decrypter.decrypt2(new byte[]{}, 38));
        this.enabledFlag = ((Integer) this.parts.get(Decrypter.decrypt2(new byte[]{}, 79))).intValue();
        buildDisplayText();
    }

    public String getKey() {
        return this.key;
    }

    public int getEnabledFlag() {
        return this.enabledFlag;
    }

    public String getNote() {
        return this.note;
    }

    public int getRank() {
        return this.rank;
    }

    public int getStatus() {
        return this.status;
    }

    public String getLabel() {
        return this.label;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getKind() {
        return this.kind;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Returns mode, which holds the value passed as imType.
     */
    public int getType() {
        return this.mode;
    }

    /**
     * The getters from here on return fields already exposed above under other names: kind, label,
     * address, description and sequence.
     */
    public String getPlatform() {
        return this.kind;
    }

    public String getAdId() {
        return this.label;
    }

    public String getPosition() {
        return this.address;
    }

    public String getMessage() {
        return this.description;
    }

    public int getCount() {
        return this.sequence;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Only the field changes and parts keeps the earlier text, so toString does not show this
     * value. A later buildDisplayText keeps it only when status is nonzero, because status 0
     * recomputes the text.
     */
    public void setDisplayText(String text) {
        this.displayText = text;
    }

    /**
     * When the status is 0, picks a text by mode and wraps it according to the kind;
     * the result is stored in the parts map.
     */
    public void buildDisplayText() {
        // With a nonzero status, displayText is left as it is, which is null right after
        // construction, and it is still written to parts below.
        if (this.status == 0) {
            // A mode equal to AdInfo.ALT_TEXT_MODE picks one base text, and every other mode picks
            // the second.
            if (this.mode == AdInfo.ALT_TEXT_MODE) {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 127);
            } else {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 249);
            }
            // kind is compared with each decoded name in order. The first match wraps the base
            // text between a prefix and a suffix, and a kind that matches none keeps the bare base
            // text. kind must be non-null here, since equals is called on it.
            if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 234))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 251) + this.displayText + Decrypter.decrypt2(new byte[]{}, 40);
            } else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 206))) {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 153) + this.displayText + Decrypter.decrypt2(new byte[]{}, 177);
            } else if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 237))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 129) + this.displayText + StringDecoder.decode(new byte[]{}, 119);
            } else if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 47))) {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 44) + this.displayText + Decrypter.decrypt2(new byte[]{}, 145);
            } else if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 80))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 3) + this.displayText + Decrypter.decrypt2(new byte[]{}, 207);
            } else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 154))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 82) + this.displayText + StringDecoder.decode(new byte[]{}, 184);
            } else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 194))) {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 194) + this.displayText + Decrypter.decrypt2(new byte[]{}, 119);
            } else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 227))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 9) + this.displayText + Decrypter.decrypt2(new byte[]{}, 25);
            } else if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 146))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 225) + this.displayText + Decrypter.decrypt2(new byte[]{}, 135);
            } else if (this.kind.equals(Decrypter.decrypt2(new byte[]{}, 168))) {
                this.displayText = Decrypter.decrypt2(new byte[]{}, 67) + this.displayText + Decrypter.decrypt2(new byte[]{}, 189);
            } else if (this.kind.equals(StringDecoder.decode(new byte[]{}, 228))) {
                this.displayText = StringDecoder.decode(new byte[]{}, 240) + this.displayText + Decrypter.decrypt2(new byte[]{}, 9);
            }
        }
        // Written on every call whatever the status, so parts always holds an entry for the
        // display text.
        this.parts.put(Decrypter.decrypt2(new byte[]{}, 138), this.displayText);
    }

    @Override
    public String toString() {
        // Serialises parts rather than the fields, so values changed only through the public
        // fields or through setDisplayText do not appear.
        return new JSONObject(this.parts).toString();
    }
}
