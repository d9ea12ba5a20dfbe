/*
 * Wraps HTTP bodies in a DEP encryption layer and unwraps the replies. The constructor opens a DEP
 * session and builds an RSA public key from hex strings. encodeRequest encrypts the body with that
 * key and session, then sets the content headers on the header map inherited from the base class.
 * decodeResponse decrypts with the same session and rebuilds a RawResponse, taking its status from
 * a response header.
 */
package com.welrotec.ddl.sdk.common.internal.server.protocol;

import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.d.dd.DepCrypto;
import util.d.dd.DepException;
import util.d.dd.DepResult;
import util.d.dd.Settings;
import util.d.dd.StatusCode;

public class ProtocolUnassociatedDEP extends AbstractProtocolBase {
	private static final String TAG = "ProtocolUnassociatedDep";
	private final PublicKey pubKey;
	private final Settings mDEPSession;

    /**
     * Both values are parsed as base 16; for example, "10001" gives exponent 65537. A non-hex
     * string throws NumberFormatException, which is not caught here.
     */
    public ProtocolUnassociatedDEP(String dep_mod, String dep_exp) throws GeneralException {
	    
    	try {
    		
    		mDEPSession = DepCrypto.createSession();
    		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    		// convert modulus to BigInteger
    		BigInteger n = new BigInteger(dep_mod, 16);

    		// convert exponent to BigInteger
    		BigInteger e = new BigInteger(dep_exp, 16);
 
    		// create public key
    		pubKey = keyFactory.generatePublic(new RSAPublicKeySpec(n, e));
    		 
    	} catch (DepException ex) {
    		throw new GeneralException("DEPException");
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            throw new GeneralException("Error processing DEP public key", ex);
        }
    	
    }
    
	@Override
	public byte[] encodeRequest(Map<String, List<String>> headers, byte[] body) throws GeneralException {
		
		try {
			body = DepCrypto.encrypt(mDEPSession, pubKey, "application/json", body).getData();
			getHttpConnHeader().put("Content-Type", Collections.singletonList("application/octet-stream"));
			// The length is taken from the encrypted body, so it must be set after encryption
			// replaces body.
			getHttpConnHeader().put("Content-Length", Collections.singletonList(String.valueOf(body.length)));
			
    	} catch (DepException ex) {
    		throw new GeneralException("DEPException");
        } 

        return body;
	}
	
	@Override
	public RawResponse decodeResponse(Map<String, List<String>> responseHeaders, byte[] body) throws GeneralException {

		RawResponse mUnwrappedResponse;
		
		try {
			DepResult depResponseStatus = DepCrypto.decrypt(body, mDEPSession);

			// Any status other than NO_ERROR becomes a GeneralException, and the status value is
			// not passed on.
			if (depResponseStatus.getStatus() != StatusCode.NO_ERROR) {
				throw new GeneralException("DEPException");
			}

			// Unwrap the response
			byte[] unwrappedBody = depResponseStatus.getBody();

			// The real HTTP status travels in this header. If the header is absent, get(0) fails
			// on null; a non-numeric value throws NumberFormatException. Neither is wrapped in
			// GeneralException.
			List<String> httpStatusCodes =  responseHeaders.get("X-Http-Response-Status-Code");
			int responseCode = Integer.parseInt(httpStatusCodes.get(0));
			
			// Now copy everything over into mUnwrappedResponse as if it were a direct response with the unwrapped body
			mUnwrappedResponse = new RawResponse(responseCode, responseHeaders, unwrappedBody);
		} catch (DepException ex) {
			throw new GeneralException("DEPException");
		}
		
		return mUnwrappedResponse;
	}

}
