package shared;

/**
 * A value slot handed to BeneficiaryResponseHandler's general constructor, which keeps it as is.
 */
public class Holder {
    public Object value;
}
