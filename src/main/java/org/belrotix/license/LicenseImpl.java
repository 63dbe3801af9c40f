package org.belrotix.license;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Simple JavaBeans style object representing a single license.
 */
public class LicenseImpl implements License {

	private static final Log log = LogFactory.getLog(LicenseImpl.class);

	private long licenseID;
	private String product;
    private String edition;
    private String version;
	private String domain;
	private String host;
	private String netMac;
	private int checkType = 0;
	private Type licenseType;
	private Date expiresDate;
	private Date maintenanceExpiresDate;
	private Date creationDate;
	private String licenseSignature;
	private Map properties;

	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Returns the unique ID of this license.
	 *
	 * @return the license's unique ID.
	 */
	public long getLicenseID() {
		return licenseID;
	}

	/**
	 * Sets the unique ID of this license.
	 *
	 * @param licenseID the new unique ID for this license.
	 */
	public void setLicenseID(long licenseID) {
		this.licenseID = licenseID;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the type of license this is. Currently, the available types are
	 * <ul>
	 *  <li>{@link License.Type#NON_COMMERCIAL}
	 *  <li>{@link License.Type#COMMERCIAL}
	 *  <li>{@link License.Type#EVALUATION}
	 * </ul>
	 *
	 * @return the license type.
	 */
	public License.Type getLicenseType() {
		return licenseType;
	}

	/**
	 * Sets the license type. The type should be one of the following:
	 * <ul>
	 *  <li>{@link License.Type#NON_COMMERCIAL}
	 *  <li>{@link License.Type#COMMERCIAL}
	 *  <li>{@link License.Type#EVALUATION}
	 * </ul>
	 *
	 * @param type the new type for this license.
	 */
	public void setLicenseType(License.Type type) {
		this.licenseType = type;
	}

	/**
	 * Returns the date in which the license expires. A null value means the
	 * license never expires.
	 *
	 * @return the expiration date of the license or null if the license does not expire.
	 */
	public Date getExpiresDate() {
		if (this.expiresDate == null) {
			return null;
		}
		return new Date(this.expiresDate.getTime());
	}

	/**
	 * Sets the date that this license expires.
	 *
	 * @param expiresDate the license expiration date.
	 */
	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}

	/**
	 * Returns the date in which the maintenance expires.
	 *
	 * @return the expiration date of the maintenance or null if never.
	 */
	public Date getMaintenanceExpiresDate() {
		if (this.maintenanceExpiresDate == null) {
			return null;
		}
		return new Date(this.maintenanceExpiresDate.getTime());
	}

	/**
	 * Sets the date in which the maintenance expires.
	 *
	 * @param maintenanceExpiresDate the maintenance expiration date.
	 */
	public void setMaintenanceExpiresDate(Date maintenanceExpiresDate) {
		this.maintenanceExpiresDate = maintenanceExpiresDate;
	}

	/**
	 * Returns the creation date of this license.
	 *
	 * @return the creation date of this license.
	 */
	public Date getCreationDate() {
		return new Date(this.creationDate.getTime());
	}

	/**
	 * Sets the creation date of this license.
	 *
	 * @param creationDate the creation date for this license.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Returns the signature of the license.
	 *
	 * @return the signature of the license.
	 */
	public String getLicenseSignature() {
		return licenseSignature;
	}

	/**
	 * Sets the signature of this license.
	 *
	 * @param licenseSignature the signature of the license.
	 */
	public void setLicenseSignature(String licenseSignature) {
		this.licenseSignature = licenseSignature;
	}

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
	 * Returns a Map of additional license properties.
	 *
	 * @return the additional properties in a map.
	 */
	public Map getProperties() {
		return properties;
	}

	public String getProperty(String name) {
		return (String) properties.get(name);
	}

	/**
	 * Sets the Map of additional license properties.
	 *
	 * @param properties the additional license properties in a Map
	 */
	public void setProperties(Map properties) {
		this.properties = properties;
	}

	/**
	 * Sets local host name
	 */
	public void setHost(String host){
		this.host = host;
	}

	/**
	 * Sets  domain name
	 */
	public void setDomain(String domain){
		this.domain = domain;
	}

	public void setNetMac(String netMac) {
		this.netMac = netMac;
	}

	/**
	 * Set check type
	 */
	public void setCheckType(int checkType){
		this.checkType = checkType;
	}

	/**
	 * Returns a fingerprint for this license. The fingerprint is a byte
	 * array that consists of the fields that make up this license object.
	 * Users of this license should not attempt to interpret the byte array in
	 * anyway.
	 *
	 * @return a byte array fingerprint of this license.
	 */
	public byte[] getFingerprint() {
		// Build single String that contains all appropriate fields.
		StringBuffer buf = new StringBuffer(100);
		buf.append(licenseID);
        buf.append(product);
		buf.append(version);
        buf.append(edition);
        buf.append(licenseType);
		buf.append(formatter.format(creationDate));
		if (expiresDate != null) {
			buf.append(formatter.format(expiresDate));
		}

		if (maintenanceExpiresDate != null) {
			buf.append(formatter.format(maintenanceExpiresDate));
		}

		//Add check fields
		if (domain != null){
			buf.append(domain);
		}

		if (host != null) {
			buf.append(host);
		}

		if( netMac != null ) {
			buf.append(netMac);
		}

		try {
			// return byte[] representation of the license
			return buf.toString().getBytes("utf-8");
		}
		catch (UnsupportedEncodingException ex) {
			this.log.error(ex);
			return buf.toString().getBytes();
		}
	}

	/**
	 * Implementation note: Two <tt>Licenses</tt> instances are
	 * equal if their IDs are the same. In this sense, the
	 * <tt>License</tt> is treated as
	 * a value object.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof LicenseImpl)) {
			return false;
		}
		return this == o ? true : this.licenseID == ((LicenseImpl) o).getLicenseID();
	}

	/**
	 * Returns the value of domain.
	 */
	public String getDomain(){
		return domain;
	}

	/**
	 * Returns the local host name of this license.
	 */
	public String getHost(){
		return host;
	}

	public String getNetMac() {
		return netMac;
	}

	/**
	 * Return the value of check type.
	 *
	 * @see License#CHECK_DOMAIN
	 * @see License#CHECK_IP
	 */
	public int getCheckType(){
		return checkType;
	}

	/**
	 * Returns true if this license is a commercial license.
	 */
	public boolean isCommercial(){
		License.Type licenseType = getLicenseType();
		boolean isCommercial = (licenseType == License.Type.COMMERCIAL);
		return isCommercial;
	}

	/**
	 * Returns true if this license is a non-commercial license.
	 */
	public boolean isNonCommercial(){
		License.Type licenseType = this.getLicenseType();
		boolean isNonCommercial = (licenseType == License.Type.NON_COMMERCIAL);
		return isNonCommercial;
	}

	/**
	 * Returns true if this license a trial evaluation license.
	 */
	public boolean isEvaluation(){
		License.Type licenseType = this.getLicenseType();
		boolean isEvaluation = (licenseType == License.Type.EVALUATION);
		return isEvaluation;
	}

	/**
	 * Returns the number of days until the license expires, or -1 if it never expires.
	 */
	public int exprDaysFromNow(){ //expires day from now
		Date exprDate = getExpiresDate();
		int exprDaysFromNow = 0;

		if (exprDate != null) {
			long expires = exprDate.getTime() -
					System.currentTimeMillis();
			exprDaysFromNow = (int) Math.ceil(expires / MILLIS_PER_DAY) + 1;
		}
		else {
			exprDaysFromNow = -1;
		}

		return exprDaysFromNow;
	}
}
