package mail139.umcsdk.account;

/** Stand-in for the 139 mail SDK's SsoAccount (not served): an account kept for single sign-on. */
public class SsoAccount {

    private final String name;

    public SsoAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
