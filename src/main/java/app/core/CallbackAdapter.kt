/*
 * Acts as one multipurpose callback object whose integer kind picks the role it plays and how it
 * reads its single target field. The int constructor fills target with a collection, cache,
 * handler or config for the helper roles: sorting, object pooling, the migration registry and the
 * loaders. The other constructors take a supplied target, such as a screen, adapter or dialog
 * holder, for the listener roles. Network results arrive through onResult and go to
 * handleRequestResult or handleProfileResult, which decrypt the text, act on status codes, then
 * update the screen or pass the text to a listener's onResponse. The cache-file helpers name files
 * with cacheFileName and keep them in one directory under the app cache.
 */
package app.core

import com.fennotro.R
import app.adapter.ActionClickListener2

import android.app.Activity
import android.app.Dialog
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

import androidx.appcompat.widget.ServerRequest

import cache.CacheContext

import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotro.EnterPIN
import com.fennotro.banking.MoneyTransferInstructions
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT
import com.fennotro.profile.Profile
import com.fennotro.reports.QRCollectionReport
import com.fennotro.reports.RechargeReport
import com.fennotro.settings.CreatePackage
import com.fennotro.settings.VerifyEmailOTP
import com.fennotro.ui.ProfileFragment

import config.DefaultConfig

import constants.Constants

import db.SchemaMigration

import di.DependencyPair

import dialog.ConfirmDialog
import dialogs.ConfirmDialogBuilder
import dialog.OnConfirmListener

import factory.InstanceFactory

import app.banking.ui.MultiCallbackHandler
import app.banking.ui.RecordAdapter

import holder.ContextHolder
import holder.DialogHolder

import httploader.UrlModelLoader

import inputcompat.InputContentApi25

import listadapter.ObservableItemList
import listadapter.ObservableListAdapter

import listcallback.ListChangeCallback

import app.tasks.ServiceTaskListener

import loader.AssetFetcherFactory
import loader.AssetModelLoader
import loader.LoaderFactory
import com.bumptech.glide.load.model.ModelCache
import loader.ModelLoader
import loader.MultiLoaderFactory
import loader.UriFetcherFactory
import loader.UriModelLoader

import com.android.volley.NetworkResponse
import network.ResultListener

import pool.PooledItem

import retry.RetryListener

import text.Strings

import transform.ListTransform

import app.util.ApiUrls
import app.util.AppUtils
import app.util.PayloadProvider
import app.util.QrCollectionInfo
import app.util.ResponseListener

import forms.FormUtils
import worker.WorkerConfig
import worker.WorkerInstance

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each interface method is written once and casts target to the type its kind expects, so calling
 * a method that does not match the instance's kind fails with a ClassCastException rather than
 * doing nothing.
 */
