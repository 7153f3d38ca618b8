package model;

/**
 * A source handed to BeneficiaryResponseHandler's general constructor, which keeps it as is.
 */
public class Source {
}
