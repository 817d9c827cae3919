/*
 * Builds multipart/form-data POST requests over HttpURLConnection on an AsyncTask and hands the
 * raw response body to a listener. A request carries either text fields only or text fields plus
 * files. startRequest and startUpload store the URL, fields, files and listener on the shared
 * instance, then create a task that copies them when it is constructed. The task builds the text
 * part with createTextParams and sizes the file parts with computeFilesSize. It stores the total
 * in dataLength, which serves as the progress total and, in file mode, as Content-Length. Progress
 * goes out as WHAT_PROGRESS messages to the handler, and onPostExecute passes onFinish either the
 * body or an errCode JSON string.
 */
package cynemex.ride.http.uploadFile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.util.ByteArrayBuffer;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;

/**
 * 
 * 类描述：网络图片上传器
 * <p/>
 */
public class HttpRequester {

    // 网络请求任务
    private UploadFileAsyncTask uploadFileAsyncTask;
    private OnRequestListener onRequestListener;
    /**
     * Created lazily by getInstanse, and each start method stores its new task on it, so
     * stopRequest reaches only the most recently started task.
     */
    private static HttpRequester request;
    /**
     * Static and overwritten by every getInstanse call, so URL building and token lookup use the
     * most recently passed context.
     */
    private static Context mContext;
    private String uploadURL;
    private Map<String, String> params;
    private FormFile[] files;
    /**
     * Every part starts with "--" plus this value and the body ends with ENDLINE, so this value
     * must not occur inside any field value or file data.
     */
    final String BOUNDARY = "---------------------------7da2137580612";
    final String ENDLINE = "--" + BOUNDARY + "--\r\n";
    /**
     * Static size in bytes of the body being prepared; each post sets it before the connection is
     * built, because getFileConn reads it for Content-Length.
     */
    private static int dataLength;
    private static final int WHAT_SUCCESS = 10;
    private static final int WHAT_PROGRESS = 11;
    private static final int WHAT_NETWORK = 12;
    public static final int UPLOAD_IMAGE = 0;
    public static final int UPLOAD_PARAMS = 1;

    /**
     * The Handler is created without a Looper, so it binds to the thread that constructed the
     * instance, and onProgressing runs there. Only WHAT_PROGRESS is dispatched; WHAT_SUCCESS
     * messages match no case and cause no action.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_PROGRESS:
                    ((OnRequestListener) msg.obj).onProgressing(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    public HttpRequester() {

    }

    public static HttpRequester getInstanse(Context context) {
        mContext = context;
        if (request == null) {
            request = new HttpRequester();
        }
        return request;
    }

    /**
     * 发送请求
     * 
     * @param requestUrl
     *        请求Url
     */
    public void startRequest(String requestUrl, Map<String, String> params,
            OnRequestListener onRequestListener) {
        this.params = params;
        this.uploadURL = requestUrl;
        this.onRequestListener = onRequestListener;
        // The field assignments above must come first, because the new task copies the URL, fields
        // and listener while it is being constructed.
        request.uploadFileAsyncTask = new UploadFileAsyncTask();
        request.uploadFileAsyncTask.execute(UPLOAD_PARAMS);
    }

    public void startUpload(String requestUrl, Map<String, String> params, FormFile[] files,
            OnRequestListener onRequestListener) {
        this.params = params;
        this.files = files;
        this.uploadURL = requestUrl;
        this.onRequestListener = onRequestListener;
        request.uploadFileAsyncTask = new UploadFileAsyncTask();
        // UPLOAD_IMAGE sends doInBackground down the three-argument post that writes file parts.
        request.uploadFileAsyncTask.execute(UPLOAD_IMAGE);
    }

