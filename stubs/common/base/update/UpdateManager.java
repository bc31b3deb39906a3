// Stand-in for the maker's update service (the update server is not rebuilt): the latest version
// is the one the "update" preferences give under "latest_version_code" (none by default), and
// openUpdate opens the app's store page. The reminder flag is the one the settings row shows, under its key.
package common.base.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.lb.library.AppContext;

public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public void setReminderEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext()).edit().putBoolean("preferences_update_reminder", enabled).apply();
    }

    public void checkUpdate(Activity activity, Callback callback) {
        long installed;
        try {
            installed = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        UpdateInfo info = new UpdateInfo(prefs(activity).getLong("latest_version_code", 0) > installed);
        activity.runOnUiThread(() -> callback.onResult(info));
    }

    public void openUpdate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    public interface Callback {
        void onResult(UpdateInfo info);
    }

    public static class UpdateInfo {

        private final boolean hasNewVersion;

        UpdateInfo(boolean hasNewVersion) {
            this.hasNewVersion = hasNewVersion;
        }

        public boolean hasNewVersion() {
            return hasNewVersion;
        }
    }
}
