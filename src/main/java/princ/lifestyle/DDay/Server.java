/*
 * insertPurchase hands the purchase details to a new insertPurchaseThread, starts it and returns
 * at once without waiting for a result. OnIdxListener defines a callback that receives an error
 * code and an index.
 */
package princ.lifestyle.DDay;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

public class Server {

    public interface OnIdxListener {
        void onResult(int errCode, int idx);
    }

    public PrintWriter m_out = null;
    public BufferedReader m_in = null;
    public HttpURLConnection m_http = null;
    public InputStream m_is = null;
    public boolean m_bDisconneted = false;

    public void insertPurchase(String productId, int cnt, String packageName, String purchaseToken, String orderId) {
        new insertPurchaseThread(productId,cnt, packageName, purchaseToken, orderId).start();

    }

}
