/*
 * Background task that GETs the URL given as its first parameter and returns the response body as
 * one string, or null for an empty URL or any I/O error.
 */
package app.device;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetchTask extends AsyncTask<String, Void, String> {
    @Override
    public String doInBackground(String... params) {
        String url = params[0];
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpURLConnection conn = null;
        InputStreamReader is = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Both connecting and each read give up after 15 seconds; the resulting IOException
            // ends in a null result.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.connect();

            is = new InputStreamReader(conn.getInputStream());

            BufferedReader br = new BufferedReader(is);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back joined with no
                // separators.
                result.append(line);
            }

            br.close();
            is.close();

            return result.toString();
        } catch (IOException e) {
        } finally {
            // Also closes the response stream when reading it failed.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }
}
