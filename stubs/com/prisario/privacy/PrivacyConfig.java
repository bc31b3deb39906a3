// Replacement for the maker's privacy library: where the consent view finds the policy (an asset, and the
// policy's addresses on the web).
package com.prisario.privacy;

public class PrivacyConfig {

    String assetName;
    String policyUrl;
    String policyUrlCn;

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void setPolicyUrlCn(String policyUrlCn) {
        this.policyUrlCn = policyUrlCn;
    }
}
