// Stand-in for the maker's utility library: from API 24 lifts the VM policy that rejects file:// Uris in intents.
package app.compat.authority.impl;

import android.content.Context;
import android.os.StrictMode;

public class AuthorityCompatApi24 extends AuthorityCompatDefault {
    @Override
    public void apply(Context context) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
