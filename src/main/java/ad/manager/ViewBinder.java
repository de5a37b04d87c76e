package ad.manager;

import android.app.Activity;
import android.view.View;

public interface ViewBinder {
    Activity getActivity();
    void bind(View hostView, String adKey);
}
