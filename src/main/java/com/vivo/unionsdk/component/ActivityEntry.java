/*
 * Holds one activity's name (kept by ComponentBase), its theme resource id and the intent filters
 * it declares; PackageInfoReader fills these in while reading the app's parsed package.
 */
package com.vivo.unionsdk.component;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityEntry extends ComponentBase {
    private int theme;

    /**
     * Created up front, so getIntentFilters never returns null; the getter hands out this live
     * list, so changes made by a caller show up here.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return Decrypter.decrypt2(new byte[]{}, 190)+getName()+
                StringDecoder.decode(new byte[]{}, 6)+intentFilters+
                Decrypter.decrypt2(new byte[]{}, 203);
    }

    /**
     * Null filters are dropped.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
