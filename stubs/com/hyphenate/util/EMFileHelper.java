// Stand-in for the Easemob chat SDK's com.hyphenate.util.EMFileHelper: turns a file path or content-uri string into a Uri.
package com.hyphenate.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class EMFileHelper {
    private static final EMFileHelper INSTANCE = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return INSTANCE;
    }

    public Uri formatInUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        if (uriString.startsWith("/")) {
            return Uri.fromFile(new File(uriString));
        }
        return Uri.parse(uriString);
    }
}
