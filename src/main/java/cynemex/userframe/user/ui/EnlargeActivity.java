/*
 * Displays one image enlarged. actionStart passes its URL as the "url" extra, and onCreate loads
 * that URL into the ImageView through MyBitmapUtil2. A tap anywhere on the main layout closes the
 * screen. When the device has no network, a toast reports the network error, but the load call
 * above is still made.
 */
package cynemex.userframe.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.utils.AppUtil;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.R;

public class EnlargeActivity extends BaseActivity {
    private ImageView enlargImg;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_img);
        enlargImg = (ImageView) findViewById(R.id.enlarg_img);
        // getStringExtra returns null when the caller put no "url" extra, and that null replaces
        // the empty default.
        url = getIntent().getStringExtra("url");
        MyBitmapUtil2.getInstance(this).setBitmap(enlargImg, url);
        findViewById(R.id.main_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EnlargeActivity.this.finish();
                    }
                });
        if (!AppUtil.isNetworkConnected(this)) {//无网络，直接显示
            ToastUtils.getInstance().toast(R.string.requestNetworkError);
        }
    }

    /**
     * Starts the screen with the image URL that onCreate reads back.
     */
    public static void actionStart(Activity mContext, String url) {
        Intent intent = new Intent(mContext, EnlargeActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

}
