/*
 * Gives each test a fresh RSA key pair, published as base64 system properties, then runs
 * LicenseContainer.main on a temporary file and parses its standard output line by line. Checks
 * that every licence validates once signed, that changing a signed field breaks validation, and
 * that validate rejects a missing or malformed signature and needs the public key property.
 */
package org.belrotix.license;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Iterator;

import junit.framework.TestCase;

/**
 * Signing with LicenseContainer.main and checking with LicenseManager.validate,
 * with a key pair made for the test.
 */
public class LicenseSigningTest extends TestCase {

    /**
     * The second licence has an empty expiresDate attribute and no signature element, which main
     * and validate must both cope with.
     */
    private static final String XML = "<uap><client name=\"Jane\" company=\"ACME\" url=\"http://acme.test\"/>"
            + "<license id=\"1\" product=\"Forum\" edition=\"Pro\" licenseType=\"Commercial\" version=\"2.0\""
            + " expiresDate=\"2030/01/31\" checkType=\"2\"><host>srv1</host>"
            + "<propertyList><property name=\"numSeats\">25</property></propertyList></license>"
            + "<license id=\"2\" product=\"Wiki\" edition=\"Basic\" licenseType=\"Evaluation\" version=\"1.0\""
            + " expiresDate=\"\"/></uap>";

    /**
     * Runs before each test, so no two tests share a key pair; getEncoded gives PKCS#8 for the
     * private key and X.509 for the public one, the forms LicenseSigner.getKey is used to decode.
     */
    protected void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        System.setProperty("cjsdn.private.key", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        System.setProperty("cjsdn.public.key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    /**
     * Clears both keys so later tests find them unset.
     */
    protected void tearDown() {
        System.clearProperty("cjsdn.private.key");
        System.clearProperty("cjsdn.public.key");
    }

    public void testMainSignsEveryLicenseOfAFile() throws Exception {
        File file = File.createTempFile("licence", ".xml");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(XML);
        writer.close();

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8, and the finally block restores stdout even when main
        // throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            LicenseContainer.main(new String[] {file.getPath()});
        }
        finally {
            System.setOut(stdout);
        }
        // Expected layout: for each licence four lines (Validating..., the result, the expiry
        // date, the signature), then the XML on two lines, then its base64 in lines of at most 80
        // characters.
        String[] lines = out.toString("UTF-8").split("\n");

        assertEquals("Validating...", lines[0]);
        assertEquals("true", lines[1]);
        assertTrue(lines[2].startsWith("Expire date: ") && lines[2].contains("2030"));
        assertEquals("Validating...", lines[4]);
        assertEquals("true", lines[5]);
        assertEquals("Expire date: null", lines[6]);
        // The split removed the newline between the two XML lines, so it is put back before
        // comparing.
        String xml = lines[8] + "\n" + lines[9];
        assertTrue(lines[9].endsWith("</uap>"));
        StringBuffer base64 = new StringBuffer();
        // The base64 lines are joined before decoding and must give exactly the printed XML.
        for (int i = 10; i < lines.length; i++) {
            assertTrue(lines[i].length() <= 80);
            base64.append(lines[i]);
        }
        assertEquals(xml, new String(Base64.getDecoder().decode(base64.toString()), "UTF-8"));

        LicenseContainer signed = LicenseContainer.fromXML(xml);
        // Each licence in the signed output must validate with the public key.
        for (Iterator i = signed.getLicenses().iterator(); i.hasNext();) {
            assertTrue(LicenseManager.validate((License) i.next()));
        }
        LicenseImpl forum = (LicenseImpl) signed.getLicense("Forum");
        assertEquals(lines[3], forum.getLicenseSignature());
        // Changing the host after signing must make validation fail, so the host has to be covered
        // by the signed fingerprint.
        forum.setHost("srv2");
        assertFalse(LicenseManager.validate(forum));
    }

    public void testValidateRefusesAMissingOrMalformedSignature() {
        LicenseImpl license = (LicenseImpl) LicenseContainer.fromXML(XML).getLicense("Wiki");
        // The licence has no signature, so validate returns false.
        assertFalse(LicenseManager.validate(license));
        // Neither text outside the base64 alphabet nor valid base64 that is no signature of this
        // key may throw; each must give false.
        license.setLicenseSignature("not a signature!");
        assertFalse(LicenseManager.validate(license));
        license.setLicenseSignature("AAAA");
        assertFalse(LicenseManager.validate(license));
    }

    public void testValidateNeedsThePublicKey() {
        License license = LicenseContainer.fromXML(XML).getLicense("Wiki");
        // validate reads the key before looking at the signature, so even this unsigned licence
        // throws a LicenseException naming the missing property.
        System.clearProperty("cjsdn.public.key");
        try {
            LicenseManager.validate(license);
            fail();
        }
        catch (LicenseException e) {
            assertTrue(e.getMessage().contains("cjsdn.public.key"));
        }
    }
}
