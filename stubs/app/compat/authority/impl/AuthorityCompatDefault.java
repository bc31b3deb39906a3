// Stand-in for the maker's utility library: below API 21 file:// Uris may be shared as they are, so nothing is relaxed.
package app.compat.authority.impl;

import android.content.Context;

public class AuthorityCompatDefault {
    public void apply(Context context) {
    }
}
