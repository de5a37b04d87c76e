/*
 * Redeclares ViewBinder's getActivity so each implementer returns an Activity.
 */
package ad.manager;

import android.app.Activity;

public interface ActivityAdListener extends ViewBinder {
    // 必须实现


    @Override
    Activity getActivity();


}
