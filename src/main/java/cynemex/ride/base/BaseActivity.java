/*
 * Base screen that other activities extend to share a title bar, toasts, analytics and network
 * calls. onCreate registers the activity with AppManager and sets the base URL, and onDestroy
 * passes it to AppManager's finishActivity, so the double-back exit can close every registered
 * screen. The requestData overloads turn parameters into strings and run a RequestDataTask whose
 * MyHandler reports to the given HttpRequestCallback. When that callback is the activity itself,
 * success checks the status and either passes the bean to the getResponse hook or handles the
 * error code. fail, netError and netTimeout close the load dialog and call the getFail hook.
 */
package cynemex.ride.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.IdentityHashMap;
import java.util.Map;

import cynemex.ride.http.HttpRequestCallback;
import cynemex.ride.http.MyHandler;
import cynemex.ride.http.RequestDataTask;
import cynemex.ride.http.uploadFile.FormFile;
import cynemex.ride.http.uploadFile.HttpRequester;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LoginUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;

public class BaseActivity extends FragmentActivity implements View.OnClickListener,HttpRequestCallback,ResponseCallback{
	
	protected Button topRightButton;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always falls outside the two-second window.
     */
    private long exitTime = 0;
    /**
     * Prefix set in onCreate and read only by the coverByte requestData overload, which appends a
     * path to it. It is null until onCreate runs.
     */
    private String baseUrl;

    public String getResString(int id){
        return this.getResources().getString(id);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so subclasses have to
		// call setContentView only after super.onCreate returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pairs with finishActivity in onDestroy, so the AppManager list holds the screens that
        // finishAllActivity closes when the user exits.
        AppManager.getAppManager().addActivity(this);
        baseUrl = "http://203.0.113.10/server";
	}
	@Override
	protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent needs onResume and onPause called as a pair for each screen, so both calls
        // live in the base lifecycle methods.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
	public void onClick(View v) {
		 
		
	}
	
	/**
	 * 左边按钮
	 * @param view
	 */
	public void topLeftClick(View view){
		finish();
	}
	
