package com.telrovel.act;

import android.os.AsyncTask;
import android.widget.TextView;

import com.telrovel.core.AppLog;
import com.telrovel.motoparking.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the licence text shipped in res/raw for Act_About. The text stays empty when it cannot be
 * read, so the next resume tries again.
 */
class LicenseTask extends AsyncTask<Integer, Void, String> {
    final Act_About owner;

    LicenseTask(Act_About owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Integer... params) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = owner.getResources().openRawResource(R.raw.license)) {
            byte[] buffer = new byte[4096];
            // read gives -1 at the end, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // Decoding once after all reads keeps a character split across two buffers intact.
            return text.toString("UTF-8");
        } catch (IOException e) {
            AppLog.warn("LicenseTask", "cannot read the licence: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // Runs on the main thread, so the view can be updated here; contentText takes the text
        // even when it is empty.
        owner.contentText = text;
        ((TextView) owner.findViewById(R.id.licenseText)).setText(text);
    }
}
