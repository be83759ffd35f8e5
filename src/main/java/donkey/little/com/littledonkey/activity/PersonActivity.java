/*
 * Shows the signed-in user's profile from the PersonInfoBean passed in the "personinfo" extra, and
 * closes at once if that extra is missing. Tapping a row opens PersonSettingActivity or another
 * screen. For name, sex and certification it waits for a result, and onActivityResult updates only
 * the affected label from the returned "vaule" extra. A new avatar goes through three steps: pick
 * it with Album, convert it with PictureUtil2, then upload it with the shared HeadPicUpPost, whose
 * callback reloads the round avatar.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.HeadPicUpPost;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import donkey.little.com.littledonkey.dialog.PhoneDialog;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.PictureUtil2;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人资料
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.person_iv_head, isClick = true)
    ImageView person_iv_head;//头像

    @BoundView(value = R.id.person_ll_name, isClick = true)
    LinearLayout person_ll_name;
    @BoundView(R.id.person_tv_name)
    TextView person_tv_name;//名称

    @BoundView(value = R.id.person_ll_phone, isClick = true)
    LinearLayout person_ll_phone;
    @BoundView(R.id.person_tv_phone)
    TextView person_tv_phone;//电话


    @BoundView(R.id.person_tv_level)
    TextView person_tv_level;//等级

    @BoundView(value = R.id.person_ll_certification, isClick = true)
    LinearLayout person_ll_certification;
    @BoundView(R.id.person_tv_certification)
    TextView person_tv_certification;//认证

    @BoundView(value = R.id.person_ll_sex, isClick = true)
    LinearLayout person_ll_sex;
    @BoundView(R.id.person_tv_sex)
    TextView person_tv_sex;//性别

    @BoundView(value = R.id.person_ll_address, isClick = true)
    LinearLayout person_ll_address;//我的地址

    @BoundView(value = R.id.person_ll_manger_name, isClick = true)
    LinearLayout person_ll_manger_name;
    @BoundView(R.id.person_tv_manger_name)
    TextView person_tv_manger_name;//邀请好友

    @BoundView(value = R.id.person_tv_manger_phone, isClick = true)
    TextView person_tv_manger_phone;
    @BoundView(value = R.id.person_ll_member, isClick = true)
    LinearLayout person_ll_member;

    private Intent intent;//意图
    private PersonInfoBean personInfoBean;

    /**
     * One upload request is reused for every pick, and onActivityResult overwrites head_pic and
     * member_id before each execute. On success the returned head_img URL replaces the avatar,
     * with bg_head as the placeholder. On failure only the server message is shown and the old
     * avatar stays.
     */
    private HeadPicUpPost headPicUpPost=new HeadPicUpPost(new AsyCallBack<String>(){
        @Override
        public void onSuccess(String toast, int type, String head_img) throws Exception {
            super.onSuccess(toast, type, head_img);
            UtilToast.show(toast);
            GlideBindAdapter.loadCircleImage(person_iv_head,R.mipmap.bg_head,head_img);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        setBack();
        setTitle("个人资料");

        // Without a personinfo extra, personInfoBean stays null and init() closes the screen.
        intent = getIntent();//获取意图
        if (intent != null) {
            personInfoBean =(PersonInfoBean)intent.getSerializableExtra("personinfo");
        }
        init();
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    /**
     * Fills every label from personInfoBean; the bean must be present, otherwise the activity
     * finishes and returns before touching any view.
     */
    private void init() {
        if(personInfoBean==null){
            finish();
            return;
        }
        GlideBindAdapter.loadCircleImage(person_iv_head,R.mipmap.bg_head,personInfoBean.getAvatar());
        person_tv_name.setText(personInfoBean.getNickname());
        person_tv_phone.setText(personInfoBean.getUsername());
        // The level is shown as the number followed by 级, e.g. 3 becomes 3级.
        person_tv_level.setText(personInfoBean.getLevel()+"级");

        // Status 1 shows 认证有好礼 and 2 shows 已认证; any other value, including the 3 set after a
        // request is submitted, shows 待认证.
        if(personInfoBean.getIs_certification()==1){
            person_tv_certification.setText("认证有好礼");
        }else if(personInfoBean.getIs_certification()==2){
            person_tv_certification.setText("已认证");
        }else{
            person_tv_certification.setText("待认证");
        }

        // Only 1 is shown as 男; every other value, including 0, is shown as 女.
        if(personInfoBean.getSex()==1){
            person_tv_sex.setText("男");
        }else{
            person_tv_sex.setText("女");
        }

        person_tv_manger_name.setText(personInfoBean.getYwy_name());
        person_tv_manger_phone.setText(personInfoBean.getYwy_tel());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_iv_head:
                // The 1 limits the album to a single image, which matches the pathArray.get(0)
                // read in onActivityResult.
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO, 1
                        , ContextCompat.getColor(this, R.color.colorPrimary)
                        , ContextCompat.getColor(this, R.color.colorPrimary));
                break;

            case R.id.person_ll_name:
                startActivityForResult(new Intent(this, PersonSettingActivity.class).putExtra("type", 0x1993), 121);
                break;

            case R.id.person_ll_sex:
                startActivityForResult(new Intent(this, PersonSettingActivity.class).putExtra("type", 0x1994), 122);
                break;

            case R.id.person_ll_certification:
                // Status 1 opens the form for a result under request 123. Status 2 opens it
                // without waiting for a result and passes status 2. Any other status, such as the
                // 3 set while under review, ignores the tap.
                if(personInfoBean.getIs_certification()==1){//未认证
                    startActivityForResult(new Intent(this, PersonSettingActivity.class).putExtra("type", 0x1995).putExtra("personinfo",personInfoBean), 123);
                }else if(personInfoBean.getIs_certification()==2){//已认证
                    startActivity(new Intent(this, PersonSettingActivity.class).putExtra("type", 0x1995).putExtra("status",2).putExtra("personinfo",personInfoBean));
                }
                break;

            case R.id.person_ll_address://我的地址
                startActivity(new Intent(PersonActivity.this, AddressMangerActivity.class));
                break;

            case R.id.person_ll_manger_name://邀请页面
                startActivity(new Intent(PersonActivity.this, InviteActivity.class).putExtra("url",personInfoBean.getErweima()));
                break;

            case R.id.person_tv_manger_phone://拨打电话
                // The dialog is offered only when the trimmed text of person_tv_manger_phone is
                // non-empty.
                if(!TextUtils.isEmpty(person_tv_manger_phone.getText().toString().trim())) {
                    PhoneDialog.showDialog(this, person_tv_manger_phone.getText().toString().trim());
                }
                break;
        }
    }
    /**
     * Although declared after onClick, this field is initialized during construction, so onClick
     * and onActivityResult always see 45678.
     */
    private int ACTIVITY_REQUEST_SELECT_PHOTO = 45678;//选择图片请求码

    private String ivPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from any child also sets this activity's result to OK; canceled results
        // change nothing.
        if (resultCode == RESULT_OK) {//成功响应
            setResult(RESULT_OK);
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO) {//选择头像
                ArrayList<String> pathArray = Album.parseResult(data);
                ivPath = pathArray.get(0);
                if(TextUtils.isEmpty(ivPath)){
                    return;
                }
                try {
                    // If PictureUtil2.bitmapToPath throws IOException, the toast is shown and no
                    // upload is sent.
                    headPicUpPost.head_pic=new File(PictureUtil2.bitmapToPath(ivPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    UtilToast.show("图片处理失败，请重新选择图片");
                    return;
                }
                headPicUpPost.member_id= SharedPreferencesHelper.getUserId(this);
                headPicUpPost.execute();
            }
            if (requestCode == 121) {//姓名
                // Only the label changes; personInfoBean keeps the old nickname.
                String vaule=data.getStringExtra("vaule");
                person_tv_name.setText(vaule);
            }
            if (requestCode == 122) {//性别
                // A missing vaule defaults to 1 and so shows 男, the same mapping init() uses.
                int vaule=data.getIntExtra("vaule",1);
                if(vaule==1){
                    person_tv_sex.setText("男");
                }else{
                    person_tv_sex.setText("女");
                }
            }
            if (requestCode == 123) {//认证
                // true makes the label read 待审核 and sets the status to 3, so a later tap on the
                // certification row does nothing.
                boolean vaule=data.getBooleanExtra("vaule",false);
                if(vaule){
                    person_tv_certification.setText("待审核");
                    personInfoBean.setIs_certification(3);
                }
            }
        }

    }

}
