/*
 * Runs one HTTP request per call (a GET, a JSON POST or PUT, or a URL-encoded form POST) on an
 * AsyncTask worker and reports the outcome to an InternetServiceListener on the main thread. Each
 * public call stores the expected reply kind and target class in instance fields, clears the
 * timeout flag, arms a 90-second Handler watchdog, and then starts a task. The task's
 * doInBackground fills a DoiTuongTraVe with a status code and, on HTTP 200, the body text. Its
 * onPostExecute cancels the watchdog and routes that code to handleNetworkFailed, handleServerErr,
 * handleTimeOut or onSuccess. If the watchdog fires first, it reports the timeout itself and sets
 * a flag so the late task result is dropped.
 */
package InternetService;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StrictMode;

import com.google.gson.Gson;

import common.VMLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An instance keeps one set of per-request state: nKieu, classT, bStatusTimeOut and the watchdog
 * handler. A second call made before the first result arrives overwrites that state, so the first
 * result is then decoded with the second call's settings. Treat one instance as handling one
 * request at a time.
 */
public class InternetServiceGetPostServiceSecurity {

    /**
     * Reply kind for onSuccess: the body is parsed with Gson into classT, and the listener
     * receives the resulting object.
     */
    public static final int KIEU_KHAC = 2;
    /**
     * Reply kind for onSuccess: the body is handed to the listener unchanged, as a String.
     */
    public static final int KIEU_STRING = 5;
    /**
     * Static, so every instance shares it. Only the JSON POST and PUT tasks set it, just before
     * executing. The other tasks' elapsed-time logs measure from whatever value was stored last,
     * or from 0 if none was ever stored.
     */
    public static long start;
    private static final String TAG = "InternetServiceGetPostServiceSecurity";
    /**
     * Read when each request starts and copied into the task. Changing it later doesn't redirect a
     * task that is already running, but onSuccess and the watchdog read this field directly.
     */
    public InternetServiceListener listener;
    /**
     * Target type for Gson when nKieu is KIEU_KHAC. Every public request method overwrites it.
     */
    private Class<?> classT;
    /**
     * Reply kind chosen by the last request call. Defaults to KIEU_KHAC (2). A value other than 2
     * or 5 makes onSuccess deliver nothing.
     */
    private int nKieu = 2;
    /**
     * Milliseconds (90 s). Used for the watchdog delay and as the default connect and socket
     * timeout in the POST, PUT and form tasks.
     */
    private final int TimeOut = 90000;// thoi gian TimeOut: 90 giay
    /**
     * Set to true by the watchdog runnable and reset to false by each public request call. Each
     * task checks it as its last step so that a result arriving after a reported timeout is turned
     * into LOI_TIME_OUT_DA_RETURN and ignored.
     */
    private boolean bStatusTimeOut = false;
    protected String TenFileGhiVMLog = "";
    // handler tinh time out
    private Handler handler = null;
    /**
     * Watchdog body. It runs on the thread whose Looper the handler was created on, TimeOut ms
     * after startDemTimeOut, unless huyDemTimeOut removed it first.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the listener is called, so a task finishing during or after
            // this callback sees it and suppresses its own report.
            bStatusTimeOut = true;
            VMLog.e(TAG, "timeout");
            if (listener != null)
                listener.handleTimeOut();
        }
    };

    /**
     * With this constructor listener stays null: the watchdog skips its callback, and every task's
     * onPostExecute drops its result.
     */
    public InternetServiceGetPostServiceSecurity() {
    }

    /**
     * The listener given here receives every outcome of the requests started through this
     * instance.
     */
    public InternetServiceGetPostServiceSecurity(InternetServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Arms the watchdog. It lazily creates a Handler bound to the calling thread's Looper. On a
     * thread with no Looper, new Handler() throws; the empty catch swallows that, and the request
     * then runs with no watchdog.
     */
    private void startDemTimeOut() {
        try {
            if (handler == null) {
                handler = new Handler();
            }
            // If a watchdog is already pending, this posts the same runnable a second time. One
            // removeCallbacks in huyDemTimeOut clears every posted copy.
            handler.postDelayed(runnable, TimeOut);
        } catch (Exception e) {
        }

    }

    /**
     * Disarms the watchdog. Each task's onPostExecute calls it before dispatching, so the timeout
     * callback cannot fire after a real result has been delivered.
     */
    private void huyDemTimeOut() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        // Dropping the handler makes the next startDemTimeOut create a new one on whichever thread
        // starts that request.
        handler = null;
    }

