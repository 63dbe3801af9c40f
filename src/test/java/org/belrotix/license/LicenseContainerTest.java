/*
 * Parses a licence file with fromXML, writes it with toXML, parses it again and checks that each
 * field survives the trip. Also checks that XML which is not well-formed raises
 * InvalidLicenseFileException, and that a container hands out read-only licences and forgets its
 * client on clear.
 */
package org.belrotix.license;

import java.util.Collection;

import junit.framework.TestCase;

/**
 * Reading and writing licence files, and using a container.
 */
public class LicenseContainerTest extends TestCase {

    /**
     * One client and two licences; the second has no dates, net checks or properties, so the trip
     * also covers absent optional fields. Signature element text is kept as opaque text.
     */
    private static final String XML = "<uap><client name=\"Jane\" company=\"ACME\" url=\"http://acme.test\"/>"
            + "<license id=\"7\" product=\"Forum\" edition=\"Pro\" licenseType=\"Non-Commercial\" version=\"2.0\""
            + " expiresDate=\"2030/01/31\" maintenanceExpiresDate=\"2029/06/30\" creationDate=\"2024/02/29\""
            + " checkType=\"7\"><domain>acme.test</domain><host>srv1</host><netMac>00:11:22:33:44:55</netMac>"
            + "<signature>c2lnbmF0dXJl</signature>"
            + "<propertyList><property name=\"numSeats\">25</property></propertyList></license>"
            + "<license id=\"8\" product=\"Wiki\" edition=\"Basic\" licenseType=\"Commercial\" version=\"1.0\">"
            + "<signature>d2lraQ==</signature></license></uap>";

    public void testXMLRoundTripKeepsEveryField() {
        // Parsing on both sides of toXML means a field dropped either when writing or when reading
        // fails the test.
        LicenseContainer container = LicenseContainer.fromXML(LicenseContainer.toXML(LicenseContainer.fromXML(XML)));

        LicenseContainer.Client client = container.getClient();
        assertEquals("Jane", client.getName());
        assertEquals("ACME", client.getCompany());
        assertEquals("http://acme.test", client.getURL());
        assertEquals(2, container.getLicenses().size());

        License license = container.getLicense("Forum");
        assertEquals(7, license.getLicenseID());
        assertEquals("Pro", license.getEdition());
        assertEquals(License.Type.NON_COMMERCIAL, license.getLicenseType());
        assertEquals("2.0", license.getVersion());
        // Dates are compared as formatted year/month/day, so only the calendar day is checked, not
        // the time of day.
        assertEquals("2030/01/31 2029/06/30 2024/02/29", String.format("%tY/%<tm/%<td %tY/%<tm/%<td %tY/%<tm/%<td",
                license.getExpiresDate(), license.getMaintenanceExpiresDate(), license.getCreationDate()));
        assertEquals("acme.test", license.getDomain());
        assertEquals("srv1", license.getHost());
        assertEquals("00:11:22:33:44:55", license.getNetMac());
        // The checkType attribute of the file must read back as the union of the domain, IP and
        // net MAC check flags.
        assertEquals(License.CHECK_DOMAIN | License.CHECK_IP | License.CHECK_NETMAC, license.getCheckType());
        assertEquals("25", license.getProperty(License.PROPERTY_NUM_SEATS));
        assertEquals("c2lnbmF0dXJl", license.getLicenseSignature());

        // A licence with no expiresDate attribute reads back with a null expiry date.
        assertNull(container.getLicense("Wiki").getExpiresDate());
    }

    public void testUnparsableXMLIsAnInvalidLicenseFile() {
        try {
            // The license element is never closed, so the XML is not well-formed.
            LicenseContainer.fromXML("<uap><license id=\"1\"></uap>");
            fail();
        }
        catch (InvalidLicenseFileException e) {
            // expected
        }
    }

    public void testContainer() {
        LicenseContainer container = LicenseContainer.fromXML(XML);
        // Licences are looked up by product name, and an unknown product gives null rather than an
        // exception.
        assertEquals("Wiki", container.getLicense("Wiki").getProduct());
        assertNull(container.getLicense("Mail"));
        Collection licenses = container.getLicenses();
        try {
            // Clearing the returned collection must throw and must leave both licences in the
            // container.
            licenses.clear();
            fail();
        }
        catch (UnsupportedOperationException e) {
            assertEquals(2, container.getLicenses().size());
        }

        // clear empties the whole container, the client included.
        container.clear();
        assertNull(container.getClient());
    }
}
