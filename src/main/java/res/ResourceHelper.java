package res;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class ResourceHelper {

    /**
     * The view whose id has this name in the app's package, or null when the layout has none.
     */
    public static View findView(Activity activity, Resources resources, String name, String type) {
        return activity.findViewById(resources.getIdentifier(name, type, activity.getPackageName()));
    }
}
