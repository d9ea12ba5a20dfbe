package com.welrotec.ddl.sdk.verification.verifier.monetization;

import com.welrotec.ddl.sdk.common.exceptions.AbstractDdlException;

/**
 * <p>Exception thrown if a Monetization call is attempted when monetization is disabled.</p>
 */
public class MonetizationDisabledException extends AbstractDdlException {
}
