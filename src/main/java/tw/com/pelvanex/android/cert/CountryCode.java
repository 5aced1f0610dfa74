/*
 * Plain holder pairing a country name with its dialing code.
 */
package tw.com.pelvanex.android.cert;

public class CountryCode {
    public String country;
    public String code;
}
