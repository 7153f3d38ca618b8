/*
 * Builds the home screen from a chain of server requests whose responses all arrive at one
 * onResponse, told apart only by currentState. onResume always fetches the balance. That response
 * formats it and, on the first load after the view is created, requests the profile and shows
 * shimmer placeholders. The profile response fills AppUtils.userProfile, the shared HomeActivity
 * service lists, the scrolling notification text, an optional notification image, both service
 * grids and the slider. It then runs ApiRequest and requests the access codes, whose response
 * refills HomeActivity.accessCodes. Because a single state field tags whichever request is
 * outstanding, each response is matched to its request only by order. Clicks on tiles, grid cells
 * and dialog rows are handed by index to listener classes.
 */
package com.fennotro.ui;

import app.banking.ui.MultiCallbackHandler;

import app.util.NotificationItem;
import app.util.HtmlImageGetter;
import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.CustomerDetails;
import app.util.DataLoadListener;
import app.util.AppUtils;
import util.DialogButtonListener;

import widget.CarouselListener;

import base.AlertDialogBuilder;
import base.AlertDialog2;
import app.callbacks.AppConstants;

import forms.FormUtils;
import html.HtmlHelper;

import home.ImageLoadTask;
import home.HomeClickListener;
import home.ServiceClickListener;

