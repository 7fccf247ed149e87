/*
 * Downloads one file over HTTP into a temp path, then, back on the UI thread, either copies it
 * into the cache path or deletes it and reports the error. The execute arguments are the URL and a
 * second value; both go to PokktUtils.getVideoFilePath. A partial wake lock is taken in
 * onPreExecute and released in onPostExecute. doInBackground returns null on success or an error
 * text otherwise, and onPostExecute branches on that. The shared manager is told about the result
 * only when cacheDir equals the video record name.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.app.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CacheDownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Shared manager instance, read once in the constructor; it may be null, so every use checks
     * it first.
     */
    PokktManager manager;
    private Context context;
    private PowerManager.WakeLock wakeLock;

    /**
     * Directories passed to getVideoFilePath; cacheDir is also compared with the video record name
     * to tell a video download apart from others.
     */
    String cacheDir = "";
    String tempDir = "";

    /**
     * Filled in doInBackground and read in onPostExecute, which needs both to move or drop the
     * download.
     */
    String cachePath = "";
    String tempPath = "";

    /**
     * Epoch milliseconds from System.currentTimeMillis, kept as doubles; they are used only for
     * the debug duration toast.
     */
    double startTime = 0;
    double endTime = 0;
    double durationSecs = 0;

    /**
     * Needs a non-null context, which is used for both the power service and the toast.
     */
    @SuppressLint("Wakelock")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                .getName());
        wakeLock.acquire();

        if (manager != null) {
            // Marks the SDK inactive while downloading; onPostExecute sets it active again only
            // after a video download succeeds.
            manager.setSdkActive(false);
        }

        if (Logger.isDebugEnabled()) {
            Toast.makeText(context, "caching started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects at least two arguments: sUrl[0] is opened as the URL and both values build the file
     * paths. A null result means success; any other value is the message that onPostExecute
     * reports.
     */
    protected String doInBackground(String... sUrl) {

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        String msg = "";

        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            // Read timeout is 10 s and connect timeout 15 s; a timeout throws, is caught below and
            // returned as e.toString().
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);

            // Stamped before connect(), so the measured duration includes connection setup.
            startTime = System.currentTimeMillis();
            Logger.logError("downloading startTime :: " + startTime);

            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                // A 404, for example, returns "Server returned HTTP 404 Not Found". The finally
                // block still runs, and the non-null result makes onPostExecute delete the temp
                // file.
                msg = "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();

                Logger.logError(msg);
                return msg;
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            // Both paths come from the same URL and second argument and differ only in the
            // directory.
            cachePath = PokktUtils.getVideoFilePath(context, sUrl[0], sUrl[1], cacheDir, true);
            tempPath = PokktUtils.getVideoFilePath(context, sUrl[0], sUrl[1], tempDir, true);

            // Removes a leftover temp file from an earlier attempt before writing starts.
            File fTemp = new File(tempPath);
            if (fTemp.exists()) {
                fTemp.delete();
            }

            output = new FileOutputStream(tempPath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            int percent = 0;

            // Copies in 4 KB chunks until read returns -1.
            while ((count = input.read(data)) != -1) {

                // allow canceling with back button
                if (isCancelled()) {
                    // Cancellation stops reading; the method then falls through to the final
                    // return null.
                    input.close();
                    break;
                }

                total += count;

                // publish percent only if file length was known
                if (fileLength > 0) {
                    // total is a long, so total * 100 does not overflow int. Example: fileLength
                    // 1,048,576 and total 262,144 give 25.
                    percent = (int) (total * 100 / fileLength);
                    publishProgress((int) (total * 100 / fileLength));
                    Logger.logError("downloading progress :: " + percent + "% in " + (System.currentTimeMillis()) + " secs");
                }

                output.write(data, 0, count);
            }

        } catch (Exception e) {
            Logger.logException(e);
            return e.toString();
        } finally {

            // Runs on every path, early returns included; failures while closing are ignored.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();

            // Set in finally, so it is recorded for failed downloads too.
            endTime = System.currentTimeMillis();
            Logger.logError("downloading endTime :: " + endTime);

        }

        return null;
    }

    /**
     * The wake lock is released first. isVideo limits manager notification and record deletion to
     * the video download.
     */
    @Override
    protected void onPostExecute(String result) {
        wakeLock.release();

        // only the video download decides whether a video is ready; the banner's does not
        boolean isVideo = cacheDir.equals(PokktUtils.getVideoRecordName(context, PokktManager.secrety_application_id));

        // On failure the partial temp file is removed. For a video, the fetching flag is cleared
        // and the error text goes to the manager.
        if (result != null) {
            new File(tempPath).delete();

            if (manager != null && isVideo) {
                manager.isFetching = false;
                manager.setSdkActive(false);
                manager.notifyStatusMessage(result);
            }
        } else {
            // On success the temp file is copied to the cache path and then deleted, so the cache
            // file only appears after the whole body has been read.
            PokktUtils.copyFile(new File(tempPath), new File(cachePath));

            new File(tempPath).delete();

            if (manager != null && isVideo) {
                manager.setSdkActive(true);
                manager.onVideoReady();
            }
        }

        Logger.logError("downloading result :: " + result);

        if (Logger.isDebugEnabled()) {
            if (result != null)
                Toast.makeText(context, "cache error: " + result, Toast.LENGTH_LONG).show();
            else {
                // Example: startTime 1000 and endTime 4456 give 3.456; the multiply, round and
                // divide keep three decimals.
                durationSecs = (endTime - startTime) / 1000.0;

                durationSecs = Math.round(durationSecs * 1000);
                durationSecs = durationSecs / 1000;

                Toast.makeText(context, "caching completed in " + durationSecs + " secs", Toast.LENGTH_SHORT).show();
            }
        }

        // A failed video download also deletes the video record, after the manager has been
        // notified.
        if (result != null && isVideo) {
            PokktUtils.deleteVideoRecord(context);
        }
    }

    /**
     * Picks up PokktManager.pokktManager at construction time, so a manager set later is not seen
     * by this task.
     */
    public CacheDownloadTask(Context context, String cacheDir, String tempDir) {
        super();

        this.context = context;
        this.cacheDir = cacheDir;
        this.tempDir = tempDir;

        manager = PokktManager.pokktManager;
    }

}
