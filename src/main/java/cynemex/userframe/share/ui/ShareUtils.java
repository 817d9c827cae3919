/*
 * Process-wide singleton that wraps ShareSDK. init stores the context, starts the SDK, and on a
 * background thread writes two drawables as image files into the SDK cache directory. Each share
 * method builds platform ShareParams with passenger or driver text chosen from preferences, links
 * to the download URL, and attaches the cached image when it exists. The coupon variants take
 * their text and URL from the server instead. This same instance listens for every platform result
 * and shows a toast for cancel, success or failure. init must run before any share method, because
 * they all read mContext.
 */
package cynemex.userframe.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.ToastUtils;

/**
 * 分享工具类
 */
public class ShareUtils implements PlatformActionListener{
	
	/**
	 * Lazily created in getInstance and never replaced.
	 */
	private static ShareUtils shareUtils;
	/**
	 * Static and set only by init; every share path and getString depend on it.
	 */
	private static Context mContext;
	
	public static final String URL = "http://www.carpool-demo.example/download/app.html";
	/**
	 * Null until the background thread sets it, and reset to null if writing the file fails;
	 * readers check for null and for the file's existence before attaching it.
	 */
	private String logoImg;
	private String FILE_NAME = "share_logo.png";
	/**
	 * Used by the coupon share params as it is, without a null or existence check.
	 */
	private String share_logoImg;
	private String Share_FILE_NAME = "wechat_thumbnail.png";
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static ShareUtils getInstance(){
		if(shareUtils == null){
			synchronized (ShareUtils.class) {
				if(shareUtils==null){
					shareUtils = new ShareUtils();
				}
			}
		}
		return shareUtils;
	}
	
	public void init(Context context){
		mContext = context;
		ShareSDK.initSDK(mContext);
		// File decoding and writing run off the caller's thread, so a share started right after
		// init may find the image paths not yet set.
		new Thread(){
			public void run() {
				initImagePath(mContext);
				initImagePath(mContext,Share_FILE_NAME);
			}
		}.start();
	}
	
    /**
     * Writes the share_logo drawable only when the cache file is missing, so a file written on an
     * earlier run is reused; any Throwable leaves logoImg null and the share methods omit the
     * local image.
     */
    private void initImagePath(Context context) {
    	try {
    		String cachePath = R.getCachePath(context, null);
    		logoImg = cachePath + FILE_NAME;
    		File file = new File(logoImg);
    		if (!file.exists()) {
    			file.createNewFile();
    			Bitmap pic = BitmapFactory.decodeResource(
    					context.getResources(), 
    					cynemex.userframe.R.drawable.share_logo);
    			FileOutputStream fos = new FileOutputStream(file);
    			pic.compress(CompressFormat.JPEG, 100, fos);
    			fos.flush();
    			fos.close();
    		}
    	} catch(Throwable t) {
    		t.printStackTrace();
    		logoImg = null;
    	}
    }
    
    /**
     * Same steps as the single-argument version for the WeChat thumbnail; the parameter hides the
     * FILE_NAME field, and init passes Share_FILE_NAME.
     */
    private void initImagePath(Context context,String FILE_NAME) {
    	try {
    		String cachePath = R.getCachePath(context, null);
    		share_logoImg = cachePath + FILE_NAME;
    		File file = new File(share_logoImg);
    		if (!file.exists()) {
    			file.createNewFile();
    			Bitmap pic = BitmapFactory.decodeResource(
    					context.getResources(), 
    					cynemex.userframe.R.drawable.wechat_thumbnail);
    			FileOutputStream fos = new FileOutputStream(file);
    			pic.compress(CompressFormat.JPEG, 100, fos);
    			fos.flush();
    			fos.close();
    		}
    	} catch(Throwable t) {
    		t.printStackTrace();
    		share_logoImg = null;
    	}
    }
	
	// 分享平台需要用户进行编辑界面
	public void showShare() {
		// Shows ShareSDK's one-key dialog with editable content; this is the only share method
		// that checks for a missing context.
		if(mContext==null){
			LogUtils.log("请先初始化");
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("约约顺风车");
		oks.setTitleUrl(URL);
		// The local logo is attached only if it was written, while the remote image URL below is
		// set in every case.
		if (logoImg != null) {
			File file = new File(logoImg);
			if (file.exists()) {
				oks.setImagePath(logoImg);
				oks.setFilePath(logoImg);
			}
		}
		oks.setImageUrl("http://203.0.113.10/AppServer/resources/logo/app_logo.png");// 图片
		oks.setUrl(URL);
		oks.setSite(URL);
		oks.setSiteUrl(URL);
		oks.setVenueName("约约顺风车");
		// The passenger flag selects the comment, the text and the venue description, with the
		// same string used for text and description.
		if(BasePreference.getInstance(mContext).getIsPassenger()){
			oks.setComment("乘客");
			oks.setText(getString(cynemex.userframe.R.string.share_passenger));
			oks.setVenueDescription(getString(cynemex.userframe.R.string.share_passenger));
		}else{
			oks.setComment("司机");
			oks.setText(getString(cynemex.userframe.R.string.share_driver));
			oks.setVenueDescription(getString(cynemex.userframe.R.string.share_driver));
		}
		oks.setSilent(false);
		oks.setShareFromQQAuthSupport(false);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.show(mContext);
	}
	
	//分享优惠券到朋友圈
	public void shareMomentsCoupon(String content,String shareUrl) {
		//分享的类型
		String name = WechatMoments.NAME;
		// Shares a server-supplied coupon link to Moments, using this object as the result
		// listener.
		Platform plat = ShareSDK.getPlatform(name);
		plat.setPlatformActionListener(this);
		
		Platform.ShareParams sp = getWechatMomentsShareParams(content,shareUrl);
		plat.share(sp);
	}
	
	/**
	 * Puts the server content in both title and text, and uses the WeChat thumbnail path as the
	 * image.
	 */
	private ShareParams getWechatMomentsShareParams(String content,String shareUrl) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title=content;
		sp.text=content;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.url=shareUrl;
		sp.imagePath = share_logoImg;
		return sp;
	}
	
