/*
 * Robolectric tests of UserInfoActivity that drive the screen as a user would, through row clicks,
 * dialog input and faked activity results, then check the shown texts, toasts, clipboard and
 * UserModel once the API answers arrive. edit opens a row's dialog, types into its text field and
 * confirms. pick opens the avatar chooser and returns the intent the activity started for the
 * album or the camera. After the test feeds that intent a result, cropAndUpload answers the crop
 * request the activity starts next and waits for the upload to reach UserModel and the image view.
 * The avatar test uses the album path and then the camera path in turn, so its second upload gets
 * the next upload number.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.torvalio.lollipop.Constant;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import apistub.ApiStubServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class UserInfoActivityTest extends ScreenTest {

    /**
     * Clicking the row must open the dialog that dialog() then returns; the value goes into its
     * et_comment field and the positive button submits it.
     */
    private static void edit(UserInfoActivity info, int row, String value) {
        click(info, row);
        ((EditText) dialog().getCustomView().findViewById(R.id.et_comment)).setText(value);
        click(dialog().getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void showsTheUserEditsTheNickAndCopiesTheId() throws Exception {
        signIn();
        // Waits until UserModel holds the demo user, so the activity opens with loaded fields
        // rather than empty ones.
        waitFor(() -> DEMO_PHONE.equals(UserModel.getInstance().getUser().getPhone()));
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertEquals("演示用户", text(info.nickTextView));
        assertEquals(DEMO_PHONE, text(info.mobileTextView));
        assertEquals("demo@example.com", text(info.emailTextView));

        edit(info, R.id.ll_nick, "新昵称");
        waitFor(() -> "新昵称".equals(text(info.nickTextView)));
        assertEquals("信息更新成功", toast());

        click(info, R.id.ll_user_id);
        // ApiStubServer numbers users from 1 in seed order, which makes the copied ID "1".
        assertEquals("1", clipboard(info));
        assertEquals("您的用户ID已复制到剪贴板", toast());
    }

    @Test
    public void aMissingEmailIsSetOnlyWhenWellFormedAndThenLocked() throws Exception {
        // A Weibo login makes login_from_oauth.json create a new user without an email, so the
        // stub's default empty email applies and the row offers to set one.
        click(open(LoginActivity.class, null), R.id.tv_login_weibo);
        waitFor(() -> UserModel.getInstance().isLogin());
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertEquals("设置邮箱", text(info.emailTextView));
        assertTrue(info.emailLinearLayout.isClickable());

        // The toast is checked straight after the malformed value, with no waitFor in between.
        edit(info, R.id.ll_email, "not-an-email");
        assertEquals("邮箱格式不正确", toast());
        edit(info, R.id.ll_email, "me@example.com");
        waitFor(() -> "me@example.com".equals(text(info.emailTextView)));
        // Once the email is set, the row stops taking clicks, so it can't be edited a second time.
        assertFalse(info.emailLinearLayout.isClickable());
    }

    /**
     * item is the row in the chooser list, 0 for the album and 1 for the camera; action is what
     * the started intent must carry.
     */
    private static Intent pick(UserInfoActivity info, int item, String action) {
        click(info, R.id.ll_avatar);
        ListView items = dialog().getListView();
        // performItemClick needs the row's view, so it is built from the adapter, with item passed
        // as both position and id.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        // Reading the next started activity for result takes it off the queue, so the crop request
        // started later is what cropAndUpload reads next.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** Answers the crop request as the crop app would, and waits till the upload is shown. */
    private static void cropAndUpload(UserInfoActivity info, Uri source, String path) throws Exception {
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        // The crop must write to avatar.jpg under Constant.ROOT_PATH; the test puts a real PNG
        // there so the upload has bytes to send.
        File output = new File(Constant.ROOT_PATH + "avatar.jpg");
        assertEquals(Uri.fromFile(output), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (InputStream image = ApiStubServer.class.getResourceAsStream("files/cover.png")) {
            Files.write(output.toPath(), image.readAllBytes());
        }
        // The current drawable is kept so the last wait can tell when a different image has been
        // set.
        Drawable before = info.avatarImageView.getDrawable();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The stub turns "/files/" paths into absolute URLs with its base URL, so only the end of
        // avatar_url is compared.
        waitFor(() -> UserModel.getInstance().getUser().getAvatar_url().endsWith(path));
        assertEquals("头像上传成功", toast());
        waitFor(() -> info.avatarImageView.getDrawable() != null && info.avatarImageView.getDrawable() != before);
    }

    @Test
    public void anAvatarFromTheAlbumOrTheCameraIsCroppedUploadedAndShown() throws Exception {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class, null);
        // The first avatar must load first, so that cropAndUpload captures a non-null drawable it
        // can see replaced.
        waitFor(() -> info.avatarImageView.getDrawable() != null);

        Intent album = pick(info, 0, Intent.ACTION_PICK);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        // The stub names uploads by user id and upload count (uploads.size() + 1), so user 1's
        // first upload is 1-1.jpg.
        cropAndUpload(info, photo, "/files/avatars/1-1.jpg");

        Intent camera = pick(info, 1, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the URI it was given in EXTRA_OUTPUT, so the result carries no data
        // and that URI becomes the crop source.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // This second upload becomes 1-2.jpg, because the first one is still stored.
        cropAndUpload(info, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "/files/avatars/1-2.jpg");
    }
}
