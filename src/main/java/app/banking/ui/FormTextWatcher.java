/*
 * Reacts to text edits on several screens, with kind choosing which type target is cast to and
 * what happens. Kinds 0 and 1 reset a transfer form's charges summary, and kind 2 caps an EditText
 * at 30 words. Kind 3 sends a mobile number lookup and kind 5 recomputes a fixed charge. Kinds 4,
 * 6, 7 and every other value send a pincode lookup once six characters are entered. Target must be
 * of the type its kind expects, or the cast throws ClassCastException. Lookups go out as
 * ServerRequest calls with the target screen passed in every context and listener slot.
 */
package app.banking.ui;

import app.util.ApiUrls;
import app.util.AppUtils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;
import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.home.Service;
import com.fennotro.profile.Profile;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.form.StatusMatcher;
import app.format.AmountFormatter;
import text.TextBuilder;
public final class FormTextWatcher implements TextWatcher {
    /**
     * Fixed at construction; every callback switches on it, and values outside 0 to 7 fall to the
     * UserRegistration branch in afterTextChanged.
     */
    public final int kind;

    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, letting one field
     * hold either a screen or the EditText used by kind 2.
     */
    public final KeyEvent.Callback target;

    public FormTextWatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            // Any edit shows View Charges again, hides the summary card and transfer button, and
            // blanks total and charges, so figures computed for the old text are never left beside
            // the new text.
            case 0:
                Pay2NewDMT pay2NewDMT = (Pay2NewDMT) this.target;
                pay2NewDMT.viewChargesButton.setVisibility(View.VISIBLE);
                pay2NewDMT.summaryCard.setVisibility(View.GONE);
                pay2NewDMT.transferButton.setVisibility(View.GONE);
                pay2NewDMT.totalText.setText("");
                pay2NewDMT.chargesText.setText("");
                return;
            case 1:
                // Same reset as kind 0, and it also hides detailsLayout.
                RepayFintechDMT repayFintechDMT = (RepayFintechDMT) this.target;
                repayFintechDMT.viewChargesButton.setVisibility(View.VISIBLE);
                repayFintechDMT.summaryCard.setVisibility(View.GONE);
                repayFintechDMT.transferButton.setVisibility(View.GONE);
                repayFintechDMT.detailsLayout.setVisibility(View.GONE);
                repayFintechDMT.totalText.setText("");
                repayFintechDMT.chargesText.setText("");
                return;
            case 2:
                // Kind 2 does its work in beforeTextChanged and onTextChanged, not here.
                return;
            case 3:
                String number = editable.toString();
                // Empty text and numbers failing isValidMobileNumber send nothing. Each qualifying
                // edit sends a fresh request, so retyping the same number repeats the lookup.
                if (number.length() > 0 && AppUtils.isValidMobileNumber(number)) {
                    HashMap map = new HashMap();
                    // Both values are encrypted before going in the map. currentRequestType is set
                    // to REQUEST_NUMBER_LOOKUP before send, so it is in place before any reply can
                    // come back.
                    map.put("number", AppUtils.encryptString(editable.toString()));
                    map.put("service_type", AppUtils.encryptString(((Service) target).serviceStatus.serviceId));
                    ((Service) target).currentRequestType = ((Service) target).REQUEST_NUMBER_LOOKUP;
                    new ServerRequest(((Service) target), ((Service) target), ApiUrls.NUMBER_LOOKUP, map, ((Service) target), Boolean.TRUE).send();
                    return;
                }
                return;
            case 4:
                Profile profile = (Profile) this.target;
                // Sends only when pincode checks are enabled and StatusMatcher.trimmedLength
                // reports exactly 6. Both a shorter and a longer entry send nothing.
                if (profile.pincodeCheckEnabled && StatusMatcher.trimmedLength(profile.pincodeInput) == 6) {
                    HashMap map2 = new HashMap();
                    map2.put("pincode", AppUtils.encryptString(((Profile) this.target).pincodeInput.getText().toString().trim()));
                    new ServerRequest(((Profile) this.target), ((Profile) this.target), ApiUrls.PINCODE_LOOKUP, map2, ((Profile) this.target), Boolean.TRUE).send();
                    return;
                }
                return;
            case 5:
                FundTransferRequest fundTransferRequest = (FundTransferRequest) this.target;
                String string = fundTransferRequest.chargeTypeInput.getText().toString().trim();
                // All four conditions must hold: commissionType not empty and not "1", statusCode
                // matching status 1, and the charge type reading the localized "fixed" string.
                // Otherwise chargeText keeps whatever it showed.
                if (!fundTransferRequest.commissionType.equals("") && !fundTransferRequest.commissionType.equals("1") && StatusMatcher.matchesStatus(1, fundTransferRequest.statusCode) && string.equals(fundTransferRequest.getResources().getString(R.string.fixed))) {
                    BigDecimal bigDecimal = BigDecimal.ZERO;
                    // An empty or unparsable amount such as "" or "12a" stays at zero instead of
                    // throwing. The charge then comes out as 0.00.
                    try {
                        bigDecimal = new BigDecimal(fundTransferRequest.amountInput.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    BigDecimal bigDecimal2 = BigDecimal.ZERO;
                    try {
                        bigDecimal2 = new BigDecimal(fundTransferRequest.chargeRate);
                    } catch (Exception e2) {
                    }
                    // Charge is rate times amount over 100, rounded half-up to 2 places. For
                    // example, rate 1.25 and amount 99 give 123.75 / 100 = 1.2375, which becomes
                    // 1.24.
                    AmountFormatter.setScaled(bigDecimal2.multiply(bigDecimal).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP, fundTransferRequest.chargeText);
                    return;
                }
                return;
            case 6:
                MemberRegistration memberRegistration = (MemberRegistration) this.target;
                // currentRequestType is set to pincodeRequestType before the request is sent.
                if (StatusMatcher.trimmedLength(memberRegistration.pincodeInput) == 6) {
                    HashMap map3 = new HashMap();
                    StatusMatcher.putInputValue(((MemberRegistration) this.target).pincodeInput, map3, "pincode");
                    ((MemberRegistration) this.target).currentRequestType = ((MemberRegistration) this.target).pincodeRequestType;
                    new ServerRequest(((MemberRegistration) this.target), ((MemberRegistration) this.target), ApiUrls.PINCODE_LOOKUP, map3, ((MemberRegistration) this.target), Boolean.TRUE).send();
                    return;
                }
                return;
            case 7:
                Registration registration = (Registration) this.target;
                // Trims the text directly, so "560001 " with a trailing space counts as 6 and
                // sends.
                if (registration.pincodeInput.getText().toString().trim().length() == 6) {
                    HashMap map4 = new HashMap();
                    StatusMatcher.putFieldValue(((Registration) this.target).pincodeInput, map4, "pincode");
                    ((Registration) this.target).currentRequestType = ((Registration) this.target).pincodeRequestType;
                    new ServerRequest(((Registration) this.target), ((Registration) this.target), ApiUrls.PINCODE_LOOKUP, map4, ((Registration) this.target), Boolean.TRUE).send();
                    return;
                }
                return;
            default:
                // Catches every kind not listed above, including negative ones, and treats target
                // as UserRegistration.
                UserRegistration userRegistration = (UserRegistration) this.target;
                if (StatusMatcher.trimmedLength(userRegistration.pincodeInput) == 6) {
                    HashMap map5 = new HashMap();
                    StatusMatcher.putInputValue(((UserRegistration) this.target).pincodeInput, map5, "pincode");
                    ((UserRegistration) this.target).currentRequestType = ((UserRegistration) this.target).pincodeRequestType;
                    new ServerRequest(((UserRegistration) this.target), ((UserRegistration) this.target), ApiUrls.PINCODE_LOOKUP, map5, ((UserRegistration) this.target), Boolean.TRUE).send();
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            case 2:
                EditText editText = (EditText) this.target;
                String text = editText.getText().toString().trim();
                // Empty trimmed text is counted as 0 explicitly, because "".split gives one empty
                // element.
                int wordCount = text.isEmpty() ? 0 : text.split("\\s+").length;
                // Block further typing once the word limit is reached
                if (count == 0 && wordCount >= 30) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editText.getText().length())});
                    return;
                }
                // Clears the cap once an edit replaces or deletes text. This also removes any
                // other filter set on this field.
                editText.setFilters(new InputFilter[0]);
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                EditText editText = (EditText)this. target;

                    String cleaned = editText.getText().toString().trim();
                    // Splitting on whitespace runs means 30 words separated by tabs or newlines
                    // count the same as with single spaces.
                    String[] words = cleaned.split("\\s+");

                    // Keep only the first 30 words
                    if (words.length > 30) {
                        // The text is rebuilt with single spaces, so original line breaks and
                        // spacing are lost. For example, 31 words become the first 30 joined by
                        // spaces.
                        String trimmed = "";
                        for (int i2 = 0; i2 < 30; i2++) {
                            // A space goes in only before the second and later words, so the
                            // result has no leading space.
                            if (!trimmed.equals(""))
                                trimmed = trimmed.concat(" ");
                            trimmed = TextBuilder.of(trimmed).append(words[i2]).toString();
                        }
                        // setText fires this watcher again, but that pass sees exactly 30 words
                        // and does not reset the text, so it does not loop.
                        editText.setText(trimmed);
                    }
                return;
            default:
                return;
        }
    }
}
