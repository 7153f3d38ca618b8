/*
 * Sets up the drawer toggle, the side menu and the bottom navigation, starts on the dashboard
 * fragment, and asks the Play update manager for update info at creation and on every resume.
 * Bottom items either swap the fragment in the container (home, profile) or act as buttons that
 * start a screen, run the money transfer click or open the drawer. The side menu maps each item id
 * to a screen class, and three member items share one screen, told apart by an extra. Static
 * fields expose shared lists and the navigation views to other classes, and the member group's
 * visibility follows the profile's display id.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.TodaysSale;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.ArrayList;

import app.callbacks.AppConstants;
import app.callbacks.AppUpdateListener;
import app.callbacks.HomeClickListener;
import app.callbacks.InstallStateListener;
import app.callbacks.MenuItemClickListener;
import app.callbacks.PermissionOrStoreListener;
import app.listeners.ServiceStatusListener;
import app.util.AppUtils;
import app.util.ServiceStatus;

/**
 * The home screen after login: the dashboard (HomeFragment) and the profile tab (ProfileFragment)
 * under a bottom navigation, a side menu of the other screens, and the news in the action bar.
 * It holds what the dashboard learns for the other screens: the services and the activated
 * access codes. The services list is one list under three names, the access codes too.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ServiceStatusListener {

    public static ArrayList<ServiceStatus> serviceStatuses = new ArrayList<>();
    /**
     * The aliases are the same ArrayList object, not copies: adding through serviceList shows in
     * serviceStatuses. Assigning a new list to one name breaks the link, since the aliases are
     * bound once when the class loads.
     */
    public static ArrayList<ServiceStatus> serviceStatusList = serviceStatuses;
    public static ArrayList<ServiceStatus> serviceList = serviceStatuses;
    /**
     * accessCodeList and activatedServices point at this one list in the same way.
     */
    public static ArrayList<String> accessCodes = new ArrayList<>();
    public static ArrayList<String> accessCodeList = accessCodes;
    public static ArrayList<String> activatedServices = accessCodes;
    public static Boolean serviceFlag = false;
    /** Whether the notification image may still pop up in this session. */
    public static Boolean showNotificationImage = true;
    /** The bottom navigation: home, history, money transfer (item 2, shown for customers with it), profile, more (the side menu). */
    public static BottomNavigationView navigationView;
    /** The side menu's money transfer entry, shown with navigation item 2. */
    public static View walletMenuView;

    /**
     * Created in onCreate, then used again in onResume and onDestroy.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Kept in a field because the same instance has to be passed to unregisterListener in
     * onDestroy.
     */
    public InstallStateListener installStateListener;
    public boolean finishOnDismiss = false;

    public DrawerLayout drawerLayout;
    public NavigationView sideMenu;
    public ActionBarDrawerToggle drawerToggle;

    /** Offers to restart into an update that has finished downloading. */
    public static void notifyUpdateDownloaded(HomeActivity activity) {
        // Anchored to the home container. LENGTH_INDEFINITE keeps the snackbar up until it is
        // acted on or dismissed; its action is a HomeClickListener with kind 1.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.homeContainer),
                activity.getResources().getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(activity.getResources().getString(R.string.restart), new HomeClickListener(activity, 1));
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawerLayout);
        sideMenu = findViewById(R.id.sideMenu);
        navigationView = findViewById(R.id.bottomNavigation);
        // The wallet entry is a view in the side menu's first header, not a menu item, so it is
        // looked up there and gets its own click listener rather than going through
        // onNavigationItemSelected.
        walletMenuView = sideMenu.getHeaderView(0).findViewById(R.id.walletMenu);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle icon to the drawer's current state, and home-as-up shows
        // that icon on the action bar.
        drawerToggle.syncState();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        sideMenu.setNavigationItemSelectedListener(this);
        walletMenuView.setOnClickListener(new HomeClickListener(this, 0));
        // Both money transfer entries, bottom item 2 and the header view, start hidden on every
        // creation, including a recreate.
        navigationView.getMenu().getItem(2).setVisible(false);
        walletMenuView.setVisibility(View.GONE);
        navigationView.setOnItemSelectedListener(this::onBottomItemSelected);
        // With a reselect listener set, tapping the current item calls this empty lambda instead
        // of onBottomItemSelected, so the shown fragment is not rebuilt.
        navigationView.setOnItemReselectedListener(item -> {
        });
        // On a recreate the fragment manager restores the fragment that was shown, so a new
        // HomeFragment is added only on a fresh start.
        if (savedInstanceState == null)
            showFragment(new HomeFragment());

        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateListener = new InstallStateListener(this);
        // The update check at creation uses AppUpdateListener kind 1; onResume uses kind 0.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(this, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flexible update downloaded while away is offered again; an immediate one in progress resumes.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(this, 0));
        // A second request for the same update info, handled by PermissionOrStoreListener with
        // kind 0.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new PermissionOrStoreListener(this, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appUpdateManager.unregisterListener(installStateListener);
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container holds. No back stack entry is added, so
        // back is left to onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
    }

    private boolean onBottomItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navHome) {
            showFragment(new HomeFragment());
            return true;
        } else if (id == R.id.navProfile) {
            showFragment(new ProfileFragment());
            return true;
        } else if (id == R.id.navHistory) {
            startActivity(new Intent(this, TransactionHistory.class));
        } else if (id == R.id.navMoneyTransfer) {
            // Reuses the header entry's handler (kind 0), so both money transfer entries act
            // alike; the bottom navigation is passed as the clicked view.
            new HomeClickListener(this, 0).onClick(navigationView);
        } else if (id == R.id.navMore) {
            // Opens the drawer without animation.
            drawerLayout.openDrawer(GravityCompat.START, false);
        }
        // Returning false leaves the previous item selected, so history, money transfer and more
        // act as buttons, and home or profile stays highlighted.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        MenuItem newsItem = menu.findItem(R.id.menuNews);
        View newsView = newsItem.getActionView();
        TextView count = newsView.findViewById(R.id.txtNewsCount);
        // Counted only when the menu is built, so the badge changes only after the menu is
        // rebuilt. With null or empty notifications the count is 0 and the badge is hidden.
        int size = AppUtils.notifications == null ? 0 : AppUtils.notifications.size();
        count.setText(String.valueOf(size));
        count.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        // A custom action view does not pass its clicks to onOptionsItemSelected by itself, so the
        // view gets its own listener that holds the item.
        newsView.setOnClickListener(new MenuItemClickListener(this, newsItem, 0));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The member tools are for distributors (ids starting DT or MD), known once the dashboard's
        // profile is in (it sets the display id, then asks for this again).
        String userId = AppUtils.userProfile == null ? "" : AppUtils.userProfile.customerDisplayId;
        // For example "DT1024" or "MD77" shows the member group, while "RT5", an empty id or a
        // null id hides it.
        boolean distributor = userId != null && (userId.startsWith("DT") || userId.startsWith("MD"));
        sideMenu.getMenu().setGroupVisible(R.id.navGroupMembers, distributor);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the home button first, so the branches below never see that
        // press.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        if (item.getItemId() == R.id.menuNews) {
            Intent intent = new Intent(this, NewsList.class);
            if (AppUtils.notifications != null)
                intent.putExtra("NewsList", AppUtils.notifications);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        Class<?> screen = null;
        // Each id maps to one screen class. screen stays null for ids without one, such as
        // navTerms (handled below), and an unmatched id does nothing. navMemberProfit,
        // navMemberTopup and navMyDownline all open MemberTransactionHistory, with a different
        // extra for each.
        if (id == R.id.navAddMoney) screen = com.fennotro.add_money.SelectUPIApp.class;
        else if (id == R.id.navUpiGateway) screen = com.fennotro.add_money.upi_gateway.UpiPayment.class;
        else if (id == R.id.navFundRequest) screen = FundRequest.class;
        else if (id == R.id.navFundRequestSummary) screen = FundRequestSummary.class;
        else if (id == R.id.navWalletSummary) screen = Pay2NewDMTWalletSummary.class;
        else if (id == R.id.navWalletEntries) screen = WalletSummary.class;
        else if (id == R.id.navInternalTransfers) screen = InternalPaymentTransferReport.class;
        else if (id == R.id.navMemberCreditDebit) screen = MemberCreditDebit.class;
        else if (id == R.id.navTransactionHistory) screen = TransactionHistory.class;
        else if (id == R.id.navRechargeReport) screen = RechargeReport.class;
        else if (id == R.id.navMyEarning) screen = MyEarning.class;
        else if (id == R.id.navTodaysSale) screen = TodaysSale.class;
        else if (id == R.id.navSalesReport) screen = TodaysSalesReport.class;
        else if (id == R.id.navQrCollection) screen = QRCollectionReport.class;
        else if (id == R.id.navMemberReport) screen = MemberReport.class;
        else if (id == R.id.navMemberTransactions) screen = MemberTransactionHistory.class;
        else if (id == R.id.navMemberProfit || id == R.id.navMemberTopup || id == R.id.navMyDownline) screen = MemberTransactionHistory.class;
        else if (id == R.id.navBankDetails) screen = BankDetails.class;
        else if (id == R.id.navMyBanks) screen = CustomerBanks.class;
        else if (id == R.id.navComplaints) screen = DisputeSummary.class;
        else if (id == R.id.navDthCustomerCare) screen = DTHCustomerCare.class;
        else if (id == R.id.navChangePin) screen = ChangePIN.class;
        else if (id == R.id.navChangePassword) screen = ChangePassword.class;
        else if (id == R.id.navSettings) screen = AppSettings.class;
        else if (id == R.id.navHelp) screen = Help.class;
        else if (id == R.id.navFaq) screen = FAQ.class;
        else if (id == R.id.navPackages) screen = Packages.class;
        else if (id == R.id.navMemberRegistration) screen = MemberRegistration.class;
        else if (id == R.id.navFundTransfer) screen = FundTransfer.class;
        else if (id == R.id.navMyCommission) screen = MyCommission.class;
        if (screen != null) {
            Intent intent = new Intent(this, screen);
            // The member picker opens the chosen member's profit or wallet top-ups; the downline list opens nothing.
            if (id == R.id.navMemberProfit) intent.putExtra("isProfitReport", true);
            else if (id == R.id.navMemberTopup) intent.putExtra("isWalletTopupReport", true);
            else if (id == R.id.navMyDownline) intent.putExtra("isMyDownlineReport", true);
            startActivity(intent);
        } else if (id == R.id.navTerms) {
            // Terms open in the app's web view, with a localized title and the URL from
            // AppConstants.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Title", getResources().getString(R.string.terms_conditions));
            intent.putExtra("Url", AppConstants.termsUrl);
            startActivity(intent);
        }
        // Returning false means the tapped entry is not marked as checked in the side menu.
        return false;
    }

    /**
     * The activation state asked for when money transfer is not open to the customer yet: the
     * request screen shows it and lets them ask for activation.
     */
    @Override
    public void onServiceStatus(boolean dmtStatus, boolean aepsStatus) {
        // Neither flag is read; any call opens the request screen.
        startActivity(new Intent(this, MoneyTransferRequest.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then returns to the home tab, and only leaves the
        // screen from home.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (navigationView.getSelectedItemId() != R.id.navHome) {
            // Setting the selected id runs onBottomItemSelected, which shows a new HomeFragment.
            navigationView.setSelectedItemId(R.id.navHome);
        } else {
            super.onBackPressed();
        }
    }
}
