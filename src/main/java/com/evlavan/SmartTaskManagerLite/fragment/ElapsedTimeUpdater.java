package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.R;

/**
 * Adds one second to the shared count on each post and writes it into the battery label.
 */
final class ElapsedTimeUpdater implements Runnable {

    final ElapsedTimeThread thread;

    ElapsedTimeUpdater(ElapsedTimeThread elapsedtimethread) {
        thread = elapsedtimethread;
    }

    @Override
    public final void run() {
        // Adds a fixed second on every post. The clock is read only once, when the thread starts.
        thread.elapsedMillis += 1000L;
        long elapsedMillis = thread.elapsedMillis;
        // Example: 90061000 ms splits into 1d, 1h, 1m and 1s and shows as " 1d 1h 1m".
        long days = elapsedMillis / 86400000L;

        elapsedMillis %= 86400000L;
        long hours = elapsedMillis / 3600000L;

        elapsedMillis %= 3600000L;
        long minutes = elapsedMillis / 60000L;

        elapsedMillis %= 60000L;
        long lSeconds = elapsedMillis / 1000L;

        String s = "";
        if (days > 0L) {
            s = (new StringBuilder(" ")).append(days).append("d").toString();
        }
        // The text starts with a space, e.g. " 0h 0m 5s" or " 1d 1h 1m".
        s = (new StringBuilder(String.valueOf(s))).append(" ").append(hours).append("h").toString();
        s = (new StringBuilder(String.valueOf(s))).append(" ").append(minutes).append("m").toString();
        // Seconds are only shown while less than a minute has passed
        if (minutes < 1L && lSeconds > 0L) {
            s = (new StringBuilder(String.valueOf(s))).append(" ").append(lSeconds).append("s").toString();
        }
        try {
            thread.owner.batteryExtraText.setText(thread.owner.getString(R.string.view_main_comment, (new StringBuilder(String.valueOf(thread.owner.savedFillRate))).toString(), s));
            thread.owner.batteryExtraText.invalidate();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
