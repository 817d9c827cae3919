/*
 * Base list adapter whose item methods report an empty list until a subclass overrides them, and
 * which can issue network requests from within a list. Requests run a RequestDataTask on mContext.
 * success sends status "1" to the getResponse hook, and any other status goes to
 * getResponseServerFail, which shows and logs the error. Failures close the load dialog and call
 * the getFail hook.
 */
package cynemex.ride.base;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cynemex.ride.http.HttpRequestCallback;
import cynemex.ride.http.MyHandler;
import cynemex.ride.http.RequestDataTask;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.StringUtil;

public class BaseFrameAdapter extends BaseAdapter implements HttpRequestCallback,ResponseCallback {
	
	/**
	 * Used for the dialog, task, handler and toasts. Nothing here assigns it, so a subclass has to
	 * set it before any request.
	 */
	protected Context mContext;

	@Override
	public int getCount() {
		// A count of 0 keeps the list empty, and getView is never asked for a row, until a
		// subclass overrides these four methods.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	

	public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,String ...reqData){
		if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
		{
			return;
		}
		// Only this overload shows the load dialog; the other two start the task without one. The
		// coverByte overload below also sends requestUrl as given, with no base prefix.
		AlertUtils.showLoadDialog(mContext);
		
		RequestDataTask req = new RequestDataTask(mContext,new MyHandler(mContext,httpRequestCallback,entityClass,requestId),requestUrl,requestType);
		req.execute(reqData);
	}
	
	public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,byte[] coverByte,String ...reqData){
		if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
		{
			return;
		}
		
		RequestDataTask req = new RequestDataTask(mContext,new MyHandler(mContext,httpRequestCallback,entityClass,requestId),requestUrl,requestType,coverByte);
		req.execute(reqData);
	}
	
	public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback, int reqMethod, String ...reqData){
		if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
		{
			return;
		}
		RequestDataTask req = new RequestDataTask(mContext,new MyHandler(mContext,httpRequestCallback,entityClass,requestId),requestUrl,requestType);
		req.execute(reqData);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		
	}

	@Override
	public void getFail() {
		
	}

	@Override
	public void success(BaseBean entity) {
		AlertUtils.dismissDailog();
		if("1".equals(entity.getStatus())){
			getResponse(entity);
		}else{
			getResponseServerFail(entity);
		}
	}
	
	public void getResponseServerFail(BaseBean entity){

		// Only a toast and a log entry happen here, with no session reset even for code 2000. A
		// subclass can override this to add handling.
		int code = entity.getErrCode();
		Toast.makeText(mContext, ServiceError.getErrorToastMessage(code), Toast.LENGTH_SHORT).show();
		Log.e("访问服务器错误", "errCode:"+code + "、errMsg:"+ ServiceError.getErrorLogMessage(code));
	}

	@Override
	public void connect() {
		
	}

	@Override
	public void fail() {
		AlertUtils.dismissDailog();
		getFail();
	}

	@Override
	public void netError() {
		AlertUtils.dismissDailog();
		getFail();
	}

	@Override
	public void netTimeout() {
		AlertUtils.dismissDailog();
		getFail();
	}

}