	//分享优惠券到微信好友
	public void shareWeixinCoupon(String content,String shareUrl) {
		// Shares a server-supplied coupon link to a WeChat friend, with results reported to this
		// object's callbacks.
		String name = Wechat.NAME;
		Platform plat = ShareSDK.getPlatform(name);
		plat.setPlatformActionListener(this);
		
		Platform.ShareParams sp = getWeixinShareParams(content,shareUrl);
		plat.share(sp);
	}
	
	/**
	 * Unlike the Moments version, the title is a fixed string and only the text comes from the
	 * server.
	 */
	private ShareParams getWeixinShareParams(String content,String shareUrl) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title="约约顺风车！！";
		sp.text=content;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.url=shareUrl;
		sp.imagePath = share_logoImg;
		return sp;
	}
	
	/**
	 * ShareSDK calls these three callbacks for every share started through
	 * setPlatformActionListener(this) in this class.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		ToastUtils.getInstance().toast("分享取消");
		LogUtils.log("onCancel");
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> map) {
		ToastUtils.getInstance().toast("分享成功");
		LogUtils.log("onComplete");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		ToastUtils.getInstance().toast("分享失败");
		LogUtils.log("onError");
	}
	
	//分享至朋友圈
	public void shareMoments() {
		// Builds the params before looking up the platform; both use mContext, so init must have
		// run.
		Platform.ShareParams sp = getMomentsParams();
		Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	/**
	 * Uses the role-specific title string for both title and text, then links to URL with the
	 * cached logo when present.
	 */
	private ShareParams getMomentsParams() {
		Platform.ShareParams sp = new WechatMoments.ShareParams();
		if(BasePreference.getInstance(mContext).getIsPassenger()){
			String strPassenger = mContext.getResources().getString(cynemex.userframe.R.string.share_passenger_title);
			sp.setTitle(strPassenger);
			sp.setText(strPassenger);
		}else{
			String strDriver = mContext.getResources().getString(cynemex.userframe.R.string.share_driver_title);
			sp.setTitle(strDriver);
			sp.setText(strDriver);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(URL);
		if (logoImg != null) {
			File file = new File(logoImg);
			if (file.exists()) {
				sp.setImagePath(logoImg);
				sp.setFilePath(logoImg);
			}
		}
		return sp;
	}

	// 分享至微信好友
	public void shareWeixin() {
		Platform.ShareParams sp = getWeixinParams();
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	/**
	 * Titles the share with share_name and uses the longer passenger or driver text, unlike the
	 * title-only strings used for Moments.
	 */
	private ShareParams getWeixinParams() {
		Platform.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(getString(cynemex.userframe.R.string.share_name));
		if(BasePreference.getInstance(mContext).getIsPassenger()){
			String strPassenger = mContext.getResources().getString(cynemex.userframe.R.string.share_passenger);
			sp.setText(strPassenger);
		}else{
			String strDriver = mContext.getResources().getString(cynemex.userframe.R.string.share_driver);
			sp.setText(strDriver);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(URL);
		if (logoImg != null) {
			File file = new File(logoImg);
			if (file.exists()) {
				sp.setImagePath(logoImg);
				sp.setFilePath(logoImg);
			}
		}
		return sp;
	}

	// 分享至QQ空间
	public void shareQQZone() {
		// QZone and QQ share the same parameters from getQQParams.
		Platform.ShareParams sp = getQQParams();
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	// 分享至QQ
	public void shareQQ() {
		Platform.ShareParams sp = getQQParams();
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.share(sp);

	}

	/**
	 * Sets titleUrl and a remote imageUrl in addition to the plain URL, and attaches the local
	 * logo only when the cached file exists.
	 */
	private ShareParams getQQParams() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(getString(cynemex.userframe.R.string.share_name));
		if(BasePreference.getInstance(mContext).getIsPassenger()){
			sp.setText(mContext.getResources().getString(cynemex.userframe.R.string.share_passenger));
		}else{
			sp.setText(mContext.getResources().getString(cynemex.userframe.R.string.share_driver));
		}
		sp.setTitleUrl(URL);
		sp.setImageUrl("http://203.0.113.10/AppServer/resources/logo/app_logo.png");
		if (logoImg != null) {
			File file = new File(logoImg);
			if (file.exists()) {
				sp.setImagePath(logoImg);
				sp.setFilePath(logoImg);
			}
		}
		sp.setUrl(URL);
		sp.setSite(URL);
		sp.setSiteUrl(URL);
		return sp;
	}

	/**
	 * Resolves a string through the stored context, so it depends on init having run.
	 */
	private String getString(int resId) {
		return mContext.getResources().getString(resId);
	}
}
