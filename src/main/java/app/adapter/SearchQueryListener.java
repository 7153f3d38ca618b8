/*
 * Filters lists on screen as the user types in a SearchView, with the integer type deciding which
 * screen the target is and which field is matched. Types 0 to 10 scan the screen's full list, keep
 * the items whose text contains the query, and pass that new list to the screen's display method.
 * An empty query passes the full list back, so clearing the search brings back every item. Types
 * 11, 12 and any other value hand the query to a RecordFilter stored on the target and created the
 * first time it is needed. Both callbacks return false, and submitting a query does nothing.
 */
package app.adapter;

import app.aeps.BankItem;
import app.aeps.MemberRow;
import app.banking.ui.RecordAdapter;
import app.beneficiary.Beneficiary;
import app.home.BillingUnit;
import app.home.DiscountItem;
import app.ui.NamedItem;
import fintech.FintechBeneficiary;
import app.reports.CallPermissionHelper;
import app.reports.RecordFilter;
import app.util.BillerItem;
import app.util.CircleInfo;
import app.util.ContactItem;
import app.util.LabelItem;

import android.widget.SearchView;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;

import java.util.ArrayList;

/**
 * The target is held as a plain Object, so the cast in each branch is the only link between type
 * and target; a wrong pair fails with a ClassCastException on the first keystroke.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int type;
    public final Object target;
    public SearchQueryListener(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    /**
     * Returning false leaves the SearchView free to run its default action, such as showing
     * suggestions.
     */
    @Override
    public final boolean onQueryTextChange(String query) {
        // Cases 0 to 10 return from inside their own branch, and 11 and 12 return after passing
        // the query on; only types outside 0 to 12 reach the code after the switch.
        switch(type) {
            case 0: {
                Pay2NewAEPSBeneficiaries beneficiaries = (Pay2NewAEPSBeneficiaries) target;
                // For example, the query "Ra" against the names "Rahul" and "Karan" keeps both,
                // since each lowercased name contains "ra". An empty query skips the scan and
                // shows every beneficiary.
                if (query.length() > 0) {
                    // A new list is built on every keystroke, so beneficiaryList itself is never
                    // narrowed and a later, shorter query still searches everything.
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < beneficiaries.beneficiaryList.size(); i++) {
                        MemberRow item = (MemberRow) beneficiaries.beneficiaryList.get(i);
                        // Both sides are lowercased before the contains check, which makes the
                        // match ignore case.
                        if (item.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList.add(item);
                        }
                    }
                    // The matches are passed on even when there are none, so a query that matches
                    // nothing shows an empty list rather than the full one.
                    beneficiaries.showList(arrayList);
                } else {
                    beneficiaries.showList(beneficiaries.beneficiaryList);
                }
                return false;
            }
            case 1:{
                Pay2NewSelectBank selectBank = (Pay2NewSelectBank) target;
                // Banks follow the same pattern, matched on name and shown through showList.
                if (query.length() > 0) {
                    ArrayList arrayList2 = new ArrayList();
                    for (int i = 0; i < selectBank.bankList.size(); i++) {
                        BankItem item2 = (BankItem) selectBank.bankList.get(i);
                        if (item2.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList2.add(item2);
                        }
                    }
                    selectBank.showList(arrayList2);
                } else {
                    selectBank.showList(selectBank.bankList);
                }
                return false;
            }
            case 2:{
                Pay2NewDMTBeneficiaries dmtBeneficiaries = (Pay2NewDMTBeneficiaries) target;
                // DMT beneficiaries use the same case-insensitive match on name.
                if (query.length() > 0) {
                    ArrayList arrayList3 = new ArrayList();
                    for (int i = 0; i < dmtBeneficiaries.beneficiaryList.size(); i++) {
                        Beneficiary beneficiary = (Beneficiary) dmtBeneficiaries.beneficiaryList.get(i);
                        if (beneficiary.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList3.add(beneficiary);
                        }
                    }
                    dmtBeneficiaries.showList(arrayList3);
                } else {
                    dmtBeneficiaries.showList(dmtBeneficiaries.beneficiaryList);
                }
                return false;
            }
            case 3:{
                RepayFintechDMTBeneficiaries repayFintechDMTBeneficiaries = (RepayFintechDMTBeneficiaries) target;
                // Fintech beneficiaries are kept in the beneficiaries field and shown through
                // showBeneficiaries rather than showList.
                if (query.length() > 0) {
                    ArrayList arrayList4 = new ArrayList();
                    for (int i = 0; i < repayFintechDMTBeneficiaries.beneficiaries.size(); i++) {
                        FintechBeneficiary beneficiary2 = (FintechBeneficiary) repayFintechDMTBeneficiaries.beneficiaries.get(i);
                        if (beneficiary2.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList4.add(beneficiary2);
                        }
                    }
                    repayFintechDMTBeneficiaries.showBeneficiaries(arrayList4);
                } else {
                    repayFintechDMTBeneficiaries.showBeneficiaries(repayFintechDMTBeneficiaries.beneficiaries);
                }
                return false;
            }
            case 4:{
                SelectBillingUnit selectBillingUnit = (SelectBillingUnit) target;
                if (query.length() > 0) {
                    ArrayList arrayList5 = new ArrayList();
                    for (int i = 0; i < selectBillingUnit.billingUnits.size(); i++) {
                        BillingUnit item3 = (BillingUnit) selectBillingUnit.billingUnits.get(i);
                        // An item is kept if either unitDetails or unit contains the query. For
                        // example, the query "ab" keeps a unit "AB12" even when its details do not
                        // mention it.
                        if (item3.unitDetails.toLowerCase().contains(query.toLowerCase()) || item3.unit.toLowerCase().contains(query.toLowerCase())) {
                            arrayList5.add(item3);
                        }
                    }
                    // For SelectBillingUnit and the Select screens in cases 5, 6, 8, 9 and 10,
                    // loadItems is the call that displays the list.
                    selectBillingUnit.loadItems(arrayList5);
                } else {
                    selectBillingUnit.loadItems(selectBillingUnit.billingUnits);
                }
                return false;
            }
            case 5:{
                SelectCircle selectCircle = (SelectCircle) target;
                if (query.length() > 0) {
                    ArrayList arrayList6 = new ArrayList();
                    for (int i = 0; i < selectCircle.circles.size(); i++) {
                        CircleInfo circleInfo = (CircleInfo) selectCircle.circles.get(i);
                        // Circles are matched on their name only.
                        if (circleInfo.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList6.add(circleInfo);
                        }
                    }
                    selectCircle.loadItems(arrayList6);
                } else {
                    selectCircle.loadItems(selectCircle.circles);
                }
                return false;
            }
            case 6:{
                SelectDTHBoxPackage selectDTHBoxPackage = (SelectDTHBoxPackage) target;
                if (query.length() > 0) {
                    ArrayList arrayList7 = new ArrayList();
                    for (int i = 0; i < selectDTHBoxPackage.packages.size(); i++) {
                        // Packages are held as ContactItem entries and matched by name.
                        ContactItem contactItem = (ContactItem) selectDTHBoxPackage.packages.get(i);
                        if (contactItem.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList7.add(contactItem);
                        }
                    }
                    selectDTHBoxPackage.loadItems(arrayList7);
                } else {
                    selectDTHBoxPackage.loadItems(selectDTHBoxPackage.packages);
                }
                return false;
            }
            case 7:{
                SelectOperator selectOperator = (SelectOperator) target;
                if (query.length() > 0) {
                    ArrayList arrayList8 = new ArrayList();
                    for (int i = 0; i < selectOperator.operators.size(); i++) {
                        BillerItem billerItem = (BillerItem) selectOperator.operators.get(i);
                        if (billerItem.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList8.add(billerItem);
                        }
                    }
                    // Operators are displayed through showOperators instead of loadItems.
                    selectOperator.showOperators(arrayList8);
                } else {
                    selectOperator.showOperators(selectOperator.operators);
                }
                return false;
            }
            case 8:{
                SelectSetTopBox selectSetTopBox = (SelectSetTopBox) target;
                if (query.length() > 0) {
                    ArrayList arrayList9 = new ArrayList();
                    for (int i = 0; i < selectSetTopBox.setTopBoxes.size(); i++) {
                        NamedItem namedItem = (NamedItem) selectSetTopBox.setTopBoxes.get(i);
                        // Set-top boxes are NamedItem entries matched by name.
                        if (namedItem.name.toLowerCase().contains(query.toLowerCase())) {
                            arrayList9.add(namedItem);
                        }
                    }
                    selectSetTopBox.loadItems(arrayList9);
                } else {
                    selectSetTopBox.loadItems(selectSetTopBox.setTopBoxes);
                }
                return false;
            }
            case 9:{
                SelectState selectState = (SelectState) target;
                if (query.length() > 0) {
                    ArrayList arrayList10 = new ArrayList();
                    for (int i = 0; i < selectState.states.size(); i++) {
                        LabelItem stateItem = (LabelItem) selectState.states.get(i);
                        // This is the LabelItem from app.util, matched on its title field, not the
                        // LabelItem in this package that has label and value.
                        if (stateItem.title.toLowerCase().contains(query.toLowerCase())) {
                            arrayList10.add(stateItem);
                        }
                    }
                    selectState.loadItems(arrayList10);
                } else {
                    selectState.loadItems(selectState.states);
                }
                return false;
            }
            case 10:{
                SelectVIPNumber selectVIPNumber = (SelectVIPNumber) target;
                // VIP numbers are DiscountItem entries compared on their title.
                if (query.length() > 0) {
                    ArrayList arrayList11 = new ArrayList();
                    for (int i = 0; i < selectVIPNumber.vipNumbers.size(); i++) {
                        DiscountItem discountItem = (DiscountItem) selectVIPNumber.vipNumbers.get(i);
                        if (discountItem.title.contains(query.toLowerCase())) {
                            arrayList11.add(discountItem);
                        }
                    }
                    selectVIPNumber.loadItems(arrayList11);
                } else {
                    selectVIPNumber.loadItems(selectVIPNumber.vipNumbers);
                }
                return false;
            }
            case 11:{
                CallPermissionHelper callPermissionHelper = (CallPermissionHelper) target;
                // The filter is made once for each helper, with argument 0, and then kept, so
                // every later keystroke goes through the same filter.
                if (callPermissionHelper.recordFilter == null) {
                    callPermissionHelper.recordFilter = new RecordFilter(callPermissionHelper, 0);
                }
                // The query is passed on as typed; this branch narrows no list itself and never
                // calls a display method.
                callPermissionHelper.recordFilter.filter(query);
                return false;
            }
            case 12:{
                RecordAdapter recordAdapter = (RecordAdapter) target;
                if (((RecordFilter) recordAdapter.filter) == null) {
                    // Case 12 and the fallback share the adapter's filter field. Whichever
                    // runs first creates it, with argument 1 or 2, and the other then reuses that
                    // filter.
                    recordAdapter.filter = new RecordFilter(recordAdapter, 1);
                }
                ((RecordFilter) recordAdapter.filter).filter(query);
                return false;
            }
        }
        // Reached for any type outside 0 to 12; it uses the same target type and the same filter
        // field as case 12.
        RecordAdapter recordAdapter = (RecordAdapter) target;
        if (((RecordFilter) recordAdapter.filter) == null) {
            recordAdapter.filter = new RecordFilter(recordAdapter, 2);
        }
        ((RecordFilter) recordAdapter.filter).filter(query);
        return false;
    }

    /**
     * Submitting is not handled here; returning false lets the SearchView carry out its default
     * submit action.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
