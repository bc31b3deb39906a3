// Replacement for the maker's privacy library: what the consent view asks of the app and tells it.
package com.prisario.privacy;

public interface PrivacyCallback {

    PrivacyConfig getConfig();

    void onAgreed();
}
