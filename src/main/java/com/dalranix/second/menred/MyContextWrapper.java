package com.dalranix.second.menred;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The layer every screen puts over its base context in attachBaseContext.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        return new MyContextWrapper(context);
    }
}
