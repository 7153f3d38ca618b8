/*
 * Shows the DMT and AePS hub: cards with service tiles, balances, a banner slider and the user's
 * profile. What appears depends on HomeActivity's static serviceStatusList and accessCodeList,
 * which are saved into and restored from the instance state. onCreate sets the visibility of
 * dmtButton and aepsButton; onResume rebuilds the cards and tile grids on every return to the
 * screen and then requests balances. The balance reply reaches onResponse, which checks
 * requestStep, while the profile, feature and service-status callbacks fill in the name, the KYC
 * tile and the button visibility. Each grid is cleared before it is rebuilt, so repeated callbacks
 * replace tiles instead of adding more.
 */
package com.fennotro.banking;

import app.dialog.ApiRequestTask;
import widget.CarouselListener;
import app.dialog.TileClickListener;

import app.listeners.ServiceStatusListener;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.DataLoadListener;
import app.util.ProfileLoadListener;
import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.ServiceTile;
import app.util.ViewUtils;

import app.services.ApiRequest;
import app.services.ResponseHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import app.callbacks.AppConstants;

import com.jama.carouselview.CarouselView;
import com.fennotro.HomeActivity;
import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyTransferAEPS extends AppCompatActivity implements ServiceStatusListener, ProfileLoadListener, DataLoadListener, ResponseListener {

    public LinearLayout noServiceLayout;
    public ScrollView serviceScroll;
    /**
     * servicesEnabled is set by each onResume and gates the balance request. fetchSlider starts
     * true in onCreate and is cleared after the first fully parsed balance reply, so the carousel
     * is filled once. matmAllowed and kycAllowed come from onFeaturesLoaded and decide the KYC
     * tile.
     */
    public Boolean servicesEnabled = false, fetchSlider = false, matmAllowed = false, kycAllowed = false, aepsLoginStatus = false;
    public CarouselView carouselView;
    public TextView messageText, infoText, dmtBalanceText, aepsBalanceText, nameText;
    public ImageView bannerImage;
    public CardView dmtCard, aepsCard;
    public AppCompatButton dmtButton, aepsButton;
    public GridLayout primaryGrid, secondaryGrid;

    /**
     * requestStep is set to balanceStep just before the balance request, and onResponse parses a
     * reply only when the two match.
     */
    public Integer requestStep = 0;
    public final Integer balanceStep = 1;

    /**
     * Set by onServiceStatus; either flag being true hides the matching button.
     */
    public Boolean dmtHidden = false, aepsHidden = false;

    /**
     * Request code compared against in onActivityResult.
     */
    public final int requestCode = 10923;

    /**
     * Read from the launching intent; when true, the other service's card is hidden at the end of
     * each onResume.
     */
    public Boolean isDmtLaunch = false, isAepsLaunch = false;

    /**
     * Access codes for service ids 9 and 30. They are looked up in onResume and reused by
     * onFeaturesLoaded when it rebuilds the primary grid, and stay empty until an onResume runs
     * with services enabled.
     */
    public String dmtAccessCode = "", aepsAccessCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_aeps);

        getSupportActionBar().setTitle(R.string.utility);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fetchSlider = true;
        noServiceLayout = findViewById(R.id.noServiceLayout);
        serviceScroll = findViewById(R.id.serviceScroll);

        dmtButton = findViewById(R.id.dmtButton);
        aepsButton = findViewById(R.id.aepsButton);

        Intent otherIntent = getIntent();
        // isAEPS is read only when there is no isDMT extra; a missing value defaults to false.
        if (otherIntent.hasExtra("isDMT")) {
            isDmtLaunch = otherIntent.getBooleanExtra("isDMT", false);
        } else if (otherIntent.hasExtra("isAEPS")) {
            isAepsLaunch = otherIntent.getBooleanExtra("isAEPS", false);
        }

        ApiRequest apiRequest = new ApiRequest(this, this, new HashMap<>(), this);
        apiRequest.start();

        // dmtButton shows when service 9 or 30 is available, aepsButton when 16 is;
        // onServiceStatus can hide them afterwards.
        if (ServiceStatus.isServiceAvailable(9, HomeActivity.serviceStatusList) || ServiceStatus.isServiceAvailable(30, HomeActivity.serviceStatusList)) {
            dmtButton.setVisibility(View.VISIBLE);
        } else {
            dmtButton.setVisibility(View.GONE);
        }

        if (ServiceStatus.isServiceAvailable(16, HomeActivity.serviceStatusList)) {
            aepsButton.setVisibility(View.VISIBLE);
        } else {
            aepsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs after onStart and before onResume, so when the activity is recreated the static lists
     * are refilled before onResume reads them.
     */
    @Override
    public final void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        HomeActivity.serviceStatusList = (ArrayList) inState.getSerializable("SERVICE_STATUS");
        HomeActivity.accessCodeList = (ArrayList) inState.getSerializable("ACCESS_CODES");
    }

    /**
     * Stores the static lists in the bundle, since static fields are lost when the process is
     * killed.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        outState.putSerializable("ACCESS_CODES", HomeActivity.accessCodeList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When neither DMT nor AePS is active, only the no-service message is shown:
        // service_not_assign with its format argument filled by the admin text. None of the card
        // views are looked up in that case.
        if (!ServiceStatus.isServiceActive("DMT", HomeActivity.serviceStatusList) && !ServiceStatus.isServiceActive("AePS", HomeActivity.serviceStatusList)) {
            servicesEnabled = false;
            noServiceLayout.setVisibility(View.VISIBLE);
            serviceScroll.setVisibility(View.GONE);
            messageText = findViewById(R.id.messageText);
            String text = getResources().getString(R.string.service_not_assign);
            String contactMsg = getResources().getString(R.string.admin);
            String msg = String.format(text, contactMsg);
            messageText.setText(msg);
        } else {
            servicesEnabled = true;
            noServiceLayout.setVisibility(View.GONE);
            serviceScroll.setVisibility(View.VISIBLE);
            dmtBalanceText = findViewById(R.id.dmtBalanceText);
            carouselView = findViewById(R.id.carouselView);
            nameText = findViewById(R.id.nameText);
            bannerImage = findViewById(R.id.bannerImage);
            dmtCard = findViewById(R.id.dmtCard);
            aepsCard = findViewById(R.id.aepsCard);
            infoText = findViewById(R.id.infoText);
            TextView dmtBalance = findViewById(R.id.dmtBalance);
            LinearLayout aepsBack = findViewById(R.id.aepsBack);
            aepsBalanceText = findViewById(R.id.aepsBalanceText);
            primaryGrid = findViewById(R.id.primaryGrid);
            secondaryGrid = findViewById(R.id.secondaryGrid);

            // Codes are looked up by the service id as text, and a card only counts when
            // accessCodeList holds that code.
            dmtAccessCode = ServiceStatus.getAccessCode("9", HomeActivity.serviceStatusList);
            aepsAccessCode = ServiceStatus.getAccessCode("30", HomeActivity.serviceStatusList);
            String aepsOnlyAccessCode = ServiceStatus.getAccessCode("16", HomeActivity.serviceStatusList);

            // DMT card: service 9 with its code, or service 30 with its code, and in both cases
            // DMT must be active.
            if ((ServiceStatus.isServiceAvailable(9, HomeActivity.serviceStatusList) && ServiceStatus.isServiceActive("DMT", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(dmtAccessCode)) || (ServiceStatus.isServiceAvailable(30, HomeActivity.serviceStatusList) && ServiceStatus.isServiceActive("DMT", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsAccessCode))) {
                dmtCard.setVisibility(View.VISIBLE);
                // Users whose id starts with DT or MD first fetch service status through a
                // ResponseHandler, while other users get the primary tiles built now.
                // onFeaturesLoaded rebuilds the tiles whenever it runs.
                if (AppUtils.userProfile.userId.startsWith("DT") || AppUtils.userProfile.userId.startsWith("MD")) {
                    ResponseHandler responseHandler = new ResponseHandler(this, this, this, 11);
                    String url = ApiUrls.serviceStatus;
                    HashMap<String, String> params = new HashMap<>();
                    Context context = (Context) responseHandler.context;
                    Activity activity = (Activity) responseHandler.activity;
                    new ServerRequest(context, activity, url, params, responseHandler, true).send();
                } else {
                    buildServiceTiles(dmtAccessCode, aepsAccessCode);
                }
            } else {
                dmtCard.setVisibility(View.GONE);
            }

            // The AePS card needs service 16 available, AePS active and its code held. The inner
            // check repeats conditions already met here, so the list gets four tiles: balance
            // enquiry, mini statement, onboarding status and transaction report.
            if (ServiceStatus.isServiceAvailable(16, HomeActivity.serviceStatusList) && ServiceStatus.isServiceActive("AePS", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsOnlyAccessCode)) {
                aepsCard.setVisibility(View.VISIBLE);
                try {
                    ArrayList<ServiceTile> serviceTiles = new ArrayList<>();

                    if (ServiceStatus.isServiceAvailable(16, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsOnlyAccessCode)) {
                        String balanceEnquiry = getResources().getString(R.string.balance_enquiry);
                        serviceTiles.add(new ServiceTile(R.drawable.ic_balance_42dp, balanceEnquiry));
                        String miniStatement = getResources().getString(R.string.mini_statement);
                        serviceTiles.add(new ServiceTile(R.drawable.ic_account_history_42dp, miniStatement));
                    }

                    String myOnboardingStatus = getResources().getString(R.string.my_onboarding_status);
                    serviceTiles.add(new ServiceTile(R.drawable.ic_onboarding_42dp, myOnboardingStatus));

                    String transactionReport = getResources().getString(R.string.transaction_report);
                    serviceTiles.add(new ServiceTile(R.drawable.ic_transaction_history_42dp, transactionReport));

                    // Cleared first so each resume replaces the tiles instead of appending to
                    // them.
                    secondaryGrid.removeAllViews();

                    if (serviceTiles.size() > 0) {
                        for (int i = 0; i < serviceTiles.size(); i++) {

                            View view = LayoutInflater.from(this).inflate(R.layout.row_services, null);
                            ImageView imageView = view.findViewById(R.id.imageView);
                            TextView titleText = view.findViewById(R.id.titleText);

                            ServiceTile serviceTile = serviceTiles.get(i);
                            imageView.setImageResource(serviceTile.icon);
                            titleText.setText(serviceTile.title);

                            // Among these four tiles, the test matches the balance enquiry title,
                            // whose icon is widened to 300 pixels.
                            if (serviceTile.title.equals(getResources().getString(R.string.balance_enquiry)) || serviceTile.title.equals(getResources().getString(R.string.bill_payment)) || serviceTile.title.equals(getResources().getString(R.string.aeps_transaction))) {
                                imageView.getLayoutParams().width = 300;
                            }

                            view.setOnClickListener(new TileClickListener(this, serviceTile, 1));

                            ViewUtils.applyTouchEffect(view);

                            // Width 0 with a column weight of 1 makes the tiles share the row
                            // evenly, with 5-pixel side margins.
                            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            params.leftMargin = 5;
                            params.rightMargin = 5;
                            params.width = 0;

                            secondaryGrid.addView(view, params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                aepsCard.setVisibility(View.GONE);
            }

            // Started on every resume with services enabled, with false as its last argument;
            // onActivityResult starts another one with true.
            ApiRequest apiRequest = new ApiRequest(this, this, this, false);
            apiRequest.start();

            // Applied after the visibility checks so that a launch for one service always hides
            // the other card.
            if (isDmtLaunch) {
                aepsCard.setVisibility(View.GONE);
            } else if (isAepsLaunch) {
                dmtCard.setVisibility(View.GONE);
            }
        }

        // requestStep is set before sending so that onResponse parses this reply as balances.
        if (servicesEnabled) {
            requestStep = balanceStep;
            String url = ApiUrls.dmtAepsBalance;
            HashMap<String, String> params = new HashMap<>();
            new ServerRequest(this, this, url, params, this, false).send();
        }
    }

    /**
     * Fills the primary grid in this order: a DMT tile if service 9 is available and its code is
     * held, an AePS tile likewise for service 30, then add money, onboarding status, transaction
     * report and open DMT account every time, and KYC verification when MATM or KYC is allowed.
     * That gives between four and seven tiles. Example: service 9 with its code and no KYC flags
     * gives five tiles.
     */
    public final void buildServiceTiles(String dmtTransactionAccessCode, String aepsTransactionAccessCode) {
        try {
            ArrayList<ServiceTile> serviceTiles = new ArrayList<>();
            if (ServiceStatus.isServiceAvailable(9, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(dmtTransactionAccessCode)) {
                String moneyTransfer = getResources().getString(R.string.dmt);
                serviceTiles.add(new ServiceTile(R.drawable.ic_transfer_42dp, moneyTransfer));
            }

            if (ServiceStatus.isServiceAvailable(30, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsTransactionAccessCode)) {
                String aeps = getResources().getString(R.string.aeps);
                serviceTiles.add(new ServiceTile(R.drawable.ic_transfer_42dp, aeps));
            }

            String addMoney = getResources().getString(R.string.add_money);
            serviceTiles.add(new ServiceTile(R.drawable.ic_account_add_42dp, addMoney));

            String myOnboardingStatus = getResources().getString(R.string.my_onboarding_status);
            serviceTiles.add(new ServiceTile(R.drawable.ic_onboarding_42dp, myOnboardingStatus));

            String transactionReport = getResources().getString(R.string.transaction_report);
            serviceTiles.add(new ServiceTile(R.drawable.ic_transaction_history_42dp, transactionReport));

            String openDMTAccount = getResources().getString(R.string.open_dmt_account);
            serviceTiles.add(new ServiceTile(R.drawable.ic_money_transfer_42dp, openDMTAccount));

            if (matmAllowed || kycAllowed) {
                String kycVerification = getResources().getString(R.string.kyc_verification);
                serviceTiles.add(new ServiceTile(R.drawable.ic_kyc_42dp, kycVerification));
            }

            // Cleared first because both onResume and onFeaturesLoaded call this; without it the
            // tiles would be duplicated.
            primaryGrid.removeAllViews();

            if (serviceTiles.size() > 0) {
                for (int i = 0; i < serviceTiles.size(); i++) {

                    View view = LayoutInflater.from(this).inflate(R.layout.row_services, null);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    TextView titleText = view.findViewById(R.id.titleText);

                    ServiceTile serviceTile = serviceTiles.get(i);
                    imageView.setImageResource(serviceTile.icon);
                    titleText.setText(serviceTile.title);

                    // Tiles in this grid pass 0 to TileClickListener, while the AePS grid passes
                    // 1.
                    view.setOnClickListener(new TileClickListener(this, serviceTile, 0));

                    ViewUtils.applyTouchEffect(view);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.leftMargin = 5;
                    params.rightMargin = 5;
                    params.width = 0;

                    primaryGrid.addView(view, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the MATM and KYC flags and rebuilds the primary grid with the codes from the last
     * onResume, so the KYC tile can appear.
     */
    @Override
    public final void onFeaturesLoaded(Boolean smsService, Boolean complaintService, Boolean HTMLBankService, Boolean PrinterIntegrationService, Boolean isMATMAllowed, Boolean isKYCAllowed) {
        this.matmAllowed = isMATMAllowed;
        this.kycAllowed = isKYCAllowed;

        buildServiceTiles(dmtAccessCode, aepsAccessCode);
    }

    @Override
    public final void loadUserProfile() {
        // Shows the first and last name joined by a space, with the user id beneath.
        nameText.setText(AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);
        infoText.setText(AppUtils.userProfile.userId);

        String bannerImageUrl = AppUtils.userProfile.imagePath;
        // A blank image path skips the banner fetch; otherwise ApiRequestTask is given
        // imageBaseUrl followed by the path.
        if (!bannerImageUrl.trim().equals("")) {
            ApiRequestTask apiRequestTask = new ApiRequestTask(this, 1);
            String url = AppConstants.imageBaseUrl + bannerImageUrl;
            String[] params = {url};
            apiRequestTask.execute(params);
        }
    }

    /**
     * Timed-out replies, and replies while requestStep is not balanceStep, are ignored.
     */
    @Override
    public final void onResponse(String response, boolean isTimeOut) {
        if (!isTimeOut) {
            if (requestStep.compareTo(balanceStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Slider images are read only while fetchSlider holds. Because it is cleared
                    // at the end, a reply that fails earlier leaves it set, and the slider is
                    // tried again with the next resume's balance request.
                    if (fetchSlider) {
                        JSONArray slider = jsonObject.getJSONArray("slider");
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < slider.length(); i++) {
                            JSONObject sliderObj = slider.getJSONObject(i);
                            String image = sliderObj.getString("slider_image");
                            images.add(image);
                        }

                        // An empty slider array leaves the carousel untouched.
                        if (images.size() > 0) {
                            carouselView.setSize(images.size());
                            carouselView.setCarouselViewListener(new CarouselListener(this, images));
                            carouselView.show();
                        }
                    }

                    String dmtBalance = jsonObject.getString("dmt_balance");
                    BigDecimal dmtBal;
                    try {
                        dmtBal = new BigDecimal(dmtBalance);
                    } catch (Exception e) {
                        dmtBal = BigDecimal.ZERO;
                    }
                    // Balances show two decimals rounded half up: "1234.5" becomes "₹ 1234.50" and
                    // "10.005" becomes "₹ 10.01", while non-numeric text shows "₹ 0.00". A missing
                    // key throws, and everything after it is skipped.
                    dmtBalance = "₹ " + dmtBal.setScale(2, RoundingMode.HALF_UP);
                    dmtBalanceText.setText(dmtBalance);

                    String aepsBalance = jsonObject.getString("aeps_balance");
                    BigDecimal aepsBal;
                    try {
                        aepsBal = new BigDecimal(aepsBalance);
                    } catch (Exception e) {
                        aepsBal = BigDecimal.ZERO;
                    }
                    aepsBalance = "₹ " + aepsBal.setScale(2, RoundingMode.HALF_UP);
                    aepsBalanceText.setText(aepsBalance);

                    // Only "1" counts as logged in.
                    aepsLoginStatus = jsonObject.getString("aeps_login_status").equals("1");
                    fetchSlider = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the hidden flags and hides each button when its flag is true or its service is
     * already active. This class only makes the buttons visible in onCreate, so a hidden button
     * stays hidden for this instance.
     */
    @Override
    public final void onServiceStatus(boolean isDMT, boolean isAEPS) {
        dmtHidden = isDMT;
        aepsHidden = isAEPS;

        if (dmtHidden || ServiceStatus.isServiceActive("DMT", HomeActivity.serviceStatusList)) {
            dmtButton.setVisibility(View.GONE);
        }
        if (aepsHidden || ServiceStatus.isServiceActive("AePS", HomeActivity.serviceStatusList)) {
            aepsButton.setVisibility(View.GONE);
        }
    }

    /**
     * finish() closes this screen so it is not returned to from MoneyTransferInstructions, which
     * receives DMTStatus true; onAEPSClick does the same with AEPSStatus.
     */
    public void onDMTClick(View view) {
        finish();
        Intent intent = new Intent(this, MoneyTransferInstructions.class);
        intent.putExtra("DMTStatus", true);
        startActivity(intent);
    }

    public void onAEPSClick(View view) {
        finish();
        Intent intent = new Intent(this, MoneyTransferInstructions.class);
        intent.putExtra("AEPSStatus", true);
        startActivity(intent);
    }

    /**
     * Only a RESULT_OK for request code 9999 changes anything here: it starts a new ApiRequest
     * with true as its last argument.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        if (result.equalsIgnoreCase("")) {
                        }
                    }
                }
            }
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            ApiRequest apiRequest = new ApiRequest(this, this, this, true);
            apiRequest.start();
        }
    }
}
