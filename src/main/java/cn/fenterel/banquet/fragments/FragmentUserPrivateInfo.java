/*
 * Shows the signed-in user's profile from the shared UserInfoDetail instance and lets the user
 * change avatar, gender and nickname. initViews fills the labels from that instance, and
 * initEvents wires each editable row to a chooser or dialog. Gender and nickname edits go to the
 * server through ProtocolInfoUpdate, and only a successful response writes the new value back into
 * the shared instance. Avatar changes come back through the ObserverUserInfoChanged listener that
 * onCreateView registers and onBackward removes. Those avatar changes are then uploaded with
 * ProtocolUpdateAvatar.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.AvatarCutCameraActivity;
import cn.fenterel.banquet.activities.PictureCutLoaclActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.ObserverUserInfoChanged;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolInfoUpdate;
import cn.fenterel.banquet.protocols.ProtocolUpdateAvatar;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

public class FragmentUserPrivateInfo extends BaseFragment implements ObserverUserInfoChanged.OnUserInfoChangedListener {

    private static final String DINNER_IMAGE = "dinner_image";
    private static final String SHOP_COMMENT_IMAGE = "shop_comment_image";
    private static final String USER_HEAD = "user_head";

    @SView(id = R.id.tv_company)
    private TextView tv_company;

    @SView(id = R.id.tv_real_name)
    private TextView tv_real_name;

    @SView(id = R.id.tv_phone)
    private TextView tv_phone;

    @SView(id = R.id.tv_gender)
    private TextView tv_gender;

    @SView(id = R.id.tv_nickname)
    private TextView tv_nickname;

    @SView(id = R.id.ll_photo)
    private View ll_photo;

    @SView(id = R.id.ll_gender)
    private View ll_gender;

    @SView(id = R.id.ll_nickname)
    private View ll_nickname;

    @SView(id = R.id.iv_photo)
    private ImageView iv_photo;

    @SView(id = R.id.ll_company)
    private View ll_company;

    @SView(id = R.id.ll_real_name)
    private View ll_real_name;

    @SView(id = R.id.ll_company_line)
    private View ll_company_line;

    @SView(id = R.id.ll_real_name_line)
    private View ll_real_name_line;


    /**
     * Holds the same instance that the success callbacks below update, so later reads see
     * confirmed server values.
     */
    private UserInfoDetail info = UserInfoDetail.getInstance();

    /**
     * Caches the avatar both in memory and on disc, so reopening the page can reuse the earlier
     * download.
     */
    private DisplayImageOptions dio = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before the view exists so avatar and nickname callbacks can reach this
        // fragment; onBackward is the matching removal.
        ObserverUserInfoChanged.addListener(this);
        setContentView(R.layout.fragment_user_private_info);
        return getContentView();
    }

    @Override
    void initViews() {
        // Any user type other than 1 hides the company and real-name rows along with their divider
        // lines, although their labels are still filled below.
        if (1 != UserInfoDetail.getInstance().getType()) {
            ll_company.setVisibility(View.GONE);
            ll_company_line.setVisibility(View.GONE);
            ll_real_name.setVisibility(View.GONE);
            ll_real_name_line.setVisibility(View.GONE);
        }
        tv_real_name.setText(info.getName());
        // Falls back to an empty label when either the company object or its name is null.
        if (info.getCompany_info() != null && info.getCompany_info().getName() != null) {
            tv_company.setText(info.getCompany_info().getName());
        } else {
            tv_company.setText("");
        }
        // Keeps the first three characters and everything from index 7 on, with four asterisks
        // between them; for example, 13812345678 becomes 138****5678.
        tv_phone.setText(new StringBuilder(info.getMobile().substring(0, 3)).append("****").append(info.getMobile().substring(7)).toString());
        String sex = info.getSex();
        // Sex is stored as a string code: "2" shows female, "1" shows male, and any other value,
        // including null, shows unknown.
        if ("2".equals(sex)) {
            tv_gender.setText("女");
        } else if ("1".equals(sex)) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("未知");
        }
        tv_nickname.setText(info.getNickname());

        // 加载头像
        ImageLoader.getInstance().displayImage(info.getAvatar(), iv_photo, dio, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Replaces the bitmap the loader has just displayed with the result of
                // Utils.toRoundBitmap on the loaded image.
                iv_photo.setImageBitmap(Utils.toRoundBitmap(loadedImage));

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * The left choice (take photo) opens AvatarCutCameraActivity, and the right choice (album)
     * opens PictureCutLoaclActivity tagged with imageFrom=user_avatar. Neither one returns a
     * result here; the picked avatar arrives later through onAvatarChanged.
     */
    private void showImageChooseDialog() {
        CommonHelper.createChooseDialog(mContainer, "选择图片", "拍照", "相册", new CommonHelper.TwoChooseDialogListenner() {

            @Override
            public void onRight() {
                Intent i = new Intent(mContainer, PictureCutLoaclActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("imageFrom", "user_avatar");
                startActivity(i);
            }

            @Override
            public void onLeft() {
                Intent i = new Intent(mContainer, AvatarCutCameraActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }, true);

    }

    @Override
    void initEvents() {

        ll_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });

        ll_gender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current sex code so the dialog can preselect the matching radio
                // button.
                showGenderDialog(info.getSex());
            }
        });
        ll_nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current nickname so the dialog opens with it already filled in.
                showNickNameDialog(info.getNickname());
            }
        });
    }

    @Override
    public void exec() {

    }

    @Override
    public Action[] getActions() {
        // The title bar gets a left-arrow action plus a text action with weight 1.
        ActionText t = new ActionText();
        t.setWeight(1);
        return new Action[]{new ActionLeftArrow(), t};
    }

    @Override
    public String getTitle() {
        return "个人信息";
    }

    @Override
    public boolean showActionButton() {
        return false;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public View.OnClickListener getActionButtonOnclickListener() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean getSlidable() {
        return false;
    }

    @Override
    public void onFragmentResume() {

    }

    /**
     * 修改性别
     */
    public void showGenderDialog(String sex) {
        // Builds a one-shot dialog. When the current code is neither "1" nor "2", no radio button
        // starts checked.
        final Dialog dialog = new Dialog(mContainer, R.style.yunka_dialog);
        View contentView = View.inflate(mContainer,
                R.layout.yx_dialog_gender, null);
        final RadioGroup group = (RadioGroup) contentView
                .findViewById(R.id.radiogroup_gender);
        final View btn_ok = contentView.findViewById(R.id.btn_ok);
        if ("2".equals(sex)) {
            RadioButton female = (RadioButton) group.findViewById(R.id.radio_female);
            female.setChecked(true);
        } else if ("1".equals(sex)) {
            RadioButton male = (RadioButton) group.findViewById(R.id.radio_male);
            male.setChecked(true);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so a failure is reported only by a
                // toast.
                dialog.dismiss();
                // The code defaults to "1" and the label to "男" when no button is checked.
                String str = "1";
                String strName = "男";
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.radio_male:
                        str = "1";
                        strName="男";
                        break;
                    case R.id.radio_female:
                        str = "2";
                        strName ="女";
                        break;

                    default:
                        break;
                }
                // Sends the new sex code with an empty nickname. The nickname dialog does the
                // reverse, sending an empty sex code.
                ProtocolInfoUpdate updator = new ProtocolInfoUpdate(mContainer);
                // Despite its name, finalNickname holds the gender label, which is shown in
                // tv_gender on success.
                final String finalNickname =strName;
                final String finalSex = str;
                updator.fetch(str, "", new BaseProtocol.RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String formData, String successMessage) {
                        // The shared instance and the label change only after the server accepts
                        // the update, so an error leaves both unchanged.
                        info.setSex(finalSex);
                        tv_gender.setText(finalNickname);
                    }

                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestLoading(long current, long total) {
                    }

                    @Override
                    public void onRequestError(String errorCode, String errorMessage) {
                        Toast.makeText(mContainer, "性别修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 进入修改昵称
     */
    public void showNickNameDialog(String nick) {
        // Opens a dialog with an editable field prefilled with the current nickname.
        final Dialog dialog = new Dialog(mContainer, R.style.yunka_dialog);
        View contentView = View.inflate(mContainer,
                R.layout.yx_dialog_nickname, null);
        final EditText et = (EditText) contentView
                .findViewById(R.id.et_nickname);
        final View btn_ok = contentView.findViewById(R.id.btn_ok);
        et.setText(nick);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) mContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard while the field's window token is still valid, before the
                // dialog is dismissed.
                im.hideSoftInputFromWindow(et.getWindowToken(), 0);
                dialog.dismiss();
                final String nickname = et.getText().toString();
                // An empty entry only shows a toast and sends no request; because the dialog is
                // already closed, the user must open it again.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(mContainer, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    ProtocolInfoUpdate updator = new ProtocolInfoUpdate(mContainer);
                    updator.fetch("", nickname, new BaseProtocol.RequestCallBack<String>() {
                        @Override
                        public void onRequestSuccess(String formData, String successMessage) {
                            // tv_nickname is not set here directly. It changes only when this
                            // fragment's onNicknameChanged runs as a registered listener.
                            ObserverUserInfoChanged.notifyNickNameChanged(nickname);
                            info.setNickname(nickname);
                        }

                        @Override
                        public void onRequestStart() {
                        }

                        @Override
                        public void onRequestLoading(long current, long total) {
                        }

                        @Override
                        public void onRequestError(String errorCode, String errorMessage) {
                            Toast.makeText(mContainer, "昵称修改失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }
        });
        dialog.setContentView(contentView);

        dialog.show();
        // Called after show() so the field belongs to a visible window when the keyboard is
        // requested.
        CommonHelper.showInput(et);
    }

    @Override
    public boolean onBackward() {
        // Undoes the registration made in onCreateView before the normal back handling runs.
        ObserverUserInfoChanged.removeListener(this);
        return super.onBackward();
    }

    @Override
    public void onAvatarChanged(final Bitmap avatar, String filePath) {
        // Posts the image update to the UI thread, because the listener callback is not guaranteed
        // to arrive on it.
        mContainer.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // The new bitmap is shown at once, before the upload finishes, and stays visible
                // even if the upload fails.
                iv_photo.setImageBitmap(avatar);
            }
        });
        ProtocolUpdateAvatar updator = new ProtocolUpdateAvatar(mContainer);
        // Uploads the file at filePath. On success the response data becomes the stored avatar
        // value.
        updator.fetch(new File(filePath), new BaseProtocol.RequestCallBack<String>() {

            @Override
            public void onRequestLoading(long current, long total) {
            }

            @Override
            public void onRequestSuccess(String formData, String successMessage) {
                info.setAvatar(formData);
                Toast.makeText(mContainer, "上传成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRequestError(String errorCode, String errorMessage) {
                Toast.makeText(mContainer, "上传失败:" + errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onNicknameChanged(String nickname) {
        tv_nickname.setText(nickname);
    }
}
