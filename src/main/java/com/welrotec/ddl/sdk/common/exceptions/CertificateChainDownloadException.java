/*
 * Checked DDL exception whose single constructor only wraps an underlying cause.
 */
package com.welrotec.ddl.sdk.common.exceptions;

public class CertificateChainDownloadException extends AbstractDdlException {

    public CertificateChainDownloadException(Throwable cause) {
        super(cause);
    }

}
