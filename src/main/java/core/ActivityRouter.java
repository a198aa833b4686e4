package core;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens that are open, oldest first.
 */
public class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    public final List<Activity> activities = new ArrayList<>();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void closeAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Starts the screen from the newest one and closes the screens that led to it.
     */
    public void open(Class<? extends Activity> screen) {
        Activity top = activities.get(activities.size() - 1);
        top.startActivity(new Intent(top, screen));
        closeAll();
    }
}
