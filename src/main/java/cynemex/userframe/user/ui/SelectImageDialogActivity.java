/*
 * Lets the user either take a photo with the camera or pick one from the gallery, then shrinks it
 * with ZoomBitmap.getSmallBitmap and sends the resulting path to a static Handler before
 * finishing. The camera branch stores its target file path in pathName before launching, and
 * onActivityResult reads that path back. The gallery branch turns the returned content Uri into a
 * file path first. Both success branches post to mHandler, so setHandler has to be called before a
 * result arrives.
 */
package cynemex.userframe.user.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import cynemex.ride.base.BaseActivity;
import cynemex.userframe.R;
import cynemex.userframe.user.utils.ZoomBitmap;

/**
 * 从相机或相册获取图片
 */
public class SelectImageDialogActivity extends BaseActivity {

    private static final String TAG = SelectImageDialogActivity.class
            .getSimpleName();

    private TextView textHint;

    private ImageView imgHint;

    private static final int PAI_ZHAO = 1;
    private static final int XUAN_ZE = 2;
    /**
     * Read from the "status" extra, default 0; only 1 and 2 change the hint text and sample image,
     * and any other value leaves the layout's defaults.
     */
    private int status;
    /**
     * SD卡上与存放照片目录
     */
    private static final String SUB_PATH_PAIZHAO = "paizhao";

    /**
     * Holds the camera target path between camaraOnclick and the result, then is replaced by the
     * path returned from getSmallBitmap.
     */
    private String pathName;
    private String packageName;

    /**
     * Static, so one Handler is shared by every instance; it is written by setHandler and read in
     * onActivityResult.
     */
    private static Handler mHandler;
    private String picName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        textHint = (TextView) findViewById(R.id.text_hint);
        imgHint = (ImageView) findViewById(R.id.img_hint);
        Intent intent = getIntent();
        status = intent.getIntExtra("status", 0);
        if (status == 1) {// 身份证
            textHint.setText(R.string.identity_txt_hint);
            imgHint.setImageResource(R.drawable.verify_id);
        } else if (status == 2) {// 驾驶证
            textHint.setText(R.string.license_txt_hint);
            imgHint.setImageResource(R.drawable.verify_license);
        }
    }

    /**
     * Creates the directory "cynemex/paizhao" under external storage if it is missing. Passing a
     * file Uri as EXTRA_OUTPUT makes the camera app write the full image to that file, which is
     * the file the PAI_ZHAO branch later reads through pathName.
     */
    public void camaraOnclick(View view) {
        picName = getImageName();
        File file1 = new File(Environment.getExternalStorageDirectory()
                + "/cynemex/" + SUB_PATH_PAIZHAO);

        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file = new File(file1, picName);
        pathName = file.getAbsolutePath();
        Log.i(TAG, "picName:" + picName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, PAI_ZHAO);
    }

    /**
     * Opens a picker over external images of any image type; the Uri it returns is resolved to a
     * file path in getAbsoluteImagePath.
     */
    public void selectImgOnclick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, XUAN_ZE);
    }

    /**
     * 生成图片名称
     *
     * @return
     */
    public String getImageName() {
        // The millisecond timestamp makes names from calls in different milliseconds distinct.
        return "/" + packageName + System.currentTimeMillis() + ".jpg";
    }

    public void cancelOnclick(View view) {
        this.finish();
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, returns without sending or finishing, so
     * the dialog stays open for another try.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {// 取消了拍照或选图
            return;
        }
        switch (requestCode) {
            case PAI_ZHAO:
                try {
                    // The 480 passed here is the size argument to ZoomBitmap, and pathName is
                    // overwritten with the path of the shrunken copy.
                    pathName = ZoomBitmap.getSmallBitmap(pathName,
                            SUB_PATH_PAIZHAO, 480);
                    if (picName != null || "".equals(picName)) {
                        // 更新成功
                        Message msg = new Message();
                        msg.obj = pathName;
                        mHandler.sendMessage(msg); // 向Handler发送消息,更新UI
                        this.finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    makeToast("图片读取失败");
                }

                break;
            case XUAN_ZE:
                // When the picker returns no Intent, nothing is sent and the activity stays open.
                if (data != null) {
                    try {
                        pathName = ZoomBitmap.getSmallBitmap(
                                getAbsoluteImagePath(data.getData()),
                                SUB_PATH_PAIZHAO, 480);
                        Message msg = new Message();
                        msg.obj = pathName;
                        mHandler.sendMessage(msg); // 向Handler发送消息,更新UI
                        this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        makeToast("图片读取失败");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取uri指定的照片的路径
     *
     * @param uri
     * @return
     */
    private String getAbsoluteImagePath(Uri uri) {
        // managedQuery ties the cursor's lifecycle to this activity. The method reads the DATA
        // column from the first row. A null cursor or an empty result throws, and that exception
        // reaches the caller's catch, which shows the failure toast.
        String[] project = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, project, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Static so the caller can register it before starting this activity; only the most recently
     * set Handler receives results.
     */
    public static void setHandler(Handler mHandler) {
        SelectImageDialogActivity.mHandler = mHandler;
    }
}
