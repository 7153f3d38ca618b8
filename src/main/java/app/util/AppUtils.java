/*
 * Static helpers shared across screens: AES text encryption and decryption, locale and HTML
 * formatting of text views, image loading, checks on phone numbers, installed packages and the
 * foreground app, a scratch-card cashback dialog, and date formatting. Session state lives in
 * static fields here, and logoutAndRestart clears those fields along with the stored preference
 * files before relaunching the app. encryptString and decryptString share one format, Base64 of a
 * 16-byte IV followed by the ciphertext, so one reverses the other only under the same
 * AppConstants.secretKey; saveCredentials stores its values in that format.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fennotro.R;
import app.banking.ui.MultiCallbackHandler;
import app.callbacks.AppConstants;
import base.AlertDialogBuilder;
public abstract class AppUtils {

    /**
     * Returns the PNG bytes of the bitmap, or null for a null bitmap; PNG is lossless, so the
     * quality of 100 has no effect on the output.
     */
    public static byte[] bitmapToPngBytes(Bitmap image) {
        if(image != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        }
        return null;
    }

    /**
     * Reverses encryptString: Base64-decodes the input, takes its first 16 bytes as the IV and
     * decrypts the rest with AES/CBC under AppConstants.secretKey. Any failure, such as a key of
     * the wrong length, input shorter than 16 bytes, bad Base64 or a padding error from a wrong
     * key, is caught and gives null.
     */
    public static String decryptString(String str) {
        try {
            String secretKey = AppConstants.secretKey;
            // AES accepts only 16-, 24- or 32-byte keys; the check counts characters, which equals
            // the UTF-8 byte count only when every key character is single-byte.
            if(secretKey.length() != 16 && secretKey.length() != 24 && secretKey.length() != 32) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] bytes = Base64.decode(str, Base64.DEFAULT);

            // the first 16 bytes hold the IV, the rest is the ciphertext
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes, 0, 16);

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            // Decrypting from offset 16 keeps the IV prefix out of the ciphertext.
            byte[] decrypted = cipher.doFinal(bytes, 16, bytes.length - 16);

            CryptoResult.encodeBytes(ivParameterSpec.getIV());
            // The plaintext is built with the platform default charset, UTF-8 on Android, which
            // matches the UTF-8 bytes that encryptString encrypts.
            return new CryptoResult(new String(decrypted)).value;
        }
        catch (Throwable th) {
            th.printStackTrace();
            return new CryptoResult(null).value;
        }
    }

    /**
     * Encrypts the UTF-8 bytes of the text with AES/CBC/PKCS5Padding under AppConstants.secretKey
     * and returns Base64 of the IV followed by the ciphertext, or null on any failure.
     */
    public static String encryptString(String str) {
        try {
            String secretKey = AppConstants.secretKey;
            if(secretKey.length() != 16 && secretKey.length() != 24 && secretKey.length() != 32) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecureRandom random = new SecureRandom();
            // The 8 random bytes become 16 lower-case hex characters, whose 16 ASCII bytes form
            // the IV, the size AES/CBC requires; for example the bytes 0x0a and 0xff give the
            // characters 0aff.
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);

            bytes = CryptoResult.encodeBytes(bytes).getBytes("UTF-8");

            IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            // PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so 5 bytes
            // of text give 16 bytes and 16 bytes give 32.
            byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));

            // the IV is stored in front of the ciphertext
            ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length + encrypted.length);

            byteBuffer.put(bytes);
            byteBuffer.put(encrypted);

            // Base64.DEFAULT inserts line breaks into long output; decryptString decodes with the
            // same flag, which skips them.
            return new CryptoResult(Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT)).value;
        }
        catch (Throwable th) {
            th.printStackTrace();
            return new CryptoResult(null).value;
        }
    }

    /**
     * From Android N the two-argument form is used, and FROM_HTML_MODE_LEGACY keeps the behaviour
     * of the older one-argument form, so the output matches on every version.
     */
    public static Spanned parseHtml(String text) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    /**
     * Opens the app's store page through the market scheme; when no installed app handles the
     * intent, the exception is caught and nothing happens.
     */
    public static void openPlayStoreListing(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=com.example.walletapp")));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the whole text is ten digits starting with 6 to 9, because matches() needs
     * the full string to fit: 9876543210 passes, while 5876543210 and 98765432101 fail.
     */
    public static Boolean isValidMobileNumber(String phone) {

        Pattern ptrn = Pattern.compile("[6-9][0-9]{9}");

        Matcher match= ptrn.matcher(phone);
        boolean response = false;
        response=match.matches();
        if(response){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Session state lives in these static fields so every screen can read it; logoutAndRestart
     * sets each one back to its empty value.
     */
    public static String sessionToken = "";

    public static String sessionPhone = "";

    public static CustomerDetails userProfile = new CustomerDetails();

    public static ArrayList<NotificationItem> notifications = new ArrayList<>();

    public static String pendingReference = "";

    /**
     * Returns the bitmap of the first list element whose operatorId equals imgURL, or null when
     * none does; every element must be a BillerItem, or the cast throws.
     */
    public static Bitmap findNotificationImage(String imgURL, ArrayList notificationList) {
        for(int i = 0; i < notificationList.size(); i++) {
            BillerItem item = (BillerItem)notificationList.get(i);
            if(item.operatorId.equals(imgURL)) {
                return item.image;
            }
        }
        return null;
    }

    /**
     * Shows the save message, then stores the username and password, each encrypted with
     * encryptString, in login_pref together with the encrypted and is_new flags. commit writes
     * synchronously, so the values are on disk when the method returns.
     */
    public static void saveCredentials(Context context, String userName, String password) {
        showToast(context, context.getResources().getString(R.string.login_message_save));

        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("username", encryptString(userName));
        editor.putString("password", encryptString(password));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);

        editor.commit();
    }

    public static void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the lower-cased language as the locale of the context's resources through both
     * setLocale and the locale field, each followed by updateConfiguration; failures are printed
     * and ignored.
     */
    public static void setAppLocale(Context context, String language) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();

            configuration.setLocale(new Locale(language.toLowerCase()));
            resources.updateConfiguration(configuration, metrics);

            configuration.locale = new Locale(language.toLowerCase());
            resources.updateConfiguration(configuration, metrics);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each pair's first element is the link text, and a LinkSpan built from the pair covers its
     * first occurrence in the view's text. If a text is missing, indexOf gives -1, setSpan throws,
     * and the catch leaves the view unchanged with no links at all.
     */
    public static void linkifyText(TextView tv, Pair[] tags) {
        try {
            SpannableString ss = new SpannableString(tv.getText());

            for(final Pair tag : tags) {
                LinkSpan clickableSpan = new LinkSpan(tag);

                int startIndexOfLink = tv.getText().toString().indexOf((String)(tag.first));

                ss.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + ((String)tag.first).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod makes the spans respond to taps; without it the clickable spans
            // receive no clicks.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(ss, TextView.BufferType.SPANNABLE);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends a red required-field mark to the trimmed label text; the label also passes through
     * Html.fromHtml, so any markup characters in it are interpreted.
     */
    public static void appendRequiredMark(TextView txtView) {
        final String ColorRed = "#cc0000";
        final String RequiredMark = "&#42;";

        final String redAsterisk = "<font color='" + ColorRed + "'>" + RequiredMark + "</font>";
        final String str = txtView.getText().toString().trim() + redAsterisk;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtView.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            txtView.setText(Html.fromHtml(str));
        }
    }

    /**
     * Maps a recharge status to an icon resource URI: success, and any status other than the three
     * known labels, get the same icon, while pending and failed each get their own. Matching is
     * exact and case-sensitive.
     */
    public static Uri getRechargeStatusIconUri(Context context, String status) {
        String rechargeSuccess = "RECHARGE SUCCESS";
        String rechargePending = "RECHARGE PENDING";
        String rechargeError = "RECHARGE FAILED";

        if(status.equals(rechargeSuccess))
            return Uri.parse("android.resource://" + context.getPackageName() + "/2131951621");

        else if(status.equals(rechargePending))
            return Uri.parse("android.resource://" + context.getPackageName() + "/2131951620");

        else if(!status.equals(rechargeError))
            return Uri.parse("android.resource://" + context.getPackageName() + "/2131951621");

        return Uri.parse("android.resource://" + context.getPackageName() + "/2131951616");
    }

    /**
     * Returns the two-letter prefix of accountId when it is one of the eight known codes, else
     * all; for example RT1234 gives RT and XY1234 gives all.
     */
    public static String getCategoryCode(CustomerDetails cd) {
        if(cd.accountId.startsWith("MA")) return "MA";
        else if(cd.accountId.startsWith("MD")) return "MD";
        else if(cd.accountId.startsWith("DT")) return "DT";
        else if(cd.accountId.startsWith("RT")) return "RT";
        else if(cd.accountId.startsWith("CT")) return "CT";
        else if(cd.accountId.startsWith("WL")) return "WL";
        else if(cd.accountId.startsWith("AU")) return "AU";
        else if(cd.accountId.startsWith("PT")) return "PT";
        else return "all";
    }

    /**
     * getPackageInfo throws when the package is not installed, so reaching the return means the
     * package exists; any exception gives false.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with the app's package; any
     * exception, including one from an empty task list, leaves the result false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;

        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName taskInfo = ((ActivityManager.RunningTaskInfo)activityManager.getRunningTasks(1).get(0)).topActivity;

            isInForeground = taskInfo.getPackageName().equals("com.example.walletapp");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return isInForeground;

    }

    /**
     * An empty URL shows the header logo directly; otherwise Glide loads the URL with the logo as
     * placeholder and no disk cache, so each load is fetched again unless it is still in memory. A
     * null URL throws on equals, and the catch leaves the view untouched.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            if(!url.equals("")) {
                RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(context)
                    .load(url).placeholder(R.drawable.header_logo)
                    .apply(requestOptions).into(imageView);
            }
            else {
                imageView.setImageResource(R.drawable.header_logo);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the cashback dialog with a scratch view, then sets is_cashback_shown to true on every
     * stored notification in notif_pref whose id equals id.
     */
    public static void showScratchCashbackDialog(Context context, Activity baseActivity, final String header, final String message, final int id) {
        AlertDialogBuilder cashbackDlgBuilder = new AlertDialogBuilder(baseActivity);
        View cashbackLayout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_cashback, null);

        TextView cashbackHeader = (TextView)cashbackLayout.findViewById(R.id.cashback_header);
        TextView cashbackMessage = (TextView)cashbackLayout.findViewById(R.id.cashback_message);
        ScratchView cashbackScratchView = (ScratchView)cashbackLayout.findViewById(R.id.scratch_cashback);

        cashbackScratchView.setRevealListener(new MultiCallbackHandler(23));

        cashbackHeader.setText(header);
        cashbackMessage.setText(parseHtml(message));

        cashbackDlgBuilder.setView(cashbackLayout);

        Dialog cashbackDlg = cashbackDlgBuilder.create();
        // A transparent window background lets the inflated layout define the dialog's visible
        // shape.
        cashbackDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cashbackDlg.show();

        SharedPreferences notificationsPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

        // Nothing is written when the key is absent. The array is rebuilt element by element and
        // rewritten after each one, so the final write holds every element; an element without an
        // int id throws JSONException, which is caught.
        if(notificationsPreferences.contains("notif")) {
            String notifications = notificationsPreferences.getString("notif", "");

            try {
                JSONArray notifArray = new JSONArray(notifications);
                JSONArray outArray = new JSONArray();

                for(int i = 0; i < notifArray.length(); i++) {
                    JSONObject obj = notifArray.getJSONObject(i);

                    if(obj.getInt("id") == id) {
                        obj.put("is_cashback_shown", true);
                    }
                    outArray.put(obj);
                    notifications = outArray.toString();
                    SharedPreferences.Editor editor = notificationsPreferences.edit();
                    editor.putString("notif", notifications);
                    editor.commit();
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the session in memory and on disk, then relaunches the launcher activity in a fresh
     * task and ends the process.
     */
    public static void logoutAndRestart(Context context) {
        //RESET STATIC VALUES
        sessionToken = "";
        customerId = "";
        sessionPhone = "";
        userProfile = new CustomerDetails();
        notifications = new ArrayList<>();
        pendingReference = "";

        //REMOVE LOGIN CREDENTIALS
        SharedPreferences loginDetailsPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);

        // Each preference file is cleared with commit rather than apply, because the System.exit
        // at the end would stop a pending background write.
        SharedPreferences.Editor editor = loginDetailsPreferences.edit();
        editor.clear();
        editor.commit();

        //REMOVE NOTIFICATIONS
        SharedPreferences notifPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

        editor = notifPreferences.edit();
        editor.clear();
        editor.commit();

        //REMOVE STORED IMAGES
        SharedPreferences imagePreferences = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);

        editor = imagePreferences.edit();
        editor.clear();
        editor.commit();

        SharedPreferences pinPreferences = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = pinPreferences.edit();
        editor.clear();
        editor.commit();

        pinPreferences = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = pinPreferences.edit();
        editor.clear();
        editor.commit();

        pinPreferences = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = pinPreferences.edit();
        editor.clear();
        editor.commit();

        pinPreferences = context.getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        editor = pinPreferences.edit();
        editor.clear();
        editor.commit();

        pinPreferences = context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        editor = pinPreferences.edit();
        editor.clear();
        editor.commit();

        // The restart intent is issued before System.exit, so the new task starts in a fresh
        // process; the exit then discards everything left in memory.
        context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager()
            .getLaunchIntentForPackage(context.getPackageName()).getComponent()));

        System.exit(0);
    }

    /** The logged-in customer's id, the same value {@link #sessionToken} holds. */
    public static String customerId = "";

    /**
     * The alias methods that follow each forward to one implementation above, so callers get the
     * same behaviour whichever name they use.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static void setLocale(Context context, String language) {
        setAppLocale(context, language);
    }

    public static String encode(String text) {
        return encryptString(text);
    }

    public static String encodeParam(String text) {
        return encryptString(text);
    }

    public static String encrypt(String text) {
        return encryptString(text);
    }

    public static String decrypt(String text) {
        return decryptString(text);
    }

    public static void logout(Context context) {
        logoutAndRestart(context);
    }

    /** Shows a server date-time ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") as "dd MMM yyyy, hh:mm a" / "dd MMM yyyy"; other text as it is. */
    public static String formatDate(String date) {
        // Null gives an empty string; text that matches neither pattern is returned unchanged.
        if(date == null) {
            return "";
        }
        // The date-time pattern is tried first because parse stops at the end of the pattern and
        // ignores trailing text, so the date-only pattern would also accept a date-time string and
        // drop its time.
        String[][] formats = {{"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a"}, {"yyyy-MM-dd", "dd MMM yyyy"}};
        for(String[] format : formats) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(format[0], Locale.ENGLISH);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                in.setLenient(false);
                Date parsed = in.parse(date.trim());
                return new SimpleDateFormat(format[1], Locale.ENGLISH).format(parsed);
            }
            catch (ParseException ex) {
                // try the next format
            }
        }
        return date;
    }
}
