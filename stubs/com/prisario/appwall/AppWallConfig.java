// Stand-in for the app-wall service (not rebuilt): it shows nothing.
package com.prisario.appwall;

public class AppWallConfig {

    public void setEnabled(boolean enabled) {
    }
}
