/*
 * Starts an item named by a class name relative to the app's package. An Activity subclass is
 * launched with an intent through ActivityHooks. Any other class is instantiated and every
 * declared method named runIntent is invoked with the activity. The Intent overload starts an
 * intent through the same prepare-then-start hooks. An unknown class is logged with the title,
 * while instantiation and access errors, and exceptions thrown inside runIntent, are dropped.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ItemLauncher
{
    private static final String TAG = "MivorioUtils";

    public static void launch(Activity activity, String activityName, String title)
    {
        // For example, package a.b and name Player resolve to a.b.Player.
        String fullName = activity.getPackageName() + "." + activityName;
        try
        {
            Class<?> launchedClass = Class.forName(fullName);
            if (Activity.class.isAssignableFrom(launchedClass))
            {
                Intent intent = new Intent(activity, launchedClass);
                // CLEAR_TOP makes Android finish the activities above an existing instance of the
                // target, instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ActivityHooks.prepare();
                ActivityHooks.start(activity, new ContextIntentRunnable(activity, intent));
            }
            else
            {
                // Needs an accessible no-argument constructor; otherwise the
                // InstantiationException or IllegalAccessException below is caught and nothing
                // runs.
                Object instance = launchedClass.newInstance();
                Method[] methods = launchedClass.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++)
                {
                    Method method = methods[i];
                    // Methods are matched by name only, so every overload named runIntent is
                    // invoked, in whatever order getDeclaredMethods returns them. An overload that
                    // cannot take an Activity makes invoke throw IllegalArgumentException, which
                    // propagates out of launch.
                    if (method.getName().equals("runIntent"))
                    {
                        try
                        {
                            // An exception thrown by runIntent itself arrives wrapped in
                            // InvocationTargetException and is ignored, so the loop goes on to the
                            // next method.
                            method.invoke(instance, activity);
                        }
                        catch (InvocationTargetException e)
                        {
                        }
                    }
                }
            }
        }
        catch (ClassNotFoundException ex)
        {
            String error = "Unknown class '" + fullName + "' for '" + title + "' activity.";
            Log.e(TAG, error);
        }
        catch (InstantiationException ex)
        {
        }
        catch (IllegalAccessException ex)
        {
        }
    }

    public static void launch(Activity activity, Intent intent)
    {
        ActivityHooks.prepare();
        ActivityHooks.start(activity, new ContextIntentRunnable(activity, intent));
    }
}