    /**
     * JSON POST of data to url. nKieuTraVe selects KIEU_STRING or KIEU_KHAC decoding of a 200
     * reply, and classT is the Gson target in the latter case.
     */
    public void post(final Context context, String url, String data, Class<?> classT, int nKieuTraVe) {
        this.nKieu = nKieuTraVe;
        this.classT = classT;

        VMLog.e(TAG, "post : url : " + url);
        // The flag is cleared before the watchdog is armed, so a timeout from an earlier request
        // on this instance does not mark the new one as already answered.
        bStatusTimeOut = false;
        startDemTimeOut();
        // The watchdog starts before execute. With AsyncTask's default serial executor, time spent
        // waiting behind other tasks counts toward the 90 s.
        AsyncPostRequest task = new AsyncPostRequest(listener, context, url, data);
        task.execute();
    }

    /**
     * Same flow as post but sends the JSON body with HTTP PUT. The url is passed through
     * untouched.
     */
    public void put(final Context context, String url, String data, Class<?> classT, int nKieuTraVe) {
        this.nKieu = nKieuTraVe;
        this.classT = classT;
        String urle = url;

        bStatusTimeOut = false;
        startDemTimeOut();
        AsyncPutRequest task = new AsyncPutRequest(listener, context, urle, data);
        task.execute();
    }

    /**
     * Form POST with a single field. Arguments go to the five-argument task constructor, which
     * takes name before data. The other AsyncPostParamRequest constructors take data in that
     * position and leave name null.
     */
    public void postParam(final Context context, String url, String name, String data, Class<?> classT, int nKieuTraVe) {
        this.nKieu = nKieuTraVe;
        this.classT = classT;

        bStatusTimeOut = false;
        startDemTimeOut();
        // This constructor is the only one here that sets both name and data.
        AsyncPostParamRequest task = new AsyncPostParamRequest(listener, context, url, name, data);
        task.execute();
    }

    /**
     * Form POST built from all of the caller's pairs. The list reference itself is handed to the
     * task, not a copy.
     */
    public void postListParam(final Context context, String url, List<NameValuePair> nameValuePairs, Class<?> classT, int nKieuTraVe) {
        this.nKieu = nKieuTraVe;
        this.classT = classT;
        String urle = url;

        bStatusTimeOut = false;
        startDemTimeOut();
        AsyncPostListParamRequest task = new AsyncPostListParamRequest(listener, context, urle, nameValuePairs);
        task.execute();
    }

    /**
     * HTTP GET of url. data is not sent. The url is trimmed of surrounding whitespace before use.
     */
    public void get(final Context context, String url, String data, Class<?> classT, int nKieuTraVe) {
        this.nKieu = nKieuTraVe;
        this.classT = classT;
        // A null url stays null. The task then fails inside its try block and reports through the
        // generic exception path.
        String urle = null;
        if (url != null) {
            urle = url.trim();
        }

        VMLog.e(TAG, "get:" + urle);
        bStatusTimeOut = false;
        startDemTimeOut();
        AsyncGetRequest task = new AsyncGetRequest(listener, context, urle);
        task.execute();
    }

