/*
 * Chooses one authority compatibility implementation by API level (24 and up, 21 to 23, or older)
 * and applies it to the given context.
 */
package com.prisario.barcodescan.contact;

import android.content.Context;
import android.os.Build;

import app.compat.authority.impl.AuthorityCompatApi21;
import app.compat.authority.impl.AuthorityCompatApi24;
import app.compat.authority.impl.AuthorityCompatDefault;

public class VersionAdapter {
    public static void initCompat(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= Build.VERSION_CODES.N ? new AuthorityCompatApi24()
                : sdk >= Build.VERSION_CODES.LOLLIPOP ? new AuthorityCompatApi21()
                : new AuthorityCompatDefault()).apply(context);
    }
}
