/*
 * Covers parsing of licence types and the type predicates, property lookup, equality, what changes
 * the fingerprint, and the sort order of editions and seat statuses.
 */
package org.belrotix.license;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

/**
 * Licence facts, editions and seat statuses.
 */
public class LicenseTest extends TestCase {

    /**
     * Sets only id, product, type, a creation date at the epoch and one numSeats property, so
     * tests can vary id or type to see which fields equality and the fingerprint use.
     */
    private LicenseImpl license(long id, License.Type type) {
        LicenseImpl license = new LicenseImpl();
        license.setLicenseID(id);
        license.setProduct("Forum");
        license.setLicenseType(type);
        license.setCreationDate(new Date(0));
        license.setProperties(Collections.singletonMap("numSeats", "25"));
        return license;
    }

    public void testTypes() {
        assertSame(License.Type.COMMERCIAL, License.Type.fromString("Commercial"));
        assertSame(License.Type.NON_COMMERCIAL, License.Type.fromString("Non-Commercial"));
        // An unknown type name and null both fall back to EVALUATION.
        assertSame(License.Type.EVALUATION, License.Type.fromString("Lifetime"));
        assertSame(License.Type.EVALUATION, License.Type.fromString(null));

        LicenseImpl commercial = license(1, License.Type.COMMERCIAL);
        assertTrue(commercial.isCommercial());
        assertFalse(commercial.isNonCommercial() || commercial.isEvaluation());
        assertTrue(license(2, License.Type.NON_COMMERCIAL).isNonCommercial());
        assertTrue(license(3, License.Type.EVALUATION).isEvaluation());
    }

    public void testLicenseFacts() {
        LicenseImpl license = license(1, License.Type.COMMERCIAL);
        assertEquals("25", license.getProperty(License.PROPERTY_NUM_SEATS));
        assertNull(license.getProperty(License.PROPERTY_NUM_COPIES));
        // With no expiry date set, exprDaysFromNow is expected to be -1.
        assertEquals(-1, license.exprDaysFromNow());

        LicenseImpl same = license(1, License.Type.EVALUATION);
        // Same id but a different type still compares equal, so the type plays no part in equals.
        assertEquals(license, same);
        assertFalse(license.equals(license(2, License.Type.COMMERCIAL)));

        byte[] fingerprint = license.getFingerprint();
        // Two licences built alike give equal fingerprints, while setting a net MAC changes the
        // fingerprint.
        assertTrue(Arrays.equals(fingerprint, license(1, License.Type.COMMERCIAL).getFingerprint()));
        license.setNetMac("00:11:22:33:44:55");
        assertFalse(Arrays.equals(fingerprint, license.getFingerprint()));
    }

    public void testEditionsSortByRatingAndKnowTheirProduct() {
        Edition pro = new Edition("pro", "Professional", 2);
        Edition basic = new Edition("basic", "Basic", 1);
        Edition enterprise = new Edition("enterprise", "Enterprise", 3);
        List editions = Arrays.asList(new Edition[] {pro, enterprise, basic});
        // Editions sort by the third constructor argument, ascending: ratings 2, 3, 1 come out as
        // 1, 2, 3, that is basic, pro, enterprise.
        Collections.sort(editions);
        assertEquals(Arrays.asList(new Edition[] {basic, pro, enterprise}), editions);

        Product product = new Product("Forum");
        // addEdition sets the edition's product, and an edition never added keeps a null product.
        product.addEdition(pro);
        assertSame(product, pro.getProduct());
        assertNull(basic.getProduct());
    }

    public void testSeatStatusesOrderBySeverity() {
        List statuses = Arrays.asList(new SeatStatus[] {SeatStatus.BLOCKED, SeatStatus.OK, SeatStatus.EXCEEDED,
                SeatStatus.WARNING});
        // Natural order runs from least to most severe, OK, WARNING, EXCEEDED, BLOCKED, whatever
        // the input order.
        Collections.sort(statuses);
        assertEquals(Arrays.asList(new SeatStatus[] {SeatStatus.OK, SeatStatus.WARNING, SeatStatus.EXCEEDED,
                SeatStatus.BLOCKED}), statuses);
    }
}