    /*
     * get cau tra loi chuoi json, sau do parse thanh doi tuong java
     */
    public void onSuccess(Context context, String content) {
        // Called on the main thread from a task's onPostExecute, only for THANH_CONG, with the
        // body read on the worker. It uses the outer listener field, not the task's copy.
        if (nKieu == KIEU_STRING) {

            // đây tra về string nên không cần convert
            String data = content;
            if (data != null) {
                listener.handleResponse(data);
            }
        } else {
            // Any nKieu other than KIEU_STRING or KIEU_KHAC falls through both branches, so a
            // successful request produces no listener call at all.
            if (nKieu == KIEU_KHAC) {
                // convert string -> T :)
                Object data = null;
                try {
                    // Example: content {"id":5} with a classT that has an int id field yields an
                    // instance with id 5. Malformed JSON throws and is logged. Empty content makes
                    // Gson return null. In both cases data ends up null.
                    data = new Gson().fromJson(content, classT);
                } catch (Exception e) {
                    data = null;
                    e.printStackTrace();
                    VMLog.e("VMAsyncHttpResponseHandler", "huong dan e=" + e);
                }

                // A null parse result is silently dropped: no success and no error callback
                // reaches the listener.
                if (data != null) {
                    listener.handleResponse(data);
                }
            }
        }
    }

