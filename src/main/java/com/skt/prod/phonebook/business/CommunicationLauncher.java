/*
 * Starts other apps' communication features through Android intents: voice and video calls,
 * dialers, SMS, email, fax, message threads, contact sharing and contact-adding screens, plus
 * number blocking through background tasks. Most launch methods catch a failed startActivity and
 * then either show a toast or fall back to a more generic intent. For example, a
 * package-restricted call or dial falls back to the unrestricted one. Video-call support is probed
 * once when the instance is built and kept in videoCallAvailable. The contact-adding flows share
 * putContactExtras and startIntentMaybeForResult, where a negative requestCode means no result is
 * expected.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.ExchangeContactIntents;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.contacts.ContactShareDialog;
import com.skt.prod.phonebook.activity.contacts.SearchModeActivity;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.task.BlockedNumbersTask;
import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.business.task.UnblockNumbersTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 단말에 설치된 타입간의 통신 연동 처리를 담당하는 클래스
 */
public final class CommunicationLauncher {
    private static String text = "";

    /** 기본 인스턴스 생성 */
    public static CommunicationLauncher getInstance(){
        // Hands back the object kept in InstanceHolder2's static field instead of constructing
        // one, so the constructor's video-call probe does not run on every call.
        return InstanceHolder2.instance;
    }

    /** 화상 전화 가능 여부 */
    private boolean videoCallAvailable = false;

    /** 홀더 클래스에서 인스턴스 생성용 */
    CommunicationLauncher(byte marker) {
        // Delegates to the no-argument constructor; the byte value is ignored and only selects
        // this overload. That constructor calls startVideoCall with exists set to true and a fixed
        // number. This only checks whether a matching handler resolves: it never starts a call or
        // shows the failure toast, and its result is stored in videoCallAvailable.
        this();
    }

    /**
     * 생성 메소드
     */
    CommunicationLauncher() {
        // 화상 전화 가능 여부 설정
        videoCallAvailable = startVideoCall(TpdApplication.getInstance().getApplicationContext(), "01000000000", true);
    }

    /** Intent 를 처리할 수 있는 Activity 가 있는지 확인 */
    static boolean isIntentAvailable(Context context, Intent intent) {
        // Flags 0 applies no MATCH_DEFAULT_ONLY filtering, so activities that match without the
        // DEFAULT category are counted as well.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // True only when at least one activity matches; a null list and an empty list both give
        // false.
        return list != null && list.size() > 0;
    }

    /** 기존 연락처에 번호 추가 화면 호출 */
    static void startInsertOrEdit(Activity activity, String number, String displayName, String photoFilePath, int requestCode) {
        // The INSERT_OR_EDIT intent is addressed explicitly to SearchModeActivity through setClass
        // below, so it is not offered to other apps.
        final Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        putContactExtras(intent, number, displayName, photoFilePath);
        // Unlike startAddProfile, this path marks the intent with IsAddingPhoneNumber set to true
        // and adds no SINGLE_TOP flag.
        intent.putExtra("IsAddingPhoneNumber", true);
        intent.setClass(activity, SearchModeActivity.class);
        // A requestCode below zero launches without expecting a result.
        startIntentMaybeForResult(activity, intent, requestCode);
    }

    /** 화상 통화 가능 여부 확인 */
    public final boolean isAvailableVideoCall() {
        // Fixed at construction; it does not change if apps are installed or removed later.
        return videoCallAvailable;
    }

    /**
     * 비디오 콜
     */
    public final void commVideoCall(Context context, String number) {
        // The return value is discarded; when nothing resolves, startVideoCall itself shows the
        // not-available toast.
        startVideoCall(context, number, false);
    }

