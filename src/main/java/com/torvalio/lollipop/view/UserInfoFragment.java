/*
 * Displays and edits the current user's profile: name, e-mail, phone and avatar. setUserInfo
 * renders from UserModel's cached user. Whenever the view is created or a login event arrives, the
 * fragment asks UserModel to refresh, and it re-renders whenever a RefreshUserInfoEvent arrives.
 * Name and mail edits go through an input dialog and an updateUserInfo request, and phone edits
 * open BindMobileActivity. Avatar changes run a chain of activity results: capture or pick, then
 * crop into AvatarFilePath, then upload.
 */
package com.torvalio.lollipop.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddCommentCallback;
import com.torvalio.lollipop.net.callback.LoginCallback;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseFragment;

import java.io.File;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UserInfoFragment extends BaseFragment {

    @Bind(R.id.tv_name)
    TextView username;
    @Bind(R.id.tv_phone)
    TextView phone;
    @Bind(R.id.tv_mail)
    TextView mail;
    @Bind(R.id.login_pre_divider)
    View loginPreDivider;
    @Bind(R.id.login_after_divider)
    View loginAfterDivider;
    @Bind(R.id.ll_login)
    View llLogin;
    @Bind(R.id.pre_mail_divider)
    View preMainDivider;
    @Bind(R.id.pre_phone_divider)
    View prePhoneDivider;
    @Bind(R.id.ll_userinfo)
    View userInfo;
    @Bind(R.id.iv_avatar)
    ImageView avatar;

    /**
     * The one file shared by the camera capture, the crop output and the upload; every step of the
     * avatar flow reads and writes it.
     */
    private final String AvatarFilePath = Constant.ROOT_PATH + "avatar.jpg";
    public static UserInfoFragment newInstance() {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        return userInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_userinfo, container, false);
        // Binding here, before onViewCreated, means setUserInfo can use the views immediately.
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the cached profile at once, then requests fresh data from the server.
        setUserInfo();
        UserModel.getInstance().refreshUserInfo();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The event goes to the base class before the profile-specific cases run.
        super.onEventMainThread(event);
        if (event instanceof RefreshUserInfoEvent) {
            setUserInfo();
        } else if(event instanceof LoginSucessEvent) {
            UserModel.getInstance().refreshUserInfo();
        }
    }

    /**
     * When logged out, the profile block is hidden and the avatar ignores taps; when logged in,
     * each field is filled from the cached user.
     */
    private void setUserInfo() {
        if (!UserModel.getInstance().isLogin()) {
            hideUnlogin();
        } else {
            User user = UserModel.getInstance().getUser();
            avatar.setClickable(true);
            userInfo.setVisibility(View.VISIBLE);
            // A blank URL leaves whatever image the ImageView already holds.
            if(!StringUtils.isBlank(user.getAvatar_url())) {
                Glide.with(this).load(user.getAvatar_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
            }

            username.setText(user.getScreen_name());
            mail.setText(user.getEmail());
            phone.setText(user.getPhone());
            // Mail and phone are clickable only when empty, so the user can add a missing value
            // but cannot edit an existing one from here.
            mail.setClickable(false);
            phone.setClickable(false);

            if(StringUtils.isBlank(mail.getText().toString())){
                mail.setClickable(true);
            }
            if(StringUtils.isBlank(phone.getText().toString())){
                phone.setClickable(true);
            }
            if (user.getSource() != null && !user.getSource().equals("app")) {
            }
        }
    }

    @OnClick({R.id.iv_avatar, R.id.tv_name, R.id.tv_phone, R.id.tv_mail, R.id.ll_login})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_avatar: {
                updateAvatar();
            } break;
            case R.id.tv_name: {
                updateUserInfo(UpdateNameType);
            }break;
            case R.id.tv_phone: {
                updateUserInfo(UpdatePhoneType);
            }break;
            case R.id.tv_mail: {
                updateUserInfo(UpdateMailType);
            }break;
            case R.id.ll_login: {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } break;
        }
    }

    /**
     * Type codes passed to updateUserInfo and compared again inside the dialog callback.
     */
    public static final int UpdateNameType = 0;
    public static final int UpdateMailType = 1;
    public static final int UpdatePhoneType = 2;
    /**
     * Name and mail open an input dialog titled per type. Phone skips the dialog and opens
     * BindMobileActivity instead, and an unknown type does nothing.
     */
    private void updateUserInfo(final int type) {
        String title;
        switch (type) {
            case UpdateNameType : {
                title = "修改昵称";
            } break;
            case UpdateMailType : {
                title = "修改邮箱";
            } break;
            case UpdatePhoneType : {
                startActivity(new Intent(getActivity(), BindMobileActivity.class));
                return;
            }
            default: {
                return;
            }
        }

        // The custom view must be an EditText, because onPositive casts getCustomView() to one.
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .customView(R.layout.common_input, false)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the field being edited gets a value; the other two are sent in the
                        // request as null.
                        String username = null;
                        String mail = null;
                        String phone = null;

                        String newContent = ((EditText)dialog.getCustomView()).getText().toString();

                        switch (type) {
                            case UpdateNameType : {
                                username = newContent;
                            }break;
                            case UpdatePhoneType : {
                                phone = newContent;
                            }break;
                            case UpdateMailType : {
                                mail = newContent;
                                // An invalid address stops here with a toast, before any request
                                // is sent and before super.onPositive runs.
                                if (!StringUtils.checkEmail(mail)) {
                                    ToastUtils.show(getActivity(), "邮箱格式不正确");
                                    return;
                                }
                            }break;
                            default: {
                                return;
                            }
                        }

                        TorvalioApiClient.getV4ApiService().updateUserInfo(mail, phone, username, UserModel.getInstance().getToken(),new HashMap<>(),
                                new Callback<AddCommentCallback>() {
                                    @Override
                                    public void success(AddCommentCallback addCommentCallback, Response response) {
                                        ToastUtils.show(getActivity(), "信息更新成功");
                                        // On success the profile is re-fetched from the server.
                                        UserModel.getInstance().refreshUserInfo();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        ToastUtils.show(getActivity(), "信息更新失败");
                                    }
                                });
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    /**
     * Request codes for the avatar activities. CutCamera is the capture step, AlbumSelect the
     * gallery pick, and CameraSelect the crop whose result triggers the upload.
     */
    public static final int CameraSelect = 100;
    public static final int AlbumSelect = 101;
    public static final int CutCamera = 102;
    /**
     * Side length in pixels of the square crop output.
     */
    private static final int AVATAR_CIRCLE = 240;
    private void updateAvatar() {
        new MaterialDialog.Builder(getActivity())
                .items(new String[]{"从相册中选择","拍照"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Indexes follow the items array: 0 calls onAlbum and 1 calls onCamera;
                        // any other index does nothing.
                        switch (which) {
                            case 0: {
                                onAlbum();
                            }break;
                            case 1: {
                                onCamera();
                            }break;
                        }
                    }
                })
                .show();
    }

    private void onCamera()
    {
        // The camera app writes the full-size photo to AvatarFilePath. If no camera app is
        // available, startActivityForResult throws and a toast is shown instead.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
            startActivityForResult(intent, CutCamera);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getActivity(), "无法打开相机");
        }
    }

    private void onAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);//action is ACTION_PICK
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back as a content URI in the result intent's data.
        startActivityForResult(intent, AlbumSelect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // Each step starts the next. A CutCamera or AlbumSelect result crops into AvatarFilePath
        // and requests CameraSelect, whose result uploads that file. Any result other than
        // RESULT_OK, such as a cancel, ends the chain silently.
        switch (requestCode) {
            case CutCamera:{
                if(resultCode == Activity.RESULT_OK){
                    // Crops the captured file in place to a 1:1 square of AVATAR_CIRCLE (240)
                    // pixels saved as JPEG; return-data false makes the image come back through
                    // the file rather than the result intent.
                    intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(new File(AvatarFilePath)), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", AVATAR_CIRCLE);
                    intent.putExtra("outputY", AVATAR_CIRCLE);
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    startActivityForResult(intent, CameraSelect);
                }
            }break;
            case AlbumSelect:{
                if(resultCode == Activity.RESULT_OK){
                    intent = new Intent("com.android.camera.action.CROP");
                    // Same crop settings as the camera branch, but the source is the gallery URI;
                    // the output still goes to AvatarFilePath.
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", AVATAR_CIRCLE);
                    intent.putExtra("outputY", AVATAR_CIRCLE);
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AvatarFilePath)));
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    startActivityForResult(intent, CameraSelect);
                }
            }break;
            case CameraSelect:{
                if (resultCode == Activity.RESULT_OK) {
                    uploadAvatar(new File(AvatarFilePath));
                }
            }break;
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the cropped file as an image/jpg part with the token as a header, and re-fetches the
     * profile on success.
     */
    private void uploadAvatar(File file) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserModel.getInstance().getToken());
        TorvalioApiClient.getV4ApiService().updateAvatar(headers, new TypedFile("image/jpg", file), new Callback<LoginCallback>() {
            @Override
            public void success(LoginCallback loginCallback, Response response) {
                UserModel.getInstance().refreshUserInfo();
                ToastUtils.show(getActivity(), "头像上传成功");
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.show(getActivity(), "头像上传失败");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The login row and its two dividers are visible only while logged out.
     */
    private void transformViewByIsLogin() {
        if (UserModel.getInstance().isLogin()) {
            llLogin.setVisibility(View.GONE);
            loginPreDivider.setVisibility(View.GONE);
            loginAfterDivider.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.VISIBLE);
            loginPreDivider.setVisibility(View.VISIBLE);
            loginAfterDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the phone and mail rows together with the dividers above them.
     */
    private void hideThird() {
        preMainDivider.setVisibility(View.GONE);
        prePhoneDivider.setVisibility(View.GONE);
        phone.setVisibility(View.GONE);
        mail.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the login row follows the current login state.
        transformViewByIsLogin();
    }

    /**
     * Avatar taps are disabled so updateAvatar cannot start without a logged-in user.
     */
    private void hideUnlogin() {
        avatar.setClickable(false);
        userInfo.setVisibility(View.GONE);
    }
}
