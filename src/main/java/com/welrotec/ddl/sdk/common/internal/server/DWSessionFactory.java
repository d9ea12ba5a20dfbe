package com.welrotec.ddl.sdk.common.internal.server;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl;
import com.welrotec.ddl.sdk.common.internal.configuration.ServerConfiguration;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.managers.SpecialHttpHeaderManager;
import com.welrotec.ddl.sdk.common.internal.server.impl.DWSessionImpl;
import com.welrotec.ddl.sdk.common.internal.server.impl.PinnedCertificateManager;
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolAssociatedDEP;
import com.welrotec.ddl.sdk.common.internal.server.protocol.ProtocolUnassociatedDEP;

import javax.net.ssl.KeyManager;

/**
 * Class used to provide the Dw Session instance.
 */
public class DWSessionFactory {

    /**
     * The instance of a class.
     */
    private static volatile DWSessionFactory sInstance = null;

    /**
     * Protected so subclasses can be installed through setInstance().
     */
    protected DWSessionFactory() {
    }

    /**
     * This method set the instance of the session factory.
     * @param dwFactory instance of the session factory.
     */
    public static void setInstance(DWSessionFactory dwFactory){
        // Replaces the shared instance without locking, so a later getInstance() returns this
        // factory; passing null makes the next getInstance() build a default one.
        DWSessionFactory.sInstance = dwFactory;
    }

    /**
     * Returns a singleton.
     * @return an instance of session factory
     */
    public static synchronized DWSessionFactory getInstance(){
        // The lazy creation runs under the class lock, so concurrent first calls build only one
        // factory.
        if (sInstance == null){
            sInstance = new DWSessionFactory();
        }
        return sInstance;
    }

    /**
     * Method enables to get the new DDL session.
     * @param configuration configuration that DDL session use for a server communication.
     * @return New DDL session.
     */
    public DWSession newDdlSession(ServerConfiguration configuration)  {
        // Uses no client key managers and isDebug false, so certificate pinning is always on for
        // this overload.
        return newDdlSession(configuration, null, false);
    }

    /**
     * Method enables to get the new DDL session.
     * @param configuration configuration that DDL session use for a server communication.
     * @param client client certificates that DDL used for a server communication.
     * @param isDebug specifies if a session should be applied with certificate pinning or not
     * @return New DDL session.
     */
    public DWSession newDdlSession(ServerConfiguration configuration, KeyManager[] client, boolean isDebug) {
        PinnedCertificateManager pinnedCertificateManager = null;
        // Needs DWCommonSdkImpl to be initialised with a context before any session is created.
        SpecialHttpHeaderManager shhManager = new SpecialHttpHeaderManager(DWCommonSdkImpl.getInstance().getContext());
        // In debug mode the pinning manager stays null and DWSessionImpl receives no pinned keys.
        if(!isDebug){
            pinnedCertificateManager = new PinnedCertificateManager(configuration.getPublicKeyHashes());
        }

        return new DWSessionImpl(pinnedCertificateManager,shhManager,configuration.getMessengerUrl(),configuration.getDwgUrl(),configuration.getDssUrl(),configuration.getMonetizationUrl(),configuration.getMonetizationTenantId(),configuration.getMessengerTenantId(),client);
    }

    /**
     * Method enables to get the new Unassociated DEP.
     * @param configuration server configuration class that uses in a DEP.
     * @return New Unassociated DEP.
     * @throws GeneralException
     */
    public ProtocolUnassociatedDEP newUnassoDep(ServerConfiguration configuration) throws GeneralException {
        // The DEP is built from the configured public key modulus and exponent.
        return new ProtocolUnassociatedDEP((configuration.getDepPubKeyMod()),configuration.getDepPubKeyExp());
    }

    /**
     * Method enables to get the new Associated DEP.
     * @param serverConfiguration server configuration class that uses in a DEP.
     * @param method request method.
     * @param path path in which the "{tenantId}" placeholder is replaced.
     * @param clientId client ID.
     * @param aesKey AES key of the DEP.
     * @param tenantType tenant type.
     * @return New Associated DEP.
     */
    public ProtocolAssociatedDEP newAssoDep(ServerConfiguration serverConfiguration, DWReqMethod method, String path, String clientId, DWByteArray aesKey, int tenantType) {
        // Every "{tenantId}" in the path is replaced by the messenger tenant ID; paths without the
        // placeholder pass through unchanged.
        return new ProtocolAssociatedDEP(method, path.replace("{tenantId}", getTenantFromType(tenantType, serverConfiguration)), clientId, aesKey);
    }

    /**
     * Method returns the tenant ID for the given tenant type; always the messenger tenant ID.
     * @param tenantID tenant type.
     * @param serverConfiguration server configuration class that uses in a DEP.
     * @return tenantID from the used tenantID type.
     */
    private String getTenantFromType(int tenantID, ServerConfiguration serverConfiguration) {
        // The tenantID argument is ignored, so every tenant type resolves to the messenger tenant
        // ID.
        return serverConfiguration.getMessengerTenantId();
    }
}
