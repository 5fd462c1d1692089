/*
 * Lazily creates one shared holder for the first Context passed to init, which the licensing code
 * reads back through get().
 */
package com.quasavex.licensing;

import android.content.Context;

public class ApplicationContext
{
    private static ApplicationContext instance = null;
    private Context context;

    private ApplicationContext()
    {
    }

    private Context getContext()
    {
        return context;
    }

    public static Context get()
    {
        return getInstance().getContext();
    }

    public static ApplicationContext getInstance()
    {
        if(instance == null)
        {
            instance = new ApplicationContext();

        }
        return instance;
    }

    public void init(Context context1)
    {
        // Later init calls are ignored, and get() returns null until the first one.
        if(context == null)
        {
            context = context1;
        }
    }
}
