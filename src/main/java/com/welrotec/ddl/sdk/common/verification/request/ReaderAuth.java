package com.welrotec.ddl.sdk.common.verification.request;

/**
 * The <code>ReaderAuth</code> of a <code>DocRequest</code> authenticates the reader towards the
 * holder. It is optional: a <code>DocRequest</code> may be built without one.
 */
public interface ReaderAuth {
}
