// Stand-in for the app-wall service (not rebuilt): it shows nothing.
// The settings that the test snapshot (TestAppWallConfigure) reads.
package com.prisario.appwall;

public interface AppWallConfigure {

    boolean isLogEnabled();

    boolean isAppWallEnable();
}
