package com.welrotec.ddl.sdk.common.internal.autentication;

/**
 * K2 is the secret an internal authentication provider keeps for the user and hands back on
 * verify (see {@link AuthenticationProviderInternal}); the providers hold it, so this class holds
 * nothing. It stands in the storage hook check list with the other key classes.
 */
public final class K2 {
}
