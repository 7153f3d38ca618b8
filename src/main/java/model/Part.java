package model;

/**
 * A part handed to BeneficiaryResponseHandler's general constructor, which keeps it as is.
 */
public class Part {
}