    /**
     * 비디오 콜
     *
     * @param context Context
     * @param number 전화번호
     * @param exists 비디오 콜 가능 여부 확인만 할때 {@code true}
     * @return {@code true} - 호출 가능
     */
    private static boolean startVideoCall(Context context, String number, boolean exists) {
        // Any exception, including a launch failure from startActivity or sendBroadcast, is
        // swallowed, and the method returns false without a toast.
        try {
            // Each manufacturer ID builds its own intent shape. A branch returns true only after
            // its intent resolves, except for the device 16385 branch; a break drops to the toast
            // check below.
            switch (DeviceInfo.getInstance().getManufacturerID()) {
            case 8192:
                final Intent intent;
                // On API 21 and above the standard CALL action carries the videocall extra; below
                // that a dedicated video-call action is used.
                if (DeviceInfo.SDK_VERSION >= 21) {
                    intent = new Intent(Intent.ACTION_CALL);
                } else {
                    intent = new Intent("com.android.phone.videocall");
                }
                intent.putExtra("videocall", true);
                intent.setData(Uri.parse("tel:" + Uri.encode(number)));
                // Resolvability is checked before launching, so in probe mode (exists true) this
                // check is the whole test.
                if (AppActivityHelper.getInstance().isIntentActivityAvailable(intent)) {
                    if (!exists) {
                        // NEW_TASK is needed because context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    return true;
                }
                break;
            case 12288:
                // This branch sends a broadcast instead of starting an activity, and passes the
                // number as a plain extra rather than a tel URI.
                Intent lgIntent = new Intent("android.intent.action.VTCALL_START");
                lgIntent.putExtra("PhoneNumber", number);
                // Availability is checked against broadcast receivers, to match the sendBroadcast
                // below.
                if (AppActivityHelper.getInstance().isIntentBroadcastAvailable(lgIntent)) {
                    if (!exists) {
                        context.sendBroadcast(lgIntent);
                    }
                    return true;
                }
                break;

            case 16384:
                // For device ID 16385 the call is reported available without any resolve check.
                // The launch appends #vtcall after Uri.encode, so the # stays unescaped and
                // becomes part of the URI syntax.
                if (DeviceInfo.getInstance().getDeviceID() == 16385) {
                	if (!exists) {
	                    Intent vegaR3Intent = new Intent(Intent.ACTION_CALL);
	                    vegaR3Intent.setData(Uri.parse("tel:" + Uri.encode(number) + "#vtcall"));
	                    vegaR3Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    context.startActivity(vegaR3Intent);
                	}
                    return true;
                }
                Intent pantechIntent;
                // From API 23 the platform extra EXTRA_START_CALL_WITH_VIDEO_STATE, with both TX
                // and RX enabled, asks for a two-way video call; older versions use a custom
                // action with a tel URI.
                if (DeviceInfo.SDK_VERSION >= 23) {
                    // Uri.fromParts encodes the number itself, so it is not passed through
                    // Uri.encode here.
                    pantechIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                    pantechIntent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_TX_ENABLED | VideoProfile.STATE_RX_ENABLED);
                } else {
                    pantechIntent = new Intent("com.pantech.action.VT_CALL");
                    pantechIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
                }
                if (AppActivityHelper.getInstance().isIntentActivityAvailable(pantechIntent)) {
                    if (!exists) {
                        pantechIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(pantechIntent);
                    }
                    return true;
                }
                break;
            case 24576:
                // Follows the same resolve-then-launch pattern as the other activity branches,
                // using a custom action and a tel URI.
                final Intent sktIntent = new Intent("com.sktelesys.action.VTCALL");
                sktIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
                if (AppActivityHelper.getInstance().isIntentActivityAvailable(sktIntent)) {
                    if (!exists) {
                        sktIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(sktIntent);
                    }
                    return true;
                }
                break;
            // Any other manufacturer ID uses the standard CALL action with a two-way video state
            // extra; as the last case it needs no break.
            default:
            	// 기본 루틴
                Intent defaultIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                defaultIntent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_TX_ENABLED | VideoProfile.STATE_RX_ENABLED);
                if (AppActivityHelper.getInstance().isIntentActivityAvailable(defaultIntent)) {
                	if (!exists) {
                        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(defaultIntent);
                	}
                    return true;
                }
            }
            // Reached after a branch breaks because its intent did not resolve. The toast appears
            // only for a real call attempt, never during the probe.
            if (!exists) {
                // 사용 불가
                MessageToast.showToastMessage(context, R.string.error_not_available_video_call, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
        }
        // Also the result when an exception was caught.
        return false;
    }

    private static Intent buildCallIntent(String number) {
        // ACTION_CALL places the call directly rather than opening the dialer; the number is
        // Uri.encoded so that characters such as # and * are escaped instead of being read as URI
        // syntax.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + Uri.encode(number)));
        return intent;
    }

    /**
     * TPhone으로 보이스 콜
     */
    public final void commVoiceCallViaTPhone(Activity activity, String number) {
        try {
            Intent intent = buildCallIntent(number);
            // Restricting the intent to one package makes startActivity throw when that package is
            // missing or cannot handle CALL, which triggers the fallback.
            intent.setPackage("com.skt.prod.phone");
            activity.startActivity(intent);
        } catch (Exception ex) {
            // Falls back to the unrestricted call intent, which shows its own toast on failure.
            commVoiceCall(activity, number);
        }
    }

    /**
     * 보이스 콜
     */
    public final void commVoiceCall(Context context, String number) {
        try {
            context.startActivity(buildCallIntent(number));
        } catch (Exception ex) {
            // Any exception, whether no activity handles CALL or the call is refused, shows the
            // same no-call-app toast.
            MessageToast.showToastMessage(context, R.string.error_not_exist_call_app, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 통합 메지사 실행
     *
     * @param numbers 번호 리스트
     */
    public final void commMessage(Context context, String number, ArrayList<CharSequence> numbers, String body) {
        try {
            // SENDTO with an smsto URI targets messaging apps; the single number goes in the URI
            // and the optional list in the sendto extra.
            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + Uri.encode(number)));
            // A null list or null body leaves that extra out rather than storing null; the shorter
            // overloads rely on this by passing null.
            if (numbers != null) {
                intent.putExtra("sendto", numbers);
            }
            if (body != null) {
                intent.putExtra("sms_body", body);
            }
            // NEW_TASK lets a non-Activity context start the intent, and CLEAR_TOP clears any
            // activities above an existing instance of the target in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
        } catch (Exception ex) {
            MessageToast.showToastMessage(context, R.string.error_not_exist_sms_app, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 통합 메지사 실행
     *
     * @param numbers 번호 리스트
     */
    public final void commMessage(Context context, String number, ArrayList<CharSequence> numbers) {
        // Delegates with a null body, so no sms_body extra is added.
        commMessage(context, number, numbers, null/*body*/);
    }

    /**
     * 단일 메시지 실행
     */
    public final void commMessage(Context context, String number) {
        // Passing null for the list reaches the four-argument overload with neither extra set.
        commMessage(context, number, null);
    }

    /**
     * 저장되지 않은 연락처 정보를 공유하기 위한 다이얼로그
     *
     * @param displayName 표시명
     * @param number 번호
     */
    public final void commShareNotSavedContacts(Activity activity, String displayName, String number) {
        // Builds the matching ContactShareDialog through its factory method and shows it
        // immediately.
        ContactShareDialog.getNotSavedContactShareInstance(activity, displayName, number).show();
    }

    /**
     * 내 프로파일 연락처를 공유하기 위한 다이얼로그
     */
    public final void commShareMyProfile(Activity activity, String number, String myProfileID) {
        ContactShareDialog.getMyProfileShareInstance(activity, number, myProfileID).show();
    }

    /**
     * 큰 프로파일 화면에서 연락처 공유하기
     */
    public final void commShareContacts(Activity activity, ContactData data) {
        // Takes a full ContactData object, unlike the two share methods above, which take separate
        // fields.
        ContactShareDialog.getContactShareInstance(activity, data).show();
    }

    /**
     * 이메일 실행
     */
    public final void commEmail(Context context, String mailto) {
        // Uri.fromParts puts the address in the scheme-specific part of the mailto URI and encodes
        // it; SENDTO with mailto limits candidates to email handlers.
        final Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailto, null));
        emailintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // createChooser makes the user pick an app even when a default is set. There is no
        // try/catch here, so a launch failure reaches the caller.
        context.startActivity(Intent.createChooser(emailintent, context.getResources().getText(R.string.profile_info_send_mail).toString()));
    }

    /**
     * 팩스 기능 사용을 위한 연동 시나리오
     */
    public final void commFax(Activity activity, String toNumber) {
        // The app counts as installed only if the package has a launch intent, so a package
        // without a launcher activity is treated as missing.
        final boolean isFaxAppInstalled = TpdApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.dho.mobilefax") != null;
        if (isFaxAppInstalled) {
            final Intent faxIntent = new Intent(Intent.ACTION_SEND);
            faxIntent.setPackage("com.dho.mobilefax");
            faxIntent.setType("*/*");
            faxIntent.putExtra("toNumber", toNumber);
            faxIntent.putExtra("customerCode", "Tcontacts"); // 고객 사 코드
            faxIntent.putExtra("customerName", "\ud2f0\uc5f0\ub77d\ucc98"); // 고객 사
            // No catch here: if the package has no activity for SEND, the exception reaches the
            // caller.
            activity.startActivity(faxIntent);

        } else {
            // Without the app, a guide dialog is shown; its neutral button runs
            // FaxAppStoreListener with this launcher and the activity.
            final CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setDialogType(101);
            builder.setCancelable(true);
            builder.setNeutralButton(R.string.profile_popup_fax_app_store, new FaxAppStoreListener(this, activity));
            // Zero margins let the guide layout fill the dialog body.
            builder.setBodyViewLayoutMargin(0, 0, 0, 0);
            builder.setBodyView(R.layout.profile_fax_guide_dialog);
            builder.show();
        }
    }

    /**
     * 전화걸기 화면 Intent 생성
     */
    private static Intent buildDialIntent(String number) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        intent.setData(Uri.parse("tel:" + number));
        return intent;
    }

    /**
     * 단말에 설치된 기본 전화걸기 기능 연동
     */
    public final void invokeDefaultDialer(Activity activity, String number) {
        try {
            // Any failure to start a dialer shows the no-call-app toast.
            activity.startActivity(buildDialIntent(number));
        } catch (Exception ex) {
            MessageToast.showToastMessage(activity, R.string.error_not_exist_call_app, Toast.LENGTH_SHORT);
        }
    }

    /**
     * T전화걸기 기능 연동
     */
    public final void invokeTDialer(Activity activity, String number) {
        try {
        	final Intent intent = buildDialIntent(number);
        	// Restricted to one dialer package; if that package is absent, startActivity throws
        	// and the default dialer is tried instead.
        	intent.setPackage("com.skt.prod.dialer");
            activity.startActivity(intent);
        } catch (Exception ex) {
        	invokeDefaultDialer(activity, number);
        }
    }

    /**
     * T전화 실행
     */
    public final void invokeTPhone(Activity activity) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity.
            // addFlags then throws, and the catch ends the method with nothing opened.
            final Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.skt.prod.dialer");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * T그룹 연동
     */
    public final void executeTGroupOn(Context context) {
        // Set when the package is absent, so that the install prompt is shown after the try block.
        boolean startInstall = false; // T그룹 설치 유도 시작 여부
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which is the
            // usual route to the install prompt; the null check also covers a null return.
            packageInfo = context.getPackageManager().getPackageInfo("com.tisquare.skt_lmc", 0);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                // "com.tisquare.skt_lmc" 패키지 존재하는 경우중에 T그룹 버전이 1.0.8 이상 일떄만 정상 기능 연결
                final boolean isVersionCompatible = versionName != null && compareVersion(versionName, "1.0.8") >= 0;
                // The start dialog is shown whether or not the version is compatible; only the
                // flag handed to OpenLmcClickListener differs. A null versionName counts as
                // incompatible.
                final CommonDialogBuilder builder = new CommonDialogBuilder(context);
                builder.setDialogType(100);
                builder.setCancelable(true);
                builder.setTitle(context.getString(R.string.call_log_popup_t_group_on_title));
                builder.setMessage(context.getString(R.string.call_log_popup_t_group_on_start));
                builder.setNegativeButton(context.getString(R.string.cancel), (DialogInterface.OnClickListener)null);
                builder.setPositiveButton(context.getString(R.string.confirm), new OpenLmcClickListener(this, isVersionCompatible, context));
                builder.create().show();
            } else {
                startInstall = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // Any other exception is swallowed and leaves startInstall false, so no dialog appears
            // at all.
            startInstall = true;
        } catch (Exception ex) {
        }

        if (startInstall) {
            final CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.setDialogType(100);
            builder.setCancelable(true);
            builder.setTitle(context.getString(R.string.call_log_popup_t_group_on_title));
            builder.setMessage(context.getString(R.string.call_log_popup_t_group_on_install));
            builder.setNegativeButton(context.getString(R.string.cancel), (DialogInterface.OnClickListener)null);
            // Confirm runs StoreLaunchClickListener with this launcher and the context.
            builder.setPositiveButton(context.getString(R.string.install), new StoreLaunchClickListener(this, context));
            builder.create().show();
        }
    }

    /** 점으로 구분된 버전 문자열을 부분별 숫자로 비교 */
    private static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped, and missing trailing parts count as 0.
        // Example: 1.0.10 against 1.0.8 compares 1,0,10 with 1,0,8 and returns 10 − 8 = 2. 1.0
        // against 1.0.8 returns 0 − 8 = −8, and 1.0.0 against 1.0 returns 0.
        final String[] pa = a.split("\\.");
        final String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Returns at the first part that differs; the only caller in this class uses just the
            // sign, via >= 0.
            final int diff = versionPart(pa, i) - versionPart(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** 버전 부분의 앞쪽 숫자 값, 없으면 0 */
    private static int versionPart(String[] parts, int i) {
        int value = 0;
        if (i < parts.length) {
            for (char c : parts[i].toCharArray()) {
                // Parsing stops at the first non-digit, so 8-beta reads as 8 and beta as 0. The
                // cap is checked before multiplying: value is at most 100000000 there, so
                // value*10+9 is at most 1000000009 and stays below Integer.MAX_VALUE, and so does
                // any difference of two parts.
                if (c < '0' || c > '9' || value > 100000000) {
                    break;
                }
                value = value * 10 + (c - '0');
            }
        }
        return value;
    }

    /**
     * <pre>
     * 연락처 정보에 Extras 를 설정
     *
     * <b>Arguement</b>
     *  Intent intent        - intent 전달
     *  String number        - Extra 파라메터 데이터, "phone" 에 설정됨
     *  String displayName   - Extra 파라메터 데이터, "name" 에 설정됨
     *  String photoFilePath - Extra 파라메터 데이터, "PHOTO" 에 설정됨
     * </pre>
     */
    static void putContactExtras(Intent intent, String number, String displayName, String photoFilePath) {
        // Sets the single-contact-item MIME type, replacing any type already on the intent.
        intent.setType("vnd.android.cursor.item/contact");
        // Each extra is written only when TextUtils2.isTrimEmpty reports the value as non-empty,
        // so missing fields stay unset instead of being stored.
        if (!TextUtils2.isTrimEmpty(number)) {
            intent.putExtra("phone", number);
        }
        if (!TextUtils2.isTrimEmpty(displayName)) {
            intent.putExtra("name", displayName);
        }
        if (!TextUtils2.isTrimEmpty(photoFilePath)) {
            intent.putExtra("PHOTO", photoFilePath);
        }
    }

    /**
     * Add to Phonebook 화면 호출
     */
    static void startAddProfile(Activity activity, String number, String displayName, String photoFilePath, int requestCode) {
        // ACTION_INSERT is addressed explicitly to AddProfileActivity; SINGLE_TOP reuses that
        // activity if it is already on top instead of stacking a second copy.
        final Intent intent = new Intent(Intent.ACTION_INSERT);
        putContactExtras(intent, number, displayName, photoFilePath);
        intent.setClass(activity, AddProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntentMaybeForResult(activity, intent, requestCode);
    }

    /**
     * 기본 Intent 를 통한 프로파일 추가화면 오픈
     *
     * @param requestCode < 0 인 경우 일반 intent 요청으로 처리하고, 그외는 {@link Activity#startActivityForResult(Intent, int)} 를 호출한다.
     */
    private static void startIntentMaybeForResult(Activity activity, Intent intent, int requestCode) {
        // Example: the wrapper methods pass -1, which starts the activity plainly; 0 or any
        // positive code goes through startActivityForResult, so the result comes back to activity
        // with that code.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 미저장 번호로부터 Intent 을 시작한다.
     *
     * @param requestCode < 0 인 경우 일반 intent 요청으로 처리하고, 그외는 {@link Activity#startActivityForResult(Intent, int)} 를 호출한다.
     */
    public final void commShowContactAddPopupForResult(final Activity activity, final String phone, final String name, final String exchangeId, final int requestCode) {
        // With at least one cached contact, the user chooses between creating a new contact and
        // adding to an existing one; with an empty cache the choice is skipped and the add-profile
        // screen opens directly.
        if (ContactCache.getInstance().getContactListSize() > 0) {
            final ListDialogBuilder builder = new ListDialogBuilder(activity, 0);
            // Without a name, the formatted number is used as the title.
            if (TextUtils2.isEmpty(name)) {
                builder.setTitle(PhoneNumberHelper.formatNumber(phone));
            } else {
                builder.setTitle(name);
            }
            // ExchangeDialogListener receives every argument, including requestCode, for whichever
            // item is clicked.
            builder.addData(R.string.dialog_create_contact)
                    .addData(R.string.dialog_add_contact)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new ExchangeDialogListener(activity, phone, name, exchangeId, requestCode)).show();
        } else {
            startAddProfile(activity, phone, name, exchangeId, requestCode);
        }
    }

    /**
     * 미저장 번호로부터 Intent 을 시작한다.
     */
    public final void commShowContactAddPopup(final Activity activity, final String phone, final String name, final String exchangeId) {
        // -1 makes the screen start without expecting a result.
        commShowContactAddPopupForResult(activity, phone, name, exchangeId, -1);
    }

    /** 명함 모델에 해당하는 정보를 연락처에 저장 */
    public final void commSaveExchangeContact(final Activity activity, final ExchangeContactModel model) {
        // -1 makes the screen start without expecting a result.
        commSaveExchangeContactForResult(activity, model, -1);
    }

    /**
     * 명함 모델에 해당하는 정보를 연락처에 저장
     *
     * @param requestCode < 0 인 경우 일반 intent 요청으로 처리하고, 그외는 {@link Activity#startActivityForResult(Intent, int)} 를 호출한다.
     */
    public final void commSaveExchangeContactForResult(final Activity activity, final ExchangeContactModel model, final int requestCode) {
        // Returns early whenever SyncStateHelper.showDialogIfFullSyncIsDoing reports true, so
        // neither the choice dialog nor the insert screen opens.
        if (SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) return;

        if (ContactCache.getInstance().getContactListSize() > 0) {
            final ListDialogBuilder builder = new ListDialogBuilder(activity, 0);
            builder.setTitle(model.getDisplayName())
                    .addData(R.string.dialog_create_contact)
                    .addData(R.string.dialog_add_contact)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new ExchangeContactIntentListener(model, activity, requestCode)).show();
        } else {
            // With an empty cache, the insert intent is built from the model and its exchange
            // photo path, then started with startActivityForResult directly; with requestCode -1,
            // Android treats this as a plain start and delivers no result.
            final String filePath = PhotoLoader2.getExchangePhotoFilePath(model.getId());
            activity.startActivityForResult(ExchangeContactIntents.buildIntentForInsertContact(model, filePath), requestCode);
        }
    }

    /**
     * 메시지 앱을 이용한 대화 내용 보기
     *
     * @param threadId 스레드 ID
     */
    public final void invokeMessage(Activity activity, long threadId) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("content://mms-sms/conversations/" + threadId));
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public final void unblockReceptionAsync(List<String> numberList, TaskListener listener) {
        // Creates a new task object on each call and starts it with execute, handing it the
        // listener.
        new UnblockNumbersTask(numberList, listener).execute();
    }

    public final void blockReceptionAsync(List<String> numberList, TaskListener listener) {
        // Creates a new task object on each call and starts it with execute, handing it the
        // listener.
        new BlockedNumbersTask(numberList, listener).execute();
    }
}
