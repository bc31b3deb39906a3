// Stand-in for the maker's utility library: checks and requests runtime permissions and hands the results to PermissionCallbacks.
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionHelper {
    /** "receiver class#request code" of each request asked and not yet answered. */
    private static final Set<String> PENDING = new HashSet<>();

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system at once, or first shows params.message when the system says a rationale is
     * due. Cancelling the rationale counts as a denial of every permission asked.
     */
    public static void requestPermissions(PermissionRequest request) {
        boolean rationale = false;
        for (String perm : request.perms) {
            rationale |= request.host instanceof Fragment ? ((Fragment) request.host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) request.host, perm);
        }
        if (!rationale) {
            ask(request);
            return;
        }
        Activity activity = activity(request.host);
        CommonDialog.Params params = request.params;
        params.positiveText = activity.getString(android.R.string.ok);
        params.negativeText = activity.getString(android.R.string.cancel);
        params.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            ask(request);
        };
        params.negativeListener = (dialog, which) -> dialog.cancel();
        CommonDialog dialog = new CommonDialog(activity, params);
        dialog.setOnCancelListener(d -> {
            if (request.host instanceof PermissionCallbacks) {
                ((PermissionCallbacks) request.host).onPermissionsDenied(request.code, Arrays.asList(request.perms));
            }
        });
        dialog.show();
    }

    private static void ask(PermissionRequest request) {
        PENDING.add(request.host.getClass().getName() + "#" + request.code);
        if (request.host instanceof Fragment) {
            ((Fragment) request.host).requestPermissions(request.perms, request.code);
        } else {
            ActivityCompat.requestPermissions((Activity) request.host, request.perms, request.code);
        }
    }

    /**
     * Answers a request made through this class once: onPermissionsGranted with every permission
     * when all were granted, else onPermissionsDenied with the denied ones. Results of other
     * requests, and repeats, are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (!PENDING.remove(receiver.getClass().getName() + "#" + requestCode) || !(receiver instanceof PermissionCallbacks)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        if (denied.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        } else {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    /** The activity of a host that is an Activity or an androidx Fragment. */
    static Activity activity(Object host) {
        return host instanceof Fragment ? ((Fragment) host).requireActivity() : (Activity) host;
    }
}
