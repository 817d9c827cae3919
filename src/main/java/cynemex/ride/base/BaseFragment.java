/*
 * Base fragment that mirrors the activity's header helpers, toasts, requests and response
 * handling. onAttach keeps the host activity in mContext. Every header helper searches inside the
 * view field, which onCreateView returns unchanged, so a subclass must inflate and assign view
 * before these helpers run. Requests build key=value strings and run a RequestDataTask bound to
 * getActivity(). success and the failure callbacks close the load dialog and route to the
 * getResponse and getFail hooks, and errCode 2000 forces a fresh login.
 */
package cynemex.ride.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.IdentityHashMap;
import java.util.Map;

import cynemex.ride.http.HttpRequestCallback;
import cynemex.ride.http.MyHandler;
import cynemex.ride.http.RequestDataTask;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LoginUtils;
import cynemex.ride.utils.StringUtil;

public class BaseFragment extends Fragment implements View.OnClickListener,HttpRequestCallback,ResponseCallback{
	
	protected Button topRightButton;
    private String baseUrl;
	/**
	 * Set in onAttach and used for the load dialog, the preferences and the login start. It is
	 * null before attach.
	 */
	protected Activity mContext;

	/**
	 * Root view that subclasses inflate. Every findViewById here goes through it, so the header
	 * helpers need it set first.
	 */
	protected View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        baseUrl = "http://203.0.113.10/server";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			 ViewGroup container, Bundle savedInstanceState) {
		// Returns the view field unchanged, so a subclass that never sets it shows no UI.
		return view;
	}


	protected void hideTop() {
		View top = view.findViewById(R.id.header_include_layout);
		if (top != null) {
			// GONE removes the whole header include from the layout, not just its buttons.
			top.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏左边按钮
	 */
	protected void hideTopLeftBtn(){
		View v = view.findViewById(R.id.top_left_value);
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

    protected void showModuleTitle(int id){
        showModuleTitle(getString(id));
    }

    protected void showModuleTitle(String text){
	    TextView title = (TextView) view.findViewById(R.id.module_title);
	    if (title != null) {
	        title.setText(text);
        }
    }

    protected void showModubleTitleByImage(int id){
        TextView title = (TextView) view.findViewById(R.id.module_title);
        if (title != null) {
            // Sets an image as the title's background, leaving any text set by showModuleTitle in
            // place.
            title.setBackgroundResource(id);
        }
    }

	protected void showTopRightButton(String text ,int res){
		topRightButton = (Button) view.findViewById(R.id.top_right_btn);
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(text)) {
                topRightButton.setText(text);
            }
            if (res!=0) {
                topRightButton.setBackgroundResource(res);
            }
        }
	}

	protected void resetTopRightButton(String text ,int res){
		Button btn = (Button) view.findViewById(R.id.top_right_btn);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (btn != null) {
			btn.setLayoutParams(viewParams);
			btn.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(text)) {
				btn.setText(text);
			}
			if (res!=0) {
				btn.setBackgroundResource(res);
			}
		}
	}

	protected void resetTopRightTextButton(int text){
		resetTopRightButton(getString(text), 0);
	}

	/**
	 * 设置顶部右边按钮显示，参数可以为空，代表使用默认图片或文字
	 * @param res
	 */
	protected void showTopRightButton(int res){
		showTopRightButton(null, res);
	}

	protected void showTopRightTextButton(int text){
		showTopRightButton(getString(text), 0);
	}

    protected void makeToast(int resId){
        // Uses getActivity() rather than mContext, so the fragment must be attached when this is
        // called.
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void makeToast(String content){
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,IdentityHashMap<String, String> data){
        if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
        {
            return;
        }
        // The dialog is shown on mContext, while the task and handler below are given
        // getActivity().
        AlertUtils.showLoadDialog(mContext);

        String[] reqDatas = new String[data.size()];
        int i = 0;
        for(Map.Entry<String, String> entry: data.entrySet())
        {
            // Each entry becomes one "key=value" string; for example uid→7 becomes "uid=7". Keys
            // that look the same survive side by side because IdentityHashMap compares them by
            // reference.
            reqDatas[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        RequestDataTask req = new RequestDataTask(getActivity(),new MyHandler(getActivity(),httpRequestCallback,entityClass,requestId),requestUrl,requestType);
        req.execute(reqDatas);
    }

    public void requestData2(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,IdentityHashMap<String, String> data){
        if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
        {
            return;
        }
        // Same as the map version above, except that no load dialog is shown.
        String[] reqDatas = new String[data.size()];
        int i = 0;
        for(Map.Entry<String, String> entry: data.entrySet())
        {
            reqDatas[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        RequestDataTask req = new RequestDataTask(getActivity(),new MyHandler(getActivity(),httpRequestCallback,entityClass,requestId),requestUrl,requestType);

        req.execute(reqDatas);
    }

    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,byte[] coverByte,String ...reqData){
    	if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
    	{
    		return;
    	}

    	// baseUrl, set in onCreate, is put in front of requestUrl here, so requestUrl must be a
    	// path. The other overloads send requestUrl as given.
    	String tempUrl = baseUrl + requestUrl;

    	RequestDataTask req = new RequestDataTask(getActivity(),new MyHandler(getActivity(),httpRequestCallback,entityClass,requestId),tempUrl,requestType,coverByte);
    	req.execute(reqData);
    }

    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback, int reqMethod, String ...reqData){
    	if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
    	{
    		return;
    	}
    	RequestDataTask req = new RequestDataTask(getActivity(),new MyHandler(getActivity(),httpRequestCallback,entityClass,requestId),requestUrl,requestType);
    	req.execute(reqData);
    }
    
    @Override
    public void onClick(View v) {

    }

    @Override
    public void success(BaseBean entity) {
    	AlertUtils.dismissDailog();
        if("1".equals(entity.getStatus())){
            getResponse(entity);
        }else{
            int code = entity.getErrCode();
            // Code 2000 resets the token, user info and screen flag in mContext's preferences and
            // starts login. Code 3000 shows the message for the HTTP status, and any other code
            // shows the errCode message.
            if(code == 2000){
                BasePreference.getInstance(mContext).setToken("");
                BasePreference.getInstance(mContext).clearUserInfo();
                BasePreference.getInstance(mContext).setScreen(false);
                makeToast(R.string.relogin_level);
                LoginUtils.actionStart(mContext);
            }else if (code == 3000){
                makeToast(ServiceError.getErrorToastMessage(entity.getHttpStatus()));
            }else{
                makeToast(ServiceError.getErrorToastMessage(code));
            }
            Log.e("访问服务器错误", "errCode:"+code + "、errMsg:"+ ServiceError.getErrorLogMessage(code));
        }
    }

    @Override
    public void getResponse(BaseBean entity) {

    }

    @Override
    public void getFail() {

    }

    @Override
    public void connect() {

    }

    @Override
    public void fail() {
    	AlertUtils.dismissDailog();
        // All three failure kinds close the dialog and share the getFail hook.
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