class CallbackAdapter : OnConfirmListener, OnFailureListener, ListTransform, RetryListener, LoaderFactory,
    AssetFetcherFactory, UriFetcherFactory, ListChangeCallback, ResultListener, ResponseListener,
    InstanceFactory {
    // Selects which of the callback roles this instance plays
    val kind: Int
    /**
     * Holds the object the current kind works on; its type varies by kind and is only known at
     * each cast, so it must be set to the matching type before any method that reads it is called.
     */
    var target: Any? = null

    /**
     * Kinds not listed in the when get a LinkedHashMap, and that map is the one addMigrations
     * fills; kind 7's deque backs obtainBuilder and recycleBuilder.
     */
    constructor(i: Int) {
        kind = i
        when (kind) {
            // A kind 14 instance wraps a nested kind 11 adapter, which is the CallbackAdapter
            // target that the else branch of createLoader casts to when it builds a
            // UrlModelLoader.
            14 -> this.target = CallbackAdapter(11)
            7 -> this.target = ArrayDeque<Any?>()
            22 -> {
                val mainLooper = Looper.getMainLooper()
                // On API 28 and above the public createAsync factory gives an asynchronous
                // main-thread Handler. Below that, the three-argument constructor is reached by
                // reflection with async set to true. If it cannot be reached, a plain synchronous
                // Handler on the main looper is used instead.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    Handler.createAsync(mainLooper)
                } else {
                    try {
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                this.target = handler
            }
            // Builds a Glide ModelCache sized to 500 entries; kind 14 reaches it through its
            // nested adapter.
            11 -> this.target = ModelCache<Any, Any>(500L)
            28 -> this.target = ArrayList<Any?>()
            20 -> this.target = Constants.DEFAULT
            23 -> {
                val instance = DefaultConfig.INSTANCE
                this.target = instance
            }
            else -> this.target = LinkedHashMap<Any?, Any?>()
        }
    }

    /**
     * Leaves target null, so any method that casts target fails until a caller assigns it through
     * the public var.
     */
    constructor(i: Int, unused: Boolean) {
        kind = i
    }

    /**
     * Used for the listener kinds, where target is the screen, adapter, holder or comparator that
     * later callbacks cast back to a concrete type.
     */
    constructor(o: Any?, i: Int) {
        kind = i
        this.target = o
    }

    /**
     * Always kind 27. From API 25 the platform-backed InputContentApi25 holds the content URI,
     * description and link URI; older versions keep the same three values in a ContextHolder
     * tagged 17.
     */
    constructor(uri1: Uri, description: ClipDescription, uri2: Uri) {
        kind = 27
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentApi25(uri1, description, uri2)
        } else {
            ContextHolder(uri1, description, uri2, 17)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(obj: Any): Any {
        val list = obj as MutableList<Any?>
        Collections.sort(list, target as Comparator<Any?>)
        return list
    }

    /**
     * Invalidates the adapter, then reports a change to exactly one position; the null payload
     * asks for a full rebind of that row rather than a partial update.
     */
    override fun onItemChanged(list: ObservableItemList, i: Int) {
        val adapter = target as ObservableListAdapter
        adapter.invalidate()
        adapter.notifyItemRangeChanged(i, 1, null)
    }

    /**
     * i is the first position and i2 the count, so i = 3 and i2 = 2 reports new rows at positions
     * 3 and 4.
     */
    override fun onItemRangeInserted(list: ObservableItemList, i: Int, i2: Int) {
        val adapter = target as ObservableListAdapter
        adapter.invalidate()
        adapter.notifyItemRangeInserted(i, i2)
    }

    /**
     * Uses the same start-and-count form as insertion, with invalidate always called before the
     * notification.
     */
    override fun onItemRangeRemoved(list: ObservableItemList, i: Int, i2: Int) {
        val adapter = target as ObservableListAdapter
        adapter.invalidate()
        adapter.notifyItemRangeRemoved(i, i2)
    }

    /**
     * target must be a DependencyPair whose first element is a WorkerConfig and whose second is a
     * ContextHolder; each call builds a fresh WorkerInstance from them.
     */
    override fun create(): Any {
        val pair = target as DependencyPair
        return WorkerInstance(pair.first as WorkerConfig, pair.second as ContextHolder)
    }

    /**
     * Kind 17 fills a QR collection report and every other kind fills a recharge summary. When
     * isError is true, both branches return without touching the screen, because the request path
     * has already shown any toast or dialog.
     */
    override fun onResponse(result: String, isError: Boolean) {
        when (kind) {
            17 -> if (!isError) {
                // "1" means there are no collections
                val isEmpty = result == "1"
                val report = target as QRCollectionReport
                if (isEmpty) {
                    report.setCollectionList(ArrayList<QrCollectionInfo?>())
                    return
                } else {
                    val arrayList = ArrayList<QrCollectionInfo?>()
                    try {
                        // If the text is not a JSON array or a row lacks a key, parsing stops at
                        // that row. The catch does not clear the list, so the rows parsed before
                        // the failure are still handed to the report.
                        val jSONArray = JSONArray(result)
                        for (i in 0 until jSONArray.length()) {
                            val jSONObject = jSONArray.getJSONObject(i)
                            val customerName = jSONObject.getString("customerName")
                            val createdAt = jSONObject.getString("created_at")
                            val upiTxnId = jSONObject.getString("upi_txn_id")
                            val utrNumber = jSONObject.getString("utr_number")
                            val businessName = jSONObject.getString("business_name")
                            val customerDisplayId = jSONObject.getString("customer_display_id")
                            val amount = jSONObject.getString("amount")
                            // Empty pieces are dropped, so extra spaces add no initial.
                            // Example: "Alpha Beta  Gamma" becomes "Alpha B G".
                            val split = customerName.split(" ").filter { it.isNotEmpty() }
                            // First name in full, the other names as initials
                            var str = ""
                            for (i2 in 0 until split.size) {
                                str = if (i2 == 0) {
                                    str + split[0]
                                } else {
                                    str + " " + split[i2].substring(0, 1)
                                }
                            }
                            val qrCollectionInfo = QrCollectionInfo()
                            qrCollectionInfo.customerName = str
                            qrCollectionInfo.createdAt = createdAt
                            qrCollectionInfo.upiTxnId = upiTxnId
                            qrCollectionInfo.utrNumber = utrNumber
                            qrCollectionInfo.businessName = businessName
                            qrCollectionInfo.customerDisplayId = customerDisplayId
                            qrCollectionInfo.amount = amount
                            arrayList.add(qrCollectionInfo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    report.setCollectionList(arrayList)
                    return
                }
            } else {
                return
            }
            else -> if (!isError) {
                // A missing object or key such as todays_recharge or r_count throws, and the catch
                // skips showSummary entirely, so the screen keeps whatever it showed before.
                try {
                    val jSONObject = JSONObject(result)
                    val currentMonth = jSONObject.getJSONObject("current_month_recharge")
                    val currentMonthAmount = currentMonth.getString("amount")
                    val currentMonthCount = currentMonth.getString("r_count")
                    // An amount that is not numeric becomes zero instead of aborting. Each total
                    // is later shown with two decimals, rounded half up: "12.345" shows as
                    // "12.35", "7" as "7.00" and "abc" as "0.00". The counts are passed through as
                    // raw strings.
                    val currentMonthTotal = try {
                        BigDecimal(currentMonthAmount)
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    val today = jSONObject.getJSONObject("todays_recharge")
                    val todayAmount = today.getString("amount")
                    val todayCount = today.getString("r_count")
                    val todayTotal = try {
                        BigDecimal(todayAmount)
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    val yesterday = jSONObject.getJSONObject("yesterdays_recharge")
                    val yesterdayAmount = yesterday.getString("amount")
                    val yesterdayCount = yesterday.getString("r_count")
                    val yesterdayTotal = try {
                        BigDecimal(yesterdayAmount)
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    val commission = jSONObject.getString("commission")
                    val commissionTotal = try {
                        BigDecimal(commission)
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    val lastMonth = jSONObject.getJSONObject("last_month_recharge")
                    val lastMonthAmount = lastMonth.getString("amount")
                    val lastMonthCount = lastMonth.getString("r_count")
                    val lastMonthTotal = try {
                        BigDecimal(lastMonthAmount)
                    } catch (e: Exception) {
                        BigDecimal.ZERO
                    }
                    (target as RechargeReport).showSummary(
                        commissionTotal.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        todayTotal.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        todayCount,
                        yesterdayTotal.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        yesterdayCount,
                        currentMonthTotal.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        currentMonthCount,
                        lastMonthTotal.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        lastMonthCount
                    )
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            } else {
                return
            }
        }
    }

    /**
     * Does not read target. AssetModelLoader reaches this method through the adapter passed to it
     * by the kind 10 branch of createLoader.
     */
    override fun openAssetFetcher(assets: AssetManager, path: String): DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(assets, path)
    }

    /**
     * target must be a ContentResolver. The kind 12 branch of createLoader hands this adapter to
     * UriModelLoader, so a kind 12 instance needs that resolver as its target.
     */
    override fun openUriFetcher(uri: Uri): DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamLocalUriFetcher(target as ContentResolver, uri)
    }

    /**
     * Kind 16 trims the string result before passing it on, kind 19 treats it as a ServerRequest
     * result, and every other kind as a profile result.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            16 -> ((target as ContextHolder).delegate as PayloadProvider).onIpAddress((result as String).trim())
            19 -> this.handleRequestResult(result as String, target as ServerRequest)
            else -> this.handleProfileResult(result as NetworkResponse, target as DialogHolder)
        }
    }

    /**
     * Every branch dismisses the confirmation dialog before acting, so the dialog closes even if
     * the later work throws.
     */
    override fun onConfirm(dialog: ConfirmDialog) {
        when (kind) {
            // Kind 9 expects an ActionClickListener2 whose host is a RecordAdapter and whose
            // payload is the TextView holding the beneficiary id.
            9 -> {
                dialog.dismiss()
                val action = target as ActionClickListener2
                (action.host as RecordAdapter).filter =
                    (action.payload as TextView).text.toString().trim()
                val hashMap = HashMap<String, Any?>()
                val url = ApiUrls.beneficiaryUrl
                val recordAdapter = action.host as RecordAdapter
                // Reads back the filter set just above, so the value encrypted here is the trimmed
                // text from the TextView, and that value stays on the adapter after the call.
                hashMap["beneficiaryId"] = AppUtils.encrypt(recordAdapter.filter as String?)
                hashMap["remitterMobile"] =
                    AppUtils.encrypt((recordAdapter.host as Pay2NewDMTBeneficiaries).remitterMobile.text.toString().trim())
                val beneficiaries = recordAdapter.host as Pay2NewDMTBeneficiaries
                // The beneficiaries screen serves as both the context and the activity, and the
                // RecordAdapter is the listener that receives the request's response.
                ServerRequest(
                    beneficiaries,
                    beneficiaries,
                    url,
                    hashMap,
                    recordAdapter,
                    true
                ).send()
            }
            4 -> {
                dialog.dismiss()
                val settlement = target as Pay2NewAEPSSettlement
                val intent = Intent(settlement, EnterPIN::class.java)
                intent.putExtra("isPay2NewAEPSSettlement", true)
                // Whatever handles the settlement screen's activity result has to check request
                // code 9874 to pick up the PIN result for this flow.
                settlement.startActivityForResult(intent, 9874)
            }
            2 -> {
                dialog.dismiss()
                val instructions = target as MoneyTransferInstructions
                // Finishing first removes the instructions screen from the back stack, so pressing
                // back on Profile does not return to it; the intent still starts because it is
                // built before the activity actually ends.
                instructions.finish()
                val intent2 = Intent(instructions, Profile::class.java)
                intent2.putExtra("is_kyc_view", true)
                instructions.startActivity(intent2)
            }
            24 -> {
                dialog.dismiss()
                val str = CreatePackage.DEFAULT_VALUE
                (target as CreatePackage).submitPackage()
            }
            else -> {
                dialog.dismiss()
                val hashMap = HashMap<String, Any?>()
                val profileFragment = target as ProfileFragment
                // Sends the logout request with the fragment as listener, then logs out locally at
                // once without waiting for the server's reply, so the local logout happens
                // whatever the request returns.
                ServerRequest(
                    profileFragment.requireContext(),
                    profileFragment.requireActivity(),
                    ApiUrls.logoutUrl,
                    hashMap,
                    profileFragment,
                    true
                ).send()
                AppUtils.logout(profileFragment.requireContext())
            }
        }
    }

    /**
     * Kind 10 needs an AssetManager target and kind 12 needs a ContentResolver target, read
     * through openUriFetcher. Any other kind needs a CallbackAdapter target, as kind 14 provides.
     */
    override fun createLoader(loaders: MultiLoaderFactory): ModelLoader {
        return when (kind) {
            10 -> AssetModelLoader(0, target as AssetManager, this)
            12 -> UriModelLoader(this)
            else -> UrlModelLoader(target as CallbackAdapter)
        }
    }

    /**
     * The three branches differ only in the activity type of target. exc must be an ApiException
     * or the cast throws. Status 6 opens the resolution flow, whose result returns with request
     * code 100; status 8502 shows a toast; any other status is ignored with no feedback.
     */
    override fun onFailure(exc: Exception) {
        when (kind) {
            8 -> {
                val statusCode = (exc as ApiException).statusCode
                val activity = target as Pay2NewDMT
                if (statusCode == 6) {
                    // Only a ResolvableApiException can start the resolution. If the intent cannot
                    // be sent, a toast stands in for the settings screen.
                    try {
                        (exc as ResolvableApiException).startResolutionForResult(activity, 100)
                    } catch (e: IntentSender.SendIntentException) {
                        AppUtils.showToast(activity, activity.resources.getString(R.string.unable_to_open_location_settings))
                    }
                } else if (statusCode == 8502) {
                    AppUtils.showToast(activity, activity.resources.getString(R.string.location_settings_unchangeable))
                }
            }
            3 -> {
                val statusCode = (exc as ApiException).statusCode
                val activity = target as Pay2NewAEPSActivity
                if (statusCode == 6) {
                    try {
                        (exc as ResolvableApiException).startResolutionForResult(activity, 100)
                    } catch (e: IntentSender.SendIntentException) {
                        AppUtils.showToast(activity, activity.resources.getString(R.string.unable_to_open_location_settings))
                    }
                } else if (statusCode == 8502) {
                    AppUtils.showToast(activity, activity.resources.getString(R.string.location_settings_unchangeable))
                }
            }
            else -> {
                val statusCode = (exc as ApiException).statusCode
                val activity = target as RepayFintechDMT
                if (statusCode == 6) {
                    try {
                        (exc as ResolvableApiException).startResolutionForResult(activity, 100)
                    } catch (e: IntentSender.SendIntentException) {
                        AppUtils.showToast(activity, activity.resources.getString(R.string.unable_to_open_location_settings))
                    }
                } else if (statusCode == 8502) {
                    AppUtils.showToast(activity, activity.resources.getString(R.string.location_settings_unchangeable))
                }
            }
        }
    }

    override fun onRetry() {
        val state = VerifyEmailOTP.state
        (target as VerifyEmailOTP).sendOtp()
    }

    private fun handleProfileResult(response: NetworkResponse, holder: DialogHolder) {
        // A progress dialog that is missing or already hidden is skipped. A failure while
        // dismissing is only printed, so the response is still processed.
        val progress = holder.dialog as Dialog?
        if (progress != null && progress.isShowing) {
            try {
                (holder.dialog as Dialog).dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Decodes the raw bytes with the platform default charset, which is UTF-8 on Android,
        // before decryption.
        val body = String(response.data)
        val decrypted = AppUtils.decrypt(body)
        val profile = holder.owner as Profile
        // When decryption yields null, the profile URL and raw body are logged to Crashlytics
        // before the exception is recorded, and the user sees a dialog that cannot be cancelled.
        if (decrypted == null) {
            FirebaseCrashlytics.getInstance().log(ApiUrls.profileUrl)
            FirebaseCrashlytics.getInstance().log(body)
            FirebaseCrashlytics.getInstance()
                .recordException(RuntimeException("Decryption Error"))
            val builder = ConfirmDialogBuilder(profile)
            builder.setTitle(profile.resources.getString(R.string.error))
            builder.setMessage(profile.resources.getString(R.string.dialog_something_went_wrong))
            builder.cancelable = false
            builder.setPositiveButton(profile.resources.getString(R.string.button_ok), R.drawable.ic_dialog_confirm, ServiceTaskListener(5))
            builder.setNegativeButton(profile.resources.getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, ServiceTaskListener(4))
            builder.build().show()
            return
        }
        // The status checks run in this fixed order and the first match returns, so a response
        // matching more than one status only gets the earliest handling.
        if (FormUtils.isStatus(10, decrypted) || FormUtils.isStatus(-14, decrypted)) {
            AppUtils.showToast(profile, profile.resources.getString(R.string.unable_to_process_request))
            return
        }
        if (FormUtils.isStatus(9, decrypted)) {
            AppUtils.showToast(profile, profile.resources.getString(R.string.service_temporarily_unavailable))
            return
        }
        if (FormUtils.isStatus(-10, decrypted)) {
            profile.startActivity(Intent(profile, EnterPIN::class.java))
            return
        }
        if (FormUtils.isStatus(-11, decrypted)) {
            AppUtils.showToast(profile, profile.resources.getString(R.string.session_expired))
            AppUtils.logout(profile)
            return
        }
        if (FormUtils.isStatus(-12, decrypted)) {
            AppUtils.showToast(profile, profile.resources.getString(R.string.logged_out))
            AppUtils.logout(profile)
            return
        }
        if (FormUtils.isStatus(-5, decrypted)) {
            AppUtils.logout(profile)
            return
        }
        // The JSON must have both status and an error array; if either is missing, the parse
        // throws and the user sees the generic retry toast.
        try {
            val jSONObject = JSONObject(decrypted)
            val status = jSONObject.getString("status")
            val jSONArray = jSONObject.getJSONArray("error")
            // Each error object is shown as its JSON text on its own line, so two errors appear as
            // the first object's text, a newline, then the second's.
            if (jSONArray.length() > 0) {
                val stringBuilder = StringBuilder()
                for (i in 0 until jSONArray.length()) {
                    if (i > 0) {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(jSONArray.getJSONObject(i).toString())
                }
                val builder = ConfirmDialogBuilder(profile)
                builder.setTitle(profile.resources.getString(R.string.error))
                builder.setMessage(stringBuilder.toString())
                builder.cancelable = false
                builder.setPositiveButton(profile.resources.getString(R.string.button_ok), R.drawable.ic_dialog_confirm, ServiceTaskListener(3))
                builder.setNegativeButton(profile.resources.getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, ServiceTaskListener(2))
                builder.build().show()
                return
            }
            // Integer.valueOf(1).toString() is "1", so only a status of exactly "1" counts as
            // success and finishes the screen; any other status shows the update-failed toast.
            if (status == Integer.valueOf(1).toString()) {
                if (profile.isKycView) {
                    AppUtils.showToast(profile, profile.resources.getString(R.string.kyc_details_updated))
                } else {
                    AppUtils.showToast(profile, profile.resources.getString(R.string.profile_updated))
                }
                profile.finish()
                return
            }
            AppUtils.showToast(profile, profile.resources.getString(R.string.unable_to_update_profile))
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast(profile, profile.resources.getString(R.string.something_went_wrong_try_again))
        }
    }

    /**
     * Runs for kind 19. It unwraps a ServerRequest's reply and either routes it to the request's
     * listener or handles the status itself.
     */
    private fun handleRequestResult(response: String, request: ServerRequest) {
        // Closing the progress indicator first means every outcome below, including the decryption
        // failure, leaves no spinner on screen.
        ServerRequest.dismissProgress(request)
        val decrypted = AppUtils.decrypt(response)
        val listener = request.listener
        val context = request.context
        if (decrypted != null) {
            // Only statuses 10, -14, 9 and -10 notify the listener with an empty error result. The
            // -11, -12, -9/-8/-7 and -5 branches never call the listener, so callers waiting on
            // onResponse get no callback in those cases.
            if (FormUtils.isStatus(10, decrypted) || FormUtils.isStatus(-14, decrypted)) {
                AppUtils.showToast(context, context.resources.getString(R.string.unable_to_process_request))
                listener.onResponse("", true)
            } else if (FormUtils.isStatus(9, decrypted)) {
                AppUtils.showToast(context, context.resources.getString(R.string.service_temporarily_unavailable))
                listener.onResponse("", true)
            } else if (FormUtils.isStatus(-10, decrypted)) {
                // The listener is told about the error before the PIN screen opens, so it can
                // reset its own state first.
                listener.onResponse("", true)
                context.startActivity(Intent(context, EnterPIN::class.java))
            } else if (FormUtils.isStatus(-11, decrypted)) {
                AppUtils.showToast(context, context.resources.getString(R.string.session_expired))
                AppUtils.logout(context)
            } else if (FormUtils.isStatus(-12, decrypted)) {
                AppUtils.showToast(context, context.resources.getString(R.string.logged_out))
                AppUtils.logout(context)
            } else if (FormUtils.isStatus(-9, decrypted) || FormUtils.isStatus(-8, decrypted) || FormUtils.isStatus(-7, decrypted)) {
                AppUtils.showToast(context, context.resources.getString(R.string.request_not_allowed))
            } else if (FormUtils.isStatus(-5, decrypted)) {
                AppUtils.logout(context)
            } else {
                // This is the only path that hands the decrypted text to the listener with isError
                // false.
                listener.onResponse(decrypted, false)
            }
        } else {
            // Logs request.url and the raw response before recording the failure; the listener still
            // gets an error afterwards.
            FirebaseCrashlytics.getInstance().log(request.url)
            FirebaseCrashlytics.getInstance().log(response)
            FirebaseCrashlytics.getInstance()
                .recordException(RuntimeException("Decryption Error"))
            val builder = ConfirmDialogBuilder(request.activity)
            builder.setTitle(context.resources.getString(R.string.error))
            builder.setMessage(context.resources.getString(R.string.dialog_something_went_wrong))
            builder.cancelable = false
            builder.setPositiveButton(context.resources.getString(R.string.button_ok), R.drawable.ic_dialog_confirm, MultiCallbackHandler(26))
            builder.setNegativeButton(context.resources.getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, MultiCallbackHandler(25))
            builder.build().show()
            listener.onResponse("", true)
        }
    }

    /**
     * Called again on every cache access. If a plain file occupies the directory name it is
     * deleted first, otherwise mkdirs could not create the directory.
     */
    fun getNetworkCacheDir(): File {
        val file = File((target as CacheContext).context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @Throws(IOException::class)
    fun writeToCache(str: String, inputStream: InputStream, fileType: CacheFileType): File {
        // Writes under the temp name. findCachedFile looks only at names built with temp false, so
        // a file written here is not returned by it under this name.
        val fileName = cacheFileName(str, fileType, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            // The nested finally blocks close the output stream and then the input stream, and the
            // input is closed even when opening the output file throws.
            val outputStream: OutputStream = FileOutputStream(file)
            try {
                // Copies in 1024-byte chunks until read returns -1, writing only the count
                // actually read so a short final chunk adds no stale bytes.
                val bArr = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(bArr)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(bArr, 0, read)
                }
                outputStream.flush()
            } finally {
                outputStream.close()
            }
        } finally {
            inputStream.close()
        }
        return file
    }

    /**
     * Looks for JSON, then ZIP, then GZIP, and returns the first name that exists. Returns null
     * when none of the three is present.
     */
    fun findCachedFile(str: String): File? {
        val file = File(getNetworkCacheDir(), cacheFileName(str, CacheFileType.JSON, false))
        if (file.exists()) {
            return file
        }
        val file2 = File(getNetworkCacheDir(), cacheFileName(str, CacheFileType.ZIP, false))
        if (file2.exists()) {
            return file2
        }
        val file3 = File(getNetworkCacheDir(), cacheFileName(str, CacheFileType.GZIP, false))
        return if (!file3.exists()) null else file3
    }

    @Suppress("UNCHECKED_CAST")
    fun obtainBuilder(): PooledItem {
        val deque = target as ArrayDeque<PooledItem>
        val item = synchronized(deque) {
            deque.poll()
        }
        return item ?: PooledItem()
    }

    @Suppress("UNCHECKED_CAST")
    fun recycleBuilder(item: PooledItem) {
        val deque = target as ArrayDeque<PooledItem>
        synchronized(deque) {
            // Keep at most 10 pooled items
            if (deque.size < 10) {
                deque.offer(item)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val map2 = target as LinkedHashMap<Int, Any?>
            var obj = map2[startVersion]
            if (obj == null) {
                obj = TreeMap<Int, Any?>()
                map2[startVersion] = obj
            }
            val map = obj as TreeMap<Int, Any?>
            val endVersion = migration.endVersion
            // A second migration with the same start and end versions replaces the first, and a
            // warning names both.
            if (map.containsKey(endVersion)) {
                Log.w(
                    "ROOM",
                    "Overriding migration " + map[endVersion] + " with " + migration
                )
            }
            map[endVersion] = migration
        }
    }

    companion object {
        // Long names are replaced by their MD5 hash to keep the file name short enough
        @JvmStatic
        fun cacheFileName(str: String, fileType: CacheFileType, temp: Boolean): String {
            // The temp flag puts ".temp" in front of the type's extension, so the temporary and
            // final names differ only in that suffix.
            var extension = fileType.extension
            if (temp) {
                extension = Strings.concat(".temp", extension)
            }
            var replace = str.replace(Regex("\\W+"), "")
            // The limit is 250 minus the extension length minus 8. With a 10-character extension,
            // names longer than 232 characters are hashed.
            val maxLength = 250 - extension.length - 8
            if (replace.length > maxLength) {
                val messageDigest: MessageDigest
                try {
                    messageDigest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the name is cut to the limit instead of hashed, so
                    // two long keys that share that prefix map to the same file.
                    replace = replace.substring(0, maxLength)
                    return Strings.concatAll("lottie_cache_", replace, extension)
                }
                // Each digest byte is written as two lowercase hex digits, giving 32 characters
                // for the 16-byte MD5 result.
                val digest = messageDigest.digest(replace.toByteArray())
                val sb = StringBuilder()
                var i = 0
                while (i < digest.size) {
                    sb.append(String.format("%02x", digest[i]))
                    i++
                }
                replace = sb.toString()
            }
            return Strings.concatAll("lottie_cache_", replace, extension)
        }
    }
}
