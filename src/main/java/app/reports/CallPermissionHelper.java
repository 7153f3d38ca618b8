/*
 * Each member is a map of string fields that getView binds to one row layout. The number view gets
 * an ActionClickListener2 holding this adapter, which leads through the permission step to
 * callNumber. callNumber builds a tel: URI and starts the call from the MemberReport activity.
 * getFilter builds its RecordFilter on first use.
 */
package app.reports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.adapter.ActionClickListener2;

import com.fennotro.R;
import com.fennotro.reports.MemberReport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the members of MemberReport. Tapping a member's number calls it once the CALL_PHONE
 * permission is granted (ActionClickListener2 action 17 asks for it under request code 6479).
 */
public final class CallPermissionHelper extends ArrayAdapter {
    public final MemberReport memberReport;
    public final Context context;
    public final ArrayList<HashMap<String, String>> items;
    public RecordFilter recordFilter;
    /**
     * The number last tapped, kept while the permission is requested.
     */
    public String phoneNumber = "";

    public CallPermissionHelper(MemberReport memberReport, Context context, ArrayList<HashMap<String, String>> items) {
        // The same list goes to ArrayAdapter, which takes the row count from it, while getView
        // reads rows from this.items by position.
        super(context, R.layout.item_member_report, items);
        this.memberReport = memberReport;
        this.context = context;
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every getFilter call returns the same
        // filter.
        if (this.recordFilter == null) {
            this.recordFilter = new RecordFilter(this, 0);
        }
        return this.recordFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; every field below is set again, so no values from
        // an earlier member remain.
        View view = convertView != null ? convertView : LayoutInflater.from(this.context).inflate(R.layout.item_member_report, parent, false);
        HashMap<String, String> member = this.items.get(position);
        ((TextView) view.findViewById(R.id.memberName)).setText(member.get("member_name"));
        ((TextView) view.findViewById(R.id.memberBusinessName)).setText(member.get("business_name"));
        ((TextView) view.findViewById(R.id.memberDisplayId)).setText(member.get("customer_display_id"));
        ((TextView) view.findViewById(R.id.memberPackage)).setText(member.get("package_name"));
        ((TextView) view.findViewById(R.id.memberBalance)).setText("\u20B9 " + member.get("balance"));
        // This view both shows the number and takes the tap. A new listener replaces the old one
        // on a reused row, so the tap always refers to this row's view.
        TextView callButton = view.findViewById(R.id.memberMobile);
        callButton.setText(member.get("mobile_number"));
        callButton.setOnClickListener(new ActionClickListener2(17, this, callButton));
        return view;
    }

    /**
     * Starts the phone call; the caller has checked the CALL_PHONE permission.
     */
    public void callNumber(String number) {
        // ACTION_CALL places the call without showing the dialer first, which is why CALL_PHONE
        // must already be granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        this.memberReport.startActivity(intent);
    }
}
