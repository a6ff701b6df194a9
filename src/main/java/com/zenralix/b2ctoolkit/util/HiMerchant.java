/*
 * Loads one merchant's settings from a properties resource named after the merchant ID and exposes
 * them through getters. The constructor requires RSAName, KEYName, merID, MerchantID and
 * TerminalID, and otherwise fails with a HiException error code. AutoCap and AuthResURL may be
 * null. The RSA and key file getters check at call time that the named path exists on disk.
 */
package com.zenralix.b2ctoolkit.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HiMerchant {
    private Properties pro;
    private String merID;
    private String MerchantID;
    private String TerminalID;
    private String rsaName;
    private String keyName;
    private String autoCap; // AutoCap
    private String authResURL; // AuthResURL
	
    public HiMerchant(String merchantID) throws HiException {
        // Example: "M01" loads the resource "M01.conf" from the root of this class's class loader.
        String path = merchantID + ".conf";
        pro = new Properties();
        InputStream is = null;
        try {
            is = HiMerchant.class.getClassLoader().getResourceAsStream(path);
            // A missing resource leaves is null, and Properties.load(null) throws
            // NullPointerException, which the catch turns into HI_MERCHANT_CONF_O_E_ID.
            pro.load(is);
            merID = pro.getProperty("merID");
            MerchantID = pro.getProperty("MerchantID");
            TerminalID = pro.getProperty("TerminalID");

            rsaName = pro.getProperty("RSAName");
            keyName = pro.getProperty("KEYName");
            autoCap = pro.getProperty("AutoCap"); // AutoCap
            authResURL = pro.getProperty("AuthResURL"); // AuthResURL
            if (rsaName == null || keyName == null || merID == null || MerchantID == null || TerminalID == null)
                throw new HiException(HiConstant.HI_MERCHANT_CONF_S_E_ID);
        } catch (Exception e) {
            // A missing required property keeps HI_MERCHANT_CONF_S_E_ID; every other failure in the
            // try block reaches the caller as HI_MERCHANT_CONF_O_E_ID.
            throw new HiException(e instanceof HiException ? e.getMessage() : HiConstant.HI_MERCHANT_CONF_O_E_ID);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public String getRSAName() throws HiException {
        // Checked on every call, against the working directory when the name is relative, so the
        // result can change between calls.
        File RSAFile = new File(rsaName);
        if (!RSAFile.exists())
            throw new HiException(HiConstant.HI_MERCHANT_RSA_O_E_ID);
        return rsaName;
    }

    public String getKEYName() throws HiException {
        File KEYFile = new File(keyName);
        if (!KEYFile.exists())
            throw new HiException(HiConstant.HI_MERCHANT_KEY_O_E_ID);
        return keyName;
    }

    /**
     * May return null, since AutoCap is not among the required properties.
     */
    public String getAutoCap() throws HiException {
        return autoCap;
    }

    public String getMerID() throws HiException {
        return merID;
    }
    
    public String getMerchantID() throws HiException {
        return MerchantID;
    }
    
    public String getTerminalID() throws HiException {
        return TerminalID;
    }
    
    public String getAuthResURL() throws HiException {
        return authResURL;
    }
}
