/*
 * One call per answer, pairing the server's response with the order it concerns.
 */
package app.sdk.request.response;

import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;

/** The answer to one order server request. */
public interface RequestCallback2 {
    void onResult(ResponseModel responseModel, RequestParams requestParams);
}