    private HttpURLConnection getFileConn(String filePath) throws IOException {
        URL url = new URL(BasePreference.getInstance(mContext).toHostUrl(filePath));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext).getToken())) {
            conn.setRequestProperty("token", BasePreference.getInstance(mContext).getToken());
        }
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        // dataLength must already hold this request's size, which is why post computes it before
        // calling getFileConn.
        conn.setRequestProperty("Content-Length", String.valueOf(dataLength));
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        return conn;
    }

    /**
     * Connection for text-only requests: it sets no token, caching or length headers, only output
     * mode, POST and the multipart type.
     */
    private HttpURLConnection getParamsConn(String filePath) throws IOException {
        URL url = new URL(BasePreference.getInstance(mContext).toHostUrl(filePath));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        return conn;
    }

    private String createTextParams(Map<String, String> params) {
        return createTextParams(params, null);
    }

    /**
     * Adds one part per map entry in the map's iteration order, then one "imageDesc" part for each
     * file whose description exists and reports isNeed(). params must not be null, while files may
     * be null or empty.
     */
    private String createTextParams(Map<String, String> params, FormFile[] files) {
        StringBuilder strBuidler = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            strBuidler.append("--");
            strBuidler.append(BOUNDARY);
            strBuidler.append("\r\n");
            strBuidler.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
            strBuidler.append(entry.getValue());
            strBuidler.append("\r\n");
        }
        if (files != null && files.length > 0) {
            for (FormFile file : files) {
                if (file.getFileDesc() != null && file.getFileDesc().isNeed()) {// 如果设置有图片的详细说明并且是要在这里上传的
                    strBuidler.append("--");
                    strBuidler.append(BOUNDARY);
                    strBuidler.append("\r\n");
                    strBuidler.append("Content-Disposition: form-data; name=\"imageDesc\"\r\n\r\n");
                    strBuidler.append(file.getFileDesc());
                    strBuidler.append("\r\n");
                }
            }
        }
        return strBuidler.toString();
    }

    /**
     * 计算当前上传文件总大小
     */
    private int computeUploadSize(FormFile[] files, String params) {
        // A null argument adds nothing to the sum, so with both null the result is 0.
        int sum = 0;
        if (files != null) {
            sum += computeFilesSize(files);
        }
        if (params != null) {
            sum += computeParamsSize(params);
        }
        return sum;
    }

    private int computeParamsSize(String textParams) {
        // getBytes() uses the platform default charset, the same one post uses when it writes the
        // text, so the counted bytes and the sent bytes agree.
        int fileDataLength = textParams.getBytes().length;
        return fileDataLength;
    }

    /**
     * Counts the same bytes post writes for each file: the part header, the data and the CRLF
     * after the data.
     */
    private int computeFilesSize(FormFile[] files) {
        // 计算上传文件部分的总大小（含每个文件的头部说明）
        int fileDataLength = 0;
        if (files != null) {
            for (FormFile uploadFile : files) {
                StringBuilder fileExplain = new StringBuilder();
                fileExplain.append("--");
                fileExplain.append(BOUNDARY);
                fileExplain.append("\r\n");
                fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName()
                        + "\";filename=\"" + uploadFile.getFilname() + "\"\r\n");
                fileExplain.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");
                // This CRLF is not part of the header; it accounts for the line break post writes
                // after each file's data.
                fileExplain.append("\r\n");
                fileDataLength += fileExplain.toString().getBytes().length;
                // When a stream is set, its size comes from getFile().length(), so the stream must
                // yield exactly that file's bytes. Otherwise the byte array's length is used.
                if (uploadFile.getInStream() != null) {
                    fileDataLength += uploadFile.getFile().length();
                } else {
                    fileDataLength += uploadFile.getData().length;
                }
            }
        }
        return fileDataLength;
    }

    // 自定义网络请求监听接口
    public interface OnRequestListener {
        // 网络请求结束回调方法
        public void onFinish(String responseRaw);

        // 上传进度回调方法
        public void onProgressing(int uploadCount, int total);

    }

    /**
     * Has no effect on a task already created, because the task copies the listener at
     * construction.
     */
    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    /**
     * 
     * 停止网络请求方法
     * 
     * @param isWaitToStop
     */
    public boolean stopRequest(boolean isWaitToStop) {

        // 如果请求后台任务存在
        if (null != request && null != request.uploadFileAsyncTask
        // 并且当前任务未被取消
                && !request.uploadFileAsyncTask.isCancelled())
        // 则取消该网络请求并返回取消结果

        {
            // Returns the result of AsyncTask.cancel; passing true interrupts the worker thread. A
            // cancelled task does not run onPostExecute, so onFinish is not called.
            return request.uploadFileAsyncTask.cancel(isWaitToStop);
        }
        // 否则网络请求任务已取消或不存在
        else
            return false;
    }

    /**
     * 
     * 类描述：AsyncTask网络任务类
     * <p/>
     */
    class UploadFileAsyncTask extends AsyncTask<Integer, Integer, String> {

        // 创建时记下这次请求的地址、参数、文件和监听器，之后的请求改不到它们
        private final String url = uploadURL;
        /**
         * Only the map reference is kept, so changes made later to the map's contents are still
         * seen by this task.
         */
        private final Map<String, String> textParams = HttpRequester.this.params;
        private final FormFile[] formFiles = files;
        private final OnRequestListener listener = onRequestListener;

        @Override
        protected String doInBackground(Integer... params) {
            String responseRaw = "";
            try {
                // params[0] is the mode given to execute; any value other than the two constants
                // leaves the result as an empty string.
                switch (params[0]) {
                    case UPLOAD_PARAMS:
                        responseRaw = post(url, textParams);
                        break;
                    case UPLOAD_IMAGE:
                        responseRaw = post(url, textParams, formFiles);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                responseRaw = getFailMsg(e);
            }
            return responseRaw;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once doInBackground returns, whether the result is a
            // response body or an error string.
            listener.onFinish(result);
        };

        /**
         * The publishProgress call in the text-only post ends here and does nothing; the listener
         * gets progress only through handler messages.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * 
         * 生成错误数据方法
         * 
         * @param e
         *        异常类
         * @return 错误数据
         */
        private String getFailMsg(Exception e) {

            // The checks run in order and the first matching type wins; a connect timeout, for
            // example, yields {"errCode":1001}.
            int errCode;

            // 如果是链接超时错误，返回1001
            if (e instanceof ConnectTimeoutException) {
                errCode = 1001;
            }
            // 如果是客户端协议错误，返回1002
            else if (e instanceof ClientProtocolException) {
                errCode = 1002;
            }
            // 如果是输入输出流错误，返回1003
            else if (e instanceof IOException) {
                errCode = 1003;
            }
            // 如果是链接地址错误，返回1004
            else if (e instanceof MalformedURLException) {
                errCode = 1004;
            }
            // 如果是链接池异常，返回1005
            else if (e instanceof ConnectionPoolTimeoutException) {
                errCode = 1005;
            } else {
                // 否则返回1006
                errCode = 1006;
            }
            // 返回错误码JSON字符串
            return "{\"errCode\":" + errCode + "}";
        }

        private String post(String actionUrl, Map<String, String> params) throws IOException {
            String textEntity = createTextParams(params);
            // The size is the text part plus the closing boundary. This connection sends no length
            // header, so the value only serves as the progress total.
            dataLength = textEntity.toString().getBytes().length + ENDLINE.getBytes().length;
            HttpURLConnection conn = request.getParamsConn(actionUrl);
            OutputStream outStream = conn.getOutputStream();
            // 上传参数部分
            outStream.write(textEntity.toString().getBytes());
            // 更新进度条
            this.publishProgress(textEntity.toString().getBytes().length);
            // 请求结束标志
            outStream.write(ENDLINE.getBytes());
            // A single progress report, sent after all bytes are written, with done and total both
            // equal to dataLength.
            handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, dataLength, dataLength, listener));
            outStream.flush();
            outStream.close();
            // 得到响应数据
            String responseRaw = getResponse(conn);
            handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, responseRaw));
            return responseRaw;
        }

        /**
         * 上传文件(s)到服务器
         */
        private String post(String actionUrl, Map<String, String> params, FormFile[] files) throws IOException {
            int currentRead = 0;
            // Both sizes are computed before getFileConn, because the connection's Content-Length
            // header reads dataLength.
            int fileDataLength = computeFilesSize(files);
            String textEntity = createTextParams(params, files);
            int paramsLength = computeParamsSize(textEntity);
            // Example: 300 bytes of text, plus one file part of 10,000 data bytes with its header
            // and trailing CRLF, plus ENDLINE, gives the total that progress counts toward.
            dataLength = fileDataLength + paramsLength + ENDLINE.getBytes().length;
            HttpURLConnection conn = request.getFileConn(actionUrl);
            OutputStream outStream = conn.getOutputStream();
            // 上传参数部分
            outStream.write(textEntity.toString().getBytes());
            currentRead += paramsLength;
            // First progress report, sent once the text fields are written.
            handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, currentRead, dataLength, listener));

            // 上传文件部分
            if (files != null) {
                for (FormFile uploadFile : files) {
                    StringBuilder fileExplain = new StringBuilder();
                    fileExplain.append("--");
                    fileExplain.append(BOUNDARY);
                    fileExplain.append("\r\n");
                    fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName()
                            + "\";filename=\"" + uploadFile.getFilname() + "\"\r\n");
                    fileExplain.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");
                    outStream.write(fileExplain.toString().getBytes());
                    currentRead += fileExplain.toString().getBytes().length;
                    if (uploadFile.getInStream() != null) {
                        // Reads in 10,240-byte chunks. A 25,000-byte stream takes reads of 10,240,
                        // 10,240 and 4,520 bytes, and each read posts a progress message.
                        byte[] buffer = new byte[1024 * 10];
                        int len = 0;
                        while ((len = uploadFile.getInStream().read(buffer, 0, 1024 * 10)) != -1) {
                            outStream.write(buffer, 0, len);
                            currentRead += len;
                            handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, currentRead, dataLength, listener));
                        }
                        // The stream is closed once it has been read to the end; the byte-array
                        // branch has nothing to close.
                        uploadFile.getInStream().close();
                    } else {
                        outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
                        currentRead += uploadFile.getData().length;
                        handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, currentRead, dataLength, listener));
                    }
                    // 每上传一个文件，添加一个换行
                    outStream.write("\r\n".getBytes());
                    currentRead += "\r\n".getBytes().length;
                }
            }

            // 请求结束标志
            outStream.write(ENDLINE.getBytes());
            currentRead += ENDLINE.getBytes().length;
            // currentRead equals dataLength here as long as the precomputed sizes match the bytes
            // actually written.
            handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, currentRead, dataLength, listener));
            outStream.flush();
            outStream.close();
            // 得到响应数据
            String responseRaw = getResponse(conn);
            handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, responseRaw));
            return responseRaw;
        }

        /**
         * getInputStream throws IOException on a 4xx or 5xx status, which doInBackground turns
         * into the errCode 1003 string.
         */
        private String getResponse(HttpURLConnection conn) throws IOException {
            // 获取服务器返回数据
            InputStream inputStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int currentReadLen = 0;
            ByteArrayBuffer byteBuffer = new ByteArrayBuffer(5000);
            while (-1 != (currentReadLen = inputStream.read(buffer))) {
                byteBuffer.append(buffer, 0, currentReadLen);
            }
            // Decodes only the filled length as UTF-8; the backing array grows past its initial
            // 5000 bytes when the body is larger.
            String responseRaw = new String(byteBuffer.buffer(), 0, byteBuffer.length(), "utf-8");
            inputStream.close();
            return responseRaw;
        }
    }

}
