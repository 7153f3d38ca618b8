/*
 * Shows the signed-in customer's name, display id and mobile from AppUtils.userProfile, which the
 * home screen's profile response fills. On creating the view it runs ApiRequest and wires seven
 * clickable rows to ProfileClickListener by index. The refer row appears only when
 * HomeActivity.serviceStatuses holds a Refer & Earn entry. loadProfileImage, the DataLoadListener
 * method, starts a download of the profile photo.
 */
package com.fennotro.ui;

import app.dialog.ApiRequestTask;

import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.DataLoadListener;
import app.util.AppUtils;

import app.services.ApiRequest;

import app.callbacks.AppConstants;

import home.ProfileClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.HomeActivity;
import com.fennotro.R;

public class ProfileFragment extends Fragment implements DataLoadListener, ResponseListener {

    /**
     * Set in onAttach and cleared in onDetach; loadProfileImage checks it so a late callback does
     * nothing once detached.
     */
    public Context context;
    public ImageView profileImage;
    public TextView nameText;
    public TextView idText;
    public TextView mobileText;
    public LinearLayout editLayout;
    public LinearLayout passwordLayout;
    public LinearLayout referLayout;
    public LinearLayout supportLayout;
    public LinearLayout logoutLayout;
    public LinearLayout aboutLayout;
    public FloatingActionButton editButton;

    public ProfileFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        profileImage = view.findViewById(R.id.imgProfile);
        nameText = view.findViewById(R.id.txtName);
        idText = view.findViewById(R.id.txtId);
        mobileText = view.findViewById(R.id.txtMobile);
        editLayout = view.findViewById(R.id.btnEdit);
        passwordLayout = view.findViewById(R.id.btnPassword);
        referLayout = view.findViewById(R.id.btnRefer);
        supportLayout = view.findViewById(R.id.btnSupport);
        editButton = view.findViewById(R.id.editBtn);
        logoutLayout = view.findViewById(R.id.btnLogout);
        aboutLayout = view.findViewById(R.id.btnAbout);

        // These values are read straight from the shared profile with no null check, so
        // AppUtils.userProfile must already be set when this view is created.
        nameText.setText(AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);
        idText.setText(AppUtils.userProfile.customerDisplayId);
        mobileText.setText(AppUtils.userProfile.mobile);

        new ApiRequest(requireContext(), requireActivity(), ProfileFragment.this, false).execute();

        // The floating edit button and the edit row use different indices, 0 and 1, so
        // ProfileClickListener can tell them apart.
        editButton.setOnClickListener(new ProfileClickListener(this, 0));
        editLayout.setOnClickListener(new ProfileClickListener(this, 1));
        passwordLayout.setOnClickListener(new ProfileClickListener(this, 2));
        referLayout.setOnClickListener(new ProfileClickListener(this, 3));
        supportLayout.setOnClickListener(new ProfileClickListener(this, 4));
        logoutLayout.setOnClickListener(new ProfileClickListener(this, 5));
        aboutLayout.setOnClickListener(new ProfileClickListener(this, 6));

        // The lookup uses the same name HomeFragment uses when it appends the Refer & Earn entry.
        if (ServiceStatus.hasService("Refer & Earn", HomeActivity.serviceStatuses))
            referLayout.setVisibility(View.VISIBLE);
        else referLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResponse(String response, boolean isException) {

    }

    @Override
    public void loadProfileImage() {
        if (context != null) {
            // A blank path skips the download; otherwise ApiRequestTask with 5 fetches the file
            // from the storage base URL plus that path.
            if (!AppUtils.userProfile.profileImagePath.trim().equals(""))
                new ApiRequestTask(ProfileFragment.this, 5).execute(AppConstants.storageBaseUrl + AppUtils.userProfile.profileImagePath);
        }
    }
}
