/*
 * Shows a full-screen popup that lets the user take a photo with the camera, pick one from the
 * gallery or cancel, and records which one they chose. The camera and gallery buttons start an
 * activity for result from the host Activity with request code 101, then close the popup. Every
 * click handler sets dissmessFlag before dismissing. The camera handler also replaces filePath
 * with a fresh target file, so callers should read getDissmessFlag and getFilePath after the popup
 * is dismissed.
 */
package pop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.bosssoft.qlhhmzj.R;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import utils.BsFileUtils;
import utils.QlhBuild;

public class BsPhotoWayH5Popup extends PopupWindow {

    private Activity context;
    private View mView;
    private TextView mCameraTxv,mGalleryTxv,mCancelTxv;
    private static final String TAG=BsPhotoWayH5Popup.class.getSimpleName();
    /**
     * The last choice made: "cancel", "medear" or "select". It starts as "cancel", and a dismissal
     * that bypasses the click handlers leaves it unchanged.
     */
    private String dissmessFlag="cancel";
    /**
     * The target photo file: set by the constructor, then replaced on every camera click.
     */
    private  String filePath=null;
    public BsPhotoWayH5Popup(Activity context,String filepath) {
        super(context);
        this.context=context;
        this.filePath=filepath;
        View view= LayoutInflater.from(context).inflate(R.layout.bs_common_activity_photoway,null);
        this.setContentView(view);
        this.mView=view.findViewById(R.id.rel_photoway_view);
        this.mCameraTxv=view.findViewById(R.id.txv_photoway_camera);
        this.mGalleryTxv=view.findViewById(R.id.txv_photoway_gallery);
        this.mCancelTxv=view.findViewById(R.id.txv_photoway_cancel);
        // Because the popup fills the whole screen, taps beside the buttons land on the layout's
        // own views, such as mView, rather than outside the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        //点击外部消失
        this.setOutsideTouchable(true);
        //显示透明
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bs_drawable_trans));
        this.initClick();
    }

    //初始化点击功能
    private void initClick() {
        // Tapping this overlay view counts as a cancel.
        this.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回取消的方法
                dissmessFlag="cancel";
                dismiss();
            }
        });

        mCameraTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmessFlag="medear";
                // Builds a new name each click: a 14-digit timestamp plus "_APPEAL.jpg" under
                // IMG_DIR. It overwrites the constructor's path even if the camera never starts.
                filePath = QlhBuild.IMG_DIR + "/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_APPEAL.jpg";
                if(Build.VERSION.SDK_INT> Build.VERSION_CODES.FROYO){
                    Intent intent_medear=new  Intent ( MediaStore.ACTION_IMAGE_CAPTURE);
                    LogUtils.i(TAG, "filePath==>" + filePath);
                    // Creates the directory that BsFileUtils derives from filePath before the file
                    // itself is created.
                    File file = new File(BsFileUtils.getFilePath(filePath));
                    if (!file.exists()) {
                         file.mkdirs();
                    }
                    // An empty file is created first so the camera app can write the capture to it
                    // through EXTRA_OUTPUT. A failure here is only printed, and the intent is
                    // still sent.
                    File fp = new File(filePath);
                    try {
                        if (!fp.exists()) {
                            fp.createNewFile();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent_medear.putExtra( MediaStore.EXTRA_OUTPUT,Uri.fromFile(fp));//Uri.fromFile(fp)：指定图片路径
                    intent_medear.putExtra( MediaStore.EXTRA_VIDEO_QUALITY,101);//影像品质，0最低，1最高
                    // 判断该intent是否存在
                    if (intent_medear.resolveActivity(context.getPackageManager()) != null) {
                        // This uses the same request code, 101, as the gallery, so the result
                        // handler can tell the two apart only through getDissmessFlag.
                        context.startActivityForResult(intent_medear,101);
                    }
                }
                dismiss();
            }
        });

        mGalleryTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmessFlag="select";
                // Asks for an image from external media storage; the chooser lets the user pick
                // which app handles it.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    context.startActivityForResult(Intent.createChooser(intent,
                            "Select a File to Upload"), 101);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("Please install a File Manager");
                }
                dismiss();
            }
        });

        mCancelTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmessFlag="cancel";
                dismiss();
            }
        });




    }


    /**
     * Read after dismissal, this tells which button closed the popup.
     */
    public String getDissmessFlag() {
        return dissmessFlag;
    }

    public void setDissmessFlag(String dissmessFlag) {
        this.dissmessFlag = dissmessFlag;
    }

    /**
     * After a camera click, this is the file passed to the camera as its output.
     */
    public String getFilePath() {
        return filePath;
    }
}
