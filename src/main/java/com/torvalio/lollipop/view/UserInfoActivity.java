/*
 * Shows and edits the current user's profile. setUserInfo fills the rows from UserModel's cached
 * user on create and again whenever a RefreshUserInfoEvent arrives. Each edit ends by calling
 * UserModel.refreshUserInfo after its request succeeds, and the rows change only through that
 * event handler. A nickname or email edit goes through an input dialog, while a phone edit opens
 * BindMobileActivity. An avatar change chains activity results: the album picker or camera runs
 * first, then a crop writes to AvatarFilePath, then that file is uploaded.
 */
package com.torvalio.lollipop.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.User;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddCommentCallback;
import com.torvalio.lollipop.net.callback.LoginCallback;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

import java.io.File;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * One shared file serves the whole avatar chain: the camera writes the photo here, the crop
     * writes its result here, and uploadAvatar sends it. Each new avatar overwrites the previous
     * one.
     */
    private final String AvatarFilePath = Constant.ROOT_PATH + "avatar.jpg";//头像本地存放路径

    /**
     * onClick passes these type codes to updateUserInfo to pick which field is being edited.
     */
    public static final int UpdateNameType = 0;//修改昵称
    public static final int UpdateMailType = 1;//修改电子邮箱
    public static final int UpdatePhoneType = 2;//修改手机号

    /**
     * Side length in pixels of the square crop output, so the result is 240x240.
     */
    private static final int AVATAR_CIRCLE = 240;

    /**
     * Request codes for onActivityResult. Both the AlbumSelect and CutCamera results start the
     * crop under CameraSelect, so only the CameraSelect result triggers the upload.
     */
    public static final int CameraSelect = 100;//裁剪回调
    public static final int AlbumSelect = 101;//相册
    public static final int CutCamera = 102;//拍照回调

    @Bind(R.id.tv_nick) TextView nickTextView;
    @Bind(R.id.tv_mobile) TextView mobileTextView;
    @Bind(R.id.tv_email) TextView emailTextView;
    @Bind(R.id.iv_avatar) ImageView avatarImageView;

    @Bind(R.id.ll_nick) LinearLayout nickLinearLayout;
    @Bind(R.id.ll_mobile) LinearLayout mobileLinearLayout;
    @Bind(R.id.ll_email) LinearLayout emailLinearLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The rows are filled right after binding, so the TextViews are non-null here.
        setUserInfo();
    }

    @Override public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshUserInfoEvent) {
            setUserInfo();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the action bar show its up arrow
        // and title.
        getSupportActionBar().setDisplayHomeAsUpEnabled((true));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("个人信息");
        return true;
    }

    /**
     * 显示用户信息
     */
    private void setUserInfo() {
        // getUser() must return a non-null user, because its fields are read here without a check.
        User user = UserModel.getInstance().getUser();
        // A blank URL leaves whatever image the view already shows. DiskCacheStrategy.ALL keeps
        // both the source and the resized image in Glide's disk cache.
        if (!StringUtils.isBlank(user.getAvatar_url())) {
            Glide.with(this)
                .load(user.getAvatar_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatarImageView);
        }
        nickTextView.setText(
            StringUtils.isBlank(user.getScreen_name()) ? "设置昵称" : user.getScreen_name());
        mobileTextView.setText(StringUtils.isBlank(user.getPhone()) ? "设置手机" : user.getPhone());
        emailTextView.setText(StringUtils.isBlank(user.getEmail()) ? "设置邮箱" : user.getEmail());
        // Once a phone or email is set, its row stops taking clicks. setClickable(true) is never
        // called, so the row stays locked for the life of this activity even if the value later
        // turns blank. This holds only because bind's setOnClickListener runs earlier and would
        // otherwise re-enable clicking.
        if (!StringUtils.isBlank(user.getPhone())) {
            mobileLinearLayout.setClickable(false);
        }
        if (!StringUtils.isBlank(user.getEmail())) {
            emailLinearLayout.setClickable(false);
        }
    }

    /**
     * 各信息项点击处理
     */
    @OnClick({
        R.id.ll_avatar, R.id.ll_nick, R.id.ll_mobile, R.id.ll_email, R.id.ll_user_id
    })
    public void onClick(View v) {
        // The view id decides the action, and the ids match those in @OnClick and in the binder's
        // listeners.
        int id = v.getId();

        switch (id) {
            case R.id.ll_avatar:
                updateAvatar();
                break;
            case R.id.ll_nick:
                updateUserInfo(UserInfoActivity.UpdateNameType);
                break;
            case R.id.ll_mobile:
                updateUserInfo(UserInfoActivity.UpdatePhoneType);
                break;
            case R.id.ll_email:
                updateUserInfo(UserInfoActivity.UpdateMailType);
                break;
            case R.id.ll_user_id:
                // The ID is converted to a String through concatenation with an empty string, and
                // the clip has no label.
                ClipboardManager clipboardManager =
                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText(null, "" + UserModel.getInstance().getUserID()));
                ToastUtils.show(this, "您的用户ID已复制到剪贴板");
                break;
        }
    }

    /**
     * 用户修改信息dialog
     *
     * @param type 修改类型
     */
    private void updateUserInfo(final int type) {
        // Only the name and email types reach the dialog. Phone opens BindMobileActivity and
        // returns, and any other type returns without showing anything.
        String title = "";
        switch (type) {
            case UserInfoActivity.UpdateMailType:
                title = "修改邮箱";
                break;
            case UserInfoActivity.UpdatePhoneType:
                Intent intent = new Intent(UserInfoActivity.this, BindMobileActivity.class);
                startActivity(intent);
                return;
            case UserInfoActivity.UpdateNameType:
                title = "修改昵称";
                break;
            default:
                return;
        }
        // The input field et_comment comes from the common_input custom view, which is read back
        // in onPositive.
        new MaterialDialog.Builder(this).backgroundColor(
            getResources().getColor(R.color.main_background))
            .itemsColorRes(R.color.White)
            .title(title)
            .titleColorRes(R.color.White)
            .customView(R.layout.common_input, false)
            .positiveText("确定")
            .negativeText("取消")
            .callback(new MaterialDialog.ButtonCallback() {
                @Override public void onPositive(MaterialDialog dialog) {
                    // Only the variable that matches type receives the input, and the other two
                    // are sent as null.
                    String name = null;
                    String mail = null;
                    String phone = null;
                    String str = ((EditText) dialog.getCustomView().findViewById(R.id.et_comment))
                        .getText()
                        .toString();
                    switch (type) {
                        case UserInfoActivity.UpdateNameType:
                            name = str;
                            break;
                        case UserInfoActivity.UpdateMailType:
                            mail = str;
                            // An email that fails checkEmail shows a toast and returns before the
                            // request and before super.onPositive, so nothing is sent.
                            if (!StringUtils.checkEmail(mail)) {
                                ToastUtils.show(UserInfoActivity.this, "邮箱格式不正确");
                                return;
                            }
                            break;
                        case UserInfoActivity.UpdatePhoneType:
                            phone = str;
                            break;
                        default:
                            return;
                    }
                    // The token is its own argument here, and the extra map is passed empty.
                    TorvalioApiClient.getV4ApiService()
                        .updateUserInfo(mail, phone, name, UserModel.getInstance().getToken(),
                            new HashMap<String, String>(),
                            new retrofit.Callback<AddCommentCallback>() {
                                @Override
                                public void success(AddCommentCallback addCommentCallback,
                                    retrofit.client.Response response) {
                                    ToastUtils.show(UserInfoActivity.this, "信息更新成功");
                                    // This only asks UserModel to reload. The rows here change
                                    // when onEventMainThread receives RefreshUserInfoEvent.
                                    UserModel.getInstance().refreshUserInfo();
                                }

                                @Override public void failure(RetrofitError error) {
                                    ToastUtils.show(UserInfoActivity.this, "信息更新失败");
                                }
                            });
                    super.onPositive(dialog);
                }
            })
            .show();
    }

    private void updateAvatar() {
        new MaterialDialog.Builder(this).backgroundColor(
            getResources().getColor(R.color.main_background))
            .itemsColorRes(R.color.White)
            .items("从相册中选择", "拍照")
            .itemsCallback(new MaterialDialog.ListCallback() {
                // which follows the order of the items: 0 is the album and 1 is the camera.
                @Override public void onSelection(MaterialDialog dialog, View view, int which,
                    CharSequence text) {
                    switch (which) {
                        case 0:
                            onAlbum();
                            break;
                        case 1:
                            onCamera();
                            break;
                    }
                }
            })
            .show();
    }

    private void onCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes a full-size photo to AvatarFilePath instead
            // of putting a thumbnail in the result Intent. That is why the CutCamera branch crops
            // the file and ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
            startActivityForResult(intent, CutCamera);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, "无法打开相机");
        }
    }

    private void onAlbum() {
        //获取相册内照片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image's content URI comes back in data.getData(), and the AlbumSelect branch
        // hands it to the crop.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, AlbumSelect);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, stops the chain at that step, and
        // neither a crop nor an upload starts.
        switch (requestCode) {
            case CameraSelect: //裁剪回调
                if (resultCode == RESULT_OK) {
                    // The crop has written its JPEG to AvatarFilePath, so the file is uploaded
                    // from there rather than from data.
                    uploadAvatar(new File(AvatarFilePath));
                }
                break;
            case AlbumSelect: //相册回调
                if (resultCode == RESULT_OK) {
                    // Crops the picked image to a 1:1 square scaled to AVATAR_CIRCLE on each side,
                    // which is 240x240, and writes it as a JPEG to AvatarFilePath.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    //裁剪
                    intent.setDataAndType(data.getData(), "image/*");
                    //crop=true是设置在开启的intent中设置显示的view可以剪裁
                    intent.putExtra("crop", "true");

                    //aspectX, aspectY 是裁剪框宽高比例
                    intent.putExtra("aspectX", 1);//输出是X方向比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", AVATAR_CIRCLE);//输出X方向的像素
                    intent.putExtra("outputY", AVATAR_CIRCLE);
                    intent.putExtra("scale", true);

                    //把裁剪后的数据保存在临时文件中
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
                    intent.putExtra("return-data", false);//设置为true直接返回bitmap，为false会将结果保存到EXTRA_OUTPUT指定的文件

                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    // Started under CameraSelect so that its result takes the upload branch above.
                    startActivityForResult(intent, CameraSelect);
                }
                break;
            case CutCamera: //拍照回调
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // The camera photo is read from AvatarFilePath and the crop writes back to
                    // that same path, so the upload sends the cropped image.
                    intent.setDataAndType(Uri.fromFile(new File(AvatarFilePath)), "image/*");
                    //crop=true是设置在开启的intent中设置显示的view可以剪裁
                    intent.putExtra("crop", "true");

                    //aspectX, aspectY 是裁剪框宽高比例
                    intent.putExtra("aspectX", 1);//输出是X方向比例
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", AVATAR_CIRCLE);//输出X方向的像素
                    intent.putExtra("outputY", AVATAR_CIRCLE);
                    intent.putExtra("scale", true);

                    //把裁剪后的数据保存在临时文件中
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
                    intent.putExtra("return-data", false);//设置为true直接返回bitmap，为false会将结果保存到EXTRA_OUTPUT指定的文件

                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    // The same crop settings as the album branch, under the same request code, so
                    // both sources end in one upload path.
                    startActivityForResult(intent, CameraSelect);
                }
                break;
        }
        // super runs for every request code after the switch, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 头像上传
     */
    private void uploadAvatar(File file) {
        // For the avatar upload the token travels inside the part map, unlike updateUserInfo,
        // where it is a separate argument.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", UserModel.getInstance().getToken());
        TorvalioApiClient.getV4ApiService()
            .updateAvatar(hashMap, new TypedFile("image/jpg", file),
                new retrofit.Callback<LoginCallback>() {
                    @Override public void success(LoginCallback loginCallback, Response response) {
                        // A successful upload only starts a user reload; the new avatar appears
                        // once RefreshUserInfoEvent reaches setUserInfo.
                        UserModel.getInstance().refreshUserInfo();
                        ToastUtils.show(UserInfoActivity.this, "头像上传成功");
                    }

                    @Override public void failure(RetrofitError error) {
                        ToastUtils.show(UserInfoActivity.this, "头像上传失败");
                    }
                });
    }
}
