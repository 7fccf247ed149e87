/*
 * Countdown for the verification call. Each tick resets the loading message and writes the time
 * left into timerText. When the countdown finishes it hides the loading view and clears
 * verificationInProgress.
 */
package com.fk.activities;

import android.os.Build;
import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class VerificationCountdownTimer extends CountDownTimer {

    final FkVerificationActivity activity;

    VerificationCountdownTimer(FkVerificationActivity activityReference, long totalMillis, long tickMillis) {
        super(totalMillis, tickMillis);
        activity = activityReference;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = "You'll receive a verification call in: ";
        activity.loadingText.setText(text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Minutes and remaining seconds are each shown as two digits. For 125000 ms this gives
            // 2 minutes and 125 - 120 = 5 seconds, so the text is "02 : 05".
            activity.timerText.setText(""
                    + String.format("%02d : %02d"
                    , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        } else {
            activity.timerText.setText("" + millisUntilFinished / 30000 + ":"
                    + millisUntilFinished % 30000 / 1000);
        }
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
        activity.verificationInProgress = false;
    }
}
