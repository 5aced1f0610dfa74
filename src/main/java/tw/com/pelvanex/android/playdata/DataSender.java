/*
 * Sends one batch of form fields to a fixed statistics URL as a URL-encoded POST, on whatever
 * thread runs it. Each run builds a new client with HTTP/1.1 and a 10-second connect timeout, and
 * shuts it down when the request ends. Only the response status code is checked and logged; every
 * failure is logged rather than thrown.
 */
package tw.com.pelvanex.android.playdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class DataSender implements Runnable {
    final PlayDataTester tracker;
    /**
     * Passed straight to UrlEncodedFormEntity, so every element must be a NameValuePair;
     * PlayDataTester.sendData supplies such a list.
     */
    private final ArrayList records;
    
    DataSender(PlayDataTester theTracker, ArrayList arrayList) {
        this.tracker = theTracker;
        this.records = arrayList;
    }

        @Override
        public void run() {
            HttpPost httppost = new HttpPost();

            try {
                httppost.setURI(new URI("http://stats.example/qos/record_log.php"));
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }

            httppost.setHeader("User-Agent", "android");

            try {
                // Fields are percent-encoded as UTF-8 into an application/x-www-form-urlencoded
                // body.
                httppost.setEntity(new UrlEncodedFormEntity(records, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Prepare to execute the request
            HttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // Limits connection setup to 10 000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 10000);

            BufferedReader reader = null;
            InputStreamReader isr = null;
            InputStream is = null;
            try {
                // Execute the request
                HttpResponse httpResponse = client.execute(httppost);
                // Only status 200 counts as success; any other status, other 2xx codes included,
                // is logged as a failure.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Logger.warning("PlayDataTester", "sendTestData completed.");
                } else {
                    Logger.fatal("PlayDataTester", "sendTestData failed.");
                }
            } catch (ClientProtocolException e) {
                Logger.fatal("PlayDataTester", "sendTestData error", e);
            } catch (IOException e) {
                Logger.fatal("PlayDataTester", "sendTestData error", e);
            } catch (Exception e) {
                Logger.fatal("PlayDataTester", "sendTestData error", e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    Logger.fatal("PlayDataTester", "sendTestData error", e);
                }
                try {
                    if (isr != null) {
                        isr.close();
                    }
                } catch (IOException e) {
                    Logger.fatal("PlayDataTester", "sendTestData error", e);
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Logger.fatal("PlayDataTester", "sendTestData error", e);
                }

                // Shutting down the connection manager releases the connection. It runs after
                // success or after any caught failure, since each run builds its own client.
                client.getConnectionManager().shutdown();
            }
        }
    }
