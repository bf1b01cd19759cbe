/*
 * Gates a feature behind an agreement dialog, an account dialog, runtime permissions and a
 * phone-binding prompt, and turns each callback-based dialog or account query into a suspend call.
 * Dialog fragments come from three factories set through setCallbacks. Each dialog method builds a
 * fragment, attaches an ActionListener when the fragment type allows it, shows it, and resumes the
 * coroutine on confirm or cancel. ensurePermissions is the main entry: consent, analytics, debug
 * refresh, function access with use counting, then a login dialog. After a positive result,
 * checkAndShowDialog may go on to prompt for phone binding.
 */
package app.privacy

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import app.account.AccountManager
import app.account.DebugCommandHandler
import app.dialog.ToastUtils
import app.files.DialogHelper
import app.files.PrefsStore
import app.files.StoragePermissions
import app.ui.BaseCallbackFragment
import app.ui.ConfirmDialogFragment
import callback.ActionListener
import callback.BoolCallback
import callback.ResultCallback
import app.util.ClientParams
import func.FuncInfo
import app.contract.CallbackHolder
import app.permissions.PermissionBuilder
import permissions.PermissionRequest
import app.res.StringIds
import app.analytics.Analytics
import app.account.AppConfig
import app.util.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The fields are shared by every caller and are read fresh on each call, so the factories in
 * effect are whichever setCallbacks stored last.
 */
object PrivacyGate {

    /**
     * When true, ensurePermissions returns true right after the debug refresh, skipping the
     * function-access and login checks.
     */
    private var skipCheck = false
    /**
     * When true, showPrivacyPolicyIfNeeded returns at once.
     */
    private var disabled = false
    /**
     * Called with false by showAgreementDialog to build the agreement dialog; null there means the
     * agreement resolves to false with no UI.
     */
    private var bindCallback: ((Boolean) -> DialogFragment?)? = null
    /**
     * Also works as a switch: while null, showPrivacyPolicyIfNeeded never shows anything.
     */
    private var unbindCallback: ((Boolean) -> DialogFragment?)? = null
    /**
     * Builds the dialog for checkAndShowDialog; null makes that dialog resolve to false without
     * showing anything.
     */
    private var dialogFactory: (() -> DialogFragment?)? = null

    /**
     * Replaces all three factories at once, so passing null for one turns off every dialog built
     * from it.
     */
    @JvmStatic
    fun setCallbacks(
        bind: ((Boolean) -> DialogFragment?)?,
        dialog: (() -> DialogFragment?)?,
        unbind: ((Boolean) -> DialogFragment?)?
    ) {
        bindCallback = bind
        dialogFactory = dialog
        unbindCallback = unbind
    }

