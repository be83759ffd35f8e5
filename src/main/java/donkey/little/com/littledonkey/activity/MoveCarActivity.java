/*
 * Shows the logged-in member's move-car code. onCreate sends a CarCodePost request for the stored
 * user id. On success the callback keeps the response and calls setView, which loads the
 * circle-cropped avatar and the code image with Glide, fills in name, phone and car number, and
 * adds a long-press dialog that saves the code image. On failure it shows the server message and
 * closes the screen. Saving writes a JPEG under a LittleDonkey folder on external storage, adds
 * the bitmap to MediaStore and asks the media scanner to index the file.
 */
package donkey.little.com.littledonkey.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.CarCodeBean;
import donkey.little.com.littledonkey.conn.CarCodePost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 挪车码
 */
public class MoveCarActivity extends BaseActivity {
    @BoundView(R.id.move_car_iv_code)
    ImageView move_car_iv_code;
    /**
     * Holds the last successful response; it stays null until the request succeeds, and setView
     * does nothing while it is null.
     */
    CarCodeBean bean = null;
    @BoundView(R.id.move_car_iv_avatar)
    ImageView move_car_iv_avatar;
    @BoundView(R.id.move_car_tv_car_numb)
    TextView move_car_tv_car_numb;
    @BoundView(R.id.move_car_tv_phone)
    TextView move_car_tv_phone;
    @BoundView(R.id.move_car_tv_name)
    TextView move_car_tv_name;

    /**
     * A single request object and callback are created with the activity, and onCreate fills in
     * member_id before running it.
     */
    private CarCodePost carCodePost = new CarCodePost(new AsyCallBack<CarCodeBean>() {
        @Override
        public void onSuccess(String toast, int type, CarCodeBean carCodeBean) throws Exception {
            super.onSuccess(toast, type, carCodeBean);
            bean = carCodeBean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed request closes the activity, so the screen is never left showing empty
            // views.
            finish();
        }
    });

    private void setView() {
        if (bean == null) {
            return;
        }
        // The avatar is centre-cropped, then cut to a circle, with a placeholder shown until the
        // load finishes.
        Glide.with(move_car_iv_avatar.getContext()).load(bean.getAvatar()).
                centerCrop().
                placeholder(R.mipmap.default_long).
                bitmapTransform(new CropCircleTransformation(move_car_iv_avatar.getContext())).
                into(move_car_iv_avatar);
        String image = "http://app-host.example/"+bean.getImage_url();
        // The code image is loaded with asBitmap, and the save handler below reads the ImageView's
        // current drawable as a BitmapDrawable.
        Glide.with(move_car_iv_code.getContext()).load(bean.getImage_url()).asBitmap().placeholder(R.mipmap.default_square).into(move_car_iv_code);
        // Returning true consumes the long press, so no click is also delivered to the view.
        move_car_iv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoveCarActivity.this);
                builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has only one item, so which is not checked and any choice
                        // saves the image shown now.
                        saveImageToGallery(MoveCarActivity.this, ((BitmapDrawable) move_car_iv_code.getDrawable()).getBitmap());
                    }
                });
                builder.show();
                return true;
            }
        });


        move_car_tv_name.setText(bean.getNickname());
        move_car_tv_phone.setText(" " + bean.getUsername());
        move_car_tv_car_numb.setText(" " + bean.getCar_number());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_car);
        setBack();
        setTitle("挪车码");
        // member_id must be set before execute, because the post object sends whatever value it
        // holds at that moment.
        carCodePost.member_id = SharedPreferencesHelper.getUserId(this);
        carCodePost.execute();
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 to a file named with the current milliseconds
     * under LittleDonkey/temp on external storage. Any IOException from creating or writing the
     * file is caught and shown as a failure toast.
     */
    private void saveCroppedImage(Bitmap bmp) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LittleDonkey/temp");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LittleDonkey/temp", "car_code_" + System.currentTimeMillis() + ".jpg");
        String fileName = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/sdcard/LittleDonkey/" + "car_code_" + System.currentTimeMillis()
                + ".jpg";
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            UtilToast.show("保存成功");
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            UtilToast.show("保存失败");
        }
    }

    /**
     * 保存图片到相册
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LittleDonkey";
        // mkdir creates only this last directory, directly under the external storage root.
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp gives each save its own file name, unless two saves happen in
        // the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 60 JPEG; the boolean returned by compress alone decides the toast and the
            // return value, while the MediaStore insert and the scan broadcast run in both cases.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // insertImage stores the bitmap in the system image store as a separate entry, with
            // fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, fileName, null);
            // 最后通知图库更新
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);

            if (isSuccess) {
                UtilToast.show("保存成功");
                return true;
            } else {
                UtilToast.show("保存失败");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            UtilToast.show("保存失败");
        }
        return false;
    }


}
