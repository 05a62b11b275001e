/*
 * DiyRingHelper fills the package-private fields before sending; buildParams writes each one under
 * its lowercase key.
 */
package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.openring.OpenRingResult;

/**
 * The "openring" command: open a ring business (type 1 colour ring, 2 DIY ring, 3 both) for a
 * number, at a fee type ("0001" normal, "0002" free-flow). Its answer is an OpenRingResult.
 */
class OpenRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    String caller;
    int type;
    String feeType;
    String scene;

    OpenRingRequest() {
        // Request type 104 matches DiyRingBusiness.REQUEST_OPEN.
        super("openring", 104);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("caller", caller);
        params.add("type", type);
        // Sent as "feetype"; DiyRingBusiness puts its source or feeCode here.
        params.add("feetype", feeType);
        params.add("scene", scene);
    }

    @Override
    public BaseResultParser getParser() {
        // Each call builds a new parser bound to OpenRingResult.
        return new ProtocolResultParser(OpenRingResult.class);
    }
}
