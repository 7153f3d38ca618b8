package com.fennotro.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.util.AppUtils;

import server.StandInServer;

/**
 * Drives the app under Robolectric as a user would: starts an activity, types into a view by id
 * name, clicks a view or a dialog button, picks a list row, goes back; after each step it lets the
 * main looper and the stand-in server settle, follows the activities the app starts and hands
 * results back to the activity that asked for them.
 */
public final class AppDriver {

    /** What System.exit throws under the driver: the app's process ends and is started again. */
    static final class ProcessExit extends SecurityException {
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Only the app's own exits (on the Android main thread); the test runner's exit goes through.
                if (Thread.currentThread().getName().startsWith("SDK ")) {
                    throw new ProcessExit();
                }
            }
        });
    }

    private final StandInServer server = StandInServer.shared();

    /**
     * The app's requests (its one Volley queue) queued and not yet finished: a reply is finished
     * once delivered on the main looper. Under load a request may not reach the server before the
     * looper is quiet, so settle waits for these too.
     */
    private static final java.util.Set<Object> pendingRequests = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static boolean watchingRequests;

    /**
     * A new device run: the stand-in server back at its seed data, location permission granted and
     * a location fix, as on a phone with GPS on.
     */
    public AppDriver() {
        server.reset();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The app has been started before: its language is chosen (a first start is LaunchTest's own).
        app.getSharedPreferences("language_pref", 0).edit().putString("language_code", "en").commit();
        pendingRequests.clear();
        // A new process: no session left from an earlier test (the reset stand-in knows no token).
        AppUtils.sessionToken = "";
        AppUtils.sessionPhone = "";
        if (!watchingRequests) {
            watchingRequests = true;
            androidx.appcompat.widget.ServerRequest.queue(app).addRequestEventListener((request, event) -> {
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pendingRequests.add(request);
                } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pendingRequests.remove(request);
                }
            });
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(19.0760);
        location.setLongitude(72.8777);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // The device's fingerprint scanner: its RD-service app (stand-in rdscanner.ScannerActivity) is installed.
        android.content.ComponentName scanner = new android.content.ComponentName("com.mantra.rdservice", rdscanner.ScannerActivity.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        android.content.IntentFilter rdService = new android.content.IntentFilter("in.gov.uidai.rdservice.fp.INFO");
        rdService.addAction("in.gov.uidai.rdservice.fp.CAPTURE");
        rdService.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, rdService);
        // The system's app chooser (it lets the user pick an app; no stand-in: its intent goes out) and
        // one UPI app installed (another program that pays; no stand-in: only a test gives its reply).
        android.content.ComponentName chooser = new android.content.ComponentName("com.android.intentresolver", "com.android.intentresolver.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        android.content.IntentFilter choose = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("in.org.npci.upiapp", "in.org.npci.upiapp.PayActivity"));
        // The platform starts WorkManager from the merged manifest's startup provider; here the host does.
        // Its database work stays on its own background threads (Room refuses the main thread).
        try {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder()
                    .setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier driver in this process
        }
    }
    private final Deque<Started> stack = new ArrayDeque<>();
    /** Intents the app sent to other programs (no activity of this app handles them). */
    public final List<Intent> externalIntents = new ArrayList<>();

    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public AppDriver start(Class<? extends Activity> type, Intent intent) {
        intent.setClassName("com.fennotro", type.getName());
        push(intent, -1);
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The view with that id name, the dialog's first; "ID#N" is the Nth shown view with that id (from 1). */
    public View view(String idName) {
        Activity activity = current();
        String[] name = idName.split("#", 2);
        int n = name.length > 1 ? Integer.parseInt(name[1]) : 0;
        int id = activity.getResources().getIdentifier(name[0], "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        if (dialog != null && dialog.isShowing() && id != 0) {
            view = n > 0 ? nth(dialog.getWindow().getDecorView(), id, new int[]{n}) : dialog.findViewById(id);
        }
        if (view == null && id != 0) {
            view = n > 0 ? nth(activity.getWindow().getDecorView(), id, new int[]{n}) : activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view '" + idName + "' on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public AppDriver type(String idName, String text) {
        return act(() -> ((EditText) view(idName)).setText(text));
    }

    public AppDriver click(String idName) {
        return act(() -> view(idName).performClick());
    }

    /** Runs a user action; if the app ends its process, the process is started again from the intent it left. */
    private AppDriver act(Runnable action) {
        try {
            action.run();
        } catch (ProcessExit exit) {
            restartProcess();
        }
        return settle();
    }

    private void restartProcess() {
        // The ended process has no request in flight: a reply to it is never delivered.
        pendingRequests.clear();
        // A new process reads its resources in the device's language (English) until the app applies its own.
        org.robolectric.RuntimeEnvironment.setQualifiers("+en-rUS");
        Intent restart = null;
        for (Started started : stack) {
            Intent next;
            while ((next = shadowOf(started.controller.get()).getNextStartedActivity()) != null) {
                restart = next;
            }
            // Starts for a result are recorded apart too: the ended process follows none of them.
            while (shadowOf(started.controller.get()).getNextStartedActivityForResult() != null) {
            }
        }
        Intent next;
        while ((next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            restart = next;
        }
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
        if (restart != null && restart.getComponent() != null) {
            push(restart, -1);
        }
    }

    /** Clicks the button of the showing dialog, or a view of the screen, whose text is {@code text}. */
    public AppDriver clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        if (dialog != null && dialog.isShowing()) {
            found = findText(dialog.getWindow().getDecorView(), text);
        }
        if (found == null) {
            found = findText(current().getWindow().getDecorView(), text);
        }
        if (found == null) {
            // Below the fold: the user scrolls the screen's lists (a side menu too) until it shows.
            unrollLists(current().getWindow().getDecorView());
            found = findText(current().getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view with text '" + text + "'");
        }
        View clickable = found;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            if (clickable.getParent() instanceof AdapterView) {
                // A row of a list: a finger's tap on it is the list's click on that row.
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                View row = clickable;
                int position = list.getPositionForView(row);
                return act(() -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
            }
            clickable = (View) clickable.getParent();
        }
        View target = clickable;
        return act(target::performClick);
    }

    public AppDriver pick(String idName, int row) {
        View list = view(idName);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View child = adapterView.getAdapter().getView(row, null, adapterView);
            // A row with its own click listener handles the tap itself; otherwise the list does.
            if (child.hasOnClickListeners()) {
                return act(child::performClick);
            }
            return act(() -> adapterView.performItemClick(child, row, adapterView.getAdapter().getItemId(row)));
        } else if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 5000);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(row);
            return act(holder.itemView::performClick);
        } else if (list instanceof android.widget.AutoCompleteTextView) {
            // A drop-down field: the row's text goes into the field and its item listener hears the pick.
            android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) list;
            Object item = field.getAdapter().getItem(row);
            return act(() -> {
                field.setText(((android.widget.Filterable) field.getAdapter()).getFilter().convertResultToString(item), false);
                if (field.getOnItemClickListener() != null) {
                    // The drop-down's list, holding the field's adapter, is the parent the listener hears.
                    android.widget.ListView popup = new android.widget.ListView(field.getContext());
                    popup.setAdapter(field.getAdapter());
                    field.getOnItemClickListener().onItemClick(popup, null, row, row);
                }
            });
        }
        throw new IllegalArgumentException(idName + " is not a list");
    }

    public AppDriver back() {
        return act(() -> current().onBackPressed());
    }

    /** Runs the main looper until the stand-in server and the screens are quiet, following new screens. */
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 60000;
        int quietRounds = 0;
        while (System.currentTimeMillis() < end && quietRounds < 3) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ProcessExit exit) {
                restartProcess();
            }
            boolean changed = followStarts() | popFinished();
            if (changed || server.busy(150) || !pendingRequests.isEmpty()) {
                quietRounds = 0;
            } else {
                quietRounds++;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return this;
    }

    private boolean followStarts() {
        Activity activity = current();
        if (activity == null) {
            return false;
        }
        // An activity's start is recorded twice (with its request code, and among all starts):
        // take it once.
        List<ShadowActivity.IntentForResult> fromActivity = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            fromActivity.add(next);
        }
        List<Intent> seen = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            seen.add(started);
        }
        boolean changed = false;
        for (ShadowActivity.IntentForResult start : fromActivity) {
            seen.removeIf(intent -> intent == start.intent || intent.filterEquals(start.intent));
            changed |= follow(start.intent, start.requestCode);
        }
        for (Intent intent : seen) {
            changed |= follow(intent, -1);
        }
        return changed;
    }

    private boolean follow(Intent intent, int requestCode) {
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.fennotro")) {
            push(intent, requestCode);
            return true;
        }
        Intent standIn = standIn(intent);
        if (standIn != null) {
            push(standIn, intent, requestCode);
            return true;
        }
        externalIntents.add(intent);
        return false;
    }

    /** The intent pointed at the stand-in (stubs/) of another app installed here that answers it, or null. */
    private static Intent standIn(Intent intent) {
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() != null || info == null || info.activityInfo == null) {
            return null;
        }
        try {
            Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private void push(Intent intent, int requestCode) {
        push(intent, intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    private void push(Intent launch, Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch);
            if (!stack.isEmpty()) {
                stack.peek().controller.pause();
            }
            stack.push(new Started(controller, intent, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean popFinished() {
        boolean changed = false;
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Started done = stack.pop();
            Activity child = done.controller.get();
            ShadowActivity shadow = shadowOf(child);
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity parent = stack.peek().controller.get();
                if (done.requestCode >= 0) {
                    shadowOf(parent).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().controller.resume();
                if (parent.isFinishing() && shadowOf(parent.getApplication()).peekNextStartedActivity() != null) {
                    // The result made the parent start a screen and finish: the new screen opens
                    // over it first (followStarts), as on a device.
                    return true;
                }
            }
            changed = true;
        }
        return changed;
    }

    /** The texts a user sees: the showing dialog's first, then the screen's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(current() == null ? "(none)" : current().getClass().getName()).append('\n');
        for (String text : texts()) {
            out.append("  | ").append(text).append('\n');
        }
        if (toast() != null) {
            out.append("  toast: ").append(toast()).append('\n');
        }
        for (Intent intent : externalIntents) {
            out.append("  sent to another app: ").append(intent).append('\n');
        }
        return out.toString();
    }

    public void screenshot(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(Math.max(0, (width - dialogView.getWidth()) / 2f), Math.max(0, (height - dialogView.getHeight()) / 2f));
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lays each shown RecyclerView out at full length (as pick does), so every row has its view. */
    private static void unrollLists(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + Math.max(view.getWidth(), 1080), view.getTop() + 5000);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The nth[0]-th shown view with the id, in screen order; counts nth[0] down as it passes them. */
    private static View nth(View view, int id, int[] nth) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && --nth[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = nth(((ViewGroup) view).getChildAt(i), id, nth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A field's error (setError) shows beside it.
            CharSequence error = ((TextView) view).getError();
            if (text != null && text.length() > 0 || error != null) {
                texts.add(((view instanceof EditText ? "[" + text + "]" : String.valueOf(text)) + (error == null ? "" : " ! " + error)).replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
