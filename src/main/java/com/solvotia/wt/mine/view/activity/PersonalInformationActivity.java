/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, masked ID number, ID
 * type, account status and stock account. initLayout binds the views, styles the nav bar and calls
 * initData. initData first fills the screen from values cached in UserPrefs, then calls
 * getAccountInfo so server data overwrites them. Tapping the avatar row opens the camera or the
 * album through EasyPhotos under request code 2000; onActivityResult shows the chosen photo, and
 * uploadAvatar uploads it, refetches the account and caches the new avatar URL. Cache changes are
 * posted on EventBus as NickChangeEvent 201 after avatar updates and 202 after nickname updates,
 * and this activity itself listens for 202 to redisplay the nickname.
 */
package com.solvotia.wt.mine.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.network.BaseApiCallback;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.AccountStatus;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.widget.image.AlbumImageEngine;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.helper.PermissionHelper;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.view.BstImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ivPic)
    BstImageView ivPic;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvAccountStatus)
    TextView tvAccountStatus;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.tvIDType)
    TextView tvIDType;
    @BindView(R.id.tvIDNum)
    TextView tvIDNum;
    @BindView(R.id.tvCustno)
    TextView tvCustno;

    private boolean isFirst = true;
    /**
     * Filled by initData with the camera permission, plus the image and video media permissions on
     * API 33 and above, or external storage read and write below it. Each initData call appends
     * again, so a rerun through TrackInfo 101 adds the same entries a second time.
     */
    private List<String> permissions = new ArrayList<>();
    /**
     * Set to this in initLayout so the EasyPhotos builders inside the anonymous dialog listener
     * receive the activity, where a bare this would be the listener.
     */
    private Activity activity = null;

    /**
     * Loads the account from the server and fills the profile views on the main thread; the
     * subscription is handed to addSubscription along with the activity's other requests.
     */
    private void getAccountInfo() {
        Subscription subscribe = ApiRepository.getInstance().getAccountInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseApiCallback<UserBean>(this) {
            @Override
            public void onSuccess(UserBean userBean) {
                String nickName = NumberUtils.nullToEmpty(userBean.getNickName());
                tvNickName.setText(nickName);

                String name = NumberUtils.nullToEmpty(userBean.getName());
                tvName.setText(name);


                String idCard = NumberUtils.nullToEmpty(userBean.getIdCard());
                // An ID shorter than six characters leaves tvIDNum unchanged. A longer one shows
                // three asterisks and the last six characters, so "ABCDEFGH" becomes "***CDEFGH".
                if (idCard.length() >= 6) {
                    tvIDNum.setText(String.format("***%s", idCard.substring(idCard.length() - 6, idCard.length())));
                }

                String openStatus = AccountStatus.getLabelByCode(userBean.getOpenStatus());
                tvAccountStatus.setText(openStatus);

                String certificateType = NumberUtils.nullToEmpty(userBean.getCertificateType());

                // The certificate type is mapped in two steps: "0", "1" and "2" become 0 to 2, and
                // any other value, the empty string included, stays -1. The second switch then
                // matches nothing, and tvIDType is set to "".
                int type = -1;
                switch (certificateType) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                }

                String certificateText = "";
                switch (type) {
                    case 0:
                        certificateText = getString(R.string.certificate_type_idcard);
                        break;
                    case 1:
                        certificateText = getString(R.string.certificate_type_hk_idcard);
                        break;
                    case 2:
                        certificateText = getString(R.string.certificate_type_password);
                        break;
                }
                tvIDType.setText(certificateText);

                // The avatar changes only when the server sends a non-empty URL that differs from
                // the cached one; it is then cached, NickChangeEvent 201 is posted and the image
                // reloads. An empty server value keeps the cached avatar on screen.
                String avatar = UserPrefs.getUserString("user_avatar");
                if (!TextUtils.isEmpty(userBean.getAvatar()) &&
                        !userBean.getAvatar().equals(avatar)) {
                    UserPrefs.putUserString("user_avatar", userBean.getAvatar());
                    EventBus.getDefault().post(new NickChangeEvent(201));

                    ivPic.setImageUriPath(userBean.getAvatar());
                }
            }
        });
        addSubscription(subscribe);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal_information;
    }

    private void setUpStatusBarColorAndNavBar() {
        mySetThemeStatusBarColor();
        appNavBar.setBackground(R.color.ui_theme);
        appNavBar.setDivVisible(false);
        appNavBar.setTitle(getString(R.string.personal_information_title));
    }

    /**
     * Opens a text dialog prefilled with nickName and sends whatever is entered to updateNickName.
     * The request is made even for empty input, but on success an empty input leaves the cache,
     * the event and tvNickName untouched.
     */
    private void showInputNicknameDialog(String nickName) {
        DialogHelper.showInputDialog(PersonalInformationActivity.this,
                getString(R.string.input_nickname),
                nickName,
                new DialogHelper.InputListener() {
                    @Override
                    public void onInput(final String input) {
                        Subscription subscribe = ApiRepository.getInstance().updateNickName(input).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseApiCallback<Object>(PersonalInformationActivity.this) {
                                    @Override
                                    public void onSuccess(Object userBean) {
                                        if (TextUtils.isEmpty(input)) {
                                            return;
                                        }

                                        // The cache is written before the 202 event is posted
                                        // because the 202 subscriber below reads the nickname back
                                        // from UserPrefs.
                                        UserPrefs.putUserString("user_nick_name", input);
                                        EventBus.getDefault().post(new NickChangeEvent(202));
                                        tvNickName.setText(input);
                                    }
                                });


                        addSubscription(subscribe);
                    }
                });
    }

    /**
     * Plain launch with no extras; everything shown comes from UserPrefs and the server once the
     * screen is laid out.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs from initLayout and again whenever a TrackInfo with code 101 arrives.
     */
    public void initData() {
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        PermissionHelper.requestCameraAndStorage(this, rootView);

        // Cached values are shown at once so the screen is not blank while getAccountInfo is in
        // flight; with no cached avatar the icon_log drawable is used.
        String stockAccount = UserPrefs.getUserString("stock_account");
        tvCustno.setText(stockAccount);
        String avatar = UserPrefs.getUserString("user_avatar");
        if (!TextUtils.isEmpty(avatar)) {
            ivPic.setImageUriPath(avatar);
        } else {
            ivPic.setImageDrawable(getResources().getDrawable(R.drawable.icon_log));
        }

        // Called last so the server response overwrites the cached values just shown.
        getAccountInfo();
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Binding must come before initData, which writes to the bound views.
        ButterKnife.bind(this);
        activity = this;
        setUpStatusBarColorAndNavBar();
        initData();
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * Handles only request code 2000, the code both picker paths pass to start, and only on
     * RESULT_OK; a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK) {//相机、相册，选择照片返回
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {//拍照/选择了照片
                // With several photos the last one wins. It is shown from its local path straight
                // away, before uploadAvatar finishes.
                ivPic.setImageUriPath(resultPhotos.get(resultPhotos.size() - 1).path);
                uploadAvatar(resultPhotos.get(resultPhotos.size() - 1).path);
            }
        }
    }

    @OnClick({R.id.rlAvatar, R.id.rlNickName})
    @Override
    public void onClick(View v) {
        // The avatar row opens a two-item chooser where index 0 is the camera and index 1 the
        // album; the nickname row passes the current nickname text to EditUserInformationActivity.
        switch (v.getId()) {
            case R.id.rlAvatar:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.image_source_selection));
                String[] arrayStr = {
                        getString(R.string.from_take_phone),
                        getString(R.string.from_phone_gallery)
                };
                builder.setItems(arrayStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker opens only when checkPermissionsForRequest returns true for
                        // request code 100. When it returns false nothing opens, and the user has
                        // to pick an item again later.
                        if (PermissionHelper.checkPermissionsForRequest(PersonalInformationActivity.this, rootView, 100)) {//有所有权限时，处理
                            AlbumBuilder albumBuilder = null;
                            switch (which) {
                                case 0://拍照
                                    albumBuilder = EasyPhotos.createCamera(activity, false);
                                    // Must match the authority of a FileProvider declared in the
                                    // app manifest.
                                    albumBuilder.setFileProviderAuthority("com.solvotia.wt.fileprovider");
                                    albumBuilder.start(2000);
                                    break;
                                case 1://选择照片
                                    albumBuilder = EasyPhotos.createAlbum(activity, true, false, AlbumImageEngine.getInstance());
                                    albumBuilder.setFileProviderAuthority("com.solvotia.wt.fileprovider");
                                    albumBuilder.start(2000);
                                    break;
                            }
                        }
                    }
                });
                builder.show();

                break;
            case R.id.rlNickName:
                EditUserInformationActivity.startActivity(PersonalInformationActivity.this, tvNickName.getText().toString());
                break;
        }
    }

    /**
     * A TrackInfo with code 101 reruns initData, which reloads the cached values and refetches the
     * account; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo trackInfo) {
        if (trackInfo.getCode() == 101) {
            initData();
        }
    }

    /**
     * grantResults are not read; the helper checks the permissions again under the same request
     * code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.checkPermissionsForRequest(PersonalInformationActivity.this, rootView, requestCode);
    }

    /**
     * Uploads the picked file under the key "user/avatar/" followed by the current time in
     * milliseconds. It then refetches the account so the cached avatar URL is the one the server
     * now reports.
     */
    public void uploadAvatar(String filePath) {
        String newObjectKey = "user/avatar/" + System.currentTimeMillis();
        addSubscription(
                ApiRepository.getInstance().uploadFileByPath(filePath, newObjectKey)
                        .onErrorResumeNext(new Func1<Throwable, Observable<?>>() {
                            // On upload failure the error is logged and a toast shown. Returning
                            // Observable.empty() completes the chain without a value, so no
                            // refetch happens and onSuccess is never called.
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                LogUtils.logError(throwable, throwable.getMessage());
                                ToastHelper.showToastText(getString(R.string.upload_avatar_failed_hint));
                                return Observable.empty();
                            }
                        })
                        .flatMap(new Func1<Object, Observable<UserBean>>() {
                            // Runs only after a successful upload; the upload's own result is
                            // discarded.
                            @Override
                            public Observable<UserBean> call(Object objectBaseResult) {
                                return ApiRepository.getInstance().getAccountInfo();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseApiCallback<UserBean>(this, true) {
                            @Override
                            public void onSuccess(UserBean userBean) {
                                // Caches whatever avatar the server returns, without the non-empty
                                // check getAccountInfo applies, then posts 201. The image view
                                // already shows the local file from onActivityResult.
                                UserPrefs.putUserString("user_avatar", userBean.getAvatar());
                                EventBus.getDefault().post(new NickChangeEvent(201));
                            }

                            // Errors from the refetch are only logged here.
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.logError(e, e.getMessage());
                            }
                        })
        );
    }

    /**
     * With sticky = true, the last NickChangeEvent posted with postSticky is also delivered when
     * this subscriber registers; codes other than 202 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent event) {
        if (event.getCode() == 202) {
            String defaultNickname = getString(R.string.default_nickname);
            // Falls back to the default_nickname string both when the key is missing and when the
            // stored value is empty.
            String nickname = UserPrefs.getUserStringOr("user_nick_name", defaultNickname);
            if (TextUtils.isEmpty(nickname)) {
                nickname = defaultNickname;
            }
            tvNickName.setText(nickname);
        }
    }
}