import app.services.ApiRequest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ServerRequest;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;
import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ResponseListener, DataLoadListener {

    /**
     * Set in onAttach and cleared in onDetach; response and image callbacks check it for null, so
     * work arriving after detach is ignored.
     */
    public Context context;
    public ImageView profileImage;
    public TextView welcomeText;
    public TextView notificationText;
    public TextView balanceText;
    public LinearLayout rechargeLayout;
    public LinearLayout walletLayout;
    public LinearLayout referLayout;
    public LinearLayout historyLayout;
    public GridLayout mainServiceGrid;
    public GridLayout secondaryServiceGrid;
    public CarouselView sliderCarousel;
    /**
     * onResponse picks its branch from this value, so it must be set before each request starts.
     */
    public Integer currentState = 0;
    /**
     * The three state values are compared with compareTo in onResponse; the initial 0 matches none
     * of them, so a response is ignored until a request sets a state.
     */
    public final Integer STATE_PROFILE = 1;
    public final Integer STATE_BALANCE = 2;
    public final Integer STATE_ACCESS_CODES = 3;
    /**
     * True after each onCreateView and false once the profile has been handled; it makes later
     * resumes refresh only the balance instead of the whole profile.
     */
    public Boolean firstLoad = false;
    public ShimmerFrameLayout mainShimmer;
    public ShimmerFrameLayout secondaryShimmer;
    public ArrayList<NotificationItem> notificationList = new ArrayList<>();
    public LinearLayout mainSection;
    public LinearLayout secondarySection;
    public HomeFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        firstLoad = true;

        profileImage = view.findViewById(R.id.imgProfile);
        welcomeText = view.findViewById(R.id.txtWelcome);
        rechargeLayout = view.findViewById(R.id.btnRecharge);
        walletLayout = view.findViewById(R.id.btnWallet);
        referLayout = view.findViewById(R.id.btnRefer);
        mainServiceGrid = view.findViewById(R.id.mainServicesGrid);
        sliderCarousel = view.findViewById(R.id.slider);
        notificationText = view.findViewById(R.id.txtNotification);
        balanceText = view.findViewById(R.id.txtBalance);
        mainShimmer = view.findViewById(R.id.shimmerServices1);
        secondaryServiceGrid = view.findViewById(R.id.secondaryServicesGrid);
        secondaryShimmer = view.findViewById(R.id.shimmerServices2);
        historyLayout = view.findViewById(R.id.btnHistory);
        mainSection = view.findViewById(R.id.mainSection);
        secondarySection = view.findViewById(R.id.secondarySection);

        // Indices 0 to 3 tell HomeClickListener which tile was tapped, and index 4 is the
        // notification text.
        rechargeLayout.setOnClickListener(new HomeClickListener(this, 0));
        walletLayout.setOnClickListener(new HomeClickListener(this, 1));
        historyLayout.setOnClickListener(new HomeClickListener(this, 2));
        referLayout.setOnClickListener(new HomeClickListener(this, 3));

        notificationText.setOnClickListener(new HomeClickListener(this, 4));
        // A marquee TextView only scrolls while it is selected, so this starts the notification
        // ticker.
        notificationText.setSelected(true);

        ViewUtils.preventDoubleClick(notificationText,rechargeLayout,walletLayout,referLayout,historyLayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // Runs on every resume, so the balance is always refetched; the profile request follows
        // from the balance branch only while firstLoad is true.
        currentState = STATE_BALANCE;
        new ServerRequest(requireContext(), requireActivity(), ApiUrls.balanceUrl, params, this, false).send();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(String response, boolean isException) {
        // Failed requests, and responses arriving after the fragment has detached, are dropped for
        // every state.
        if (!isException && context != null) {
            if (currentState.compareTo(STATE_PROFILE) == 0) {
                // The grids are revealed and the shimmers hidden before parsing starts, so they
                // stay shown even if the JSON below throws.
                mainServiceGrid.setVisibility(View.VISIBLE);
                secondaryServiceGrid.setVisibility(View.VISIBLE);
                mainShimmer.setVisibility(View.GONE);
                secondaryShimmer.setVisibility(View.GONE);

                try {
                    // The chained assignment points all three static fields at one new list, so
                    // every add to serviceStatuses also appears in serviceStatusList and
                    // serviceList.
                    HomeActivity.serviceStatuses = HomeActivity.serviceStatusList = HomeActivity.serviceList = new ArrayList<>();
                    // Get Customer Profile Details
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonCustomerDetails = jsonObject.getJSONObject("customer_details");
                    String firstName = jsonCustomerDetails.getString("first_name");
                    String lastName = jsonCustomerDetails.getString("last_name");
                    String customerDisplayId = jsonCustomerDetails.getString("customer_display_id");
                    String mobileNumber = jsonCustomerDetails.getString("mobile");
                    // These five keys are required; a missing one throws JSONException, which
                    // skips the rest of the parsing but still reaches the request chain after the
                    // catch.
                    String customerType = jsonCustomerDetails.getString("customer_type");

                    CustomerDetails customerDetails = new CustomerDetails();
                    customerDetails.firstName = firstName;
                    customerDetails.lastName = lastName;
                    customerDetails.customerDisplayId = customerDisplayId;
                    customerDetails.mobile = mobileNumber;
                    customerDetails.customerType = customerType;
                    // email and business_name are optional and keep whatever CustomerDetails
                    // defaults to when absent.
                    if (jsonCustomerDetails.has("email")) {
                        String email = jsonCustomerDetails.getString("email");
                        customerDetails.email = email;
                    }
                    if (jsonCustomerDetails.has("business_name")) {
                        String businessName = jsonCustomerDetails.getString("business_name");
                        customerDetails.businessName = businessName;
                    }
                    AppUtils.userProfile = customerDetails;

                    FirebaseCrashlytics.getInstance().setUserId(AppUtils.userProfile.customerDisplayId);
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);

                    String customerCategoryCode = AppUtils.getCategoryCode(AppUtils.userProfile);
                    // Subscribes this device to the messaging topic named by the customer's
                    // category code; MultiCallbackHandler with 22 handles the result.
                    FirebaseMessaging.getInstance().subscribeToTopic(customerCategoryCode).addOnCompleteListener(new MultiCallbackHandler(22));
                    welcomeText.setText(AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);

                    if (jsonCustomerDetails.has("money_transfer_status")) {
                        // Only the string "1" means enabled; any other value, including "true",
                        // gives false.
                        Boolean dmtStatus = jsonCustomerDetails.getString("money_transfer_status").equals("1");
                        ServiceStatus dmtService = new ServiceStatus("DMT", dmtStatus);
                        HomeActivity.serviceStatuses.add(dmtService);
                    }

                    if (jsonCustomerDetails.has("aeps_status")) {
                        Boolean aepsStatus = jsonCustomerDetails.getString("aeps_status").equals("1");
                        ServiceStatus aepsService = new ServiceStatus("AePS", aepsStatus);
                        HomeActivity.serviceStatuses.add(aepsService);
                    }

                    // Get Notification Details
                    JSONArray jsonArray = jsonObject.getJSONArray("notifications");
                    notificationList = new ArrayList<>();
                    String notificationImage = "";
                    // Items with alert_type "1" become text notifications; any other type supplies
                    // the image path instead, and if several do, the last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        String alertType = jsonData.getString("alert_type");
                        if (alertType.equals("1")) {
                            NotificationItem notificationDetails = new NotificationItem();
                            String htmlCode = jsonData.getString("html_code");
                            notificationDetails.htmlCode = notificationDetails.html = htmlCode;
                            notificationList.add(notificationDetails);
                        } else {
                            notificationImage = jsonData.getString("html_code");
                        }
                    }
                    AppUtils.notifications = notificationList;
                    String notificationData = "";
                    // Items are joined with five tabs between them, so "A" and "B" become
                    // "A\t\t\t\t\tB", with no leading tabs.
                    for (int i = 0; i < AppUtils.notifications.size(); i++) {
                        if (!notificationData.equals(""))
                            notificationData += "\t\t\t\t\t";
                        notificationData += AppUtils.notifications.get(i).htmlCode;
                    }
                    try {
                        Spanned spanned;
                        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(requireContext(), notificationText);
                        // Android N and later use HtmlHelper, while older versions use the
                        // three-argument Html.fromHtml; either way HtmlImageGetter resolves image
                        // tags against notificationText.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spanned = HtmlHelper.fromHtml(notificationData, htmlImageGetter);
                        } else spanned = Html.fromHtml(notificationData, htmlImageGetter, null);
                        notificationText.setText(spanned);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the activity allows it, the image loads if the show_image preference is
                    // missing or true; an explicit false suppresses it, and an empty path never
                    // loads.
                    if (HomeActivity.showNotificationImage) {
                        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences.contains("show_image")) {
                            if (sharedPreferences.getBoolean("show_image", false)) {
                                if (!notificationImage.equals("")) {
                                    new ImageLoadTask(HomeFragment.this, 0).execute(AppConstants.storageBaseUrl + notificationImage);
                                }
                            }
                        } else {
                            if (!notificationImage.equals("")) {
                                new ImageLoadTask(HomeFragment.this, 0).execute(AppConstants.storageBaseUrl + notificationImage);
                            }
                        }
                    }

                    // Get Services
                    JSONArray jsonServicesArray = jsonObject.getJSONArray("services");
                    // Each service entry needs all six keys, or the whole remaining parse is
                    // abandoned.
                    for (int i = 0; i < jsonServicesArray.length(); i++) {
                        JSONObject jsonData = jsonServicesArray.getJSONObject(i);
                        String serviceName = jsonData.getString("service");
                        Boolean serviceStatus = jsonData.getString("status").equals("1");
                        String serviceId = jsonData.getString("service_id");
                        String imageName = jsonData.getString("image");
                        String serviceType = jsonData.getString("type");
                        String accessCode = jsonData.getString("access_code");
                        ServiceStatus serviceDetails = new ServiceStatus();
                        serviceDetails.name = serviceName;
                        serviceDetails.enabled = serviceStatus;
                        serviceDetails.serviceId = serviceId;
                        serviceDetails.image = imageName;
                        serviceDetails.serviceType = serviceType;
                        serviceDetails.accessCode = accessCode;
                        // The same values are copied into the alias fields title, serviceName, id
                        // and code, which other screens may read instead of the primary fields.
                        serviceDetails.title = serviceDetails.serviceName = serviceName; serviceDetails.id = serviceId; serviceDetails.code = serviceType;
                        HomeActivity.serviceStatuses.add(serviceDetails);
                    }

                    // Any enabled service of type "3" shows menu item 2 and the wallet view;
                    // otherwise both are hidden on every profile load.
                    Boolean hasGlobalAccessCodeAccess = false;
                    for (ServiceStatus serviceStatus : HomeActivity.serviceStatuses) {
                        if (serviceStatus.serviceType.equals("3") && serviceStatus.enabled)
                            hasGlobalAccessCodeAccess = true;
                    }
                    if (hasGlobalAccessCodeAccess) {
                        HomeActivity.navigationView.getMenu().getItem(2).setVisible(true);
                        HomeActivity.walletMenuView.setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.navigationView.getMenu().getItem(2).setVisible(false);
                        HomeActivity.walletMenuView.setVisibility(View.GONE);
                    }

                    // Populate Services
                    populateServices();

                    JSONObject jsonObj = jsonObject.getJSONObject("refer_earn");
                    Boolean referStatus = jsonObj.getString("status").equals("1");
                    ServiceStatus referEarnDetails = new ServiceStatus("Refer & Earn", referStatus);
                    // ProfileFragment looks this entry up by the exact name "Refer & Earn" to
                    // decide whether to show its refer row.
                    HomeActivity.serviceStatuses.add(referEarnDetails);

                    JSONArray jsonSliderArray = jsonObject.getJSONArray("sliders");
                    ArrayList<String> sliderImages = new ArrayList<>();
                    for (int i = 0; i < jsonSliderArray.length(); i++) {
                        JSONObject jsonData = jsonSliderArray.getJSONObject(i);
                        String sliderImage = jsonData.getString("slider_image");
                        sliderImages.add(sliderImage);
                    }

                    // The carousel is configured only when at least one slider exists; with none,
                    // it keeps its earlier state.
                    if (sliderImages.size() > 0) {
                        sliderCarousel.setSize(sliderImages.size());
                        sliderCarousel.setCarouselViewListener(new CarouselListener(7, this, sliderImages));
                        sliderCarousel.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These steps run after the catch, so the options menu refresh, ApiRequest and the
                // access-code request happen even when the profile JSON was incomplete.
                requireActivity().invalidateOptionsMenu();
                new ApiRequest(requireContext(), requireActivity(), HomeFragment.this, false).execute();
                // Access Codes
                currentState = STATE_ACCESS_CODES;
                HashMap<String, String> params = new HashMap<>();
                new ServerRequest(requireContext(), requireActivity(), ApiUrls.accessCodesUrl, params, HomeFragment.this, true).send();
                firstLoad = false;
            } else if (currentState.compareTo(STATE_BALANCE) == 0) {
                try {
                    JSONObject jsonRoot = new JSONObject(response);
                    String balance = jsonRoot.getString("balance");
                    BigDecimal bd;
                    try {
                        // An unparsable balance falls back to zero instead of failing the branch.
                        bd = new BigDecimal(balance);
                    } catch (Exception e) {
                        bd = BigDecimal.ZERO;
                    }
                    // Rounds half up to two places; for example "12.345" becomes "12.35" and "7"
                    // becomes "7.00".
                    balance = bd.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    balanceText.setText(balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the first load after the view is created requests the profile; the grids
                // are swapped for shimmers until the response arrives.
                if (firstLoad) {
                    HashMap<String, String> params = new HashMap<>();
                    currentState = STATE_PROFILE;
                    mainServiceGrid.setVisibility(View.GONE);
                    secondaryServiceGrid.setVisibility(View.GONE);
                    mainShimmer.setVisibility(View.VISIBLE);
                    secondaryShimmer.setVisibility(View.VISIBLE);
                    new ServerRequest(requireContext(), requireActivity(), ApiUrls.profileUrl, params, HomeFragment.this, false).send();
                }

            } else if (currentState.compareTo(STATE_ACCESS_CODES) == 0) {
                // The three static fields again share one new list, which is reset even when
                // parsing fails, leaving it empty.
                HomeActivity.accessCodes = HomeActivity.accessCodeList = HomeActivity.activatedServices = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        String accessCode = jsonData.getString("access_code");
                        HomeActivity.accessCodes.add(accessCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    public void populateServices() {
        // Main Services
        try {
            // Clearing first means rebuilding the grid never duplicates cells; only enabled
            // services of type "1" go into this grid.
            mainServiceGrid.removeAllViews();

            for (ServiceStatus serviceStatus : HomeActivity.serviceStatuses) {
                if (serviceStatus.enabled && serviceStatus.serviceType.equals("1")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.service_view, null);
                    ImageView imgOperator = view.findViewById(R.id.imgOperator);
                    TextView txtOperatorName = view.findViewById(R.id.txtOperatorName);
                    AppUtils.loadImage(requireContext(), imgOperator, ApiUrls.imageBaseUrl + serviceStatus.image);
                    txtOperatorName.setText(serviceStatus.name);
                    view.setOnClickListener(new ServiceClickListener(this, serviceStatus, 0));
                    ViewUtils.preventDoubleClick(view);
                    // Weight 1 with width 0 makes every cell in a row share the column width
                    // equally.
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;
                    mainServiceGrid.addView(view, layoutParams);
                }
            }

            // This method only ever hides a section; once a grid comes back empty, its section
            // stays hidden for the life of this view.
            if (mainServiceGrid.getChildCount() == 0)
                mainSection.setVisibility(View.GONE);

            // Secondary Services
            secondaryServiceGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatuses) {
                // Enabled services of type "2" go to the secondary grid, and index 1 tells the
                // click listener which grid the cell came from.
                if (serviceStatus.enabled && serviceStatus.serviceType.equals("2")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.service_view, null);
                    ImageView imgOperator = view.findViewById(R.id.imgOperator);
                    TextView txtOperatorName = view.findViewById(R.id.txtOperatorName);
                    AppUtils.loadImage(requireContext(), imgOperator, ApiUrls.imageBaseUrl + serviceStatus.image);
                    txtOperatorName.setText(serviceStatus.name);
                    view.setOnClickListener(new ServiceClickListener(this, serviceStatus, 1));
                    ViewUtils.preventDoubleClick(view);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;
                    secondaryServiceGrid.addView(view, layoutParams);
                }
            }

            if (secondaryServiceGrid.getChildCount() == 0)
                secondarySection.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openServiceScreen(HomeFragment fragment, ServiceStatus serviceDetails) {
        Intent intent;
        // The service that FormUtils.isServiceId matches to 1 opens MobilePrepaid, and every other
        // service opens operator selection; the ServiceStatus travels as an intent extra.
        if (FormUtils.isServiceId(1, serviceDetails.serviceId))
            intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
        else intent = new Intent(fragment.requireContext(), SelectOperator.class);
        intent.putExtra("ServiceStatus", serviceDetails);
        fragment.startActivity(intent);
    }

    @Override
    public void loadProfileImage() {
        if (context != null) {
            if (!AppUtils.userProfile.profileImagePath.trim().equals(""))
                new ImageLoadTask(HomeFragment.this, 1).execute(AppConstants.storageBaseUrl + AppUtils.userProfile.profileImagePath);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showInfoDialog(Boolean showRowOne, String title, Boolean showRowThree, String description, Boolean showRowFour, String termsAndConditions) {
        if (context != null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireContext());
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.service_info_window, null);

            RoundRectView roundRectView1 = view.findViewById(R.id.layoutServiceCode);
            RoundRectView roundRectView2 = view.findViewById(R.id.btnOk);
            RoundRectView roundRectView3 = view.findViewById(R.id.layoutDescription);
            RoundRectView roundRectView4 = view.findViewById(R.id.layoutTermAndCondition);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            TextView txtServiceCode = view.findViewById(R.id.txtServiceCode);
            TextView txtDescription = view.findViewById(R.id.txtDescription);
            TextView txtTermAndCondition = view.findViewById(R.id.txtTermAndCondition);

            txtTitle.setText(title);
            txtDescription.setText(description);
            txtTermAndCondition.setText(termsAndConditions);

            if (showRowOne) {
                roundRectView1.setVisibility(View.VISIBLE);
            } else {
                roundRectView1.setVisibility(View.GONE);
            }

            if (showRowThree) {
                roundRectView3.setVisibility(View.VISIBLE);
            } else {
                roundRectView3.setVisibility(View.GONE);
            }

            if (showRowFour) {
                roundRectView4.setVisibility(View.VISIBLE);
            } else {
                roundRectView4.setVisibility(View.GONE);
            }

            alertDialogBuilder.setView(view);
            final AlertDialog2 alertDialog = alertDialogBuilder.create();
            // A transparent window background lets the rounded layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            // Indices 0 to 3 tell DialogButtonListener which row was tapped; it receives the
            // dialog so it can act on it.
            roundRectView1.setOnClickListener(new DialogButtonListener(alertDialog, context, 0));
            roundRectView2.setOnClickListener(new DialogButtonListener(alertDialog, context, 1));
            roundRectView3.setOnClickListener(new DialogButtonListener(alertDialog, context, 2));
            roundRectView4.setOnClickListener(new DialogButtonListener(alertDialog, context, 3));

            ViewUtils.preventDoubleClick(roundRectView1, roundRectView2, roundRectView3);
        }
    }
}
