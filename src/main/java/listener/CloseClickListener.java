/*
 * Finishes only the activity it was built with when its view is clicked, so it closes that one
 * screen.
 */
package listener;

import android.app.Activity;
import android.view.View;

/**
 * The close button: closes this screen.
 */
public class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
