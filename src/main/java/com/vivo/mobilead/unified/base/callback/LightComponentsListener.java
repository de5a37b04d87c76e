/*
 * Only commonClick carries data, the location code of the click and its Analysis; the other two
 * only signal page state.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/** Hears the light-components page (LightComponentsJSInter): a click at a place, the page loaded, the page closed. */
public interface LightComponentsListener {
    void commonClick(int location, Analysis analysis);

    void onLoadFinish();

    void onClose();
}