    /**
     * Returns early in test mode, when disabled, with no unbind factory, with no logged-in user,
     * or when the phone is already bound. Otherwise it asks for confirmation and, only if
     * confirmed, suspends until the binding dialog reports back.
     */
    suspend fun showPrivacyPolicyIfNeeded(fm: FragmentManager) {
        val testMode = ClientParams.isTestMode()
        if (testMode || disabled) return
        if (unbindCallback == null) return
        val user = AccountManager.getInstance().getLoggedInUser() ?: return
        val phoneBound = user.isPhoneBound
        if (phoneBound) return
        if (user.isWechatBound && phoneBound) return

        val message = if (!phoneBound) "为了您的文档数据安全和方便在不同设备直接登陆APP，建议您绑定手机" else "为了您的文档数据安全和方便在不同设备直接登陆APP，建议您绑定微信"
        val buttonText = AppConfig.appContext.getString(StringIds.CONFIRM)

        // throwOnCancel is false, so a cancel is expected to come back as false, which ends the
        // method on the next check.
        val shouldBind = ConfirmDialogFragment.showAndAwait(
            fm,
            message,
            cancel = buttonText,
            throwOnCancel = false
        )
        if (!shouldBind) return

        val isPhoneBind = !user.isPhoneBound
        val fragment = if (isPhoneBind) unbindCallback?.invoke(true) else bindCallback?.invoke(true)

        // Waits until the bind dialog is confirmed or cancelled; the outcome is not used
        suspendCoroutine<Boolean> { continuation ->
            val callback = object : ActionListener {
                override fun onConfirm() {
                    continuation.resume(true)
                }

                override fun onCancel() {
                    continuation.resume(false)
                }
            }

            // The fragment type decides how the listener is attached: for BaseCallbackFragment,
            // the value returned by withCallback is what gets shown; a CallbackHolder is wired in
            // place.
            when (fragment) {
                is BaseCallbackFragment -> {
                    fragment.withCallback(callback).also { DialogHelper.showSafely(it, fm) }
                }

                is CallbackHolder -> {
                    fragment.setListener(callback)
                    DialogHelper.showSafely(fragment, fm)
                }
                else -> {
                    // A fragment that cannot take a listener is still shown; nothing is waited for.
                    if (fragment != null) {
                        DialogHelper.showSafely(fragment, fm)
                    }
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * consumeCount is passed unchanged to both isFuncEnabled and consumeFunc, so the access check
     * and the use counting see the same count.
     */
    suspend fun ensurePermissions(
        fm: FragmentManager,
        request: FuncInfo,
        suffix: String? = null,
        consumeCount: Int = 0
    ): Boolean {
        // A refused consent returns false before any analytics event is sent.
        if (request.needsConsent() && !showAgreementDialog(fm)) {
            return false
        }

        if (request.shouldTrack()) {
            // For example, eventName "scan" with suffix "pdf" reports "scan-pdf"; a null or empty
            // suffix reports just "scan".
            if (suffix.isNullOrEmpty()) {
                Analytics.report(request.eventName())
            } else {
                Analytics.report(request.eventName() + "-" + suffix)
            }
        }

        if (request.needsDebugRefresh()) {
            DebugCommandHandler.getInstance().refreshSession()
        }

        if (skipCheck) return true

        if (request.hasFunction()) {
            val hasAccess = PrefsStore.INSTANCE.isFuncEnabled(request, consumeCount)
            // Enabled and not locked: a use is consumed directly. Otherwise the dialog is shown.
            // If it is cancelled without access, a toast is shown and the method returns false. If
            // it is cancelled on a locked but enabled function, the method still proceeds and may
            // consume a use.
            if (!hasAccess || request.isLocked()) {
                // A confirmed dialog grants access without consuming a use
                val cancelled = !checkAndShowDialog(fm)
                if (cancelled) {
                    if (!hasAccess) {
                        val error = request.errorMessage()
                        if (!error.isNullOrEmpty()) {
                            ToastUtils.showToastText(error)
                        } else {
                            // Used only when errorMessage is null or empty: code -1 shows the
                            // network text, and any other code shows the unknown-error text.
                            when (request.errorCode()) {
                                -1 -> ToastUtils.showShortToastResource(StringIds.ERR_NETWORK)
                                else -> ToastUtils.showShortToastResource(StringIds.ERR_UNKNOWN)
                            }
                        }
                        return false
                    }
                    if (request.shouldConsume()) {
                        PrefsStore.INSTANCE.consumeFunc(request, consumeCount)
                    }
                }
            } else if (request.shouldConsume()) {
                PrefsStore.INSTANCE.consumeFunc(request, consumeCount)
            }
        }

        // The dialog is forced even though the VIP check has already failed. Its result is not
        // used, so the method returns true either way.
        if (request.needsLogin() && !AccountManager.getInstance().isVipUser()) {
            checkAndShowDialog(fm, true)
        }

        return true
    }

    /**
     * checkLoginState must call exactly one of its two methods, once; a continuation resumed twice
     * throws IllegalStateException.
     */
    suspend fun awaitAgreementQuery(): Boolean {
        return suspendCoroutine<Boolean> { continuation ->
            AccountManager.getInstance().checkLoginState(object : BoolCallback {
                override fun onResult(value: Any?) {
                    continuation.resume(value as Boolean)
                }

                override fun onFailure(error: Any?) {
                    // A failed login check counts as not agreed.
                    continuation.resume(false)
                }
            })
        }
    }

    /**
     * Local mode returns false without any request. Otherwise, after a successful fetch, the
     * answer comes from re-reading isVipUser, not from the fetched payload.
     */
    suspend fun checkAgreementStatus(): Boolean {
        if (AppUtils.isLocalMode()) return false
        if (AccountManager.getInstance().isVipUser()) return true

        return suspendCoroutine { continuation ->
            AccountManager.getInstance().fetchUserInfo(object : ResultCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    continuation.resume(AccountManager.getInstance().isVipUser())
                }

                override fun onFailure(error: Any?) {
                    continuation.resume(false)
                }
            })
        }
    }

    suspend fun requestPermissionsFor(context: Context, request: FuncInfo): Boolean {
        return requestPermissions(context, *request.permissions().toTypedArray())
    }

    suspend fun requestPermissions(context: Context, vararg permissions: String): Boolean {
        // An empty list, including a FuncInfo with no permissions, passes without prompting.
        if (permissions.isEmpty()) return true

        return suspendCoroutine { continuation ->
            PermissionBuilder.from(context)
                .permissions(permissions)
                .interceptor(StoragePermissions.PermissionCallback())
                .request(object : permissions.PermissionRequest {
                    // super runs first so the interface's default handling still happens before
                    // the coroutine resumes with false.
                    override fun onDenied(permissions: List<String>, always: Boolean) {
                        super.onDenied(permissions, always)
                        continuation.resume(false)
                    }

                    // all is false on a partial grant, so granting only some of the permissions
                    // counts as failure.
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        continuation.resume(all)
                    }
                })
        }
    }

    /**
     * When the user has already agreed, no dialog is built; otherwise the result depends on the
     * dialog from bindCallback(false).
     */
    suspend fun showAgreementDialog(fm: FragmentManager, showCancelToast: Boolean = true): Boolean {
        val isAgreed = awaitAgreementQuery()
        if (isAgreed) return true

        val fragment = bindCallback?.invoke(false)

        return suspendCoroutine { continuation ->
            val callback = object : ActionListener {
                override fun onConfirm() {
                    continuation.resume(true)
                }

                override fun onCancel() {
                    // showCancelToast only controls the toast; a cancel returns false either way.
                    if (showCancelToast) {
                        ToastUtils.showShortToastResource(StringIds.PERMISSION_CANCELLED)
                    }
                    continuation.resume(false)
                }
            }

            when (fragment) {
                is BaseCallbackFragment -> {
                    fragment.withCallback(callback).also { DialogHelper.showSafely(it, fm) }
                }
                is CallbackHolder -> {
                    fragment.setListener(callback)
                    DialogHelper.showSafely(fragment, fm)
                }
                else -> {
                    // A fragment that cannot take a listener is shown but resolves to false at
                    // once; a null fragment resolves to false with no UI.
                    if (fragment != null) {
                        DialogHelper.showSafely(fragment, fm)
                        continuation.resume(false)
                    } else {
                        continuation.resume(false)
                    }
                }
            }
        }
    }

    /**
     * A VIP user skips the dialog unless force is set; ensurePermissions passes force for its
     * login step.
     */
    suspend fun checkAndShowDialog(fm: FragmentManager, force: Boolean = false): Boolean {
        if (AccountManager.getInstance().isVipUser() && !force) return true

        val fragment = dialogFactory?.invoke()
        val result = suspendCoroutine<Boolean> { continuation ->
            val callback = object : ActionListener {
                override fun onConfirm() {
                    continuation.resume(true)
                }

                override fun onCancel() {
                    continuation.resume(false)
                }
            }

            when (fragment) {
                is BaseCallbackFragment -> {
                    fragment.withCallback(callback).also { DialogHelper.showSafely(it, fm) }
                }
                is CallbackHolder -> {
                    fragment.setListener(callback)
                    DialogHelper.showSafely(fragment, fm)
                }
                else -> {
                    if (fragment != null) {
                        DialogHelper.showSafely(fragment, fm)
                        continuation.resume(false)
                    } else {
                        continuation.resume(false)
                    }
                }
            }
        }

        // A cancelled dialog still passes if the account state was refreshed in the meantime
        val fallback = if (result) result else checkAgreementStatus()
        // Any positive outcome, confirmed or refreshed, runs the phone-binding prompt inside this
        // call, so the return value waits until that prompt finishes.
        if (fallback) showPrivacyPolicyIfNeeded(fm)
        return fallback
    }
}
