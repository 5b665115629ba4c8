/*
 * Uses the camera flow unchanged and overrides only the capture file name and the FROM_USER_AVATAR
 * target.
 */
package cn.fenterel.banquet.activities;

/**
 * 拍一张头像，从中间裁成正方形后通过ObserverUserInfoChanged交还给个人资料页。
 * 取消拍照或没有拍出图片时直接关闭，不通知。
 */
public class AvatarCutCameraActivity extends PictureCutCameraActivity {

	@Override
	String captureName() {
		return "avatar_img.jpg";
	}

	@Override
	String imageFrom() {
		return PictureCutLoaclActivity.FROM_USER_AVATAR;
	}
}
