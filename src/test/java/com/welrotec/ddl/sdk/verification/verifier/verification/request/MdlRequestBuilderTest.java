package com.welrotec.ddl.sdk.verification.verifier.verification.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.upokecenter.cbor.CBORObject;
import com.welrotec.ddl.sdk.common.internal.verification.request.MdlRequestImpl;
import com.welrotec.ddl.sdk.common.verification.request.MdlRequest;
import com.welrotec.ddl.sdk.common.verification.request.NameSpaceRequestBuilder;
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The DeviceRequest that the app builds for the holder (ISO 18013-5 8.3.2.1.2.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MdlRequestBuilderTest {

    @Test
    public void requestEncodesDocTypeAndElementsWithTheirRetainFlags() throws Exception {
        NameSpaceRequestBuilder nameSpace = new NameSpaceRequestBuilder("org.iso.18013.5.1");
        nameSpace.addDataItemRequest("given_name", false);
        nameSpace.addDataItemRequest("portrait", true);
        ItemRequestBuilder item = new ItemRequestBuilder("org.iso.18013.5.1.mID").addNameSpaceRequest(nameSpace.build());
        MdlRequest request = new MdlRequestBuilder().addDocRequest(new DocRequestBuilder(item.build(), null).build()).build();

        CBORObject encoded = CBORObject.DecodeFromBytes(
                ((MdlRequestImpl) request).encode(VerifierSessionImpl.newSession(null)));

        // Top-level DeviceRequest keys are "version" and "docRequests"; one doc request was added.
        assertEquals("1.0", encoded.get("version").AsString());
        assertEquals(1, encoded.get("docRequests").size());
        CBORObject itemsRequest = encoded.get("docRequests").get(0).get("itemsRequest");
        // itemsRequest travels as a tag-24 embedded CBOR data item.
        assertTrue(itemsRequest.HasMostOuterTag(24));
        // The tag wraps a byte string that holds the encoded ItemsRequest, so it is decoded a
        // second time.
        CBORObject items = CBORObject.DecodeFromBytes(itemsRequest.GetByteString());
        assertEquals("org.iso.18013.5.1.mID", items.get("docType").AsString());
        CBORObject elements = items.get("nameSpaces").get("org.iso.18013.5.1");
        // Each element's boolean is its retain flag as given above: false for given_name, true for
        // portrait.
        assertFalse(elements.get("given_name").AsBoolean());
        assertTrue(elements.get("portrait").AsBoolean());
    }
}
