/*
 * Application subclass that holds the logged-in session's values in memory for the other
 * components.
 */
package global.buss.logics;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

/**
 * Other classes reach these values through getApplicationContext() or getInstance(). Nothing here
 * persists them, so they last only as long as the process.
 */
public class GlobalClass extends MultiDexApplication  {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static GlobalClass mInstance;

    private String m_imiNo;
    private String m_Uname;
    private String m_Password;
    /**
     * Base URL that request endpoints, such as the error-log upload, are appended to.
     */
    private String m_baseUrl;
    /**
     * Key value that ErrorLogXmlFormat passes to the Crypto constructor.
     */
    private String m_k_valuePair;

    /**
     * Role and location codes are stored and returned unchanged; nothing here checks their format.
     */
    private String role_code;
    private String st_code;
    private String panchayat_code;
    private String block_code;
    private String district_code;

    public String getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public String getBlock_code() {
        return block_code;
    }

    public void setBlock_code(String block_code) {
        this.block_code = block_code;
    }

    public String getPanchayat_code() {
        return panchayat_code;
    }

    public void setPanchayat_code(String panchayat_code) {
        this.panchayat_code = panchayat_code;
    }

    public String getSt_code() {
        return st_code;
    }

    public void setSt_code(String st_code) {
        this.st_code = st_code;
    }

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public String getM_imiNo() {
        return m_imiNo;
    }

    public void setM_imiNo(String m_imiNo) {
        this.m_imiNo = m_imiNo;
    }

    public String getUname() {
        return m_Uname;
    }

    public void setUname(String uname) {
        this.m_Uname = uname;
    }

    public String getPassword_db() {
        return m_Password;
    }

    public void setPassword_db(String password_db) {
        this.m_Password = password_db;
    }

    public String getBase_url() {
        return m_baseUrl;
    }

    public void setBase_url(String base_url) {
        this.m_baseUrl = base_url;
    }

    public void setK_valuePair(String k_valuePair) {
        this.m_k_valuePair = k_valuePair;
    }
    public String getK_valuePair() {
        return m_k_valuePair;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * synchronized only guards the read; the field it returns is written in onCreate.
     */
    public static synchronized GlobalClass getInstance() {
        return mInstance;
    }
    /**
     * Writes a static field of ConnectivityReceiver, so a new listener replaces the previous one
     * for every receiver.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