    /**
     * convert InputStream to string
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Reads the stream as text with the platform default charset and closes it afterwards.
        // Only the GET task uses this.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine strips line terminators and the loop adds none back. Example: a body "a\nb\n"
        // becomes "ab". Newlines inside a JSON reply vanish, which is harmless between JSON
        // tokens.
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        /* Close stream. */
        if (inputStream != null) {
            inputStream.close();
        }
        return result;
    }

    /**
     * GET via HttpURLConnection. doInBackground runs on a worker thread and onPostExecute on the
     * main thread, and the DoiTuongTraVe returned by the first is the argument of the second.
     */
    class AsyncGetRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        private Context context;
        private String url;
        /**
         * Shadows the outer listener field. It holds the value captured when get() was called.
         */
        private InternetServiceListener listener;

        public AsyncGetRequest(InternetServiceListener listener, Context context, String url) {
            this.listener = listener;
            this.context = context;
            this.url = url;
        }

        /**
         * Runs on the main thread. Exactly one listener method is called per result, or none when
         * there is no listener, when the watchdog already reported a timeout, or when the code is
         * unknown.
         */
        @Override
        protected void onPostExecute(DoiTuongTraVe result) {
            super.onPostExecute(result);
            // The watchdog is cancelled before any dispatch, even when the result will be ignored,
            // so it never fires for a request that has finished.
            huyDemTimeOut();
            if (listener == null) {
                // khong co listener, bo qua
            } else {

                // doInBackground always returns an object. A null result could only come from
                // outside this class, and it is reported as a server error.
                if (result == null) {
                    listener.handleServerErr();

                } else {
                    VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
                    // LOI_TIME_OUT_DA_RETURN means the watchdog already called handleTimeOut, so
                    // nothing more is sent to the listener.
                    if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                        // Ko goi lenh trong UI thread voi cau tra loi time out
                        // nua, nhan time out truoc roi
                        // neu qua time out roi thi ko xu ly j them
                    } else {
                        // Codes are tested one by one. A result whose nMaLoi matches none of the
                        // five constants produces no callback.
                        if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                            listener.handleNetworkFailed();

                        } else {
                            if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                                listener.handleServerErr();
                            } else {
                                if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                                    listener.handleTimeOut();
                                } else {
                                    // Only a 200 reply gets here, with sketQua holding the body
                                    // text.
                                    if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {
                                        // Convert JSon ruj trả về đối tượng T
                                        onSuccess(context, result.sketQua);

                                    }
                                }
                            }
                        }
                    }
                }

            }

        }

        /**
         * Builds the result on the worker thread. Network check, request, and exception mapping
         * set nMaLoi, and the timeout flag can override it at the end.
         */
        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();
            // A return value of 1 is treated as having a connection. Any other value
            // short-circuits to LOI_KET_NOI_MANG without touching the network.
            int ketQuaKiemTraMang = InternetUtils.kiemTraKetNoiMang(context);

            if (ketQuaKiemTraMang == 1) {
                // Co mang
                final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // StrictMode thread policies are per thread, so this replaces the policy only for
                // the AsyncTask worker running this request.
                StrictMode.setThreadPolicy(policy);
                try {

                    URL urle = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urle.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setUseCaches(false);
                    // These literals equal TimeOut but are not tied to it. Changing TimeOut leaves
                    // GET's connect and read limits at 90 s.
                    conn.setConnectTimeout(90000);
                    conn.setReadTimeout(90000);

                    conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                    conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

                    // getResponseCode performs the request. Connection and read failures surface
                    // here, or while reading the body, as exceptions.
                    int is_status_code = conn.getResponseCode();

                    // Only exactly 200 counts as success. Any other status, including other 2xx
                    // codes, becomes LOI_SERVER with no body kept.
                    if (is_status_code == 200) {

                        InputStream in = new BufferedInputStream(conn.getInputStream());
                        // convert inputstream to string
                        String content = convertInputStreamToString(in);
                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = content;
                    } else {
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }

                } catch (SocketTimeoutException se) {
                    // A connect or read timeout from HttpURLConnection lands here and is reported
                    // as LOI_TIME_OUT.
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                } catch (Exception e) {
                    e.printStackTrace();
                    // This cause check runs first, but the message test below runs afterwards and
                    // wins. A TimeoutException cause with a message lacking "ime" or "out" ends as
                    // LOI_SERVER.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG, "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String content = e.getMessage();
                    VMLog.e(TAG, "content Error=" + content);

                    // When the message is null and the cause is not a TimeoutException, nMaLoi
                    // keeps its default 0, which equals LOI_SERVER.
                    if (content != null) {
                        // Case-sensitive substring test. Example: "Connection timed out" contains
                        // both "ime" and "out", so it maps to LOI_TIME_OUT. "Connection refused"
                        // matches neither and maps to LOI_SERVER.
                        if (content.contains("ime") && content.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                }

                // start is never set by this task, so the value logged here is measured from the
                // last POST or PUT on any instance.
                VMLog.d(TAG, "string finish:" + (System.currentTimeMillis() - start));

            } else {
                // KO có kết nối mạng
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
            }

            // Checked last so that it overrides every outcome, including success. A reply
            // finishing after the watchdog fired is never delivered twice.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }
            return ketQua;
        }

    }

    /**
     * JSON POST using Apache HttpClient. Its onPostExecute dispatch is the same as
     * AsyncGetRequest's.
     */
    class AsyncPostRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        private Context context;
        private String url;
        private String data;
        /**
         * 0 means "use TimeOut". Only the six-argument int constructor sets a different value.
         */
        private int timeout = 0;// timeout async task
        private InternetServiceListener listener;

        public AsyncPostRequest(InternetServiceListener listener, Context context, String url, String data) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
        }

        /**
         * A nonzero timeout here overrides the 90 s HTTP limits. The class-level watchdog still
         * fires at TimeOut regardless.
         */
        public AsyncPostRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, int timeout) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.timeout = timeout;
        }

        /**
         * timeout stays 0, so this task uses the default TimeOut.
         */
        public AsyncPostRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, boolean nen) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
        }

        /**
         * Same main-thread dispatch as AsyncGetRequest: disarm the watchdog, then map nMaLoi to
         * one listener call.
         */
        @Override
        protected void onPostExecute(DoiTuongTraVe result) {
            super.onPostExecute(result);
            huyDemTimeOut();

            if (listener == null) {
                // khong co listener, bo qua
            } else {
                if (result == null) {
                    listener.handleServerErr();
                } else {
                    VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
                    if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                        // Ko goi lenh trong UI thread voi cau tra loi time out
                        // nua, nhan time out truoc roi
                        // neu qua time out roi thi ko xu ly j them
                    } else {

                        if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                            listener.handleNetworkFailed();
                        } else {
                            if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                                listener.handleServerErr();
                            } else {
                                if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                                    listener.handleTimeOut();
                                } else {
                                    if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {

                                        // Convert JSon ruj trả về đối tượng T
                                        onSuccess(context, result.sketQua);

                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        /**
         * Same structure as the GET task, but sends data as the request body and reads the reply
         * through HttpClient.
         */
        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();
            int ketQuaKiemTraMang = InternetUtils.kiemTraKetNoiMang(context);

            if (ketQuaKiemTraMang == 1) {
                // Co mang
                final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // The default is resolved lazily on the worker thread. Example: constructed
                    // with timeout 0, this task runs with 90000 ms limits.
                    if (timeout == 0) {
                        timeout = TimeOut;
                    }
                    HttpParams httpParameters = new BasicHttpParams();
                    // The connection timeout bounds connection setup. The socket timeout bounds
                    // each wait for data, not the whole exchange, so a slowly trickling reply can
                    // outlast it.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
                    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

                    // A new client is built per request, so no connections are pooled or reused
                    // between calls.
                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    // Prepare a request object

                    HttpPost httppost = new HttpPost(url);

                    InternetServiceStringEntity entity = null;

                    // If the entity constructor throws UnsupportedEncodingException, entity stays
                    // null and null is what setEntity receives.
                    try {
                        entity = new InternetServiceStringEntity(data);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    VMLog.e(TAG, "doInBackground : entity : " + entity);

                    httppost.setEntity(entity);
                    // These headers declare the body as JSON and ask for a JSON reply. They don't
                    // change how the reply is decoded below.
                    httppost.setHeader("Content-type", "application/json");
                    httppost.setHeader("Accept", "application/json;charset=UTF-8");

                    // Execute the request
                    start = System.currentTimeMillis();
                    VMLog.d(TAG, "time=" + start + "/url=" + url);
                    // start is recorded immediately before execute, so the following logs measure
                    // server time plus transfer time.
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine status = response.getStatusLine();
                    VMLog.e(TAG, "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());
                    // Get hold of the response entity
                    if (status.getStatusCode() == 200) {

                        // The whole body is buffered in memory before conversion, so a very large
                        // reply occupies that much heap.
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        // writeTo copies the entire entity stream into the buffer and closes the
                        // stream. Closing the buffer has no effect on its contents.
                        response.getEntity().writeTo(bout);
                        bout.close();
                        VMLog.d(TAG, "string finish server return:" + (System.currentTimeMillis() - start));
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset, not a charset from the reply headers.
                        String content = bout.toString();
                        VMLog.e(TAG, "content:" + content);

                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = content;
                    } else {
                        // Closing the content releases the connection for non-200 replies. A
                        // response with no entity makes getEntity return null, and the resulting
                        // exception goes to the generic catch.
                        response.getEntity().getContent().close();
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }
                    // Runs after the body has been fully buffered or closed, so it only tears down
                    // the connection and no longer affects the result.
                    httppost.abort();
                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Same mapping as GET: the cause check can be overridden by the message test
                    // below, and a null message with no timeout cause leaves the default
                    // LOI_SERVER.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG, "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String content = e.getMessage();
                    VMLog.e(TAG, "content Error=" + content);

                    if (content != null) {
                        if (content.contains("ime") && content.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                }

                VMLog.d(TAG, "string finish:" + (System.currentTimeMillis() - start));

            } else {
                // KO có kết nối mạng
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;

            }

            // A finished reply is discarded here once the watchdog has fired, just as in the GET
            // task.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }
            return ketQua;
        }

    }

    /**
     * JSON PUT using HttpClient. Apart from HttpPut in place of HttpPost and no entity logging, it
     * matches AsyncPostRequest step for step, including timeout resolution and result mapping.
     */
    class AsyncPutRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        private Context context;
        private String url;
        private String data;
        private int timeout = 0;// timeout async task
        private InternetServiceListener listener;

        public AsyncPutRequest(InternetServiceListener listener, Context context, String url, String data) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
        }

        /**
         * A nonzero timeout replaces the 90 s HTTP limits for this task only. The watchdog still
         * uses TimeOut.
         */
        public AsyncPutRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, int timeout) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.timeout = timeout;
        }

        /**
         * timeout is left at 0 here, so TimeOut applies.
         */
        public AsyncPutRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, boolean nen) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
        }

        /**
         * Main-thread dispatch, identical to the other tasks: disarm first, then exactly one
         * listener call unless suppressed.
         */
        @Override
        protected void onPostExecute(DoiTuongTraVe result) {
            super.onPostExecute(result);
            huyDemTimeOut();
            if (listener == null) {
                // khong co listener, bo qua
            } else {
                if (result == null) {
                    listener.handleServerErr();
                } else {
                    VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
                    if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                        // Ko goi lenh trong UI thread voi cau tra loi time out
                        // nua, nhan time out truoc roi
                        // neu qua time out roi thi ko xu ly j them
                    } else {

                        if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                            listener.handleNetworkFailed();
                        } else {

                            if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                                listener.handleServerErr();
                            } else {
                                if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                                    listener.handleTimeOut();
                                } else {
                                    if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {

                                        // Convert JSon ruj trả về đối tượng T
                                        onSuccess(context, result.sketQua);

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Worker-thread PUT. nMaLoi is set by the network check, the status code or the exception
         * mapping, and the timeout flag has the final say.
         */
        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();
            int ketQuaKiemTraMang = InternetUtils.kiemTraKetNoiMang(context);

            if (ketQuaKiemTraMang == 1) {
                // Co mang
                final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // The timeout is resolved here, so a 0 from the constructor becomes 90000 ms.
                    if (timeout == 0) {
                        timeout = TimeOut;
                    }
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
                    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    // Prepare a request object

                    HttpPut httpput = new HttpPut(url);
                    InternetServiceStringEntity entity = null;

                    try {
                        // On UnsupportedEncodingException the entity remains null and the PUT is
                        // built with a null entity.
                        entity = new InternetServiceStringEntity(data);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    httpput.setEntity(entity);
                    httpput.setHeader("Content-type", "application/json");
                    httpput.setHeader("Accept", "application/json;charset=UTF-8");

                    // Execute the request
                    start = System.currentTimeMillis();
                    VMLog.d(TAG, "time=" + start + "/url=" + url);
                    // start is updated right before sending, for the elapsed-time logs below.
                    HttpResponse response = httpclient.execute(httpput);
                    StatusLine status = response.getStatusLine();
                    VMLog.e(TAG, "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());
                    // Get hold of the response entity
                    if (status.getStatusCode() == 200) {

                        // A 200 body is buffered fully in memory and decoded with the default
                        // charset.
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        response.getEntity().writeTo(bout);
                        bout.close();
                        VMLog.d(TAG, "string finish server return:" + (System.currentTimeMillis() - start));
                        String content = bout.toString();
                        VMLog.e(TAG, "content:" + content);

                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = content;
                    } else {
                        // Closes a non-200 reply's stream. A missing entity throws here and is
                        // mapped by the generic catch.
                        response.getEntity().getContent().close();
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }
                    // Called once the body is consumed, so it only releases the connection.
                    httpput.abort();
                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the other tasks, a later message test can overwrite this LOI_TIME_OUT
                    // with LOI_SERVER.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG, "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String content = e.getMessage();
                    VMLog.e(TAG, "content Error=" + content);

                    // A null message leaves whatever code is already set: LOI_TIME_OUT from the
                    // cause check, or the default LOI_SERVER.
                    if (content != null) {
                        if (content.contains("ime") && content.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                }

                VMLog.d(TAG, "string finish:" + (System.currentTimeMillis() - start));

            } else {
                // KO có kết nối mạng
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;

            }

            // Overrides any result once the watchdog has reported a timeout.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }
            return ketQua;
        }
    }

    /**
     * Form POST of one name/value pair. Dispatch matches the other tasks. The reply is handled the
     * same way as in the JSON POST task.
     */
    class AsyncPostParamRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        private Context context;
        private String url;
        private String data;
        private String name;
        private int timeout = 0;// timeout async task
        private InternetServiceListener listener;

        /**
         * This constructor leaves name null, and data fills the position that the five-argument
         * constructor gives to name.
         */
        public AsyncPostParamRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, int timeout) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.timeout = timeout;
        }

        /**
         * Like the constructor above, name stays null and timeout stays 0.
         */
        public AsyncPostParamRequest(InternetServiceListener listener, Context context, String url, String data, Class<?> classT, boolean nen) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
        }

        /**
         * Used by postParam. It sets name and data but leaves timeout at 0, so TimeOut applies.
         */
        public AsyncPostParamRequest(InternetServiceListener listener, Context context, String url, String name, String data) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.name = name;
            this.data = data;
        }

        /**
         * Same main-thread routing of nMaLoi to the listener as every other task here.
         */
        @Override
        protected void onPostExecute(DoiTuongTraVe result) {
            super.onPostExecute(result);
            huyDemTimeOut();

            if (listener == null) {
                // khong co listener, bo qua
            } else {
                if (result == null) {
                    listener.handleServerErr();
                } else {
                    VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
                    if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                        // Ko goi lenh trong UI thread voi cau tra loi time out
                        // nua, nhan time out truoc roi
                        // neu qua time out roi thi ko xu ly j them
                    } else {

                        if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                            listener.handleNetworkFailed();
                        } else {
                            if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                                listener.handleServerErr();
                            } else {
                                if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                                    listener.handleTimeOut();
                                } else {
                                    if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {

                                        // Convert JSon ruj trả về đối tượng T
                                        onSuccess(context, result.sketQua);

                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        /**
         * Worker-thread form POST. It builds a one-entry form body from name and data and maps the
         * reply like the JSON POST.
         */
        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();
            int ketQuaKiemTraMang = InternetUtils.kiemTraKetNoiMang(context);

            if (ketQuaKiemTraMang == 1) {
                // Co mang
                final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // A constructor-supplied 0 becomes the 90000 ms default here.
                    if (timeout == 0) {
                        timeout = TimeOut;
                    }

                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
                    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    // Prepare a request object

                    HttpPost httppost = new HttpPost(url);
                    // Capacity 1 because exactly one pair is added. Example: name "q" and data "a
                    // b" give the form body q=a+b.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair(name, data));

                    // Sends one form field, name=data, URL-encoded as UTF-8 like the list variant.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    // Execute the request
                    HttpResponse response = httpclient.execute(httppost);

                    // execute has returned by this point, so status reflects the server's answer.
                    // Failures before this point are thrown into the catches below.
                    StatusLine status = response.getStatusLine();
                    VMLog.e(TAG, "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());

                    // Get hold of the response entity
                    if (status.getStatusCode() == 200) {

                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        response.getEntity().writeTo(bout);
                        bout.close();
                        // This task never sets start, so the elapsed time is measured from the
                        // last JSON POST or PUT.
                        VMLog.d(TAG, "string finish server return:" + (System.currentTimeMillis() - start));
                        String content = bout.toString();
                        VMLog.e(TAG, "content:" + content);

                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = content;
                    } else {
                        response.getEntity().getContent().close();
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }
                    // Releases the connection after the reply has been consumed or closed.
                    httppost.abort();
                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause check may be overwritten by the message test that follows.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG, "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String content = e.getMessage();
                    VMLog.e(TAG, "content Error=" + content);

                    if (content != null) {
                        if (content.contains("ime") && content.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                }

                VMLog.d(TAG, "string finish:" + (System.currentTimeMillis() - start));

            } else {
                // KO có kết nối mạng
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;

            }

            // A late result is dropped here if the watchdog already called handleTimeOut.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }
            return ketQua;
        }

    }

    /**
     * Form POST of a caller-supplied list of pairs. Its reply handling and dispatch match the
     * single-pair variant.
     */
    class AsyncPostListParamRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        private Context context;
        private String url;

        /**
         * Holds the caller's list itself. It is read later on the worker thread, so changes made
         * to the list before the task runs end up in the request.
         */
        private List<NameValuePair> nameValuePairs;

        /**
         * Never assigned by the only constructor, so this task always uses TimeOut.
         */
        private int timeout = 0;// timeout async task
        private InternetServiceListener listener;

        public AsyncPostListParamRequest(InternetServiceListener listener, Context context, String url, List<NameValuePair> nameValuePairs) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.nameValuePairs = nameValuePairs;
        }

        /**
         * Disarms the watchdog and routes nMaLoi to one listener call, as in the other tasks.
         */
        @Override
        protected void onPostExecute(DoiTuongTraVe result) {
            super.onPostExecute(result);

            huyDemTimeOut();

            if (listener == null) {
                // khong co listener, bo qua
            } else {
                if (result == null) {
                    listener.handleServerErr();
                } else {
                    VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
                    if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                        // Ko goi lenh trong UI thread voi cau tra loi time out
                        // nua, nhan time out truoc roi
                        // neu qua time out roi thi ko xu ly j them
                    } else {

                        if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                            listener.handleNetworkFailed();
                        } else {
                            if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                                listener.handleServerErr();
                            } else {
                                if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                                    listener.handleTimeOut();
                                } else {
                                    if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {

                                        // Convert JSon ruj trả về đối tượng T
                                        onSuccess(context, result.sketQua);

                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        /**
         * Worker-thread request. It encodes every pair as a UTF-8 form body and maps the outcome
         * like the other tasks.
         */
        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();
            int ketQuaKiemTraMang = InternetUtils.kiemTraKetNoiMang(context);

            if (ketQuaKiemTraMang == 1) {
                // Co mang
                final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    if (timeout == 0) {
                        timeout = TimeOut;
                    }
                    // Create a new HttpClient and Post Header
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
                    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

                    HttpClient httpclient = new DefaultHttpClient(httpParameters);

                    HttpPost httppost = new HttpPost(url);
                    // Pairs are encoded in list order. Example: (a,"1") and (b,"x y") give
                    // a=1&b=x+y. Duplicate names are all sent. A null list throws, and that
                    // exception goes to the generic catch.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    // Execute the request
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine status = response.getStatusLine();
                    VMLog.e(TAG, "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());

                    // Get hold of the response entity
                    if (status.getStatusCode() == 200) {

                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        response.getEntity().writeTo(bout);
                        bout.close();
                        // start is not set in this task, so this logs time since the last JSON
                        // POST or PUT.
                        VMLog.d(TAG, "string finish server return:" + (System.currentTimeMillis() - start));
                        String content = bout.toString();
                        VMLog.e(TAG, "content:" + content);

                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = content;
                    } else {
                        response.getEntity().getContent().close();
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }
                    // Called after the body is read or closed, so it only drops the connection.
                    httppost.abort();
                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Same ordering rule: the message test after this can replace LOI_TIME_OUT
                    // with LOI_SERVER.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG, "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String content = e.getMessage();
                    VMLog.e(TAG, "content Error=" + content);

                    if (content != null) {
                        if (content.contains("ime") && content.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;

                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                }

                VMLog.d(TAG, "string finish:" + (System.currentTimeMillis() - start));

            } else {
                // KO có kết nối mạng
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;

            }

            // The final override applies here too, so the listener hears only the watchdog's
            // timeout.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }
            return ketQua;
        }
    }

    /**
     * Result carrier passed from doInBackground to onPostExecute. It is an inner class, so each
     * instance is tied to an outer instance.
     */
    public class DoiTuongTraVe {
        /**
         * The codes are plain ints and are compared with ==. Because nMaLoi starts at 0, any path
         * that never assigns a code reads as LOI_SERVER.
         */
        public static final int LOI_SERVER = 0;
        public static final int LOI_TIME_OUT = 1;
        public static final int LOI_KET_NOI_MANG = 2;
        public static final int THANH_CONG = 3;
        /**
         * Marks a result that finished after the watchdog fired. onPostExecute ignores it, since
         * handleTimeOut was already called.
         */
        public static final int LOI_TIME_OUT_DA_RETURN = 4;

        /**
         * Holds one of the five constants above. The Java default of 0 equals LOI_SERVER.
         */
        public int nMaLoi;
        /**
         * Set only together with THANH_CONG. For every other code it stays null.
         */
        public String sketQua;

    }

}
