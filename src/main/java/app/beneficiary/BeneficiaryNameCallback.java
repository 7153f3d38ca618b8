/*
 * Callback that receives the beneficiary name parsed from a lookup reply.
 */
package app.beneficiary;

public interface BeneficiaryNameCallback {
    void onNameReceived(String beneficiaryName);
}
