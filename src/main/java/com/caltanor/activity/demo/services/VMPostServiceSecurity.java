/*
 * Runs HTTP GET, POST and multipart-upload requests on AsyncTask workers and turns each response
 * into a listener callback. Every public entry method first records shared instance state: the
 * routing kind in nKieu, the Gson target in classT and an optional cache key. It then clears the
 * timeout flag, usually arms a Handler watchdog, and starts one of four AsyncTask classes. Each
 * task's doInBackground packs its outcome into a DoiTuongTraVe code. onPostExecute cancels the
 * watchdog and either reports an error or passes the body to onSuccess, which picks a parsing
 * route from nKieu and from markers in the text. Because that state is shared, an instance handles
 * one request at a time: a new call overwrites the settings onSuccess will use for a result still
 * in flight.
 */
package com.caltanor.activity.demo.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.request.QuickLZ;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmBaoDienTuTaiDiaDiem;
import com.caltanor.activity.demo.services.result.CmChiTietNoidungBaoDienTu;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.common.CacheDataManager;
import com.caltanor.lib.encrypt.VVEncrypt;

import common.VMLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class VMPostServiceSecurity {

    private static final String TAG = "VMPostServiceSecurity";

    /**
     * Millisecond timestamp written by AsyncPostRequest and AsyncGetWithEncryptRequest just before
     * they execute. Every task reads it only to log elapsed time, so the plain GET and upload
     * tasks log time since whichever value was last stored.
     */
    public long start;
    /**
     * Routing kind set by the last entry method and read by onSuccess. It starts at KIEU_KHAC,
     * which takes no dedicated branch there and goes straight to the shared marker checks and the
     * generic parse.
     */
    private int nKieu = 2;
    /**
     * The KIEU_ values pick onSuccess routes. KIEU_STRING returns raw text and KIEU_HUONG_DAN
     * parses into classT. KIEU_CHI_TIET_1_MAY_BAY tries CmAirPlane.ObjectAirPlane first, and
     * KIEU_BAO_DIEN_TU_TRONG_DIA_DIEM enables the wrapped "childs" parse. KIEU_KHAC uses just the
     * shared chain.
     */
    public static final int KIEU_KHAC = 2;
    public static final int KIEU_BAO_DIEN_TU_TRONG_DIA_DIEM = 1;
    public static final int KIEU_CHI_TIET_1_MAY_BAY = 3;
    public static final int KIEU_HUONG_DAN = 4;
    public static final int KIEU_STRING = 5;
    /**
     * Milliseconds. It is the default watchdog delay and the connection and socket timeout of both
     * GET tasks, and of the POST task when no other value is given. The upload task does not use
     * it.
     */
    private final int TimeOut = 20000;// 20s
    private int DemThoiGianChayTimeOut = 0;
    private int BuocNhayDemThoiGianChayTimeOut = 1000;// 1s
    /**
     * Set by the watchdog when it fires and read at the end of each doInBackground. If it is set
     * by then, the task reports LOI_TIME_OUT_DA_RETURN, so onPostExecute stays silent because the
     * listener already got handleTimeOut.
     */
    private boolean bStatusTimeOut = false;
    /**
     * When true, AsyncPostRequest and AsyncPostFileRequest append status, content or error lines
     * through Data.ghiFile to the file named by TenFileGhiLog.
     */
    protected boolean bStatusGhiFile = false;
    protected String TenFileGhiLog = "";
    /**
     * Off by default. When a subclass or package code turns it on, postKhongCauTrucCoMaHoa, get
     * and getBaoDienTuTrongDiaDiem look up and store response bodies through CacheDataManager.
     */
    protected boolean cacheStatus = false;

    /**
     * constructor.
     */
    public VMPostServiceSecurity() {

    }

    /**
     * constructor. with listener.
     *
     * @param listener
     */
    public VMPostServiceSecurity(VMHttpClient.ServiceListener listener) {
        // The listener receives every outcome. With the no-argument constructor it stays null, and
        // each task's onPostExecute then drops its result without calling anything.
        this.listener = listener;
    }

    /**
     * Class T.
     */
    private Class<?> classT;

    /**
     * url cache.
     */
    private String keyCache = "";

    /**
     * Handle timeout.
     */
    private Handler handler = null;

    /**
     * Service listener.
     */
    public VMHttpClient.ServiceListener listener;

    /**
     * Bat dau dem timeout.
     */
    private void startDemTimeOut() {
        // The Handler is created lazily on the calling thread's Looper, so the watchdog runnable
        // later runs on that thread. On a thread without a Looper the constructor throws, the
        // empty catch swallows it, and no watchdog is armed.
        try {
            if (handler == null) {
                handler = new Handler();
            }
            // Only the single shared runnable is ever posted, so huyDemTimeOut can cancel it by
            // identity, whichever entry method armed it.
            handler.postDelayed(runnable, TimeOut);

        } catch (Exception e) {
        }
    }

    /**
     * Bat dau dem tin timeout voi thoi gian chi dinh.
     *
     * @param nTimeOut
     */
    private void startDemTimeOut(int nTimeOut) {
        // Same as the no-argument form but with a caller-chosen delay. A delay of 0 posts the
        // runnable for the next pass of the looper, so the timeout fires almost at once.
        try {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(runnable, nTimeOut);

        } catch (Exception e) {
        }
    }

    /**
     * Huy dem timeout.
     */
    private void huyDemTimeOut() {
        // Called first in each onPostExecute so the watchdog cannot fire after a result has been
        // handled. Nulling the handler makes the next startDemTimeOut build a fresh one on the
        // caller's thread.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
    }

    /**
     * Runnable handle timeout.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // The flag is set before notifying so that a task finishing later sees it and
            // suppresses a second report for the same request.
            bStatusTimeOut = true;

            if (listener != null) {
                listener.handleTimeOut();
            }
        }
    };

    /**
     * method post.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void post(Context context, String url, String data, Class<?> classT) {
        // Resets the shared state for this request: KIEU_KHAC routing, no cache key, and a cleared
        // timeout flag so an earlier timeout cannot silence this result.
        nKieu = KIEU_KHAC;
        keyCache = "";
        this.classT = classT;

        String baseUrl = Data.getURL_REQUEST_MCOMMERCIAL() + url;
        // The caller's url is appended with no separator, so it must end with '?' or '&'. For
        // example, url "list?" becomes the request base + "list?appToken=" +
        // Data.APP_TOKEN_DEFAULT + "&userToken=" + the current token. After a SYS002 response
        // clears that token, concatenation sends the text "null".
        url = baseUrl + "appToken="
                + Data.APP_TOKEN_DEFAULT + "&userToken=" + getToken();
        // Only the URL before the token parameters were added is logged.
        VMLog.e(TAG, "post : url1 : " + baseUrl);
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        startDemTimeOut();
        // The watchdog is armed before the task is queued, so its 20 s span counts from this call
        // rather than from the start of the network request.
        new AsyncPostRequest(listener, context, url, data, classT).execute();
    }

    /**
     * Method post 1.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void post1(Context context, String url, String data, Class<?> classT) {
        nKieu = KIEU_KHAC;
        this.classT = classT;
        keyCache = "";

        // Unlike post, the url is used as given apart from trimming; no base or tokens are added.
        url = url != null ? url.trim() : url;
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        startDemTimeOut();

        // String.valueOf turns a null url into "null", so this logging cannot throw. Only the part
        // before '?' is logged.
        VMLog.e(TAG, "url1=" + String.valueOf(url).split("\\?")[0]);
        VMLog.e(TAG, "data=" + data);
        VMLog.e(TAG, "token=" + (ServiceDynamicLocation.token != null ? "***" : "null"));

        new AsyncPostRequest(listener, context, url, data, classT).execute();
    }

    /**
     * method post 1.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     * @param nTimeOut
     */
    public void post1(Context context, String url, String data,
            Class<?> classT, int nTimeOut) {
        nKieu = KIEU_KHAC;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        // The same nTimeOut drives both the watchdog and the HTTP client timeouts. A value of 0
        // makes AsyncPostRequest fall back to TimeOut for the client, while the watchdog is posted
        // with no delay.
        startDemTimeOut(nTimeOut);

        VMLog.e(TAG, "url1=" + String.valueOf(url).split("\\?")[0]);
        VMLog.e(TAG, "data=" + data);

        new AsyncPostRequest(listener, context, url, data, classT, nTimeOut)
                .execute();
    }

    /**
     * Dung gui len file.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void postFileCoMaHoa(Context context, String url, String data,
            Class<?> classT) {
        // No watchdog is started here. bStatusTimeOut is cleared so a flag left by an earlier
        // request does not suppress this result. data must be a local file path.
        nKieu = KIEU_HUONG_DAN;
        this.classT = classT;
        keyCache = "";
        bStatusTimeOut = false;

        // The upload's result is routed by KIEU_HUONG_DAN, so a body that does not parse into
        // classT produces no callback at all.
        new AsyncPostFileRequest(listener, context, url, data, classT)
                .execute();
    }

    /**
     * Method post, ket qua khong co cau truc.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void postKhongCauTrucCoMaHoa(Context context, String url,
            String data, Class<?> classT) {
        VMLog.e(TAG, "postKhongCauTrucCoMaHoa : postKhongCauTrucCoMaHoa : url: " + url);
        // KIEU_HUONG_DAN makes onSuccess parse into classT and deliver only a non-null object,
        // with no error callback when parsing fails.
        nKieu = KIEU_HUONG_DAN;
        this.classT = classT;

        url = url != null ? url.trim() : url;
        // With caching off, keyCache keeps whatever an earlier call left in it. The store in
        // onPostExecute also requires cacheStatus, so nothing is written.
        if (!cacheStatus) {
            DemThoiGianChayTimeOut = 0;
            bStatusTimeOut = false;
            startDemTimeOut();

            VMLog.e(TAG, "postKhongCauTrucCoMaHoa : url1 = " + url);
            VMLog.e(TAG, "postKhongCauTrucCoMaHoa : data = " + data);

            new AsyncPostRequest(listener, context, url, data, classT).execute();

        } else {
            // The key is url and body joined directly. For example, url "a/b" and data "{x}" give
            // the key "a/b{x}".
            keyCache = url + data;
            String dataJson = CacheDataManager.getCache(context, keyCache);

            // A null or empty cached string counts as a miss. It triggers a network request, and
            // onPostExecute stores a successful body under keyCache.
            if (dataJson == null || dataJson.length() == 0) {
                DemThoiGianChayTimeOut = 0;
                bStatusTimeOut = false;
                startDemTimeOut();

                VMLog.e(TAG, "postKhongCauTrucCoMaHoa : 240-url1 = " + url);
                VMLog.e(TAG, "postKhongCauTrucCoMaHoa : 241-data = " + data);

                new AsyncPostRequest(listener, context, url, data, classT)
                        .execute();
            } else {
                VMLog.e(TAG,
                        "lay du lieu cache==================================");
                // A hit is delivered synchronously on the calling thread, with no task, no
                // watchdog and no network check.
                onSuccess(context, dataJson);
            }
        }
    }

    /**
     * Tra ve String.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void postKhongCauTrucCoMaHoaTraVeString(Context context, String url,
            String data, Class<?> classT) {
        // KIEU_STRING makes onSuccess hand the decompressed body to handleResponse as a String,
        // unless the whole body parses as a long first.
        nKieu = KIEU_STRING;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        startDemTimeOut();

        VMLog.e(TAG, "url1=" + url);
        VMLog.e(TAG, "data=" + data);

        new AsyncPostRequest(listener, context, url, data, classT).execute();
    }

    /**
     * method post 2.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void post2(Context context, String url, String data, Class<?> classT) {
        // Same request as post1 without the logging; the url is only trimmed.
        nKieu = KIEU_KHAC;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        startDemTimeOut();

        new AsyncPostRequest(listener, context, url, data, classT).execute();
    }

    /**
     * Method get with Encrypt.
     *
     * @param context
     * @param url
     * @param classT
     */
    public void getWithEncrypt(Context context, String url, Class<?> classT) {
        // The encrypted GET task decompresses the body with decompress2 instead of reading it as
        // UTF-8 text. The empty data argument is never sent.
        nKieu = KIEU_KHAC;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "getWithEncrypt:" + url);
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;
        startDemTimeOut();
        new AsyncGetWithEncryptRequest(listener, context, url, "", classT).execute();
    }

    /**
     * Truong hop binh thuong.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void get(Context context, String url, String data, Class<?> classT) {
        // keyCache is not cleared on this path. With cacheStatus on it is replaced below, and with
        // it off the store step in onPostExecute is skipped anyway.
        nKieu = KIEU_KHAC;
        this.classT = classT;

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "get:" + url);

        if (!cacheStatus) {
            DemThoiGianChayTimeOut = 0;
            bStatusTimeOut = false;
            startDemTimeOut();
            // AsyncGetRequest sends only the url; data matters here solely as part of the cache
            // key.
            new AsyncGetRequest(listener, context, url, data, classT).execute();
        } else {
            keyCache = url + data;
            String dataJson = CacheDataManager.getCache(context, keyCache);

            if (dataJson == null || dataJson.length() == 0) {
                DemThoiGianChayTimeOut = 0;
                bStatusTimeOut = false;
                startDemTimeOut();
                new AsyncGetRequest(listener, context, url, data, classT)
                        .execute();
            } else {
                VMLog.e(TAG,
                        "lay du lieu cache==================================");
                onSuccess(context, dataJson);
            }
        }
    }

    /**
     * method get.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void getBaoDienTuTrongDiaDiem(Context context, String url,
            String data, Class<?> classT) {
        // Routing value 1 enables the onSuccess branch that wraps a body containing "childs"
        // before parsing it into CmBaoDienTuTaiDiaDiem. Caching follows the same rules as get.
        nKieu = KIEU_BAO_DIEN_TU_TRONG_DIA_DIEM;
        this.classT = classT;

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "get:" + url);

        if (!cacheStatus) {
            DemThoiGianChayTimeOut = 0;
            bStatusTimeOut = false;
            startDemTimeOut();
            new AsyncGetRequest(listener, context, url, data, classT).execute();
        } else {
            keyCache = url + data;
            String dataJson = CacheDataManager.getCache(context, keyCache);

            if (dataJson == null || dataJson.length() == 0) {
                DemThoiGianChayTimeOut = 0;
                bStatusTimeOut = false;
                startDemTimeOut();
                new AsyncGetRequest(listener, context, url, data, classT)
                        .execute();
            } else {
                VMLog.e(TAG,
                        "lay du lieu cache==================================");
                onSuccess(context, dataJson);
            }
        }
    }

    /**
     * method get.
     *
     * @param context
     * @param url
     * @param data
     * @param classT
     */
    public void getChiTiet1MayBay(Context context, String url, String data,
            Class<?> classT) {
        // onSuccess first tries CmAirPlane.ObjectAirPlane regardless of classT. It falls back to
        // the shared marker checks only when that parse yields null.
        nKieu = KIEU_CHI_TIET_1_MAY_BAY;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "get:" + url);
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;

        startDemTimeOut();
        new AsyncGetRequest(listener, context, url, data, classT).execute();
    }

    /**
     * method get.
     *
     * @param context
     * @param url
     * @param classT
     */
    public void getKieuKhongCoCauTruc(Context context, String url,
            Class<?> classT) {
        // The GET body is read as plain UTF-8 text, then parsed into classT under KIEU_HUONG_DAN.
        nKieu = KIEU_HUONG_DAN;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "get:" + url);
        VMLog.e(TAG, "Kieu ko co cau truc");
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;

        startDemTimeOut();
        new AsyncGetRequest(listener, context, url, "", classT).execute();
    }

    /**
     * method get. Ket qua tra ve dang String.
     *
     * @param context
     * @param url
     * @param classT
     */
    public void getKieuKhongCoCauTrucJSON(Context context, String url,
            Class<?> classT) {
        // Same request as getKieuKhongCoCauTruc, but KIEU_STRING hands back the body text itself
        // instead of a parsed object.
        nKieu = KIEU_STRING;
        this.classT = classT;
        keyCache = "";

        url = url != null ? url.trim() : url;
        VMLog.e(TAG, "get:" + url);
        VMLog.e(TAG, "Kieu ko co cau truc");
        DemThoiGianChayTimeOut = 0;
        bStatusTimeOut = false;

        startDemTimeOut();
        new AsyncGetRequest(listener, context, url, "", classT).execute();
    }

    /**
     * @return token
     */
    private String getToken() {
        // Read each time post builds its URL, so a token cleared by a SYS002 response affects the
        // next post call.
        return Data.AppInfo.token;
    }

    /**
     * Carries one task's outcome from doInBackground to onPostExecute. nMaLoi starts at 0, which
     * is LOI_SERVER, so any path that sets no code is reported as a server error; an exception
     * with a null message is one such path. sketQua is filled only together with THANH_CONG.
     */
    public class DoiTuongTraVe {

        /**
         * const int.
         */
        public static final int THANH_CONG = 3;
        /**
         * const int.
         */
        public static final int LOI_SERVER = 0;
        /**
         * const int.
         */
        public static final int LOI_TIME_OUT = 1;
        /**
         * const int.
         */
        public static final int LOI_KET_NOI_MANG = 2;
        /**
         * const int.
         */
        public static final int LOI_TIME_OUT_DA_RETURN = 4;

        /**
         * ma Loi.
         */
        public int nMaLoi;

        /**
         * ket qua.
         */
        public String sketQua;
    }

    /**
     * Class get asynchronous.
     */
    class AsyncGetRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        /**
         * listener.
         */
        private VMHttpClient.ServiceListener listener;
        /**
         * context.
         */
        private Context context;
        /**
         * url.
         */
        private String url;
        /**
         * data.
         */
        private String data;
        /**
         * class T.
         */
        private Class<?> classT;

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         */
        public AsyncGetRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
        }

        @Override
        protected void onPostExecute(DoiTuongTraVe resul) {
            super.onPostExecute(resul);
            huyDemTimeOut();

            if (listener == null) {
                return;
            }

            // A null result is reported as a server error before any code is inspected.
            if (resul == null) {
                listener.handleServerErr();
                return;
            }

            VMLog.e(TAG, "Ma loi:" + resul.nMaLoi);
            // The code mapping is as follows. LOI_TIME_OUT_DA_RETURN is dropped because the
            // watchdog already called handleTimeOut. LOI_KET_NOI_MANG, LOI_SERVER and LOI_TIME_OUT
            // map to handleNetworkFailed, handleServerErr and handleTimeOut. THANH_CONG goes to
            // onSuccess.
            if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                return;
            }

            if (resul.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                listener.handleNetworkFailed();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                listener.handleServerErr();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                listener.handleTimeOut();
            } else if (resul.nMaLoi == DoiTuongTraVe.THANH_CONG) {
                // Storing happens only for a request that set keyCache. The other methods clear
                // it, so their responses are not stored under an earlier request's key.
                if (cacheStatus && keyCache.length() > 0) {
                    CacheDataManager.cache(context, keyCache, resul.sketQua);
                }

                // onPostExecute runs on the main thread, after the optional store, so the cache
                // holds the raw body string from before any parsing.
                onSuccess(context, resul.sketQua);
            }
        }

        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();

            // Kiem tra ket noi mang
            if (Data.kiemTraKetNoiMang(context) == 1) {
                // Reached only when Data.kiemTraKetNoiMang returns 1; any other value skips the
                // request and yields LOI_KET_NOI_MANG. The permissive StrictMode policy is set on
                // this worker thread only.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                try {

                    // Connection and socket timeouts both equal TimeOut, so a stalled connect or
                    // read raises SocketTimeoutException, which maps to LOI_TIME_OUT.
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            TimeOut);
                    HttpConnectionParams
                            .setSoTimeout(httpParameters, TimeOut);

                    HttpClient  httpClient = new DefaultHttpClient(
                            httpParameters);

                    HttpGet get = new HttpGet(url);

                    HttpResponse responseGet = httpClient.execute(get);

                    HttpEntity reportUploadResEntity = null;
                    StatusLine status = responseGet.getStatusLine();

                    VMLog.e(TAG,
                            "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());

                    String resultResul = "";
                    // Only status 200 counts as success. Any other status, including other 2xx
                    // codes, gives LOI_SERVER without the body being read.
                    if (status.getStatusCode() == 200) {
                        reportUploadResEntity = responseGet.getEntity();
                        VMLog.d(TAG,
                                "string finish server return:"
                                + (System.currentTimeMillis() - start));

                        // A 200 with no entity still reports THANH_CONG, with sketQua as the empty
                        // string.
                        if (reportUploadResEntity != null) {
                            resultResul = EntityUtils.toString(
                                    reportUploadResEntity, "UTF-8");
                            VMLog.e("GET RESPONSE", resultResul);
                        }

                        // Luu le du lieu lai
                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = resultResul;
                    } else {
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }

                    // Aborting the request after the body has been read ends use of its
                    // connection.
                    get.abort();

                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    // A connect or read timeout from the socket maps straight to LOI_TIME_OUT.
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Other exceptions are classified by cause and then by message, and a non-null
                    // message overrides the cause check. "Read timed out" contains both "ime" and
                    // "out" and becomes LOI_TIME_OUT, while "Connection refused" becomes
                    // LOI_SERVER.
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG,
                                "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String sContentLoi = e.getMessage();
                    VMLog.e(TAG,
                            "content Error=" + sContentLoi);

                    if (sContentLoi != null) {
                        if (sContentLoi.contains("ime")
                                && sContentLoi.contains("out")) {
                            VMLog.e(TAG,
                                    "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                        } else {
                            VMLog.e(TAG,
                                    "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }
                }

                VMLog.d(TAG,
                        "string finish:"
                        + (System.currentTimeMillis() - start));
            } else {

                // Without a return value of 1 from the check, no request is made.
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
            }

            // Checked last so that, once the watchdog has fired, a late result is silenced
            // whatever code the request produced, success included.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }

            return ketQua;
        }
    }

    /**
     * DemTimeOut.
     *
     */
    private class DemTimeOut extends CountDownTimer {

        /**
         * constructor.
         *
         * @param millisInFuture
         * @param countDownInterval
         */
        public DemTimeOut(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bStatusTimeOut = true;
            if (listener != null) {
                listener.handleTimeOut();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            VMLog.e(TAG,
                    "timeout:" + millisUntilFinished);
        }
    }

    /**
     * Class get with encrypt Asynchronous.
     */
    class AsyncGetWithEncryptRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        /**
         * listener.
         */
        private VMHttpClient.ServiceListener listener;
        /**
         * context.
         */
        private Context context;
        /**
         * url.
         */
        private String url;
        /**
         * data.
         */
        private String data;
        /**
         * class T.
         */
        private Class<?> classT;

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         */
        public AsyncGetWithEncryptRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
        }

        @Override
        protected void onPostExecute(DoiTuongTraVe resul) {
            super.onPostExecute(resul);
            huyDemTimeOut();

            if (listener == null) {
                return;
            }

            if (resul == null) {
                listener.handleServerErr();
                return;
            }

            VMLog.e(TAG, "Ma loi:" + resul.nMaLoi);
            if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                return;
            }

            if (resul.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                listener.handleNetworkFailed();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                listener.handleServerErr();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                listener.handleTimeOut();
            } else if (resul.nMaLoi == DoiTuongTraVe.THANH_CONG) {
                // Same store rule as the plain GET task; getWithEncrypt clears keyCache, so its
                // own requests are not stored.
                if (cacheStatus && keyCache.length() > 0) {
                    CacheDataManager.cache(context, keyCache, resul.sketQua);
                }

                onSuccess(context, resul.sketQua);
            }
        }

        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();

            // Kiem tra ket noi mang
            if (Data.kiemTraKetNoiMang(context) == 1) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                try {

                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            TimeOut);
                    HttpConnectionParams
                            .setSoTimeout(httpParameters, TimeOut);

                    HttpClient  httpClient = new DefaultHttpClient(
                            httpParameters);

                    // start is stamped here, so the elapsed times logged below measure this
                    // request.
                    start = System.currentTimeMillis();

                    HttpGet get = new HttpGet(url);

                    HttpResponse responseGet = httpClient.execute(get);

                    HttpEntity reportUploadResEntity = null;
                    StatusLine status = responseGet.getStatusLine();

                    VMLog.e(TAG,
                            "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());

                    String resultResul = "";
                    // As with plain GET, only status 200 is read. A 200 with no entity leaves
                    // sketQua empty and still reports success.
                    if (status.getStatusCode() == 200) {
                        reportUploadResEntity = responseGet.getEntity();
                        VMLog.d(TAG,
                                "string finish server return:"
                                + (System.currentTimeMillis() - start));

                        if (reportUploadResEntity != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // The whole body is buffered in memory before decompression.
                            // decompress2 returns "" when decoding fails, and that still counts as
                            // THANH_CONG.
                            reportUploadResEntity.writeTo(out);
                            out.close();
                            VMLog.d(TAG,
                                    url + "\n====>finish:"
                                    + (System.currentTimeMillis() - start));

                            resultResul = decompress2(out.toByteArray());
                            VMLog.e(TAG,
                                    "content:" + resultResul);
                            // Luu le du lieu lai
                            ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                            ketQua.sketQua = resultResul;
                        }

                        // Luu le du lieu lai
                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = resultResul;
                    } else {
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }

                    get.abort();

                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG,
                                "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String sContentLoi = e.getMessage();
                    VMLog.e(TAG,
                            "content Error=" + sContentLoi);

                    if (sContentLoi != null) {
                        if (sContentLoi.contains("ime")
                                && sContentLoi.contains("out")) {
                            VMLog.e(TAG,
                                    "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                        } else {
                            VMLog.e(TAG,
                                    "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }
                }

                VMLog.d(TAG,
                        "string finish:"
                        + (System.currentTimeMillis() - start));
            } else {

                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
            }

            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }

            return ketQua;
        }
    }

    /**
     * @param data
     * @return String
     */
    private static String decompress2(byte[] data) {
        // QuickLZ.decompress expands the whole buffer and the result is decoded as UTF-8. An
        // unsupported encoding or an OutOfMemoryError yields "", while any other exception from
        // QuickLZ propagates to the calling task's catch and is classified there.
        try {
            data = QuickLZ.decompress(data);
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Class asynchronous post.
     */
    class AsyncPostRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        /**
         * toggle nen.
         */
        private boolean nen = true;
        /**
         * timeout.
         */
        private int timeout = 0;

        /**
         * listener.
         */
        private VMHttpClient.ServiceListener listener;
        /**
         * context.
         */
        private Context context;
        /**
         * url.
         */
        private String url;
        /**
         * data.
         */
        private String data;
        /**
         * class T.
         */
        private Class<?> classT;

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         */
        public AsyncPostRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
        }

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         * @param timeout
         */
        public AsyncPostRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT, int timeout) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
            this.timeout = timeout;
        }

        /**
         * contructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         * @param nen
         */
        public AsyncPostRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT, boolean nen) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
            this.nen = nen;
        }

        @Override
        protected void onPostExecute(DoiTuongTraVe resul) {
            super.onPostExecute(resul);
            huyDemTimeOut();

            if (listener == null) {
                return;
            }

            if (resul == null) {
                listener.handleServerErr();
                return;
            }

            VMLog.e(TAG, "Ma loi:" + resul.nMaLoi);
            if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                return;
            }

            if (resul.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                listener.handleNetworkFailed();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                listener.handleServerErr();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                listener.handleTimeOut();
            } else if (resul.nMaLoi == DoiTuongTraVe.THANH_CONG) {
                // Stores only when the entry method set a key. Among the POST entry methods, only
                // postKhongCauTrucCoMaHoa with caching on does that.
                if (cacheStatus && keyCache.length() > 0) {
                    CacheDataManager.cache(context, keyCache, resul.sketQua);
                }

                onSuccess(context, resul.sketQua);
            }
        }

        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();

            // Kiem tra ket noi mang
            if (Data.kiemTraKetNoiMang(context) == 1) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                try {

                    // A timeout of 0, as left by the five-argument constructor, falls back to
                    // TimeOut (20000 ms). Since the field is overwritten, the fallback holds for
                    // this task only.
                    if (timeout == 0) {
                        timeout = TimeOut;
                    }

                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            timeout);
                    HttpConnectionParams.setSoTimeout(httpParameters, timeout);

                    HttpClient  httpClient = new DefaultHttpClient(
                            httpParameters);
                    HttpPost post = new HttpPost(url);
                    VMStringEntity se = null;
                    try {
                        // If the entity cannot be built, se stays null and setEntity receives
                        // null.
                        se = new VMStringEntity(data);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    post.setEntity(se);
                    // The request body is labelled as JSON, while the response body is passed
                    // through decompress2 below rather than read as text.
                    post.setHeader("Content-type", "application/json");

                    start = System.currentTimeMillis();

                    // Only the part of the URL before '?' is logged here.
                    VMLog.d(TAG,
                            "time=" + start + "/url=" + url.split("\\?")[0]);

                    HttpResponse response = httpClient.execute(post);
                    StatusLine status = response.getStatusLine();

                    VMLog.e(TAG,
                            "request:" + status.getReasonPhrase());
                    VMLog.e(TAG, "request:" + status.toString());

                    // The timestamp is computed for every response, even when file logging is off;
                    // it only labels the log entry.
                    String sNgayThang = Data.ChuyenDoiFomatThoiGian(""
                            + Data.getMillisecondsByGMT());
                    if (bStatusGhiFile) {
                        Data.ghiFile(TenFileGhiLog, "\n================="
                                + sNgayThang + "\nrequest:" + status.toString());
                    }

                    // A status 200 body is buffered, decompressed and returned as THANH_CONG. A
                    // failed decompression yields an empty string that still goes to onSuccess.
                    if (status.getStatusCode() == 200) {
                        ByteArrayOutputStream ouput = new ByteArrayOutputStream();
                        response.getEntity().writeTo(ouput);
                        ouput.close();
                        VMLog.d(TAG,
                                url.split("\\?")[0] + "\ndata=" + data + "\n====>finish:"
                                + (System.currentTimeMillis() - start));

                        String resultResul = decompress2(ouput.toByteArray());

                        VMLog.e(TAG,
                                "content:" + resultResul);

                        if (bStatusGhiFile) {
                            Data.ghiFile(TenFileGhiLog, "\ncontent:"
                                    + resultResul);
                        }

                        // Luu le du lieu lai
                        ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                        ketQua.sketQua = resultResul;
                    } else {
                        VMLog.d(TAG,
                                url.split("\\?")[0]
                                + "\nLoi=======================data="
                                + data + "\n====>finish:"
                                + (System.currentTimeMillis() - start));
                        // On other statuses the response content is closed unread and the result
                        // is LOI_SERVER.
                        response.getEntity().getContent().close();

                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        if (bStatusGhiFile) {
                            Data.ghiFile(TenFileGhiLog, "\nLoi"
                                    + ketQua.nMaLoi);
                        }
                    }

                    post.abort();

                } catch (SocketTimeoutException se) {
                    se.printStackTrace();
                    VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
                    if (bStatusGhiFile) {
                        Data.ghiFile(TenFileGhiLog, "\ncatch 1 time out:");
                    }
                    // The file log notes the timeout before the code is set.
                    ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getCause() instanceof TimeoutException) {
                        VMLog.e(TAG,
                                "Timeout... Reconnect immediately");
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                    }

                    String sContentLoi = e.getMessage();
                    VMLog.e(TAG,
                            "content Error=" + sContentLoi);

                    if (sContentLoi != null) {
                        if (sContentLoi.contains("ime")
                                && sContentLoi.contains("out")) {
                            VMLog.e(TAG, "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                        } else {
                            VMLog.e(TAG, "Error");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    }

                    // The file log records the final code after classification; a timed-out
                    // message, for example, is written as "catch 2:Loi1".
                    if (bStatusGhiFile) {
                        Data.ghiFile(TenFileGhiLog, "\ncatch 2:Loi"
                                + ketQua.nMaLoi);
                    }
                }

                VMLog.d(TAG,
                        "string finish:"
                        + (System.currentTimeMillis() - start));
            } else {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
            }

            // Same late-result rule as the GET tasks: after the watchdog fires, onPostExecute
            // delivers nothing.
            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }

            return ketQua;
        }

    }

    /**
     * Class asynchronous file request.
     */
    class AsyncPostFileRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

        /**
         * toggle nen.
         */
        private boolean nen = true;
        /**
         * timeout.
         */
        private int timeout = 0;

        /**
         * listener.
         */
        private VMHttpClient.ServiceListener listener;
        /**
         * context.
         */
        private Context context;
        /**
         * url.
         */
        private String url;
        /**
         * data.
         */
        private String data;
        /**
         * class T.
         */
        private Class<?> classT;

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         */
        public AsyncPostFileRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
        }

        /**
         * Contructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         * @param timeout
         */
        public AsyncPostFileRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT, int timeout) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
            this.timeout = timeout;
        }

        /**
         * constructor.
         *
         * @param listener
         * @param context
         * @param url
         * @param data
         * @param classT
         * @param nen
         */
        public AsyncPostFileRequest(VMHttpClient.ServiceListener listener, Context context,
                String url, String data, Class<?> classT, boolean nen) {
            this.listener = listener;
            this.context = context;
            this.url = url;
            this.data = data;
            this.classT = classT;
            this.nen = nen;
        }

        @Override
        protected void onPostExecute(DoiTuongTraVe resul) {
            super.onPostExecute(resul);
            huyDemTimeOut();

            if (listener == null) {
                return;
            }

            if (resul == null) {
                listener.handleServerErr();
                return;
            }

            VMLog.e(TAG, "Ma loi:" + resul.nMaLoi);
            if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
                return;
            }

            if (resul.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
                listener.handleNetworkFailed();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
                listener.handleServerErr();
            } else if (resul.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
                listener.handleTimeOut();
            } else if (resul.nMaLoi == DoiTuongTraVe.THANH_CONG) {
                // postFileCoMaHoa clears keyCache, so uploads it starts are never stored.
                if (cacheStatus && keyCache.length() > 0) {
                    CacheDataManager.cache(context, keyCache, resul.sketQua);
                }

                onSuccess(context, resul.sketQua);
            }
        }

        @Override
        protected DoiTuongTraVe doInBackground(Void... params) {
            DoiTuongTraVe ketQua = new DoiTuongTraVe();

            // Kiem tra ket noi mang
            if (Data.kiemTraKetNoiMang(context) == 1) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                try {
                    // This client sets only the HTTP/1.1 protocol version; unlike the other tasks,
                    // no connection or socket timeout is configured.
                    HttpClient httpclient = new DefaultHttpClient();
                    httpclient.getParams().setParameter(
                            "http.protocol.version",
                            HttpVersion.HTTP_1_1);

                    HttpPost httppost = new HttpPost(url);

                    // data is taken as a file path, and the file is sent as a FileBody under the
                    // multipart part name "file".
                    File file = new File(data);

                    MultipartEntity mpEntity = new MultipartEntity();
                    ContentBody cbFile = new FileBody(file);
                    mpEntity.addPart("file", cbFile);

                    httppost.setEntity(mpEntity);
                    System.out.println("executing request "
                            + httppost.getRequestLine());
                    HttpResponse response;

                    response = httpclient.execute(httppost);
                    HttpEntity resEntity = response.getEntity();
                    StatusLine status = response.getStatusLine();

                    // A 200 without an entity counts as LOI_SERVER here, unlike in the GET tasks.
                    // A 200 with an entity is decompressed as in AsyncPostRequest.
                    if (status.getStatusCode() == 200) {
                        if (resEntity != null) {
                            ByteArrayOutputStream ouput = new ByteArrayOutputStream();
                            resEntity.writeTo(ouput);
                            ouput.close();

                            // This task never stamps start, so the logged time counts from
                            // whatever value another request stored.
                            VMLog.d(TAG,
                                    url + "\ndata=" + data + "\n====>finish:"
                                    + (System.currentTimeMillis() - start));

                            String resultResul = decompress2(ouput.toByteArray());

                            VMLog.e(TAG,
                                    "content:" + resultResul);

                            if (bStatusGhiFile) {
                                Data.ghiFile(TenFileGhiLog, "\ncontent:"
                                        + resultResul);
                            }
                            // Luu le du lieu lai
                            ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
                            ketQua.sketQua = resultResul;
                        } else {
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                        }
                    } else {
                        ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                    }

                    // Consuming the entity releases its content. Like the shutdown below, it runs
                    // only when execute returned normally.
                    if (resEntity != null) {
                        resEntity.consumeContent();
                    }

                    // When HttpClient instance is no longer needed,
                    // shut down the connection manager to ensure
                    // immediate deallocation of all system resources
                    httpclient.getConnectionManager().shutdown();

                } catch (Exception e) {
                    // Exceptions here are only printed, so the result keeps nMaLoi 0, LOI_SERVER,
                    // even for timeouts.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (e1.getCause() instanceof TimeoutException) {
                            VMLog.e(TAG,
                                    "Timeout... Reconnect immediately");
                            ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                        }

                        String sContentLoi = e1.getMessage();
                        VMLog.e(TAG,
                                "content Error=" + sContentLoi);

                        if (sContentLoi != null) {
                            if (sContentLoi.contains("ime")
                                    && sContentLoi.contains("out")) {
                                VMLog.e(TAG, "Timeout... Reconnect immediately");
                                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
                            } else {
                                VMLog.e(TAG, "Error");
                                ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
                            }
                        }

                        if (bStatusGhiFile) {
                            Data.ghiFile(TenFileGhiLog, "\ncatch 2:Loi"
                                    + ketQua.nMaLoi);
                        }
                    }
                }

                VMLog.d(TAG,
                        "string finish:"
                        + (System.currentTimeMillis() - start));
            } else {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
            }

            if (bStatusTimeOut) {
                ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
            }

            return ketQua;
        }
    }

    /**
     * onSucess.
     *
     * @param context
     * @param sContent
     */
    public void onSuccess(Context context, String sContent) {

        // Truong hop server tra ve thoi gian (get token)
        try {
            // Routing order matters. A body that parses wholly as a long, such as "12345", is
            // taken as a time base for VVEncrypt.setTimeBase and returned as the raw string before
            // nKieu is consulted. Anything else, null included, throws NumberFormatException and
            // falls through.
            long currentTime = Long.parseLong(sContent);
            VVEncrypt.setTimeBase(currentTime);

            listener.handleResponse(sContent);
            return;
        } catch (Exception e) {

        }

        // The KIEU_STRING and KIEU_HUONG_DAN routes always return here; a null body or a failed
        // parse just produces no callback.
        if (nKieu == KIEU_STRING) {
            if (sContent != null) {
                listener.handleResponse(sContent);
            }
            return;
        } else if (nKieu == KIEU_HUONG_DAN) {
            Object data = null;
            try {
                data = new Gson().fromJson(sContent, classT);
            } catch (Exception e) {
                e.printStackTrace();
                VMLog.e("VMAsyncHttpResponseHandler",
                        "huong dan e=" + e);
            }

            if (data != null) {
                listener.handleResponse(data);
            }
            return;
        } else if (nKieu == KIEU_CHI_TIET_1_MAY_BAY) {
            // This route returns only on a non-null parse. Otherwise the body continues through
            // the marker checks below and is finally parsed with classT.
            CmAirPlane.ObjectAirPlane data = null;
            try {
                data = new Gson().fromJson(sContent,
                        CmAirPlane.ObjectAirPlane.class);
            } catch (Exception e) {
                e.printStackTrace();
                VMLog.e("VMAsyncHttpResponseHandler",
                        "Chi tiet 1 may bay e=" + e);
            }

            if (data != null) {
                listener.handleResponse(data);
                return;
            }
        }

        VMLog.e("VMAsyncHttpResponseHandler",
                "khong fai Chi tiet 1 may bay=====================");

        // A body with a "message" key is tried as CmChiTietNoidungBaoDienTu and accepted only when
        // message is longer than 20 characters. A shorter or null message, or a parse failure,
        // falls through to the later checks.
        if (sContent != null && sContent.contains("\"message\":")) {
            CmChiTietNoidungBaoDienTu data = null;
            try {
                data = new Gson().fromJson(sContent,
                        CmChiTietNoidungBaoDienTu.class);
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "noi dung 1 bai bao dien tu trong dia diem e=" + e);
            }

            if (data != null && data.message != null && data.message.length() > 20) {
                listener.handleResponse(data);
                return;
            }
        }
        VMLog.e("VMAsyncHttpResponseHandler", "khong fai noi dung 1 bai bao dien tu trong dia diem=====================");

        // Used only for KIEU_BAO_DIEN_TU_TRONG_DIA_DIEM. It runs only after the "message" check
        // declined the body.
        if (nKieu == KIEU_BAO_DIEN_TU_TRONG_DIA_DIEM && sContent != null
                && sContent.contains("\"childs\":")) {
            VMLog.e("VMAsyncHttpResponseHandler", "shitshitshit=====================");
            // A bare body B becomes {"baoDienTu":B}, giving it the top-level key baoDienTu before
            // parsing.
            sContent = "{\"baoDienTu\":" + sContent + "}";
            CmBaoDienTuTaiDiaDiem data = null;
            try {
                data = new Gson().fromJson(sContent,
                        CmBaoDienTuTaiDiaDiem.class);
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "bao dien tu trong dia diem e=" + e);
            }

            if (data != null) {
                listener.handleResponse(data);
                return;
            }
        }

        VMLog.e("VMAsyncHttpResponseHandler", "khong fai bao dien tu torng dia diem=====================");

        // A body starting exactly with {"groups" is parsed into classT; leading whitespace skips
        // this route.
        if (sContent != null && sContent.startsWith("{\"groups\"")) {
            VMLog.e("VMAsyncHttpResponseHandler", "rap chieu phim" + sContent);
            Object data = null;
            try {
                data = new Gson().fromJson(sContent, classT);
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "lich chieu phim e=" + e);
            }

            if (data != null) {
                listener.handleResponse(data);
                return;
            }
        }

        // Multiple airports
        if (sContent != null && sContent.contains("\"is_more\":")) {
            // Once "is_more" is present this route always returns. It delivers the classT object
            // only when parsing gave non-null, so a failed parse here produces no callback.
            Object data = null;

            try {
                data = new Gson().fromJson(sContent, classT);
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "san bay e=" + e);
            }

            if (data != null) {
                listener.handleResponse(data);
            }
            return;

        } else if (sContent != null && sContent.contains("aircraftRegistration")) {

            // A body with aircraftRegistration but no "list" key is wrapped as {"list":...}. The
            // parse result goes to handleResponse even if Gson returns null; only an exception
            // falls through.
            if (!sContent.contains("\"list\":")) {
                sContent = "{\"list\":" + sContent + "}";
            }

            try {
                Object data = new Gson().fromJson(sContent, classT);
                listener.handleResponse(data);
                return;
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "may bay e=" + e);
            }

        }

        // A body whose first character is '[' is wrapped the same way before parsing into classT;
        // for example, [1,2] becomes {"list":[1,2]}.
        if (sContent != null && sContent.indexOf("[") == 0) {
            sContent = "{\"list\":" + sContent + "}";
            try {
                Object data = new Gson().fromJson(sContent, classT);
                listener.handleResponse(data);
                return;
            } catch (Exception e) {
                VMLog.e("VMAsyncHttpResponseHandler",
                        "real time e=" + e);
            }
        }

        // Fallback parse into classT. A null sContent throws inside this try and leaves data null,
        // so it ends in handleServerErr.
        Object data = null;
        try {
            VMLog.d("ResponseHandler",
                    "byte= " + sContent.toString().getBytes().length);
            data = new Gson().fromJson(sContent, classT);
        } catch (Exception e) {
            VMLog.e("VMAsyncHttpResponseHandler",
                    "e=" + e);
        }

        if (data == null) {
            VMLog.d("ResponseHandler", "data= null");
            listener.handleServerErr();
        } else {
            try {
                // The parsed object is read as a CmObject envelope, and its message.code selects
                // the callback.
                CmObject tmp = (CmObject) data;
                // A missing message or code counts as a server error and stops here.
                if (tmp.message == null || tmp.message.code == null) {
                    VMLog.d("ResponseHandler",
                            "tmp.message == null || tmp.message.code == null");
                    listener.handleServerErr();
                    return;
                } else if (tmp.message.code.equals("SYS002")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_ACCESS_DENIED)");
                    // SYS002 clears Data.AppInfo.token, the value post appends as userToken,
                    // before handleAccessDenied.
                    Data.AppInfo.token = null;
                    listener.handleAccessDenied();
                    return;
                } else if (tmp.message.code.equals("SYS001")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_FAILED)");
                    // SYS001 and SYS003 both pass the parsed object to handleError and return.
                    listener.handleError(data);
                    return;
                } else if (tmp.message.code.equals("SYS003")) {
                    VMLog.d("ResponseHandler",
                            "} else if (tmp.message.code.equals(Data.MES_INPUT_RQUIRED)) {");
                    listener.handleError(data);
                    return;
                } else if (tmp.message.code.equals("SYS008")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_DEVICE_IS_EXIST)");
                    listener.handleThietBiDaTonTai();
                    return;
                } else if (tmp.message.code.equals("SYS007")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_TOKEN_FALSE)");
                    listener.handleSaiTokenCho1Phut();
                    return;
                } else if (tmp.message.code.equals("SYS006")
                        || tmp.message.code
                        .equals("SYS010")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_DEVICE_EXPRIED)");
                    VMLog.e("VMPostServiceSecurity", " gan  = null token="
                            + (ServiceDynamicLocation.token != null ? "***" : "null"));
                    // SYS006 and SYS010 clear ServiceDynamicLocation.token before
                    // handleThietBiDaHetHan.
                    ServiceDynamicLocation.token = null;// xoa bo token
                    listener.handleThietBiDaHetHan();
                    return;
                } else if (tmp.message.code.equals("SYS000")) {
                    VMLog.d("ResponseHandler",
                            "tmp.message.code.equals(Data.MES_SUCCESS)");
                    VMLog.e("VMPostServiceSecurity", "token="
                            + (ServiceDynamicLocation.token != null ? "***" : "null"));
                    // SYS000 calls handleThanhCong without returning, so handleResponse below also
                    // receives the same object. A code matching none of the branches reaches
                    // handleResponse alone.
                    listener.handleThanhCong(data);
                }
            } catch (Exception e) {
                listener.handleServerErr();
            }
            listener.handleResponse(data);
        }
    }
}