	/**
	 * 隐藏左边按钮
	 */
	protected void hideTopLeftBtn(){
		View view = findViewById(R.id.top_left_value);
		if (view != null) {
			// INVISIBLE keeps the button's space in the header, so the title does not shift. GONE
			// would collapse that space.
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 中间按钮
	 * @param view
	 */
	public void topCenterClick(View view){
		 
	}

    protected void showTopLeftTextButton(int id){
        TextView view = (TextView) findViewById(R.id.top_left_text);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (id != 0) {
                view.setText(id);
            }
        }
    }

    protected void showLineView(boolean isShow){
        View line = findViewById(R.id.line_view);
        // GONE removes the divider from the layout entirely, unlike the INVISIBLE used for the
        // header buttons.
        if (isShow){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
    }

    protected void showModuleTitle(int id){
        showModuleTitle(getString(id));
    }
    
    protected void showModuleTitle(String text){
	    TextView title = (TextView) findViewById(R.id.module_title);
	    if (title != null) {
	        title.setText(text);
        }
    } 
    
    /**
	 * 右边按钮
	 * @param view
	 */
	public void topRightClick(View view){
		 
	}

    public void topRightTwoClick(View view){

    }
	
	/**
	 * 设置顶部右边按钮显示，参数可以为空，代表使用默认图片或文字
	 * @param text
	 * @param res
	 */
	protected void showTopRightButton(String text ,int res){
		// The button found here is kept in topRightButton so subclasses can change it later. The
		// field stays null until this method runs.
		topRightButton = (Button) findViewById(R.id.top_right_btn);
		if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            // Null or empty text leaves the layout's default label, and res 0 leaves its default
            // background. For example, showTopRightButton(int) passes null text and so changes
            // only the background.
            if (StringUtil.isNotEmpty(text)) {
				topRightButton.setText(text);
			}
			if (res!=0) {
				topRightButton.setBackgroundResource(res);
			}
        }
	}
	
	/**
	 * 隐藏右边按钮
	 */
	protected void hideTopRightButton(){
		View view = findViewById(R.id.top_right_btn) ;
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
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

    protected void showTopRightTwoButton(int res){
        Button buttontTwo = (Button) findViewById(R.id.top_right_two_btn);
        if (buttontTwo != null) {
            buttontTwo.setVisibility(View.VISIBLE);
            if (res != 0) {
                buttontTwo.setBackgroundResource(res);
            }
        }
    }

    protected void resetTopRightButton(String text ,int res){
		Button btn = (Button) findViewById(R.id.top_right_btn);
		// New WRAP_CONTENT params for both width and height replace the size the layout gave the
		// button, so it fits the new text or background.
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

    protected void makeToast(int resId){
        ToastUtils.getInstance().toast(resId);
    }

    protected void makeToast(String content){
        ToastUtils.getInstance().toast(content);
    }

    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,IdentityHashMap<String, String> data){
        if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
        {
            return;
        }
        // Of the map-based overloads, only this one shows the load dialog. success and the failure
        // callbacks dismiss it.
        AlertUtils.showLoadDialog(this);
        // Each entry becomes one "key=value" string, in the map's iteration order. For example,
        // page→1 and size→20 give "page=1" and "size=20". IdentityHashMap compares keys by
        // reference, so two distinct "id" strings can both be sent.
        String[] reqDatas = new String[data.size()];
        int i = 0;
        for(Map.Entry<String, String> entry: data.entrySet())
        {
            reqDatas[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        RequestDataTask req = new RequestDataTask(this,new MyHandler(this,httpRequestCallback,entityClass,requestId),requestUrl,requestType);
        req.execute(reqDatas);
    }

    /**
     * Builds the same key=value strings and starts the same task as the map-based requestData, but
     * shows no load dialog first.
     */
    public void requestData2(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,IdentityHashMap<String, String> data){
        if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
        {
            return;
        }
        String[] reqDatas = new String[data.size()];
        int i = 0;
        for(Map.Entry<String, String> entry: data.entrySet())
        {
            reqDatas[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        RequestDataTask req = new RequestDataTask(this,new MyHandler(this,httpRequestCallback,entityClass,requestId),requestUrl,requestType);
        req.execute(reqDatas);
    }
    
    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback,byte[] coverByte,String ...reqData){
    	if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
    	{
    		return;
    	}
    	
    	// Only this overload joins baseUrl with requestUrl, so requestUrl here is a path:
    	// "/upload" gives baseUrl + "/upload". The other overloads take a full URL.
    	String tempUrl = baseUrl + requestUrl;
    	
    	RequestDataTask req = new RequestDataTask(this,new MyHandler(this,httpRequestCallback,entityClass,requestId),tempUrl,requestType,coverByte);
    	req.execute(reqData);
    }
    
    public void requestData(int requestId,String requestUrl, int requestType,Class<? extends BaseBean> entityClass, HttpRequestCallback httpRequestCallback, int reqMethod, String ...reqData){
    	if(StringUtil.isEmpty(requestUrl) || httpRequestCallback == null)
    	{
    		return;
    	}
    	RequestDataTask req = new RequestDataTask(this,new MyHandler(this,httpRequestCallback,entityClass,requestId),requestUrl,requestType);
    	req.execute(reqData);
    }
    
    protected boolean onKeyDownExit(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only a back key going down is handled. Other keys return false so the caller can pass
        // them on to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses must be no more than 2000 ms apart to exit. With exitTime at 0, a press
            // at 10000 shows the toast and stores 10000. A press at 11500 (1500 later) then exits,
            // while one at 12500 (2500 later) would show the toast again. A gap of exactly 2000
            // also exits.
            if ((System.currentTimeMillis() - exitTime) > 2 * 1000) {
                Toast.makeText(getApplicationContext(),
                		R.string.press_again_exit, Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
            	// Other registered activities are closed first, then this one, and System.exit
            	// ends the process.
            	AppManager.getAppManager().finishAllActivity();
                finish();
                System.exit(0);
            }
            result = true;
        }
        return result;
    }
    
    /**
     * 判断是否应该隐藏键盘
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
    	 // Returns true only for an EditText when the touch lies outside it. Touches on its edge
    	 // count as outside, and null or any other view returns false. Example: a field at left
    	 // 100, top 200, 300 wide and 50 high spans x 100–400 and y 200–250, so a touch at (150,
    	 // 300) returns true.
    	 if (v != null && (v instanceof EditText)) {
    			int[] location = {0,0};
    			v.getLocationInWindow(location);
    			int left = location[0] ;
    			int top = location[1] ;
    			int bottom = top  + v.getHeight();
    			int right = left  + v.getWidth();
    			if (event.getX() > left  && event.getX() < right 
    					&& event.getY() > top && event.getY() < bottom) {
    				return false;
    			} else {
					return true;
				}
    	 }
    	 return false;
    }

    @Override
    public void success(BaseBean entity) {
    	AlertUtils.dismissDailog();
        // Status "1" means success. Any other value, including null, takes the error path; putting
        // the constant first lets equals accept a null status.
        if("1".equals(entity.getStatus())){
            getResponse(entity);
        }else{
            int code = entity.getErrCode();
            // Code 2000 clears the saved token, user info and screen flag, then opens login, so
            // the next screen starts signed out.
            if(code == 2000){
                BasePreference.getInstance(this).setToken("");
                BasePreference.getInstance(this).clearUserInfo();
                BasePreference.getInstance(this).setScreen(false);
                makeToast(R.string.relogin_level);
                LoginUtils.actionStart(this);
            }else if (code == 3000){
                // For code 3000 the message is looked up by the HTTP status instead of errCode.
                makeToast(ServiceError.getErrorToastMessage(entity.getHttpStatus()));
            }else{
                makeToast(ServiceError.getErrorToastMessage(code));
            }
            // Every error path is logged with errCode and its log message, including 2000 and
            // 3000.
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
        // Each failure kind closes the load dialog and then calls the same getFail hook, so a
        // subclass cannot tell the kinds apart there.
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
    
    /**
     * 上传文件
     * @param uploadURL 上传文件地址
     * @param params 参数
     * @param files 文件list
     * @param oll oll
     */
    public void uploadFiles(String uploadURL, Map<String, String> params , FormFile[] files , HttpRequester.OnRequestListener oll){
    	// Uploads go through HttpRequester rather than RequestDataTask, so no load dialog is shown
    	// and results arrive only through oll.
    	HttpRequester instanse = HttpRequester.getInstanse(this);
    	instanse.startUpload(uploadURL, params, files, oll);
	}
    public void umengOnEvent(int map_name_key ){
        // The string resource is resolved to the event name, so begin and end must use the same id
        // to pair up.
        MobclickAgent.onEvent(this, getResString(map_name_key));
    }

    public void umengOnEventBegin(int map_name_key){
        MobclickAgent.onEventBegin(this, getResString(map_name_key));

    }

    public void umengOnEventEnd(int map_name_key){
        MobclickAgent.onEventEnd(this, getResString(map_name_key));
    }


}
