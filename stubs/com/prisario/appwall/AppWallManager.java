// Stand-in for the app-wall service (not rebuilt): it shows nothing.
package com.prisario.appwall;

import android.content.Context;

public class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppWallConfig config) {
    }
}
