package cm.pass.sdk.account;

import java.io.Serializable;

/** Stand-in for the China Mobile passport SDK's UserInfo (not served): a kept account. */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String passid;
    private String authToken;
    private String authType;
    private String tokenNonce;
    private String timeStamp;

    public UserInfo(String userName, String passid, String authToken, String authType, String tokenNonce,
            String timeStamp) {
        this.userName = userName;
        this.passid = passid;
        this.authToken = authToken;
        this.authType = authType;
        this.tokenNonce = tokenNonce;
        this.timeStamp = timeStamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassid() {
        return passid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthType() {
        return authType;
    }

    public String getTokenNonce() {
        return tokenNonce;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
