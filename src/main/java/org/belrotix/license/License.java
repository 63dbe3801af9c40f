/*
 * Read-only contract for one license record: its ID, product, edition, version, type, dates,
 * host-binding fields, free-form properties and signature. The nested Type class supplies a closed
 * set of three license kinds that are matched by name when licenses are read from XML.
 */
package org.belrotix.license;

import java.util.Date;
import java.util.Map;

public interface License {
    /**
     * Keys looked up through getProperty; the values are stored as strings in the properties map.
     */
    public static final String PROPERTY_NUM_SEATS = "numSeats";
    public static final String PROPERTY_NUM_COPIES = "numCopies";
    public static final String PROPERTY_NUM_CLUSTER_MEMBERS = "numClusterMembers";

    /**
     * Check flags are distinct bits (0, 1, 2, 4), so a mask such as CHECK_DOMAIN | CHECK_NETMAC
     * yields 5 and each flag can be tested separately.
     */
    public static final int CHECK_NO = 0;
    public static final int CHECK_DOMAIN = 1;
    public static final int CHECK_IP = 1<<1;
    public static final int CHECK_NETMAC = 1<<2;

    public long getLicenseID();

    public String getProduct();

    public String getVersion();

    public License.Type getLicenseType();

    public Date getExpiresDate();

    public Date getMaintenanceExpiresDate();

    public Date getCreationDate();

    public String getLicenseSignature();

    public String getEdition();

    public String getDomain();

    public String getHost();

    public String getNetMac();

    public int getCheckType();

    public Map getProperties();

    public String getProperty(String name);

    /**
     * Bytes built from the license fields, used as the input that the signature covers.
     */
    public byte[] getFingerprint();

    public boolean isCommercial();

    public boolean isNonCommercial();

    public boolean isEvaluation();

    public int exprDaysFromNow();

    /**
     * Final class with a private constructor, so the three constants below are the only instances
     * and identity comparison with == is enough to test a type.
     */
    public final static class Type {
        private final String name;

        public String toString() {
            return name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches the exact, case-sensitive name; null or any unknown string, such as lowercase
         * "commercial", falls back to EVALUATION.
         */
        public static Type fromString(String type) {
            if (NON_COMMERCIAL.toString().equals(type)) {
                return NON_COMMERCIAL;
            }

            if (COMMERCIAL.toString().equals(type)) {
                return COMMERCIAL;
            }

            if (EVALUATION.toString().equals(type)) {
                return EVALUATION;
            }

            return Type.EVALUATION;
        }

        private Type(String name) {
            this.name = name;
        }

        /**
         * The name passed here is both what toString returns and the value written to and read
         * from the licenseType XML attribute.
         */
        public static final Type NON_COMMERCIAL = new Type("Non-Commercial");
        public static final Type COMMERCIAL = new Type("Commercial");
        public static final Type EVALUATION = new Type("Evaluation");
    }
}
