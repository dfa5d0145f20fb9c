package com.lorvevex;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class AppRater {

    private static final int USES_UNTIL_PROMPT = 3;

    /**
     * Counts this call and, from the third call on, shows the rate prompt each time until Rate or
     * No, thanks sets "dontshowagain".
     */
    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        int uses = prefs.getInt("uses", 0) + 1;
        // Saved before the check, so calls 1 and 2 only count. Remind me later has no listener, so
        // the next call asks again.
        prefs.edit().putInt("uses", uses).apply();
        if (uses < USES_UNTIL_PROMPT || prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the market is opened, so the prompt stops even when no store
                        // app exists.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // Without an app for market: links, startActivity throws, and this
                            // toast is shown instead.
                            Toast.makeText(context, "No app store found", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }

}
