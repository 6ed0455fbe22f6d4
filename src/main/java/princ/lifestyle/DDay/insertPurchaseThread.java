/*
 * Sends one purchase record to a server as a URL-encoded POST form on a background thread: user
 * id, purchase id, order, original data and signature. run goes step by step: build the URL, open
 * the connection, set timeouts and method, encode the body, write it, then read the whole
 * response. Any failing step logs, calls sendErrorMessage with a step code and returns. The codes
 * are 6 for URL, 1 for connecting or setting the method, 4 for encoding, 11 for getting the output
 * stream and 5 for reading. sendErrorMessage closes the streams and connection through disconnect
 * before posting the code to mAfterDown.
 */
package princ.lifestyle.DDay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

class insertPurchaseThread extends Thread {
    private String mUserId = null;
    private int mBuyId = 0;

    private String mur_order = null;
    private String mur_original = null;
    private String mur_signature = null;

    private PrintWriter m_out = null;
    private BufferedReader m_in = null;
    private HttpURLConnection m_http = null;

    private boolean mbLost = false;
    private int mLv = 1;
    private int mHiScore = 0;

    insertPurchaseThread(String _userId, int _buy, String _order, String _original, String _signature) {
        mUserId = _userId;
        mBuyId = _buy;

        mur_order = _order;
        mur_original = _original;
        mur_signature = _signature;
    }

    /**
     * Each resource is closed only if present and then nulled, so repeated calls are harmless.
     * Exceptions while closing are swallowed, and interrupt only sets this thread's interrupt
     * flag.
     */
    private void disconnect() {
        try {
            if (null != m_in) { m_in.close(); m_in = null; }
            if (null != m_out) { m_out.close(); m_out = null; }
            if (null != m_http) { m_http.disconnect(); m_http = null; }

            this.interrupt();
        } catch (Exception e) {}
    }

    void sendErrorMessage(int errCode) {
        disconnect();
        // The bundle always carries idx 0 beside the step's error code.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("errCode", errCode);
        b.putInt("idx", 0);
        msg.setData(b);
        mAfterDown.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * its messages are handled there, not on this worker.
     */
    Handler mAfterDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void run() {
        URL url = null;
        try {
            url = new URL("http://dday-server.example/day/insert_purchase.php");
        } catch (MalformedURLException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(6);
            return;
        }

        try {
            m_http = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(1);
            return;
        }


        // Connecting and each read are each limited to 20 seconds, after which an IOException goes
        // to the matching error path.
        m_http.setConnectTimeout(20000);
        m_http.setReadTimeout(20000);
        m_http.setUseCaches(false);
        try {
            m_http.setRequestMethod("POST");
        } catch (ProtocolException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(1);
            return;
        }
        m_http.setDoInput(true);
        // Output must be enabled before getOutputStream can send the form body.
        m_http.setDoOutput(true);
        m_http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append("ur_id").append("=").append(URLEncoder.encode(String.valueOf(mUserId), "utf-8") + "&");
            // The int goes in unencoded, since its digits need no escaping; for example buy=3&.
            buffer.append("buy").append("=").append(mBuyId + "&");
            buffer.append("ur_order").append("=").append(URLEncoder.encode(String.valueOf(mur_order), "utf-8") + "&");
            buffer.append("ur_original").append("=").append(URLEncoder.encode(String.valueOf(mur_original), "utf-8") + "&");
            buffer.append("ur_signature").append("=").append(URLEncoder.encode("" + mur_signature, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(4);
            return;
        }
        String query = buffer.toString();

        OutputStreamWriter os = null;
        try {
            os = new OutputStreamWriter(m_http.getOutputStream(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(4);
            return;
        } catch (IOException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(11);
            return;
        }

        // The request body comes out as, for example,
        // ur_id=u1&buy=3&ur_order=...&ur_signature=..., with no trailing ampersand.
        m_out = new PrintWriter(os);
        m_out.write(query);
        m_out.flush();
        // The body is finished and closed before getInputStream sends the request and waits for
        // the reply.
        m_out.close();
        m_out = null;




        InputStream is = null;
        try {
            is = m_http.getInputStream();
        } catch (IOException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(5);
            return;
        }

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(5);
            return;
        }

        m_in = new BufferedReader(isr);
        StringBuffer p = new StringBuffer();
        String temp = null;
        try {
            while (null != (temp = m_in.readLine())) {
                // readLine drops line endings, so a newline is added back after each line.
                p.append(temp + "\n");
            }
        } catch (IOException e) {
            Log.w("titleDataThread", e);
            sendErrorMessage(5);
            return;
        }


        // The success path posts no message; it only sets the interrupt flag.
        this.interrupt();
    }
}
