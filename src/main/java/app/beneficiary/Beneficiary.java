/*
 * Serializable record of one payee's id, name, account, IFSC and bank.
 */
package app.beneficiary;

import java.io.Serializable;

public final class Beneficiary implements Serializable {
    public String id, name, account, ifsc, bank;
}
